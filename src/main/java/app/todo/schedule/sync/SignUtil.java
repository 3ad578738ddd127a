package app.todo.schedule.sync;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /** The MD5 hex digest of the time followed by the account. */
    public static String sign(String time, String account) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((time + account).getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16-byte digest as a positive number, and %032x
            // restores the leading zeros it drops, so the result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
