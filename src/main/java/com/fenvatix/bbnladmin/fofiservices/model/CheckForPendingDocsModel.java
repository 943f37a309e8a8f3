/*
 * Gson binds the JSON keys status and body to these fields; @Expose keeps both when Gson handles
 * only exposed fields. The BbnlDocs list starts null and stays null if its key is missing.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckForPendingDocsModel {

    @SerializedName("status")
    @Expose
    private genStatusModel status;

    @SerializedName("body")
    @Expose
    private List<BbnlDocs> body = null;


    public List<BbnlDocs> getBody() {
        return body;
    }

    public void setBody(List<BbnlDocs> body) {
        this.body = body;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
