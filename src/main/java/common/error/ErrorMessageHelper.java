package common.error;

public class ErrorMessageHelper {

    /** The throwable's message, or its class name when it has none. */
    public static String getMessage(Throwable throwable) {
        if (throwable == null) return null;
        String message = throwable.getMessage();
        // A new IOException() with no message gives "IOException".
        return message != null ? message : throwable.getClass().getSimpleName();
    }
}
