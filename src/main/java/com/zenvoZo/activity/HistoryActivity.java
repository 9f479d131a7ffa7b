/*
 * Hosts the history screens in one activity: passbook, recharge, offline, dispute, last
 * transaction, money-transfer, bank details and payment gateway. The fragment and title are chosen
 * from the integer "Frag_Type" extra. bindView reads that code, then handleFragment maps it to a
 * fragment, adds the code and, for money-transfer history, a "historyType" argument, and swaps the
 * fragment into the container. Several codes share one fragment class and differ only in title and
 * arguments, so the arguments are what tell those variants apart.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.dmr_fragment.DownBankListFragment;
import com.zenvoZo.fragment.DMTHistoryFragment;
import com.zenvoZo.fragment.DisputHistoryFragment;
import com.zenvoZo.fragment.LastTransactionHistoryFragment;
import com.zenvoZo.fragment.OfflineHistoryFragment;
import com.zenvoZo.fragment.PGHistoryFragment;
import com.zenvoZo.fragment.RechargeHistoryFragment;
import com.zenvoZo.fragment.TransactionHistoryFragment;
import com.zenvoZo.web_service.model.GetTransactionHistoryResponseBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    Bundle dataBundle = new Bundle();
    Fragment fragment = null;
    private Menu menu;
    /**
     * Screen code from the intent extras; stays 0 when absent, and 0 matches no branch, so no
     * fragment is loaded.
     */
    private int fragmentType = 0;

    /**
     * Public list of transaction rows held by the activity; it starts empty and no code in this
     * class adds to it.
     */
    public List<GetTransactionHistoryResponseBean.DataBean> transactinMain = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        try {
            bindView();
            // Order matters: bindView sets fragmentType, which handleFragment then reads.
            handleFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replace New Fragment
     */

    private void handleFragment() {
        // Example: code 1041 loads TransactionHistoryFragment titled "My Downline Passbook", the
        // same class as code 104; only the title and the Frag_Type argument differ. An unmatched
        // code leaves historyFragment null, so nothing is loaded and the title is unchanged.
        try {
            Fragment historyFragment = null;
            Bundle bundle = new Bundle();
            if (fragmentType == 104) {
                historyFragment = new TransactionHistoryFragment();
                setTitleBar("My Passbook");
            } else if (fragmentType == 1041) {
                historyFragment = new TransactionHistoryFragment();
                setTitleBar("My Downline Passbook");
            } else if (fragmentType == 105) {
                historyFragment = new RechargeHistoryFragment();
                setTitleBar("My Transaction History");
            } else if (fragmentType == 106) {
                historyFragment = new OfflineHistoryFragment();
                setTitleBar("Offline Transactions");
            } else if (fragmentType == 1051) {
                historyFragment = new RechargeHistoryFragment();
                setTitleBar("Downline Recharge Transactions");
            } else if (fragmentType == 115) {
                historyFragment = new DisputHistoryFragment();
                setTitleBar("Dispute History");
            } else if (fragmentType == 116) {
                historyFragment = new LastTransactionHistoryFragment();
                setTitleBar("My Last Transaction");
            } else if (fragmentType == 117) {
                historyFragment = new DMTHistoryFragment();
                setTitleBar("Transactions History");
                // Codes 117 and 119 share DMTHistoryFragment; the "historyType" argument, Self or
                // Downline, is what separates them.
                bundle.putString("historyType", "Self");
            } else if (fragmentType == 119) {
                historyFragment = new DMTHistoryFragment();
                setTitleBar("Transactions History");
                bundle.putString("historyType", "Downline");
            } else if (fragmentType == 118) {
                historyFragment = new DownBankListFragment();
                setTitleBar("View Bank Details");
            } else if (fragmentType == 125) {
                historyFragment = new PGHistoryFragment();
                setTitleBar("Payment Gateway Transactions");
            }
            // Frag_Type goes into the same bundle as any branch-specific argument, so the fragment
            // receives both.
            if (historyFragment != null) {
                bundle.putInt("Frag_Type", fragmentType);
                historyFragment.setArguments(bundle);
                replaceFragment(historyFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setTitleBar(final String titleName) {
        try {
            setTitle(titleName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindView() {
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            Bundle dataBundle;
            dataBundle = new Bundle();
            // getExtras returns null when the intent carries none, hence the check before reading
            // the code.
            dataBundle = getIntent().getExtras();
            if (dataBundle != null) {
                if (dataBundle.containsKey("Frag_Type")) {
                    fragmentType = dataBundle.getInt("Frag_Type");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in container_recharge without adding to the back stack, so Back leaves
     * the activity; failures are only logged.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like the system Back button.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }


}
