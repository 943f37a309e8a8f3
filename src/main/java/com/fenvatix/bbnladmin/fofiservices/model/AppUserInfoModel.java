/*
 * Pairs a genStatusModel status with an AppUserDetails body; both start null and change only
 * through the setters, which do no checking.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class AppUserInfoModel {

    private genStatusModel status;
    private AppUserDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public AppUserDetails getBody() {
        return body;
    }

    public void setBody(AppUserDetails body) {
        this.body = body;
    }
}
