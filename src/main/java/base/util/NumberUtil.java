package base.util;

public class NumberUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The value as an int, or 0 when it is none. */
    public static int toInt(Object value) {
        try {
            // Null reads as "null", so null, "1.5" and "2147483648" all give 0.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
