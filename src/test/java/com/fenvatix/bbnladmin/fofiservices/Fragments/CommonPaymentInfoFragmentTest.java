package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.mellalix.payment.kit.PWECouponsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fofi.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonPaymentInfoFragmentTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void paysAFofiBill() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "2", "FOFI2001");
        PayFlow.home(main, "FOFI Box", "FOFI2001").getView().findViewById(R.id.proceed_btn_rl).performClick();
        CommonPaymentInfoFragment pay = ServiceFlow.waitFor(main, CommonPaymentInfoFragment.class);
        Backend.idleUntil(() -> !((TextView) pay.getView().findViewById(R.id.cpi_total_amt_value)).getText().toString().isEmpty());
        Backend.screenshot(main, "fofi-pay");
        pay.getView().findViewById(R.id.pay_now).performClick();
        Intent kit = shadowOf(main).getNextStartedActivity();
        assertEquals(PWECouponsActivity.class.getName(), kit.getComponent().getClassName());
        System.out.println("EXTRAS " + kit.getExtras());
    }
}
