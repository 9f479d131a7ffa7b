/*
 * Binds a list of TransactionModel records to list rows. Each row shows a network or
 * payment-method icon, the RRN, a status badge, an en-IN currency amount, a description and a
 * timestamp shown at +05:30. Every position is given its own view type, and a row's content is
 * bound only when its view is first inflated. When showSettledData is true, rows prefer the net
 * payment amount and the settlement date.
 */
package in.raltevik.payment.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TransactionListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The list is kept by reference, so getCount and getItem reflect the list exactly as given.
     */
    ArrayList<TransactionModel> transactionModels;
    /**
     * These view references are adapter-wide and are reassigned each time a row is inflated. They
     * point at the most recently inflated row, not at a row chosen by position.
     */
    ImageView transactionImage;

    TextView transactionRRN;
    /**
     * Switches rows to settlement display: the net amount when it is positive, and the settlement
     * date without a time when one is present.
     */
    Boolean showSettledData = false;
    TextView transactionDescription;
    TextView transactionDate;
    TextView transactionAmount;
    LinearLayout transactionStatus;
    TextView transactionStatusText;

    public TransactionListAdapter(ArrayList<TransactionModel> models, Context context) {
        super();
        this.transactionModels = models;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return transactionModels.size();
    }

    @Override
    public TransactionModel getItem(int i) {
        return transactionModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is stable only while the list order is unchanged.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an empty list still reports 1. Otherwise there
        // is one type per position, which matches getItemViewType.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own type means ListView hands back only a view built for that
        // same position. Such a view is already bound, which is why getView fills rows only when
        // convertView is null.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        TransactionModel transactionModel = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.raltevik_transaction_list_item, viewGroup, false);

            transactionImage = (ImageView) convertView.findViewById(R.id.transactionImage);
            transactionRRN = (TextView) convertView.findViewById(R.id.transactionRRN);
            transactionDescription = (TextView) convertView.findViewById(R.id.transactionDescription);
            transactionDate = (TextView) convertView.findViewById(R.id.transactionDate);
            transactionAmount = (TextView) convertView.findViewById(R.id.transactionAmount);
            transactionStatus = (LinearLayout) convertView.findViewById(R.id.transactionStatus);
            transactionStatusText = (TextView) convertView.findViewById(R.id.transactionStatusText);

            // payment_method and status are compared with equals on the field, so both must be
            // non-null. Values that match no branch leave the layout's default icon, status text
            // and background.
            if (transactionModel.payment_method.equals("upi")) {
                transactionImage.setImageResource(R.drawable.raltevik_ic_upi);
            }

            transactionRRN.setText(transactionModel.rrn);

            if (transactionModel.status.equals("success")) {
                transactionStatusText.setText("SUCCESS");
                transactionStatus.setBackgroundResource(R.drawable.raltevik_status_success);
            } else if (transactionModel.status.equals("pending")) {
                transactionStatusText.setText("PENDING");
                transactionStatus.setBackgroundResource(R.drawable.raltevik_status_warning);
            } else if (transactionModel.status.equals("failed")) {
                transactionStatusText.setText("FAILED");
                transactionStatus.setBackgroundResource(R.drawable.raltevik_status_danger);
            }

            String amt = NumberFormat
                    .getCurrencyInstance(new Locale("en", "IN"))
                    .format(transactionModel.amount);

            // Falls back to the gross amount when settlement display is off or net_payment is zero
            // or negative.
            if (showSettledData && transactionModel.net_payment > 0 ) {
                amt = NumberFormat
                        .getCurrencyInstance(new Locale("en", "IN"))
                        .format(transactionModel.net_payment);
            }

            transactionAmount.setText(amt);

            // Server timestamps are ISO UTC with milliseconds and a literal Z. Output is shifted
            // to +05:30, so 10:00 UTC displays as 03:30 PM.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));

            String datePattern = "dd MMM, yyyy hh:mm a";

            // The settlement date is shown without a time, for example "dd MMM, yyyy" with no hour
            // or AM/PM.
            if (showSettledData && !TextUtils.isEmpty(transactionModel.settlement_date)) {
                datePattern = "dd MMM, yyyy";
            }

            // No locale is given, so month names and the AM/PM marker follow the device's default
            // locale.
            SimpleDateFormat fmtOut = new SimpleDateFormat(datePattern);
            fmtOut.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

            Date date = null;

            try {
                if (showSettledData && !TextUtils.isEmpty(transactionModel.settlement_date)) {
                    date = fmt.parse(transactionModel.settlement_date);
                } else {
                    date = fmt.parse(transactionModel.created_at);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String description = Utils.getTransactionTypeText(transactionModel.transaction_type);

            // A null response_description leaves just the type text. A non-null value is appended
            // after a comma.
            if (transactionModel.response_description != null) {
                description += ", " + transactionModel.response_description;
            }

            transactionDescription.setText(description);
            if (date != null) {
                transactionDate.setText(fmtOut.format(date));
            }

            // Runs after the payment_method check, so a recognized network icon replaces the UPI
            // icon. A null, empty or unrecognized network keeps the earlier icon.
            if ( ! TextUtils.isEmpty(transactionModel.network)) {
                if (transactionModel.network.equals("visa")) {
                    transactionImage.setImageResource(R.drawable.raltevik_ic_visa);
                } else if (transactionModel.network.equals("master") ) {
                    transactionImage.setImageResource(R.drawable.raltevik_ic_mastercard);
                } else if (transactionModel.network.equals("rupay")) {
                    transactionImage.setImageResource(R.drawable.raltevik_ic_rupay);
                } else if (transactionModel.network.equals("diners")) {
                    transactionImage.setImageResource(R.drawable.raltevik_ic_diners);
                } else if (transactionModel.network.equals("jcb")) {
                    transactionImage.setImageResource(R.drawable.raltevik_ic_jcb);
                } else if (transactionModel.network.equals("upi")) {
                    transactionImage.setImageResource(R.drawable.raltevik_ic_unionpay);
                }
            }
        }

        return convertView;
    }
}
