/*
 * Holds a genStatusModel status next to a GenInfoDetails body. The getters return the same objects
 * that were passed in, not copies.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GenInfoModel {
    private genStatusModel status;
    private GenInfoDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public GenInfoDetails getBody() {
        return body;
    }

    public void setBody(GenInfoDetails body) {
        this.body = body;
    }
}
