package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One uploaded KYC image: its url, review status ("approved", "pending", "rejected", "uploaded" or
 * "") and id.
 */
public class ImageDetails {
    private String url;
    private String status;
    private String id;

    public ImageDetails(String url, String status, String id) {
        this.url = url;
        this.status = status;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        // May be the empty string, so compare it against the known values with equals instead of
        // testing only for null.
        return status;
    }

    public String getId() {
        return id;
    }
}
