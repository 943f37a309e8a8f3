package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Key and salt of one payment gateway account.
 */
public class MellaLixCredentials {
    /**
     * Only getters exist, so key and salt come only from the response.
     */
    private String key;
    private String salt;

    public String getKey() {
        return key;
    }

    public String getSalt() {
        return salt;
    }
}
