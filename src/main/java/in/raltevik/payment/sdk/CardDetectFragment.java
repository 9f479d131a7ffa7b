/*
 * Drives the card-reading screen of a payment: it shows the transaction type, amount, mobile
 * number and logo, then lets the host PaymentActivity report progress through startProgress,
 * showCardDetails, showSuccess and showFailure. Each of these status methods hides the
 * tap/insert/swipe prompt and shows the result panel with its animated progress button. The
 * buttons hand control back to PaymentActivity (retry, cancel, complete), or to PaymentManager for
 * a reprint. The view fields are only looked up in onCreateView, so the status methods must run
 * after the view exists and on the main thread. Back presses are swallowed while the fragment is
 * active.
 */
package in.raltevik.payment.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

/**
 * View fields stay null until onCreateView runs, and the host must be a PaymentActivity because
 * every button casts getActivity() to it.
 */
public class CardDetectFragment extends Fragment {

    /**
     * Held in hundredths and divided by 100 for display, so 12345 is shown as 123.45.
     */
    double amount;
    String mobileNumber;
    byte[] logo;
    Button retryTransactionButton;
    Button completeTransactionButton;

    TextView messageTextView;
    LinearLayout resultScreen;
    CircularProgressButton progress;
    Button cancelTransactionButton;
    Button reprintTransactionButton;

    LinearLayout cardTapInsertSwipPrompt;
    TextView cardTransactionTypeText;
    ImageView cardLogoImage;
    ImageView cardChipImage;
    ImageView cardContactlessImage;
    LinearLayout cardNumberLayout;
    TextView cardNumberLast4;
    LinearLayout cardCustomerNameLayout;
    LinearLayout cardMobileNumberLayout;
    TextView cardCustomerNameText;
    TextView cardMobileNumberText;
    TextView cardAmountText;
    ImageView cardNetworkImage;

    PaymentActivity paymentActivity;

    /**
     * The values are written both to fields and to the arguments Bundle. When the framework
     * recreates the fragment through the no-argument constructor, onCreate can then restore them
     * from the Bundle.
     */
    public CardDetectFragment(double amount, String mobileNumber, byte[] logo) {
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.logo = logo;
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        args.putString("mobileNumber", mobileNumber);
        args.putByteArray("logo", logo);
        setArguments(args);
    }

    public CardDetectFragment() {
    }

    public static CardDetectFragment newInstance(String param1, String param2) {
        CardDetectFragment fragment = new CardDetectFragment(0, null, null);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the fields, so a recreated fragment gets back the values from the
        // first construction.
        Bundle args = getArguments();
        if (args != null) {
            amount = args.getDouble("amount");
            mobileNumber = args.getString("mobileNumber");
            logo = args.getByteArray("logo");
        }
        // Create a OnBackPressedCallback
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Do nothing
            }
        };

        // Add the callback to the OnBackPressedDispatcher
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.raltevik_fragment_card_detect, container, false);

        messageTextView = view.findViewById(R.id.transaction_message);
        resultScreen = view.findViewById(R.id.transaction_result);
        progress = view.findViewById(R.id.transaction_progress);
        retryTransactionButton = view.findViewById(R.id.retry_transaction);
        completeTransactionButton = view.findViewById(R.id.complete_transaction);
        cancelTransactionButton = view.findViewById(R.id.cancel_transaction);
        reprintTransactionButton = view.findViewById(R.id.reprint_transaction);

        cardTransactionTypeText = view.findViewById(R.id.cardTransactionTypeText);
        cardLogoImage = view.findViewById(R.id.cardLogoImage);
        cardChipImage = view.findViewById(R.id.cardChipImage);
        cardContactlessImage = view.findViewById(R.id.cardContactlessImage);
        cardNumberLayout = view.findViewById(R.id.cardNumberLayout);
        cardNumberLast4 = view.findViewById(R.id.cardNumberLast4);
        cardCustomerNameLayout = view.findViewById(R.id.cardCustomerNameLayout);
        cardMobileNumberLayout = view.findViewById(R.id.cardMobileNumberLayout);
        cardCustomerNameText = view.findViewById(R.id.cardCustomerNameText);
        cardMobileNumberText = view.findViewById(R.id.cardMobileNumberText);
        cardAmountText = view.findViewById(R.id.cardAmountText);
        cardTapInsertSwipPrompt = view.findViewById(R.id.cardTapInsertSwipPrompt);
        cardNetworkImage = view.findViewById(R.id.cardNetworkImage);

        cardTransactionTypeText.setText(Utils.getTransactionTypeTextByInt(PaymentManager.getInstance().transactionType));
        // The amount is hidden when it is zero or negative, and for BALANCE_ENQUIRY and VOID, even
        // if an amount was passed.
        if (amount > 0 && PaymentManager.getInstance().transactionType != RaltevikPaymentConstants.BALANCE_ENQUIRY && PaymentManager.getInstance().transactionType != RaltevikPaymentConstants.VOID) {
            cardAmountText.setVisibility(View.VISIBLE);
            // For example, amount 250000 gives 2500.00 and shows as "₹ 2500.00". The division uses
            // doubles, so the paise are kept.
            cardAmountText.setText("\u20B9 " + String.format("%.2f", amount/100));
        } else {
            cardAmountText.setVisibility(View.GONE);
        }

        // show mobile number if available
        if (!TextUtils.isEmpty(mobileNumber)) {
            cardMobileNumberLayout.setVisibility(View.VISIBLE);
            cardMobileNumberText.setText(mobileNumber);
        }

        // show logo if available
        if (logo != null) {
            // Decode the logo bytes into a bitmap
            Bitmap bmp = BitmapFactory.decodeByteArray(logo, 0, logo.length);
            cardLogoImage.setImageBitmap(bmp);
        }

        // add listener to buttons
        retryTransactionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback flag is read from PaymentManager at click time, not at creation, so
                // it reflects the latest reader state.
                boolean isFallback = PaymentManager.getInstance().isFallbackSet();
                ((PaymentActivity)getActivity()).retryTransaction(isFallback);
            }
        });
        cancelTransactionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String error = "Transaction Cancelled";
                // Whatever message is on screen, such as the text shown by showFailure, becomes
                // the cancel reason. "Transaction Cancelled" is used only when that text is empty.
                if (!TextUtils.isEmpty(messageTextView.getText().toString())) {
                    error = messageTextView.getText().toString();
                }
                ((PaymentActivity)getActivity()).cancelTransaction(error);
            }
        });
        completeTransactionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PaymentActivity)getActivity()).transactionSuccess();
            }
        });
        reprintTransactionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before printing, so repeated taps produce one charge
                // slip. Nothing in this class enables it again.
                if(reprintTransactionButton.isEnabled()) {
                    reprintTransactionButton.setEnabled(false);
                    PaymentManager.getInstance().printChargeSlip();
                }
            }
        });

        return view;
    }

    /**
     * Called while the transaction is being processed. A null message keeps whatever text the
     * message view already has.
     */
    public void startProgress(String message) {
        cardTapInsertSwipPrompt.setVisibility(View.GONE);
        resultScreen.setVisibility(View.VISIBLE);
        progress.startAnimation();
        if (message != null) {
            messageTextView.setText(message);
        }
    }

    /**
     * Picks the entry icons from the card type: chip only for CARD_TYPE_IC, contactless only for
     * CARD_TYPE_PICC, and both for anything else. The network string and maskedPan must be
     * non-null, and maskedPan needs at least four characters. An unmatched network name leaves the
     * network image unchanged.
     */
    public void showCardDetails(int cardType, String networkType, String maskedPan, String cardHolderName) {
        if (cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
            // chip transaction
            cardChipImage.setVisibility(View.VISIBLE);
            cardContactlessImage.setVisibility(View.GONE);
        } else if (cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
            // contactless transaction
            cardChipImage.setVisibility(View.GONE);
            cardContactlessImage.setVisibility(View.VISIBLE);
        } else {
            // mag or fallback
            cardChipImage.setVisibility(View.VISIBLE);
            cardContactlessImage.setVisibility(View.VISIBLE);
        }

        if (networkType.equals("visa")) {
            cardNetworkImage.setImageResource(R.drawable.raltevik_ic_visa);
        } else if (networkType.equals("master")) {
            cardNetworkImage.setImageResource(R.drawable.raltevik_ic_mastercard);
        } else if (networkType.equals("rupay")) {
            cardNetworkImage.setImageResource(R.drawable.raltevik_ic_rupay);
        } else if (networkType.equals("diners")) {
            cardNetworkImage.setImageResource(R.drawable.raltevik_ic_diners);
        } else if (networkType.equals("jcb")) {
            cardNetworkImage.setImageResource(R.drawable.raltevik_ic_jcb);
        } else if (networkType.equals("upi")) {
            cardNetworkImage.setImageResource(R.drawable.raltevik_ic_unionpay);
        }

        // show last 4 digits of the pan
        cardNumberLast4.setText(maskedPan.substring(maskedPan.length() - 4));

        // Show cardholder name
        if(!TextUtils.isEmpty(cardHolderName)) {
            cardCustomerNameLayout.setVisibility(View.VISIBLE);
            // The regex strips one trailing slash only, so "ABC/" becomes "ABC" while "ABC//"
            // becomes "ABC/".
            cardHolderName = cardHolderName.replaceAll("/$", "");
            if (!TextUtils.isEmpty(cardHolderName)) {
                cardCustomerNameText.setText(cardHolderName);
            }
        }
    }

    /**
     * The progress button's state is saved and its animation started. The finishing step runs on a
     * Handler tied to the calling thread's Looper, so this must be called from a thread that has
     * one, normally the main thread.
     */
    public void showFailure(String message) {
        Bitmap done_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_error_white);

        cardTapInsertSwipPrompt.setVisibility(View.GONE);
        resultScreen.setVisibility(View.VISIBLE);
        progress.saveInitialState();

        progress.startAnimation();
        // The error tick and red colour are applied 10 ms later, after the animation just started.
        // getResources runs when the runnable fires, so the fragment must still be attached then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.doneLoadingAnimation(getResources().getColor(R.color.raltevikColorRed), done_bitmap);
            }
        }, 10);

        // Retry is offered only when the RETRY_TXN setting is on, while cancel is always shown so
        // the screen can be left.
        if (RaltevikPaymentConstants.getInstance().RETRY_TXN) {
            retryTransactionButton.setVisibility(View.VISIBLE);
        }
        cancelTransactionButton.setVisibility(View.VISIBLE);
        if (message != null) {
            messageTextView.setText(message);
        }
    }

    /**
     * Follows the same sequence as showFailure, finishing with the done icon in the secondary
     * colour.
     */
    public void showSuccess(String message) {
        Bitmap done_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_done_white);

        cardTapInsertSwipPrompt.setVisibility(View.GONE);
        resultScreen.setVisibility(View.VISIBLE);
        progress.saveInitialState();

        progress.startAnimation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.doneLoadingAnimation(getResources().getColor(R.color.raltevikColorSecondary), done_bitmap);
            }
        }, 10);

        // Complete is always shown on success; reprint appears only when the REPRINT_RECEIPT
        // setting is on.
        completeTransactionButton.setVisibility(View.VISIBLE);
        if (RaltevikPaymentConstants.getInstance().REPRINT_RECEIPT) {
            reprintTransactionButton.setVisibility(View.VISIBLE);
        }
        if (message != null) {
            messageTextView.setText(message);
        }
    }

}
