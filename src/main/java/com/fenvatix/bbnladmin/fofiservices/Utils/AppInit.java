package com.fenvatix.bbnladmin.fofiservices.Utils;

import android.app.Application;
import android.content.Context;

/**
 * The application class; hands out the application context to code that has none of its own.
 */
public class AppInit extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any activity is created, so getContext returns null only for code
        // that runs before Application.onCreate.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
