package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Body of a secret key response: the key that decrypts a scanned QR payload.
 */
public class SecretKeyDetails {
    /**
     * The token is kept as received text, and with no setter it only comes from the response.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
