package com.chaoxing.mobile.mobileoa.schedule;

/**
 * The todo server's answer: result 1 is success; data is text that holds the answer's own JSON.
 */
public class ScheduleServerResult {
    public int result;
    /**
     * Text, not an object, so reaching the answer's fields takes a second parse.
     */
    public String data;
    public String errorMsg;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
