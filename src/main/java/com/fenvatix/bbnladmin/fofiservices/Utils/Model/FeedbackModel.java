package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

/**
 * Reply to a feedback post: success is 1 when accepted, message is the server's text; it has no status block.
 */
public class FeedbackModel {
    /**
     * Stays 0 when the reply lacks this key, so a missing value reads as not accepted.
     */
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
