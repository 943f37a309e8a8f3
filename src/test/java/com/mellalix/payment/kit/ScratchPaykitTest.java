package com.mellalix.payment.kit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;

import fofi.backend.BackendServer;
import fofi.gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchPaykitTest {
    @Test
    public void walk() throws Exception {
        BackendServer backend = Backend.start();
        GatewayServer gateway = Gateway.start();
        MainActivity main = MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
        Gateway.Flow flow = Gateway.toOptions(main);
        Backend.screenshot(flow.top(), "pk-options");
        PWEUpiActivity upi = flow.option(PWEUpiActivity.class);
        Backend.screenshot(upi, "pk-upi");
        ((EditText) upi.findViewById(R.id.edit_upi_address)).setText("ravi@okbank");
        upi.findViewById(R.id.button_pay_upi).performClick();
        Intent result = flow.unwind();
        System.out.println("RESULT " + result.getExtras() + " toast " + ShadowToast.getTextOfLatestToast());
        Backend.screenshot(main, "pk-status");
        System.out.println("FRAG " + main.getSupportFragmentManager().findFragmentById(com.fenvatix.bbnladmin.fofiservices.R.id.frame_container));
        backend.stop();
        gateway.stop();
    }
}
