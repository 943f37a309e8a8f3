package com.fenvatix.bbnladmin.fofiservices;

import static org.junit.Assert.assertTrue;

import com.fenvatix.bbnladmin.fofiservices.Activity.LoginActivity;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the launcher activity, against the backend stand-in that start.sh runs
 * (the api.server setting), its screen saved to target/screens/start.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Set before the activity is built, so that whatever it requests goes to the api.server
        // address.
        ApiClient.changeApiBaseUrl(System.getProperty("api.server"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks only that the screenshot file was written.
        assertTrue(Backend.screenshot(activity, "start").exists());
    }
}
