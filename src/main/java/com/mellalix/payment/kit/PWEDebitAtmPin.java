/*
 * Shows the list of banks that support debit card payment with an ATM PIN, and hands the chosen
 * bank to PWEProcessPaymentActivity, passing along the session countdown it received. Two timers
 * tick on the main thread through Handlers: a session countdown held in the static minutes and
 * seconds fields, shown in the toolbar menu, and a progress bar. When time runs out, the user
 * backs out, or a cancel request completes, the activity finishes with RESULT_CANCELED and a
 * result extra that names the reason. The user can cancel through an optional list of cancellation
 * reasons and a confirmation dialog, which then sends a cancel request to the web service with
 * retries. The amounts shown, with or without an applied discount code, come from PayAmountHelper
 * and MerchentPaymentInfoHandler.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.PWEBankCodeHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;
import adapters.DebitAtmPinAdapter;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import datamodels.DebitAtmPinBankModel;
import datamodels.DiscountCodeDataModel;
import datamodels.StaticDataModel;

import helper.PWEDiscountCodeHelper;
import helper.PayAmountHelper;
import helper.ToStringConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import listeners.CancelReasonListener;
import listeners.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the debit ATM PIN banks and runs the transaction session for them, launching the payment
 * screen with request code 100 and forwarding or absorbing its result in onActivityResult.
 */
public class PWEDebitAtmPin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent as the status value of the cancel request; it is set to 1 just before the first send,
     * and retries reuse it.
     */
    private static int status_cancel;
    /**
     * The chosen or typed cancellation reason. It is static, so every instance of this activity
     * shares it, and onCreate resets it to empty.
     */
    private static String cancellation_reason = "";
    LinearLayout linearLayoutRoot;
    private EditText edittext_search_bank_list;
    private ProgressDialog progressDialog;
    private EditText editOtherCancelReason;
    private DebitAtmPinAdapter adapterBankList;
    LinearLayout linearCancellationReason, linearMainViewHolder, linearOtherReasonHolder;
    private LinearLayout linear_test_env_notif_holder;
    private CancellationReasonAdapter cancellation_reason_adapter;
    private LinearLayoutManager layoutManager_c_rasons;
    private RecyclerView recyclerView_cancellationReason;
    public TextView tv_internet_label;
    private TextView tv_initial_amount_to_pay, tv_total_amount_payable, tv_conv_fee_header;
    public TextView tvAmtPayablelabel;

    public Button buttonUserCancell;
    private Button buttonContinue, buttonAbort;

    /**
     * Set to 1 by configureCancellationReason when the merchant has cancellation reasons enabled.
     * When it is 1, the cancel button opens the reason panel instead of the confirmation dialog.
     */
    private int cancel_rsn_en_flag;
    /**
     * True while the last entry, "Any other reason", is selected; validateCancellation then reads
     * the free-text box instead of cancellation_reason.
     */
    private boolean is_other_reason_flag;
    /**
     * The timer tasks run on Timer background threads and post their work through these Handlers,
     * so view and menu updates happen on the main thread.
     */
    final Handler handler = new Handler();
    Timer timerSession = new Timer();
    Timer progressTimer = new Timer();
    final Handler progresshandler = new Handler();
    private ListView listviewDebitAtmPinBanks;
    TimerTask mTimerTask;
    TimerTask progressTimerTask;
    private Menu pwe_debit_atm_menu;
    private ArrayList<DebitAtmPinBankModel> bankNames = new ArrayList<DebitAtmPinBankModel>();
    public int count;
    public String access_key = null;
    public String paymentoption = null;
    public String bankname = null;
    public String card_num = null, name_on_card = null, cardType = null, exp_date = null;
    public String selected_coupon = null;
    public String otherbankname = null;
    public String cvv = null;
    public String userAgent = null;
    public String device = null;
    public int ismobile = 1;
    /**
     * Remaining session time and progress-bar value. They are static, so they are shared across
     * instances and survive between this screen and the payment screen through intent extras.
     */
    public static int minutes;
    public static int seconds;
    public static int progress;
    /**
     * Snapshot taken by stopTimer before it zeroes the live values; setCancelResult reports these
     * numbers back to the caller.
     */
    public static int minutes_to_back, seconds_to_back, progress_to_back;
    /**
     * When 0, countdown ticks stop rewriting the menu title and stop firing the timeout. stopTimer
     * clears it, and a restarted countdown sets it back to 1.
     */
    public int remaining_time_update_flag = 1;
    /**
     * Becomes 1 once the options menu exists; every access to pwe_debit_atm_menu is guarded by
     * this flag because the timer can tick before the menu is created.
     */
    private int create_options_menu_flag = 0;
    /**
     * retry_cancel_count counts failed cancel requests for retryCancelRequest.
     * do_continue_same_trxn becomes 1 after the payment screen returns invalid_input_data, and is
     * reported back on a back press.
     */
    public static int retry_cancel_count, do_continue_same_trxn;
    public ProgressBar txnSessionProgress;
    private List<CancellationReasonModel> crList = new ArrayList<>();

    public String discount_code = "";
    public String txn_id = "";
    public String mode_selected = "debitatm";
    public String mode_selected_for_discount = "debitatmview";
    public String  bin_number = "";
    public String bank_wallet_name = "";
    public boolean is_discount_available = false, is_discount_enabled = false;
    public String discount_validation_error = "";
    private ArrayList<DiscountCodeDataModel> discount_list = new ArrayList<>();
    private PWEDiscountCodeHelper discountCodeHelper;
    public PayAmountHelper pamtHelper;

    public MerchentPaymentInfoHandler payinfoHandler;
    public ImageView buttonResetAppliedDiscount, ivShowDiscountCodePopup;
    public LinearLayout linearAppliedDiscountCodeHolder, linearApplyDiscountCodeHolder, linearDiscountCodeHolder, linearDiscountCodeParentHolder, linearDiscountedAmountHolder, linearConvFeeWithDiscountHolder;
    public TextView tvAvailableCodesCount, tvAppliedDiscountCode, tvAppliedDiscountType, tvDiscountAmount, tvDiscountedAmount, tvConvFeeWithDiscount;
    public View viewDiscountDivider;
    private ArrayList<String> selectedCouponIdList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the base URL and discount helper need payinfoHandler, initViews
        // must bind the views before the cancel reasons, timers and amounts use them, and the
        // remaining time must be read from the intent before doTimerTask starts counting.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwedebit_atm_pin);
        mode_selected = "debitatm";
        payinfoHandler = new MerchentPaymentInfoHandler(this);
        pamtHelper = new PayAmountHelper(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The payment mode picks the test or live REST base URL, and sendUserCancelRequest uses
        // the result.
        if (payinfoHandler.getPaymentMode().equals("test")) {
            EndPointUrl = StaticDataModel.REST_BASE_URL_TEST+"/webservice/";
        } else {
            EndPointUrl = StaticDataModel.REST_BASE_URL+"/webservice/";
        }
        // Allows exactly one payment screen launch per tap; onDebitAtmBankItemClick clears it and
        // onResume sets it again.
        open_payment_option = true;
        discountCodeHelper = new PWEDiscountCodeHelper(PWEDebitAtmPin.this, mode_selected_for_discount, mode_selected);
        is_discount_enabled = false;
        discount_list = discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);
        // Clears any previously applied coupon, so this screen always opens without a discount.
        pamtHelper.resetAppliedCouponFlag(false, "", "", "");
        try {
            if (payinfoHandler.getMerchantName().isEmpty() || payinfoHandler.getMerchantName().equals("")|| payinfoHandler.getMerchantName() == null) {
                getSupportActionBar().setTitle("Pay with mellalix");
            } else {
                getSupportActionBar().setTitle(payinfoHandler.getMerchantName());
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with mellalix");
        }

        // Per-session counters are reset here because they are static and would otherwise keep
        // values from an earlier instance.
        StaticDataModel.IS_APP_MINIMIZE = 0;
        retry_cancel_count = 0;
        do_continue_same_trxn = 0;
        remaining_time_update_flag = 1;
        create_options_menu_flag = 0;
        cancellation_reason = "";
        initViews();
        configureCancellationReason();
        NoInternetAnimation();

        Intent intent_get = getIntent();
        selectedCouponIdList = intent_get.getStringArrayListExtra("selectedCouponIdList");
        // Remaining time and progress carried over from the previous screen; when the extras are
        // absent they default to 0.
        minutes = intent_get.getIntExtra("rem_minutes", 0);
        seconds = intent_get.getIntExtra("rem_seconds", 0);
        progress = intent_get.getIntExtra("current_progress", 0);
        doTimerTask();
        setBasicInfo();
        searchForBank();
        onDebitAtmBankItemClick();
    }

    /**
     * Builds crList from the stored reasons string by removing brackets and double quotes and
     * splitting on commas. For example, ["Too slow","Changed mind"] becomes two entries at ids 0
     * and 1, and "Any other reason" is always appended last at id 2.
     */
    private void configureCancellationReason() {

        if (payinfoHandler.getIsCReasonEabled() == 1) {
            cancel_rsn_en_flag = 1;
            String reasons = payinfoHandler.getCancelReasons().replace("[", "").replace("]", "").replace("\"", "");
            String[] reason_list = reasons.split(",");
            crList = new ArrayList<>();

            for (int i = 0; i < reason_list.length; i++) {
                crList.add(new CancellationReasonModel(i, reason_list[i], false));
            }
            crList.add(new CancellationReasonModel(reason_list.length, "Any other reason", false));

            initCancelReasonAdapter();

        } else {
            cancel_rsn_en_flag = 0;
        }


    }

    /**
     * Binds crList to the reason list. The listener enforces single selection by marking only the
     * tapped position and clearing every other entry.
     */
    private void initCancelReasonAdapter() {

        cancellation_reason_adapter = new CancellationReasonAdapter(crList, getApplicationContext(), PWEDebitAtmPin.this);
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);
        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel cancellationReasonModel, boolean isSelected, int currentSelectedPosition) {
                for (int j = 0; j < crList.size(); j++) {
                    if (j == currentSelectedPosition) {
                        crList.get(j).setSelected_flag(true);

                    } else {
                        crList.get(j).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();
                // The last row is the appended "Any other reason" entry. Choosing it reveals the
                // text box and empties cancellation_reason, so validation must read the typed text
                // instead.
                if (currentSelectedPosition == crList.size() - 1) {
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag = true;
                    cancellation_reason = "";
                } else {
                    linearOtherReasonHolder.setVisibility(View.GONE);
                    is_other_reason_flag = false;
                    cancellation_reason = cancellationReasonModel.getReason();
                }


            }
        });

    }

    /**
     * Returns true straight away when reasons are disabled. Otherwise a reason must be present:
     * typed text when "Any other reason" is chosen, or else a selected list entry. The error shows
     * on the field or as a toast.
     */
    public boolean validateCancellation() {
        boolean status_valid = true;
        int reason_enable_flag = payinfoHandler.getIsCReasonEabled();
        if (reason_enable_flag == 1) {
            if (is_other_reason_flag) {
                cancellation_reason = editOtherCancelReason.getText().toString();
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()) {
                    status_valid = false;
                    editOtherCancelReason.setError("Please enter reason.");

                }
            } else {
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()) {
                    status_valid = false;
                    Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                }
            }
        }
        return status_valid;
    }

    /**
     * Switches between the bank list (true) and the cancellation-reason panel (false); only one of
     * them is visible at a time.
     */
    private void doContinueTransaction(boolean status_continue) {

        if (status_continue) {
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(View.GONE);
        } else {
            linearMainViewHolder.setVisibility(View.GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.pwe_debit_atm_menu = menu;
        create_options_menu_flag = 1;
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pwe_debit_atm_pin, menu);
        this.pwe_debit_atm_menu = menu;
        create_options_menu_flag = 1;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it returns the same back_pressed
            // result with the remaining time.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_cancel_txn_cancel_debit_atm:
                // With reasons enabled, cancel first shows the reason panel; the user then presses
                // abort, which reaches the confirmation dialog, or continue, which returns to the
                // bank list.
                if (cancel_rsn_en_flag == 1) {
                    doContinueTransaction(false);
                } else {
                    showUserCancelDialog();
                }
                break;
            case R.id.btn_continue_txn:
                if (cancel_rsn_en_flag == 1) {
                    doContinueTransaction(true);
                }
                break;
            case R.id.btn_abort_txn:
                showUserCancelDialog();
                break;
            case R.id.image_apply_discount_forward:
            case R.id.text_applied_discount_code_n:
                // The bottom sheet for choosing a coupon opens only when discount_list holds at
                // least one code; otherwise the error message from validateCardNumber is shown as
                // a toast.
                JSONObject couponAvailabilityResObj = validateCardNumber();
                try {
                    if(couponAvailabilityResObj.getBoolean("status")) {
                        discountCodeHelper.openBottomSheetApplyCoupon(PWEDebitAtmPin.this);
                    }else {
                        discountCodeHelper.showPweToast(couponAvailabilityResObj.getString("error_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_reset_applied_discount_code_n:
                // Removing the applied coupon and redrawing the amounts returns the screen to its
                // no-coupon state.
                pamtHelper.resetAppliedCouponFlag(false, "", "", "");
                setBasicInfo();
                break;

        }
    }

    /**
     * Despite its name, this only checks that at least one discount code exists for this mode. It
     * returns {"status": bool, "error_message": text}, and the message is empty when the status is
     * true.
     */
    public JSONObject validateCardNumber() {
        JSONObject reponseObject = new JSONObject();
        boolean statusFlag = true;
        String errorMessage = "";
        if(discount_list.size() < 1) {
            statusFlag = false;
            errorMessage = "Discount codes are not available for this payment mode";
        }

        try {
            reponseObject.put("status", statusFlag);
            reponseObject.put("error_message", errorMessage);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reponseObject;
    }

    private void showUserCancelDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(PWEDebitAtmPin.this, 5);
        dialog.setCancelable(false);
        dialog.setMessage("Do you really want to cancel the transaction ?");
        dialog.setPositiveButton("Ok", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If validation fails, the dialog still closes and no request is sent; the
                        // user has to press cancel again after fixing the reason.
                        boolean status_valid = validateCancellation();
                        if(status_valid) {
                            status_cancel = 1;
                            sendUserCancelRequest();
                        }


                        dialogInterface.dismiss();
                    }
                });
        dialog.setNegativeButton("Cancel", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();

    }


    String EndPointUrl = "";

    /**
     * Builds a Retrofit client for each call against EndPointUrl, with callbacks delivered on
     * RetroAPI.MAIN_THREAD so the UI can be touched directly. A successful response finishes the
     * activity through handleUserCancelResponse. A transport failure leads to at most two retry
     * prompts.
     */
    private void sendUserCancelRequest() {

        access_key = payinfoHandler.getMerchantAccessKey();
        progressDialog.show();

        new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build()
                .create(RetroAPI.class)
                .userCancelRequest(access_key, status_cancel, cancellation_reason)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        try {
                            // A null body or a failure to handle it is caught here, and only a
                            // toast is shown; the activity stays open.
                            String result = response.body().toString();
                            handleUserCancelResponse(result);


                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // The first failure raises the count to 1 and offers a retry; the second
                        // raises it to 2 and ends the flow. retryCancelRequest then resets the
                        // count to 0, so later failures start again at 1.
                        retry_cancel_count++;
                        if (retry_cancel_count <= 2) {
                            retryCancelRequest();
                        }


                    }
                });

    }

    /**
     * Stops the timers, then returns the server's final_response string to the caller as a
     * user_cancelled result. If the body is not JSON or lacks that key, payment_response is sent
     * as null but the activity still finishes.
     */
    private void handleUserCancelResponse(String responseStr) {

        stopTimer();
        String final_response = null;
        try {
            final_response = new JSONObject(responseStr).getString("final_response");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("result", "user_cancelled");
        intent.putExtra("payment_response", final_response);
        setResult(RESULT_CANCELED, intent);
        finish();

    }


    /**
     * On count 1, it offers a plain retry that validates the reason again before resending. On
     * count 2, it shows a failure dialog whose only button finishes the activity as
     * user_cancelled, with a JSON error in payment_response.
     */
    private void retryCancelRequest() {

        if (retry_cancel_count == 1) {

            AlertDialog.Builder init_alert = new AlertDialog.Builder(this);
            init_alert.setCancelable(false);
            init_alert.setMessage("Please retry ");
            init_alert.setPositiveButton("Ok", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            boolean status_valid = validateCancellation();
                            if(status_valid) {
                                sendUserCancelRequest();
                            }
                            dialogInterface.dismiss();

                        }
                    });

            init_alert.setNegativeButton("Cancel", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }
                    });

            init_alert.show();

        }
        if (retry_cancel_count == 2) {

            retry_cancel_count = 0;
            AlertDialog.Builder init_alert = new AlertDialog.Builder(this);
            init_alert.setCancelable(false);
            init_alert.setTitle("Failed");
            init_alert.setMessage("Please check your internet connection !");
            init_alert.setPositiveButton("Ok", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            JSONObject error_final_response = new JSONObject();
                            try {
                                error_final_response.put("error", "This transaction is dropped because weak internet connection");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("result", "user_cancelled");
                            intent.putExtra("payment_response", error_final_response.toString());
                            setResult(RESULT_CANCELED, intent);
                            finish();
                            dialogInterface.dismiss();
                        }
                    });

            init_alert.show();
        }
    }

    private void initViews() {

        // The receiver is registered before the views it toggles are bound; onDestroy unregisters
        // it.
        registerReceiver(broadcastReceiver, new IntentFilter("ConnectivityBroadCast"));
        tv_internet_label = (TextView) findViewById(R.id.no_internet_text);
        progressDialog = new ProgressDialog(this, R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        linearLayoutRoot = (LinearLayout) findViewById(R.id.root_linear_debit_atm_pin);
        listviewDebitAtmPinBanks = (ListView) findViewById(R.id.list_atm_debit_pin_banks);
        tv_initial_amount_to_pay = (TextView) findViewById(R.id.text_payble_amt_pay_options);
        tv_conv_fee_header = (TextView) findViewById(R.id.txt_conv_fee);
        tv_total_amount_payable = (TextView) findViewById(R.id.text_total_payment_amount);
        linear_test_env_notif_holder = (LinearLayout) findViewById(R.id.linear_test_notification_holder);
        // This is a separate handler instance from payinfoHandler; it is used only to decide
        // whether to show the test-environment banner.
        MerchentPaymentInfoHandler paymentInfoHandler = new MerchentPaymentInfoHandler(PWEDebitAtmPin.this);
        String paymode = paymentInfoHandler.getPaymentMode();
        //check paymode to show hide test environment notification
        if (paymode.equals("test")) {
            linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        } else {
            linear_test_env_notif_holder.setVisibility(View.GONE);
        }
        linearAppliedDiscountCodeHolder   = findViewById(R.id.linear_applied_discount_code_holder_n);
        linearApplyDiscountCodeHolder      = findViewById(R.id.linear_apply_discount_holder_n);
        viewDiscountDivider = findViewById(R.id.view_divider_discount_code);
        ivShowDiscountCodePopup = findViewById(R.id.image_apply_discount_forward);
        tvAvailableCodesCount = findViewById(R.id.text_available_discount_count);
        ivShowDiscountCodePopup.setOnClickListener(this);
        tvAppliedDiscountCode = findViewById(R.id.text_applied_discount_code_n);
        tvAppliedDiscountType = findViewById(R.id.text_applied_discount_type);
        tvDiscountAmount      = findViewById(R.id.text_discount_amount);
        buttonResetAppliedDiscount = findViewById(R.id.btn_reset_applied_discount_code_n);
        buttonResetAppliedDiscount.setOnClickListener(this);
        linearDiscountCodeHolder       = findViewById(R.id.linear_discount_code_holder);
        linearDiscountCodeParentHolder = findViewById(R.id.linear_discount_code_parent_holder);
        tvDiscountedAmount = findViewById(R.id.text_discounted_amount);
        tvConvFeeWithDiscount   = findViewById(R.id.text_discounted_conv_fee);
        linearDiscountedAmountHolder    = findViewById(R.id.linear_discounted_amount_holder);
        linearConvFeeWithDiscountHolder = findViewById(R.id.linear_discounted_conv_fee_holder);
        tvAmtPayablelabel = findViewById(R.id.text_amt_payable_label);
        txnSessionProgress = (ProgressBar) findViewById(R.id.txn_session_progress_bar);
        buttonUserCancell = (Button) findViewById(R.id.button_cancel_txn_cancel_debit_atm);
        buttonUserCancell.setOnClickListener(this);

        layoutManager_c_rasons = new LinearLayoutManager(PWEDebitAtmPin.this);
        recyclerView_cancellationReason = (RecyclerView) findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);
        buttonContinue = (Button) findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort = (Button) findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);
        linearCancellationReason = (LinearLayout) findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder = (LinearLayout) findViewById(R.id.linear_deb_atm_holder);
        editOtherCancelReason = (EditText) findViewById(R.id.edit_other_reason);
        linearOtherReasonHolder = (LinearLayout) findViewById(R.id.linear_other_reason_text_holder);
        linearOtherReasonHolder.setVisibility(View.GONE);
        // Clears any expired-session flag left over from an earlier session, so the check in
        // onResume does not end this one at once.
        TxnTimeoutHandler hanler_t = new TxnTimeoutHandler(this);
        hanler_t.setIsTxnSessionExpire(false);
        // The list must be filled before the adapter is created, because the adapter is built over
        // bankNames.
        prepareBankNameList();
        setBankNameAdpter();
        edittext_search_bank_list = (EditText) findViewById(R.id.edit_searchview_atm_debit_pin);
        // The search box cannot take focus until it is touched, so opening the screen does not
        // raise the keyboard. The touch listener enables focus and returns false, so normal touch
        // handling still runs and focuses the box.
        edittext_search_bank_list.setFocusable(false);

        edittext_search_bank_list.clearFocus();
        edittext_search_bank_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edittext_search_bank_list.setFocusableInTouchMode(true);
                return false;
            }
        });

    }

    /**
     * Keeps only the entries of the stored bank JSON array whose category is "Debit Card". Each
     * keeps its name, id and image string, and all of them share the same drawable icon. If
     * parsing fails partway, the banks added before the failure stay in the list.
     */
    private void prepareBankNameList() {
        int logo = 0;

        String bank_json = new PWEBankCodeHandler(this).getBankCodeString();
        try {
            JSONArray bankarray = new JSONArray(bank_json);
            for (int i = 0; i < bankarray.length(); i++) {
                JSONObject test = bankarray.getJSONObject(i);
                String category = test.getString("category");

                if (category.equals("Debit Card")) {
                    String name = test.getString("bank_name");
                    String img = test.getString("image");
                    String bank_id = test.getString("bank_id");
                    logo = R.drawable.atm_icon; // default debit card icon
                    DebitAtmPinBankModel debitAtmPinBankModel = new DebitAtmPinBankModel(name, logo, bank_id, img);
                    bankNames.add(debitAtmPinBankModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setBankNameAdpter() {

        adapterBankList = new DebitAtmPinAdapter(PWEDebitAtmPin.this, bankNames);
        listviewDebitAtmPinBanks.setAdapter(adapterBankList);


    }


    private void onDebitAtmBankItemClick() {
        // Connectivity is checked when this is set up and again on each tap; a tap while offline
        // shows the no-internet message and starts nothing.
        final ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            open_payment_option = true;
            showNoInternetSnack();
        }


            listviewDebitAtmPinBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!cd.isConnectingToInternet()) {
                        showNoInternetSnack();
                        return;
                    }
                    // Only the bank id is set from the tapped row; the card fields passed below
                    // stay at their initial null values for this payment option.
                    String selected_bank_id = bankNames.get(i).bank_id;
                    access_key = payinfoHandler.getMerchantAccessKey();
                    paymentoption = "debitatmview";
                    bankname = selected_bank_id;
                    userAgent = "android";
                    device = "mobile";
                    ismobile = 1;
                    // The first tap clears the flag and launches the payment screen. Further taps
                    // do nothing until onResume sets the flag again.
                    if(open_payment_option) {
                        open_payment_option = false;
                        sendDebitAtmPaymentRequest(access_key, paymentoption, bankname, card_num, name_on_card, cardType, exp_date, selected_coupon, otherbankname, cvv, userAgent, device, ismobile);
                    }

                }
            });
    }

    public  boolean open_payment_option = true;

    /**
     * Forwards the request fields plus the current countdown and progress, so
     * PWEProcessPaymentActivity continues the same session. Request code 100 is matched in
     * onActivityResult.
     */
    private void sendDebitAtmPaymentRequest(String access_key, String paymentoption, String bankname, String card_num,
                                            String name_on_card, String cardType, String exp_date, String selected_coupon,
                                            String otherbankname, String cvv, String userAgent, String device, int ismobile) {

        Intent intent = new Intent(PWEDebitAtmPin.this, PWEProcessPaymentActivity.class);
        intent.putExtra("rem_minutes", minutes);
        intent.putExtra("rem_seconds", seconds);
        intent.putExtra("current_progress", progress);
        intent.putExtra("access_key", access_key);
        intent.putExtra("paymentoption", paymentoption);
        intent.putExtra("bankname", bankname);
        intent.putExtra("card_num", card_num);
        intent.putExtra("name_on_card", name_on_card);
        intent.putExtra("cardType", cardType);
        intent.putExtra("exp_date", exp_date);
        intent.putExtra("selected_coupon", selected_coupon);
        intent.putExtra("otherbankname", otherbankname);
        intent.putExtra("cvv", cvv);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("device", device);
        intent.putExtra("ismobile", ismobile);
        intent.putExtra("flag_save_card", "");
        intent.putExtra("saved_card_cvv", "");
        intent.putExtra("card_id", "");
        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIdList);
        startActivityForResult(intent, 100);

    }

    /**
     * Saves the live time into the *_to_back fields, then zeroes it. Setting progress to 105 makes
     * the progress task cancel its timer on its next tick, and the zero time makes the session
     * task cancel its own.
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

    @Override
    public void onBackPressed() {

        setCancelResult();
        super.onBackPressed();

    }


    /**
     * Reports back_pressed with the time saved by stopTimer, which must run first because the live
     * fields are zeroed. It also reports whether the same transaction should continue.
     */
    private void setCancelResult() {
        stopTimer();
        Intent intent = new Intent();
        intent.putExtra("result", "back_pressed");
        intent.putExtra("rem_minutes", minutes_to_back);
        intent.putExtra("rem_seconds", seconds_to_back);
        intent.putExtra("rem_progress", progress_to_back);
        intent.putExtra("continue_same_txn", do_continue_same_trxn);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Starts two fixed-rate timers. The session task runs every 1000 ms and counts down only while
     * StaticDataModel.txnSessionStartFlag is 1. The progress task raises the bar by one per
     * StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL ms until it reaches 100.
     */
    public void doTimerTask() {

        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // At 00:00 the menu shows "Session cancelled" when the menu exists, and
                        // the session timer is cancelled.
                        if (minutes == 0 && seconds == 0) {

                            if (create_options_menu_flag == 1) {
                                MenuItem txn_item = pwe_debit_atm_menu.findItem(R.id.menu_txn_session_time);
                                txn_item.setTitle("Session cancelled");
                            }

                            timerSession.cancel();
                        }

                        if (StaticDataModel.txnSessionStartFlag == 1) {
                            // Borrows a minute before the second is taken off: mm:00 becomes (mm-1):60,
                            // which the decrement below shows as (mm-1):59.
                            if (seconds == 0 && minutes > 0) {
                                seconds = 60;
                                minutes--;
                                count++;
                            }

                            // Tick trace: 02:00 borrows to 01:60 and shows 01:59. 01:01 drops to
                            // 01:00 through the branch below. 01:00 borrows to 00:60, and this
                            // branch then gives 00:59. Once minutes reach 0, only this branch
                            // counts down, so 00:01 becomes 00:00.
                            if (minutes == 0 && StaticDataModel.txnSessionStartFlag == 1) {
                                seconds--;
                            }

                            if (seconds > 0 && minutes > 0) {
                                seconds--;
                            }


                            // Reaching 00:00 triggers the expiry path once and cancels the session
                            // timer. Any other value only refreshes the displayed time, and both
                            // happen only while remaining_time_update_flag is 1.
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
            @Override
            public void run() {

                progresshandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // 105 is only ever set by stopTimer, so this cancel happens only once the
                        // session has been stopped. A bar that reaches 100 on its own stops
                        // moving, but its timer keeps running.
                        if (progress == 105) {
                            progressTimer.cancel();
                        }
                        // The bar shows the value first and then increments it, so the last value
                        // drawn is 99 and progress stops growing at 100.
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
     * On expiry, marks the session expired in TxnTimeoutHandler and hands off to
     * showSessionTimeOut. Otherwise it writes the time as zero-padded mm:ss; for example, 5
     * minutes 7 seconds shows as " 05:07 ".
     */
    private void updateRemainingTime(boolean time_over) {

        MenuItem menu_item = null;
        if (create_options_menu_flag == 1) {
            menu_item = pwe_debit_atm_menu.findItem(R.id.menu_txn_session_time);
        }

        if (time_over) {

            if (create_options_menu_flag == 1) {
                menu_item.setTitle("Session Expired !");
            }
            new TxnTimeoutHandler(this).setIsTxnSessionExpire(true);
            showSessionTimeOut();
        } else {

            String minutest_s = Integer.toString(minutes);
            String seconds_s = Integer.toString(seconds);
            if (minutest_s.length() == 1) {
                minutest_s = "0" + minutest_s;
            }

            if (seconds_s.length() == 1) {
                seconds_s = "0" + seconds_s;
            }

            if (create_options_menu_flag == 1) {
                menu_item.setTitle(" " + minutest_s + ":" + seconds_s + " ");
            }
        }
    }

    /**
     * Picks the amounts for one of three cases. With discounts disabled, it shows the plain amount
     * and fee. With discounts enabled and no coupon, it shows the same amounts plus the apply-code
     * row. With a coupon applied, it shows the initial amount, the discount, the discounted amount
     * and fee, and the discounted total.
     */
    private void setBasicInfo() {
        float discountAmount   = 0.0F;
        String discountCode     = "";
        float discountedAmount = 0.0F;
        float discountedConvenienceFee = 0.0F;
        String amount_payable_lable = "Payable Amount";
        String discountType = " ("+payinfoHandler.getAppliedDiscountType()+")";
        float payment_amount = pamtHelper.getPaymentAmount(mode_selected);
        float convenience_fee = 0.0F;
        float total_amount_payable;
        if(is_discount_enabled) {
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            linearDiscountCodeParentHolder.setVisibility(View.VISIBLE);
            tvAvailableCodesCount.setText(discount_list.size()+" discount code available");
            if(payinfoHandler.getIsDiscountCouponApplied()) {
                linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                payment_amount = pamtHelper.getInitialPaymentAmount();
                discountCode           = payinfoHandler.getAppliedDiscountCouponCode() + " Applied";
                discountAmount         = pamtHelper.getDiscountAmount(mode_selected_for_discount);
                discountedAmount       = pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                total_amount_payable = pamtHelper.getDiscountedPaymentAmount(mode_selected_for_discount);
                discountedConvenienceFee = pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);
                amount_payable_lable = "Transaction Amount";
            }else {

                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                linearDiscountedAmountHolder.setVisibility(View.GONE);
                linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);
                total_amount_payable = pamtHelper.getPaymentAmount(mode_selected);
                convenience_fee = pamtHelper.getConvenienceFee(mode_selected);
            }
        } else {
            linearApplyDiscountCodeHolder.setVisibility(View.GONE);
            linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeParentHolder.setVisibility(View.GONE);
            viewDiscountDivider.setVisibility(View.GONE);
            total_amount_payable = pamtHelper.getPaymentAmount(mode_selected);
            convenience_fee = pamtHelper.getConvenienceFee(mode_selected);
        }

        tv_initial_amount_to_pay.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + payment_amount);
        // A zero convenience fee hides the fee line entirely instead of showing a zero value.
        if (convenience_fee == 0.0) {
            tv_conv_fee_header.setVisibility(View.GONE);
        } else {
            tv_conv_fee_header.setVisibility(View.VISIBLE);
            tv_conv_fee_header.setText(getApplicationContext().getString(R.string.rupees) + " " + convenience_fee + " ( Convenience fee )");
        }

        /* discount information */
        tvAppliedDiscountCode.setText(discountCode);
        tvAppliedDiscountType.setText(discountType);
        tvDiscountAmount.setText("- "+getApplicationContext().getString(R.string.rupees) + " " + discountAmount);
        // With no coupon applied the discounted fee stays 0.0F, so its row is hidden.
        if(discountedConvenienceFee == 0.0) {
            tvConvFeeWithDiscount.setVisibility(View.GONE);
            linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
        }else {
            tvConvFeeWithDiscount.setVisibility(View.VISIBLE);
            tvConvFeeWithDiscount.setText("+ "+getApplicationContext().getString(R.string.rupees) + " " + discountedConvenienceFee);
        }
        tvDiscountedAmount.setText(" "+getApplicationContext().getString(R.string.rupees) + " " + discountedAmount);
        tv_total_amount_payable.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + total_amount_payable);
        tvAmtPayablelabel.setText(amount_payable_lable);

    }

    private void searchForBank() {

        edittext_search_bank_list.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String text = edittext_search_bank_list.getText().toString().toLowerCase(Locale.getDefault());
                adapterBankList.filter(text);
            }
        });
    }

    /**
     * Only request code 100 is handled. invalid_input_data means the user stays on this screen:
     * the returned time is restored, or, if no time is left, the expiry path runs. Any other
     * result is passed straight to this activity's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {

            try {

                // Stopping first means that every later branch either restarts fresh timers or
                // finishes with the snapshot already taken.
                stopTimer();
                String result = data.getStringExtra("result");

                if (result.equals("invalid_input_data")) {
                    minutes = data.getIntExtra("rem_minutes", 0);
                    seconds = data.getIntExtra("rem_seconds", 0);
                    progress = data.getIntExtra("rem_progress", 0);
                    do_continue_same_trxn = 1;

                    if (minutes <= 0 && seconds <= 0) {
                        updateRemainingTime(true);
                    } else {
                        remaining_time_update_flag = 1;
                        // A cancelled java.util.Timer cannot schedule new tasks, so both timers
                        // are replaced with new instances before doTimerTask starts them again.
                        timerSession.cancel();
                        progressTimer.cancel();
                        timerSession = new Timer();
                        progressTimer = new Timer();
                        doTimerTask();

                    }
                } else {


                    // The payment screen's result code and data are forwarded unchanged, so the
                    // caller receives the final payment outcome directly.
                    setResult(resultCode, data);
                    finish();

                }


            } catch (Exception e) {

            }

        }
    }


    /**
     * Finishes with a txn_session_timeout result and a JSON error in payment_response. It is
     * reached from showSessionTimeOut, or from onResume when the session expired while the app was
     * in the background.
     */
    public void setTimoutResult() {
        stopTimer();

        JSONObject error_final_response = new JSONObject();
        try {
            error_final_response.put("error", "Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("result", "txn_session_timeout");
        intent.putExtra("payment_response", error_final_response.toString());
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    @Override
    protected void onStart() {
        // Records this instance in StaticDataModel as the top payment activity, under slot value
        // 5.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 5;
        StaticDataModel.topActivityDebAtm = this;
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Coming back to this screen, for example after the payment screen returns, allows another
        // bank tap to launch a payment.
        open_payment_option = true;
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        txnTimeoutHandler.setIsMinimize(false);
        // Catches an expiry that happened while paused: showSessionTimeOut skips finishing while
        // the app is minimized, so the stored expired flag is acted on here instead.
        if (txnTimeoutHandler.IsTxnSessionExpire()) {
            setTimoutResult();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {

        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        // Marks the app as minimized, so a timeout firing in the background is only recorded and
        // is not acted on until onResume.
        txnTimeoutHandler.setIsMinimize(true);
        super.onPause();
    }

    private void showNoInternetSnack() {
        Snackbar snackbar = Snackbar
                .make(linearLayoutRoot, "No Internet Connection !", Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();

        // Both callbacks are empty; the snackbar only shows the message and offers no action.
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {

            }

            @Override
            public void onShown(Snackbar snackbar) {

            }
        });

    }

    /**
     * Listens for the "ConnectivityBroadCast" action and shows or hides the no-internet label
     * according to its is_connected boolean extra.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean intent_state = intent.getExtras().getBoolean("is_connected");
            if (intent_state) {
                tv_internet_label.setVisibility(View.GONE);
            } else {
                tv_internet_label.setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * The countdown in doTimerTask only ticks while this shared flag is 1; clearing it freezes the
     * time for every screen that reads the flag.
     */
    public void updateSessionStartFlag(boolean flag) {
        if (flag) {
            StaticDataModel.txnSessionStartFlag = 1;
        } else {
            StaticDataModel.txnSessionStartFlag = 0;
        }
    }

    public void showSessionTimeOut() {

        TxnTimeoutHandler hanler_t = new TxnTimeoutHandler(this);

        // While minimized, expiry is left to onResume; in the foreground, the countdown is frozen
        // and the activity finishes with the timeout result.
        if (!hanler_t.IsMinimize()) {
            updateSessionStartFlag(false);
            setTimoutResult();
        }
    }

    @Override
    protected void onDestroy() {

        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }

        } catch (Exception e) {

        }

        // Cancelling the timers and clearing both Handlers stops any queued tick from touching
        // views or the menu after the activity is destroyed.
        timerSession.cancel();
        progressTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        progresshandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Restarts the no-internet animation on the label, whether the label is visible or not; the
     * broadcast receiver controls its visibility.
     */
    private void NoInternetAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.no_internet);
        anim.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(anim);
    }
}
