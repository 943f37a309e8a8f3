/*
 * Runs the checkout screen for one payment mode: it loads merchant settings and amounts, starts a
 * per-second session countdown with a progress bar, and asks the server whether the customer may
 * pay this way, showing the pay button only when the answer is yes. Paying hands the remaining
 * time to PWEProcessPaymentActivity and then either forwards its result or, on invalid input,
 * resumes the countdown. Cancelling can require a reason and sends a cancel request, with a retry
 * dialog after a failure. Static minutes, seconds and progress carry the countdown between timer
 * ticks and screens.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clientRequestsApi.RetroAPI;

import com.google.android.material.snackbar.Snackbar;

import datamodels.CancellationReasonModel;
import datamodels.DiscountCodeDataModel;
import datamodels.StaticDataModel;

import helper.PWEDiscountCodeHelper;
import helper.PayAmountHelper;
import helper.ToStringConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import listeners.CancelReasonListener;
import listeners.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * All clicks are handled by onClick, which dispatches on the clicked view's id; every click
 * listener set in initViews points to this activity.
 */
public class PWEOlaActivity extends AppCompatActivity implements View.OnClickListener {

    Button buttonPayOla;
    /**
     * Set to true once the user confirms cancellation in showUserCancelDialog and the reason is
     * valid.
     */
    boolean cancelTransaction = false;

    private ArrayList<String> selectedCouponIdList;
    /**
     * Created on the main thread along with the activity, so Runnables posted from the session
     * Timer's background thread run on the UI thread and can touch the menu and views.
     */
    final Handler handler = new Handler();
    /**
     * The session countdown and the progress bar each run on their own Timer. A cancelled Timer
     * cannot take new tasks, which is why onActivityResult replaces both before restarting.
     */
    Timer timerSession = new Timer();
    Timer progressTimer = new Timer();
    final Handler progresshandler = new Handler();
    /**
     * Static, so the remaining time and bar position are shared by every instance and outlive the
     * activity. onCreate loads them from the "rem_minutes", "rem_seconds" and "current_progress"
     * extras, and processPayment sends them on.
     */
    public static int minutes, seconds, progress;
    /**
     * The *_to_back values are the snapshot stopTimer takes before zeroing the live countdown, and
     * setCancelResult returns them. do_continue_same_trxn becomes 1 once a payment attempt came
     * back with invalid input, and is reported to the caller as "continue_same_txn".
     */
    public static int minutes_to_back, seconds_to_back, progress_to_back, do_continue_same_trxn;
    /**
     * Incremented each time the countdown borrows a minute.
     */
    public int count;
    public String access_key = null;
    public String paymentoption = "olaview";
    public String selected_coupon = "";
    public String userAgent = "", device = "";
    public int ismobile = 1;
    private ProgressDialog progressDialog;
    /**
     * While this is 1, each tick writes the remaining time to the menu. stopTimer sets it to 0, so
     * a stopped countdown no longer updates the title or triggers the timeout path.
     */
    public int remaining_time_update_flag = 1;
    /**
     * cancel_rsn_en_flag mirrors whether cancellation reasons are required and is set in
     * configureCancellationReason. create_options_menu_flag becomes 1 once the options menu
     * exists; every access to pwe_pay_opt_menu checks it because the timer may tick before the
     * menu is created.
     */
    private int cancel_rsn_en_flag, create_options_menu_flag = 0;
    private Menu pwe_pay_opt_menu;
    private List<CancellationReasonModel> crList = new ArrayList<>();
    private CancellationReasonAdapter cancellation_reason_adapter;
    /**
     * Static and reset to "" in onCreate. It holds the reason sent with the cancel request: either
     * the selected list entry or the typed text read by validateCancellation.
     */
    private static String cancellation_reason = "";
    /**
     * Sent as the status field of the cancel request; set to 1 when the user confirms
     * cancellation.
     */
    private static int status_cancel;
    /**
     * Counts failed cancel requests. retryCancelRequest acts on the values 1 and 2 and resets the
     * count to 0 at 2; onCreate also resets it.
     */
    public static int retry_cancel_count = 0;

    public String discount_code = "",txn_id="",mode_selected = "ola";
    public String mode_selected_for_discount = "olaview",bin_number="",bank_wallet_name="";
    public boolean is_discount_enabled = false;
    /**
     * The codes available for this mode, loaded in onCreate. An empty list makes
     * validateCardNumber refuse to open the coupon sheet.
     */
    private ArrayList<DiscountCodeDataModel> discount_list = new ArrayList<>();

    /**
     * True while the last entry, the free-text "Any other reason", is selected.
     */
    private boolean is_other_reason_flag;
    private LinearLayoutManager layoutManager_c_rasons;
    TimerTask mTimerTask;
    TimerTask progressTimerTask;
    private TextView tv_initial_amount_to_pay;
    private Button buttonContinue, buttonAbort;
    public Button buttonUserCancell;
    private TextView tv_ola_eligibility_message,tvOlaMobileMessage,
            tv_ola_eligibility_details,tv_conv_fee_header, tv_total_amount_payable;
    public TextView tv_internet_label;
    private ImageView ivRefresh;
    private PWEDiscountCodeHelper discountCodeHelper;
    private EditText editOtherCancelReason;
    public ProgressBar txnSessionProgress;
    LinearLayout linearCancellationReason, linearMainViewHolder, linearLayoutcertificateHolder, linearOtherReasonHolder
            ,linearLayoutRoot;
    private LinearLayout linear_test_env_notif_holder;
    private RecyclerView recyclerView_cancellationReason;
    public PayAmountHelper pamtHelper;
    public MerchentPaymentInfoHandler payinfoHandler;
    public LinearLayout linearDiscountCodeHolder,linearApplyDiscountCodeHolder
            ,linearAppliedDiscountCodeHolder
            ,linearDiscountedAmountHolder
            ,linearConvFeeWithDiscountHolder;

    public TextView tvAvailableCodesCount,tvAmtPayablelabel,tvAppliedDiscountCode
            , tvAppliedDiscountType
            ,tvDiscountAmount
            ,tvDiscountedAmount
            ,tvConvFeeWithDiscount;
    public ImageView ivShowDiscountCodePopup, buttonResetAppliedDiscount;
    public View viewDiscountDivider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwe_olamoney);

        payinfoHandler = new MerchentPaymentInfoHandler(this);
        // The access key identifies the transaction in the eligibility check and the cancel
        // request, and is passed on to the payment activity.
        access_key = payinfoHandler.getMerchantAccessKey();

        pamtHelper = new PayAmountHelper(this);
        mode_selected = "ola";
        paymentoption = "olaview";
        open_payment_option = true;
        discountCodeHelper = new PWEDiscountCodeHelper(this,mode_selected_for_discount,mode_selected);
        is_discount_enabled = false;
        // Clears any applied-coupon flag left by an earlier screen before the discount list and
        // amounts are read.
        pamtHelper.resetAppliedCouponFlag(false, "", "", "");
        discount_list = discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);

        // The base URL must be set before initViews and checkOlaEligibility run, because the
        // eligibility request is built from it. It ends in "/", which Retrofit requires for a base
        // URL that has a path.
        if(payinfoHandler.getPaymentMode().equals("test")){
            EndPointUrl = StaticDataModel.REST_BASE_URL_TEST+"/webservice/";
        }else{
            EndPointUrl = StaticDataModel.REST_BASE_URL+"/webservice/";
        }

        // These counters and flags are reset on every creation; the static retry_cancel_count and
        // do_continue_same_trxn would otherwise keep values from an earlier instance.
        retry_cancel_count = 0;
        do_continue_same_trxn = 0;
        create_options_menu_flag = 0;
        remaining_time_update_flag = 1;

        Intent i = getIntent();
        // The countdown resumes from the caller's values. Without these extras it starts at 0:00
        // with an empty bar.
        selectedCouponIdList = i.getStringArrayListExtra("selectedCouponIdList");
        minutes = i.getIntExtra("rem_minutes", 0);
        seconds = i.getIntExtra("rem_seconds", 0);
        progress = i.getIntExtra("current_progress", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any exception while reading the merchant name falls back to the default title.
        try {
            if (payinfoHandler.getMerchantName().isEmpty() || payinfoHandler.getMerchantName().equals("") ||
                    payinfoHandler.getMerchantName() == null) {
                getSupportActionBar().setTitle("Pay with mellalix");
            } else {
                getSupportActionBar().setTitle(payinfoHandler.getMerchantName());
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with mellalix");
        }
        StaticDataModel.IS_APP_MINIMIZE = 0;

        cancellation_reason = "";
        // The order matters. initViews creates the progress dialog used by checkOlaEligibility and
        // the RecyclerView used by configureCancellationReason, and it also starts the timers.
        initViews();
        checkOlaEligibility();
        configureCancellationReason();
        NoInternetAnimation();
    }

    /**
     * Builds the reason list from a stored string shaped like a JSON array of strings: brackets
     * and quotes are stripped and the rest is split on commas. For ["Too slow","Changed mind"]
     * this gives entries 0 and 1, and "Any other reason" is appended last with id 2. A reason that
     * contains a comma is split in two, and an empty stored string gives one empty entry.
     */
    private void configureCancellationReason(){
        int is_cancelable_reason_enabled = payinfoHandler.getIsCReasonEabled();
        if (is_cancelable_reason_enabled == 1) {
            cancel_rsn_en_flag = 1;
            String reason = payinfoHandler.getCancelReasons();
            reason = reason.replace("[", "");
            reason = reason.replace("]", "");
            reason = reason.replace("\"", "");
            String[] array = reason.split(",");
            crList = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                crList.add(new CancellationReasonModel(i, array[i], false));
            }
            crList.add(new CancellationReasonModel(array.length, "Any other reason", false));
            initCancelReasonAdapter();
        } else {
            cancel_rsn_en_flag = 0;
        }
    }

    /**
     * The adapter's listener keeps exactly one reason selected and switches the free-text box on
     * or off depending on the choice.
     */
    private void initCancelReasonAdapter() {
        cancellation_reason_adapter = new CancellationReasonAdapter(crList, getApplicationContext(), this);
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);

        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel crm, boolean flag, int adapterpostion) {
                // Clears the flag on every other entry so only the tapped row stays marked, then
                // redraws the whole list.
                for (int i = 0; i < crList.size(); i++) {
                    if (i == adapterpostion) {
                        crList.get(i).setSelected_flag(true);
                    } else {
                        crList.get(i).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();
                // The last position is always the appended "Any other reason" entry. Choosing it
                // reveals the text box and empties the stored reason, so validateCancellation
                // reads the typed text instead.
                if (adapterpostion == crList.size() - 1) {
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag = true;
                    cancellation_reason = "";
                } else {
                    linearOtherReasonHolder.setVisibility(View.GONE);
                    is_other_reason_flag = false;
                    cancellation_reason = crm.getReason();
                }
            }
        });
    }

    /**
     * Returns true at once when reasons are disabled. Otherwise the free-text case requires typed
     * text and sets an error on the field if it is empty, and the list case requires a picked
     * reason and shows a toast if there is none. A false result stops the cancel request from
     * being sent.
     */
    public boolean validateCancellation() {
        boolean isvalid = true;
        int is_cancelable_reason_enabled = payinfoHandler.getIsCReasonEabled();
        if (is_cancelable_reason_enabled == 1) {
            if (is_other_reason_flag) {
                cancellation_reason = editOtherCancelReason.getText().toString();
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()) {
                    editOtherCancelReason.setError("Please enter reason");
                    isvalid = false;
                } else {
                    isvalid = true;
                }
            } else {
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                    isvalid = false;
                } else {
                    isvalid = true;
                }
            }
        }
        return isvalid;
    }

    /**
     * Swaps between the payment view and the cancellation-reason panel; passing true shows the
     * payment view again.
     */
    private void doContinueTransaction(boolean is_continue) {
        if (is_continue) {
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(View.GONE);
        } else {
            linearMainViewHolder.setVisibility(View.GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both tasks are scheduled with zero delay, so the first tick runs at once. The session task
     * repeats every 1000 ms and the progress task every
     * StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL ms, and each posts its work to a main-thread
     * Handler.
     */
    public void doTimerTask() {
        mTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        // A countdown already at 0:00, as stopTimer leaves it, ends the session
                        // timer here and sets the menu title to "Session cancelled".
                        if (minutes == 0 && seconds == 0) {
                            if (create_options_menu_flag == 1) {
                                pwe_pay_opt_menu.findItem(R.id.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            timerSession.cancel();
                        }

                        // Nothing counts down while the shared session-start flag is 0;
                        // showSessionTimeOut sets it to 0 through updateSessionStartFlag(false).
                        if (StaticDataModel.txnSessionStartFlag == 1) {
                            // Borrows a minute before the second is taken off: mm:00 becomes (mm-1):60,
                            // which the decrement below shows as (mm-1):59.
                            if (seconds == 0 && minutes > 0) {
                                seconds = 60;
                                minutes--;
                                count++;
                            }

                            // With no minutes left, each tick takes off one second, so 0:05
                            // becomes 0:04. With minutes left the next check does it instead, so
                            // only one of the two decrements fires per tick.
                            if (minutes == 0 && StaticDataModel.txnSessionStartFlag == 1) {
                                seconds--;
                            }
                            if (seconds > 0 && minutes > 0) {
                                seconds--;
                            }

                            // Reaching 0:00 runs the timeout path through
                            // updateRemainingTime(true), unless stopTimer has turned updates off.
                            // Any other value is written to the menu as the new time.
                            if (minutes == 0 && seconds == 0) {

                                if (remaining_time_update_flag == 1) {
                                    updateRemainingTime(true);
                                }
                                timerSession.cancel();
                            } else {
                                if (remaining_time_update_flag == 1) {
                                    updateRemainingTime(false);
                                }
                            }
                        }
                    }
                });
            }
        };
        timerSession.scheduleAtFixedRate(mTimerTask, 0, 1000);


        progressTimerTask = new TimerTask() {
            public void run() {
                progresshandler.post(new Runnable() {
                    public void run() {

                        // stopTimer sets progress to 105, and that is the only value that cancels
                        // this timer. From 0 to 99 the bar advances one step per tick, so a bar
                        // started at 0 shows 99 after 100 ticks and then holds there until
                        // stopTimer.
                        if (progress == 105) {
                            progressTimer.cancel();
                        }

                        if (progress <= 99) {
                            txnSessionProgress.setProgress(progress);
                            progress++;
                        }

                    }
                });
            }
        };
        progressTimer.scheduleAtFixedRate(progressTimerTask, 0, StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL);

    }

    /**
     * The menu item is looked up only when the menu exists; otherwise it stays null and both
     * branches skip the title.
     */
    private void updateRemainingTime(boolean isTimeout) {
        MenuItem item = null;

        if (create_options_menu_flag == 1) {
            item = pwe_pay_opt_menu.findItem(R.id.menu_txn_session_time);
        }
        if (isTimeout) {

            if (create_options_menu_flag == 1) {
                item.setTitle("Session Expired");
            }
            // The expiry is stored through TxnTimeoutHandler before showSessionTimeOut is called,
            // because that method does nothing while the app is minimized. onResume later reads
            // the stored flag and finishes with the timeout result.
            new TxnTimeoutHandler(this).setIsTxnSessionExpire(true);
            showSessionTimeOut();

        } else {
            // Pads each part to two digits, so 4 minutes 7 seconds shows as " 04:07 ".
            String a = Integer.toString(minutes);
            String b = Integer.toString(seconds);
            if (a.length() == 1) {
                a = "0" + a;
            }

            if (b.length() == 1) {
                b = "0" + b;
            }
            if (create_options_menu_flag == 1) {
                item.setTitle(" " + a + ":" + b + " ");
            }
        }
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both menu callbacks keep the latest Menu and raise the flag, so the timer can retitle
        // the session-time item once either one has run.
        pwe_pay_opt_menu = menu;
        create_options_menu_flag = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pwe_debit_card, menu);
        pwe_pay_opt_menu = menu;
        create_options_menu_flag = 1;
        return true;
    }


    /**
     * Besides looking up the views, this registers the connectivity receiver (unregistered in
     * onDestroy), starts the countdown through doTimerTask and clears any stored session expiry
     * before filling in the amounts.
     */
    private void initViews() {

        // Listens for the "ConnectivityBroadCast" action; the receiver shows or hides the
        // no-internet label.
        registerReceiver(broadcastReceiver, new IntentFilter(
                "ConnectivityBroadCast"));

        tv_internet_label = findViewById(R.id.no_internet_text);
        tv_initial_amount_to_pay = findViewById(R.id.text_payble_amt_pay_options);
        tv_conv_fee_header = findViewById(R.id.txt_conv_fee);
        tv_total_amount_payable = findViewById(R.id.text_total_payment_amount);
        payinfoHandler = new MerchentPaymentInfoHandler(this);
        progressDialog = new ProgressDialog(this,R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        linearLayoutcertificateHolder = findViewById(R.id.linear_layout_certificates);
        linearLayoutRoot = findViewById(R.id.root_linear_debit_card);
        linear_test_env_notif_holder = findViewById(R.id.linear_test_notification_holder);
        ivRefresh = findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        // The refresh icon is shown only after a failed or negative eligibility check, and tapping
        // it runs the check again.
        ivRefresh.setVisibility(View.GONE);
        tv_ola_eligibility_message = findViewById(R.id.text_ola_message);
        tv_ola_eligibility_details = findViewById(R.id.text_ola_error_details);
        tvOlaMobileMessage = findViewById(R.id.text_ola_mobile_number_message);
        if(payinfoHandler.getPaymentMode().equals("test")){
            linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        }else{
            linear_test_env_notif_holder.setVisibility(View.GONE);
        }


        layoutManager_c_rasons = new LinearLayoutManager(this);
        recyclerView_cancellationReason = findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);

        buttonContinue = findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort = findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);

        linearCancellationReason = findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder = findViewById(R.id.linear_dc_view_holder);
        editOtherCancelReason = findViewById(R.id.edit_other_reason);
        linearOtherReasonHolder = findViewById(R.id.linear_other_reason_text_holder);
        linearOtherReasonHolder.setVisibility(View.GONE);

        linearAppliedDiscountCodeHolder = findViewById(R.id.linear_applied_discount_code_holder_n);
        linearApplyDiscountCodeHolder = findViewById(R.id.linear_apply_discount_holder_n);
        linearApplyDiscountCodeHolder.setOnClickListener(this);
        viewDiscountDivider = findViewById(R.id.view_divider_discount_code);
        ivShowDiscountCodePopup = findViewById(R.id.image_apply_discount_forward);
        tvAvailableCodesCount = findViewById(R.id.text_available_discount_count);
        ivShowDiscountCodePopup.setOnClickListener(this);
        tvAppliedDiscountCode = findViewById(R.id.text_applied_discount_code_n);
        tvAppliedDiscountType = findViewById(R.id.text_applied_discount_type);
        tvDiscountAmount = findViewById(R.id.text_discount_amount);
        buttonResetAppliedDiscount = findViewById(R.id.btn_reset_applied_discount_code_n);
        buttonResetAppliedDiscount.setOnClickListener(this);
        linearDiscountCodeHolder = findViewById(R.id.linear_discount_code_holder);
        tvDiscountedAmount = findViewById(R.id.text_discounted_amount);
        tvConvFeeWithDiscount = findViewById(R.id.text_discounted_conv_fee);
        linearDiscountedAmountHolder = findViewById(R.id.linear_discounted_amount_holder);
        linearConvFeeWithDiscountHolder = findViewById(R.id.linear_discounted_conv_fee_holder);
        tvAmtPayablelabel = findViewById(R.id.text_amt_payable_label);

        buttonPayOla = findViewById(R.id.button_pay_debit_card_opt);
        buttonPayOla.setOnClickListener(this);
        // Stays hidden until checkOlaEligibility gets a true status.
        buttonPayOla.setVisibility(View.GONE);

        txnSessionProgress = findViewById(R.id.txn_session_progress_bar);
        buttonUserCancell = findViewById(R.id.button_cancel_trxn_debit);
        buttonUserCancell.setOnClickListener(this);

        // The timers start here, before the eligibility response arrives, so the session keeps
        // counting while the check is pending.
        doTimerTask();
        // Clears the stored expiry so a value left from an earlier session does not make onResume
        // finish this screen straight away.
        new TxnTimeoutHandler(this).setIsTxnSessionExpire(false);

        setBasicInfo();
    }

    /**
     * Stops the payment activity from being launched twice by quick taps. The first pay tap clears
     * it, and onResume sets it back to true.
     */
    public boolean open_payment_option = true;

    /**
     * Saves a snapshot of the countdown for setCancelResult, then sets 0:00 and progress 105 so
     * the next ticks cancel both timers. Turning updates off first keeps that 0:00 from being
     * treated as a timeout.
     */
    public void stopTimer() {
        remaining_time_update_flag = 0;

        minutes_to_back = minutes;
        seconds_to_back = seconds;
        progress_to_back = progress;
        minutes = 0;
        seconds = 0;
        progress = 105;
    }

    /**
     * Fills the amount rows in one of three layouts. Without discounts, or with discounts but no
     * coupon applied, the top amount and the total are both the mode's payment amount, and the
     * convenience fee line shows only when it is non-zero. With a coupon applied, the top amount
     * becomes the initial amount labelled "Transaction Amount", and the discount,
     * discounted-amount and discounted-fee rows appear instead; convenience_fee stays 0 there, so
     * the plain fee line is hidden.
     */
    private void setBasicInfo() {

        // Read in every case, but it is only visible when the applied-discount row is shown.
        String appliedDiscountType = " (" + payinfoHandler.getAppliedDiscountType() + ")";
        float amount = pamtHelper.getPaymentAmount(mode_selected),
                discountedPayableAmount = 0.0f, 
                discountedPaymentAmount = 0.0f, 
                discountAmount = 0.0f, 
                discountedConvFee = 0.0f, 
                convenience_fee = 0.0f;
        
        String couponCodeApplied = "",amountPayableLabel = "Payable Amount";
        if (is_discount_enabled) {
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            tvAvailableCodesCount.setText(discount_list.size()+" discount code available");
            if(payinfoHandler.getIsDiscountCouponApplied()){
                linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                
                amount = pamtHelper.getInitialPaymentAmount();
                couponCodeApplied = payinfoHandler.getAppliedDiscountCouponCode()+" Applied";

                discountAmount = pamtHelper.getDiscountAmount(mode_selected_for_discount);

                discountedPayableAmount = pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                discountedPaymentAmount = pamtHelper.getDiscountedPaymentAmount(mode_selected_for_discount);
                discountedConvFee = pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);
                amountPayableLabel = "Transaction Amount";
            }else{
                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                linearDiscountedAmountHolder.setVisibility(View.GONE);
                linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);
                
                convenience_fee = pamtHelper.getConvenienceFee(mode_selected);
                discountedPaymentAmount = pamtHelper.getPaymentAmount(mode_selected);
            }
            

        } else {
            linearApplyDiscountCodeHolder.setVisibility(View.GONE);
            linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            viewDiscountDivider.setVisibility(View.GONE);
            convenience_fee = pamtHelper.getConvenienceFee(mode_selected);
            discountedPaymentAmount = pamtHelper.getPaymentAmount(mode_selected);
        }

        // This top line shows the mode's payment amount, or the initial amount when a coupon is
        // applied.
        tv_initial_amount_to_pay.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + amount);
       
        if (convenience_fee == 0) {
            tv_conv_fee_header.setVisibility(View.GONE);
        } else {
            tv_conv_fee_header.setVisibility(View.VISIBLE);
            tv_conv_fee_header.setText(getApplicationContext().getString(R.string.rupees) + " " + convenience_fee + " ( Convenience fee )");
        }

        tvAppliedDiscountCode.setText(couponCodeApplied);
        tvAppliedDiscountType.setText(appliedDiscountType);
        tvDiscountAmount.setText("- " + getApplicationContext().getString(R.string.rupees) + " " + discountAmount);
        // A zero discounted fee hides its row, even when the applied-coupon branch made that row
        // visible.
        if (discountedConvFee == 0) {
            tvConvFeeWithDiscount.setVisibility(View.GONE);
            linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
        } else {
            tvConvFeeWithDiscount.setVisibility(View.VISIBLE);
            tvConvFeeWithDiscount.setText("+ " + getApplicationContext().getString(R.string.rupees) +" "+ discountedConvFee );
        }
        tvDiscountedAmount.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + discountedPayableAmount);
        tv_total_amount_payable.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + discountedPaymentAmount);
        tvAmtPayablelabel.setText(amountPayableLabel);
        
        buttonPayOla.setText(" Pay ");

    }

    /**
     * The base URL for this screen's requests. onCreate chooses the test or live REST base from
     * the payment mode and appends "/webservice/".
     */
    String EndPointUrl = "";

    /**
     * Shows the blocking progress dialog and posts the access key. Both callbacks dismiss the
     * dialog and run on the main thread through RetroAPI.MAIN_THREAD. The converter delivers the
     * raw body as a String, which is parsed here as JSON with "status" and "message".
     */
    public void checkOlaEligibility() {
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI requestInterface = retrofit.create(RetroAPI.class);
        Call<String> request = requestInterface.checkOlaEligibilty(access_key);
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                try {
                    // body() is null for an unsuccessful HTTP response, so the resulting exception
                    // lands in the outer catch, which shows the server-error text and the refresh
                    // icon.
                    String responseStr = response.body().toString();
                    try {
                        // A body that is not JSON, or lacks "status" or "message", only logs the
                        // error and leaves the message views and the hidden pay button unchanged.
                        JSONObject jsonObject = new JSONObject(responseStr);
                        boolean status = jsonObject.getBoolean("status");
                        // When eligible, the server's message is shown together with the customer
                        // phone from StaticDataModel, and the pay button becomes visible.
                        if (status) {                            
                            String msg = jsonObject.getString("message");
                            tv_ola_eligibility_message.setTextColor(Color.parseColor("#006400"));
                            tv_ola_eligibility_details.setTextColor(Color.parseColor("#006400"));
                            tvOlaMobileMessage.setText("We will proceed with the Mobile Number +91 "+ StaticDataModel.CUSTOMER_PHONE);
                            tv_ola_eligibility_message.setText(msg);
                            tv_ola_eligibility_details.setText("");
                            tv_ola_eligibility_details.setVisibility(View.GONE);
                            ivRefresh.setVisibility(View.GONE);
                            tvOlaMobileMessage.setVisibility(View.VISIBLE);
                            buttonPayOla.setVisibility(View.VISIBLE);

                        } else {
                            // When not eligible, the server's message is shown, the pay button is
                            // hidden, and the refresh icon lets the user check again.
                            String eligibilty_message = jsonObject.getString("message");
                            tv_ola_eligibility_message.setTextColor(Color.parseColor("#B71C1C"));
                            tv_ola_eligibility_details.setTextColor(Color.parseColor("#B71C1C"));
                            tv_ola_eligibility_message.setText(eligibilty_message);
                            tv_ola_eligibility_details.setText("");
                            ivRefresh.setVisibility(View.VISIBLE);
                            buttonPayOla.setVisibility(View.GONE);
                            tvOlaMobileMessage.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    tv_ola_eligibility_message.setText("Unable to check eligibilty.");
                    tv_ola_eligibility_details.setText("Server error occured");
                    ivRefresh.setVisibility(View.VISIBLE);
                    buttonPayOla.setVisibility(View.GONE);
                    tvOlaMobileMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A network failure shows the same error state as an unreadable response, with the
                // refresh icon to retry.
                tv_ola_eligibility_message.setText("Unable to check eligibilty.");
                tv_ola_eligibility_details.setText("Server error occured");
                ivRefresh.setVisibility(View.VISIBLE);
                buttonPayOla.setVisibility(View.GONE);
                tvOlaMobileMessage.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Every action first checks connectivity with ConnectionDetector; without a connection no id
     * is handled and only the snackbar appears. The checks are separate ifs, each matched against
     * the clicked view's id.
     */
    @Override
    public void onClick(View view) {

        ConnectionDetector cd = new ConnectionDetector(this);
        int id = view.getId();

        if (cd.isConnectingToInternet()) {

            if (id == R.id.button_pay_debit_card_opt) {

                userAgent = "android";
                device = "mobile";
                ismobile = 1;
                // The first pay tap clears the guard, so further taps before onResume cannot start
                // another payment activity.
                if (open_payment_option) {
                    open_payment_option = false;

                    // The card, bank and CVV fields are sent empty for this mode, and the coupon
                    // ids received from the caller are passed on unchanged.
                    processPayment(access_key, paymentoption, "", "", "",
                            "", "",
                            selectedCouponIdList,
                            "", "",
                            userAgent, device, ismobile,
                            "");

                }
            }

            // When reasons are required, cancel first opens the reason panel, whose abort button
            // then asks for confirmation; otherwise confirmation is asked at once.
            if (id == R.id.button_cancel_trxn_debit) {
                if (cancel_rsn_en_flag == 1) {
                    doContinueTransaction(false);
                } else {
                    showUserCancelDialog();
                }
            }

            if (id == R.id.btn_continue_txn) {
                if (cancel_rsn_en_flag == 1) {
                    doContinueTransaction(true);
                }
            }

            if(id == R.id.img_refresh){
                checkOlaEligibility();
            }

            if(id == R.id.btn_abort_txn){
                showUserCancelDialog();
            }

            // Opens the coupon sheet only when this mode has discount codes; otherwise it shows
            // the message from validateCardNumber.
            if (id == R.id.image_apply_discount_forward
                    || id == R.id.text_applied_discount_code_n
                    || id == R.id.linear_apply_discount_holder_n) {
                JSONObject customerCardInfo = validateCardNumber();
                try {
                    if (customerCardInfo.getBoolean("status")) {
                        discountCodeHelper.openBottomSheetApplyCoupon(this);
                    } else {
                        discountCodeHelper.showPweToast(customerCardInfo.getString("error_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Clears the applied coupon and redraws the amounts without it.
            if (id == R.id.btn_reset_applied_discount_code_n) {
                pamtHelper.resetAppliedCouponFlag(false, "", "", "");
                setBasicInfo();
            }


        } else {
            showNoInternetSnack();
        }

    }


    public boolean validateAllFields() {
        boolean is_valid = true;

        return is_valid;
    }

    /**
     * Checks only that the discount list is non-empty, and reports the outcome as {"status":
     * boolean, "error_message": text}, with an empty message on success.
     */
    public JSONObject validateCardNumber() {
        JSONObject jsonObject = new JSONObject();
        String message = "";
        boolean status = true;

        if(discount_list.size() < 1){
            status = false;
            message = "Discount codes are not available for this payment mode";
        }

        try {
            jsonObject.put("status", status);
            jsonObject.put("error_message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * On OK the reason is validated, and only then is the cancel marked and the request sent. The
     * dialog closes either way, so an invalid reason returns the user to the screen to fix it.
     */
    private void showUserCancelDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this,5);
        alert.setCancelable(false);
        alert.setMessage("Do you really want to cancel the transaction ?");

        alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                if (validateCancellation()) {

                    cancelTransaction = true;
                    status_cancel = 1;
                    sendUserCancelRequest();
                }
                arg0.dismiss();
            }
        });

        alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Posts the access key, status_cancel and the reason. Any non-null body finishes the screen
     * through handleUserCancelResponse, while a null body only shows a toast. Each network failure
     * raises retry_cancel_count and hands over to retryCancelRequest.
     */
    private void sendUserCancelRequest() {
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI requestInterface = retrofit.create(RetroAPI.class);
        Call<String> request = requestInterface.userCancelRequest(access_key, status_cancel, cancellation_reason);
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                try {
                    String responseStr = response.body().toString();
                    handleUserCancelResponse(responseStr);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The first failure (count 1) offers a retry dialog. The second (count 2) shows
                // the failure dialog and resets the count.
                retry_cancel_count++;
                if (retry_cancel_count <= 2) {
                    retryCancelRequest();
                }
            }
        });
    }

    /**
     * Stops the countdown and finishes with RESULT_CANCELED and result "user_cancelled".
     * "payment_response" carries the server's "final_response" string, or null if the body is not
     * JSON or lacks that key.
     */
    private void handleUserCancelResponse(String response) {
        stopTimer();
        String final_response = null;
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(response);

            final_response = jObject.getString("final_response");

        } catch (JSONException e) {

            e.printStackTrace();
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "user_cancelled");
        returnIntent.putExtra("payment_response", final_response);
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * At count 1, OK re-validates the reason and resends the request, so a second failure arrives
     * here with count 2. Cancel at count 1 leaves the user on the screen with the count still at
     * 1. At count 2 the only button finishes the screen as user-cancelled, with an error JSON in
     * place of a server response.
     */
    private void retryCancelRequest() {

        if (retry_cancel_count == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setMessage("Please retry ");
            alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    if (validateCancellation()) {
                        sendUserCancelRequest();
                    }
                    arg0.dismiss();
                }
            });

            alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            alert.show();
        }
        if (retry_cancel_count == 2) {
            retry_cancel_count = 0;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setTitle("Failed");
            alert.setMessage("Please check your internet connection !");
            alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error",
                                "This transaction is dropped because weak internet connection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "user_cancelled");
                    returnIntent.putExtra("payment_response", jsonObject.toString());
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Builds the extras for PWEProcessPaymentActivity. The remaining minutes, seconds and progress
     * go with it so that screen continues the same countdown, and request code 100 is what
     * onActivityResult matches. The coupon ids are sent twice: as "selected_coupon" in the bundle
     * and as "selectedCouponIdList" from the field.
     */
    private void processPayment(String acc_key,
                                String paymentoption,
                                String bankname,
                                String card_num,
                                String name_on_card,
                                String cardtype,
                                String expiry_date,
                                ArrayList<String> selected_coupon,
                                String otherbankname,
                                String cvv,
                                String user_agent,
                                String device,
                                int ismobile,
                                String iscvv) {

        // make payment now
        Intent intent = new Intent(this, PWEProcessPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("rem_minutes", minutes);
        bundle.putInt("rem_seconds", seconds);
        bundle.putInt("current_progress", progress);
        bundle.putString("access_key", acc_key);
        bundle.putString("paymentoption", paymentoption);
        bundle.putString("bankname", bankname);
        bundle.putString("card_num", card_num);
        bundle.putString("name_on_card", name_on_card);
        bundle.putString("cardType", cardtype);
        bundle.putString("exp_date", expiry_date);
        bundle.putStringArrayList("selected_coupon", selected_coupon);
        bundle.putString("otherbankname", otherbankname);
        bundle.putString("cvv", cvv);
        bundle.putString("userAgent", user_agent);
        bundle.putString("device", device);
        bundle.putInt("ismobile", ismobile);
        bundle.putString("iscvv", iscvv);

        // The saved-card extras are always sent empty from here.
        bundle.putString("flag_save_card", "");
        bundle.putString("saved_card_cvv", "");
        bundle.putString("card_id", "");
        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIdList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the back path, so it returns the same "back_pressed"
        // result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * stopTimer runs first for every result with code 100, so the countdown halts while the result
     * is read. "invalid_input_data" means the payment screen sent the user back: its remaining
     * time replaces the countdown, which restarts if any time is left or times out at once at
     * 0:00. Any other result is forwarded to the caller unchanged and this screen closes. An
     * exception, such as one from a null data Intent, is swallowed and leaves the screen open with
     * the countdown stopped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            try {
                stopTimer();
                String result = data.getStringExtra("result");
                if (result.equals("invalid_input_data")) {
                    minutes = data.getIntExtra("rem_minutes", 0);
                    seconds = data.getIntExtra("rem_seconds", 0);
                    // The payment screen returns progress under "rem_progress", not under the
                    // "current_progress" key it was sent.
                    progress = data.getIntExtra("rem_progress", 0);

                    do_continue_same_trxn = 1;

                    if(minutes > 0 || seconds > 0) {
                        // Updates must be turned back on because stopTimer turned them off.
                        remaining_time_update_flag = 1;
                        // The previous Timers are cancelled here and new instances are created,
                        // because a cancelled Timer rejects new tasks.
                        timerSession.cancel();
                        progressTimer.cancel();
                        timerSession = new Timer();
                        progressTimer = new Timer();
                        doTimerTask();
                    }else{
                        // With no time left, the timeout path runs directly, and it finishes the
                        // screen unless the app is minimized.
                        updateRemainingTime(true);
                    }
                }

                else {
                    setResult(resultCode, data);
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        setCancelResult();
        super.onBackPressed();
    }

    /**
     * Returns the countdown snapshot taken by stopTimer rather than the zeroed live values, so the
     * caller can resume the session where it stood.
     */
    private void setCancelResult() {
        stopTimer();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "back_pressed");
        returnIntent.putExtra("rem_minutes", minutes_to_back);
        returnIntent.putExtra("rem_seconds", seconds_to_back);
        returnIntent.putExtra("rem_progress", progress_to_back);
        returnIntent.putExtra("continue_same_txn", do_continue_same_trxn);
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Finishes with result "txn_session_timeout" and a JSON error. It is called from onResume when
     * a stored expiry is found, and from showSessionTimeOut.
     */
    public void setTimoutResult() {
        stopTimer();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error", "Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "txn_session_timeout");
        returnIntent.putExtra("payment_response", jsonObject.toString());
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onStart() {
        // Records this instance as the current top payment screen in the shared StaticDataModel
        // fields before the base class runs.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 12;
        StaticDataModel.topActivityOla = this;
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Re-enables the pay guard on return from the payment activity. The minimize flag is
        // cleared, and an expiry stored while the app was in the background (when
        // showSessionTimeOut skipped finishing) now ends the screen with the timeout result.
        open_payment_option = true;
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        txnTimeoutHandler.setIsMinimize(false);
        if (txnTimeoutHandler.IsTxnSessionExpire()) {
            setTimoutResult();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Marks the app as minimized, so a timeout reached in the background only stores the
        // expiry instead of finishing the screen.
        new TxnTimeoutHandler(this).setIsMinimize(true);
        super.onPause();
    }

    /**
     * Shown from onClick when there is no connection; the callbacks do nothing.
     */
    private void showNoInternetSnack() {
        Snackbar snackbar = Snackbar.make(linearLayoutRoot, "No Internet Connection", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }

            @Override
            public void onShown(Snackbar sb) {
            }
        });
    }

    /**
     * Shows the no-internet label when the broadcast's "is_connected" extra is false and hides it
     * when it is true.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras.getBoolean("is_connected")) {
                tv_internet_label.setVisibility(View.GONE);
            } else {
                tv_internet_label.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Writes the shared flag that gates the countdown ticks in doTimerTask.
     */
    public void updateSessionStartFlag(boolean flag) {

        if (flag) {
            StaticDataModel.txnSessionStartFlag = 1;
        } else {
            StaticDataModel.txnSessionStartFlag = 0;
        }
    }

    /**
     * Freezes the countdown and finishes with the timeout result only when the app is in the
     * foreground. In the background, the expiry stored by updateRemainingTime is acted on later in
     * onResume.
     */
    public void showSessionTimeOut() {

        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        if (!txnTimeoutHandler.IsMinimize()) {

            updateSessionStartFlag(false);
            setTimoutResult();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels both timers so their tasks stop posting to this activity's views once it is
        // gone. The receiver removal is wrapped in a try because unregistering a receiver that is
        // not registered throws.
        timerSession.cancel();
        progressTimer.cancel();
        try {
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Starts the no_internet animation on the label once, at creation; the receiver controls the
     * label's visibility.
     */
    private void NoInternetAnimation(){
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.no_internet);
        animation1.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(animation1);

    }

    /**
     * Stops the countdown and finishes with RESULT_CANCELED, result "payment_failed" and errorMsg
     * as "payment_response".
     */
    public void setErrorResult(int errorCode, String errorMsg, int description) {
        stopTimer();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "payment_failed");
        returnIntent.putExtra("payment_response", errorMsg);
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }
}
