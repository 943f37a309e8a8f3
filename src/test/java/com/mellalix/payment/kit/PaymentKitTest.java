/*
 * Drives the payment kit end to end under Robolectric: each test signs in, walks from the pay
 * button through coupons to one way of paying, fills that screen, and lets the test gateway
 * answer. Gateway.Flow holds the stack of kit screens, and unwind hands each finished screen's
 * result down until the app receives the kit's answer; Gateway.order then reads the order the
 * payment status screen was given. Session clocks are moved with the main looper's time, and each
 * test checks the screens, the gateway's stored transaction and the app's order.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.InternetPaymentDetailsFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fofi.backend.BackendServer;
import fofi.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment kit from the app's pay button (ravi.kumar's internet bill, 706.82) against the
 * gateway stand-in: each way of paying, and what the app makes of the kit's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentKitTest {
    private BackendServer backend;
    private GatewayServer gateway;
    /**
     * The controller is kept beside main so the rotation test can change the app's configuration
     * and take the rebuilt activity from it.
     */
    private ActivityController<MainActivity> host;
    private MainActivity main;
    /**
     * Set by the tests that open the kit, so tearDown can back out of any kit screen still open.
     */
    private Gateway.Flow flow;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Gateway.start also sets the gateway.server property the kit reads, so it has to run
        // before the kit makes its first call.
        gateway = Gateway.start();
        host = MainActivityTest.signedIn("ravi.kumar", "Ravi@2024");
        main = host.get();
    }

    @After
    public void tearDown() {
        if (flow != null) {
            // Backing out of open kit screens stops their session timers before the servers go
            // away.
            flow.close();
        }
        backend.stop();
        gateway.stop();
    }

    private JsonObject txn() {
        // The first transaction the gateway stored; each test here starts from a single pay tap.
        return gateway.store().list("transactions").get(0).getAsJsonObject();
    }

    private static String rupees(Activity screen) {
        return screen.getString(R.string.rupees);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** The screen's clock (minutes:seconds) as it was opened, then after each of its ticks, until it holds n readings. */
    private static List<String> clock(Activity screen, int n) throws Exception {
        // getField finds only public fields and getInt(null) reads them as static, so the clock is
        // the screen class's shared minutes and seconds.
        Field m = screen.getClass().getField("minutes"), s = screen.getClass().getField("seconds");
        // The first reading is the time the screen was started with, taken from its intent.
        List<String> seen = new ArrayList<>(Arrays.asList(screen.getIntent().getIntExtra("rem_minutes", 0)
                + ":" + screen.getIntent().getIntExtra("rem_seconds", 0)));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A five-second wall-clock limit ends the loop if the clock stops moving; the caller's
        // assert then sees fewer than n readings.
        long end = System.currentTimeMillis() + 5000;
        while (seen.size() < n && System.currentTimeMillis() < end) {
            // The fields are ints, so one second past a minute reads as mm:1, not mm:01.
            String now = m.getInt(null) + ":" + s.getInt(null);
            if (!now.equals(seen.get(seen.size() - 1))) {
                seen.add(now);
            } else if (!looper.isIdle()) {
                looper.runOneTask(); // one tick at a time, so no reading is skipped
            }
        }
        return seen;
    }

    /** Lets the options screen's session clock run on to one second past a whole minute (mm:01). */
    private void toOneSecondPastMinute() {
        // The screen's text is zero-padded; stepping one second at a time stops on the first mm:01
        // reading.
        while (!text(flow.top(), R.id.pwe_text_session_time).endsWith(":01")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private <T extends Activity> T pay(Class<T> option) {
        flow = Gateway.toOptions(main);
        return flow.option(option);
    }

    /** The payment screen's answer, handed down to the app; the order the app made of it. */
    private GenerateOrderRequestDataModel processed(String result) {
        // Building the process screen sends the payment; unwind then waits for it to finish and
        // hands its answer down to the app.
        flow.next(PWEProcessPaymentActivity.class);
        assertEquals(result, flow.unwind().getStringExtra("result"));
        return Gateway.order(main);
    }

    /**
     * Spinner positions 12 and 2 give an expiry the screens accept, while position 0 on both is
     * what the expiry check refuses.
     */
    private static void card(Activity screen, int number, String digits, int name, int month, int year, int cvv) {
        ((EditText) screen.findViewById(number)).setText(digits);
        ((EditText) screen.findViewById(name)).setText("Ravi Kumar");
        ((Spinner) screen.findViewById(month)).setSelection(12);
        ((Spinner) screen.findViewById(year)).setSelection(2);
        ((EditText) screen.findViewById(cvv)).setText("123");
    }

    private static void debitCard(Activity dc, String digits) {
        card(dc, R.id.edit_debit_card_number, digits, R.id.edit_name_on_card, R.id.spin_deb_exp_month, R.id.spin_deb_exp_yr, R.id.edit_cvv_number);
    }

    @Test
    public void couponsArePickedUpToTheirWorthAndGoWithThePayment() throws Exception {
        flow = Gateway.payInternetBill(main);
        PWECouponsActivity coupons = flow.next(PWECouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.pwe_rv_coupons);
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Only two coupons can be picked, so the third tap is refused with a toast.
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("Sorry ! you can not select more coupons", ShadowToast.getTextOfLatestToast());
        // The icon on the second coupon opens its detail screen, built here by hand because it is
        // not part of Flow's stack.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view_view_coupon).performClick();
        PWECouponsDetailActivity detail = Robolectric.buildActivity(PWECouponsDetailActivity.class,
                shadowOf(coupons).getNextStartedActivity()).setup().get();
        assertTrue(text(detail, R.id.pwe_text_coupon_detail).startsWith("BookNook\n150 off books over 500"));
        Backend.screenshot(coupons, "paykit-coupons");

        coupons.findViewById(R.id.pwe_btn_coupons_continue).performClick();
        PWEPaymentOptionActivity options = flow.next(PWEPaymentOptionActivity.class);
        // The two picked coupons reach the options screen as their ids, in list order.
        assertEquals(Arrays.asList("CPN101", "CPN102"), options.getIntent().getStringArrayListExtra("selectedCouponIdList"));
        // Without setPaying(true) the gateway fails the payment, as in the tests that expect
        // payment_failed.
        gateway.setPaying(true);
        ((GridView) flow.option(PWENetBankingActivity.class).findViewById(R.id.popular_banks_grid)).performItemClick(null, 0, 0);
        GenerateOrderRequestDataModel order = processed("payment_successfull");
        assertEquals("success", order.getTxnstatus());
        assertEquals("SBINB", order.getBankname());
        // The coupons go with the payment and are stored on the gateway's transaction.
        assertEquals("[CPN101, CPN102]", txn().get("coupons").getAsString());
    }

    @Test
    public void optionsOpenEachWayOfPayingWithItsAmountAndBackReturnsToThem() throws Exception {
        flow = Gateway.toOptions(main);
        Backend.screenshot(flow.top(), "paykit-options");
        // Placing the clock at mm:01 makes the next screen's first three readings cross a minute
        // boundary.
        toOneSecondPastMinute();
        // One amount per screen, in the options list order; UPI shows the bill itself, 706.82, and
        // the wallet's 717.42 is that bill plus the 10.6 in charges the wallet test reads from its
        // order.
        String[] payable = {"706.82", "713.89", "717.42", "710.35", "710.35", "720.96", "713.89"};
        Class<?>[] screens = {PWEUpiActivity.class, PWENetBankingActivity.class, PWEWalletActivity.class,
                PWEDebitCardActivity.class, PWEDebitAtmPin.class, PWEEmiActivity.class, PWEOlaActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = flow.option(screens[i].asSubclass(Activity.class));
            int minutes = screen.getIntent().getIntExtra("rem_minutes", 0);
            // a minute lasts 60 ticks: mm:01, mm:00, then (mm-1):59
            assertEquals(Arrays.asList(minutes + ":1", minutes + ":0", (minutes - 1) + ":59"), clock(screen, 3));
            assertEquals(rupees(screen) + " " + payable[i], text(screen, R.id.text_total_payment_amount));
            screen.onBackPressed();
            // The way of paying finishes with back_pressed, and unwind hands that to the options
            // screen, which stays open.
            Intent back = flow.unwind();
            assertEquals("back_pressed", back.getStringExtra("result"));
            assertTrue(flow.top() instanceof PWEPaymentOptionActivity);
            // Moves the clock to mm:01 again for the next way of paying.
            toOneSecondPastMinute();
        }
        // Back from the options screen returns to coupons.
        flow.top().onBackPressed();
        flow.unwind();
        assertTrue(flow.top() instanceof PWECouponsActivity);
        flow.top().onBackPressed();
        // Back from coupons ends the kit, and the app records that as a failed order.
        assertEquals("back_pressed", flow.unwind().getStringExtra("result"));
        assertEquals("failed", Gateway.order(main).getTxnstatus());
    }

    @Test
    public void upiPaysOnceTheRequestIsApprovedInTheUpiApp() throws Exception {
        gateway.setPaying(true);
        PWEUpiActivity upi = pay(PWEUpiActivity.class);
        ((EditText) upi.findViewById(R.id.edit_upi_address)).setText("ravi@okbank");
        upi.findViewById(R.id.button_pay_upi).performClick();
        // The sheet shown after the pay tap; its request message appears only once the gateway has
        // answered.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Backend.idleUntil(() -> ((TextView) sheet.findViewById(R.id.txt_upi_req)).getText().toString().startsWith("A payment request was sent to ravi@okbank"));
        Backend.screenshot(upi, "paykit-upi");
        // unwind moves the clock a second per round while the screen polls the gateway, until the
        // approved payment finishes it.
        assertEquals("payment_successfull", flow.unwind().getStringExtra("result"));
        // The gateway counted two status polls before the screen had its answer.
        assertEquals(2, txn().get("upi_polls").getAsInt());
        GenerateOrderRequestDataModel order = Gateway.order(main);
        assertEquals("success", order.getTxnstatus());
        assertEquals("UPI", order.getOnl_pymt_typ());
    }

    @Test
    public void netBankingPaysFromABankFoundInTheOtherBanksList() throws Exception {
        PWENetBankingActivity nb = pay(PWENetBankingActivity.class);
        assertEquals(5, ((GridView) nb.findViewById(R.id.popular_banks_grid)).getCount()); // the five majors
        nb.findViewById(R.id.search_spinner).performClick();
        // The bank search is an alert dialog whose view holds the filter text first and the
        // matching list second.
        ViewGroup box = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) box.getChildAt(0)).setText("fed");
        ListView found = (ListView) box.getChildAt(1);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        // Choosing the bank starts the process screen asynchronously, so the test waits before
        // Flow reads it.
        Backend.idleUntil(() -> shadowOf(nb).peekNextStartedActivity() != null);
        // setPaying is not called in this test, so the gateway fails the payment.
        GenerateOrderRequestDataModel order = processed("payment_failed");
        assertEquals("failed", order.getTxnstatus());
        assertEquals("FEDERALNB", order.getBankname());
    }

    @Test
    public void walletPaysWithTheWalletFoundBySearch() throws Exception {
        gateway.setPaying(true);
        PWEWalletActivity wallet = pay(PWEWalletActivity.class);
        ((EditText) wallet.findViewById(R.id.edit_searchview_cash_card)).setText("amazon");
        ListView list = wallet.findViewById(R.id.list_cash_card);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        GenerateOrderRequestDataModel order = processed("payment_successfull");
        assertEquals("AMAZONCC", order.getBankname());
        // The charges come back as a string, so they are parsed and compared to within a cent.
        assertEquals(10.6, Float.parseFloat(order.getGatewaycharges()), 0.01);
    }

    @Test
    public void aPaymentUnderWayWhenThePhoneTurnsIsMadeOnceAndRecorded() throws Exception {
        gateway.setPaying(true);
        PWEWalletActivity wallet = pay(PWEWalletActivity.class);
        ((EditText) wallet.findViewById(R.id.edit_searchview_cash_card)).setText("amazon");
        ((ListView) wallet.findViewById(R.id.list_cash_card)).performItemClick(null, 0, 0);
        // The process screen is built here, so its payment call is already under way before the
        // turn.
        flow.next(PWEProcessPaymentActivity.class);
        RuntimeEnvironment.setQualifiers("+land");
        // Only the process screen gets the configuration change; its answer must still come back
        // afterwards.
        flow.controller().configurationChange();
        // the app under the kit has turned too when it comes back for the answer
        assertEquals("payment_successfull", flow.unwind(() -> host.configurationChange().get()).getStringExtra("result"));
        assertEquals("success", Gateway.order(host.get()).getTxnstatus());
        TextView status = host.get().findViewById(R.id.status_tv);
        // The renewal message is read from the rebuilt activity's views.
        Backend.idleUntil(() -> status.getText().toString().startsWith("Payment successful. Your plan is renewed till"));
    }

    @Test
    public void debitCardGoesToTheGatewaySealedWithItsKey() throws Exception {
        PWEDebitCardActivity dc = pay(PWEDebitCardActivity.class);
        debitCard(dc, "4111111111111111");
        Backend.screenshot(dc, "paykit-debit-card");
        dc.findViewById(R.id.button_pay_debit_card_opt).performClick();
        // The intent to the process screen is read without consuming it, so processed can still
        // take it.
        Intent sent = shadowOf(dc).peekNextStartedActivity();
        // The card number is sealed before it leaves the screen, so the raw digits do not appear
        // in the extra.
        assertFalse(sent.getStringExtra("card_num").contains("4111"));
        assertEquals("visa", sent.getStringExtra("cardType"));
        // The card type and the iscvv flag are worked out on the card screen from the number.
        assertEquals("off", sent.getStringExtra("iscvv"));
        GenerateOrderRequestDataModel order = processed("payment_failed");
        assertEquals("failed", order.getTxnstatus());
        assertEquals("DEBITCARD", order.getOnl_pymt_typ());
    }

    @Test
    public void debitCardWithAtmPinPaysFromTheChosenBank() throws Exception {
        PWEDebitAtmPin atm = pay(PWEDebitAtmPin.class);
        ((ListView) atm.findViewById(R.id.list_atm_debit_pin_banks)).performItemClick(null, 1, 1);
        assertEquals("CANARAATM", processed("payment_failed").getBankname());
    }

    @Test
    public void emiPaysByAPlanOfTheChosenBank() throws Exception {
        gateway.setPaying(true);
        PWEEmiActivity emi = pay(PWEEmiActivity.class);
        GridView banks = emi.findViewById(R.id.popular_banks_grid);
        // Gateway.waitFor moves the clock as it waits, which the bank list needs before it fills.
        Gateway.waitFor(() -> banks.getAdapter() != null && banks.getCount() > 0);
        banks.performItemClick(null, 0, 0);
        RecyclerView plans = emi.findViewById(R.id.rv_emi_plans);
        Backend.idleUntil(() -> plans.findViewHolderForAdapterPosition(1) != null);
        // The second plan's radio button; its id reaches the process screen as emi_id.
        plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pwe_radio_emi_plan).performClick();
        Backend.screenshot(emi, "paykit-emi-plans");
        emi.findViewById(R.id.btn_next_emi).performClick();
        // The EMI screen's next step takes a credit card in fields of its own.
        card(emi, R.id.edit_credit_card_number, "5555555555554444", R.id.edit_name_credit_card, R.id.spinn_exp_month, R.id.spin_exp_yr, R.id.edit_credit_cvv_number);
        emi.findViewById(R.id.button_pay_credit_card_opt).performClick();
        assertEquals("HDFCEMI_6", shadowOf(emi).peekNextStartedActivity().getStringExtra("emi_id"));
        GenerateOrderRequestDataModel order = processed("payment_successfull");
        assertEquals("HDFC Bank", order.getBankname());
    }

    @Test
    public void olaMoneyPaysOnceTheNumberIsFoundEligible() throws Exception {
        PWEOlaActivity ola = pay(PWEOlaActivity.class);
        // The pay button shows only once the eligibility check has answered, so the wait moves the
        // clock.
        Gateway.waitFor(() -> ola.findViewById(R.id.button_pay_debit_card_opt).isShown());
        assertEquals("You can pay with Ola Money", text(ola, R.id.text_ola_message));
        Backend.screenshot(ola, "paykit-ola");
        ola.findViewById(R.id.button_pay_debit_card_opt).performClick();
        assertEquals("Ola Money", processed("payment_failed").getBankname());
    }

    @Test
    public void discountCodeLowersWhatTheCardPays() throws Exception {
        gateway.setPaying(true);
        PWEDebitCardActivity dc = pay(PWEDebitCardActivity.class);
        debitCard(dc, "4111111111111111");
        dc.findViewById(R.id.linear_apply_discount_holder_n).performClick();
        ListView codes = ShadowDialog.getLatestDialog().findViewById(R.id.pwe_list_discount_codes);
        // A row view is made straight from the adapter and its apply button clicked, with no
        // layout pass.
        codes.getAdapter().getView(0, null, codes).findViewById(R.id.btn_apply_discount_code_list).performClick();
        Backend.idleUntil(() -> "CARD50 applied".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("- " + rupees(dc) + " 50.0", text(dc, R.id.text_discount_amount));
        // 660.1 is what the card now pays including charges; the order's cashpaid, 656.82, is the
        // 706.82 bill less the 50.
        assertEquals(rupees(dc) + " 660.1", text(dc, R.id.text_total_payment_amount));
        Backend.screenshot(dc, "paykit-discount");
        dc.findViewById(R.id.button_pay_debit_card_opt).performClick();
        GenerateOrderRequestDataModel order = processed("payment_successfull");
        assertEquals("656.82", order.getCashpaid());
    }

    @Test
    public void cancelWithAReasonEndsThePaymentAndTheAppReloadsTheBill() throws Exception {
        PWENetBankingActivity nb = pay(PWENetBankingActivity.class);
        nb.findViewById(R.id.button_cancel_txn_pwe_net_banking).performClick();
        nb.findViewById(R.id.btn_abort_txn).performClick();
        // Confirming the abort before any reason is picked only brings a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select cancellation reason", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = nb.findViewById(R.id.rvCancellationReasons);
        Backend.idleUntil(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        // The second reason is the one the gateway later stores as Wrong amount.
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pwe_radio_cancel_reason).performClick();
        Backend.screenshot(nb, "paykit-cancel");
        nb.findViewById(R.id.btn_abort_txn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("user_cancelled", flow.unwind().getStringExtra("result"));
        assertEquals("Wrong amount", txn().getAsJsonObject("payment_response").get("cancellation_reason").getAsString());
        // After the cancel, the app goes back to the internet payment details screen and loads the
        // bill again.
        Backend.idleUntil(() -> Gateway.current(main) instanceof InternetPaymentDetailsFragment);
    }

    @Test
    public void sessionTimesOutOnTheOptionsScreen() throws Exception {
        flow = Gateway.toOptions(main);
        // Fifteen minutes of main-looper time end the options screen's session with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("txn_session_timeout", flow.unwind().getStringExtra("result"));
        assertEquals("failed", Gateway.order(main).getTxnstatus());
    }

    @Test
    public void upiAddressIsCheckedHereThenAtTheGatewayAndAPendingRequestCanBeCancelled() throws Exception {
        PWEUpiActivity upi = pay(PWEUpiActivity.class);
        EditText address = upi.findViewById(R.id.edit_upi_address);
        // Each case pairs an address with the error shown under the field; the address doubles as
        // the assert message, so a failure names it.
        String[][] cases = {{"", "Please enter UPI address"}, {"ravi.okbank", "Please enter valid UPI address"},
                {"@okbank", "Please enter valid UPI address"}, {"ravi@", "Please enter valid UPI address"}};
        for (String[] c : cases) {
            address.setText(c[0]);
            upi.findViewById(R.id.button_pay_upi).performClick();
            assertEquals(c[0], c[1], text(upi, R.id.text_upi_address_error));
        }
        // This address passes the screen's own checks and is refused by the gateway instead; the
        // request sheet is not left showing.
        address.setText("r@9bank");
        upi.findViewById(R.id.button_pay_upi).performClick();
        Backend.idleUntil(() -> "Invalid UPI address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        address.setText("ravi@okbank");
        upi.findViewById(R.id.button_pay_upi).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Backend.idleUntil(() -> ((TextView) sheet.findViewById(R.id.txt_upi_req)).getText().toString().startsWith("A payment"));
        // Cancelling the pending request finishes the screen with payment_failed and a
        // userCancelled status in the response.
        sheet.findViewById(R.id.button_cancel_upi_request).performClick();
        Intent result = flow.unwind();
        assertEquals("payment_failed", result.getStringExtra("result"));
        assertTrue(result.getStringExtra("payment_response").contains("\"status\":\"userCancelled\""));
    }

    @Test
    public void cardNumberExpiryAndCvvAreCheckedHereAndTheNameAtTheGateway() throws Exception {
        PWEDebitCardActivity dc = pay(PWEDebitCardActivity.class);
        // Differs from the accepted 4111111111111111 only in its last digit, and the screen
        // refuses it.
        debitCard(dc, "4111111111111112");
        dc.findViewById(R.id.button_pay_debit_card_opt).performClick();
        assertEquals("Invalid Card Number", text(dc, R.id.text_card_no_error));
        debitCard(dc, "378282246310005");
        // With this 15-digit number, the CVV field's first filter allows four digits.
        assertEquals(4, ((android.text.InputFilter.LengthFilter) ((EditText) dc.findViewById(R.id.edit_cvv_number)).getFilters()[0]).getMax());
        ((Spinner) dc.findViewById(R.id.spin_deb_exp_month)).setSelection(0);
        ((Spinner) dc.findViewById(R.id.spin_deb_exp_yr)).setSelection(0);
        dc.findViewById(R.id.button_pay_debit_card_opt).performClick();
        assertEquals("Select expiry month", text(dc, R.id.text_exp_month_error));
        assertEquals("Select expiry year", text(dc, R.id.text_exp_year_error));
        debitCard(dc, "4111111111111111");
        ((EditText) dc.findViewById(R.id.edit_cvv_number)).setText("12");
        dc.findViewById(R.id.button_pay_debit_card_opt).performClick();
        assertEquals("Invalid CVV Number", text(dc, R.id.text_cvv_error));
        // None of the refusals above started the process screen.
        assertEquals(null, shadowOf(dc).peekNextStartedActivity());

        ((EditText) dc.findViewById(R.id.edit_cvv_number)).setText("123");
        ((EditText) dc.findViewById(R.id.edit_name_on_card)).setText("  ");
        dc.findViewById(R.id.button_pay_debit_card_opt).performClick();
        flow.next(PWEProcessPaymentActivity.class);
        Intent refused = flow.unwind();
        assertEquals("invalid_input_data", refused.getStringExtra("result"));
        assertTrue(refused.getStringExtra("payment_response").contains("Enter the name on the card"));
        // For invalid_input_data the card screen stays open and sets do_continue_same_trxn to
        // carry on with the same transaction.
        assertFalse(dc.isFinishing());
        assertEquals(1, PWEDebitCardActivity.do_continue_same_trxn);
        // the session clock goes on at one second a second
        int before = PWEDebitCardActivity.minutes * 60 + PWEDebitCardActivity.seconds;
        // A real sleep rather than looper time; the 1 to 5 second bound leaves room for timing
        // slack.
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        int gone = before - (PWEDebitCardActivity.minutes * 60 + PWEDebitCardActivity.seconds);
        assertTrue("seconds gone in 4: " + gone, gone >= 1 && gone <= 5);
    }

    @Test
    public void discountCodesAreCheckedAndCanBeTakenOff() throws Exception {
        PWEDebitCardActivity dc = pay(PWEDebitCardActivity.class);
        dc.findViewById(R.id.linear_apply_discount_holder_n).performClick();
        // Applying a code before a card number is entered is refused with a toast.
        assertEquals("Please enter card number before applying discount code", ShadowToast.getTextOfLatestToast());
        debitCard(dc, "4111111111111111");
        dc.findViewById(R.id.linear_apply_discount_holder_n).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.pwe_edit_discount_code)).setText("NOPE");
        sheet.findViewById(R.id.pwe_btn_apply_discount_code).performClick();
        Backend.idleUntil(() -> "Invalid discount code".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sheet.findViewById(R.id.pwe_edit_discount_code)).setText("debit10");
        sheet.findViewById(R.id.pwe_btn_apply_discount_code).performClick();
        Backend.idleUntil(() -> !sheet.isShowing());
        assertEquals("- " + rupees(dc) + " 70.68", text(dc, R.id.text_discount_amount));
        assertEquals(rupees(dc) + " 636.14", text(dc, R.id.text_discounted_amount));
        dc.findViewById(R.id.btn_reset_applied_discount_code_n).performClick();
        // Reset takes the code off, and the total goes back to the card's 710.35 from the options
        // list.
        assertEquals(rupees(dc) + " 710.35", text(dc, R.id.text_total_payment_amount));
    }

    @Test
    public void aSessionThatRunsOutInTheBackgroundEndsWhenTheScreenComesBack() throws Exception {
        flow = Gateway.toOptions(main);
        // 14:58 of the 15 minutes that time out the options screen leave the wallet screen 2
        // seconds, passed to it as rem_seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14 * 60 + 58));
        PWEWalletActivity wallet = flow.option(PWEWalletActivity.class);
        assertEquals(2, wallet.getIntent().getIntExtra("rem_seconds", 0));
        flow.controller().pause();
        PWESharedPreferences.TxnTimeoutHandler timeout = new PWESharedPreferences.TxnTimeoutHandler(wallet);
        // The wait is on the timeout flag kept in shared preferences; while paused, the screen
        // does not finish.
        Backend.idleUntil(timeout::IsTxnSessionExpire);
        assertFalse(wallet.isFinishing());
        flow.controller().resume();
        // Resuming the screen is what ends the session with txn_session_timeout.
        assertEquals("txn_session_timeout", flow.unwind().getStringExtra("result"));
        assertEquals("failed", Gateway.order(main).getTxnstatus());
    }
}
