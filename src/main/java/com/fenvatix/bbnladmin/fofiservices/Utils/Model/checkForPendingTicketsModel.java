package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;
import com.fenvatix.bbnladmin.fofiservices.model.TicketDetailsModel;

import java.util.ArrayList;

/**
 * Reply to a pending-ticket check: a pinging status, a ticket status whose message tells whether tickets are pending, and the pending tickets.
 */
public class checkForPendingTicketsModel {
    /**
     * The two statuses are separate JSON keys; either may be absent and then reads as null.
     */
    private genStatusModel pingingstatus;
    private genStatusModel ticketstatus;
    /**
     * Null when the reply omits body, so check before iterating.
     */
    private ArrayList<TicketDetailsModel> body;

    public genStatusModel getPingingstatus() {
        return pingingstatus;
    }

    public genStatusModel getTicketstatus() {
        return ticketstatus;
    }

    public ArrayList<TicketDetailsModel> getBody() {
        return body;
    }
}
