package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * Request body for the extension periods offered for a plan.
 */
public class PlanExtensionPeriodRequestModel {
    /**
     * Only setters exist, so these fields are only sent and never read in code.
     */
    private String itemid;
    private String servkey;
    private String userid;

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setServkey(String servkey) {
        this.servkey = servkey;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
