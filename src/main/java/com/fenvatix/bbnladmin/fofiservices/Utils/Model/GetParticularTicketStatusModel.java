package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

/**
 * Reply to a ticket status check: the body is the assignment state as text ("pending", "transfered", "jobdone", ...).
 */
public class GetParticularTicketStatusModel {
    /**
     * Null when the reply has no body key; the text is handed over unchanged.
     */
    private String body;

    public String getBody() {
        return body;
    }
}
