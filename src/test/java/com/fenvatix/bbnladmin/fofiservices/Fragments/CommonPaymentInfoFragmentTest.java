/*
 * Runs each payment case from sign-in to the status screen, with PayFlow signing in, opening the
 * bill, reading the intent aimed at the payment kit and delivering a chosen kit result. Each test
 * waits for the computed total and taps pay now, then checks the kit's extras, the transaction and
 * order records the backend stored, and what the status screen offers next. The cases are a
 * success, a failed payment with its retry, a cancel that releases the transaction id, a bill too
 * small to send, and a refused paid answer retried up to its limit.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xw.repo.BubbleSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fofi.backend.BackendServer;
import fofi.backend.Store;

/** Paying a FOFI, OTT, voice or multi-service bill: the bill, the kit's hand-off and each answer it brings back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonPaymentInfoFragmentTest {
    /**
     * A new server for each test; some tests change its seeded records before signing in.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The status checks below show a transaction going from open to paid, failed or released,
     * while an order exists only once a result has been recorded.
     */
    private JsonObject transaction(String id) {
        return backend.store().find("payments_transactions", "transactionid", id);
    }

    private JsonObject order(String transactionId) {
        return backend.store().find("payments_orders", "transactionid", transactionId);
    }

    @Test
    public void paysAFofiBill() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "2", "FOFI2001");
        CommonPaymentInfoFragment pay = PayFlow.pay(main, "FOFI Box", "FOFI2001", CommonPaymentInfoFragment.class);
        // FOFI Basic 3 Months 447.00, less the 10.00 discount, plus 9% CGST and 9% SGST
        Backend.idleUntil(() -> PayFlow.text(pay, R.id.cpi_total_amt_value).equals("₹515.66"));
        // 447.00 less 10.00 is 437.00; 9% of that is 39.33 for each tax, and 437.00 + 39.33 +
        // 39.33 = 515.66.
        assertEquals("₹39.33", PayFlow.text(pay, R.id.cpi_cgst_value));
        Backend.screenshot(main, "pay-fofi");
        pay.getView().findViewById(R.id.pay_now).performClick();

        Intent kit = PayFlow.kit(main);
        // A delta of zero is used because the float must match 515.66 exactly.
        assertEquals(515.66f, kit.getFloatExtra("amount", 0), 0);
        assertEquals("FOFIEBKEY01", kit.getStringExtra("key"));
        assertEquals("FOFI2001", kit.getStringExtra("udf2"));
        assertEquals("OP501", kit.getStringExtra("udf4"));
        // udf5 is base64-encoded JSON naming the box and the plan being paid for.
        JsonObject udf5 = JsonParser.parseString(new String(Base64.decode(kit.getStringExtra("udf5"), Base64.NO_WRAP))).getAsJsonObject();
        assertEquals("FOFIBOX-7001", udf5.get("fofiboxid").getAsString());
        assertEquals("21", udf5.get("planid").getAsString());
        String txnid = kit.getStringExtra("txnid");
        // Once the kit has been started, the transaction stays open until a result comes back.
        assertEquals("open", Store.text(transaction(txnid), "status"));

        PayFlow.answer(main, kit, "payment_successfull", "success", 0);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        Backend.idleUntil(() -> PayFlow.text(status, R.id.status_tv).startsWith("Payment successful. Your order number is ORD"));
        Backend.screenshot(main, "pay-fofi-status");
        JsonObject order = order(txnid);
        assertEquals("success", Store.text(order, "txnstatus"));
        assertEquals("515.66", Store.text(order, "paidamount"));
        // The gateway and bank references are copied from the kit's answer into the order.
        assertEquals("E77", Store.text(order, "gatewaytxnid"));
        assertEquals("BRN77", Store.text(order, "banktxnid"));
        assertEquals("paid", Store.text(transaction(txnid), "status"));
        // After a success, OK leads to the screen for linking accounts.
        status.getView().findViewById(R.id.status_ok_btn).performClick();
        ServiceFlow.waitFor(main, LinkCableAccounts_Fragment.class);
    }

    @Test
    public void anOttBillIsForTheDaysChosenAndAFailedPaymentIsRecordedAndRetried() throws Exception {
        // OTT3001's mobile number is confirmed for OTT, so its home page opens straight away
        backend.store().find("service_accounts", "userid", "OTT3001").addProperty("is_ott_subscribed", "yes");
        MainActivity main = PayFlow.signIn(backend, "3", "OTT3001");
        CommonPaymentInfoFragment pay = PayFlow.pay(main, "OTT", "OTT3001", CommonPaymentInfoFragment.class);
        // Renew carries the last subscription (Basic FTA Pack, channels 106 and 110) with the
        // OTT Family Pack: 348.00 for the longest extension (30 days) first, plus 18% GST
        Backend.idleUntil(() -> PayFlow.text(pay, R.id.cpi_total_amt_value).equals("₹410.64"));
        // 348.00 plus 18% GST of 62.64 gives the 410.64 shown.
        pay.getView().findViewById(R.id.seekbar_icon).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        ((BubbleSeekBar) days.findViewById(R.id.seekBar)).setProgress(15f);
        assertEquals("15 day(s)", PayFlow.text(days, R.id.extension_days_selected));
        days.findViewById(R.id.bottomLayout).performClick();
        // Fifteen of the thirty days halves the total: 410.64 / 2 = 205.32.
        Backend.idleUntil(() -> PayFlow.text(pay, R.id.cpi_total_amt_value).equals("₹205.32"));
        pay.getView().findViewById(R.id.pay_now).performClick();

        Intent kit = PayFlow.kit(main);
        PayFlow.answer(main, kit, "payment_failed", "failure", 0);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        Backend.idleUntil(() -> PayFlow.text(status, R.id.status_tv).startsWith("Payment failed."));
        JsonObject order = order(kit.getStringExtra("txnid"));
        assertEquals("failed", Store.text(order, "txnstatus"));
        // The failed order still records the 15 days chosen, and 0.00 as paid.
        assertEquals("15", Store.text(order, "cblextenperiod"));
        assertEquals("0.00", Store.text(order, "paidamount"));
        assertEquals("failed", Store.text(transaction(kit.getStringExtra("txnid")), "status"));

        status.getView().findViewById(R.id.status_ok_btn).performClick();
        CommonPaymentInfoFragment retry = ServiceFlow.waitFor(main, CommonPaymentInfoFragment.class);
        // the retry bills the picker's selections, none here: the plan alone
        Backend.idleUntil(() -> PayFlow.text(retry, R.id.cpi_total_amt_value).equals("₹234.82"));
        retry.getView().findViewById(R.id.pay_now).performClick();
        // A retry must get a new transaction id rather than reuse the failed one.
        assertNotEquals(kit.getStringExtra("txnid"), PayFlow.kit(main).getStringExtra("txnid"));
    }

    @Test
    public void aCancelReleasesTheTransactionId() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "11", "MULTI6001");
        CommonPaymentInfoFragment pay = PayFlow.pay(main, "Multi Service", "MULTI6001", CommonPaymentInfoFragment.class);
        // Triple Play 999.00 and 20.00 other charges, plus 18% GST
        Backend.idleUntil(() -> PayFlow.text(pay, R.id.cpi_total_amt_value).equals("₹1202.42"));
        pay.getView().findViewById(R.id.pay_now).performClick();
        Intent kit = PayFlow.kit(main);
        // This key differs from the one the FOFI bill sends, so the key follows the service being
        // paid.
        assertEquals("YOUR_MELLALIX_KEY", kit.getStringExtra("key"));
        String txnid = kit.getStringExtra("txnid");

        // a kit screen's cancel
        PayFlow.answer(main, kit, "user_cancelled", null, 0);
        // A cancel marks the id released and stores no order.
        Backend.idleUntil(() -> "released".equals(Store.text(transaction(txnid), "status")));
        assertNull(order(txnid));
        // the screen asks for the bill again: a new transaction id, shown once its progress dialog closes
        Backend.idleUntil(() -> backend.store().find("payments_transactions", "status", "open") != null
                && !Common.progressDialog.isShowing());
        pay.getView().findViewById(R.id.pay_now).performClick();
        assertNotEquals(txnid, PayFlow.kit(main).getStringExtra("txnid"));
    }

    @Test
    public void aBillUnderOneRupeeIsNotSentToTheKit() throws Exception {
        // A discount equal to the 447.00 plan price leaves nothing to tax, so the total is ₹0.00.
        backend.store().find("payments_accounts", "userid", "FOFI2001").addProperty("discount_amt", "447.00");
        MainActivity main = PayFlow.signIn(backend, "2", "FOFI2001");
        CommonPaymentInfoFragment pay = PayFlow.pay(main, "FOFI Box", "FOFI2001", CommonPaymentInfoFragment.class);
        Backend.idleUntil(() -> PayFlow.text(pay, R.id.cpi_total_amt_value).equals("₹0.00"));
        pay.getView().findViewById(R.id.pay_now).performClick();
        // The one-rupee check runs before the kit is started, so no activity starts.
        assertEquals("Amount should be greater than 1.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPaidAnswerTheServerRefusesIsTriedTwiceMoreThenLeftToSupport() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "4", "VOIP4001");
        CommonPaymentInfoFragment pay = PayFlow.pay(main, "Voice Call", "VOIP4001", CommonPaymentInfoFragment.class);
        // Unlimited Local Calls 149.00 plus 18% GST, and the 25.00 still owed
        Backend.idleUntil(() -> PayFlow.text(pay, R.id.cpi_total_amt_value).equals("₹200.82"));
        pay.getView().findViewById(R.id.pay_now).performClick();
        Intent kit = PayFlow.kit(main);
        // "paid", but the gateway's own answer says the payment failed
        PayFlow.answer(main, kit, "payment_successfull", "failure", 0);
        PaymentStatusFragment status = ServiceFlow.waitFor(main, PaymentStatusFragment.class);
        // Each of the three rounds shows Try again; the first two are clicked inside the loop, and
        // the third is clicked after it.
        for (int attempt = 0; attempt < 3; attempt++) {
            Backend.idleUntil(() -> PayFlow.text(status, R.id.status_ok_btn).equals("Try again"));
            assertEquals("The gateway's answer is not a payment of this bill", PayFlow.text(status, R.id.status_tv));
            if (attempt < 2) {
                status.getView().findViewById(R.id.status_ok_btn).performClick();
            }
        }
        // The click after the third refusal gives up and points the user to customer support.
        status.getView().findViewById(R.id.status_ok_btn).performClick();
        assertTrue(PayFlow.text(status, R.id.status_tv).contains("Please contact our customer support"));
        // Nothing was recorded: there is no order and the transaction is still open.
        assertNull(order(kit.getStringExtra("txnid")));
        assertEquals("open", Store.text(transaction(kit.getStringExtra("txnid")), "status"));
    }
}
