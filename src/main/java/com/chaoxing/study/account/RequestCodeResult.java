package com.chaoxing.study.account;

/**
 * The answer to a verification-code request.
 */
public class RequestCodeResult {
    /**
     * With no setters here, status stays false and mes null unless filled reflectively.
     */
    private boolean status;
    private String mes;

    public boolean isStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }
}
