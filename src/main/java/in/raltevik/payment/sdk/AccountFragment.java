/*
 * Shows the logged-in merchant and terminal details and a three-entry menu on the account tab. It
 * reads the TerminalParameters singleton once in onCreateView, builds the detail text and sets up
 * a list of id-tagged map entries. Taps are dispatched by the entry's id to HomeActivity's dialog
 * methods. Logout asks for confirmation first, then clears the session through PaymentManager,
 * opens PaymentActivity and finishes HomeActivity.
 */
package in.raltevik.payment.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Account tab of HomeActivity: the merchant and terminal the SDK is logged in as, and the Support,
 * About and Logout entries. Logout clears the stored terminal session and goes back through
 * PaymentActivity, which then asks for a login.
 */
public class AccountFragment extends Fragment {

    /**
     * Android recreates fragments through this no-argument constructor, so it must stay public and
     * take nothing.
     */
    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raltevik_fragment_account, container, false);

        // The values are read once, when the view is built. A change to the terminal parameters
        // afterwards is not shown until the view is created again.
        TerminalParameters terminalParameters = TerminalParameters.getInstance();
        TextView merchantName = view.findViewById(R.id.accountMerchantName);
        TextView merchantDetails = view.findViewById(R.id.accountMerchantDetails);
        ListView navList = view.findViewById(R.id.accountNavList);

        merchantName.setText(terminalParameters.getMerchantName());
        // With TID T1, MID M1 and an empty address, the text is "TID: T1\nMID: M1". A non-empty
        // address adds it as a third line.
        StringBuilder details = new StringBuilder();
        details.append("TID: ").append(terminalParameters.getTid())
                .append("\nMID: ").append(terminalParameters.getMid());
        if (!TextUtils.isEmpty(terminalParameters.getMerchantAddress())) {
            details.append('\n').append(terminalParameters.getMerchantAddress());
        }
        merchantDetails.setText(details);

        // The list is final because the click listener below captures it. Row positions index into
        // it, so the order added here is the order shown.
        final ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
        listItems.add(navItem("support", R.drawable.raltevik_ic_phone_primary, "Support"));
        listItems.add(navItem("about", R.drawable.raltevik_ic_chat_primary, "About"));
        listItems.add(navItem("logout", R.drawable.myaccount, "Logout"));
        navList.setAdapter(new NavListAdapter(listItems, getContext()));

        navList.setOnItemClickListener((adapterView, itemView, position, id) -> {
            // getActivity is null once the fragment is detached, and the tap is then ignored.
            // Hosting this fragment in any other activity would fail this cast.
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity == null) {
                return;
            }
            // Dispatch is by the stored id, not by position, so entries can be reordered or
            // inserted without changing this block.
            String itemId = (String) listItems.get(position).get("id");
            if ("support".equals(itemId)) {
                homeActivity.showServiceSupportDialog();
            } else if ("about".equals(itemId)) {
                homeActivity.showAboutDialog();
            } else if ("logout".equals(itemId)) {
                confirmLogout(homeActivity);
            }
        });

        return view;
    }

    /**
     * Only "id" is read in this class. The "image" drawable resource and "text" label are the
     * other values each entry carries into NavListAdapter.
     */
    private static HashMap<String, Object> navItem(String id, int image, String text) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("image", image);
        item.put("text", text);
        return item;
    }

    /**
     * Nothing is cleared unless the positive button is pressed. The negative button has no
     * listener and simply closes the dialog.
     */
    private void confirmLogout(final HomeActivity homeActivity) {
        new AlertDialog.Builder(homeActivity)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // The session is cleared before PaymentActivity starts, so that activity finds
                    // no logged-in terminal.
                    PaymentManager.getInstance().logout();
                    Intent intent = new Intent(homeActivity, PaymentActivity.class);
                    // FLAG_ACTIVITY_FORWARD_RESULT hands HomeActivity's result target to the new
                    // activity. Whatever result PaymentActivity sets then reaches the activity
                    // that started HomeActivity for a result.
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    // Finishing HomeActivity keeps Back from returning to the logged-out account
                    // screen.
                    homeActivity.finish();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
