/*
 * Holds the details entered for a new connection and offers three checks on them. The getters turn
 * a null field into an empty string. The checks read through those getters, so a null email,
 * mobile or pin fails its check instead of throwing.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.util.Patterns;

public class NewConnectionUser {

    private String mUsername;
    private String mMobile;
    private String mEmail;
    private String mAddress;
    private String mCity;
    private String mPin;
    private String fName;
    private String lName;
    private String mPassword;

    /**
     * The argument order differs from the field order: first name, last name, username, password,
     * then mobile, email, address, city and pin. Swapping two of these Strings still compiles
     * without error.
     */
    public NewConnectionUser(String fName, String lName, String username, String password, String mobile, String email, String address, String city, String pin) {
        this.mUsername = username;
        this.mMobile = mobile;
        this.mEmail = email;
        this.mAddress = address;
        this.mCity = city;
        this.mPin = pin;
        this.fName = fName;
        this.lName = lName;
        this.mPassword = password;
    }


    public String getUsername() {
        return mUsername == null ? "" : mUsername;
    }

    public String getMobile() {
        return mMobile == null ? "" : mMobile;
    }

    public String getEmail() {
        return mEmail == null ? "" : mEmail;
    }


    public String getAddress() {
        return mAddress == null ? "" : mAddress;
    }

    public String getCity() {
        return mCity == null ? "" : mCity;
    }

    public String getPin() {
        return mPin == null ? "" : mPin;
    }

    public boolean isEmailValid() {
        // Matches against Android's Patterns.EMAIL_ADDRESS. A null email becomes an empty string
        // and fails the match.
        return Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches();
    }

    public boolean isMobileLengthEquals10Digit() {
        // Counts characters only, not digits: a ten-letter string passes, while an empty one
        // fails.
        return getMobile().length() == 10;
    }

    public boolean isPinLenEquals6Digit() {
        // Applies the same length-only test to the pin: 123456 passes, 12345 fails, and letters
        // are not rejected.
        return getPin().length() == 6;
    }
}
