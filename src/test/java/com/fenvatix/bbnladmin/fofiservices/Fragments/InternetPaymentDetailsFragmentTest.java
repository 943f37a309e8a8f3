package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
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
public class InternetPaymentDetailsFragmentTest {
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
    public void paysAnInternetBill() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "5", "NET5001");
        PayFlow.home(main, "Internet", "NET5001").getView().findViewById(R.id.proceed_btn_rl).performClick();
        InternetPaymentDetailsFragment pay = ServiceFlow.waitFor(main, InternetPaymentDetailsFragment.class);
        Spinner months = pay.getView().findViewById(R.id.monthSpinner);
        Backend.idleUntil(() -> months.getAdapter() != null);
        months.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pay.getView().findViewById(R.id.not_completed).performClick();
        Backend.screenshot(main, "net-pay");
        pay.getView().findViewById(R.id.internet_bill_pay).performClick();
        Intent kit = shadowOf(main).getNextStartedActivity();
        System.out.println("EXTRAS " + kit.getExtras());
        Intent result = new Intent().putExtra("result", "payment_successfull").putExtra("payment_response",
                "{\"status\":\"success\",\"txnid\":\"" + kit.getStringExtra("txnid") + "\",\"amount\":\"" + String.format(java.util.Locale.US, "%.2f", kit.getFloatExtra("amount", 0))
                + "\",\"easepayid\":\"E1\",\"bank_ref_num\":\"BRN1\",\"issuing_bank\":\"SBI\",\"payment_source\":\"Mellalix\",\"mode\":\"NETBANKING\",\"net_amount_debit\":\"2141.67\"}");
        pay.onActivityResult(100, 0, result);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        Backend.idleUntil(() -> ((TextView) status.getView().findViewById(R.id.status_ok_btn)).getText().toString().equals("OK"));
        Backend.screenshot(main, "net-status");
        System.out.println("STATUS " + ((TextView) status.getView().findViewById(R.id.status_tv)).getText());
        System.out.println("STORE " + backend.store().list("payments_internet"));
    }
}
