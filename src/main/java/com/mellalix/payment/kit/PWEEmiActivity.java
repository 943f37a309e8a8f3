/*
 * Runs the instalment (EMI) payment screen. It fetches the banks and plans on offer for the
 * payable amount, and the user picks a bank from a five-item grid or a searchable spinner, then a
 * plan. The user then enters card details, which are checked, RSA-encrypted, Base64-encoded and
 * passed to PWEProcessPaymentActivity. onCreate wires the views, reads the remaining session time
 * handed in, starts the countdown and progress timers, computes the amount in setBasicInfo, and
 * only then runs getEmiOptions, whose callback fills the bank lists. The back, cancel-response and
 * timeout exits call stopTimer before setResult, so the caller gets the remaining time or a
 * reason.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;
import adapters.CustomSpinnerAdapter;
import adapters.EMIBanksGridAdapter;
import adapters.EmiOtherBanksAdapter;
import adapters.EmiPlansAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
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
import datamodels.EmiBanksModel;
import datamodels.EmiPlansModel;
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
import listeners.EmiPlanListener;

import listfilter.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receivers.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PWEEmiActivity extends AppCompatActivity implements View.OnClickListener
{

    public View viewDiscountDivider;
    public TextView tvAmtPayablelabel;
    private Menu pwe_net_bank_menu;
    public LinearLayout  linearDiscountCodeHolder,linearDiscountedAmountHolder,linearConvFeeWithDiscountHolder,linearAppliedDiscountCodeHolder,linearApplyDiscountCodeHolder;
    public ImageView buttonResetAppliedDiscount,ivShowDiscountCodePopup;
    /**
     * Set together with selected_bank_code whenever a grid cell or spinner entry is chosen. The
     * code is later sent as emi_bank and inside emi_data.
     */
    private String selected_bank_name = "";
    private String selected_bank_code="";
    public TextView tvDiscountAmount,tvConvFeeWithDiscount,tvAvailableCodesCount,tvAppliedDiscountType,tvAppliedDiscountCode,tvDiscountedAmount;
    private PWEDiscountCodeHelper discountCodeHelper;
    public PayAmountHelper pamtHelper;
    /**
     * Holds at most the first five banks of the response, in response order, so a grid position is
     * used directly as an index into this list.
     */
    ArrayList<EmiBanksModel> popular_bank_list = new ArrayList<>();
    private RsaHelper rsaHelper;
    GridView gridView;
    /**
     * Index 0 is always the "Select bank" placeholder added in getEmiOptions, and every bank
     * follows it, the popular ones included. Spinner position p therefore maps to response bank
     * p-1.
     */
    ArrayList<EmiBanksModel> other_bank_list = new ArrayList<>();
    /**
     * Created on the thread that builds the activity. Timer runs its tasks on a background thread,
     * so both timer tasks post their view work through these handlers.
     */
    final Handler handler = new Handler();
    final Handler progresshandler = new Handler();
    /**
     * Both Timers are replaced with new instances in onActivityResult, because a cancelled
     * java.util.Timer cannot schedule tasks again.
     */
    Timer timerSession = new Timer();
    Timer progressTimer = new Timer();
    TimerTask mTimerTask;
    TimerTask progressTimerTask;
    public ProgressBar txnSessionProgress;
    public MerchentPaymentInfoHandler payinfoHandler;
    private static int setErrorFlag;
    /**
     * Static, so it is shared by every instance. Values 0–100 drive the session progress bar, and
     * stopTimer sets 105 so the progress task cancels its timer on its next run.
     */
    public static int progress;
    /**
     * When 1, the countdown task refreshes the menu title and can trigger the timeout result.
     * stopTimer sets it to 0, so later ticks change nothing on screen.
     */
    public int remaining_time_update_flag = 1;
    /**
     * Static remaining session time, seeded from the intent extras and decremented once per second
     * by doTimerTask.
     */
    public static int minutes;
    public int count;
    public static int seconds;
    private int is_save_card = 0;
    /**
     * Snapshots taken by stopTimer just before it zeroes minutes, seconds and progress. They are
     * what setCancelResult reports back to the caller.
     */
    public static int minutes_to_back;
    public static int seconds_to_back;
    public static int progress_to_back;
    /**
     * Reset to 0 in onCreate and set to 1 when the child activity returns invalid_input_data.
     * setCancelResult passes it back as continue_same_txn.
     */
    public static int do_continue_same_trxn;
    public Dialog discountCodePopup;
    /**
     * Reset to 1 in onCreate. While 1, the pay path sends the real expiry and CVV and
     * validateAllFields checks the CVV.
     */
    public static int is_cvv = 1;
    EMIBanksGridAdapter emiBanksGridAdapter;
    EmiOtherBanksAdapter emiOtherBanksAdapter;
    /**
     * Total payable amount computed by setBasicInfo. getEmiOptions sends it as the transaction
     * amount, so setBasicInfo must run first.
     */
    private double amount_;
    private EmiPlansAdapter emiPlansAdapter;
    /**
     * Replaced with the chosen bank's plan list each time a bank is picked, and then handed to a
     * new EmiPlansAdapter.
     */
    private List<EmiPlansModel> emiPlansList;
    public Button buttonContinue;
    public Button buttonAbort;
    private Button buttonToCreditCard;
    private Button buttonChangeBank;
    private  Button buttonChangePlan;
    private Button buttonBackToPaymentOptions;
    private LinearLayoutManager emiPlansLayoutManager;
    private RecyclerView recyclerViewEMIPlans;
    private TextView tv_total_amount_payable;
    private TextView tv_initial_amount_to_pay;
    private TextView tv_conv_fee_header;
    public Button buttonShowDiscountCodePopup;
    private TextView tvTotalEmiAmount;
    /**
     * Coupon ids received from the launching intent and forwarded unchanged to the processing
     * activity.
     */
    private ArrayList<String> selectedCouponIdList;
    private LinearLayout LinearNoEmiOptionsError;
    private LinearLayout linearEmiBanksHolder;
    private LinearLayout linearEmiPlansHolder;
    private LinearLayout linearEmiCreditCardHolder;
    private ConnectivityReceiver inn_conn_rec;
    public TextView tv_emi_option_error,tv_internet_label;
    public TextView tv_selected_bank;
    public Button buttonUserCancell;
    private LinearLayout linearLayoutRoot;
    /**
     * 1 when the merchant has cancellation reasons enabled. The cancel button then opens the
     * reasons panel instead of going straight to the confirm dialog.
     */
    private int cancel_rsn_en_flag;
    /**
     * Either "true" or the empty string, following the save-card checkbox. It is forwarded as
     * flag_save_card.
     */
    private String save_card_flag = "";
    /**
     * The merchant's reasons followed by a trailing "Any other reason" entry. The code relies on
     * that entry being last to detect free-text input.
     */
    private List<CancellationReasonModel> crList = new ArrayList<>();
    private RecyclerView recyclerView_cancellationReason;
    private LinearLayoutManager layoutManager_c_rasons;
    private LinearLayout linearCancellationReason;
    private LinearLayout linearMainViewHolder;
    LinearLayout linearSaveCardCheckHolder;
    private CancellationReasonAdapter cancellation_reason_adapter;
    /**
     * Static. Holds the selected reason's text, or the typed text when the last entry is chosen,
     * and is sent with the cancel request.
     */
    private static String cancellation_reason = "";
    private static int status_cancel;
    /**
     * Counts failed cancel requests. After one failure a retry prompt is shown; after two the
     * transaction is dropped and the count returns to 0.
     */
    public static int retry_cancel_count;
    private ProgressDialog progressDialog;
    private EditText editOtherCancelReason;
    private LinearLayout linearOtherReasonHolder;
    /**
     * True while the trailing "Any other reason" entry is selected, which makes
     * validateCancellation read the free-text box.
     */
    private boolean is_other_reason_flag;
    private LinearLayout linear_test_env_notif_holder;
    /**
     * Stays 0 until the options menu exists. The timer code checks it before touching
     * pwe_net_bank_menu, so ticks that arrive before menu creation update nothing.
     */
    private int create_options_menu_flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwe_emi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        payinfoHandler = new MerchentPaymentInfoHandler(this);
        pamtHelper = new PayAmountHelper(this);
        // Set before the helpers are built, because PWEDiscountCodeHelper receives it and
        // setBasicInfo reads amounts for this mode.
        mode_selected= "emi";
        chechebox_save_card = (CheckBox)findViewById(R.id.check_save_card);
        open_payment_option = true;
        rsaHelper= new RsaHelper();
        discountCodeHelper = new PWEDiscountCodeHelper(this,mode_selected_for_discount, mode_selected);
        is_discount_enabled = false;
        // The discount list is loaded for mode_selected_for_discount ("emiview"). Its size drives
        // the available-codes text and validateCardNumber.
        discount_list = discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);
        // Clears any previously applied coupon, so the amounts shown start from the undiscounted
        // values.
        pamtHelper.resetAppliedCouponFlag(false,"","","");
        // The "test" payment mode targets the test REST base. Both cancel and EMI-option requests
        // use EndPointUrl as their Retrofit base URL.
        if (payinfoHandler.getPaymentMode().equals("test"))
        {
            EndPointUrl = StaticDataModel.REST_BASE_URL_TEST+"/webservice/";
        }
        else
        {
            EndPointUrl = StaticDataModel.REST_BASE_URL+"/webservice/";
        }
        try
        {
            // Any exception while reading the merchant name falls through to the catch, which uses
            // the same default title.
            if (!payinfoHandler.getMerchantName().isEmpty() && !payinfoHandler.getMerchantName().equals("") && payinfoHandler.getMerchantName() != null)
            {
                getSupportActionBar().setTitle(payinfoHandler.getMerchantName());
            } else {
                getSupportActionBar().setTitle("Pay with mellalix");
            }
        }
        catch (Exception e)
        {
            getSupportActionBar().setTitle("Pay with mellalix");
        }
        paymentoption = "emiview";
        is_cvv = 1;
        StaticDataModel.IS_APP_MINIMIZE = 0;
        cancellation_reason = "";
        // initViews must run before configureCancellationReason, because the reason adapter is
        // attached to the RecyclerView that initViews looks up.
        initViews();
        configureCancellationReason();
        NoInternetAnimation();
        Intent intent = getIntent();
        // Remaining minutes, seconds and progress come from the previous screen and default to 0
        // when absent.
        selectedCouponIdList = intent.getStringArrayListExtra("selectedCouponIdList");
        minutes = intent.getIntExtra("rem_minutes", 0);
        seconds = intent.getIntExtra("rem_seconds", 0);
        progress = intent.getIntExtra("current_progress", 0);
        // A saved_card_flag of 1 shows the save-card checkbox; any other value hides it.
        is_save_card = intent.getIntExtra("saved_card_flag",0);
        if (is_save_card == 1){
            linearSaveCardCheckHolder.setVisibility(View.VISIBLE);
        } else{
            linearSaveCardCheckHolder.setVisibility(View.GONE);
        }
        retry_cancel_count = 0;
        do_continue_same_trxn = 0;
        remaining_time_update_flag = 1;
        create_options_menu_flag = 0;
        onCheckChange();
        // Order matters here. The timers start first, setBasicInfo then fills amount_, and only
        // after that does getEmiOptions send amount_ to the server.
        doTimerTask();
        setBasicInfo();
        new PWEEmiActivity.getEmiOptions().execute();
    }

    private void onCheckChange()
    {
        // Keeps save_card_flag in step with the checkbox. The flag is read only when the payment
        // intent is built.
        chechebox_save_card.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked)
                    {
                        if (chechebox_save_card.isChecked())
                        {
                            save_card_flag = "true";
                        } else {
                            save_card_flag = "";
                        }
                    }
                });
    }

    private void configureCancellationReason()
    {
        // Only when reasons are enabled does this build the list and adapter. Otherwise the flag
        // stays 0 and the reasons panel is never shown.
        if (payinfoHandler.getIsCReasonEabled() == 1)
        {
            cancel_rsn_en_flag = 1;
            String reasons = payinfoHandler.getCancelReasons();
            // Turns a JSON-like array string into plain items. For example, ["Too slow","Changed
            // mind"] becomes "Too slow,Changed mind" and splits into two reasons with ids 0 and 1.
            reasons = reasons.replace("[", "");
            reasons = reasons.replace("]", "");
            reasons = reasons.replace("\"", "");
            String buffer[] = reasons.split(",");

            crList = new ArrayList<>();
            for (int i = 0; i < buffer.length; i++)
            {
                crList.add(new CancellationReasonModel(i, buffer[i], false));
            }
            // With the two reasons above, this entry gets id 2 and becomes the last list position,
            // which selectReason treats as free text.
            crList.add(new CancellationReasonModel(buffer.length, "Any other reason", false));
            initCancelReasonAdapter();
        }
        else
        {
            cancel_rsn_en_flag = 0;
        }
    }

    private void initCancelReasonAdapter()
    {
        cancellation_reason_adapter = new CancellationReasonAdapter(crList, getApplicationContext(),this);
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);
        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel model,boolean selected,int position)
            {
                // Enforces a single selection: only the tapped position keeps its flag, then the
                // adapter redraws all rows.
                for (int i=0; i<crList.size();i++)
                {
                    if (i == position)
                    {
                        crList.get(i).setSelected_flag(true);
                    } else{
                        crList.get(i).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();
                // The last position opens the free-text box and clears the stored reason, so
                // validateCancellation must read the typed text instead.
                if (position == crList.size() -1 )
                {
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag = true;
                    cancellation_reason = "";
                }
                else
                {
                    linearOtherReasonHolder.setVisibility(View.GONE);
                    is_other_reason_flag = false;
                    cancellation_reason = model.getReason();
                }
            }
        });
    }

    public boolean validateCancellation()
    {
        boolean status = true;
        // Without reasons enabled, validation always passes and the request is sent with whatever
        // cancellation_reason holds, which onCreate reset to "".
        if( payinfoHandler.getIsCReasonEabled() == 1 ) {
            if(is_other_reason_flag)
            {
                // For free text, the typed value becomes the reason here, so a later retry also
                // sends the current text.
                cancellation_reason = editOtherCancelReason.getText().toString();
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty())
                {
                    status = false;
                    editOtherCancelReason.setError("Please enter reason.");
                }
            }
            else
            {

                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty())
                {
                    status = false;
                    Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                }
            }
        }
        return status;
    }

    private void doContinueTransaction(boolean cancel_screen)
    {
        // true goes back to the payment view from the reasons panel; false hides the payment view
        // and shows the reasons panel.
        if (cancel_screen)
        {
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(View.GONE);
        } else{
            linearMainViewHolder.setVisibility(View.GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Both menu callbacks store the menu and raise the flag that lets the timer update the
        // session-time item.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes through onBackPressed, so the caller still receives the
        // back_pressed result with the remaining time.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews()
    {
        // Listens for the "ConnectivityBroadCast" action. broadcastReceiver shows or hides the
        // no-internet label, and onDestroy unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter(
                "ConnectivityBroadCast"));
        gridView = (GridView)findViewById(R.id.popular_banks_grid);
        searchableSpinner = (SearchableSpinner)findViewById(R.id.search_spinner);
        tv_internet_label = (TextView)findViewById(R.id.no_internet_text);
        tv_selected_bank = (TextView)findViewById(R.id.txt_selected_bank);
        tv_emi_option_error = (TextView)findViewById(R.id.text_emi_option_error);
        tvCardNumberError       = (TextView)findViewById(R.id.text_card_no_error);
        tvNameOnCardError       = (TextView)findViewById(R.id.text_name_on_card_error);
        tvExpMonthError         = (TextView)findViewById(R.id.text_exp_month_error);
        tvExpYearError  =(TextView)findViewById(R.id.text_exp_year_error);
        tvCvvError      = (TextView)findViewById(R.id.text_cvv_error);
        linear_test_env_notif_holder = (LinearLayout)findViewById(R.id.linear_test_notification_holder);
        linearEmiBanksHolder = (LinearLayout)findViewById(R.id.linear_emi_banks_holder);
        linearEmiPlansHolder = (LinearLayout)findViewById(R.id.linear_emi_plans_holder);
        linearEmiCreditCardHolder = (LinearLayout)findViewById(R.id.linear_emi_credit_layout_holder);
        LinearNoEmiOptionsError = (LinearLayout)findViewById(R.id.linear_no_emi_options_error);
        linearSaveCardCheckHolder = (LinearLayout)findViewById(R.id.linear_check_save_card_holder);
        linearAppliedDiscountCodeHolder = (LinearLayout)findViewById(R.id.linear_applied_discount_code_holder_n);
        linearApplyDiscountCodeHolder = (LinearLayout)findViewById(R.id.linear_apply_discount_holder_n);
        linearApplyDiscountCodeHolder.setOnClickListener(this);
        viewDiscountDivider         = (View)findViewById(R.id.view_divider_discount_code);
        ivShowDiscountCodePopup     = (ImageView)findViewById(R.id.image_apply_discount_forward);
        tvAvailableCodesCount       = (TextView)findViewById(R.id.text_available_discount_count);
        ivShowDiscountCodePopup.setOnClickListener(this);
        tvAppliedDiscountCode       = (TextView)findViewById(R.id.text_applied_discount_code_n);
        tvAppliedDiscountType       = (TextView)findViewById(R.id.text_applied_discount_type);
        tvDiscountAmount            = (TextView)findViewById(R.id.text_discount_amount);
        buttonResetAppliedDiscount  = (ImageView)findViewById(R.id.btn_reset_applied_discount_code_n);
        buttonResetAppliedDiscount  .setOnClickListener(this);
        linearDiscountCodeHolder    = (LinearLayout)findViewById(R.id.linear_discount_code_holder);
        tvDiscountedAmount = (TextView)findViewById(R.id.text_discounted_amount);
        tvConvFeeWithDiscount = (TextView)findViewById(R.id.text_discounted_conv_fee);
        linearDiscountedAmountHolder = (LinearLayout)findViewById(R.id.linear_discounted_amount_holder);
        linearConvFeeWithDiscountHolder = (LinearLayout)findViewById(R.id.linear_discounted_conv_fee_holder);
        tvAmtPayablelabel = (TextView)findViewById(R.id.text_amt_payable_label);
        if (payinfoHandler.getPaymentMode().equals("test")) {
            linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        } else {
            linear_test_env_notif_holder.setVisibility(View.GONE);
        }
        emiPlansLayoutManager = new LinearLayoutManager(this);
        recyclerViewEMIPlans = (RecyclerView)findViewById(R.id.rv_emi_plans);
        recyclerViewEMIPlans.setLayoutManager(emiPlansLayoutManager);
        recyclerViewEMIPlans.setHasFixedSize(true);
        layoutManager_c_rasons = new LinearLayoutManager(this);
        recyclerView_cancellationReason = (RecyclerView)findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);
        buttonContinue = (Button)findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort = (Button)findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);
        buttonToCreditCard = (Button)findViewById(R.id.btn_next_emi);
        buttonToCreditCard.setOnClickListener(this);
        buttonChangeBank = (Button)findViewById(R.id.btn_change_bank);
        buttonChangeBank.setOnClickListener(this);
        buttonChangePlan = (Button)findViewById(R.id.btn_change_plan);
        buttonChangePlan.setOnClickListener(this);
        buttonBackToPaymentOptions = (Button)findViewById(R.id.button_back_to_payment_option);
        buttonBackToPaymentOptions.setOnClickListener(this);
        linearCancellationReason = (LinearLayout)findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder = (LinearLayout)findViewById(R.id.linear_emi_holder);
        editOtherCancelReason = (EditText)findViewById(R.id.edit_other_reason);
        linearOtherReasonHolder = (LinearLayout)findViewById(R.id.linear_other_reason_text_holder);
        linearOtherReasonHolder.setVisibility(View.GONE);
        // A grid cell shows the plans of popular_bank_list at the same position. The bank name and
        // code are stored even when offline, but plans open only with a connection.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                ConnectionDetector cd = new ConnectionDetector(PWEEmiActivity.this);
                EmiBanksModel emiBanksModel = (EmiBanksModel) parent.getItemAtPosition(position);
                selected_bank_name = emiBanksModel.getBank_display_name();
                selected_bank_code = emiBanksModel.getBank_code();
                if (cd.isConnectingToInternet())
                {
                    emiPlansList = new ArrayList<>();
                    emiPlansList = popular_bank_list.get(position).getEmi_list();
                    showEMIPlans();
                } else {
                    showNoInternetSnack();
                }
            }
        });

        // A spinner selection opens that bank's plans only when online and when a real bank (not
        // position 0) is picked. Offline, any selection just shows the snackbar.
        searchableSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id)
            {
                ConnectionDetector cd = new ConnectionDetector(PWEEmiActivity.this);
                if (cd.isConnectingToInternet())
                {
                    // position 0 is the "Select bank" placeholder
                    if (pos != 0) {
                        emiPlansList = new ArrayList<>();
                        selected_bank_name = other_bank_list.get(pos).getBank_display_name();
                        selected_bank_code = other_bank_list.get(pos).getBank_code();
                        emiPlansList = other_bank_list.get(pos).getEmi_list();
                        showEMIPlans();
                    }
                } else {
                    showNoInternetSnack();
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        tv_initial_amount_to_pay = (TextView) findViewById(R.id.text_payble_amt_pay_options);
        tv_conv_fee_header = (TextView) findViewById(R.id.txt_conv_fee);
        tv_total_amount_payable = (TextView) findViewById(R.id.text_total_payment_amount);
        linearLayoutRoot = (LinearLayout) findViewById(R.id.linear_root_pwenet);
        txnSessionProgress = (ProgressBar) findViewById(R.id.txn_session_progress_bar);
        buttonUserCancell = (Button)findViewById(R.id.button_cancel_txn_pwe_net_banking);
        buttonUserCancell.setOnClickListener(this);
        // Clears any stale session-expired flag, so onResume does not immediately finish this new
        // screen with a timeout.
        new TxnTimeoutHandler(this).setIsTxnSessionExpire(false);
        // Not cancelable, so the user cannot dismiss it while the EMI-options or cancel request is
        // in flight.
        progressDialog = new ProgressDialog(PWEEmiActivity.this, R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The year and month lists must be filled before the spinner adapters below are created
        // from them.
        setExpiryDateInputs();
        editCVVNumber = (EditText)findViewById(R.id.edit_credit_cvv_number);
        editNameOnCard = (EditText)findViewById(R.id.edit_name_credit_card);
        editCardNumber = (EditText)findViewById(R.id.edit_credit_card_number);
        spinnerExpMonth = (Spinner)findViewById(R.id.spinn_exp_month);
        spinnerExpYear = (Spinner)findViewById(R.id.spin_exp_yr);
        buttonPayCredit = (Button)findViewById(R.id.button_pay_credit_card_opt);
        tvTotalEmiAmount = (TextView)findViewById(R.id.txt_total_emi_amount);
        buttonPayCredit.setOnClickListener(PWEEmiActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            spinnerExpYear.setDropDownVerticalOffset(30);
        }
        spinnerYearAdapter = new CustomSpinnerAdapter(PWEEmiActivity.this,CCExpiryYears,"Year");
        spinnerExpYear.setAdapter(spinnerYearAdapter);
        spinnerMonthAdapter = new CustomSpinnerAdapter(PWEEmiActivity.this,CCExpiryMonths,"Month");
        spinnerExpMonth.setAdapter(spinnerMonthAdapter);
        // Attaches the card-number and CVV watchers. The card-type patterns they match against are
        // added right after, before any text can be typed.
        validateCardDetails();
        setCardValidatorExpression();
        // Starts on the bank selection step. initializeBanksAdapter calls this again once the
        // response has filled the lists.
        showEMIBanks();
    }

    private void initializeBanksAdapter()
    {
        // Fresh adapters are built on the current lists, because getEmiOptions replaces
        // popular_bank_list and other_bank_list with new objects.
        emiBanksGridAdapter = new EMIBanksGridAdapter(this,popular_bank_list);
        gridView.setAdapter(emiBanksGridAdapter);
        emiOtherBanksAdapter = new EmiOtherBanksAdapter(this,R.layout.item_netbanking_child,other_bank_list);
        searchableSpinner.setAdapter(emiOtherBanksAdapter);
        showEMIBanks();
    }

    private void setCancelResult()
    {
        // stopTimer copies the live time into the *_to_back fields before zeroing it, so the
        // values put below are the time left at cancel.
        stopTimer();
        Intent cancel_payment_info = new Intent();
        cancel_payment_info.putExtra("result", "back_pressed");
        cancel_payment_info.putExtra("rem_minutes",minutes_to_back);
        cancel_payment_info.putExtra("rem_seconds",seconds_to_back);
        cancel_payment_info.putExtra("rem_progress",progress_to_back);
        cancel_payment_info.putExtra("continue_same_txn",do_continue_same_trxn);
        setResult(Activity.RESULT_CANCELED,cancel_payment_info);
        finish();
    }

    /**
     * Freezes the session: it snapshots the time, then sets minutes and seconds to 0 and progress
     * to 105. The countdown task then cancels on its next tick without updating the UI, and the
     * progress task cancels its timer.
     */
    public void stopTimer()
    {
        remaining_time_update_flag = 0;
        minutes_to_back = minutes;
        seconds_to_back = seconds;
        progress_to_back = progress;
        minutes = 0;
        seconds = 0;
        progress = 105;
    }

    @Override
    public void onBackPressed()
    {
        setCancelResult();
        super.onBackPressed();
    }

    public void initializeEMIPlansAdapter()
    {
        // A new adapter is built each time plans are shown. Selecting a plan stores it and shows
        // its total cost, which is emi_amount times emi_tenure.
        emiPlansAdapter = new EmiPlansAdapter(emiPlansList,this);
        recyclerViewEMIPlans.setAdapter(emiPlansAdapter);
        emiPlansAdapter.setEmiPlanListener(new EmiPlanListener() {
            @Override
            public void selectPlan(EmiPlansModel model, int position)
            {
                selectedEmiPlan = null;
                selectedEmiPlan = model;
                tvTotalEmiAmount.setText(" "+getApplicationContext().getString(R.string.rupees)+" "+selectedEmiPlan.getEmi_total_cost());
            }
        });
    }

    private void showNoInternetSnack()
    {
        Snackbar snackbar  = Snackbar.make(linearLayoutRoot, "No Internet Connection !", Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) { }
            @Override
            public void onShown(Snackbar snackbar) { }
        });
    }

    /**
     * Plans step: the bank list, card form and pay buttons are hidden, "Change bank" is shown, and
     * the total line is blanked until a plan is tapped.
     */
    public void showEMIPlans()
    {
        linearEmiBanksHolder.setVisibility(View.GONE);
        linearEmiCreditCardHolder.setVisibility(View.GONE);
        buttonPayCredit.setVisibility(View.GONE);
        buttonChangePlan.setVisibility(View.GONE);
        buttonChangeBank.setText("Change bank");
        linearEmiPlansHolder.setVisibility(View.VISIBLE);
        buttonChangeBank.setVisibility(View.VISIBLE);
        tv_selected_bank.setText("Bank : "+selected_bank_name);
        tvTotalEmiAmount.setText("");
        initializeEMIPlansAdapter();
    }

    /**
     * Error step used when the server reports no options. Every step view and button is hidden, so
     * only the error text remains.
     */
    public void showNoEmiError(String error_message)
    {
        linearEmiBanksHolder.setVisibility(View.GONE);
        linearEmiCreditCardHolder.setVisibility(View.GONE);
        buttonPayCredit.setVisibility(View.GONE);
        buttonChangePlan.setVisibility(View.GONE);
        linearEmiPlansHolder.setVisibility(View.GONE);
        buttonChangeBank.setVisibility(View.GONE);
        LinearNoEmiOptionsError.setVisibility(View.VISIBLE);
        tv_emi_option_error.setText(error_message);
        tv_selected_bank.setText("");
        tvTotalEmiAmount.setText("");
        buttonChangeBank.setText("");
    }

    public void showEMIBanks()
    {
        linearEmiCreditCardHolder.setVisibility(View.GONE);
        linearEmiPlansHolder.setVisibility(View.GONE);
        buttonPayCredit.setVisibility(View.GONE);
        buttonChangeBank.setVisibility(View.GONE);
        buttonChangePlan.setVisibility(View.GONE);
        linearEmiBanksHolder.setVisibility(View.VISIBLE);
        tv_selected_bank.setText("Select bank");
    }

    /**
     * Card step: reached from "Next" only when a plan is selected. It shows the card form, the pay
     * button and "Change plan".
     */
    private void showEMICreditCards()
    {
        linearEmiPlansHolder.setVisibility(View.GONE);
        linearEmiBanksHolder.setVisibility(View.GONE);
        buttonChangeBank.setVisibility(View.GONE);
        buttonChangePlan.setVisibility(View.VISIBLE);
        buttonPayCredit.setVisibility(View.VISIBLE);
        linearEmiCreditCardHolder.setVisibility(View.VISIBLE);
        tv_selected_bank.setText("Bank : "+selected_bank_name);
    }

    @SuppressLint("WrongConstant")
    private void setExpiryDateInputs()
    {
        // Calendar.MONTH is 0-based, so 1 is added to match the spinner, where month N sits at
        // position N.
        Calendar calendar = Calendar.getInstance();
        currentYear        = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        CCExpiryYears.add("None");
        // Adds the current year and the next 50, giving 51 year entries after "None" at position
        // 0.
        for (int x = currentYear; x <= currentYear + 50; x++)
        {
            CCExpiryYears.add(Integer.toString(x));
        }
        // Position 0 is "None", so the selected position equals the month number (Jan is 1, Dec is
        // 12). Both validation and the pay path rely on this.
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

    public void doTimerTask()
    {
        mTimerTask = new TimerTask()
        {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Reached when the clock is already at 0:00, for example after stopTimer.
                        // The menu shows "Session cancelled" and the Timer is cancelled; the run
                        // in progress still finishes.
                        if (minutes == 0 && seconds == 0)
                        {
                            if (create_options_menu_flag == 1) {
                                pwe_net_bank_menu.findItem(R.id.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            timerSession.cancel();
                        }
                        // Nothing counts down until StaticDataModel.txnSessionStartFlag is 1.
                        // updateSessionStartFlag(false) on timeout stops further counting.
                        if (StaticDataModel.txnSessionStartFlag == 1) {
                            // Borrows a minute before the second is taken off: mm:00 becomes (mm-1):60,
                            // which the decrement below shows as (mm-1):59.
                            if (seconds == 0 && minutes > 0) {
                                seconds = 60;
                                minutes -= 1;
                                count = count + 1;
                            }
                            // In the last minute, seconds decrease every tick. With minutes above
                            // 0, seconds decrease until they reach 0. For example, 2:01 goes to
                            // 2:00 and then 1:59.
                            if (minutes == 0 && StaticDataModel.txnSessionStartFlag == 1)
                            {
                                seconds--;
                            }
                            if (seconds > 0 && minutes > 0) {
                                seconds--;
                            }
                            // Once the clock reaches 0:00 with updates enabled,
                            // updateRemainingTime(true) runs the timeout path. Otherwise the menu
                            // title is refreshed with the new time.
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
        // Runs immediately and then every 1000 ms, so each run removes one second.
        this.timerSession.scheduleAtFixedRate(this.mTimerTask, 0, 1000);
        progressTimerTask = new TimerTask() {
            @Override
            public void run()
            {
                progresshandler.post(new Runnable() {
                    public void run() {
                        // 105 is only set by stopTimer, so the progress timer stops only after the
                        // session has been stopped.
                        if(progress == 105)
                        {
                            progressTimer.cancel();
                        }
                        // Advances the bar by one step per interval up to 100. For example, a
                        // progress of 40 reaches 100 after 60 intervals and then stays there.
                        if (progress <= 99)
                        {
                            txnSessionProgress.setProgress(progress);
                            progress++;
                        }
                    }
                });
            }
        };
        // The interval comes from StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL, so the bar's pace
        // is set independently of the one-second countdown.
        this.progressTimer.scheduleAtFixedRate(this.progressTimerTask, 0, StaticDataModel.TXN_SESSION_PROGRESS_INTERVAL);
    }

    private void updateRemainingTime(boolean timeout)
    {
        MenuItem item = null;
        if (create_options_menu_flag  == 1)
        {
            item = pwe_net_bank_menu.findItem(R.id.menu_txn_session_time);
        }
        // On timeout, the persisted expire flag is set before showSessionTimeOut. If the app is
        // minimized, the result is deferred, and onResume picks the flag up and finishes with the
        // timeout.
        if (timeout)
        {
            if (create_options_menu_flag  == 1) {
                item.setTitle("Session Expired !");
            }
            TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
            timeoutHandler.setIsTxnSessionExpire(true);
            showSessionTimeOut();
        } else {
            // Pads each part to two digits; for example, 5 minutes 7 seconds shows as " 05:07 ".
            String disp_mins = Integer.toString(minutes);
            String disp_secs = Integer.toString(seconds);
            if (disp_mins.length() == 1) disp_mins = "0" + disp_mins;
            if (disp_secs.length() == 1) disp_secs = "0" + disp_secs;
            if (create_options_menu_flag == 1) {
                item.setTitle(" " + disp_mins + ":" + disp_secs + " ");
            }
        }
    }

    public void updateSessionStartFlag(boolean startSession)
    {
        if(startSession)
        {
            StaticDataModel.txnSessionStartFlag = 1;
        } else {
            StaticDataModel.txnSessionStartFlag = 0;
        }
    }

    public void showSessionTimeOut()
    {
        TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
        // The result is sent only while the app is in the foreground; onPause marks the minimized
        // state.
        if(!timeoutHandler.IsMinimize())
        {
            updateSessionStartFlag(false);
            setTimoutResult();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reads the "is_connected" boolean from the broadcast and toggles the animated
            // no-internet label.
            Bundle bundle = intent.getExtras();
            boolean conn_statu = bundle.getBoolean("is_connected");
            if (conn_statu) {
                tv_internet_label.setVisibility(View.GONE);
            } else {
                tv_internet_label.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setBasicInfo()
    {
        float payableAmount = 0.0f;
        float conv_fee = 0.0f;
        float displayAmount = 0.0f;
        float convFeeWithDiscount = 0.0f;
        float discountAmount = 0.0f;
        float totalPayableAmount = 0.0f;
        String discountCode = "";
        // Wrapped in parentheses for display next to the applied code, for example " (flat)" if
        // the stored type were flat.
        String discountType = " ("+payinfoHandler.getAppliedDiscountType()+")";
        payableAmount = pamtHelper.getPaymentAmount(mode_selected);
        // Three layouts: discounts off, discounts on with no coupon, and discounts on with an
        // applied coupon. Only the coupon case fills the discount fields; the others fill the
        // plain total and convenience fee.
        if (is_discount_enabled)
        {
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            tvAvailableCodesCount.setText(discount_list.size()+" discount code available");
            if (payinfoHandler.getIsDiscountCouponApplied())
            {
                linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                // With a coupon applied, the top line shows the initial amount, and the total
                // comes from the discounted payment amount for the "emiview" mode.
                payableAmount = pamtHelper.getInitialPaymentAmount();
                discountCode = payinfoHandler.getAppliedDiscountCouponCode();
                discountCode = discountCode +" Applied";
                discountAmount = pamtHelper.getDiscountAmount(mode_selected_for_discount);
                displayAmount = pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                totalPayableAmount = pamtHelper.getDiscountedPaymentAmount(mode_selected_for_discount);
                convFeeWithDiscount  = pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);
                tvAmtPayablelabel.setText("Transaction Amount");
            } else {
                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                linearDiscountedAmountHolder.setVisibility(View.GONE);
                linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);
                tvAmtPayablelabel.setText("Payable Amount");
                totalPayableAmount = pamtHelper.getPaymentAmount(mode_selected);
                conv_fee = pamtHelper.getConvenienceFee(mode_selected);
            }
        } else {
            linearApplyDiscountCodeHolder.setVisibility(View.GONE);
            linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            viewDiscountDivider.setVisibility(View.GONE);
            tvAmtPayablelabel.setText("Payable Amount");
            totalPayableAmount = pamtHelper.getPaymentAmount(mode_selected);
            conv_fee = pamtHelper.getConvenienceFee(mode_selected);
        }
        tv_initial_amount_to_pay.setText(" "+getApplicationContext().getString(R.string.rupees)+" "+payableAmount);
        // A zero fee hides the header. A fee such as 12.5 shows the rupee symbol followed by "12.5
        // ( Convenience fee )".
        if (conv_fee == 0.0) {
            tv_conv_fee_header.setVisibility(View.GONE);
        } else {
            tv_conv_fee_header.setVisibility(View.VISIBLE);
            tv_conv_fee_header.setText(getApplicationContext().getString(R.string.rupees)+" "+conv_fee+" ( Convenience fee )");
        }
        tvAppliedDiscountCode.setText(discountCode);
        tvAppliedDiscountType.setText(discountType);
        tvDiscountAmount.setText("- "+getApplicationContext().getString(R.string.rupees)+" "+discountAmount);
        // A zero discounted fee hides its row, even in the coupon layout, which had made it
        // visible above.
        if (convFeeWithDiscount == 0.0)
        {
            tvConvFeeWithDiscount.setVisibility(View.GONE);
            linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
        } else {
            tvConvFeeWithDiscount.setVisibility(View.VISIBLE);
            tvConvFeeWithDiscount.setText("+ "+getApplicationContext().getString(R.string.rupees)+" "+convFeeWithDiscount);
        }
        tvDiscountedAmount.setText(" "+getApplicationContext().getString(R.string.rupees)+" "+displayAmount);
        tv_total_amount_payable.setText(" "+getApplicationContext().getString(R.string.rupees)+" "+totalPayableAmount);
        buttonPayCredit.setText(" Pay ");
        // Stored for getEmiOptions. The float total widens to double, and the request sends it as
        // its Double.toString form.
        amount_ = totalPayableAmount;
    }

    @Override
    protected void onStart()
    {
        // Records this screen as the top of the payment stack and keeps a static reference to it
        // for code outside this activity.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 11;
        StaticDataModel.topActivityEMI = this;
        super.onStart();
    }

    public void setTimoutResult()
    {
        // Stops the clocks first so no more ticks run. The caller then gets RESULT_CANCELED with
        // result txn_session_timeout and a JSON error body.
        stopTimer();
        Intent timeout_payment_info = new Intent();
        JSONObject payment_response = new JSONObject();
        try {
            payment_response.put("error","Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timeout_payment_info.putExtra("result", "txn_session_timeout");
        timeout_payment_info.putExtra("payment_response",payment_response.toString());
        setResult(Activity.RESULT_CANCELED, timeout_payment_info);
        finish();
    }

    @Override
    protected void onResume() {
        // Re-enables the pay button after returning from any screen. A session that expired while
        // minimized ends here with the timeout result.
        open_payment_option = true;
        TxnTimeoutHandler timeoutHandler = new TxnTimeoutHandler(this);
        timeoutHandler.setIsMinimize(false);
        if(timeoutHandler.IsTxnSessionExpire() )
        {
            setTimoutResult();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Marks the app as minimized, so a timeout during the pause waits for onResume instead of
        // finishing in the background.
        new TxnTimeoutHandler(PWEEmiActivity.this).setIsMinimize(true);
        super.onPause();
    }

    private void NoInternetAnimation()
    {
        Animation animation = AnimationUtils
                .loadAnimation(this, R.anim.no_internet);
        animation.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(animation);
    }

    @Override
    protected void onDestroy()
    {
        // The dialog is dismissed, both timers cancelled and the receiver unregistered. Any
        // exception in these steps is swallowed so super.onDestroy still runs.
        try
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
            timerSession.cancel();
            progressTimer.cancel();
            if (broadcastReceiver != null){
                unregisterReceiver(broadcastReceiver);
            }
        }
        catch (Exception e){}

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        // With reasons enabled, the cancel button first shows the reasons panel, where Abort opens
        // the confirm dialog and Continue returns to payment. Otherwise the confirm dialog opens
        // directly.
        if (id == R.id.button_cancel_txn_pwe_net_banking)
        {
            if (cancel_rsn_en_flag == 1) {
                doContinueTransaction(false);
            } else {
                showUserCancelDialog();
            }
        }
        if (id == R.id.btn_continue_txn)
        {
            if (cancel_rsn_en_flag == 1) {
                doContinueTransaction(true);
            }
        }
        if (id == R.id.btn_abort_txn)
        {
            showUserCancelDialog();
        }
        // New adapters are built from the current lists before returning to the bank step.
        if (id == R.id.btn_change_bank)
        {
            initializeBanksAdapter();
            showEMIBanks();
        }
        if (id == R.id.btn_change_plan)
        {
            showEMIPlans();
        }
        if (id == R.id.button_back_to_payment_option)
        {
            onBackPressed();
        }
        if (id == R.id.btn_next_emi)
        {
            // The plan's id is stored for the payment request; without a plan the card step is not
            // opened.
            if (selectedEmiPlan != null) {
                emiPlanId  = selectedEmiPlan.getEmi_plan_id();
                showEMICreditCards();
            }  else {
                Toast.makeText(this, "Please select plan", Toast.LENGTH_LONG).show();
            }
        }

        if (id == R.id.button_pay_credit_card_opt)
        {
            ConnectionDetector cd = new ConnectionDetector(this);
            if (cd.isConnectingToInternet())
            {
                // Separators are stripped before the Luhn check. For example,
                // "4111-1111-1111-1111" is checked as sixteen digits.
                String card_number = editCardNumber.getText().toString().replaceAll("-","");
                if (creditCardValidator(card_number) && validateAllFields())
                {
                    tvCardNumberError.setVisibility(View.GONE);
                    access_key    = payinfoHandler.getMerchantAccessKey();
                    paymentoption = "emiview";
                    this.card_num = card_number;
                    this.name_on_card = editNameOnCard.getText().toString();
                    cardType = selected_card_type;
                    // The month position is the month number (see setExpiryDateInputs), padded to
                    // two digits. Month 3 with year text "2030" gives "03/2030".
                    String exp_month = Integer.toString(spinnerExpMonth.getSelectedItemPosition());
                    if (exp_month.length() == 1)
                    {
                        exp_month = "0"+exp_month;
                    }
                    String exp_year = spinnerExpYear.getSelectedItem().toString();
                    // With is_cvv at 1, the real expiry and CVV are encrypted and is_cvv_param is
                    // "off". Otherwise fixed values are sent and the parameter is "on".
                    if(is_cvv == 1)
                    {
                        this.exp_date    = exp_month+"/"+exp_year;
                        this.cvv         = editCVVNumber.getText().toString();
                        is_cvv_param     = "off";
                    } else {
                        is_cvv_param = "on";
                        this.exp_date =  "00/0000";
                        this.cvv         = "0";
                    }
                    userAgent   = "android";
                    device    = "mobile";
                    ismobile  =  1;
                    String encrypted_card_number  = "";
                    String encrypted_name_on_card = "";
                    String encrypted_exp_date     = "";
                    String encrypted_cvv          = "";
                    try
                    {
                        // Each field is RSA-encrypted with the key in StaticDataModel and
                        // Base64-encoded on one line. If any step throws, that field and those
                        // after it keep their empty-string values.
                        encrypted_card_number  = Base64.encodeToString(rsaHelper.RSAEncrypt(card_num,rsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)) , Base64.NO_WRAP);
                        encrypted_name_on_card = Base64.encodeToString(rsaHelper.RSAEncrypt(name_on_card,rsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)) , Base64.NO_WRAP);
                        encrypted_exp_date     = Base64.encodeToString(rsaHelper.RSAEncrypt(exp_date,rsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)) , Base64.NO_WRAP);
                        encrypted_cvv          = Base64.encodeToString(rsaHelper.RSAEncrypt(cvv,rsaHelper.loadPublicKey(StaticDataModel.public_key_for_rsa)) , Base64.NO_WRAP);
                    }
                    catch (GeneralSecurityException e) { e.printStackTrace();}
                    catch (IOException e) { e.printStackTrace(); }
                    JSONObject emi_data = new JSONObject();
                    try {
                        // The plan details go into emi_dict as JSON, together with the chosen bank
                        // code. Without a selected plan the object stays empty.
                        if (selectedEmiPlan != null)
                        {
                            emi_data.put("rate_of_interest",selectedEmiPlan.getEmi_roi());
                            emi_data.put("emi_amount",selectedEmiPlan.getEmi_amount());
                            emi_data.put("is_flat_rate",selectedEmiPlan.getEmi_process_flat());
                            emi_data.put("emi_id",selectedEmiPlan.getEmi_plan_id());
                            emi_data.put("discount",selectedEmiPlan.getEmi_discount());
                            emi_data.put("principal_amount",selectedEmiPlan.getPrincipal_amount());
                            emi_data.put("emi_tenure",selectedEmiPlan.getEmi_tenure());
                            emi_data.put("total_interest",selectedEmiPlan.getEmi_interest());
                            emi_data.put("description",selectedEmiPlan.getEmi_desc());
                            emi_data.put("bank_code",selected_bank_code);
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                    // open_payment_option lets only one processing screen start per tap sequence.
                    // It is set true again in onResume and on each failed validation or offline
                    // tap.
                    if(open_payment_option) {
                        open_payment_option = false;
                        processPayment(access_key,paymentoption,bankname,encrypted_card_number,encrypted_name_on_card,cardType,encrypted_exp_date,selectedCouponIdList, otherbankname,encrypted_cvv,userAgent, device,ismobile,is_cvv_param,selected_bank_code,emiPlanId,emi_data);
                    }
                } else {
                    open_payment_option = true;
                    // Only the card-number error is set here. The other field errors were already
                    // shown by validateAllFields, or it was skipped because the Luhn check failed
                    // first.
                    if (!creditCardValidator(card_number))
                    {
                        tvCardNumberError.setText("Invalid card number");
                        tvCardNumberError.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                open_payment_option = true;
                showNoInternetSnack();
            }
        }
        if (id == R.id.image_apply_discount_forward || id == R.id.text_applied_discount_code_n || id == R.id.linear_apply_discount_holder_n)
        {
            // The coupon sheet opens only when codes exist and a Luhn-valid card number is
            // entered. Otherwise a toast is shown, plus an inline card error when one is given.
            JSONObject validationData = validateCardNumber();
            boolean validation_flag = false;
            try {
                validation_flag = validationData.getBoolean("status");
                if (validation_flag)
                {
                    discountCodeHelper.openBottomSheetApplyCoupon(PWEEmiActivity.this);
                } else {
                    String text_error_message = validationData.getString("text_error_message");
                    String toast_error_message = validationData.getString("toast_error_message");
                    discountCodeHelper.showPweToast(toast_error_message);
                    if (!text_error_message.equals("") && !text_error_message.isEmpty()){
                        tvCardNumberError.setVisibility(View.VISIBLE);
                        tvCardNumberError.setText(text_error_message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (id == R.id.btn_reset_applied_discount_code_n)
        {
            // Clears the applied coupon and recomputes every amount, so the undiscounted totals
            // and the "apply" row come back.
            pamtHelper.resetAppliedCouponFlag(false,"","","");
            setBasicInfo();
        }
    }

    public JSONObject validateCardNumber()
    {
        String card_number = editCardNumber.getText().toString();
        card_number = card_number.replaceAll("-","");
        String toastErrorMessage = "";
        String textErrorMessage  = "";
        JSONObject jsonObject = new JSONObject();
        boolean status = false;
        // With no codes for this mode, the card number is not checked at all and only the toast
        // message is set.
        if (discount_list.size() < 1)
        {
            toastErrorMessage = "Discount codes are not available for this payment mode";
            textErrorMessage = "";
        } else if (card_number != null && !card_number.isEmpty() && !card_number.equals("")){
            if (!creditCardValidator(card_number))
            {
                toastErrorMessage = "Please enter valid card number before applying discount code";
                textErrorMessage = "Invalid card number";
            } else {
                status = true;
            }
        } else {
            toastErrorMessage = "Please enter card number before applying discount code";
            textErrorMessage = "Enter card number";
        }
        if (status){
            tvCardNumberError.setVisibility(View.GONE);
        }
        try {
            jsonObject.put("status",status);
            jsonObject.put("toast_error_message",toastErrorMessage);
            jsonObject.put("text_error_message",textErrorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void showUserCancelDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, 5);
        alert.setCancelable(false);
        alert.setMessage("Do you really want to cancel the transaction ?");
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                // With reasons enabled, a missing reason keeps the screen open and shows the
                // error. The dialog is dismissed either way.
                if (validateCancellation()) {
                    status_cancel = 1;
                    sendUserCancelRequest();
                }
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void sendUserCancelRequest()
    {
        final Retrofit retrofit;
        RetroAPI retroAPI;
        // A Retrofit client is built for each request from EndPointUrl, with string conversion,
        // and callbacks run on RetroAPI.MAIN_THREAD.
        access_key = payinfoHandler.getMerchantAccessKey();
        progressDialog.show();
        retrofit =  new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();
        retroAPI = (RetroAPI)retrofit.create(RetroAPI.class);
        // Sends the access key, status 1 and the chosen reason text.
        Call<String> call1 = retroAPI.userCancelRequest(access_key, status_cancel,cancellation_reason);
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                try
                {
                    // A null body or any exception in handling only shows "Please try again" and
                    // leaves the screen open.
                    String response_ = response.body().toString();
                    handleUserCancelResponse(response_);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                // Each failure raises the count. Counts 1 and 2 lead to retryCancelRequest, and
                // the second failure resets the count to 0.
                retry_cancel_count = retry_cancel_count + 1;
                if(retry_cancel_count <= 2)
                {
                    retryCancelRequest();
                }
            }
        });
    }

    private void handleUserCancelResponse(String response_data_string)
    {
        // The timers are stopped before finishing. If the body is not JSON or lacks
        // final_response, the caller still gets user_cancelled, with a null payment_response.
        stopTimer();
        JSONObject responseData = null;
        String final_response = null;
        try {
            responseData = new JSONObject(response_data_string);
            final_response = responseData.getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent cancel_resp = new Intent();
        cancel_resp.putExtra("result", "user_cancelled");
        cancel_resp.putExtra("payment_response",final_response);
        setResult(Activity.RESULT_CANCELED, cancel_resp);
        finish();
    }

    private void retryCancelRequest()
    {
        // First failure: the user can resend, which revalidates the reason and reuses the same
        // status and the current reason text.
        if(retry_cancel_count == 1)
        {
            AlertDialog.Builder retryCancelAlert = new AlertDialog.Builder(this);
            retryCancelAlert.setCancelable(false);
            retryCancelAlert.setMessage("Please retry ");
            retryCancelAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (validateCancellation())
                    {
                        sendUserCancelRequest();
                    }
                    dialog.dismiss();
                }
            });
            retryCancelAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            retryCancelAlert.show();
        }
        // Second failure: the count is reset and the screen finishes as user_cancelled with a
        // connection error in the JSON.
        if(retry_cancel_count == 2)
        {
            retry_cancel_count = 0;
            AlertDialog.Builder failedDialog = new AlertDialog.Builder(this);
            failedDialog.setCancelable(false);
            failedDialog.setTitle("Failed");
            failedDialog.setMessage("Please check your internet connection !");
            failedDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject payment_response = new JSONObject();
                    try {
                        payment_response.put("error","This transaction is dropped because weak internet connection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent cancel_rtry_resp = new Intent();
                    cancel_rtry_resp.putExtra("result", "user_cancelled");
                    cancel_rtry_resp.putExtra("payment_response",payment_response.toString());
                    setResult(Activity.RESULT_CANCELED, cancel_rtry_resp);
                    finish();
                    dialog.dismiss();
                }
            });
            failedDialog.show();
        }
    }

    public boolean validateAllFields()
    {
        boolean card_number_validation_status = true;
        boolean name_on_card_validation_status = true;
        boolean expiry_date_validation_status = true;
        boolean cvv_validation_status = true;
        // Checks run in order and return at the first failing group: card number, then name, then
        // expiry, then CVV. Only one group's error is shown per tap.
        if (editCardNumber.getText().toString().isEmpty())
        {
            card_number_validation_status = false;
            tvCardNumberError.setVisibility(View.VISIBLE);
            tvCardNumberError.setText("Enter card number");
            return card_number_validation_status;
        } else {
            tvCardNumberError.setVisibility(View.GONE);
        }
        if (editNameOnCard.getText().toString().isEmpty())
        {
            name_on_card_validation_status = false;
            tvNameOnCardError.setText("Enter name");
            tvNameOnCardError.setVisibility(View.VISIBLE);
            return name_on_card_validation_status;
        } else {
            tvNameOnCardError.setVisibility(View.GONE);
        }
        int exp_month_pos = spinnerExpMonth.getSelectedItemPosition();
        String exp_year         = spinnerExpYear.getSelectedItem().toString();
        // A year of "None" or a month position of 0 fails, and each missing part gets its own
        // message.
        if (exp_year.equals("None") || exp_month_pos <= 0)
        {
            expiry_date_validation_status = false;
            if (exp_year.equals("None"))
            {
                tvExpYearError.setText("Select expiry year");
                tvExpYearError.setVisibility(View.VISIBLE);
            } else {
                tvExpYearError.setVisibility(View.GONE);
            }
            if (exp_month_pos <= 0)
            {
                tvExpMonthError.setText("Select expiry month");
                tvExpMonthError.setVisibility(View.VISIBLE);
            } else {
                tvExpMonthError.setVisibility(View.GONE);
            }
        } else {
            int exp_year_n = Integer.parseInt(exp_year);
            // Fails only for a month before the current month in the current or an earlier year.
            // With currentMonth 3, month 2 of this year fails and month 3 passes.
            if (exp_year_n <= currentYear && exp_month_pos < currentMonth)
            {
                expiry_date_validation_status = false;
                // In an earlier year, the year error is shown as well. In the current year, only
                // the month is flagged.
                if (exp_year_n < currentYear)
                {
                    tvExpYearError.setText("Select valid year");
                    tvExpYearError.setVisibility(View.VISIBLE);
                } else {
                    tvExpYearError.setVisibility(View.GONE);
                }
                tvExpMonthError.setText("Select valid month");
                tvExpMonthError.setVisibility(View.VISIBLE);
            } else {
                tvExpYearError.setVisibility(View.GONE);
                tvExpMonthError.setVisibility(View.GONE);
            }
        }
        if (!expiry_date_validation_status)
        {
            return expiry_date_validation_status;
        }
        if (is_cvv != 0) {
            // find() needs at least one digit anywhere in the text, so an empty or digit-free CVV
            // fails here with "Enter valid CVV number".
            Pattern p = Pattern.compile("[0-9]+");
            Matcher m = p.matcher(editCVVNumber.getText().toString());
            if (!m.find()) {
                cvv_validation_status = false;
                tvCvvError.setText("Enter valid CVV number");
                tvCvvError.setVisibility(View.VISIBLE);
                return cvv_validation_status;
            } else {
                tvCvvError.setVisibility(View.GONE);
                if (editCVVNumber.getText().toString().isEmpty()) {
                    cvv_validation_status = false;
                    tvCvvError.setText("Enter CVV number");
                    tvCvvError.setVisibility(View.VISIBLE);
                    return cvv_validation_status;
                } else if (editCVVNumber.getText().toString().length() < 3) {
                    cvv_validation_status = false;
                    tvCvvError.setText("Invalid CVV number");
                    tvCvvError.setVisibility(View.VISIBLE);
                    return cvv_validation_status;
                } else {
                    tvCvvError.setVisibility(View.GONE);
                }
            }
        }
        // Reaching this line means every check passed and the expiry status is still true.
        return expiry_date_validation_status;
    }

    // Luhn checksum over the digits of the card number
    protected boolean creditCardValidator(String number)
    {
        // Any non-digit makes parseInt throw, which the catch turns into false. An empty string
        // sums to 0 and passes, so the callers check for emptiness separately.
        try
        {
            int[] ints = new int[number.length()];
            for (int i = 0; i < number.length(); i++) {
                ints[i] = Integer.parseInt(number.substring(i, i + 1));
            }
            // Doubles every second digit from the right and reduces results above 9 by adding
            // their digits, since j%10+1 equals that digit sum for 10 to 18. For 79927398713, the
            // doubled digits become 2,7,6,4,9, the sum is 70, and 70%10 is 0, so it passes.
            for (int i = ints.length - 2; i >= 0; i = i - 2) {
                int j = ints[i];
                j = j * 2;
                if (j > 9) {
                    j = j % 10 + 1;
                }
                ints[i] = j;
            }
            int sum = 0;
            for (int i = 0; i < ints.length; i++) {
                sum += ints[i];
            }
            if (sum % 10 == 0)
            {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Throwable t){
            return false;
        }
    }

    private void validateCardDetails()
    {
        editCardNumber.addTextChangedListener(new TextWatcher() {
            private static final char space = '-';
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field restores the default card-type icon.
                if (s.toString().isEmpty())
                {
                    cardDrawable = ContextCompat.getDrawable(PWEEmiActivity.this.getApplicationContext(), R.drawable.ic_default_card_type);
                    editCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, cardDrawable, null);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                String source=s.toString();
                // keep the number grouped in blocks of four digits separated by '-'
                if (s.length() > 0 && (s.length() % 5) == 0)
                {
                    // Handles backspace over a separator. For example, deleting "5" from "1234-5"
                    // leaves "1234-", length 5 with a trailing '-', which is removed to give
                    // "1234".
                    final char c = s.charAt(s.length() - 1);
                    if (space == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                // Typing a fifth character of a group inserts the separator before it. For
                // example, "12345" becomes "1234-5". No separator is inserted once the text splits
                // into five groups.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 4) {
                        s.insert(s.length() - 1, String.valueOf(space));
                    }
                }
                // Card-type detection uses the digits only. The first pattern that matches sets
                // the CVV length limit, the icon and selected_card_type, so list order decides
                // overlapping prefixes.
                source=source.replaceAll("-","");
                InputFilter[] filterArray = new InputFilter[1];
                for (CardValidationModel transactionModal : listCardExpression)
                {
                    if (source.matches(transactionModal.getCard_reg_exp()))
                    {
                        // Only the type "amex" allows a four-digit CVV; every other matched type
                        // is limited to three.
                        if (transactionModal.getCard_type().equals("amex"))
                        {
                            filterArray[0] = new InputFilter.LengthFilter(4);
                            editCVVNumber.setFilters(filterArray);
                        } else {
                            filterArray[0] = new InputFilter.LengthFilter(3);
                            editCVVNumber.setFilters(filterArray);
                        }
                        cardDrawable =  ContextCompat.getDrawable(PWEEmiActivity.this.getApplicationContext(), transactionModal.getCard_image());
                        editCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, cardDrawable, null);
                        if(transactionModal.getCard_type() != null)
                            selected_card_type = transactionModal.getCard_type();
                        break;
                    }
                }
            }
        });
        editCVVNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Looks at the first changed character. A non-digit clears the whole CVV and
                    // shows an error. On deletion at the end, start equals the new length, and
                    // charAt throws an exception that is caught and ignored.
                    char c = s.toString().charAt(start);
                    if (Character.isDigit(c)) {
                        setErrorFlag = 0;
                        tvCvvError.setText("");
                        tvCvvError.setVisibility(View.GONE);
                        editCVVNumber.refreshDrawableState();
                    } else {
                        tvCvvError.setText("Please enter valid CVV number");
                        tvCvvError.setVisibility(View.VISIBLE);
                        editCVVNumber.setText("");
                        setErrorFlag = 1;
                    }
                } catch (StringIndexOutOfBoundsException e) { e.printStackTrace(); }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void setCardValidatorExpression() {
        // Patterns are tried in this order by the card-number watcher. For example, "^4[0-9]{6,}$"
        // comes before visaelectron, so a seven-digit-or-longer number starting with 4026 is
        // tagged "visa".
        CardValidationModel cardValidationModel = new CardValidationModel("amex","^3[47][0-9]{5,}$", R.drawable.amex_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("visa","^4[0-9]{6,}$",R.drawable.debit_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("mastercard","^(5[1-5]|2[2-7])[0-9]{5,}$",R.drawable.ic_master_card_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("discover","^6(?:011|5[0-9]{2})$",R.drawable.discover_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("dinersclub","^3(?:0[0-5]|[68][0-9])[0-9]{4,}$",R.drawable.diners_club_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("maestro","^(5018|5020|5038|6304|6031|6220|6759|676[1-3])\\d*",R.drawable.maestro_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("elo","^(4011|4312|4389|4514|4573|4576|5041|5066|5067|509|6362|6363|650|6516|6550)\\d*",R.drawable.elo_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("visaelectron","^(4026|417500|4405|4508|4844|4913|4917)\\d*",R.drawable.visa_electron,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("forbrugsforeningen","^(600)\\d*",R.drawable.elo_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("dankort","^(5019)\\d*",R.drawable.dankort_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("rupay","^(508[5-9]|60(6|7)[0-9]|608[0-5]|65(2|3)[0-9])\\d*",R.drawable.rupay_icon,true);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("unionpay","^(62|88)\\d*",R.drawable.union_pay_icon,false);
        listCardExpression.add(cardValidationModel);
        cardValidationModel = new CardValidationModel("jcb","^(?:2131|1800|35[0-9]{3})[0-9]{3,}$",R.drawable.jcb_icon,true);
        listCardExpression.add(cardValidationModel);
    }

    private void processPayment(String access_key, String paymentoption, String bankname, String card_num, String name_on_card, String cardType, String exp_date, ArrayList<String> selected_coupon, String otherbankname, String cvv, String userAgent, String device, int ismobile, String is_cvv_param, String emi_bank,String emi_id , JSONObject emi_data_json)
    {
        // Passes the live remaining time so the processing screen can continue the same session
        // clock. Request code 100 is matched in onActivityResult.
        Intent send_to_process = new Intent(PWEEmiActivity.this, PWEProcessPaymentActivity.class);
        send_to_process.putExtra("rem_minutes",minutes);
        send_to_process.putExtra("rem_seconds",seconds);
        send_to_process.putExtra("current_progress",progress);
        send_to_process.putExtra("access_key",access_key);
        send_to_process.putExtra("paymentoption",paymentoption);
        send_to_process.putExtra("bankname",bankname);
        send_to_process.putExtra("card_num",card_num);
        send_to_process.putExtra("name_on_card",name_on_card);
        send_to_process.putExtra("cardType",cardType);
        send_to_process.putExtra("exp_date",exp_date);
        send_to_process.putExtra("selected_coupon",selected_coupon);
        send_to_process.putExtra("otherbankname",otherbankname);
        send_to_process.putExtra("cvv",cvv);
        send_to_process.putExtra("userAgent",userAgent);
        send_to_process.putExtra("device",device);
        send_to_process.putExtra("ismobile",ismobile);
        send_to_process.putStringArrayListExtra("selectedCouponIdList",selectedCouponIdList);
        send_to_process.putExtra("iscvv", is_cvv_param);
        send_to_process.putExtra("flag_save_card", save_card_flag);
        send_to_process.putExtra("saved_card_cvv", "");
        send_to_process.putExtra("card_id", "");
        send_to_process.putExtra("emi_bank",emi_bank);
        send_to_process.putExtra("emi_id",emi_id);
        // The plan details are sent as a JSON string under emi_dict.
        send_to_process.putExtra("emi_dict",emi_data_json.toString());
        startActivityForResult(send_to_process, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100) {
            try {
                // Any result from the processing screen stops the clocks first. A missing data
                // intent or result raises an exception, which is swallowed and leaves the screen
                // stopped.
                stopTimer();
                String response_status = data.getStringExtra("result");
                // invalid_input_data keeps the user here to correct input. The time handed back is
                // restored, and the session times out at once if none is left.
                if (response_status.equals("invalid_input_data"))
                {
                    minutes = data.getIntExtra("rem_minutes",0);
                    seconds = data.getIntExtra("rem_seconds",0);
                    progress = data.getIntExtra("rem_progress",0);
                    do_continue_same_trxn = 1;
                    if(minutes <= 0 && seconds <= 0)
                    {
                        updateRemainingTime(true);
                    } else {
                        remaining_time_update_flag = 1;
                        // The timers are cancelled and replaced before doTimerTask schedules
                        // again, because a cancelled Timer rejects new tasks.
                        timerSession.cancel();
                        progressTimer.cancel();
                        timerSession = new Timer();
                        progressTimer = new Timer();
                        doTimerTask();
                    }
                } else {
                    // Every other result is passed straight up to this screen's caller, and this
                    // screen finishes.
                    setResult(resultCode, data);
                    finish();
                }
            } catch (Exception e) {}
        }
    }

    public class getEmiOptions extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            // doInBackground only enqueues the call and returns null at once. The dialog is shown
            // and dismissed on the UI thread, and the real work happens in the Retrofit callbacks.
            PWEEmiActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    progressDialog.show();
                }
            });
            access_key = payinfoHandler.getMerchantAccessKey();
            final Retrofit retrofit;
            RetroAPI retroAPI;
            retrofit =  new Retrofit.Builder()
                    .baseUrl(EndPointUrl)
                    .addConverterFactory(new ToStringConverterFactory())
                    .callbackExecutor(RetroAPI.MAIN_THREAD)
                    .build();
            retroAPI = (RetroAPI)retrofit.create(RetroAPI.class);
            // amount_ must already hold the payable total from setBasicInfo, which onCreate runs
            // before executing this task.
            String txn_amount = Double.toString(amount_);
            Call<String> call1 = retroAPI.getEMIOptions(access_key,txn_amount);
            call1.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    PWEEmiActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(progressDialog!= null && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    try {
                        String response_ = response.body().toString();
                        JSONObject response_object = new JSONObject(response_);
                        // On success, both lists are rebuilt from scratch, so a repeated response
                        // does not duplicate banks.
                        if (response_object.getBoolean("status"))
                        {
                            popular_bank_list = new ArrayList<>();
                            other_bank_list = new ArrayList<>();
                            int index_count = 0;
                            // placeholder entry shown first in the other banks spinner
                            EmiBanksModel select_bank  = new EmiBanksModel();
                            select_bank.setId("-1");
                            select_bank.setBank_code("NA");
                            select_bank.setBank_logo("NA");
                            select_bank.setBank_display_name("Select bank");
                            select_bank.setEmi_list(new ArrayList<>());
                            other_bank_list.add(select_bank);
                            if (response_object.has("data"))
                            {
                                JSONArray responseData = response_object.getJSONArray("data");
                                JSONObject binObj = null;
                                // Each bank keeps its response index as its id and carries its own
                                // plan list. A bank without an "emis" array throws JSONException,
                                // which ends parsing with the retry toast.
                                for (int i = 0; i < responseData.length(); i++) {
                                    binObj = responseData.getJSONObject(i);
                                    EmiBanksModel emiBanksModel = new EmiBanksModel();
                                    emiBanksModel.setId(Integer.toString(i));
                                    emiBanksModel.setBank_code(binObj.getString("bank_code"));
                                    emiBanksModel.setBank_logo(binObj.getString("bank_logo"));
                                    emiBanksModel.setBank_display_name(binObj.getString("display_name"));
                                    ArrayList<EmiPlansModel> emiPlansModels = new ArrayList<EmiPlansModel>();
                                    JSONArray emis = binObj.getJSONArray("emis");
                                    for (int j = 0; j < emis.length(); j++) {
                                        EmiPlansModel model = new EmiPlansModel();
                                        JSONObject emiPlans = emis.getJSONObject(j);
                                        model.setEmi_plan_id(emiPlans.getString("emi_id"));
                                        model.setEmi_desc(emiPlans.getString("description"));
                                        double emi_amount = emiPlans.getDouble("emi_amount");
                                        model.setEmi_amount(emi_amount);
                                        model.setPrincipal_amount(emiPlans.getDouble("principal_amount"));
                                        double emi_tenure = emiPlans.getDouble("emi_tenure");
                                        model.setEmi_tenure(emi_tenure);
                                        model.setEmi_roi(emiPlans.getDouble("rate_of_interest"));
                                        model.setEmi_process_flat(emiPlans.getDouble("is_flat_rate"));
                                        model.setEmi_discount(emiPlans.getDouble("discount"));
                                        model.setEmi_interest(emiPlans.getDouble("total_interest"));
                                        // The total cost shown for a plan is the instalment times
                                        // the tenure. For example, 1500.0 over 6.0 gives 9000.0.
                                        model.setEmi_total_cost(emi_amount * emi_tenure);
                                        emiPlansModels.add(model);
                                    }
                                    emiBanksModel.setEmi_list(emiPlansModels);
                                    // the first five banks are shown in the popular banks grid
                                    if (index_count < 5) {
                                        popular_bank_list.add(emiBanksModel);
                                    }
                                    other_bank_list.add(emiBanksModel);
                                    index_count++;
                                }
                            }
                        } else {
                            // The server's msg_desc replaces the default message, and the same
                            // text is both toasted and shown in the error panel.
                            String error = "Unable to get emi options, Please try again";
                            if (response_object.has("msg_desc")) {
                                error = response_object.getString("msg_desc");
                            }
                            discountCodeHelper.showPweToast(error);
                            showNoEmiError(error);
                        }
                        // Adapters are attached only when at least one bank was parsed. Otherwise
                        // the grid and spinner keep whatever adapter they had.
                        if (popular_bank_list.size() > 0 && popular_bank_list.size() > 0)
                        {
                            initializeBanksAdapter();
                        }
                    } catch (JSONException | NullPointerException e) {
                        discountCodeHelper.showPweToast("Please try again");
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    PWEEmiActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(progressDialog!= null && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // A network failure dismisses the dialog and shows a toast, with no automatic
                    // retry.
                    discountCodeHelper.showPweToast("Failed, Please try again");
                }
            });
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    Button buttonPayCredit;
    CustomSpinnerAdapter spinnerMonthAdapter;
    CustomSpinnerAdapter spinnerYearAdapter;
    int currentMonth;
    int currentYear;
    EditText editCardNumber;
    EditText editCVVNumber;
    EditText editNameOnCard;
    Drawable cardDrawable;
    private Spinner spinnerExpYear;
    public TextView tvCardNumberError,tvNameOnCardError,tvExpMonthError,tvExpYearError,tvCvvError;
    private Spinner spinnerExpMonth;
    /**
     * Set by the plans adapter listener. It is checked by the Next button and read again when the
     * payment extras are built.
     */
    private EmiPlansModel selectedEmiPlan = null;
    private CheckBox chechebox_save_card;
    public String access_key = "";
    public String paymentoption = "";
    public String bankname = "";
    public String card_num = "";
    public String name_on_card = "";
    public String cardType = "";
    public String exp_date = "";
    public String otherbankname = "";
    public String cvv = "";
    public String userAgent = "";
    public String device = "";
    public int ismobile = 1;
    /**
     * Filled by setExpiryDateInputs with "None" and then the years, starting with the current one.
     * A selected item other than "None" is parsed with Integer.parseInt during validation.
     */
    ArrayList<String> CCExpiryYears = new ArrayList<>();
    ArrayList<String> CCExpiryMonths = new ArrayList<>();
    public String selected_card_type = "";
    public String is_cvv_param = "";
    SearchableSpinner searchableSpinner;
    /**
     * Card-type patterns in match order, added by setCardValidatorExpression and read by the
     * card-number watcher.
     */
    ArrayList<CardValidationModel> listCardExpression = new ArrayList<>();
    String emiPlanId = "";
    /**
     * Base URL for every Retrofit call on this screen, set in onCreate according to the payment
     * mode.
     */
    String EndPointUrl      = "";
    /**
     * True when a tap on Pay may start the processing screen; set to false just before
     * startActivityForResult.
     */
    public boolean open_payment_option = true;
    public String discount_code = "";
    public String txn_id = "";
    public String mode_selected = "emi";
    /**
     * The discount lookups and the discounted-amount calculations use this mode string, while the
     * plain amounts use mode_selected.
     */
    public String mode_selected_for_discount = "emiview";
    public String  bin_number = "";
    public String bank_wallet_name = "";
    public boolean is_discount_available = false;
    public boolean is_discount_enabled   = false;
    public String discount_validation_error = "";
    /**
     * Discount codes for the "emiview" mode, loaded in onCreate. An empty list blocks opening the
     * coupon sheet.
     */
    private ArrayList<DiscountCodeDataModel> discount_list  = new ArrayList<>();
}
