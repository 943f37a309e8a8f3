/*
 * Collects debit card details, checks them (Luhn sum, expiry, CVV) and sends them to
 * PWEProcessPaymentActivity with request code 100. Before sending, the number, name, expiry and
 * CVV are RSA-encrypted and Base64-encoded. A once-a-second session countdown and a progress bar
 * run on Timer tasks that post to UI handlers. They share the static minutes, seconds and
 * progress, which are seeded from the launching intent and returned on back press, timeout or
 * hand-off. Discount codes go through PWEDiscountCodeHelper, which calls back into
 * validateApplyDiscountCode and setBasicInfo. Cancelling can require a reason before a Retrofit
 * user-cancel request is sent, with one retry offered.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;
import adapters.CustomSpinnerAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clientRequestsApi.RetroAPI;

import com.google.android.material.snackbar.Snackbar;

import datamodels.CancellationReasonModel;
import datamodels.CardValidationModel;
import datamodels.DiscountCodeDataModel;
import datamodels.StaticDataModel;

import helper.PWEDiscountCodeHelper;
import helper.PayAmountHelper;
import helper.RsaHelper;
import helper.ToStringConverterFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.CancelReasonListener;
import listeners.ConnectionDetector;
import listeners.DiscountCodeListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles its own clicks in onClick for pay, cancel, continue, abort, discount and reset-discount
 * views. The other work happens in callbacks wired up during onCreate.
 */
public class PWEDebitCardActivity extends AppCompatActivity implements View.OnClickListener {

    Button buttonPayDebit;
    EditText editCardNumber,editNameOnCard,editCVVNumber;
    public TextView tvCardNumberError,tvNameOnCardError,tvExpMonthError,tvExpYearError,tvCvvError,tv_internet_label;
    private TextView tv_conv_fee_header,tv_initial_amount_to_pay,tv_total_amount_payable;
    private Spinner spinnerExpMonth,spinnerExpYear;
    private LinearLayout linear_test_env_notif_holder;
    /**
     * Filled once by setCardValidatorExpression and scanned in insertion order by the card-number
     * watcher. The first pattern that matches decides the card type, icon and CVV length.
     */
    ArrayList<CardValidationModel> listCardExpression=new ArrayList<>();
    LinearLayout linearSaveCardCheckHolder;
    LinearLayout linearLayoutCheckCvvHolder,linearLayoutExpDateHolder,linearLayoutcertificateHolder,linearLayoutRoot,linearMainViewHolder,linearOtherReasonHolder,linearCancellationReason;
    private CheckBox chechebox_no_cvv,chechebox_save_card;
    public Button buttonUserCancell;
    private Button buttonContinue,buttonAbort;
    /**
     * Static, so it outlives a single instance. It counts failed cancel requests, is reset in
     * onCreate, and is set back to 0 by retryCancelRequest once it reaches 2.
     */
    public static int retry_cancel_count;
    /**
     * status_cancel is set to 1 just before a cancel request and is sent as that request's status
     * argument.
     */
    private static int status_cancel,setErrorFlag;
    boolean cancelTransaction=false;
    TimerTask mTimerTask,progressTimerTask;
    /**
     * Both lists hold "None" at index 0. This lets a spinner position stand directly for a month
     * number and marks the unselected state.
     */
    ArrayList<String> CCExpiryYears =new ArrayList<String>();
    ArrayList<String> CCExpiryMonths = new ArrayList<String>();
    CustomSpinnerAdapter spinnerMonthAdapter,spinnerYearAdapter;
    int currentYear;
    int currentMonth;
    /**
     * The *_to_back values are a snapshot taken by stopTimer, so the remaining time can still be
     * returned after the live counters are zeroed. do_continue_same_trxn becomes 1 once the
     * payment screen returns invalid_input_data.
     */
    public static int minutes_to_back,seconds_to_back,progress_to_back,do_continue_same_trxn;
    /**
     * Static countdown state shared by the timer tasks, processPayment and onActivityResult.
     * is_cvv is 1 when the card has a CVV and expiry, and 0 when the no-CVV box is ticked.
     */
    public static int minutes,seconds,progress,is_cvv=1;
    private ProgressDialog progressDialog;
    /**
     * These handlers are created while the activity is constructed on the main thread. Runnables
     * posted from the Timer threads therefore run on the UI thread, where they may touch views.
     */
    final Handler handler = new Handler();
    Timer timerSession = new Timer();
    Timer progressTimer = new Timer();
    final Handler progresshandler = new Handler();
    /**
     * Static and empty until a reason is picked or typed. validateCancellation treats an empty
     * value as "no reason given".
     */
    private static String cancellation_reason="";
    public String access_key=null,paymentoption=null,bankname="",card_num="",name_on_card="",cardType="",exp_date="",
            selected_coupon=null,otherbankname=null,cvv="",userAgent=null,device=null;
    public int ismobile = 1;
    public String selected_card_type="",is_cvv_param=null;
    public int remaining_time_update_flag=1;
    private int create_options_menu_flag=0;
    private String save_card_flag="";
    private int is_save_card=0;
    private RecyclerView recyclerView_cancellationReason;
    private EditText editOtherCancelReason;
    private CancellationReasonAdapter cancellation_reason_adapter;
    private LinearLayoutManager layoutManager_c_rasons;
    private List<CancellationReasonModel> crList = new ArrayList<>();
    private Menu pwe_pay_opt_menu;
    public MerchentPaymentInfoHandler payinfoHandler;
    public String txn_id="";
    private RsaHelper rsaHelper;
    public String mode_selected="debitcard";
    public String mode_selected_for_discount="debitcardview";
    public String bin_number="";
    public String bank_wallet_name="";
    /**
     * Registered in initViews for the "ConnectivityBroadCast" action and unregistered in
     * onDestroy. It shows or hides the no-internet label based on the boolean extra
     * "is_connected".
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean is_conected=intent.getExtras().getBoolean("is_connected");
            if(is_conected){
                //Has connection
                tv_internet_label.setVisibility(View.GONE);
            }else{
                //No connection
                tv_internet_label.setVisibility(View.VISIBLE);
            }
        }
    };
    public LinearLayout linearAppliedDiscountCodeHolder,linearDiscountCodeHolder,linearApplyDiscountCodeHolder,linearDiscountedAmountHolder,linearConvFeeWithDiscountHolder;
    public TextView tvAppliedDiscountCode,tvAppliedDiscountType,tvDiscountAmount,tvConvFeeWithDiscount,tvDiscountedAmount,tvAmtPayablelabel,tvAvailableCodesCount;
    public ImageView buttonResetAppliedDiscount,ivShowDiscountCodePopup;
    private boolean is_other_reason_flag;
    /**
     * Goes up by one each time the countdown borrows a minute, so it counts the minutes the timer
     * has run through.
     */
    public int count;
    public PayAmountHelper pamtHelper;
    public boolean is_discount_enabled=false;
    public String discount_validation_error="";
    private ArrayList<DiscountCodeDataModel> discount_list=new ArrayList<>();
    private PWEDiscountCodeHelper discountCodeHelper;
    public ProgressBar txnSessionProgress;
    public View viewDiscountDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwedebit_card);
        // Must be created before anything below that reads merchant settings, such as the discount
        // flag, payment mode, merchant name and transaction id.
        payinfoHandler=new MerchentPaymentInfoHandler(this);
        pamtHelper=new PayAmountHelper(this);
        mode_selected="debitcard";
        // Guard flag for the pay button. It is cleared when a payment screen is launched and set
        // again in onResume or when validation fails.
        open_payment_option =true;
        rsaHelper=new RsaHelper();
        txn_id=payinfoHandler.getMerchantTxnId();
        //=======setting up the DiscountCodeHelper==========//
        discountCodeHelper=new PWEDiscountCodeHelper(this,mode_selected_for_discount,mode_selected);
        discountCodeHelper.setDiscountCodeListener(new DiscountCodeListener() {
            @Override
            public JSONObject validateApplyDiscount(String couponCode) {
                return validateApplyDiscountCode(couponCode);
            }

            // Intentionally left empty here. Selection is handled through validateApplyDiscount
            // and setBasicPaymentInfo.
            @Override
            public void applySelectedDiscountCode(DiscountCodeDataModel dataModel, int position) {

            }

            @Override
            public void setBasicPaymentInfo() {
                setBasicInfo();
            }
        });
        //================//
        discount_list=discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);
        is_discount_enabled=payinfoHandler.getIsDiscountCouponEnabled();
        //===reset the applied coupon flag and value null
        pamtHelper.resetAppliedCouponFlag(false,"","","");
        // The payment mode "test" selects the test base URL. EndPointUrl is later the Retrofit
        // base URL for the cancel request. Its field initializer runs before onCreate, so this
        // assignment is the value that stays.
        if(payinfoHandler.getPaymentMode().equals("test")){
            EndPointUrl= StaticDataModel.REST_BASE_URL_TEST +"/webservice/";
        }else{
            EndPointUrl= StaticDataModel.REST_BASE_URL +"/webservice/";
        }
        // These are static, so they would keep values from an earlier instance of this screen
        // unless they are reset here.
        setErrorFlag=0;
        retry_cancel_count=0;
        do_continue_same_trxn=0;
        create_options_menu_flag=0;
        remaining_time_update_flag=1;
        is_cvv=1;
        //===
        Intent mIntent=getIntent();
        // Can be null if the caller sent no list. It is passed on unchanged to the payment screen.
        selectedCouponIdList=mIntent.getStringArrayListExtra("selectedCouponIdList");
        // The countdown continues from the time the previous screen had left. A missing extra
        // defaults to 0.
        minutes=mIntent.getIntExtra("rem_minutes",0);
        seconds=mIntent.getIntExtra("rem_seconds",0);
        progress=mIntent.getIntExtra("current_progress",0);
        is_save_card=mIntent.getIntExtra("saved_card_flag",0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try{
            // If getMerchantName returns null, isEmpty throws and the catch falls back to the
            // default title, just as it does for an empty name.
            if(payinfoHandler.getMerchantName().isEmpty() || payinfoHandler.getMerchantName().equals("") || payinfoHandler.getMerchantName()==null){
                getSupportActionBar().setTitle("Pay with mellalix");
            }else{
                getSupportActionBar().setTitle(payinfoHandler.getMerchantName());
            }
        }catch (Exception e){
            getSupportActionBar().setTitle("Pay with mellalix");
        }
        StaticDataModel.IS_APP_MINIMIZE=0;
        cancellation_reason="";
        // initViews has to run first: the cancellation adapter is attached to the RecyclerView
        // that initViews finds, and the animation uses tv_internet_label.
        initViews();
        configureCancellationReason();
        NoInternetAnimation();
    }

    /**
     * Parses the reason list as text: it strips the brackets and double quotes, then splits on
     * commas. For example, ["Too slow","Changed mind"] gives entries 0 and 1, and "Any other
     * reason" is always appended last at index 2. A reason that contains a comma becomes two
     * entries. An empty string gives a single empty entry, since split returns one element.
     */
    private void configureCancellationReason() {
        if(payinfoHandler.getIsCReasonEabled()==1){
            cancel_rsn_en_flag=1;
            String str_cancellation_reasons=payinfoHandler.getCancelReasons();
            String replace_txt = str_cancellation_reasons.replace("[", "");
            String removedSqureEnd=replace_txt.replace("]", "");
            String removedQuote=removedSqureEnd.replace("\"","");
            String[] splitted_cancel_reason=removedQuote.split(",");
            crList = new ArrayList<>();
            for(int i=0;i<splitted_cancel_reason.length;i++){
                CancellationReasonModel crModel=new CancellationReasonModel(i,splitted_cancel_reason[i],false);
                crList.add(crModel);
            }
            CancellationReasonModel crModel=new CancellationReasonModel(splitted_cancel_reason.length,"Any other reason",false);
            crList.add(crModel);
            initCancelReasonAdapter();
        }else{
            cancel_rsn_en_flag=0;
        }
    }
    /**
     * Mirrors getIsCReasonEabled() at setup time. When it is 1, the cancel button opens the reason
     * panel instead of the confirm dialog.
     */
    private int cancel_rsn_en_flag;
    private void initCancelReasonAdapter() {
        cancellation_reason_adapter = new CancellationReasonAdapter(crList,getApplicationContext(),PWEDebitCardActivity.this);
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);
        // Keeps the selection single by clearing every other entry's flag. The last position is
        // the "Any other reason" entry built in configureCancellationReason. It opens the
        // free-text box and clears cancellation_reason, which validateCancellation then reads from
        // the EditText.
        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel model, boolean flag, int posotion) {
                for(int i=0;i<crList.size();i++){
                    if(i==posotion){
                        crList.get(i).setSelected_flag(true);
                    }else{
                        crList.get(i).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();
                if(posotion==(crList.size()-1)){
                    //show layout for other reason
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag=true;
                    cancellation_reason="";
                }else{
                    //hide other reason layout
                    linearOtherReasonHolder.setVisibility(View.GONE);
                    is_other_reason_flag=false;
                    cancellation_reason=model.getReason();
                }
            }
        });
    }


    /**
     * Returns true right away when reasons are disabled. Otherwise it needs non-empty typed text
     * in "other" mode or a chosen reason from the list, and it shows a field error or a centred
     * toast when neither is there.
     */
    public boolean validateCancellation(){
        boolean is_valid_cancel=true;
        if(payinfoHandler.getIsCReasonEabled()==1){
            if(is_other_reason_flag){
                cancellation_reason=editOtherCancelReason.getText().toString();
                if(cancellation_reason!=null && !cancellation_reason.equals("") && !cancellation_reason.isEmpty()){
                    is_valid_cancel=true;
                }else{
                    is_valid_cancel=false;
                editOtherCancelReason.setError("Please enter reason.");
                }
            }else{
                if(cancellation_reason!=null && !cancellation_reason.equals("") && !cancellation_reason.isEmpty()){
                    is_valid_cancel=true;
                }else{
                    is_valid_cancel=false;
                    Toast mToast= Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG);
                    mToast.setGravity(Gravity.CENTER,0,0);
                    mToast.show();
                }
            }
        }
        return is_valid_cancel;
    }

    /**
     * Switches between the card form and the reason panel; only one is visible at a time.
     */
    private void doContinueTransaction(boolean is_continue){
        if(is_continue){
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(View.GONE);
        }else{
            linearMainViewHolder.setVisibility(View.GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);
        }
    }
    //----
    //---timer task for session timer and progress timer
    public void doTimerTask(){
        //session timer
        mTimerTask=new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the countdown already sits at zero, for example after
                        // stopTimer. java.util.Timer.cancel does not stop the run in progress, so
                        // the rest of this tick still runs.
                        if(minutes==0 && seconds==0){
                            if(create_options_menu_flag==1){
                                pwe_pay_opt_menu.findItem(R.id.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            timerSession.cancel();
                        }
                        // Ticks change nothing while the global session flag is not 1. That flag
                        // is switched by updateSessionStartFlag.
                        if(StaticDataModel.txnSessionStartFlag==1){
                            // Borrows a minute before the second is taken off: mm:00 becomes (mm-1):60,
                            // which the decrement below shows as (mm-1):59.
                            if(seconds==0 && minutes>0){
                                seconds=60;
                                minutes--;
                                count++;
                            }
                            // Once minutes reaches 0, only this branch takes seconds off. For
                            // example, 01:00 borrows to 00:60, and because minutes is now 0 this
                            // gives 00:59 while the next branch is skipped.
                            if(minutes==0 && StaticDataModel.txnSessionStartFlag==1){
                                seconds--;
                            }
                            // Handles the normal case with minutes left. For example, 01:01
                            // becomes 01:00, and 02:00 (borrowed to 01:60) becomes 01:59.
                            if(seconds>0 && minutes>0){
                                seconds--;
                            }
                            // Reaching 00:00 reports expiry once and stops the timer.
                            // remaining_time_update_flag is 0 after stopTimer, which keeps a
                            // stopped session from reporting anything.
                            if(minutes==0 && seconds==0){
                                if(remaining_time_update_flag==1)
                                    updateRemainingTime(true);
                                timerSession.cancel();
                            }else{
                                if(remaining_time_update_flag==1)
                                    updateRemainingTime(false);
                            }
                        }
                    }
                });
            }
        };
        // First tick at once, then one every 1000 ms, which matches the one-second step of the
        // countdown.
        timerSession.scheduleAtFixedRate(mTimerTask, 0, 1000);
        //progress bar timer
        progressTimerTask=new TimerTask() {
            @Override
            public void run() {
                progresshandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 105 is the sentinel that stopTimer writes. Normal counting stops at 100
                        // (it sets 99, then increments), so only stopTimer makes this cancel the
                        // progress timer.
                        if(progress==105){
                            progressTimer.cancel();
                        }
                        if(progress<=99){
                            txnSessionProgress.setProgress(progress);
                            progress++;
                        }
                    }
                });
            }
        };
        // The tick interval comes from StaticDataModel, so how long the bar takes to fill is set
        // there and not by the session length.
        progressTimer.scheduleAtFixedRate(progressTimerTask,0, StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL);
    }

    //====
    private void updateRemainingTime(boolean is_expired){
        // The menu item can only be read after the options menu exists, so every use checks
        // create_options_menu_flag.
        MenuItem remainingTimeItem = null;
        if(create_options_menu_flag==1){
            remainingTimeItem = pwe_pay_opt_menu.findItem(R.id.menu_txn_session_time);
        }
        if(is_expired){
            //time expired
            if(create_options_menu_flag==1){
                remainingTimeItem.setTitle("Session Expired !");
            }
            //mark the transaction session as expired
            TxnTimeoutHandler timeoutHandler=new TxnTimeoutHandler(this);
            // Stores the expiry so onResume can finish the screen with a timeout if it expired
            // while the app was in the background.
            timeoutHandler.setIsTxnSessionExpire(true);
            // showSessionTimeOut only finishes when the app is not minimized. Otherwise the stored
            // flag above is handled in onResume.
            showSessionTimeOut();
        }else{
            // Zero-pads both parts. For example, 5 minutes and 7 seconds give the title " 05:07 ".
            String minutesText=Integer.toString(minutes);
            String secondsText=Integer.toString(seconds);
            if(minutesText.length()==1){
                minutesText="0"+minutesText;
            }
            if(secondsText.length()==1){
                secondsText="0"+secondsText;
            }
            if(create_options_menu_flag==1){
                remainingTimeItem.setTitle(" "+minutesText+":"+secondsText+" ");
            }
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu reference and flag are also set here, so the timer can update the title after
        // any menu refresh.
        this.pwe_pay_opt_menu=menu;
        create_options_menu_flag=1;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_pwe_debit_card, menu);
        this.pwe_pay_opt_menu=menu;

        create_options_menu_flag=1;
        return true;
    }

    /**
     * Checks run in order and every failure overwrites discount_validation_error, so the last
     * failing check's message is the one returned. For example, a blank code and a blank card
     * number give "Enter card number".
     */
    public JSONObject validateApplyDiscountCode(String code){

        discount_validation_error="";
        String card_number_clean=editCardNumber.getText().toString().replaceAll("-", "");

        boolean is_valid = true;
        JSONObject jsonObject = new JSONObject();

        try {
            String trimmed_code=code.trim();
            // Any trimmed text passes this check; only whitespace or an empty code fails it.
            if(trimmed_code != null && !trimmed_code.isEmpty() && !trimmed_code.equals("")){
                is_valid=true;
            }else{
                is_valid =false;
                discount_validation_error="Please enter valid discount code";
            }


            if(payinfoHandler.getIsDiscountCouponApplied()){
                is_valid =false;
                discount_validation_error="Remove existing discount code";
            }
            if(card_number_clean != null && !card_number_clean.isEmpty() && !card_number_clean.equals("")){
                // creditCardValidator is the Luhn check. Numbers are stripped of the dashes added
                // by the input watcher before they are checked.
                if(!creditCardValidator(card_number_clean)){
                    is_valid =false;
                    discount_validation_error="Enter valid card number";
                }
            }else{
                is_valid =false;
                discount_validation_error="Enter card number";
            }

            if(txn_id != null && !txn_id.isEmpty() && !txn_id.equals("")){
                //valid
            }else{
                discount_validation_error="Invalid transaction id";
                is_valid =false;
            }
            if(is_valid){

                try {
                    // The whole cleaned card number is RSA-encrypted with the bundled public key
                    // and Base64-encoded without line breaks. If any earlier check fails,
                    // bin_number keeps whatever an earlier call stored.
                    bin_number=Base64.encodeToString(rsaHelper.RSAEncrypt(card_number_clean, RsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)),Base64.NO_WRAP);
                } catch (GeneralSecurityException | IOException e) {
                    is_valid =false;
                    discount_validation_error="Invalid bin number";
                }
            }
            // The result carries status, the encrypted card number, bank_wallet_name, an empty
            // card_id and the last error message. A JSONException from put is only printed.
            jsonObject.put("status", is_valid);
            jsonObject.put("bin_number", bin_number);
            jsonObject.put("bank_wallet_name", bank_wallet_name);
            jsonObject.put("card_id", "");
            jsonObject.put("error_message",discount_validation_error);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }
    //------method to initialise views---//

    private ArrayList<String> selectedCouponIdList;
    private void initViews(){
        // Paired with unregisterReceiver in onDestroy. It must be registered after
        // tv_internet_label exists or a broadcast could arrive first, so this ordering relies on
        // delivery happening after onCreate returns.
        registerReceiver(broadcastReceiver, new IntentFilter("ConnectivityBroadCast"));
        tv_internet_label=(TextView)findViewById(R.id.no_internet_text);
        tv_initial_amount_to_pay=(TextView)findViewById(R.id.text_payble_amt_pay_options);
        tv_conv_fee_header=(TextView)findViewById(R.id.txt_conv_fee);
        tv_total_amount_payable=(TextView)findViewById(R.id.text_total_payment_amount);
        tvCardNumberError=(TextView)findViewById(R.id.text_card_no_error);
        tvNameOnCardError=(TextView)findViewById(R.id.text_name_on_card_error);
        tvExpMonthError=(TextView)findViewById(R.id.text_exp_month_error);
        tvExpYearError=(TextView)findViewById(R.id.text_exp_year_error);
        tvCvvError=(TextView)findViewById(R.id.text_cvv_error);
        // Fills the month and year lists, which the spinner adapters created further down wrap.
        setExpiryDateInputs();
        payinfoHandler=new MerchentPaymentInfoHandler(this);
        progressDialog=new ProgressDialog(this,R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        linearLayoutcertificateHolder=(LinearLayout)findViewById(R.id.linear_layout_certificates);
        linearLayoutRoot=(LinearLayout)findViewById(R.id.root_linear_debit_card);
        linearSaveCardCheckHolder=(LinearLayout)findViewById(R.id.linear_check_save_card_holder);
        linearLayoutCheckCvvHolder=(LinearLayout)findViewById(R.id.linear_check_cvv_holder);
        linearLayoutExpDateHolder=(LinearLayout)findViewById(R.id.linear_exp_date_holder_dc);
        linear_test_env_notif_holder=(LinearLayout)findViewById(R.id.linear_test_notification_holder);
        // Shows a banner when the payment mode is "test", matching the test endpoint chosen in
        // onCreate.
        if(payinfoHandler.getPaymentMode().equals("test")){
            linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        }else{
            linear_test_env_notif_holder.setVisibility(View.GONE);
        }

        layoutManager_c_rasons = new LinearLayoutManager(this);
        recyclerView_cancellationReason=(RecyclerView)findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);

        buttonContinue=(Button)findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort=(Button)findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);
        linearCancellationReason=(LinearLayout)findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder=(LinearLayout)findViewById(R.id.linear_dc_view_holder);
        editOtherCancelReason=(EditText)findViewById(R.id.edit_other_reason);
        linearOtherReasonHolder=(LinearLayout)findViewById(R.id.linear_other_reason_text_holder);
        linearOtherReasonHolder.setVisibility(View.GONE);
        //
        linearAppliedDiscountCodeHolder=(LinearLayout)findViewById(R.id.linear_applied_discount_code_holder_n);
        linearApplyDiscountCodeHolder=(LinearLayout)findViewById(R.id.linear_apply_discount_holder_n);
        linearApplyDiscountCodeHolder.setOnClickListener(this);
        viewDiscountDivider= findViewById(R.id.view_divider_discount_code);
        ivShowDiscountCodePopup=(ImageView)findViewById(R.id.image_apply_discount_forward);
        tvAvailableCodesCount=(TextView)findViewById(R.id.text_available_discount_count);
        ivShowDiscountCodePopup.setOnClickListener(this);
        tvAppliedDiscountCode=(TextView)findViewById(R.id.text_applied_discount_code_n);
        tvAppliedDiscountType=(TextView)findViewById(R.id.text_applied_discount_type);
        tvDiscountAmount=(TextView)findViewById(R.id.text_discount_amount);
        buttonResetAppliedDiscount=(ImageView)findViewById(R.id.btn_reset_applied_discount_code_n);
        buttonResetAppliedDiscount.setOnClickListener(this);

        linearDiscountCodeHolder=(LinearLayout)findViewById(R.id.linear_discount_code_holder);
        tvDiscountedAmount=(TextView)findViewById(R.id.text_discounted_amount);
        tvConvFeeWithDiscount=(TextView)findViewById(R.id.text_discounted_conv_fee);
        linearDiscountedAmountHolder=(LinearLayout)findViewById(R.id.linear_discounted_amount_holder);
        linearConvFeeWithDiscountHolder=(LinearLayout)findViewById(R.id.linear_discounted_conv_fee_holder);
        tvAmtPayablelabel=(TextView)findViewById(R.id.text_amt_payable_label);

        //
        buttonPayDebit=(Button)findViewById(R.id.button_pay_debit_card_opt);
        editCVVNumber=(EditText)findViewById(R.id.edit_cvv_number);
        chechebox_no_cvv=(CheckBox)findViewById(R.id.check_dont_have_cvv);
        chechebox_save_card=(CheckBox)findViewById(R.id.check_save_card);
        // is_save_card comes from the intent extra "saved_card_flag". Only the value 1 shows the
        // save-card checkbox.
        if(is_save_card==1){
            linearSaveCardCheckHolder.setVisibility(View.VISIBLE);
        }else{
            linearSaveCardCheckHolder.setVisibility(View.GONE);
        }
        editNameOnCard=(EditText)findViewById(R.id.edit_name_on_card);

        buttonPayDebit.setOnClickListener(this);
        editCardNumber=(EditText)findViewById(R.id.edit_debit_card_number);

        //
        txnSessionProgress=(ProgressBar)findViewById(R.id.txn_session_progress_bar);
        //
        buttonUserCancell=(Button)findViewById(R.id.button_cancel_trxn_debit);
        buttonUserCancell.setOnClickListener(this);

        spinnerExpMonth= (Spinner)findViewById(R.id.spin_deb_exp_month);
        spinnerExpYear=(Spinner)findViewById(R.id.spin_deb_exp_yr);
        // setDropDownVerticalOffset is only called on API 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinnerExpYear.setDropDownVerticalOffset(30);
        }

        // Starts both timers. txnSessionProgress is found above, and ticks are posted to the main
        // handler, so they run only after onCreate has returned.
        doTimerTask();
        spinnerMonthAdapter= new CustomSpinnerAdapter(this,CCExpiryMonths,"Month");
        spinnerExpMonth.setAdapter(spinnerMonthAdapter);
        spinnerYearAdapter=new CustomSpinnerAdapter(this,CCExpiryYears,"Year");
        spinnerExpYear.setAdapter(spinnerYearAdapter);

        //--Setting Txn session status false---//
        TxnTimeoutHandler txnTimeoutHandler=new TxnTimeoutHandler(this);
        txnTimeoutHandler.setIsTxnSessionExpire(false);
        // Needs the discount views, the amount labels and buttonPayDebit found above, because it
        // writes to all of them.
        setBasicInfo();
        setCardValidatorExpression();
        // The watcher reads listCardExpression, which setCardValidatorExpression has just filled.
        validateCardDetails();
        oncheckChange();
    }
    /**
     * Saves the live counters for setCancelResult, then silences the timers.
     * remaining_time_update_flag 0 stops title updates and expiry reporting, and progress 105
     * makes the progress task cancel its Timer on its next tick.
     */
    public void stopTimer(){
        remaining_time_update_flag=0;
        minutes_to_back=minutes;
        seconds_to_back=seconds;
        progress_to_back=progress;
        minutes=0;
        seconds=0;
        progress=105;
    }
    //=======================
    private void setBasicInfo(){
        // This default holds when discounts are off or no coupon is applied. With a coupon it is
        // replaced by the initial amount.
        float amount_to_pay=pamtHelper.getPaymentAmount(mode_selected);
        String applied_discount_code_text="";
        float discount_amount=0;
        float discounted_payable_amount=0;
        float discounted_payable_amount_only=0;
        float conv_fee=0;
        float discounted_conv_fee=0;
        String amt_payable_label="Payable Amount";
        String applied_discount_type_text=" (" + payinfoHandler.getAppliedDiscountType() + ")";
        // Three layouts are possible: discounts disabled, enabled with no coupon applied (shows
        // the apply row), or enabled with a coupon (shows the applied code, discount and
        // discounted totals).
        if(is_discount_enabled){
            //
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            tvAvailableCodesCount.setText(discount_list.size()+" discount code available");
            //
            if(payinfoHandler.getIsDiscountCouponApplied()){
                linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                //
                amount_to_pay=pamtHelper.getInitialPaymentAmount();
                applied_discount_code_text=payinfoHandler.getAppliedDiscountCouponCode()+" "+"Applied";
                discount_amount=pamtHelper.getDiscountAmount(mode_selected_for_discount);
                discounted_payable_amount=pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                discounted_payable_amount_only=pamtHelper.getDiscountedPaymentAmount(mode_selected_for_discount);
                discounted_conv_fee=pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);
                //
                amt_payable_label="Transaction Amount";
            }else{
                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                linearDiscountedAmountHolder.setVisibility(View.GONE);
                linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);
                discounted_payable_amount_only=pamtHelper.getPaymentAmount(mode_selected);
                conv_fee=pamtHelper.getConvenienceFee(mode_selected);
            }
        }else{
            linearApplyDiscountCodeHolder.setVisibility(View.GONE);
            linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            viewDiscountDivider.setVisibility(View.GONE);
            discounted_payable_amount_only=pamtHelper.getPaymentAmount(mode_selected);
            conv_fee=pamtHelper.getConvenienceFee(mode_selected);
        }
        tv_initial_amount_to_pay.setText(" "+getApplicationContext().getString(R.string.rupees) +" " +amount_to_pay);
        // A zero fee hides the header completely rather than showing a zero amount.
        if(conv_fee==0){
            tv_conv_fee_header.setVisibility(View.GONE);
        }else{
            tv_conv_fee_header.setVisibility(View.VISIBLE);
            tv_conv_fee_header.setText(getApplicationContext().getString(R.string.rupees) +" " +conv_fee+" ( Convenience fee )");
        }
        tvAppliedDiscountCode.setText(applied_discount_code_text);
        tvAppliedDiscountType.setText(applied_discount_type_text);
        tvDiscountAmount.setText("- "+getApplicationContext().getString(R.string.rupees) +" "+discount_amount);
        // A zero discounted fee also hides its holder row, even when a coupon is applied.
        if(discounted_conv_fee==0){
            tvConvFeeWithDiscount.setVisibility(View.GONE);
            linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
        }else{
            tvConvFeeWithDiscount.setVisibility(View.VISIBLE);
            tvConvFeeWithDiscount.setText("+ "+getApplicationContext().getString(R.string.rupees) +" "+discounted_conv_fee);
        }
        tvDiscountedAmount.setText(" "+getApplicationContext().getString(R.string.rupees) +" "+discounted_payable_amount);
        // Without a coupon this equals getPaymentAmount for the mode, the same value as the
        // initial amount line.
        tv_total_amount_payable.setText(" "+getApplicationContext().getString(R.string.rupees)+" "+discounted_payable_amount_only);
        buttonPayDebit.setText(" Pay ");
        tvAmtPayablelabel.setText(amt_payable_label);

    }
    //----
    private void oncheckChange() {
        // Ticking "no CVV" sets is_cvv to 0. validateAllFields then skips the expiry and CVV
        // checks, and onClick sends empty expiry and CVV with iscvv "on".
        chechebox_no_cvv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chechebox_no_cvv.isChecked()){
                    //no cvv=0
                    is_cvv=0;
                    editCVVNumber.setVisibility(View.GONE);
                    // The CVV error is hidden on tick but not shown again on untick; it comes back
                    // on the next failed validation.
                    tvCvvError.setVisibility(View.GONE);
                    linearLayoutExpDateHolder.setVisibility(View.GONE);
                }else{
                    //have cvv=1
                    is_cvv=1;
                    editCVVNumber.setVisibility(View.VISIBLE);
                    linearLayoutExpDateHolder.setVisibility(View.VISIBLE);
                }
            }
        });
        chechebox_save_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chechebox_save_card.isChecked()){
                    // The value goes out as the "flag_save_card" extra: "true" when ticked, an
                    // empty string otherwise.
                    save_card_flag="true";
                }else{
                    save_card_flag="";
                }
            }
        });
    }
    //----


    private void setExpiryDateInputs() {
        // The current year and month are captured once when the screen is built and reused by
        // validateAllFields.
        Calendar mCalendar= Calendar.getInstance();
        currentYear=mCalendar.get(Calendar.YEAR);
        currentMonth=mCalendar.get(Calendar.MONTH)+1; // Calendar months are zero-based
        //-------------------
        //add year to list
        CCExpiryYears.add("None");
        // Adds the current year and the 50 after it, so with "None" the list has 52 entries.
        for(int i=currentYear;i<=currentYear+50;i++){
            CCExpiryYears.add(Integer.toString(i));
        }

        // Month positions 1 to 12 match the month numbers; onClick pads the position to build MM.
        CCExpiryMonths.add("None");
        CCExpiryMonths.add("Jan (01)");
        CCExpiryMonths.add("Feb (02)");
        CCExpiryMonths.add("Mar (03)");
        CCExpiryMonths.add("Apr (04)");
        CCExpiryMonths.add("May (05)");
        CCExpiryMonths.add("June (06)");
        CCExpiryMonths.add("July (07)");
        CCExpiryMonths.add("Aug (08)");
        CCExpiryMonths.add("Sep (09)");
        CCExpiryMonths.add("Oct (10)");
        CCExpiryMonths.add("Nov (11)");
        CCExpiryMonths.add("Dec (12)");
    }
    Drawable cardDrawable;
    private void validateCardDetails() {

        editCardNumber.addTextChangedListener(new TextWatcher() {
            // The group separator is a dash rather than a space, and every place that reads the
            // number strips dashes.
            private static final char space = '-';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field puts back the default card icon.
                if (s.toString().isEmpty()) {
                    cardDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_default_card_type);
                    editCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, cardDrawable, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_card_number = s.toString();
                // Every fifth character is the separator, so the number reads as groups of four. A
                // trailing dash at such a position (for example after a backspace) is removed
                // first.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (space == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                // Insert char where needed.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    char c = s.charAt(s.length() - 1);
                    // Only if its a digit where there should be a space we insert a space
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 4) {
                        s.insert(s.length() - 1, String.valueOf(space));
                    }
                }

                //checking validation of card type
                InputFilter lengthFilter[] = new InputFilter[1];
                // str_card_number was read before the edits above, but stripping dashes gives the
                // same digits either way.
                String card_num_without_dash = str_card_number.replaceAll("-", "");
                // The first matching pattern wins, so order matters. For example, "4026123"
                // matches visa before visaelectron. When nothing matches, the icon, CVV filter and
                // selected_card_type keep their previous values.
                for (CardValidationModel mCardValidationModel : listCardExpression) {
                    if (card_num_without_dash.matches(mCardValidationModel.getCard_reg_exp())) {
                        if(mCardValidationModel.getCard_type().equals("amex")){
                            // amex cards take a 4-digit CVV and every other matched type takes 3,
                            // enforced by a length filter on the CVV field.
                            lengthFilter[0] = new InputFilter.LengthFilter(4);
                            editCVVNumber.setFilters(lengthFilter);
                        }else{
                            lengthFilter[0] = new InputFilter.LengthFilter(3);
                            editCVVNumber.setFilters(lengthFilter);
                        }
                        cardDrawable = ContextCompat.getDrawable(getApplicationContext(), mCardValidationModel.getCard_image());
                        editCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, cardDrawable, null);
                        if (mCardValidationModel.getCard_type() != null) {
                            selected_card_type = mCardValidationModel.getCard_type();
                        }
                        break;
                    }

                }
                // Every edit clears an applied coupon and redraws the amounts, because the coupon
                // was checked against the card number as it was then.
                resetDiscounts();
            }
        });
    }
    //------
    private void resetDiscounts(){
        //===reset the applied coupon flag and value null
        pamtHelper.resetAppliedCouponFlag(false,"","","");
        setBasicInfo();
    }
    /**
     * The patterns are applied with String.matches, so each must match the whole digit string.
     * Most need a minimum number of digits; visa, for example, needs at least 7. The image
     * resource sets the icon shown in the card field.
     */
    private void setCardValidatorExpression() {
        listCardExpression.add(new CardValidationModel("amex", "^3[47][0-9]{5,}$", R.drawable.amex_icon,true));
        listCardExpression.add(new CardValidationModel("visa", "^4[0-9]{6,}$", R.drawable.debit_icon,true));
        listCardExpression.add(new CardValidationModel("mastercard", "^(5[1-5]|2[2-7])[0-9]{5,}$", R.drawable.ic_master_card_icon,true));
        listCardExpression.add(new CardValidationModel("discover", "^6(?:011|5[0-9]{2})$", R.drawable.discover_icon,true));
        listCardExpression.add(new CardValidationModel("dinersclub", "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$", R.drawable.diners_club_icon,true));
        listCardExpression.add(new CardValidationModel("maestro", "^(5018|5020|5038|6304|6031|6220|6759|676[1-3])\\d*", R.drawable.maestro_icon,true));
        listCardExpression.add(new CardValidationModel("elo", "^(4011|4312|4389|4514|4573|4576|5041|5066|5067|509|6362|6363|650|6516|6550)\\d*", R.drawable.elo_icon,true));
        listCardExpression.add(new CardValidationModel("visaelectron", "^(4026|417500|4405|4508|4844|4913|4917)\\d*", R.drawable.visa_electron,true));
        listCardExpression.add(new CardValidationModel("forbrugsforeningen", "^(600)\\d*", R.drawable.elo_icon,true));
        listCardExpression.add(new CardValidationModel("dankort", "^(5019)\\d*", R.drawable.dankort_icon,true));
        listCardExpression.add(new CardValidationModel("rupay", "^(508[5-9]|60(6|7)[0-9]|608[0-5]|65(2|3)[0-9])\\d*", R.drawable.rupay_icon,true));
        listCardExpression.add(new CardValidationModel("unionpay", "^(62|88)\\d*",R.drawable.union_pay_icon,false));
        listCardExpression.add(new CardValidationModel("jcb", "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$", R.drawable.jcb_icon,true));
    }
    @Override
    public void onClick(View v) {

        // Every button action first needs a connection according to ConnectionDetector; otherwise
        // only the no-internet snackbar appears.
        ConnectionDetector cd=new ConnectionDetector(PWEDebitCardActivity.this);
        int id=v.getId();
        if(cd.isConnectingToInternet()){
            if(id==R.id.button_pay_debit_card_opt){
                String card_number_without_dash=editCardNumber.getText().toString().replaceAll("-", "");
                // The Luhn check runs before validateAllFields. An empty number passes Luhn, and
                // validateAllFields then rejects it with "Enter card number".
                if(creditCardValidator(card_number_without_dash)){
                    if(validateAllFields()){
                        tvCardNumberError.setVisibility(View.GONE);
                        //validation success
                        access_key=payinfoHandler.getMerchantAccessKey();
                        paymentoption="debitcardview";

                        card_num=card_number_without_dash;
                        name_on_card=editNameOnCard.getText().toString();
                        cardType=selected_card_type;
                        // The month position is the month number and gets padded to two digits:
                        // position 3 gives "03", so exp_date becomes "03/" followed by the chosen
                        // year.
                        String month_position=Integer.toString(spinnerExpMonth.getSelectedItemPosition());
                        String temp_month_position="";
                        if(month_position.length()==1){
                            temp_month_position="0"+month_position;
                        }else{
                            temp_month_position=month_position;
                        }
                        String selected_year=spinnerExpYear.getSelectedItem().toString();

                        // iscvv is "off" for a normal card with CVV and expiry, and "on" for a
                        // card without CVV, which sends empty expiry and CVV.
                        if(is_cvv==1){
                            exp_date=temp_month_position+"/"+selected_year;
                            cvv=editCVVNumber.getText().toString();
                            is_cvv_param="off";
                        }else{
                            is_cvv_param="on";
                            exp_date="";
                            cvv="";
                        }
                        //
                        String enc_card_number_orig="",enc_name_on_card_orig="",enc_cvv="",enc_exp_date="";
                        // Each field is encrypted separately with the same public key. If an
                        // exception is thrown it is printed, and the fields not yet encrypted keep
                        // their empty initial values.
                        try {
                            enc_card_number_orig=Base64.encodeToString(rsaHelper.RSAEncrypt(card_num, RsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)),Base64.NO_WRAP);
                            enc_name_on_card_orig=Base64.encodeToString(rsaHelper.RSAEncrypt(name_on_card, RsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)),Base64.NO_WRAP);
                            Base64.encodeToString(rsaHelper.RSAEncrypt(cardType, RsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)),Base64.NO_WRAP);
                            enc_exp_date=Base64.encodeToString(rsaHelper.RSAEncrypt(exp_date, RsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)),Base64.NO_WRAP);
                            enc_cvv=Base64.encodeToString(rsaHelper.RSAEncrypt(cvv, RsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)),Base64.NO_WRAP);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //
                        userAgent="android";
                        device="mobile";
                        ismobile=1;
                        // Stops a second tap from starting another payment screen before onResume
                        // sets the flag again.
                        if(open_payment_option){//to avoid multiple tapping on btn
                            open_payment_option=false;
                            // bankname and otherbankname fill the positional s and s1 parameters.
                            // cardType goes in plain; number, name, expiry and CVV go encrypted.
                            processPayment(access_key,paymentoption,bankname,enc_card_number_orig,enc_name_on_card_orig,cardType,enc_exp_date,selectedCouponIdList,otherbankname,enc_cvv,userAgent,device,ismobile,is_cvv_param);
                        }
                    }else{
                        open_payment_option=true;
                    }
                }else{
                    open_payment_option=true;
                    tvCardNumberError.setText("Invalid Card Number");
                    tvCardNumberError.setVisibility(View.VISIBLE);
                }
            }
            if(id==R.id.button_cancel_trxn_debit){
                // With reasons enabled, cancelling is two steps: this shows the reason panel, and
                // Abort there opens the confirm dialog.
                if(cancel_rsn_en_flag==1){
                    doContinueTransaction(false);
                }else{
                    showUserCancelDialog();
                }
            }
            if(id==R.id.btn_continue_txn){
                if(cancel_rsn_en_flag==1)
                    doContinueTransaction(true);
            }
            if(id==R.id.btn_abort_txn){
                showUserCancelDialog();
            }
            //---
            if(id==R.id.image_apply_discount_forward || id==R.id.text_applied_discount_code_n || id==R.id.linear_apply_discount_holder_n){
                JSONObject validate_response=validateCardNumber();
                try {
                    if(validate_response.getBoolean("status")){
                        discountCodeHelper.openBottomSheetApplyCoupon(this);
                    }else{
                        String err_mesg_text=validate_response.getString("text_error_message");
                        String err_mesg_toast=validate_response.getString("toast_error_message");
                        discountCodeHelper.showPweToast(err_mesg_toast);
                        if(!err_mesg_text.equals("") && !err_mesg_text.isEmpty()){
                            tvCardNumberError.setText(err_mesg_text);
                            tvCardNumberError.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Removes the applied coupon and redraws the amounts without it.
            if(id==R.id.btn_reset_applied_discount_code_n){
                //===reset the applied coupon flag and value null
                pamtHelper.resetAppliedCouponFlag(false,"","","");
                setBasicInfo();
            }

        }else{
            showNoInternetSnack();
        }
    }// end of on click

    /**
     * The discount list is checked first, so with no codes the card number is never looked at. The
     * toast message has the user-facing text and the field message is empty.
     */
    public JSONObject validateCardNumber(){
        JSONObject validate_response=new JSONObject();
        boolean is_validated=false;
        String error_message=null,error_message_to_show=null;
        String card_number=editCardNumber.getText().toString();
        String card_number_clean=card_number.replaceAll("-","");
        if(discount_list.size()<1){
            is_validated=false;
            error_message="";
            error_message_to_show="Discount codes are not available for this payment mode";
        }else{
            if(card_number_clean!=null && !card_number_clean.isEmpty() && !card_number_clean.equals("")){
                if(!creditCardValidator(card_number_clean)){
                    is_validated=false;
                    error_message="Invalid card number";
                    error_message_to_show="Please enter valid card number before applying discount code";
                }else{
                    is_validated=true;
                    error_message="";
                    error_message_to_show="";
                }
            }else{
                is_validated=false;
                error_message="Enter card number";
                error_message_to_show="Please enter card number before applying discount code";
            }
        }
        // Only a successful check hides the card-number error; on failure onClick decides what to
        // show.
        if(is_validated){
            tvCardNumberError.setVisibility(View.GONE);
        }
        try {
            validate_response.put("status",is_validated);
            validate_response.put("toast_error_message",error_message_to_show);
            validate_response.put("text_error_message",error_message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return validate_response;
    }
    String EndPointUrl="";
    private void showUserCancelDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(PWEDebitCardActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setCancelable(false);
        alert.setMessage("Do you really want to cancel the transaction ?");
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // If the reason check fails, the dialog still closes and the screen stays as it
                // is, showing the reason error.
                if(validateCancellation()){
                    //----send user cancel txn request
                    cancelTransaction=true;
                    status_cancel=1;
                    sendUserCancelRequest();
                }
                dialog.dismiss();
            }});
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }});
        alert.show();
    }
    /**
     * A new Retrofit client is built for every request. It uses a string converter and delivers
     * callbacks on RetroAPI.MAIN_THREAD, so the callbacks may touch views.
     */
    private void sendUserCancelRequest() {
        access_key=payinfoHandler.getMerchantAccessKey();
        progressDialog.show();
        //-----
        Retrofit retrofit= new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI retroAPI=retrofit.create(RetroAPI.class);
        retroAPI.userCancelRequest(access_key, status_cancel,cancellation_reason).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                try{
                    // A null body throws inside the try and ends up in the "Please try again"
                    // toast instead of finishing the screen.
                    String bodyString = response.body().toString();
                    handleUserCancelResponse(bodyString);
                }catch (Exception e){
                    Toast mToast= Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
                    mToast.setGravity(Gravity.CENTER,0,0);
                    mToast.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                // The first failure offers a retry dialog and the second shows the final failure
                // dialog; retryCancelRequest resets the count at 2.
                retry_cancel_count++;
                if (retry_cancel_count <= 2) {
                    retryCancelRequest();
                }
            }
        });

    }

    private void handleUserCancelResponse(String body) {
        // Stops the timers before finishing so no tick fires against a closing screen. If the body
        // is not JSON with "final_response", payment_response stays null.
        stopTimer();
        String payment_response = null;
        try {
            JSONObject jsonObject=new JSONObject(body);
            payment_response=jsonObject.getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "user_cancelled");
        returnIntent.putExtra("payment_response", payment_response);
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }
    private void retryCancelRequest(){
        if(retry_cancel_count==1){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setMessage("Please retry ");
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if(validateCancellation()){
                        //----send user cancel txn request
                        sendUserCancelRequest();
                    }
                    dialog.dismiss();
                }});
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }});
            alert.show();
        }
        // After two failed attempts the screen finishes with RESULT_CANCELED and a JSON error as
        // payment_response.
        if(retry_cancel_count==2){
            retry_cancel_count=0;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setTitle("Failed");
            alert.setMessage("Please check your internet connection !");
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    JSONObject returnObject = new JSONObject();
                    try {
                        returnObject.put("error", "This transaction is dropped because weak internet connection.");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "user_cancelled");
                    returnIntent.putExtra("payment_response", returnObject.toString());
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                    dialog.dismiss();
                }});
            alert.show();
        }
    }

    private void processPayment(String access_key, String paymentoption, String s, String card_num, String name_on_card, String cardType, String exp_date,
                                ArrayList<String> selectedCouponIdList, String s1, String cvv, String userAgent, String device, int ismobile,String is_cvv_param) {
        //----start new activity for process payment
        Intent iProcessPayment=new Intent(this, PWEProcessPaymentActivity.class);
        // The remaining time goes forward so the payment screen continues the same countdown. It
        // comes back in onActivityResult if the input is rejected.
        iProcessPayment.putExtra("rem_minutes",minutes);
        iProcessPayment.putExtra("rem_seconds",seconds);
        iProcessPayment.putExtra("current_progress",progress);
        iProcessPayment.putExtra("access_key",access_key);
        iProcessPayment.putExtra("paymentoption",paymentoption);
        iProcessPayment.putExtra("bankname",s);
        iProcessPayment.putExtra("card_num",card_num);
        iProcessPayment.putExtra("name_on_card",name_on_card);
        iProcessPayment.putExtra("cardType",cardType);
        iProcessPayment.putExtra("exp_date",exp_date);
        // The coupon list is put under both "selected_coupon" and "selectedCouponIdList".
        iProcessPayment.putExtra("selected_coupon",selectedCouponIdList);
        iProcessPayment.putExtra("otherbankname",s1);
        iProcessPayment.putExtra("cvv",cvv);
        iProcessPayment.putExtra("userAgent",userAgent);
        iProcessPayment.putExtra("device",device);
        iProcessPayment.putExtra("ismobile",ismobile);
        iProcessPayment.putExtra("iscvv",is_cvv_param);
        iProcessPayment.putExtra("flag_save_card",save_card_flag);
        iProcessPayment.putExtra("saved_card_cvv","");
        iProcessPayment.putExtra("card_id","");
        iProcessPayment.putStringArrayListExtra("selectedCouponIdList",selectedCouponIdList);
        // Request code 100 is the value onActivityResult checks for.
        startActivityForResult(iProcessPayment,100);
        //---
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle home button in app bar
        int id = item.getItemId();
        // The app-bar back arrow goes through onBackPressed, so it returns the same back_pressed
        // result.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Luhn check: doubles every second digit from the right, starting with the second to last, and
     * turns doubles above 9 into digit sums (16 gives 6+1=7). "79927398713" sums to 70 and passes.
     * A non-digit gives false, and an empty string sums to 0 and gives true.
     */
    protected boolean creditCardValidator(String cardNo) {
        try {
            int[] digitList = new int[cardNo.length()];
            for (int i = 0; i < cardNo.length(); i++) {
                digitList[i] = Integer.parseInt(cardNo.substring(i, i + 1));
            }
            for (int i = digitList.length - 2; i >= 0; i -= 2) {
                int temp = digitList[i] * 2;
                if (temp > 9) {
                    temp = temp % 10 + 1;
                }
                digitList[i] = temp;
            }
            int sum = 0;
            for (int i = 0; i < digitList.length; i++) {
                sum += digitList[i];
            }
            return (sum % 10 == 0);
        } catch (NumberFormatException nfe) {
        } catch (Throwable e) {
        }
        return false;
    }

    //---method for all fields validation---//
    public boolean validateAllFields(){
        boolean is_flag;
        // The card and name checks return at the first failure, so only one of those two errors is
        // shown at a time.
        if(editCardNumber.getText().toString().isEmpty()){
            tvCardNumberError.setText("Enter card number");
            tvCardNumberError.setVisibility(View.VISIBLE);
            return false;
        }else{
            tvCardNumberError.setVisibility(View.GONE);
        }
        if(editNameOnCard.getText().toString().isEmpty()){
            tvNameOnCardError.setText("Enter name");
            tvNameOnCardError.setVisibility(View.VISIBLE);
            return false;
        }else{
            tvNameOnCardError.setVisibility(View.GONE);
        }
        // A card without CVV skips the expiry and CVV checks.
        if(is_cvv==0){
            is_flag=true;
        }else{
            //have cvv
            int mMonthSelectedPosition=spinnerExpMonth.getSelectedItemPosition();
            String selectedYear=spinnerExpYear.getSelectedItem().toString();
            // Both expiry errors can be shown together when neither spinner has a choice.
            if(selectedYear.equals("None") || mMonthSelectedPosition<=0){
                is_flag=false;
                if(selectedYear.equals("None")){
                    tvExpYearError.setText("Select expiry year");
                    tvExpYearError.setVisibility(View.VISIBLE);
                }else{
                    tvExpYearError.setVisibility(View.GONE);
                }
                if(mMonthSelectedPosition<=0){
                    tvExpMonthError.setText("Select expiry month");
                    tvExpMonthError.setVisibility(View.VISIBLE);
                }else{
                    tvExpMonthError.setVisibility(View.GONE);
                }
            }else{
                int selectedYearInt=Integer.parseInt(selectedYear);
                // For example, with the current month 5 and the current year chosen, month 7
                // passes and month 3 fails with "Select valid month". Any later year passes
                // whatever month is chosen.
                if(selectedYearInt>currentYear || mMonthSelectedPosition>=currentMonth){
                    is_flag=true;
                    tvExpYearError.setVisibility(View.GONE);
                    tvExpMonthError.setVisibility(View.GONE);
                }else{
                    is_flag=false;
                    if(selectedYearInt<currentYear){
                        tvExpYearError.setText("Select valid year");
                        tvExpYearError.setVisibility(View.VISIBLE);
                    }else{
                        tvExpYearError.setVisibility(View.GONE);
                    }
                    tvExpMonthError.setText("Select valid month");
                    tvExpMonthError.setVisibility(View.VISIBLE);
                }
            }
            if(is_flag){
                //expiry date selected----validating cvv
                Pattern pattern;
                // find only needs one digit somewhere in the text. The empty and length checks
                // below cover the rest, and the input filter caps the length at 3 or 4.
                pattern = Pattern.compile("[0-9]+");
                Matcher matcher;
                matcher = pattern.matcher(editCVVNumber.getText().toString());
                if (!matcher.find()) {
                    tvCvvError.setText("Enter valid CVV number");
                    tvCvvError.setVisibility(View.VISIBLE);
                    return false;
                }else{
                    tvCvvError.setVisibility(View.GONE);
                }
                if(editCVVNumber.getText().toString().isEmpty()){
                    tvCvvError.setText("Enter CVV Number");
                    tvCvvError.setVisibility(View.VISIBLE);
                    return false;
                }else if(editCVVNumber.getText().toString().length()<3){
                    tvCvvError.setText("Invalid CVV Number");
                    tvCvvError.setVisibility(View.VISIBLE);
                    return false;
                }else{
                    tvCvvError.setVisibility(View.GONE);
                }
            }
        }
        return is_flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both timers are stopped and pending ticks dropped before the result is read, whatever it
        // turns out to be.
        if (requestCode == 100) {
            try {
                stopTimer();
                timerSession.cancel();
                progressTimer.cancel();
                handler.removeCallbacksAndMessages(null);
                progresshandler.removeCallbacksAndMessages(null);
                String status=data.getStringExtra("result");
                // For invalid_input_data the user stays here with the time returned by the payment
                // screen. New Timer objects are needed because a cancelled java.util.Timer cannot
                // schedule again. With no time left, expiry is reported at once.
                if(status.equals("invalid_input_data")){
                    minutes=data.getIntExtra("rem_minutes", 0);
                    seconds=data.getIntExtra("rem_seconds",0);
                    progress=data.getIntExtra("rem_progress",0);
                    do_continue_same_trxn=1;
                    if(minutes<=0 && seconds<=0){
                        updateRemainingTime(true);
                    }else{
                        remaining_time_update_flag=1;
                        timerSession = new Timer();
                        progressTimer=new Timer();
                        doTimerTask();
                    }
                }else{
                    //---finish this activity---
                    setResult(resultCode,data);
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
     * stopTimer has to run first because it fills the *_to_back values returned here.
     * continue_same_txn tells the caller whether a rejected attempt already happened.
     */
    private void setCancelResult() {
        stopTimer();
        //---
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
     * Finishes with RESULT_CANCELED, result "txn_session_timeout" and a JSON error string as
     * payment_response.
     */
    public void setTimoutResult() {
        stopTimer();
        //---
        JSONObject returnObject = new JSONObject();
        try {
            returnObject.put("error", "Transaction timeout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "txn_session_timeout");
        returnIntent.putExtra("payment_response", returnObject.toString());
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onStart() {
        // Records this instance as the top payment screen in static state so other code can reach
        // it.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP=2;
        StaticDataModel.topActivityDC =PWEDebitCardActivity.this;
        super.onStart();
    }
    public boolean open_payment_option=true;
    @Override
    protected void onResume() {
        // Re-enables the pay button, marks the app as visible, and finishes with a timeout if the
        // session expired while the app was in the background.
        open_payment_option =true;
        TxnTimeoutHandler txnTimeoutHandler=new TxnTimeoutHandler(this);
        txnTimeoutHandler.setIsMinimize(false);
        if(txnTimeoutHandler.IsTxnSessionExpire()) {
            setTimoutResult();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        TxnTimeoutHandler txnTimeoutHandler=new TxnTimeoutHandler(this);
        // Marks the app as minimized so showSessionTimeOut waits and the timeout is handled in
        // onResume.
        txnTimeoutHandler.setIsMinimize(true);
        super.onPause();
    }
    private void showNoInternetSnack(){
        Snackbar snackBar = Snackbar.make(linearLayoutRoot, "No Internet Connection", Snackbar.LENGTH_LONG);
        snackBar.setActionTextColor(Color.WHITE);
        snackBar.show();
        snackBar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }

            @Override
            public void onShown(Snackbar snackbar) {

            }
        });
    }
    /**
     * Sets the global flag that the countdown checks before every decrement.
     */
    public void updateSessionStartFlag(boolean is_start){
        if(is_start){
            StaticDataModel.txnSessionStartFlag=1;
        }else{
            StaticDataModel.txnSessionStartFlag=0;
        }
    }
    public void showSessionTimeOut() {
        TxnTimeoutHandler txnTimeoutHandler=new TxnTimeoutHandler(this);
        // Only finishes while the app is in the foreground; a minimized app is handled through the
        // stored expiry flag in onResume.
        if(!txnTimeoutHandler.IsMinimize()){
            updateSessionStartFlag(false);
            setTimoutResult();
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels both timers and drops posted runnables so no tick runs against destroyed views.
        // unregisterReceiver throws if the receiver was never registered, which the empty catch
        // absorbs.
        timerSession.cancel();
        progressTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        progresshandler.removeCallbacksAndMessages(null);
        try{
            if(broadcastReceiver!=null)
                unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }
    private void NoInternetAnimation(){
        // Restarts the no-internet label animation from the beginning each time it is called.
        Animation nointernet_layout_animation = AnimationUtils.loadAnimation(this, R.anim.no_internet);

        nointernet_layout_animation.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(nointernet_layout_animation);
    }
}
