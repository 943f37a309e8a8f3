/*
 * Opens the Reset MAC tool of NET5001's internet home and checks that it shows the account id. Its
 * confirm button must clear the "mac" field of that account's record in the backend's
 * "service_accounts" list, and the success dialog's no_tv button must lead back to
 * CommonHomeScreenFragment.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Reset MAC: from the internet home, the reset clears the account's MAC on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetMacFragmentTest extends ServiceFlow {
    @Test
    public void resetClearsTheMacAndGoesBackHome() throws Exception {
        View root = internetTool(main, R.id.mac_reset, ResetMacFragment.class).getView();
        assertEquals("NET5001", text(root, R.id.id_value));
        Backend.screenshot(main, "services-reset-mac");
        root.findViewById(R.id.ok_mac_reset_btn).performClick();
        // dialogWith waits until the latest dialog holds dialog_title_text, so the title and the
        // stored record are read after the reset request has answered.
        View done = dialogWith(R.id.dialog_title_text);
        assertEquals("Mac reset successful", text(done, R.id.dialog_title_text));
        assertEquals("", backend.store().find("service_accounts", "userid", "NET5001").get("mac").getAsString());

        done.findViewById(R.id.no_tv).performClick();
        waitFor(main, CommonHomeScreenFragment.class);
    }
}
