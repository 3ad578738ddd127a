package com.chaoxing.study.account;

/**
 * The part of an answer that tells of a locked IP.
 */
public class SafetyFilterResponse {
    /**
     * Named with the underscore to match the locked_ip key of the JSON body.
     */
    private String locked_ip;

    public String getLocked_ip() {
        return locked_ip;
    }
}
