package jalrarix.sdk4.libbasebinder;

/**
 * Hex text of byte arrays, two upper-case digits per byte: {0x0A, 0xFF} gives "0AFF".
 */
public class HEX {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
