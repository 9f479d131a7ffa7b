/*
 * Builds the grid of transaction types the terminal allows and shows it when the view is created.
 * loadTransactionSets reads the terminal's transaction-set flags from the TerminalParameters
 * singleton and adds one TransactionTypeModel per enabled flag, in a fixed order. It hands the
 * list to TransactionTypeAdapter, which handles the taps. When no flags object exists it shows an
 * error message instead. Back presses are redirected to the PaymentActivity's confirmation dialog.
 */
package in.raltevik.payment.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TransactionTypeFragment extends Fragment {
    GridView gridView;
    ProgressBar progressBar;
    ArrayList<TransactionTypeModel> transactionTypeModels ;
    Button errorStateRefresh;
    LinearLayout errorState;
    LinearLayout transactionTypeErrorState;
    TextView errorStateText;
    String TAG = TransactionTypeFragment.class.getSimpleName();

    public TransactionTypeFragment() {
        // Required empty public constructor
    }

    public static TransactionTypeFragment newInstance(String param1, String param2) {
        TransactionTypeFragment fragment = new TransactionTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is enabled from the start and registered with this fragment as lifecycle
        // owner. It therefore intercepts back only while the fragment is started and is removed
        // when the fragment is destroyed. Back then opens confirmTransactionDialog instead of
        // leaving the screen. The cast requires the host activity to be a PaymentActivity.
        OnBackPressedCallback callback=new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                PaymentActivity context = ((PaymentActivity)getActivity());
                context.confirmTransactionDialog();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this,callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.raltevik_fragment_transaction_type, container, false);
        gridView = view.findViewById(R.id.transaction_type_grid);
        // errorState below looks up this same id, so both fields refer to one view.
        transactionTypeErrorState = view.findViewById(R.id.transactionTypeErrorState);
        progressBar = view.findViewById(R.id.progressBarTransactionType);
        errorState = view.findViewById(R.id.transactionTypeErrorState);
        errorStateText = view.findViewById(R.id.errorStateText);
        errorStateRefresh = view.findViewById(R.id.errorStateRefresh);
        // The refresh button is hidden on every view creation, so the error state shows only its
        // message.
        errorStateRefresh.setVisibility(View.GONE);
        // Loading runs before the view is returned, so the grid is filled by the time the
        // fragment's view is attached.
        loadTransactionSets();
        return view;

    }

    public void loadTransactionSets()
    {
        // Hidden immediately because the sets are read synchronously within this call.
        progressBar.setVisibility(View.GONE);
        ApiResponse.TransactionSets transactionSets =    TerminalParameters.getInstance().getTerminalTxnSets();


        // Only a null sets object leads to the error state. An object whose flags are all false or
        // null still takes this branch and shows an empty grid.
        if (transactionSets != null)
        {
            transactionTypeModels = new ArrayList<>();

            // Each flag is a Boolean that may be null, so the null check comes before unboxing,
            // and null counts as disabled. The order of these checks is the order of cells in the
            // grid. Each type key must match a case in TransactionTypeAdapter's switch. Example:
            // with pos_sales and pos_void true and the rest null, the grid shows Sale, then Void.
            if (transactionSets.pos_sales != null && transactionSets.pos_sales)
            {
                transactionTypeModels.add(new TransactionTypeModel("Sale","purchase", R.drawable. raltevik_ic_icon_payment_credit_card));

            }

            if (transactionSets.pos_cashpos != null && transactionSets.pos_cashpos)
            {
                transactionTypeModels.add(new TransactionTypeModel("Cash @ POS","cash_at_pos", R.drawable. raltevik_ic_icon_payment_credit_card));

            }
            if (transactionSets.pos_purchase_with_cashback != null && transactionSets.pos_purchase_with_cashback)
            {
                transactionTypeModels.add(new TransactionTypeModel("Cashback","purchase_with_cashback", R.drawable. raltevik_ic_icon_payment_credit_card));

            }


            if (transactionSets.pos_refund != null && transactionSets.pos_refund)
            {
                transactionTypeModels.add(new TransactionTypeModel("Refund","refund", R.drawable. raltevik_ic_icon_payment_credit_card));

            }

            if (transactionSets.pos_void != null && transactionSets.pos_void)
            {
                transactionTypeModels.add(new TransactionTypeModel("Void","void", R.drawable. raltevik_ic_icon_payment_credit_card));
            }
            if (transactionSets.pos_preauth != null && transactionSets.pos_preauth)
            {
                transactionTypeModels.add(new TransactionTypeModel("Preauth","preauth", R.drawable. raltevik_ic_icon_payment_credit_card));

            }
            if (transactionSets.pos_tip != null && transactionSets.pos_tip)
            {
                transactionTypeModels.add(new TransactionTypeModel("Tip","tip", R.drawable. raltevik_ic_icon_payment_credit_card));

            }
            if (transactionSets.micro_atm_withdrawal != null && transactionSets.micro_atm_withdrawal)
            {
                transactionTypeModels.add(new TransactionTypeModel("Cash Withdrawal","microatm", R.drawable. raltevik_ic_icon_payment_credit_card));

            }
            if (transactionSets.micro_atm_balance_enquiry != null && transactionSets.micro_atm_balance_enquiry)
            {
                transactionTypeModels.add(new TransactionTypeModel("Balance Enquiry","balance_enquiry", R.drawable. raltevik_ic_icon_payment_credit_card));

            }
            if (transactionSets.upi_sales != null && transactionSets.upi_sales)
            {
                transactionTypeModels.add(new TransactionTypeModel("UPI","upi", R.drawable. raltevik_ic_upi));
            }

            // The adapter calls back into the PaymentActivity on each tap, so this cast throws
            // ClassCastException if the host is any other activity.
            TransactionTypeAdapter paymentMethodAdapter = new TransactionTypeAdapter(transactionTypeModels, getContext(), (PaymentActivity)getActivity());

            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(paymentMethodAdapter);
            gridView.setVerticalScrollBarEnabled(false);

        }else
        {
            errorStateText.setText("No Transaction Sets Found");
            errorState.setVisibility(View.VISIBLE);
        }

    }



}
