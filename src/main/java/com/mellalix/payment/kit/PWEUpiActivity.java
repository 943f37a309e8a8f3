/*
 * Runs a UPI collect payment screen: the user enters a UPI address, the code posts an initiate
 * request, then polls a status endpoint until the server returns a payment response, and finishes
 * with a result Intent for the calling activity. A session countdown and a progress bar run on two
 * Timers whose ticks are posted to the main thread and driven by static minutes, seconds and
 * progress values passed in by the caller. Cancelling goes either through a cancel call for the
 * pending UPI request or through a user-cancel call that can require a reason picked from a list
 * supplied by the merchant settings. stopTimer runs before most of the finish calls so the
 * remaining time and progress can be handed back, and static counters allow a few repeats of a
 * status-poll or UPI-cancel error before an error screen is opened.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clientRequestsApi.RetroAPI;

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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static android.view.View.GONE;

public class PWEUpiActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Posts each countdown tick from the Timer thread to the looper of the thread that builds the
     * activity, so menu titles and result calls run there; onDestroy clears its pending posts.
     */
    final Handler handler = new Handler();
    /**
     * Fires the countdown task once per second from doTimerTask; a cancelled java.util.Timer
     * cannot be scheduled again, so doTimerTask must run only once per instance.
     */
    Timer timerSession = new Timer();

    /**
     * Advances the session progress bar every StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL ms;
     * its task cancels this Timer once progress equals 105.
     */
    Timer progressTimer = new Timer();
    final Handler progresshandler = new Handler();

    /**
     * Static, so the values are shared by every instance of the activity; minutes, seconds and
     * progress come from the launching Intent in onCreate, the timer tasks count the time down and
     * the progress up, and stopTimer zeroes them.
     */
    public static int minutes, seconds, progress, do_continue_same_trxn, retry_cancel_count;
    /**
     * Snapshot of the remaining time and progress taken by stopTimer just before it zeroes the
     * live values; setCancelResult returns these to the caller.
     */
    public static int minutes_to_back, seconds_to_back, progress_to_back;

    LinearLayout linearCancellationReason,linearMainViewHolder, linearOtherReasonHolder;


    /**
     * Request parameters filled by sendUpiRequest and reused by every status poll in
     * checkUPITransactionStatus, so polling only makes sense after an initiate request has been
     * sent.
     */
    public String access_key = "", paymentoption = "", upiVA = "", userAgent = "", device = "";
    /**
     * remaining_time_update_flag lets the countdown write the menu title and report a timeout;
     * stopTimer sets it to 0 so neither happens afterwards.
     */
    public int ismobile = 1,  remaining_time_update_flag = 1;

    public TextView tvAmtPayablelabel,tv_internet_label,tvUpiAddressError, tvAppliedDiscountCode, tvAppliedDiscountType, tvAvailableCodesCount, tvDiscountAmount, tvDiscountedAmount, tvConvFeeWithDiscount;
    private TextView tv_conv_fee_header, tv_initial_amount_to_pay, tv_total_amount_payable ;

    public Button buttonProceedPay, buttonUserCancell, buttonShowDiscountCodePopup;
    private Button buttonAbort, buttonContinue, btn_cancel_upi_request;
    public ImageView ivShowDiscountCodePopup, buttonResetAppliedDiscount;
    public LinearLayout linearDiscountedAmountHolder, linearApplyDiscountCodeHolder, linearAppliedDiscountCodeHolder, linearConvFeeWithDiscountHolder, linearDiscountCodeHolder;
    public View viewDiscountDivider;

    private LinearLayoutManager layoutManager_c_rasons;
    private RecyclerView recyclerView_cancellationReason;
    private TextView tv_upi_req_text;
    private CancellationReasonAdapter cancellation_reason_adapter;
    private ProgressBar progressUpiLoader;
    /**
     * Cancellation reasons shown in the reasons list; when reasons are enabled the last entry is
     * the free-text option, which the reason listener detects by its index.
     */
    private List<CancellationReasonModel> crList = new ArrayList<>();
    private ImageView ivSendRequest;
    public ProgressBar txnSessionProgress;
    private EditText  editOtherCancelReason,et_upi_address;
    private LinearLayout linear_test_env_notif_holder;


    public int count;

    private PWEDiscountCodeHelper discountCodeHelper;
    public PayAmountHelper pamtHelper;

    /**
     * cancelRequest makes a later successful status poll deliver nothing, since the cancel
     * response supplies the result; allowCancel stays false until the initiate call succeeds, so
     * the cancel button in the sheet does nothing before then.
     */
    boolean cancelRequest = false, allowCancel = false;

    /**
     * create_options_menu_flag becomes 1 once the options menu exists; timer code checks it before
     * touching the menu because the first tick can run before the menu is created.
     * cancel_rsn_en_flag is 1 when cancellation reasons are enabled.
     */
    private int create_options_menu_flag = 0, cancel_rsn_en_flag;
    /**
     * Static counters shared across instances and reset in onCreate: status_cancel is sent with
     * the user-cancel call, and the others count exceptions and network failures separately for
     * status polls and for UPI cancel calls.
     */
    private static int status_cancel , TXN_CHECK_STATUS_EXCEPT_COUNT_1 = 0, TXN_CHECK_STATUS_EXCEPT_COUNT_2 = 0, TXN_CHECK_STATUS_SERVER_COUNT_ERROR = 0, CANCEL_UPI_EXCEPT_COUNT_1 = 0, CANCEL_UPI_EXCEPT_COUNT_2 = 0, CANCEL_UPI_SERVER_ERROR_COUNT = 0;
    /**
     * Static so the chosen reason is kept between the reason list and the cancel dialog; empty
     * means nothing was picked or the free-text option was chosen.
     */
    private static String cancellation_reason = "";
    private boolean is_other_reason_flag;
    private Menu pwe_net_bank_menu;
    public Dialog mBottomSheetDialog, discountCodePopup;
    private ProgressDialog progressDialog;
    public MerchentPaymentInfoHandler payinfoHandler;
    /**
     * mode_selected picks the plain amount and fee from PayAmountHelper, while
     * mode_selected_for_discount keys the discount list and the discounted amounts.
     */
    public String discount_code = "", txn_id = "", mode_selected = "upi", mode_selected_for_discount = "upiview", bin_number = "", bank_wallet_name = "";
    public boolean is_discount_available = false, is_discount_enabled= false;
    public String discount_validation_error = "";
    private ArrayList<DiscountCodeDataModel> discount_list = new ArrayList<>();
    /**
     * selectedCouponIdList is sent in its toString form, for example [A1, B2], with both the
     * initiate and the status requests.
     */
    private ArrayList<String> selected_coupon, selectedCouponIdList ;

    TimerTask mTimerTask, progressTimerTask;

    /**
     * Base URL for the initiate and user-cancel calls; the status and UPI cancel calls build their
     * own base URL ending in /upi/ instead.
     */
    String EndPointUrl = "";

    /**
     * Keeps a second initiate request from being sent while one is in flight: sendUpiRequest
     * clears it and the initiate callbacks set it back.
     */
    public boolean open_payment_option = true;

    /**
     * Listens for the ConnectivityBroadCast action registered in initViews and shows the
     * no-internet label while the is_connected extra is false.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean ac_status = intent.getExtras().getBoolean("is_connected");
            if (ac_status) {
                tv_internet_label.setVisibility(GONE);
            } else {
                tv_internet_label.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_layout);
        // These counters are static and would otherwise carry over from an earlier instance, so
        // each new screen starts with a fresh allowance of errors per counter.
        TXN_CHECK_STATUS_EXCEPT_COUNT_1 = 0;
        TXN_CHECK_STATUS_EXCEPT_COUNT_2 = 0;
        TXN_CHECK_STATUS_SERVER_COUNT_ERROR = 0;
        CANCEL_UPI_EXCEPT_COUNT_1 = 0;
        CANCEL_UPI_EXCEPT_COUNT_2 = 0;
        CANCEL_UPI_SERVER_ERROR_COUNT = 0;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        payinfoHandler = new MerchentPaymentInfoHandler(PWEUpiActivity.this);
        pamtHelper = new PayAmountHelper(PWEUpiActivity.this);
        discountCodeHelper = new PWEDiscountCodeHelper(PWEUpiActivity.this, mode_selected_for_discount, mode_selected);
        allowCancel = false;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Test mode points the /webservice/ calls at the test base URL; the same check is repeated
        // where the /upi/ URLs are built.
        if (payinfoHandler.getPaymentMode().equals("test")) {
            EndPointUrl = StaticDataModel.REST_BASE_URL_TEST + "/webservice/";
        } else {
            EndPointUrl = StaticDataModel.REST_BASE_URL + "/webservice/";
        }

        // Any exception while reading the merchant name, including one raised by a null name,
        // leaves the default title.
        try {
            if (payinfoHandler.getMerchantName().isEmpty() == false && payinfoHandler.getMerchantName().equals("") == false && payinfoHandler.getMerchantName() != null) {
                getSupportActionBar().setTitle(payinfoHandler.getMerchantName());
            } else {
                getSupportActionBar().setTitle("Pay with mellalix");
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with mellalix");
        }

        open_payment_option = true;
        is_discount_enabled = false;
        // Clears coupon state kept from earlier screens before the amounts are drawn, then loads
        // the codes offered for this payment mode.
        pamtHelper.resetAppliedCouponFlag(false, "", "", "");
        discount_list = discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);
        StaticDataModel.IS_APP_MINIMIZE = 0;
        cancellation_reason = "";

        // initViews must run first: configureCancellationReason sets an adapter on the
        // RecyclerView that initViews looks up, and NoInternetAnimation needs the label view.
        initViews();
        configureCancellationReason();
        NoInternetAnimation();

        Intent data = getIntent();


        // Without a coupon list from the caller, a list holding one empty string is used, so later
        // toString calls on it never meet null.
        selectedCouponIdList = data.getStringArrayListExtra("selectedCouponIdList");
        if(selectedCouponIdList == null)
        {
            selectedCouponIdList = new ArrayList<>();
            selectedCouponIdList.add("");
        }
        // The caller passes its remaining session time and progress so the countdown continues
        // where it left off; missing extras give 0, and with minutes and seconds both 0 the first
        // tick shows Session cancelled and stops the Timer.
        minutes = data.getIntExtra("rem_minutes", 0);
        seconds = data.getIntExtra("rem_seconds", 0);
        progress = data.getIntExtra("current_progress", 0);

        retry_cancel_count = 0;
        do_continue_same_trxn = 0;
        remaining_time_update_flag = 1;
        create_options_menu_flag = 0;
        access_key = payinfoHandler.getMerchantAccessKey();
        // The timers start only after access_key and the static time values are set, because the
        // first tick of each runs at once.
        doTimerTask();

        setBasicInfo();
    }

    @Override
    protected void onStart() {
        // Publishes this instance and a screen code in shared static fields while the activity is
        // started.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 10;
        StaticDataModel.topActivityUPI = PWEUpiActivity.this;
        super.onStart();
    }

    @Override
    protected void onResume() {
        open_payment_option = true;
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        txnTimeoutHandler.setIsMinimize(false);
        // A session that expired while the app was in the background is acted on here, because
        // showSessionTimeOut does not finish the screen while the minimize flag is set.
        if (txnTimeoutHandler.IsTxnSessionExpire()) {
            setTimoutResult();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        // Marks the app as minimized, so a timeout reached while paused is left for onResume to
        // handle.
        txnTimeoutHandler.setIsMinimize(true);
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        int view_id = v.getId();


        // With reasons enabled, the cancel button first swaps to the reasons panel; without them
        // it goes straight to the confirmation dialog.
        if (view_id == R.id.button_cancel_upi) {
            open_payment_option = true;
            if (cancel_rsn_en_flag == 1) {
                doContinueTransaction(false);
            } else {
                showUserCancelDialog();
            }
        }


        // Continue returns from the reasons panel to the payment view.
        if (view_id == R.id.btn_continue_txn) {
            open_payment_option = true;
            if (cancel_rsn_en_flag == 1) {
                doContinueTransaction(true);
            }
        }


        // Only a UPI address that passes validateAllFields opens the sheet, and opening the sheet
        // sends the initiate request.
        if (view_id == R.id.button_pay_upi) {

            boolean is_valid = validateAllFields();
            if (is_valid == true) {
                openBottomUPI();
            }
        }



        // Abort, placed in the reasons panel, asks for confirmation; validateCancellation then
        // checks the chosen reason before anything is sent.
        if (view_id == R.id.btn_abort_txn) {
            showUserCancelDialog();
        }
        // The apply-discount controls open the coupon sheet only when validateCardNumber reports
        // codes for this mode; otherwise its error message is shown as a toast.
        if (view_id == R.id.image_apply_discount_forward || view_id == R.id.text_applied_discount_code_n|| view_id == R.id.linear_apply_discount_holder_n) {

            final JSONObject jsonBinNumberObject = validateCardNumber();
            try {
                if (jsonBinNumberObject.getBoolean("status")) {
                    discountCodeHelper.openBottomSheetApplyCoupon(PWEUpiActivity.this);
                } else {
                    final String error = jsonBinNumberObject.getString("error_message");
                    discountCodeHelper.showPweToast(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Clears the applied coupon and redraws the amount panel from the reset values.
        if (view_id == R.id.btn_reset_applied_discount_code_n) {
            pamtHelper.resetAppliedCouponFlag(false, "", "", "");
            setBasicInfo();
        }
    }

    /**
     * Checks only the size of the discount list: an empty list gives status false with the message
     * that codes are not available for this payment mode, any other size gives status true with an
     * empty message.
     */
    public JSONObject validateCardNumber() {

        JSONObject status_object = new JSONObject();
        String error="";
        boolean is_non_foreign = true;
        int list_size = discount_list.size();

        if (list_size < 1) {
            is_non_foreign = false;
            error = "Discount codes are not available for this payment mode";
        }

        try {
            status_object.put("status", is_non_foreign);
            status_object.put("error_message", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status_object;
    }

    /**
     * Builds the reason list from the merchant setting by removing brackets and double quotes and
     * splitting on commas; for example ["Too slow","Changed mind"] becomes ids 0 and 1, and Any
     * other reason is appended as id 2. A reason that itself contains a comma ends up as two
     * entries.
     */
    private void configureCancellationReason() {

        if (payinfoHandler.getIsCReasonEabled() == 1) {
            cancel_rsn_en_flag = 1;
            String cancellation_reason_string = payinfoHandler.getCancelReasons().replace("[", "").replace("]", "").replace("\"", "");
            String[] cRArray = cancellation_reason_string.split(",");
            crList = new ArrayList<>();
            for (int i = 0; i < cRArray.length; i++) {
                crList.add(new CancellationReasonModel(i, cRArray[i], false));
            }
            crList.add(new CancellationReasonModel(cRArray.length, "Any other reason", false));
            initCancelReasonAdapter();
        } else {
            cancel_rsn_en_flag = 0;
        }
    }

    private boolean validateAllFields() {
        boolean is_valid = true;
        String va = et_upi_address.getText().toString();

        if (va == null) {
            is_valid = false;
            tvUpiAddressError.setText("Please enter UPI address");
            tvUpiAddressError.setVisibility(View.VISIBLE);

        } else if (va.isEmpty() || va.equals("")) {
            is_valid = false;
            tvUpiAddressError.setText("Please enter UPI address");
            tvUpiAddressError.setVisibility(View.VISIBLE);

        } else if (va.contains("@") == false) {
            is_valid = false;
            tvUpiAddressError.setText("Please enter valid UPI address");
            tvUpiAddressError.setVisibility(View.VISIBLE);
        } else {
            if (va.startsWith("@")) {
                is_valid = false;
                tvUpiAddressError.setText("Please enter valid UPI address");
                tvUpiAddressError.setVisibility(View.VISIBLE);
            }
            if (va.endsWith("@")) {
                is_valid = false;
                tvUpiAddressError.setText("Please enter valid UPI address");
                tvUpiAddressError.setVisibility(View.VISIBLE);
            }
        }

        if(is_valid)
        {
            tvUpiAddressError.setText("");
            tvUpiAddressError.setVisibility(View.GONE);
        }

        return is_valid;
    }

    public void openBottomUPI() {

        // The sheet's views are kept in fields because the initiate, status and cancel callbacks
        // update them later.
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_upi, null);
        mBottomSheetDialog = new Dialog(PWEUpiActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ivSendRequest = (ImageView) view.findViewById(R.id.image_upi_req);
        progressUpiLoader = (ProgressBar) view.findViewById(R.id.progress_upi_request);
        tv_upi_req_text = (TextView) view.findViewById(R.id.txt_upi_req);
        btn_cancel_upi_request = (Button) view.findViewById(R.id.button_cancel_upi_request);


        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        // This overrides the earlier setCancelable(true): back presses and outside taps cannot
        // close the sheet, so it is dismissed only by the response handlers.
        mBottomSheetDialog.setCancelable(false);

        btn_cancel_upi_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the initiate call has succeeded and set allowCancel.
                if (allowCancel) {
                    open_payment_option = true;
                    cancelRequest = true;
                    cancelUPIRequest();

                }
            }
        });

        mBottomSheetDialog.show();

        // The request goes out after show so the loader inside the sheet is visible while it runs.
        sendUpiRequest();
    }

    /**
     * Fills the request fields that status polling reuses, then sends only when no initiate
     * request is pending.
     */
    private void sendUpiRequest() {

        paymentoption = "upiview";
        upiVA = et_upi_address.getText().toString();
        userAgent = "userAgent";
        device = "android";
        ismobile = 1;
        if(open_payment_option)
        {
            open_payment_option = false;
            processPayment(paymentoption, upiVA, userAgent, device, ismobile);
        }
    }


    /**
     * ToStringConverterFactory hands the raw body back as a String, and callbacks run on the
     * RetroAPI.MAIN_THREAD executor, which is where the views are updated inside them.
     */
    private void processPayment(String paymentoption, String upiVA, String userAgent, String device, int ismobile) {

        access_key = payinfoHandler.getMerchantAccessKey();
        ivSendRequest.setVisibility(View.INVISIBLE);
        progressUpiLoader.setVisibility(View.VISIBLE);
        tv_upi_req_text.setText("Sending request");

        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI retroApi = retrofit.create(RetroAPI.class);
        Call<String> responseCall = retroApi.submitInitiateUPI(paymentoption, upiVA, access_key, selectedCouponIdList.toString(), userAgent, device, Integer.toString(ismobile));
        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Reopens the gate for another initiate attempt whatever the outcome.
                open_payment_option = true;
                try {
                    if (response != null) {
                        // A null body throws here and lands in the exception branch, which closes
                        // the sheet with a toast.
                        String mainResponse = response.body().toString();
                        handleSubmitInitiateResponse(mainResponse);
                    } else {

                        discountCodeHelper.showPweToast("Please try again");
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    discountCodeHelper.showPweToast("Exception occured, Please try again");
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                open_payment_option = true;
                discountCodeHelper.showPweToast("Server error occured, Please try again");
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }
            }
        });
    }

    /**
     * A status text of true shows the server message, enables cancelling and starts polling; any
     * other status, a missing status key or invalid JSON closes the sheet, and an error field,
     * when present, is shown as a toast.
     */
    private void handleSubmitInitiateResponse(String mainResponse) {


        if (mainResponse != null) {

            try {
                final JSONObject responseObject = new JSONObject(mainResponse);
                if (responseObject.getString("status").equals("true")) {
                    ivSendRequest.setVisibility(GONE);
                    progressUpiLoader.setVisibility(View.VISIBLE);
                    tv_upi_req_text.setText(responseObject.getString("message"));
                    allowCancel = true;
                    checkUPITransactionStatus();
                } else {
                    if (responseObject.has("error")) {
                        String errorMessage = responseObject.getString("error");
                        discountCodeHelper.showPweToast(errorMessage);
                    }
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                }

            } catch (JSONException e) {
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }
                discountCodeHelper.showPweToast("Exception occured - UPI Initiate, Please try again");
                e.printStackTrace();
            }
        }else{
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.dismiss();
            }
            discountCodeHelper.showPweToast("Empty response UPI Initiate,Please try again");
        }
    }

    /**
     * The listener marks only the tapped position as selected and redraws the list; picking the
     * last entry shows the free-text field and clears cancellation_reason so validateCancellation
     * reads the typed text instead.
     */
    private void initCancelReasonAdapter() {

        cancellation_reason_adapter = new CancellationReasonAdapter(crList, getApplicationContext(), PWEUpiActivity.this);
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);
        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel item, boolean flag, int pos) {
                for (int i = 0; i < crList.size(); i++) {
                    if (i == pos) {
                        crList.get(i).setSelected_flag(true);
                    } else {
                        crList.get(i).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();
                // The last index is the Any other reason entry appended by
                // configureCancellationReason.
                if (pos == crList.size() - 1) {
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag = true;
                    cancellation_reason = "";
                } else {
                    linearOtherReasonHolder.setVisibility(GONE);
                    is_other_reason_flag = false;
                    cancellation_reason = item.getReason();
                }
            }
        });

    }

    /**
     * Registers the connectivity receiver that onDestroy unregisters, looks up the views and
     * routes clicks to onClick. It also resets the session-expired flag so a value left from an
     * earlier session does not end this one in onResume.
     */
    private void initViews() {

        registerReceiver(broadcastReceiver, new IntentFilter("ConnectivityBroadCast"));
        tv_internet_label = (TextView) findViewById(R.id.no_internet_text);
        tv_conv_fee_header = (TextView) findViewById(R.id.txt_conv_fee);
        tvUpiAddressError = (TextView) findViewById(R.id.text_upi_address_error);
        et_upi_address = (EditText) findViewById(R.id.edit_upi_address);
        linear_test_env_notif_holder = (LinearLayout) findViewById(R.id.linear_test_notification_holder);


        linearAppliedDiscountCodeHolder = (LinearLayout) findViewById(R.id.linear_applied_discount_code_holder_n);
        linearApplyDiscountCodeHolder = (LinearLayout) findViewById(R.id.linear_apply_discount_holder_n);
        linearApplyDiscountCodeHolder.setOnClickListener(this);
        viewDiscountDivider = findViewById(R.id.view_divider_discount_code);
        ivShowDiscountCodePopup = (ImageView) findViewById(R.id.image_apply_discount_forward);
        tvAvailableCodesCount = (TextView) findViewById(R.id.text_available_discount_count);
        ivShowDiscountCodePopup.setOnClickListener(this);
        tvAppliedDiscountCode = (TextView) findViewById(R.id.text_applied_discount_code_n);
        tvAppliedDiscountType = (TextView) findViewById(R.id.text_applied_discount_type);
        tvDiscountAmount = (TextView) findViewById(R.id.text_discount_amount);
        buttonResetAppliedDiscount = (ImageView) findViewById(R.id.btn_reset_applied_discount_code_n);
        buttonResetAppliedDiscount.setOnClickListener(this);
        linearDiscountCodeHolder = (LinearLayout) findViewById(R.id.linear_discount_code_holder);

        tvDiscountedAmount = (TextView) findViewById(R.id.text_discounted_amount);
        tvConvFeeWithDiscount = (TextView) findViewById(R.id.text_discounted_conv_fee);

        linearDiscountedAmountHolder = (LinearLayout) findViewById(R.id.linear_discounted_amount_holder);
        linearConvFeeWithDiscountHolder = (LinearLayout) findViewById(R.id.linear_discounted_conv_fee_holder);
        tvAmtPayablelabel = (TextView) findViewById(R.id.text_amt_payable_label);

        // The test-environment banner is shown only in test payment mode.
        if(payinfoHandler.getPaymentMode().equals("test") )
        {
           linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        }else{
            linear_test_env_notif_holder.setVisibility(GONE);
        }
        //Cancellation Reason
        layoutManager_c_rasons = new LinearLayoutManager(this);
        recyclerView_cancellationReason = (RecyclerView) findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);

        buttonContinue = (Button) findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort = (Button) findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);
        linearCancellationReason = (LinearLayout) findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder = (LinearLayout) findViewById(R.id.linear_nb_view_holder);

        editOtherCancelReason = (EditText) findViewById(R.id.edit_other_reason);
        linearOtherReasonHolder = (LinearLayout) findViewById(R.id.linear_other_reason_text_holder);
        linearOtherReasonHolder.setVisibility(GONE);

        tv_initial_amount_to_pay = (TextView) findViewById(R.id.text_payble_amt_pay_options);
        tv_total_amount_payable = (TextView) findViewById(R.id.text_total_payment_amount);
        txnSessionProgress = (ProgressBar) findViewById(R.id.txn_session_progress_bar);

        buttonUserCancell = (Button) findViewById(R.id.button_cancel_upi);
        buttonUserCancell.setOnClickListener(this);

        buttonProceedPay = (Button) findViewById(R.id.button_pay_upi);
        buttonProceedPay.setOnClickListener(this);

        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
        txnTimeoutHandler.setIsTxnSessionExpire(false);

        // One progress dialog is reused by the user-cancel and UPI cancel calls; the user cannot
        // dismiss it.
        progressDialog = new ProgressDialog(PWEUpiActivity.this, R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        et_upi_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvUpiAddressError.setText("");
                tvUpiAddressError.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }



    /**
     * true shows the payment view and hides the reasons panel, false does the reverse, so exactly
     * one of the two is visible.
     */
    private void doContinueTransaction(boolean flag) {

        if (flag == true) // do_continue transaction
        {
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(GONE);

        } else {
            linearMainViewHolder.setVisibility(GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both menu callbacks keep the menu and set the flag that the countdown checks before
        // writing the session time into the menu_txn_session_time item.
        pwe_net_bank_menu = menu;
        create_options_menu_flag = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pwe_debit_atm_pin, menu);
        pwe_net_bank_menu = menu;
        create_options_menu_flag = 1;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The up arrow follows the same path as back, finishing with the back_pressed result.
        if (id == android.R.id.home) {
            open_payment_option = true;
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes with result back_pressed and the time snapshot, so the caller can resume its
     * countdown from the same point; stopTimer must run first or the snapshot fields would hold
     * values from an earlier stop.
     */
    private void setCancelResult() {
        stopTimer();
        Intent i = new Intent();
        i.putExtra("result", "back_pressed");
        i.putExtra("rem_minutes", minutes_to_back);
        i.putExtra("rem_seconds", seconds_to_back);
        i.putExtra("rem_progress", progress_to_back);
        i.putExtra("continue_same_txn", do_continue_same_trxn);
        setResult(RESULT_CANCELED, i);
        finish();
    }

    /**
     * Copies the live time and progress into the snapshot fields, then zeroes the clock and sets
     * progress to 105: the next countdown tick sees 0:00 and cancels its Timer, and the next
     * progress tick sees 105 and cancels its own. Clearing remaining_time_update_flag keeps the
     * countdown from writing the menu or reporting a timeout afterwards.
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


    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueInDp, metrics);
    }


    /**
     * The countdown runs every 1000 ms only while StaticDataModel.txnSessionStartFlag is 1. Each
     * tick is posted to the main thread through handler so it can update the menu. Starting from
     * minutes=1, seconds=2: the ticks give 1:01, 1:00, 0:59 and so on down to 0:00.
     */
    public void doTimerTask() {
        mTimerTask = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {

                        // At 0:00, including right after stopTimer, the menu shows Session
                        // cancelled and the Timer is cancelled; the rest of this tick still runs.
                        if (minutes == 0 && seconds == 0) {
                            if (create_options_menu_flag == 1) {
                                MenuItem menuItem = pwe_net_bank_menu.findItem(R.id.menu_txn_session_time);
                                menuItem.setTitle("Session cancelled");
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
                            // Below one minute only this decrement applies, since the next one
                            // needs minutes above 0; with minutes 0 and seconds 3 the tick gives
                            // 0:02.
                            if (minutes == 0 && StaticDataModel.txnSessionStartFlag == 1)
                                seconds--;

                            if (seconds > 0 && (minutes > 0))
                                seconds--;

                            // Reaching 0:00 here reports the timeout once through
                            // updateRemainingTime(true) and stops the Timer.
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

        // Progress counts up on its own Timer: starting from 97 the bar is set to 97, 98 and 99,
        // after which progress is 100 and the bar stops changing until stopTimer sets 105.
        progressTimerTask = new TimerTask() {
            public void run() {
                progresshandler.post(new Runnable() {
                    public void run() {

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
     * A timeout marks the session expired in TxnTimeoutHandler and ends the screen through
     * showSessionTimeOut; otherwise each part is padded to two digits, so 2 minutes 7 seconds
     * shows as 02:07 between spaces. menuItem stays null when the menu does not exist yet, and
     * every use is guarded by the same flag.
     */
    private void updateRemainingTime(boolean timeout) {
        MenuItem menuItem = null;
        if (create_options_menu_flag == 1) {
            menuItem = pwe_net_bank_menu.findItem(R.id.menu_txn_session_time);
        }

        if (timeout == true) {

            if (create_options_menu_flag == 1) {
                menuItem.setTitle("Session Expired");
            }
            TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(this);
            txnTimeoutHandler.setIsTxnSessionExpire(true);
            showSessionTimeOut();

        } else {

            String min_text = Integer.toString(minutes);
            String sec_text = Integer.toString(seconds);

            if (min_text.length() == 1)
                min_text = "0" + min_text;


            if (sec_text.length() == 1)
                sec_text = "0" + sec_text;

            if (create_options_menu_flag == 1)
                menuItem.setTitle(" " + min_text + ":" + sec_text + " ");

        }
    }

    /**
     * Draws the amount panel in one of three states: discounts off hides every discount row and
     * shows the mode amount plus its fee; discounts on without a coupon shows the apply row; with
     * a coupon it shows the code, discount, discounted amount and discounted fee, labels the first
     * amount Transaction Amount and sets the plain fee to 0 so its line is hidden.
     */
    private void setBasicInfo() {

        String applied_coupon_text = "", discount_label = " (" + payinfoHandler.getAppliedDiscountType() + ")", amount_payable_label = "Payable Amount";
        float initial_amount = pamtHelper.getPaymentAmount(mode_selected), conv_fee = 0.0f;
        float discounted_amount = 0.0f, discount_amount = 0.0f, discounted_amount_payable = 0.0f;
        float discounted_conv_fee = 0.0f;

        if (is_discount_enabled) {
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            tvAvailableCodesCount.setText(discount_list.size() + " discount code available");
            if (payinfoHandler.getIsDiscountCouponApplied()) {
                linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                applied_coupon_text = payinfoHandler.getAppliedDiscountCouponCode()+ " Applied";
                amount_payable_label = "Transaction Amount";
                initial_amount = pamtHelper.getInitialPaymentAmount();
                discount_amount = pamtHelper.getDiscountAmount(mode_selected_for_discount);
                discounted_amount_payable = pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                discounted_amount = pamtHelper.getDiscountedPaymentAmount(mode_selected_for_discount);
                discounted_conv_fee = pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);
                conv_fee = 0.0f;
            } else {

                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                linearDiscountedAmountHolder.setVisibility(View.GONE);
                linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);
                discounted_amount = pamtHelper.getPaymentAmount(mode_selected);
                conv_fee = pamtHelper.getConvenienceFee(mode_selected);

            }
        }else{
            linearApplyDiscountCodeHolder.setVisibility(View.GONE);
            linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            viewDiscountDivider.setVisibility(View.GONE);
            discounted_amount = pamtHelper.getPaymentAmount(mode_selected);
            conv_fee = pamtHelper.getConvenienceFee(mode_selected);
        }

        // Amounts are appended as float text after the rupees string resource, so 250.5f prints as
        // 250.5 and 100f as 100.0. The total row shows discounted_amount, while the
        // discounted-amount row shows discounted_amount_payable.
        String discount_amt_text = "- " + getApplicationContext().getString(R.string.rupees) + " " + discount_amount;
        String discounted_amount_text = " " + getApplicationContext().getString(R.string.rupees) + " " + discounted_amount_payable;
        String discounted_amount_payable_text = " " + getApplicationContext().getString(R.string.rupees) + " " + discounted_amount;
        String conv_fee_header_amount_text = "+ " + getApplicationContext().getString(R.string.rupees) + " " + discounted_conv_fee;

        tv_initial_amount_to_pay.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + initial_amount);

        // A fee of 0 hides the fee line instead of showing a zero amount.
        if (conv_fee == 0) {
            tv_conv_fee_header.setVisibility(GONE);
        } else {
            tv_conv_fee_header.setVisibility(View.VISIBLE);
            tv_conv_fee_header.setText(getApplicationContext().getString(R.string.rupees) + " " + conv_fee + " ( Convenience fee )");
        }

        tvAppliedDiscountCode.setText(applied_coupon_text);
        tvAppliedDiscountType.setText(discount_label);
        tvDiscountAmount.setText(discount_amt_text);
        // A zero discounted fee hides both the fee view and its holder, overriding the holder
        // visibility set earlier in this method.
        if(discounted_conv_fee ==0)
        {
            tvConvFeeWithDiscount.setVisibility(GONE);
            linearConvFeeWithDiscountHolder.setVisibility(GONE);
        }else{
            tvConvFeeWithDiscount.setVisibility(View.VISIBLE);
            tvConvFeeWithDiscount.setText(conv_fee_header_amount_text);
        }

        tvDiscountedAmount.setText(discounted_amount_text);
        tv_total_amount_payable.setText(discounted_amount_payable_text);
        tvAmtPayablelabel.setText(amount_payable_label);
    }

    /**
     * Finishes with result txn_session_timeout and a payment_response holding a JSON object whose
     * error is Transaction timeout.
     */
    public void setTimoutResult() {

        stopTimer();
        JSONObject finalResult = new JSONObject();
        try {
            finalResult.put("error", "Transaction timeout.");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Intent i = new Intent();
        i.putExtra("result", "txn_session_timeout");
        i.putExtra("payment_response", finalResult.toString());

        setResult(RESULT_CANCELED, i);
        finish();
    }


        /**
         * Opens the error screen with the given texts and 0 or 1 flags; FLAG_ACTIVITY_CLEAR_TOP
         * closes activities above an error screen already in the task. This activity is not
         * finished here.
         */
        public void showError(int isServerError, int isInvalidInputDetails, String error, String error_desc, String false_response) {

            Intent intent = new Intent(PWEUpiActivity.this, PWEErrorActivity.class);
            intent.putExtra("error", error);
            intent.putExtra("error_desc", error_desc);
            intent.putExtra("false_response", false_response);
            intent.putExtra("is_server_error", isServerError);
            intent.putExtra("is_invalid_input_details", isInvalidInputDetails);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    /**
     * Ok sends the user-cancel request with status_cancel 1 only when validateCancellation passes;
     * the dialog closes either way, so after a missing reason the user has to open it again.
     */
    private void showUserCancelDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 5);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you really want to cancel the transaction ?");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        if (validateCancellation()) {
                            status_cancel = 1;
                            sendUserCancelRequest();
                        }
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog1 = alertDialogBuilder.create();
        alertDialog1.show();
    }

    /**
     * Rebuilds the payment info handler to read the current access key, then sends it with
     * status_cancel and cancellation_reason. A response with a body finishes the screen through
     * handleUserCancelResponse; a null body shows a toast and leaves it open.
     */
    private void sendUserCancelRequest() {
        payinfoHandler = new MerchentPaymentInfoHandler(this);
        access_key = payinfoHandler.getMerchantAccessKey();
        progressDialog.show();

        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI retroApi = retrofit.create(RetroAPI.class);
        Call<String> responseCall = retroApi.userCancelRequest(access_key, status_cancel, cancellation_reason);
        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    String mainResponse = response.body().toString();
                    handleUserCancelResponse(mainResponse);
                } catch (Exception e) {
                    discountCodeHelper.showPweToast("Please try again");
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                // Each failure raises retry_cancel_count: the first shows a retry dialog, the
                // second a final failure dialog that resets the count.
                retry_cancel_count++;
                if (retry_cancel_count <= 2) {
                    retryCancelRequest();
                }

            }
        });

    }

    /**
     * Always finishes with result user_cancelled; if the body is not JSON or lacks final_response,
     * payment_response is null.
     */
    private void handleUserCancelResponse(String mainResponse) {
        stopTimer();
        String finalResponse = null;
        try {
            JSONObject responseObject = new JSONObject(mainResponse);
            finalResponse = responseObject.getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent i = new Intent();
        i.putExtra("result", "user_cancelled");
        i.putExtra("payment_response", finalResponse);
        setResult(RESULT_CANCELED, i);
        finish();
    }

    private void retryCancelRequest() {

        // On the first failure Ok resends the request after checking the reason again;
        // status_cancel keeps the 1 set by the first dialog.
        if (retry_cancel_count == 1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PWEUpiActivity.this);

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Please retry ");
            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            if (validateCancellation()) {
                                sendUserCancelRequest();
                            }
                            dialog.dismiss();
                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog1 = alertDialogBuilder.create();
            alertDialog1.show();
        }

        if (retry_cancel_count == 2) {
            // Resetting to 0 lets a later cancel attempt go through the same two-step sequence
            // again; Ok here finishes with user_cancelled and a JSON error about a weak
            // connection.
            retry_cancel_count = 0;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PWEUpiActivity.this);

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Failed");
            alertDialogBuilder.setMessage("Please check your internet connection");
            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            JSONObject finalResult = new JSONObject();
                            try {
                                finalResult.put("error", "This transaction is dropped because weak internet connection");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent i = new Intent();
                            i.putExtra("result", "user_cancelled");
                            i.putExtra("payment_response", finalResult.toString());
                            setResult(RESULT_CANCELED, i);
                            finish();
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog1 = alertDialogBuilder.create();
            alertDialog1.show();
        }
    }


    /**
     * The shared flag gates every countdown step; with 0 the time stays frozen while the Timer
     * keeps firing and only the 0:00 check runs.
     */
    public void updateSessionStartFlag(boolean flag) {
        if (flag) {
            StaticDataModel.txnSessionStartFlag = 1;
        } else {
            StaticDataModel.txnSessionStartFlag = 0;
        }
    }

    /**
     * Ends the screen with the timeout result only while not minimized; otherwise onResume sees
     * the expired flag later and ends it then.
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
        // Cancels both Timers and drops pending posts so no tick touches views after destruction;
        // exceptions from dismissing the dialog or unregistering the receiver are swallowed so
        // super.onDestroy still runs.
        timerSession.cancel();
        progressTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        progresshandler.removeCallbacksAndMessages(null);
        try {
            if(progressDialog!= null && progressDialog.isShowing())
            {
               progressDialog.dismiss();
            }

            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        }
        catch (Exception ex)
        {

        }

        super.onDestroy();
    }

    /**
     * With reasons disabled any cancel is valid. With the free-text option chosen, the typed text
     * becomes cancellation_reason and must be non-empty, else the field shows an error; otherwise
     * a reason picked from the list must be present, else a toast asks for one.
     */
    public boolean validateCancellation() {

        boolean is_valid = false;

        if (payinfoHandler.getIsCReasonEabled() == 1) {
            if (is_other_reason_flag) {
                cancellation_reason = editOtherCancelReason.getText().toString();
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty() == true) {
                    editOtherCancelReason.setError("Please enter reason");
                    is_valid = false;
                } else {
                    is_valid = true;
                }
            } else if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty() == true) {
                discountCodeHelper.showPweToast("Please select cancellation reason");
                is_valid = false;
            } else {
                is_valid = true;
            }
        } else {
            is_valid = true;
        }
        return is_valid;
    }


    /**
     * Restarts the no-internet animation on the label; whether the label is visible is decided by
     * the connectivity receiver.
     */
    private void NoInternetAnimation() {

        Animation connectivityAnimation = AnimationUtils.loadAnimation(this, R.anim.no_internet);
        connectivityAnimation.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(connectivityAnimation);
    }

    /**
     * Sends the UPI cancel call to the /upi/ base URL and switches the sheet back to its icon with
     * a cancelling message; the response is turned into the final result by
     * handlecancelUPIRequest.
     */
    public void cancelUPIRequest(){
        if(progressDialog != null)
        {
            progressDialog.show();
        }
        payinfoHandler = new MerchentPaymentInfoHandler(this);

        access_key = payinfoHandler.getMerchantAccessKey();
        ivSendRequest.setVisibility(View.VISIBLE);
        progressUpiLoader.setVisibility(GONE);
        tv_upi_req_text.setText("Cancelling your upi payment");

        String endPointUrl="";

        if (payinfoHandler.getPaymentMode().equals("test")) {
            endPointUrl = StaticDataModel.REST_BASE_URL_TEST + "/upi/";
        } else {
            endPointUrl = StaticDataModel.REST_BASE_URL + "/upi/";
        }

        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(endPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI retroApi = retrofit.create(RetroAPI.class);
        Call<String> responseCall = retroApi.cancelUPIRequest(access_key);
        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response != null) {
                    try {
                        String mainResponse = response.body().toString();
                        handlecancelUPIRequest(mainResponse);
                    } catch (Exception e) {
                        // Up to three exceptions give a retry toast and the fourth opens the error
                        // screen; the count is static and reset only in onCreate.
                        CANCEL_UPI_EXCEPT_COUNT_1 = CANCEL_UPI_EXCEPT_COUNT_1 + 1;
                        if (CANCEL_UPI_EXCEPT_COUNT_1 <= 3) {
                            discountCodeHelper.showPweToast("Please try again");
                        } else {
                            showError(0, 0, "UPI Exception.", "Kindly initiate new transaction", "NA");
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Network failures use their own counter with the same limit: toasts for the first
                // three, the error screen with the server-error flag on the fourth.
                CANCEL_UPI_SERVER_ERROR_COUNT = CANCEL_UPI_SERVER_ERROR_COUNT + 1;
                if (CANCEL_UPI_SERVER_ERROR_COUNT <= 3) {
                    discountCodeHelper.showPweToast("Please try again");
                } else {
                    showError(1, 0, "Server error occured.", "Kindly initiate new transaction", "NA");
                }
            }
        });


    }


    /**
     * A status text of true closes the sheet and passes payment_response on as the final result;
     * any other status gives a toast and leaves the sheet open. Invalid JSON is counted like the
     * other cancel errors, and a null response string opens the error screen at once.
     */
    private void handlecancelUPIRequest(String mainResponse) {

    if (mainResponse != null) {

        try
        {
            final JSONObject responseObject = new JSONObject(mainResponse);

            if (responseObject.getString("status").equals("true")) {
                if(mBottomSheetDialog != null)
                {
                    mBottomSheetDialog.dismiss();
                }

                onUPIResponse(responseObject.getString("payment_response"));
            } else {
                discountCodeHelper.showPweToast("Please try again");
            }
        }catch (JSONException e) {
            e.printStackTrace();
            CANCEL_UPI_EXCEPT_COUNT_2 = CANCEL_UPI_EXCEPT_COUNT_2 + 1;
            if (CANCEL_UPI_EXCEPT_COUNT_2 <= 3) {
                discountCodeHelper.showPweToast("Please try again");
            } else {
                showError(0, 0, "UPI Exception.", "Kindly initiate new transaction.", "NA");

            }
        }
    }else{
            showError(0, 0, "UPI Exception.", "Empty server response.", "NA");
        }

    }


    /**
     * Finishes with payment_successfull and RESULT_OK only when the status is success; any other
     * status gives payment_failed and RESULT_CANCELED, and the full JSON text is returned in both
     * cases. stopTimer runs only once parsing succeeds; invalid JSON opens the error screen
     * instead.
     */
    public void onUPIResponse(final String json_response) {

        runOnUiThread(new Runnable() {
            public void run() {

                try {
                    JSONObject mainResponse = new JSONObject(json_response);
                    stopTimer();

                    if (mainResponse.getString("status").equals("success")) {
                        Intent i = new Intent();
                        i.putExtra("result", "payment_successfull");
                        i.putExtra("payment_response", json_response);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        Intent i = new Intent();
                        i.putExtra("result", "payment_failed");
                        i.putExtra("payment_response", json_response);
                        setResult(RESULT_CANCELED, i);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(0, 0, "Exception occured.", "Kindly initiate new transaction", "NA");
                }

            }
        });
    }


    /**
     * Reuses the request fields set by sendUpiRequest. A status of false schedules the next poll
     * through callAsynchronousTask; true delivers payment_response unless cancelRequest is set;
     * any other status ends the polling.
     */
    public void checkUPITransactionStatus(){

        String endPointUrl="";

        if (payinfoHandler.getPaymentMode().equals("test")) {
            endPointUrl = StaticDataModel.REST_BASE_URL_TEST + "/upi/";
        } else {
            endPointUrl = StaticDataModel.REST_BASE_URL + "/upi/";
        }

        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(endPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI retroApi = retrofit.create(RetroAPI.class);
        Call<String> responseCall = retroApi.checkUpiTransactionStatus(paymentoption, upiVA, access_key, selectedCouponIdList.toString(), userAgent, device);
        responseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null) {
                    try {
                        String mainResponse = response.body().toString();
                        JSONObject responseObject = new JSONObject(mainResponse);
                        if (responseObject.getString("status").equals("false")) {
                            callAsynchronousTask();
                        } else if (responseObject.getString("status").equals("true")) {
                            // When the user has already asked to cancel, the cancel response
                            // supplies the result, so this success is dropped and polling stops.
                            if(cancelRequest == false) {
                                if (mBottomSheetDialog != null) {
                                    mBottomSheetDialog.dismiss();
                                }
                                onUPIResponse(responseObject.getString("payment_response"));
                            }
                        }
                    } catch (Exception e) {
                        // Each exception counts toward a limit kept for the whole screen: polls
                        // are retried for counts 1 to 3, and the fourth opens the error screen.
                        TXN_CHECK_STATUS_EXCEPT_COUNT_1 = TXN_CHECK_STATUS_EXCEPT_COUNT_1 + 1;
                        if (TXN_CHECK_STATUS_EXCEPT_COUNT_1 <= 3) {
                            callAsynchronousTask();
                        } else {
                            showError(0, 0, "UPI Exception.", "Kindly inititate new transaction", "NA");
                        }
                    }
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures count separately with the same limit, and the fourth opens the
                // error screen with the server-error flag.
                TXN_CHECK_STATUS_SERVER_COUNT_ERROR = TXN_CHECK_STATUS_SERVER_COUNT_ERROR + 1;
                if (TXN_CHECK_STATUS_SERVER_COUNT_ERROR <= 3) {
                    callAsynchronousTask();
                } else {
                    showError(1, 0, "Server error occured.", "Kindly inititate new transaction", "NA");
                }

            }
        });

    }


    // Polls the transaction status again after 3 seconds
    public void callAsynchronousTask() {
        // The Handler binds to the looper of the thread calling this method; the delayed run
        // starts a new background task that sends the next status call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new PerformBackgroundTask().execute(new String[0]);
            }
        }, 3000);
    }

    /**
     * doInBackground only enqueues the next status call, whose answer arrives through the Retrofit
     * callbacks; no onPostExecute is defined, so the null return goes nowhere.
     */
    public class PerformBackgroundTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... str) {
            checkUPITransactionStatus();
            return null;
        }
    }

    /**
     * Stops the timers, then finishes with result payment_failed and the error text as
     * payment_response.
     */
    public void setErrorResult(int is_server_error, String error, int occ) {
        stopTimer();
        Intent i = new Intent();
        i.putExtra("result", "payment_failed");
        i.putExtra("payment_response", error);
        setResult(RESULT_CANCELED, i);
        finish();
    }
}
