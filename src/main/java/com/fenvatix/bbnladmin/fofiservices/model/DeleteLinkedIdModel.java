package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Response to removing a linked account: only a status.
 */
public class DeleteLinkedIdModel {
    private genStatusModel status;

    /**
     * Null when the response has no status, so check it before use.
     */
    public genStatusModel getStatus() {
        return status;
    }
}
