/*
 * Shows each TransactionTypeModel as a tappable grid cell and turns a tap into a payment step.
 * getView inflates a cell with the model's icon and name. It then attaches a click listener that
 * records the transaction type on the PaymentManager singleton. The listener then asks the
 * PaymentActivity to open the UPI dialog, open the cashback amount form, or start card detection.
 * The list, context and activity come from the constructor and are only read afterwards.
 */
package in.raltevik.payment.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TransactionTypeAdapter extends BaseAdapter {
    /**
     * Backing list: its size and order give the cells' count and order, and each position doubles
     * as the item id and view type.
     */
    ArrayList<TransactionTypeModel> transactionTypeModels;
    Context mContext;
    PaymentActivity paymentActivity;

    public TransactionTypeAdapter(ArrayList<TransactionTypeModel> models, Context context, PaymentActivity activity) {
        this.transactionTypeModels = models;
        this.mContext = context;
        this.paymentActivity=activity;
    }

    @Override
    public int getCount() {
        return transactionTypeModels.size();
    }

    @Override
    public TransactionTypeModel getItem(int i) {
        return transactionTypeModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every position gets its own view type, because this returns the count and getItemViewType
     * returns the position. So a recycled convertView is only handed back for the position it was
     * built for, and the else branch can reuse it without rebinding icon and text. Example: with
     * three models, the cell built for position 2 is only ever recycled into position 2.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TransactionTypeModel transactionTypeModel = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        class ViewHolder {
            ImageView gridItemImage;
            TextView gridItemText;
        }

        if (convertView==null) {

            ViewHolder holder = new ViewHolder();
            convertView  = inflater.inflate(R.layout.raltevik_transaction_type_button, viewGroup, false);
            holder.gridItemImage = convertView.findViewById(R.id.gridItemImage);
            holder.gridItemText = convertView.findViewById(R.id.gridItemText);

            // A resource id of 0 or less counts as no icon, so setImageResource is skipped for it.
            if (transactionTypeModel.image>0)
            {
                holder.gridItemImage.setImageResource(transactionTypeModel.getImage());
            }
            holder.gridItemText.setText(transactionTypeModel.getName());
            convertView.setTag(holder);

        } else
        {
            ViewHolder holder = (ViewHolder) convertView.getTag();

        }
        // The listener is attached on every getView call, recycled or not, so it always captures
        // the model for the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, before the type is stored and before any branch below.
                Utils.hideKeyboard(paymentActivity);
                // The case strings must match the type keys built by TransactionTypeFragment.
                // "upi" leaves the stored type unchanged, and any unmatched key falls back to
                // PURCHASE. Example: a model with type "tip" stores TIP, then reaches the final
                // branch below and starts card detection if isValidData passes.
                switch (transactionTypeModel.type)
                {

                    case "purchase" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.PURCHASE);
                        break;
                    case "cash_at_pos" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.CASH_AT_POS);
                        break;
                    case "purchase_with_cashback" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK);
                        break;
                    case "void" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.VOID);
                        break;
                    case "refund" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.REFUND);
                        break;
                    case "microatm" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.MICROATM);
                        break;
                    case "tip" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.TIP);
                        break;
                    case "preauth" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.PREAUTH);
                        break;
                    case "balance_enquiry" :
                        PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.BALANCE_ENQUIRY);
                        break;
                    case "upi" :
                        break;
                    default:PaymentManager.getInstance().setTransactionType(RaltevikPaymentConstants.PURCHASE);

                }
                // Void and balance enquiry start card detection without calling isValidData. Every
                // other type reaches the last branch, which calls isValidData and does nothing if
                // it fails. That includes UPI whose first data check returned false. Cashback
                // opens the other-amount form there instead of card detection.
                if (transactionTypeModel.type.equals("upi") && paymentActivity.isValidData())
                {
                    paymentActivity.showUpiScanToPayDialog();
                }else if (transactionTypeModel.type.equals("void"))
                {
                    paymentActivity.startCardDetection(false);
                }
                else if (transactionTypeModel.type.equals("balance_enquiry"))
                {
                    paymentActivity.startCardDetection(false);
                }else
                {

                    if (paymentActivity.isValidData())
                    {


                        if (transactionTypeModel.type.equals("purchase_with_cashback"))
                        {
                            paymentActivity.showOtherAmountForm();
                        }else
                        {

                            paymentActivity.startCardDetection(false);
                        }

                    }
                }
            }
        });
        return convertView;
    }
}
