package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fofi.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndPayMainActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo ai = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (ai.metaData == null) ai.metaData = new android.os.Bundle();
        ai.metaData.putInt("com.google.android.gms.version", 12451000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent scanned(String userId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.scan_and_pay_tv).performClick();
        Intent toScanner = shadowOf(login).getNextStartedActivity();
        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class, toScanner).setup().get();
        JsonObject customer = backend.store().find("scanpay_customers", "userid", userId);
        String source = ScannedBarcodeActivity.encrypt(customer.get("token").getAsString(), customer.get("qr").toString());
        Intent intent = new Intent(scanner, ScanAndPayMainActivity.class);
        intent.putExtra("encrypted_data", source);
        intent.putExtra("qr_code_scanned_user_id", userId);
        return intent;
    }

    @Test
    public void explore() throws Exception {
        ScanAndPayMainActivity pay = Robolectric.buildActivity(ScanAndPayMainActivity.class, scanned("FOFI2001")).setup().get();
        Backend.idleUntil(() -> pay.getCurrentFragment() instanceof ScanAndPayServiceListFragment);
        RecyclerView rv = pay.findViewById(R.id.scan_pay_service_list_rv);
        Backend.idleUntil(() -> rv.getChildCount() > 0);
        Backend.screenshot(pay, "scanpay-list");
        rv.getChildAt(0).findViewById(R.id.renew_tv).performClick();
        Backend.idleUntil(() -> !(pay.getCurrentFragment() instanceof ScanAndPayServiceListFragment));
        Fragment f = pay.getCurrentFragment();
        System.out.println("FRAG " + f);
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.screenshot(pay, "scanpay-pay");
        View payNow = pay.findViewById(R.id.pay_now);
        System.out.println("PAYNOW " + payNow);
    }
}
