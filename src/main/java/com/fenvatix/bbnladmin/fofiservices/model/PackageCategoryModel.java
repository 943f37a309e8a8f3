/*
 * Pairs a genStatusModel status with a list of IdTitleDetails entries; both start null and change
 * only through the setters.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class PackageCategoryModel {

    private genStatusModel status;
    /**
     * body is the list itself rather than a wrapper object, unlike PackageChannelsModel, whose
     * body is a single packageChannelsBodyModel.
     */
    private ArrayList<IdTitleDetails> body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ArrayList<IdTitleDetails> getBody() {
        return body;
    }

    public void setBody(ArrayList<IdTitleDetails> body) {
        this.body = body;
    }
}
