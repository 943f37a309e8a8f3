package com.fenvatix.bbnladmin.fofiservices.Utils;

import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceOTPDetails;

import java.util.ArrayList;

/**
 * Holds, for the running app, what the link-account screens found out: the last service OTP
 * reply, the linked ids of the service and the id chosen from them.
 */
public class AppManager {
    /**
     * These static fields live only as long as the process; each is null until its setter runs.
     */
    private static ServiceOTPDetails serviceOTPModel;
    private static ArrayList<LinkedCableIdsDetails> linkedIdsList;
    private static LinkedCableIdsDetails linkedCableIdsDetails;

    public static void setServiceOTPModel(ServiceOTPDetails details) {
        serviceOTPModel = details;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public static void setLinkedIdsList(ArrayList<LinkedCableIdsDetails> list) {
        linkedIdsList = list;
    }

    public static ArrayList<LinkedCableIdsDetails> getLinkedIdsList() {
        return linkedIdsList;
    }

    /**
     * This is the linked id chosen from getLinkedIdsList.
     */
    public static void setLinkedCableIdsDetails(LinkedCableIdsDetails details) {
        linkedCableIdsDetails = details;
    }

    public static LinkedCableIdsDetails getLinkedCableIdsDetails() {
        return linkedCableIdsDetails;
    }
}
