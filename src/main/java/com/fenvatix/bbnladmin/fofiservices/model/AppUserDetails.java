package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Body of an app user info response: the profile fields and the photo path.
 */
public class AppUserDetails {
    private String username;
    private String mobileno;
    private String emailid;
    private String firstname;
    private String lastname;
    private String photo;

    public String getUsername() {
        return username;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * A path as sent by the server. Every field here stays null when the response omits it.
     */
    public String getPhoto() {
        return photo;
    }
}
