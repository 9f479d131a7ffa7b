package in.raltevik.payment.sdk;

import java.util.regex.Pattern;

/**
 * Card network of a PAN, told from its issuer number ranges. detect tries the networks in the
 * order declared, so the RuPay ranges are matched before the wider Discover and UnionPay ones they
 * overlap.
 */
public enum CardType {

    RUPAY("^(508[5-9]\\d{2}|6069(8[5-9]|9\\d)|607\\d{3}|608([0-4]\\d{2}|500)|652(1[5-9]|[2-9]\\d)\\d|653(0\\d|1[0-4])\\d|81(7[2-9]|[89]\\d)\\d{2}|820[01]\\d{2})\\d{10}$"),
    VISA("^4\\d{12}(\\d{3}|\\d{6})?$"),
    MASTERCARD("^(5[1-5]\\d{2}|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d{12}$"),
    MAESTRO("^(50|5[6-9]|6\\d)\\d{10,17}$"),
    AMERICAN_EXPRESS("^3[47]\\d{13}$"),
    DINERS_CLUB("^3(0[0-5]|095|[689]\\d)\\d{11,16}$"),
    JCB("^35(2[89]|[3-8]\\d)\\d{12,15}$"),
    CHINA_UNION_PAY("^62\\d{14,17}$"),
    DISCOVER("^6(011|4[4-9]\\d|5\\d{2})\\d{12,15}$"),
    UNKNOWN(null);

    private final Pattern pattern;

    CardType(String regex) {
        this.pattern = regex == null ? null : Pattern.compile(regex);
    }

    /**
     * The network of cardNumber; spaces and dashes are ignored. UNKNOWN for null, non-numeric or
     * unmatched numbers. Maestro, whose prefixes (50, 56-69) overlap the other networks, is tried
     * last.
     */
    public static CardType detect(String cardNumber) {
        if (cardNumber == null) {
            return UNKNOWN;
        }
        String pan = cardNumber.replaceAll("[\\s-]", "");
        if (!pan.matches("\\d+")) {
            return UNKNOWN;
        }
        for (CardType type : values()) {
            if (type == MAESTRO) {
                continue;
            }
            if (type.pattern != null && type.pattern.matcher(pan).matches()) {
                return type;
            }
        }
        if (MAESTRO.pattern.matcher(pan).matches()) {
            return MAESTRO;
        }
        return UNKNOWN;
    }
}
