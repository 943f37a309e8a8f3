package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;

/**
 * Reply to raising a ticket: only a status, whose message tells the outcome.
 */
public class raiseNewTicketModel {
    /**
     * The only value; a missing status key gives null rather than a failure.
     */
    private genStatusModel status;

    public genStatusModel getStatus() {
        return status;
    }
}
