package com.fenvatix.bbnladmin.fofiservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One document type still to be submitted ("addProof", "idProof" or "photo"); approved and
 * unapproved are counts sent as text, max is a number.
 */
public class BbnlDocs {
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The counts are text, so parse them before comparing with max.
     */
    @SerializedName("approved")
    @Expose
    private String approved;
    @SerializedName("unapproved")
    @Expose
    private String unapproved;
    /**
     * The only numeric field. It is 0 when absent, and a non-numeric value makes Gson reject the
     * whole response.
     */
    @SerializedName("max")
    @Expose
    private int max;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getType() {
        return type;
    }

    public String getApproved() {
        return approved;
    }

    public String getUnapproved() {
        return unapproved;
    }

    public int getMax() {
        return max;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
