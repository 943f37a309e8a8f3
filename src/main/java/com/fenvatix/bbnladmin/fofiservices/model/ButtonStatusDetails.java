/*
 * Stores btn_status and message as plain strings with accessors; nothing ties the message to the
 * status, and either may be null.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ButtonStatusDetails {
    private String btn_status;
    private String message;

    public String getBtn_status() {
        return btn_status;
    }

    public void setBtn_status(String btn_status) {
        this.btn_status = btn_status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
