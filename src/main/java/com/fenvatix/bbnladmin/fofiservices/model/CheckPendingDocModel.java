/*
 * Through @SerializedName, Gson fills status and body from the same-named JSON keys, and @Expose
 * keeps them when only exposed fields are handled; the CheckPendingDocDetail list stays null
 * unless its key is present.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckPendingDocModel {

    @SerializedName("status")
    @Expose
    private genStatusModel status;

    @SerializedName("body")
    @Expose
    private List<CheckPendingDocDetail> body = null;

    public List<CheckPendingDocDetail> getBody() {
        return body;
    }

    public void setBody(List<CheckPendingDocDetail> body) {
        this.body = body;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
