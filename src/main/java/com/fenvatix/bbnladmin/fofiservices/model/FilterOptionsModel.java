/*
 * Pairs a genStatusModel status with a FilterOptionDetails body. Both are plain fields, read and
 * written only through their getters and setters, and both start null.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class FilterOptionsModel {

    private genStatusModel status;
    private FilterOptionDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public FilterOptionDetails getBody() {
        return body;
    }

    public void setBody(FilterOptionDetails body) {
        this.body = body;
    }
}
