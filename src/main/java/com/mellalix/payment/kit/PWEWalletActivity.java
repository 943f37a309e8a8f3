/*
 * Lists the cash-card wallets found in the stored bank-code JSON, shows the amount payable with
 * any discount and convenience fee, and starts the next payment screen when a wallet is tapped. A
 * per-second countdown and a progress bar share the static minutes, seconds and progress fields.
 * Those values arrive in the launch intent, go out with each payment request, and come back from
 * the payment screen's result. The user can cancel with an optional reason sent to a web service;
 * cancel, back, timeout and forwarded payment results all end the screen through setResult and
 * finish. onCreate must call initViews before configureCancellationReason and NoInternetAnimation,
 * because both use views it looks up.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.PWEBankCodeHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;
import adapters.WalletListAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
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
import datamodels.CashCardWalletDataModel;
import datamodels.DiscountCodeDataModel;
import datamodels.StaticDataModel;

import helper.PWEDiscountCodeHelper;
import helper.PayAmountHelper;
import helper.ToStringConverterFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import listeners.CancelReasonListener;
import listeners.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receivers.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressWarnings("deprecation")
public class PWEWalletActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root layout used as the anchor for the no-connection Snackbar.
     */
    private LinearLayout linearLayoutRoot;
    private EditText edit_text_search_cash_card,editOtherCancelReason;
    private TextView tv_initial_amount_to_pay,tv_conv_fee_header, tv_total_amount_payable;
    public TextView tv_internet_label;
    TextView textview_rem_txn_time;
    private Button buttonContinue, buttonAbort;
    private ListView listviewWalletType;
    public ProgressBar txnSessionProgress;

    /**
     * Static, so the chosen reason is shared by every instance of this class; onCreate clears it
     * each time the screen opens.
     */
    private static String cancellation_reason = "";
    private List<CancellationReasonModel> crList = new ArrayList<>();

    private RecyclerView recyclerView_cancellationReason;
    private LinearLayoutManager layoutManager_c_rasons;
    private CancellationReasonAdapter cancellation_reason_adapter;

    /**
     * Menu captured in onCreateOptionsMenu/onPrepareOptionsMenu; the countdown writes the
     * remaining time into its session-time item.
     */
    private Menu pwe_net_bank_menu;
    /**
     * cancel_rsn_en_flag is 1 when the merchant has cancellation reasons enabled, which makes the
     * cancel button open the reason panel first. create_options_menu_flag becomes 1 once the menu
     * exists, and guards every access to pwe_net_bank_menu.
     */
    private  int cancel_rsn_en_flag,create_options_menu_flag = 0;
    /**
     * True while the last "Any other reason" entry is selected, so the reason is read from the
     * free-text field instead of the list.
     */
    private boolean is_other_reason_flag;


    //timer variables
    public static int minutes = 0;
    public static int seconds = 0;
    /**
     * Progress bar value, advanced by the progress timer up to 99. The value 105 is used by
     * stopTimer so that the progress task cancels its timer.
     */
    public static int progress = 0;
    /**
     * Timer tasks run on a background thread, so each tick is posted to this Handler and runs on
     * the main thread before touching views.
     */
    final Handler handler = new Handler();
    Timer timerSession = new Timer();
    TimerTask mTimerTask;
    // progress timer
    final Handler progresshandler = new Handler();
    Timer progressTimer = new Timer();
    TimerTask progressTimerTask;

    private PWEDiscountCodeHelper discountCodeHelper;
    private ConnectivityReceiver inn_conn_rec;

    private ProgressDialog progressDialog;

    public String access_key = null,paymentoption = null, bankname = null, card_num = null, name_on_card = null,
            cardType = null, exp_date = null, selected_coupon = null,otherbankname = null, cvv = null, userAgent =
            null, device = null;
    public int ismobile = 1;
    /**
     * Status value sent with the cancel request; set to 1 when the user confirms the cancel
     * dialog.
     */
    private static int status_cancel;
    private ArrayList<String> selectedCouponIdList;

    /**
     * Counts failed cancel requests: 1 offers a retry, 2 gives up and finishes the screen.
     */
    public static int retry_cancel_count = 0;
    /**
     * Snapshot of the countdown taken by stopTimer just before it zeroes the live values; returned
     * to the caller on back press.
     */
    public static int minutes_to_back = 0;
    public static int seconds_to_back = 0;
    public static int progress_to_back = 0;
    /**
     * Returned to the caller as continue_same_txn; set to 1 after the payment screen reports
     * invalid input and this screen resumes the same transaction.
     */
    public static int do_continue_same_trxn = 0;
    public int count;
    /**
     * While 1, countdown ticks update the menu title and can raise the timeout; stopTimer sets it
     * to 0 so a stopped screen does neither.
     */
    public int remaining_time_update_flag = 1;

    /**
     * mode_selected and mode_selected_for_discount are the keys passed to the amount and discount
     * helpers; the latter also goes as the payment option when a wallet is chosen.
     */
    public String discount_code = "",txn_id = "",mode_selected = "cashcard",  mode_selected_for_discount
            = "cashcardview"
            ,bin_number = "",bank_wallet_name = "";
    private LinearLayout linear_test_env_notif_holder;



    /**
     * is_discount_enabled chooses which discount rows setBasicInfo shows; onCreate sets it to
     * false.
     */
    public boolean is_discount_available = false,is_discount_enabled = false;
    public String discount_validation_error = "";


    // Discount Fields for View
    public ImageView ivShowDiscountCodePopup,buttonResetAppliedDiscount;
    public View  viewDiscountDivider;
    public Button buttonUserCancell, buttonShowDiscountCodePopup;
    public Dialog discountCodePopup;
	public LinearLayout linearApplyDiscountCodeHolder,linearDiscountCodeHolder
            ,linearDiscountCodeParentHolder;
    public LinearLayout linearAppliedDiscountCodeHolder,
            linearDiscountedAmountHolder,linearConvFeeWithDiscountHolder;
    public TextView tvAppliedDiscountType,tvAvailableCodesCount,tvAppliedDiscountCode,tvDiscountAmount,
            tvAmtPayablelabel,
            tvDiscountedAmount,tvConvFeeWithDiscount;

    public PayAmountHelper pamtHelper;
    public MerchentPaymentInfoHandler payinfoHandler;

    /**
     * Discount codes for this payment mode; an empty list blocks the coupon sheet in
     * validateCardNumber.
     */
    private ArrayList<DiscountCodeDataModel> discount_list = new ArrayList<>();


    /**
     * Sets up helpers, the endpoint and title, then the views and the cancellation reasons. It
     * then reads the remaining time and coupon list from the intent, starts the timers, and draws
     * amounts and search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwewallet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        payinfoHandler = new MerchentPaymentInfoHandler(this);
        pamtHelper = new PayAmountHelper(this);
        discountCodeHelper = new PWEDiscountCodeHelper(this, mode_selected_for_discount,mode_selected);

        // The payment mode chooses between the test and live REST base URL; every cancel request
        // is sent to this endpoint.
        if (payinfoHandler.getPaymentMode().equals("test")){
            EndPointUrl = StaticDataModel.REST_BASE_URL_TEST + "/webservice/";
        }else {
            EndPointUrl = StaticDataModel.REST_BASE_URL + "/webservice/";
        }
        open_payment_option = true;
        is_discount_enabled = false;
        // Any coupon applied earlier is cleared on entry, so amounts start without a discount.
        pamtHelper.resetAppliedCouponFlag(false,"","","");
        discount_list = discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);
        String merchant_name = "";

        try {
            // Any exception while reading the merchant name falls back to the default title.
            if (payinfoHandler.getMerchantName().isEmpty() || payinfoHandler.getMerchantName().equals("")
            || payinfoHandler.getMerchantName() == null){
                getSupportActionBar().setTitle("Pay with mellalix");
            }else {
                merchant_name = payinfoHandler.getMerchantName();
                getSupportActionBar().setTitle(merchant_name);
            }
        }catch (Exception e){
            getSupportActionBar().setTitle("Pay with mellalix");
        }

        // Marks the app as in the foreground; onPause sets this to 1.
        StaticDataModel.IS_APP_MINIMIZE = 0;
        cancellation_reason = "";

        initViews();
        configureCancellationReason();
        NoInternetAnimation();

        // Retry count, continue flag and update flag are reset because the static ones would
        // otherwise carry over from an earlier instance.
        retry_cancel_count = 0;
        do_continue_same_trxn = 0;
        remaining_time_update_flag = 1;

        Intent i = getIntent();
        selectedCouponIdList = i.getStringArrayListExtra("selectedCouponIdList");
        // Missing extras default to 0. With 0:00 the first countdown tick finds no time left and
        // cancels the session timer.
        minutes = i.getIntExtra("rem_minutes",0);
        seconds = i.getIntExtra("rem_seconds",0);
        progress = i.getIntExtra("current_progress",0);
        doTimerTask();
        setBasicInfo();
        searchCashCards();
    }
    /**
     * Builds the reason list from the merchant's stored string, which is treated as a JSON-style
     * array of quoted strings. For example ["Too slow","Changed mind"] becomes Too slow and
     * Changed mind with ids 0 and 1, plus "Any other reason" with id 2.
     */
    private void configureCancellationReason() {
        if (payinfoHandler.getIsCReasonEabled() == 1){
            cancel_rsn_en_flag = 1;
            String str = payinfoHandler.getCancelReasons();
            // Brackets and quotes are stripped and the rest is split on commas, so a reason that
            // itself holds a comma turns into two entries. An empty string gives a single empty
            // entry.
            String [] rsns = str.replace("[", "").replace("]", "").replace("\"","").split(",");
            crList = new ArrayList<>();
            for (int i = 0 ; i < rsns.length ; i++){
                crList.add(new CancellationReasonModel(i,rsns[i],false));
            }
            // The free-text choice is always appended last; selectReason relies on that position.
            crList.add(new CancellationReasonModel(rsns.length,"Any other reason",false));
            initCancelReasonAdapter();
        }else {
            cancel_rsn_en_flag = 0;
        }
    }
    /**
     * Attaches the reason adapter to the RecyclerView set up in initViews and handles taps as a
     * single selection.
     */
    private void initCancelReasonAdapter(){
        cancellation_reason_adapter = new CancellationReasonAdapter(crList,getApplicationContext(),this);;
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);
        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel crModel, boolean selected, int position) {
                // Clears every other flag so that only the tapped row stays selected.
                for (int i = 0 ; i < crList.size() ; i++){
                    if (i == position){
                        crList.get(i).setSelected_flag(true);
                    }else {
                        crList.get(i).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();
                // The last row is "Any other reason". Its text box is shown and the stored reason
                // is cleared until validateCancellation reads the box.
                if (position == crList.size() - 1){
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag = true;
                    cancellation_reason = "";
                                 }else {
                    linearOtherReasonHolder.setVisibility(View.GONE);
                    is_other_reason_flag = false;
                    String rsn = crModel.getReason();
                    cancellation_reason = rsn;

                }

            }
        });
    }

    /**
     * Returns true when reasons are disabled. Otherwise it needs either a chosen list reason or
     * non-empty free text, and marks the text field or shows a toast when that is missing. For
     * free text it also copies the field into cancellation_reason for sendUserCancelRequest.
     */
    public boolean validateCancellation(){
        boolean flag = true;
        if (payinfoHandler.getIsCReasonEabled() == 1){
            if (is_other_reason_flag){
                cancellation_reason = editOtherCancelReason.getText().toString();
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()){
                    flag = false;
                    editOtherCancelReason.setError("Please enter reason");
                }
            }else {
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()){
                    flag = false;
                    Toast.makeText(getApplicationContext(),"Please select cancellation reason",Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
        return flag;
    }
    LinearLayout linearCancellationReason;
    LinearLayout linearMainViewHolder,linearOtherReasonHolder;

    /**
     * true shows the wallet list again; false swaps it for the cancellation-reason panel.
     */
    private void doContinueTransaction(boolean yes) {
        if (yes){
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(View.GONE);
        }else {
            linearMainViewHolder.setVisibility(View.GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the amount and discount rows from PayAmountHelper and the stored payment info. There
     * are three cases: discount enabled with a coupon applied, discount enabled without one, and
     * discount disabled.
     */
    private void setBasicInfo(){
            float initial_amount_to_pay = pamtHelper.getPaymentAmount(mode_selected);
            float convenience_fee = 0;

            String appliedDiscountType = " (" + payinfoHandler.getAppliedDiscountType() + ")";
            String discountCodeValue = "",amtPayableLabel = "Payable Amount";
            float totalDiscountedAmountPayable = 0, discountedConvenienceFee = 0;
            float totalDiscountAmount = 0,discountedPaymentAmtExcludingConvenience = 0;

            // The available-code count comes from discount_list, for example 3 gives "3 discount
            // code available".
            if (is_discount_enabled) {
                linearDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearDiscountCodeParentHolder.setVisibility(View.VISIBLE);
                String count = " discount code available";

                tvAvailableCodesCount.setText(discount_list.size() + count);

                // With a coupon applied the top amount becomes the original transaction amount.
                // The discount, the discounted fee and the discounted totals are shown separately.
                // convenience_fee is set to 0 so the plain fee line is hidden.
                if (payinfoHandler.getIsDiscountCouponApplied()){
                    linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                    linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                    linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                    linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                    discountCodeValue = payinfoHandler.getAppliedDiscountCouponCode() + " Applied"  ;
                    initial_amount_to_pay = pamtHelper.getInitialPaymentAmount();
                    amtPayableLabel = "Transaction Amount";

                    totalDiscountAmount = pamtHelper.getDiscountAmount(mode_selected_for_discount);
                    totalDiscountedAmountPayable = pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                    discountedPaymentAmtExcludingConvenience = pamtHelper
                            .getDiscountedPaymentAmount(mode_selected_for_discount);
                    discountedConvenienceFee = pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);
                    convenience_fee = 0;
                }else {
                    linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                    linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                    linearDiscountedAmountHolder.setVisibility(View.GONE);
                    linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);

                    // With no coupon the payable amount and fee come straight from the
                    // payment-mode amounts.
                    discountedPaymentAmtExcludingConvenience = pamtHelper.getPaymentAmount(mode_selected);
                    convenience_fee = pamtHelper.getConvenienceFee(mode_selected);
                          }
            } else {
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearDiscountCodeHolder.setVisibility(View.GONE);
                linearDiscountCodeParentHolder.setVisibility(View.GONE);
                viewDiscountDivider.setVisibility(View.GONE);
                discountedPaymentAmtExcludingConvenience = pamtHelper.getPaymentAmount(mode_selected);
                convenience_fee = pamtHelper.getConvenienceFee(mode_selected);

                   }

            // Floats are concatenated as-is, so 150 is shown as "150.0".
            tv_initial_amount_to_pay.setText(" " + getApplicationContext().getString(R.string.rupees) + " " +
                    initial_amount_to_pay);


            // A zero fee hides the fee line completely instead of showing 0.0.
            if (convenience_fee == 0){
                tv_conv_fee_header.setVisibility(View.GONE);
            }else {
                tv_conv_fee_header.setVisibility(View.VISIBLE);
                String rsp = getApplicationContext().getString(R.string.rupees);
                tv_conv_fee_header.setText(rsp + " " + convenience_fee + " ( Convenience fee )");
            }

            tvAppliedDiscountCode.setText(discountCodeValue);
            tvAppliedDiscountType.setText(appliedDiscountType);
            tvDiscountAmount.setText("- " + getApplicationContext().getString(R.string.rupees) + " "+ totalDiscountAmount );

            // discountedConvenienceFee stays 0 unless a coupon is applied, so this row only
            // appears in the coupon case.
            if (discountedConvenienceFee == 0){
                tvConvFeeWithDiscount.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
            }else {
                tvConvFeeWithDiscount.setVisibility(View.VISIBLE);
                String rsp = getApplicationContext().getString(R.string.rupees);
                tvConvFeeWithDiscount.setText("+ " + rsp + " "+ discountedConvenienceFee);
            }

            tvDiscountedAmount.setText( " " + getApplicationContext().getString(R.string.rupees) + " " +
                    totalDiscountedAmountPayable);


            // The total line shows the amount without the convenience fee, which is listed
            // separately above.
            tv_total_amount_payable.setText(" " + getApplicationContext().getString(R.string.rupees) + " " +
                    discountedPaymentAmtExcludingConvenience);

            tvAmtPayablelabel.setText(amtPayableLabel);

    }


    /**
     * Re-filters the wallet adapter on every edit of the search box. walletAdapter must already
     * exist, which initViews ensures.
     */
    private void searchCashCards() {
        edit_text_search_cash_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                walletAdapter.filter(text);
            }
        });
    }


    /**
     * Listens for the app-wide "ConnectivityBroadCast" and shows or hides the no-internet label
     * from its is_connected extra.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle =  intent.getExtras();
            boolean is_conn = bundle.getBoolean("is_connected");
            if (is_conn){
                tv_internet_label.setVisibility(View.GONE);
            }else {
                tv_internet_label.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Registers the connectivity receiver, binds every view and click listener, and shows the test
     * banner in test mode. It then clears the stored session-expired flag and loads the wallet
     * list.
     */
    private void initViews() {
        registerReceiver(broadcastReceiver,new IntentFilter("ConnectivityBroadCast"));
        tv_internet_label = findViewById(R.id.no_internet_text);
        tv_conv_fee_header = findViewById(R.id.txt_conv_fee);
        progressDialog = new ProgressDialog(this,R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Records this screen as the current top payment activity; onStart, onResume and onPause
        // set the same values again.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 6;
        StaticDataModel.topActivityWallet = PWEWalletActivity.this;
        listviewWalletType = (ListView) findViewById(R.id.list_cash_card);
        edit_text_search_cash_card = (EditText) findViewById(R.id.edit_searchview_cash_card);
        // The search box starts unfocusable so no keyboard pops up when the screen opens. The
        // first touch makes it focusable, and returning false lets the normal touch handling go
        // on.
        edit_text_search_cash_card.setFocusable(false);
        edit_text_search_cash_card.clearFocus();
        edit_text_search_cash_card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit_text_search_cash_card.setFocusableInTouchMode(true); // user touches widget on phone with touch screen
                return false;
            }
        });
        tv_initial_amount_to_pay = findViewById(R.id.text_payble_amt_pay_options);
        tv_total_amount_payable = findViewById(R.id.text_total_payment_amount);
        linearLayoutRoot = findViewById(R.id.linear_root_wallet);
        textview_rem_txn_time = findViewById(R.id.txn_session_remaining_time);
        txnSessionProgress = (ProgressBar) findViewById(R.id.txn_session_progress_bar);
        layoutManager_c_rasons = new LinearLayoutManager(this);
        recyclerView_cancellationReason = (RecyclerView) findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);
        buttonContinue = findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort = findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);
        linearCancellationReason = findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder = findViewById(R.id.linear_wallet_view_holder);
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
        linearDiscountCodeParentHolder = findViewById(R.id.linear_discount_code_parent_holder);
        tvDiscountedAmount = findViewById(R.id.text_discounted_amount);
        tvConvFeeWithDiscount = findViewById(R.id.text_discounted_conv_fee);
        linearDiscountedAmountHolder = findViewById(R.id.linear_discounted_amount_holder);
        linearConvFeeWithDiscountHolder = findViewById(R.id.linear_discounted_conv_fee_holder);
        tvAmtPayablelabel = findViewById(R.id.text_amt_payable_label);
        linear_test_env_notif_holder = (LinearLayout)findViewById(R.id.linear_test_notification_holder);

        if (payinfoHandler.getPaymentMode().equals("test")) {
            linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        } else {
            linear_test_env_notif_holder.setVisibility(View.GONE);
        }

        buttonUserCancell = (Button)findViewById(R.id.button_cancel_pwe_wallet);
        buttonUserCancell.setOnClickListener(this);

        TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
        // A fresh screen starts with the session marked as not expired, so onResume does not
        // finish it at once.
        timeoutHandler.setIsTxnSessionExpire(false);

        // The list must be filled before the adapter is created with it.
        prepareCashCardNames();
        setCashCardListAdapter();
    }

    /**
     * Ends the screen with result code 0 and "back_pressed". It returns the time left captured by
     * stopTimer, so the caller can resume the same countdown.
     */
    private void setCancelResult() {
        stopTimer();
        Intent ia = new Intent();
        ia.putExtra("result","back_pressed");
        ia.putExtra("rem_minutes",minutes_to_back);
        ia.putExtra("rem_seconds",seconds_to_back);
        ia.putExtra("rem_progress",progress_to_back);
        ia.putExtra("continue_same_txn",do_continue_same_trxn);
        setResult(0,ia);
        finish();
    }

    /**
     * Saves the live countdown into the *_to_back fields, then zeroes minutes and seconds and sets
     * progress to 105. On their next ticks the session task sees 0:00 and cancels its timer, and
     * the progress task cancels on 105. Clearing remaining_time_update_flag keeps that final tick
     * from raising a timeout.
     */
    public void stopTimer(){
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
     * Schedules two timers. The session timer ticks every second and counts down only while
     * StaticDataModel.txnSessionStartFlag is 1. The progress timer advances the bar every
     * TXN_SESSION_PROGRESS_INTERVAL. Both post their work to main-thread handlers.
     */
    public void doTimerTask() {
        // initialize the TimerTask's job
        mTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Time already at 0:00 on entry, for example after stopTimer, cancels the
                        // session timer and labels the menu item if the menu exists.
                        if (minutes == 0 && seconds == 0) {
                            if (create_options_menu_flag == 1){
                                pwe_net_bank_menu.findItem(R.id.menu_txn_session_time).setTitle("Session cancelled");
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
                            // In the last minute only seconds are decremented. For example 1:00
                            // becomes 0:60 above and then 0:59 here; the next branch needs minutes
                            // > 0.
                            if (minutes == 0 && StaticDataModel.txnSessionStartFlag == 1) {
                                seconds--;
                            }
                            if (seconds > 0 && minutes > 0) {
                                seconds--;
                            }

                            // Reaching 0:00 triggers the timeout path once and stops the timer;
                            // any other value only refreshes the displayed time.
                            if (minutes == 0 && seconds == 0){
                                if (remaining_time_update_flag == 1){
                                    updateRemainingTime(true);
                                }
                                timerSession.cancel();
                            } else {
                                if (remaining_time_update_flag == 1){
                                    updateRemainingTime(false);
                                }
                            }
                        }
                    }
                });
            }
        };

        // schedule the timer, to wake up every 1 second
        timerSession.scheduleAtFixedRate(mTimerTask, 0, 1000);

        progressTimerTask = new TimerTask() {
            public void run() {
                progresshandler.post(new Runnable() {
                    public void run() {
                        // 105 is the value stopTimer sets. Values 100 to 104 leave both the bar
                        // and the timer untouched.
                        if (progress == 105)
                            progressTimer.cancel();

                        // The bar stops at 99 and the counter at 100, so the bar never shows full.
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
     * Either marks the session expired, or writes the remaining time as mm:ss into the menu item;
     * each menu access is guarded by create_options_menu_flag.
     */
    private void updateRemainingTime(boolean time_out) {
        MenuItem menuItem = null;
        if (create_options_menu_flag == 1){
            menuItem = pwe_net_bank_menu.findItem(R.id.menu_txn_session_time);
        }
        if (time_out) {
            if (create_options_menu_flag == 1)
            menuItem.setTitle("Session Expired !");
            // The expired flag is stored before showSessionTimeOut. If the app is minimized the
            // screen stays open, and onResume later reads this flag and finishes with the timeout
            // result.
            TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
            timeoutHandler.setIsTxnSessionExpire(true);
            showSessionTimeOut();
        } else {
            //update Time
            String m = Integer.toString(minutes);
            String s = Integer.toString(seconds);

            // Pads to two digits, for example 5 minutes 7 seconds becomes " 05:07 ".
            if (m.length() == 1)
                m = "0" + m;

            if (s.length() == 1)
                s = "0" + s;
            if (create_options_menu_flag == 1)
            menuItem.setTitle(" " + m + ":" + s + " ");
        }
    }


    WalletListAdapter walletAdapter;
    private ArrayList<CashCardWalletDataModel> cash_card_names = new ArrayList<>();

    /**
     * Parses the stored bank-code JSON array and keeps only entries whose category is "Cash Card",
     * each with a name, id, image URL and the default wallet icon. A parse error stops the loop
     * but keeps the entries already added.
     */
    private void prepareCashCardNames() {
        PWEBankCodeHandler handler = new PWEBankCodeHandler(PWEWalletActivity.this);
        String bank_code_json = handler.getBankCodeString();
        try {
            JSONArray jsonArray = new JSONArray(bank_code_json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String category = jsonObject.getString("category");
                if (category.equals("Cash Card")) {
                    String bank_name = jsonObject.getString("bank_name");
                    String image_url = jsonObject.getString("image");
                    String bank_id = jsonObject.getString("bank_id");
                    int image_resource_icon = R.drawable.wallet_icon;
                    CashCardWalletDataModel walletData = new CashCardWalletDataModel(bank_name, bank_id, image_url,
                            image_resource_icon);
                    cash_card_names.add(walletData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the wallet list. A tap checks connectivity, then sends the chosen wallet's id as the
     * bank name with the cashcardview option and mobile device values.
     */
    private void setCashCardListAdapter() {
        walletAdapter = new WalletListAdapter(PWEWalletActivity.this, cash_card_names);
        listviewWalletType.setAdapter(walletAdapter);

        final ConnectionDetector check_internet = new ConnectionDetector(PWEWalletActivity.this);
        listviewWalletType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (check_internet.isConnectingToInternet()) {
                    // The id is read from cash_card_names by the tapped position.
                    final String cash_card_id = cash_card_names.get(position).cash_card_id;

                    access_key = payinfoHandler.getMerchantAccessKey();
                    paymentoption = "cashcardview";
                    bankname = cash_card_id;
                    userAgent = "android";
                    device = "mobile";
                    ismobile = 1;

                    sendWalletPaymentRequest(access_key, paymentoption, bankname,
                            card_num, name_on_card, cardType, exp_date, selected_coupon,
                            otherbankname, cvv, userAgent, device, ismobile);

                } else {
                    // Re-opens the launch guard so the next tap can try again once connected.
                    open_payment_option = true;
                    showNoInternetSnack();
                }
            }
        });


    }


    /**
     * Base URL for the cancel web service, assigned in onCreate before any request can be sent.
     */
    String EndPointUrl = "";

    /**
     * Routes all button clicks in this screen. With reasons enabled, cancel first shows the reason
     * panel, where continue returns to the list and abort opens the confirm dialog. The discount
     * rows open the coupon sheet only when codes exist, and reset clears the coupon and redraws
     * amounts.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_cancel_pwe_wallet) {
            if (cancel_rsn_en_flag == 1){
                doContinueTransaction(false);
            }else {
                showUserCancelDialog();
            }
        }
        if (id == R.id.btn_continue_txn){
            if (cancel_rsn_en_flag == 1){
                doContinueTransaction(true);
            }
        }
        if (id == R.id.btn_abort_txn){
            showUserCancelDialog();
        }
        if (id == R.id.image_apply_discount_forward || id == R.id.text_applied_discount_code_n ||
                id == R.id.linear_apply_discount_holder_n) {
            JSONObject valiJsonObject = validateCardNumber();
            try {
                if (valiJsonObject.getBoolean("status")) {
                    discountCodeHelper.openBottomSheetApplyCoupon(this);
                } else {
                    discountCodeHelper.showPweToast(valiJsonObject.getString("error_message"));

                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
        if (id == R.id.btn_reset_applied_discount_code_n){
            pamtHelper.resetAppliedCouponFlag(false,"","","");
            setBasicInfo();
        }

    }


    /**
     * Checks only that discount_list has at least one code. It returns a JSON object with "status"
     * and "error_message", an empty message when the check passes.
     */
    public JSONObject validateCardNumber() {
        JSONObject validationError = new JSONObject();

        String error_message = "";
        boolean status = true;

        if (discount_list.size() < 1) {
            status = false;
            error_message = "Discount codes are not available for this payment mode";
        }

        try {
            validationError.put("status", status);
            validationError.put("error_message", error_message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return validationError;
    }


    /**
     * Confirmation dialog that cannot be dismissed by tapping outside. OK sends the cancel request
     * only if validateCancellation passes; either way the dialog closes, leaving the field error
     * or toast to explain a missing reason.
     */
    private void showUserCancelDialog(){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage("Do you really want to cancel the transaction ?");
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (validateCancellation()) {
                    status_cancel = 1;
                    sendUserCancelRequest();
                }

                dialogInterface.dismiss();
            }
        });

        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertBuilder.show();
    }

    /**
     * Posts the cancel to EndPointUrl through Retrofit with the merchant access key, status_cancel
     * and cancellation_reason, showing a blocking progress dialog meanwhile. Callbacks run on the
     * main thread via RetroAPI.MAIN_THREAD.
     */
    private void sendUserCancelRequest() {

        access_key = payinfoHandler.getMerchantAccessKey();
        progressDialog.show();
        // user cancel request.
        String URL = EndPointUrl;
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        RetroAPI apiService = retrofit.create(RetroAPI.class);
        Call<String> call = apiService.userCancelRequest(access_key, status_cancel, cancellation_reason);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A null body or any error while handling the response leaves the screen open with
                // a retry toast.
                try {
                    String rs = response.body().toString();
                    handleUserCancelResponse(rs);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Each network failure raises the count; retryCancelRequest shows the dialog that
                // matches 1 or 2.
                retry_cancel_count = retry_cancel_count + 1;
                if (retry_cancel_count <= 2) {
                    retryCancelRequest();
                }
            }
        });
    }

    /**
     * Stops the countdown and returns "user_cancelled" with the server's final_response text. If
     * that key is missing or the body is not JSON, payment_response is null.
     */
    private void handleUserCancelResponse(String s) {
        stopTimer();
        String response_str = null;
        try{
            JSONObject tx_json = new JSONObject(s);
            response_str = tx_json.getString("final_response");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Intent i2 = new Intent();
        i2.putExtra("result","user_cancelled");
        i2.putExtra("payment_response",response_str);
        setResult(0,i2);
        finish();
    }

    /**
     * On the first failure, asks the user to retry, validating the reason again before resending.
     * On the second, resets the count and offers only OK, which ends the screen as user-cancelled
     * with a connection error JSON.
     */
    private void retryCancelRequest() {
        if (retry_cancel_count == 1) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setMessage("Please retry ");
            alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (validateCancellation()) {
                        sendUserCancelRequest();
                    }
                    dialogInterface.dismiss();
                }
            });

            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertBuilder.show();        }
        if (retry_cancel_count == 2) {
            retry_cancel_count = 0;
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setTitle("Failed");
            alertBuilder.setMessage("Please check your internet connection !");
            alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    JSONObject er = new JSONObject();
                    try {
                        er.put("error","This transaction is dropped because weak internet connection.");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent i2 = new Intent();
                    i2.putExtra("result","user_cancelled");
                    i2.putExtra("payment_response",er.toString());
                    setResult(0,i2);
                    finish();
                    dialogInterface.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * One-shot guard against launching the payment screen twice from quick taps; onResume and the
     * no-internet path set it back to true.
     */
    public boolean open_payment_option = true;
    /**
     * Starts PWEProcessPaymentActivity with request code 100, passing the remaining time and
     * progress so its countdown continues from here. It also passes every payment field, blank
     * saved-card values and the coupon id list from the launch intent.
     */
    private void sendWalletPaymentRequest(String access_key, String paymentoption, String bankname, String card_num, String name_on_card, String cardType, String exp_date, String selected_coupon, String otherbankname, String cvv, String userAgent, String device, int ismobile) {
        if (open_payment_option) {
            open_payment_option = false;
            Intent i = new Intent(this, PWEProcessPaymentActivity.class);
            i.putExtra("rem_minutes",minutes);
            i.putExtra("rem_seconds",seconds);
            i.putExtra("current_progress",progress);
            i.putExtra("access_key", access_key);
            i.putExtra("paymentoption", paymentoption);
            i.putExtra("bankname", bankname);
            i.putExtra("card_num", card_num);
            i.putExtra("name_on_card", name_on_card);
            i.putExtra("cardType", cardType);
            i.putExtra("exp_date", exp_date);
            i.putExtra("selected_coupon", selected_coupon);
            i.putExtra("otherbankname", otherbankname);
            i.putExtra("cvv", cvv);
            i.putExtra("userAgent", userAgent);
            i.putExtra("device", device);
            i.putExtra("ismobile", ismobile);
            i.putExtra("flag_save_card","");
            i.putExtra("saved_card_cvv","");
            i.putExtra("card_id","");
            i.putStringArrayListExtra("selectedCouponIdList",selectedCouponIdList);
            startActivityForResult(i, 100);
        }

    }

    /**
     * Hashes the string's bytes with the named MessageDigest algorithm and returns lowercase hex,
     * padding single-digit bytes, for example 0x0A gives "0a". An unknown algorithm returns an
     * empty string. getBytes uses the platform default charset.
     */
    public String hashCal(String type, String str) {
        byte[] hashSequence = str.getBytes();
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(hashSequence);
            byte messageDigest[] = algorithm.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {
        }
        return hexString.toString();
    }


    /**
     * Handles the payment screen's result. "invalid_input_data" resumes this screen with the time
     * it returns, and any other result is passed unchanged to this screen's caller. Exceptions,
     * such as a null data intent, are ignored and leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100){
            try {
                // Stops the live countdown first so old ticks cannot change the values restored
                // below.
                stopTimer();
                String result = data.getStringExtra("result");
                if (result.equals("invalid_input_data")){
                    do_continue_same_trxn = 1;
                    minutes = data.getIntExtra("rem_minutes",0);
                    seconds = data.getIntExtra("rem_seconds",0);
                    progress = data.getIntExtra("rem_progress",0);
                    // No time left means the session is treated as expired straight away.
                    if (minutes <= 0 && seconds <= 0){
                        updateRemainingTime(true);
                    }else {
                        remaining_time_update_flag = 1;
                        // A cancelled java.util.Timer cannot be scheduled again, so fresh Timer
                        // objects are created before doTimerTask restarts both tasks.
                        timerSession.cancel();
                        progressTimer.cancel();
                        timerSession = new Timer();
                        progressTimer = new Timer();
                        doTimerTask();
                     }
                }else {
                    setResult(resultCode, data);
                    finish();
                }

            } catch (Exception e) {
              }
        }
    }


    /**
     * Stops the countdown and ends the screen with result code 0, "txn_session_timeout" and an
     * error JSON as payment_response.
     */
    public void setTimoutResult(){
        stopTimer();
        JSONObject response = new JSONObject();
        try {
            response.put("error","Transaction timeout.");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("result", "txn_session_timeout");
        intent.putExtra("payment_response",response.toString());
        setResult(0,intent);
        finish();
    }

    @Override
    protected void onStart() {
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 6;
        StaticDataModel.topActivityWallet = PWEWalletActivity.this;
        super.onStart();
    }

    /**
     * Re-allows a wallet tap, clears the minimized flag and finishes with the timeout result if
     * the session expired while the app was in the background.
     */
    @Override
    protected void onResume() {
        open_payment_option = true;
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 6;
        StaticDataModel.topActivityWallet = PWEWalletActivity.this;
        TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
        timeoutHandler.setIsMinimize(false);
        if (timeoutHandler.IsTxnSessionExpire()){
            setTimoutResult();
        }
        super.onResume();
    }

    /**
     * Marks the app as minimized, so a timeout that fires now only stores the expired flag and
     * does not finish the screen.
     */
    @Override
    protected void onPause() {
        StaticDataModel.IS_APP_MINIMIZE =  1;
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 6;
        StaticDataModel.topActivityWallet = PWEWalletActivity.this;
        TxnTimeoutHandler handler = new TxnTimeoutHandler(this);
        handler.setIsMinimize(true);
        super.onPause();

    }


    /**
     * Long Snackbar on the root layout telling the user there is no connection; its callbacks do
     * nothing.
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
            public void onShown(Snackbar snackbar) {

            }
        });
    }


    /**
     * The countdown only runs while this static flag is 1; clearing it freezes any other screen's
     * timer that reads it.
     */
    public void updateSessionStartFlag(boolean start) {
        if (start)
            StaticDataModel.txnSessionStartFlag = 1;
        else
            StaticDataModel.txnSessionStartFlag = 0;
    }

    /**
     * Finishes with the timeout result only when the app is in the foreground; otherwise onResume
     * deals with the stored expired flag later.
     */
    public void showSessionTimeOut() {

        TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
        if (!timeoutHandler.IsMinimize()){
            // Session expire !
            updateSessionStartFlag(false);
            // call transaction timeout popup !
            setTimoutResult();
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it returns the remaining time just as
     * the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the menu reference current each time it is prepared, for the countdown title updates.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        pwe_net_bank_menu = menu;
        create_options_menu_flag = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pwe_debit_atm_pin,menu);
        pwe_net_bank_menu = menu;
        create_options_menu_flag = 1;
        return true;
    }

    /**
     * Cancels both timers so no tick touches views after destruction. Errors from unregistering
     * the connectivity receiver, for example if it was never registered, are ignored.
     */
    @Override
    protected void onDestroy() {
        timerSession.cancel();
        progressTimer.cancel();
        try{
            if (broadcastReceiver !=null){
                unregisterReceiver(broadcastReceiver);
            }
        }catch (Exception e){

        }
        super.onDestroy();
    }

    /**
     * Plays the no_internet animation on the connectivity label; tv_internet_label must already be
     * bound by initViews.
     */
    private void NoInternetAnimation(){
        Animation animation;
        animation = AnimationUtils.loadAnimation(this,R.anim.no_internet);
        animation.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(animation);
    }
}
