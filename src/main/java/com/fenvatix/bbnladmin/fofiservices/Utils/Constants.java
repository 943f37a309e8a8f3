package com.fenvatix.bbnladmin.fofiservices.Utils;

/**
 * Preference keys shared by several screens.
 */
public class Constants {
    /**
     * The preference key under which the user's email is stored; the name is used as it stands.
     */
    public static final String PREFS_APP_USER_EMIAL = "app_user_email";
}
