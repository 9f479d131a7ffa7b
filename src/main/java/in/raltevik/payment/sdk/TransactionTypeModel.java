package in.raltevik.payment.sdk;

/**
 * One button of the transaction-type grid: the label shown, the type key TransactionTypeAdapter
 * maps to a transaction type code, and the icon's drawable id.
 */
public class TransactionTypeModel {

    public String name;
    public String type;
    public int image;

    public TransactionTypeModel(String name, String type, int image) {
        this.name = name;
        this.type = type;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
