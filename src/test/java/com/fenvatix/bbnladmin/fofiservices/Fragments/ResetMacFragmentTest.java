package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fofi.backend.BackendServer;

/** Job 7, reset MAC: from the internet home, the reset clears the account's MAC on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetMacFragmentTest {
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        main = ServiceFlow.signIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void resetClearsTheMacAndGoesBackHome() throws Exception {
        View root = ServiceFlow.internetTool(main, R.id.mac_reset, ResetMacFragment.class).getView();
        assertEquals("NET5001", ServiceFlow.text(root, R.id.id_value));
        Backend.screenshot(main, "services-reset-mac");
        root.findViewById(R.id.ok_mac_reset_btn).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_text) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Mac reset successful", ServiceFlow.text(done.getWindow().getDecorView(), R.id.dialog_title_text));
        assertEquals("", backend.store().find("service_accounts", "userid", "NET5001").get("mac").getAsString());

        done.findViewById(R.id.no_tv).performClick();
        ServiceFlow.waitFor(main, CommonHomeScreenFragment.class);
    }
}
