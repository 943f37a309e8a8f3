/*
 * Wraps a genStatusModel status and an AppVersion_UserStatusDetails body; each stays null until
 * its setter runs, and the setters neither validate nor copy what they receive.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class AppVersionAndUserStatusModel {

    private genStatusModel status;

    private AppVersion_UserStatusDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public AppVersion_UserStatusDetails getBody() {
        return body;
    }

    public void setBody(AppVersion_UserStatusDetails body) {
        this.body = body;
    }
}
