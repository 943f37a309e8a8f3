/*
 * Keeps one SharedPreferences handle, opened under a single fixed file name in private mode, so
 * every instance built from any Context of this app sees the same stored values.
 */
package com.fenvatix.bbnladmin.fofiservices.data.remotedata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session's store, kept beside each ServerManager.
 */
public class SessionManager {
    private static final String PREFS_NAME = "fofi_session";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // MODE_PRIVATE limits the file to this app; the file is created on first write if it does
        // not exist.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
