package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Status block of every response: err_code 0 means success, err_msg is the server's message.
 */
public class genStatusModel {
    /**
     * Left unset, err_code stays at the int default of 0, which reads as success.
     */
    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
