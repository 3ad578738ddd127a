package com.fanzhou.to;

import java.util.List;

/**
 * A server answer carrying a list: result 1 is success, otherwise errorMsg says why.
 */
public class TMsgList<T> {
    private int result;
    private List<T> msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Nothing here keeps msg non-null, even when result is 1, so check both.
     */
    public List<T> getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
