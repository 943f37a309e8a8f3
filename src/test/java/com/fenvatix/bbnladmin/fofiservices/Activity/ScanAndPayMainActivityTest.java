/*
 * Covers the guest scan-and-pay path, opening the scanner from the login screen before each test.
 * Most tests then start the payment screen with an intent built the way the scanner's detection
 * code builds it; the last one feeds detections straight into the scanner's processor. The helpers
 * chain the scan, the service list, the bill and pay now, and return the intent aimed at the
 * payment kit. Tests then check saved preferences, the kit's extras, the stored order after a
 * delivered kit result and the scanner's last-payment panel. Each step waits through
 * Backend.idleUntil for replies and for the shared progress dialog to close.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CommonPaymentInfoFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.PaymentStatusFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import com.mellalix.payment.kit.PWECouponsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;

import fofi.backend.BackendServer;

/**
 * A guest pays a customer's bill from the customer's QR code: login's "scan and pay", the scanner
 * (its camera doesn't run under Robolectric: the test gives the scanned text where the detector
 * would), the customer's services, the bill, the hand-off to the payment kit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndPayMainActivityTest {
    private BackendServer backend;
    private ScannedBarcodeActivity scanner;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        scanner = openScanner();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Static so that a test can reopen the scanner after a payment. It always passes through the
     * login screen's scan-and-pay tap, which is the real way in, and by then the guest preference
     * reads yes.
     */
    static ScannedBarcodeActivity openScanner() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.scan_and_pay_tv).performClick();
        return Robolectric.buildActivity(ScannedBarcodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** What the scanner's detection code starts for a QR code {source: AES(key, payload), id: userId}. */
    private ScanAndPayMainActivity scan(String userId, String key, String payload) {
        // The ciphertext, made with the scanner's own encrypt, and the user id travel as separate
        // extras, so a wrong key and an unknown id can each be tested on its own.
        Intent intent = new Intent(scanner, ScanAndPayMainActivity.class);
        intent.putExtra("encrypted_data", ScannedBarcodeActivity.encrypt(key, payload));
        intent.putExtra("qr_code_scanned_user_id", userId);
        ScanAndPayMainActivity pay = Robolectric.buildActivity(ScanAndPayMainActivity.class, intent).setup().get();
        // The shared progress dialog closing is the sign that the screen's first request has been
        // answered.
        Backend.idleUntil(() -> !Common.progressDialog.isShowing());
        return pay;
    }

    /**
     * Takes the key and the QR payload from the seeded scanpay_customers record so that the
     * payload decrypts; the JSON element is serialized back to text before it is encrypted.
     */
    private ScanAndPayMainActivity scan(String userId) {
        JsonObject customer = backend.store().find("scanpay_customers", "userid", userId);
        return scan(userId, customer.get("token").getAsString(), customer.get("qr").toString());
    }

    /**
     * Waits for both the bill fragment and a non-empty total, because the fragment is shown before
     * its amounts arrive.
     */
    private static CommonPaymentInfoFragment bill(ScanAndPayMainActivity pay) {
        Backend.idleUntil(() -> pay.getCurrentFragment() instanceof CommonPaymentInfoFragment
                && !((TextView) pay.findViewById(R.id.cpi_total_amt_value)).getText().toString().isEmpty());
        return (CommonPaymentInfoFragment) pay.getCurrentFragment();
    }

    /** The customer's first service → Renew → its bill → Pay now: the intent that starts the kit. */
    private static Intent payFirstService(ScanAndPayMainActivity pay) {
        RecyclerView services = pay.findViewById(R.id.scan_pay_service_list_rv);
        // Rows exist only once the service-list reply has been bound, so the first row can't be
        // tapped before that.
        Backend.idleUntil(() -> services.getChildCount() > 0);
        services.getChildAt(0).findViewById(R.id.renew_tv).performClick();
        bill(pay).getView().findViewById(R.id.pay_now).performClick();
        // Reads the next activity started from the payment screen, which is null if pay now
        // started nothing.
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void guestPaysTheScannedCustomersBill() throws Exception {
        assertEquals("yes", GenericSharedPrefsUtil.getPreference(scanner, "is_guest_scan_and_pay", ""));
        ScanAndPayMainActivity pay = scan("FOFI2001");
        assertTrue(pay.getCurrentFragment() instanceof ScanAndPayServiceListFragment);
        assertEquals("ID: FOFI2001", ((TextView) pay.findViewById(R.id.cust_id_header_lable)).getText().toString());
        RecyclerView services = pay.findViewById(R.id.scan_pay_service_list_rv);
        Backend.idleUntil(() -> services.getChildCount() == 1);
        assertEquals("FOFI Box", ((TextView) services.getChildAt(0).findViewById(R.id.serviceName_tv)).getText().toString());
        // The "x" default isn't returned, so the key holds an empty string: a guest who went
        // through the service list has a stored but empty app username.
        assertEquals("", GenericSharedPrefsUtil.getPreference(pay, "app_username", "x"));
        Backend.screenshot(pay, "scanpay-services");

        Intent kit = payFirstService(pay);
        // Tapping Renew on the first service saved that service's plan id.
        assertEquals("21", GenericSharedPrefsUtil.getPreference(pay, "selected_plan_id", ""));
        Backend.screenshot(pay, "scanpay-bill");
        assertEquals(PWECouponsActivity.class.getName(), kit.getComponent().getClassName());
        assertEquals("FOFI2001", kit.getStringExtra("udf2"));
        assertEquals("ravi.kumar@example.com", kit.getStringExtra("email"));
        // The kit's float amount, formatted to two decimals with a rupee sign, must equal the
        // shown total; a float of 12.5, for example, would have to appear as ₹12.50.
        assertEquals(((TextView) pay.findViewById(R.id.cpi_total_amt_value)).getText().toString(), "₹" + String.format("%.2f", kit.getFloatExtra("amount", 0)));
    }

    /** The kit's answer (given where the kit gives it) → the order → OK → login → the scanner shows the payment. */
    @Test
    public void lastGuestPaymentShowsOnTheScanner() throws Exception {
        // Before any guest payment the scanner keeps the last-payment panel hidden.
        assertEquals(View.GONE, scanner.findViewById(R.id.scan_pay_payment_hist_ll).getVisibility());
        ScanAndPayMainActivity pay = scan("FOFI2001");
        Intent kit = payFirstService(pay);
        // The amount is formatted as two-decimal text, the form the kit's answer carries and the
        // form the order and the scanner must show.
        String amount = String.format("%.2f", kit.getFloatExtra("amount", 0));
        JsonObject paid = new JsonObject();
        paid.addProperty("txnid", kit.getStringExtra("txnid"));
        paid.addProperty("status", "success");
        paid.addProperty("amount", amount);
        paid.addProperty("easepayid", "E2406150001");
        paid.addProperty("bank_ref_num", "BR771001");
        paid.addProperty("issuing_bank", "HDFC Bank");
        paid.addProperty("payment_source", "Easebuzz");
        // Hands the result to the payment screen as the end of the kit's activity would, with
        // RESULT_OK and the gateway's JSON in the extras.
        shadowOf(pay).receiveResult(kit, Activity.RESULT_OK,
                new Intent().putExtra("result", "payment_successfull").putExtra("payment_response", paid.toString()));
        // Waits until the status screen, the stored order and the closed dialog all hold, so the
        // order lookup below can't return null.
        Backend.idleUntil(() -> pay.getCurrentFragment() instanceof PaymentStatusFragment
                && backend.store().find("payments_orders", "transactionid", kit.getStringExtra("txnid")) != null
                && !Common.progressDialog.isShowing());
        assertEquals(amount, backend.store().find("payments_orders", "transactionid", kit.getStringExtra("txnid")).get("paidamount").getAsString());

        // OK sends the guest back to login, and reopening the scanner afterwards must show the
        // payment this flow saved.
        pay.findViewById(R.id.status_ok_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        ScannedBarcodeActivity again = openScanner();
        assertEquals(View.VISIBLE, again.findViewById(R.id.scan_pay_payment_hist_ll).getVisibility());
        assertEquals("FOFI2001", ((TextView) again.findViewById(R.id.user_id_value)).getText().toString());
        assertEquals(amount, ((TextView) again.findViewById(R.id.paid_amt_value)).getText().toString());
        Backend.screenshot(again, "scanpay-last-payment");
    }

    @Test
    public void singleServicePayloadOpensTheCableBillStraightAway() {
        // CAS1001's payload names a single cable service, so the bill opens without a service
        // list; the channel ids come from the decrypted payload and the user is named Guest.
        ScanAndPayMainActivity pay = scan("CAS1001");
        bill(pay);
        assertEquals("cabletv", GenericSharedPrefsUtil.getPreference(pay, "serviceKey", ""));
        assertEquals("1", GenericSharedPrefsUtil.getPreference(pay, "service_id", ""));
        assertEquals("Guest", GenericSharedPrefsUtil.getPreference(pay, "app_username", ""));
        assertEquals(Arrays.asList("101", "102", "105"), GenericSharedPrefsUtil.getArrayListOfString("channel_list", pay));
    }

    @Test
    public void payloadThatDoesNotDecryptSavesNoChannelsAndUnknownCustomerIsRefused() {
        JsonObject customer = backend.store().find("scanpay_customers", "userid", "CAS1001");
        // The id is right but the key is wrong, so decryption fails: the service list is shown
        // instead of the bill and no channel list is saved.
        ScanAndPayMainActivity pay = scan("CAS1001", "Wrong-Key-16char", customer.get("qr").toString());
        assertTrue(pay.getCurrentFragment() instanceof ScanAndPayServiceListFragment);
        assertNull(GenericSharedPrefsUtil.getArrayListOfString("channel_list", pay));

        // The key is right but no customer has this id, so no fragment is added and a toast names
        // the id.
        pay = scan("CAS9999", "Cas1001ScanKey!!", customer.get("qr").toString());
        assertNull(pay.getCurrentFragment());
        assertEquals("Invalid QR code: unknown customer CAS9999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCodeSeenInSeveralFramesOpensOneScreen() throws Exception {
        // The detector keeps its processor in a field of Detector, which the loop finds by its
        // type rather than by its name.
        Detector<Barcode> detector = ReflectionHelpers.getField(scanner, "barcodeDetector");
        Detector.Processor<Barcode> processor = null;
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                processor = ReflectionHelpers.getField(detector, field.getName());
            }
        }
        Barcode code = new Barcode();
        // The q parameter is base64 of JSON holding a source and an id; the test only counts the
        // activities started, so what source holds doesn't matter here.
        code.displayValue = "https://pay.example.com/s?q="
                + Base64.encodeToString("{\"source\":\"abc\",\"id\":\"FOFI2001\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        SparseArray<Barcode> frame = new SparseArray<>();
        frame.put(0, code);
        // Three detections of the same code stand for a code held in view across three frames.
        for (int i = 0; i < 3; i++) {
            processor.receiveDetections(new Detector.Detections<>(frame, new Frame.Metadata(), true));
        }
        Backend.idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        // The pause gives any later duplicate start time to arrive before the started activities
        // are counted.
        Thread.sleep(500);
        assertEquals(ScanAndPayMainActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the scanner opened one screen per frame.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
