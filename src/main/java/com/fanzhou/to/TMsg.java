package com.fanzhou.to;

import android.content.Context;

import base.util.ErrorMessageUtil;

/**
 * A server answer carrying one object: result 1 is success, otherwise errorMsg says why.
 */
public class TMsg<T> {
    private int result;
    private T msg;
    private String mcode;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getMsg() {
        return msg;
    }

    public String getMcode() {
        return mcode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** A result-0 answer with the exception's message, or the given one without an exception. */
    public static <T> TMsg<T> generateErrorResult(Context context, Exception exception, String message) {
        TMsg<T> error = new TMsg<>();
        // This is also the int default, so any TMsg whose result was never set reads as failed
        // too.
        error.result = 0;
        // The exception wins when both are given; with both null, errorMsg stays null.
        error.errorMsg = exception != null ? ErrorMessageUtil.getMessage(context, exception) : message;
        return error;
    }
}
