/*
 * Holds three String values for a background image, an app logo and a company logo, stored and
 * returned unchanged. No defaults are applied, so a getter returns null for any value never set.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class LoginBgDetails {
    private String backgroundimg;
    private String applogo;
    private String complogo;

    public String getBackgroundimg() {
        return backgroundimg;
    }

    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public String getApplogo() {
        return applogo;
    }

    public void setApplogo(String applogo) {
        this.applogo = applogo;
    }

    public String getComplogo() {
        return complogo;
    }

    public void setComplogo(String complogo) {
        this.complogo = complogo;
    }
}
