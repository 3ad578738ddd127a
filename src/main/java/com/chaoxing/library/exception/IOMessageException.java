package com.chaoxing.library.exception;

import java.io.IOException;

/**
 * An IOException whose message is meant for the user.
 */
public class IOMessageException extends IOException {
    /**
     * The message reaches the user as given, so pass finished text.
     */
    public IOMessageException(String message) {
        super(message);
    }
}
