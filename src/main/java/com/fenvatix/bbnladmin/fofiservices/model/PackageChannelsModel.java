/*
 * Wraps a genStatusModel status and a single packageChannelsBodyModel body; both stay null until
 * the setters run.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PackageChannelsModel {
    private genStatusModel status;
    private packageChannelsBodyModel body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public packageChannelsBodyModel getBody() {
        return body;
    }

    public void setBody(packageChannelsBodyModel body) {
        this.body = body;
    }
}
