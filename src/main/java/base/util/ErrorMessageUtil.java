/*
 * Looks up an exception's message text through ErrorMessageHelper.getMessage.
 */
package base.util;

import android.content.Context;

import common.error.ErrorMessageHelper;

public class ErrorMessageUtil {

    public static String getMessage(Context context, Exception exception) {
        return ErrorMessageHelper.getMessage(exception);
    }
}
