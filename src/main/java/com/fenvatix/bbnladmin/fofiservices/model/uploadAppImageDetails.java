/*
 * Holds one photo string with a getter and setter; the field has package access.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class uploadAppImageDetails {
    String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
