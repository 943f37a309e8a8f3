/*
 * Shows the net-banking bank picker of the payment flow: popular banks in a grid and the
 * net-banking banks in a searchable dropdown, both built from a stored JSON bank list. Picking a
 * bank starts PWEProcessPaymentActivity with the remaining session time, and its result either
 * resumes the countdown here or is passed straight back to this activity's caller. Two
 * java.util.Timer tasks post to main-thread handlers: one counts down static minutes and seconds
 * every second, the other advances a progress bar. Session expiry, back press and user
 * cancellation each end the activity with RESULT_CANCELED and a "result" tag. Cancellation can
 * require a reason and posts a cancel request through Retrofit, offering a retry through dialogs.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;
import PWESharedPreferences.PWEBankCodeHandler;
import PWESharedPreferences.TxnTimeoutHandler;

import adapters.CancellationReasonAdapter;
import adapters.NetBankingGridAdapter;
import adapters.SearchableSpinnerAdapter;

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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import datamodels.NetBankingChild;
import datamodels.NetBankingGroupModel;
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

import listfilter.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receivers.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener so the cancel, continue, abort, discount and reset views wired
 * in initViews all route to the single onClick below.
 */
public class PWENetBankingActivity extends AppCompatActivity implements View.OnClickListener {


    public ImageView ivShowDiscountCodePopup;
    public TextView tvAvailableCodesCount;
    public TextView tvAppliedDiscountCode;
    public TextView tvAppliedDiscountType;
    public TextView tvDiscountAmount;
    public ImageView buttonResetAppliedDiscount;
    public Dialog discountCodePopup;

    public TextView tvDiscountedAmount;
    public TextView tvConvFeeWithDiscount;

    public LinearLayout linearAppliedDiscountCodeHolder;
    public LinearLayout linearApplyDiscountCodeHolder;
    public LinearLayout linearDiscountCodeHolder;
    public LinearLayout linearDiscountedAmountHolder;
    public LinearLayout linearConvFeeWithDiscountHolder;


    public Button buttonShowDiscountCodePopup;
    private PWEDiscountCodeHelper discountCodeHelper;
    public PayAmountHelper pamtHelper;
    public View viewDiscountDivider;
    public TextView tvAmtPayablelabel;


    GridView gridView;
    NetBankingGridAdapter netBankingGridAdapter;
    SearchableSpinner searchableSpinner;
    ArrayList<NetBankingChild> allBanksList;
    private ArrayList<NetBankingGroupModel> bankListItems = new ArrayList<>();

    private String selected_net_bank_id = null;
    /**
     * Sent as the status value of the cancel request; set to 1 in the confirm dialog once the
     * reason check passes, and kept at that value for a retried request.
     */
    private static int status_cancel;
    private ArrayList<String> selected_coupon;
    public TextView tv_internet_label;
    private ConnectivityReceiver inn_conn_rec;
    /**
     * Remaining session time and progress-bar value. They are static, so every instance of this
     * activity shares them; onCreate seeds them from the launching Intent, and they are copied
     * into the payment screen's Intent when a bank is chosen.
     */
    public static int minutes, seconds, progress;

    /**
     * Snapshot taken by stopTimer just before the live counters are zeroed, so the back-press
     * result can still report the time and progress that were left.
     */
    public static int minutes_to_back, seconds_to_back, progress_to_back;
    /**
     * Both handlers are created while the activity is constructed on the main thread, so the Timer
     * threads post their work here and the views and menu are touched only on that thread.
     */
    final Handler progresshandler = new Handler();
    final Handler handler = new Handler();
    /**
     * A cancelled java.util.Timer cannot schedule tasks again, which is why onActivityResult
     * builds new Timer instances before it calls doTimerTask a second time.
     */
    Timer timerSession = new Timer();
    Timer progressTimer = new Timer();

    private LinearLayout linearLayoutRoot;


    public ProgressBar txnSessionProgress;

    LinearLayout linearCancellationReason;
    LinearLayout linearMainViewHolder;

    private TextView tv_initial_amount_to_pay;
    private TextView tv_conv_fee_header;
    private TextView tv_total_amount_payable;
    private LinearLayout linear_test_env_notif_holder;

    TimerTask mTimerTask;
    TimerTask progressTimerTask;


    private MenuItem timerMenuItem;

    public String access_key = null, paymentoption = null, otherbankname = null, bankname = null, card_num = null, name_on_card = null, cardType = null, exp_date = null, cvv = null, userAgent = null, device = null;
    /**
     * remaining_time_update_flag gates the calls to updateRemainingTime from the countdown;
     * stopTimer sets it to 0 and a resumed countdown sets it back to 1.
     */
    public int ismobile = 1, remaining_time_update_flag = 1;
    public int count;


    /**
     * Set to 1 when the payment screen returns invalid_input_data and the session resumes here;
     * setCancelResult reports it to the caller as continue_same_txn.
     */
    public static int do_continue_same_trxn;


    private Menu pwe_net_bank_menu;
    /**
     * Becomes 1 once the options menu exists; the timer code checks it before calling findItem,
     * because pwe_net_bank_menu is null until the menu has been created.
     */
    private int create_options_menu_flag = 0;
    private int is_filter_flag = 0;

    private RecyclerView recyclerView_cancellationReason;
    private CancellationReasonAdapter cancellation_reason_adapter;
    private List<CancellationReasonModel> crList = new ArrayList<>();
    /**
     * Reason text sent with the cancel request. It is static, so onCreate clears it; the reason
     * list or the free-text field fills it again.
     */
    private static String cancellation_reason = "";

    LinearLayout linearOtherReasonHolder;
    private EditText editOtherCancelReason;
    private boolean is_other_reason_flag;
    /**
     * 1 when the merchant settings ask for a cancellation reason; onClick then shows the reason
     * screen before the confirm dialog instead of going straight to the dialog.
     */
    private int cancel_rsn_en_flag;

    private LinearLayoutManager layoutManager_c_rasons;


    private Button buttonAbort, buttonContinue;
    public Button buttonUserCancell;
    /**
     * Counts failed cancel requests: 1 brings up a retry dialog, 2 brings up a final failure
     * dialog and resets the count to 0.
     */
    public static int retry_cancel_count;
    private ProgressDialog progressDialog;

    /**
     * Coupon ids from the launching Intent; getStringArrayListExtra gives null when the extra is
     * absent, and the list is passed on unchanged to the payment screen.
     */
    private ArrayList<String> selectedCouponIdList;
    public String discount_code = "";
    public String txn_id = "";

    public MerchentPaymentInfoHandler payinfoHandler;
    public String mode_selected = "netbanking";
    public String mode_selected_for_discount = "netbankingview";
    public String bin_number = "";
    public String bank_wallet_name = "";

    public boolean is_discount_available = false;
    public boolean is_discount_enabled = false;
    public String discount_validation_error = "";
    private ArrayList<DiscountCodeDataModel> discount_list = new ArrayList<>();
    /**
     * Guard that lets only one payment request start per selection; cleared just before a request
     * is sent, set again in onResume and when the device is offline.
     */
    public boolean open_payment_option = true;

    /**
     * Base URL for the cancel request, picked in onCreate from the payment mode; it ends in
     * "/webservice/", so the trailing slash that Retrofit's baseUrl requires is present.
     */
    String EndPointUrl = "";

    /**
     * Listens for the "ConnectivityBroadCast" action registered in initViews and shows or hides
     * the no-internet label to match the connection state.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getBoolean returns false when the extra is missing, so a broadcast without
            // "is_connected" shows the label.
            boolean isConnected = intent.getExtras().getBoolean("is_connected");
            if (isConnected) {
                tv_internet_label.setVisibility(View.GONE);
            } else {
                tv_internet_label.setVisibility(View.VISIBLE);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwenet_banking);

        // The home-as-up arrow set here is handled in onOptionsItemSelected, which sends it
        // through onBackPressed and so through the cancel result.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The helpers must exist before initViews runs, because initViews reads the payment mode
        // from payinfoHandler to show or hide the test banner.
        payinfoHandler = new MerchentPaymentInfoHandler(PWENetBankingActivity.this);
        pamtHelper = new PayAmountHelper(PWENetBankingActivity.this);
        mode_selected = "netbanking";
        open_payment_option = true;

        discountCodeHelper = new PWEDiscountCodeHelper(this, mode_selected_for_discount, mode_selected);
        is_discount_enabled = false;

        pamtHelper.resetAppliedCouponFlag(false, "", "", "");
        // The discount list is read once here; validateCardNumber later uses its size to decide
        // whether the coupon sheet may open.
        discount_list = discountCodeHelper.getDiscountCodeList(mode_selected_for_discount);


        // Test mode uses the test REST base and live mode the normal one; any mode other than
        // "test" counts as live.
        if (payinfoHandler.getPaymentMode().equals("test")) {
            EndPointUrl = StaticDataModel.REST_BASE_URL_TEST + "/webservice/";
        } else {
            EndPointUrl = StaticDataModel.REST_BASE_URL + "/webservice/";
        }


        try {
            // An empty merchant name, or any exception while reading it, falls back to a fixed
            // default title.
            if (payinfoHandler.getMerchantName().isEmpty() || payinfoHandler.getMerchantName().equals("") || payinfoHandler.getMerchantName() == null) {
                getSupportActionBar().setTitle("Pay with mellalix");
            } else {
                getSupportActionBar().setTitle(payinfoHandler.getMerchantName());
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with mellalix");
        }
        StaticDataModel.IS_APP_MINIMIZE = 0; //to track if app go to background


        cancellation_reason = "";

        // initViews has to run before configureCancellationReason and NoInternetAnimation, which
        // use the RecyclerView and the no-internet label it looks up, and before the listeners
        // below are attached to the grid and spinner.
        initViews();


        configureCancellationReason();
        NoInternetAnimation();

        Intent intentRecievedFromProcess = getIntent();
        selectedCouponIdList = intentRecievedFromProcess.getStringArrayListExtra("selectedCouponIdList");

        // Seeds the shared countdown from the Intent; missing extras give 0, and 0:00 makes the
        // first timer tick cancel the countdown.
        minutes = intentRecievedFromProcess.getIntExtra("rem_minutes", 0);
        seconds = intentRecievedFromProcess.getIntExtra("rem_seconds", 0);
        progress = intentRecievedFromProcess.getIntExtra("current_progress", 0);

        // These are reset on each creation because the static ones outlive the instance and would
        // otherwise carry over from an earlier run.
        retry_cancel_count = 0;
        do_continue_same_trxn = 0;
        remaining_time_update_flag = 1;
        create_options_menu_flag = 0;
        is_filter_flag = 0;

        //start the timer here
        doTimerTask();

        // setBasicInfo fills in the amount views from the discount state prepared above.
        setBasicInfo();

        //On clicking any grid item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ConnectionDetector connectionDetector = new ConnectionDetector(PWENetBankingActivity.this);
                // The grid adapter holds only the popular banks, so the item is a NetBankingChild
                // from that list.
                NetBankingChild tempGridModel = (NetBankingChild) parent.getItemAtPosition(position);
                selected_net_bank_id = tempGridModel.getBankId(); // bank id

                if (connectionDetector.isConnectingToInternet()) {
                    //Proceed the request for selected Bank

                    access_key = payinfoHandler.getMerchantAccessKey();
                    paymentoption = "netbankingview";
                    // A popular-bank request sends the bank id in bankname and leaves
                    // otherbankname unset, unlike the dropdown path.
                    bankname = selected_net_bank_id;
                    userAgent = "android";
                    device = "mobile";
                    ismobile = 1;
                    selected_coupon = selectedCouponIdList;

                    if (open_payment_option) {
                        //if by chance listener triggered more than once, then this condition will prevent making request more than once
                        open_payment_option = false;
                        sendNetBankPaymentRequest(access_key, paymentoption, bankname, card_num, name_on_card, cardType, exp_date, selected_coupon, otherbankname, cvv, userAgent, device, ismobile);
                    }

                } else {
                    // Offline taps re-arm the guard so that the same bank can be tried again once
                    // the connection is back.
                    open_payment_option = true;
                    showNoInternetSnack();
                }

            }
        });


        // listener for dropdown for other banks
        searchableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ConnectionDetector connectionDetector = new ConnectionDetector(PWENetBankingActivity.this);
                if (connectionDetector.isConnectingToInternet()) {

                    //Proceed the request for selected Bank from dropdown; position 0 is the "Try Other Bank" placeholder
                    if (position != 0) {
                        // Indexing allBanksList by the spinner position works because the spinner
                        // adapter was built from this very list with the placeholder at index 0.
                        selected_net_bank_id = allBanksList.get(position).getBankId(); // bank id

                        access_key = payinfoHandler.getMerchantAccessKey();
                        paymentoption = "netbankingview";
                        // A dropdown request sends the fixed "otherbank" marker as bankname and
                        // the real bank id in otherbankname.
                        bankname = "otherbank";
                        otherbankname = selected_net_bank_id;
                        userAgent = "android";
                        device = "mobile";
                        ismobile = 1;
                        selected_coupon = selectedCouponIdList;
                        if (open_payment_option) {
                            //if by chance listener triggered more than once, then this condition will prevent making request more than once
                            open_payment_option = false;

                            sendNetBankPaymentRequest(access_key, paymentoption, bankname, card_num, name_on_card, cardType, exp_date, selected_coupon, otherbankname, cvv, userAgent, device, ismobile);
                        }
                    }

                } else {
                    open_payment_option = true;
                    showNoInternetSnack();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                //Do nothing
            }
        });


    }

    /**
     * Builds the reason list from the stored reasons string by stripping "[", "]" and double
     * quotes and then splitting on commas; for example ["Too slow","Changed mind"] gives two
     * entries with ids 0 and 1, then "Any other reason" with id 2.
     */
    private void configureCancellationReason() {

        if (payinfoHandler.getIsCReasonEabled() == 1) {
            cancel_rsn_en_flag = 1;

            String clickedCReason = payinfoHandler.getCancelReasons();
            clickedCReason = clickedCReason.replace("[", "");
            clickedCReason = clickedCReason.replace("]", "");
            clickedCReason = clickedCReason.replace("\"", "");


            String[] arr_c_reasons = clickedCReason.split(",");
            crList = new ArrayList<>();
            for (int i = 0; i < arr_c_reasons.length; i++) {
                crList.add(new CancellationReasonModel(i, arr_c_reasons[i], false));
            }
            // The free-text choice always goes last; the selection listener relies on that by
            // treating the last position as "other".
            crList.add(new CancellationReasonModel(arr_c_reasons.length, "Any other reason", false));


            initCancelReasonAdapter();


        } else {
            cancel_rsn_en_flag = 0;
        }

    }

    /**
     * Attaches the adapter and a listener that keeps exactly one reason selected and decides
     * whether the free-text field is shown.
     */
    private void initCancelReasonAdapter() {
        cancellation_reason_adapter = new CancellationReasonAdapter(crList, getApplicationContext(), this);
        recyclerView_cancellationReason.setAdapter(cancellation_reason_adapter);
        cancellation_reason_adapter.setCancelReasonListener(new CancelReasonListener() {
            @Override
            public void selectReason(CancellationReasonModel cReason, boolean isChecked, int position) {
                // Every entry except the tapped one is cleared, so at most one reason carries the
                // selected flag.
                for (int i = 0; i < crList.size(); i++) {
                    if (i == position) {
                        crList.get(i).setSelected_flag(true);
                    } else {
                        crList.get(i).setSelected_flag(false);
                    }
                }
                cancellation_reason_adapter.notifyDataSetChanged();

                // The last entry is the free-text choice: its text is read from the EditText in
                // validateCancellation, so the stored reason is cleared here.
                if (position == crList.size() - 1) {
                    linearOtherReasonHolder.setVisibility(View.VISIBLE);
                    is_other_reason_flag = true;
                    cancellation_reason = "";
                } else {
                    is_other_reason_flag = false;
                    linearOtherReasonHolder.setVisibility(View.GONE);
                    cancellation_reason = cReason.getReason();
                }


            }
        });
    }

    /**
     * Returns true when no reason is required, or when the chosen reason (or the free text for the
     * last entry) is non-empty; otherwise it flags the field or shows a toast and returns false.
     */
    public boolean validateCancellation() {
        boolean flag = false;


        if (payinfoHandler.getIsCReasonEabled() == 1) {


            // In free-text mode the text typed is what gets sent, overwriting whatever
            // cancellation_reason held before.
            if (is_other_reason_flag) {
                cancellation_reason = editOtherCancelReason.getText().toString();

                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()) {
                    editOtherCancelReason.setError("Please enter reason");
                } else {
                    flag = true;
                }

            } else {
                if (cancellation_reason == null || cancellation_reason.equals("") || cancellation_reason.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                } else {
                    flag = true;
                }

            }

        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Switches between the bank picker and the cancellation-reason screen; true shows the picker
     * again, false shows the reasons.
     */
    private void doContinueTransaction(boolean is_continue_txn) {

        if (is_continue_txn) {
            //hide cancellation Reason screen
            linearMainViewHolder.setVisibility(View.VISIBLE);
            linearCancellationReason.setVisibility(View.GONE);

        } else {
            //show cancellation Reason screen
            linearMainViewHolder.setVisibility(View.GONE);
            linearCancellationReason.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Both menu callbacks store the menu and set the flag so that the timer task can write the
     * countdown into the menu item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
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
        // The up arrow goes through onBackPressed so it yields the same cancel result as the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up and wires every view, builds both bank lists and prepares the progress dialog;
     * onCreate's listeners and setBasicInfo depend on the fields assigned here.
     */
    private void initViews() {


        // Registered here and unregistered in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("ConnectivityBroadCast"));
        gridView = (GridView) findViewById(R.id.popular_banks_grid);
        searchableSpinner = (SearchableSpinner) findViewById(R.id.search_spinner);
        tv_internet_label = (TextView) findViewById(R.id.no_internet_text);

        linearAppliedDiscountCodeHolder = (LinearLayout) findViewById(R.id.linear_applied_discount_code_holder_n);
        linearApplyDiscountCodeHolder = (LinearLayout) findViewById(R.id.linear_apply_discount_holder_n);
        linearApplyDiscountCodeHolder.setOnClickListener(this);
        viewDiscountDivider = (View) findViewById(R.id.view_divider_discount_code);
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


        linear_test_env_notif_holder = (LinearLayout) findViewById(R.id.linear_test_notification_holder);

        // The test banner follows the same payment-mode check used for choosing the endpoint in
        // onCreate.
        if (payinfoHandler.getPaymentMode().equals("test")) {
            linear_test_env_notif_holder.setVisibility(View.VISIBLE);
        } else {
            linear_test_env_notif_holder.setVisibility(View.GONE);
        }

        layoutManager_c_rasons = new LinearLayoutManager(this);
        recyclerView_cancellationReason = (RecyclerView) findViewById(R.id.rvCancellationReasons);
        recyclerView_cancellationReason.setLayoutManager(layoutManager_c_rasons);
        recyclerView_cancellationReason.setHasFixedSize(true);


        buttonContinue = (Button) findViewById(R.id.btn_continue_txn);
        buttonContinue.setOnClickListener(this);
        buttonAbort = (Button) findViewById(R.id.btn_abort_txn);
        buttonAbort.setOnClickListener(this);
        linearCancellationReason = findViewById(R.id.linear_cancellation_reason_holder);
        linearMainViewHolder = findViewById(R.id.linear_nb_view_holder);


        editOtherCancelReason = (EditText) findViewById(R.id.edit_other_reason);
        linearOtherReasonHolder = (LinearLayout) findViewById(R.id.linear_other_reason_text_holder);
        // The free-text reason field stays hidden until the last reason entry is tapped.
        linearOtherReasonHolder.setVisibility(View.GONE);


        // An empty list (no stored codes, or a parse failure) leaves both adapters unset, so
        // neither the grid nor the dropdown gets a bank.
        bankListItems = SetNetBankGroups();

        ArrayList<NetBankingChild> popularBankList = new ArrayList<>();

        allBanksList = new ArrayList<>();




        if (bankListItems.size() != 0) {
            for (int i = 0; i < bankListItems.size(); i++) {

                // Only the "Popular Bank" group feeds the grid, while every group feeds the
                // dropdown list, so popular banks appear in both places.
                if (bankListItems.get(i).getName().equals("Popular Bank")) {
                    popularBankList.addAll(bankListItems.get(i).getItems());

                }

                allBanksList.addAll(bankListItems.get(i).getItems());
            }


            // Placeholder row for index 0 of the dropdown; the spinner listener ignores position
            // 0, so picking it sends nothing.
            NetBankingChild first_ob = new NetBankingChild();
            first_ob.setName("Try Other Bank");
            first_ob.setImage(R.drawable.search_icon_grey);

            allBanksList.add(0, first_ob);


            netBankingGridAdapter = new NetBankingGridAdapter(this, popularBankList);
            gridView.setAdapter(netBankingGridAdapter);


            //Spinner




            SearchableSpinnerAdapter adapter = new SearchableSpinnerAdapter(this, R.layout.item_netbanking_child, allBanksList);
            searchableSpinner.setAdapter(adapter);
        }




        tv_conv_fee_header = (TextView) findViewById(R.id.txt_conv_fee);
        tv_initial_amount_to_pay = (TextView) findViewById(R.id.text_payble_amt_pay_options);
        tv_total_amount_payable = findViewById(R.id.text_total_payment_amount);

        linearLayoutRoot = (LinearLayout) findViewById(R.id.linear_root_pwenet);

        txnSessionProgress = (ProgressBar) findViewById(R.id.txn_session_progress_bar);


        buttonUserCancell = (Button) findViewById(R.id.button_cancel_txn_pwe_net_banking);
        buttonUserCancell.setOnClickListener(this);


        // Clears any expiry flag from an earlier session so that onResume does not end this one at
        // once.
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(PWENetBankingActivity.this);
        txnTimeoutHandler.setIsTxnSessionExpire(false);

        // Not cancelable, so the user cannot dismiss it while the cancel request is pending; the
        // Retrofit callbacks dismiss it.
        progressDialog = new ProgressDialog(this, R.style.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

    }

    /**
     * Calls stopTimer first so that the *_to_back snapshot holds the remaining time before it is
     * put into the result.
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
     * Saves the counters and stops both timers indirectly: 0:00 makes the countdown task cancel on
     * its next tick, progress 105 makes the progress task cancel, and flag 0 stops the menu
     * updates.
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


    //Timer for txn Session timeout

    public void doTimerTask() {
        // The countdown task runs every second from a Timer thread but does all its work inside
        // handler.post, so the counters and the menu are changed on the main thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Reached at the start of a tick when the time is already 0:00, for
                        // example after stopTimer; the timer is cancelled, but the rest of this
                        // tick still runs.
                        if (minutes == 0 && seconds == 0) {
                            if (create_options_menu_flag == 1) {
                                pwe_net_bank_menu.findItem(R.id.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            timerSession.cancel();
                        }

                        // The countdown only moves while the shared session-start flag is 1;
                        // showSessionTimeOut sets it to 0.
                        if (StaticDataModel.txnSessionStartFlag == 1) {
                            // Borrows a minute before the second is taken off: mm:00 becomes (mm-1):60,
                            // which the decrement below shows as (mm-1):59.
                            if (seconds == 0 && minutes > 0) {
                                seconds = 60;
                                minutes -= 1;
                                count++;
                            }
                            // In the last minute the seconds are taken down here; for example 1:00
                            // becomes 0:60 above and then 0:59, and 0:05 becomes 0:04.
                            if (minutes == 0 && StaticDataModel.txnSessionStartFlag == 1) {
                                seconds -= 1;
                            }

                            // With minutes still above 0 the second comes off here instead, so
                            // 2:00 → 1:60 → 1:59 and 1:30 → 1:29; only one of the two decrements
                            // applies per tick.
                            if (seconds > 0 && minutes > 0) {
                                seconds -= 1;
                            }

                            // Reaching 0:00 runs the timeout path once (if updates are still on)
                            // and cancels the timer, so no further tick runs.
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
        // First run at once, then every 1000 ms; the menu shows the new value right after the task
        // is scheduled.
        timerSession.scheduleAtFixedRate(mTimerTask, 0, 1000);


        // The progress task moves the bar one step per interval, from the seeded value up to 99.
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                progresshandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 105 is the value stopTimer writes, so the progress task stops itself
                        // once the countdown is stopped.
                        if (progress == 105) {
                            progressTimer.cancel();
                        }

                        // The value shown is set before the increment, so the bar tops out at 99
                        // while progress itself rests at 100 and the task keeps running without
                        // change.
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
     * On timeout it marks the session as expired in the shared timeout handler before calling
     * showSessionTimeOut, so an activity in the background finds the flag in onResume.
     */
    private void updateRemainingTime(boolean is_timeout) {
        if (create_options_menu_flag == 1) {
            timerMenuItem = pwe_net_bank_menu.findItem(R.id.menu_txn_session_time);
        }

        if (is_timeout) {
            if (create_options_menu_flag == 1) {
                timerMenuItem.setTitle("Session Expired !");
            }
            TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(PWENetBankingActivity.this);
            txnTimeoutHandler.setIsTxnSessionExpire(true);
            showSessionTimeOut();
        } else {
            // Pads each part to two digits, so 4 minutes 7 seconds shows as " 04:07 ".
            String _minutes = Integer.toString(minutes);
            String _seconds = Integer.toString(seconds);
            if (_minutes.length() == 1) {
                _minutes = "0" + _minutes;
            }
            if (_seconds.length() == 1) {
                _seconds = "0" + _seconds;
            }
            if (create_options_menu_flag == 1) {
                timerMenuItem.setTitle(" " + _minutes + ":" + _seconds + " ");
            }
        }

    }


    /**
     * Fills the amount, fee and discount views; with a coupon applied it reads the discounted
     * figures from PayAmountHelper, and otherwise the plain amount and convenience fee for net
     * banking.
     */
    private void setBasicInfo() {

        float initial_amount = 0;
        float discount = 0;
        float payable_amount_after_discount = 0;
        float updated_amount_after_discount = 0;
        float updated_fee_after_discount = 0;
        float convenience_fee = 0;

        String applied_coupon = "";
        String amount_payable_label = "";


        //Check if discount codes are available and get discount details

        String applied_discount_type = " (" + payinfoHandler.getAppliedDiscountType() + ")";


        // With discounts off, every discount row and the divider are hidden and only the plain
        // amount and fee are shown.
        if (is_discount_enabled) {
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            tvAvailableCodesCount.setText(discount_list.size() + " discount code available");

            // With a coupon applied, the apply row is swapped for the applied-code row and the
            // discounted amount and fee rows are shown.
            if (payinfoHandler.getIsDiscountCouponApplied()) {
                linearAppliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearConvFeeWithDiscountHolder.setVisibility(View.VISIBLE);
                linearDiscountedAmountHolder.setVisibility(View.VISIBLE);
                linearApplyDiscountCodeHolder.setVisibility(View.GONE);
                amount_payable_label = "Transaction Amount";

                initial_amount = pamtHelper.getInitialPaymentAmount();
                applied_coupon = payinfoHandler.getAppliedDiscountCouponCode() + " Applied";

                // These figures are asked for under the "netbankingview" discount mode, while the
                // non-discount path uses the "netbanking" mode for its amounts.
                discount = pamtHelper.getDiscountAmount(mode_selected_for_discount);
                payable_amount_after_discount = pamtHelper.getDiscountedAmountPayable(mode_selected_for_discount);
                updated_amount_after_discount = pamtHelper.getDiscountedPaymentAmount(mode_selected_for_discount);
                updated_fee_after_discount = pamtHelper.getDiscountedConvenienceFee(mode_selected_for_discount);

            } else {
                amount_payable_label = "Payable Amount";

                linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
                linearConvFeeWithDiscountHolder.setVisibility(View.GONE);
                linearDiscountedAmountHolder.setVisibility(View.GONE);
                linearApplyDiscountCodeHolder.setVisibility(View.VISIBLE);
                //2 Initial_amount
                initial_amount = pamtHelper.getPaymentAmount(mode_selected);
                //3 Final amount for payment
                updated_amount_after_discount = pamtHelper.getPaymentAmount(mode_selected);
                //4 Transaction Fee
                convenience_fee = pamtHelper.getConvenienceFee(mode_selected);

            }

        } else {

            //disable apply option
            linearApplyDiscountCodeHolder.setVisibility(View.GONE);

            linearAppliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            viewDiscountDivider.setVisibility(View.GONE);
            amount_payable_label = "Payable Amount";

            //2 Initial_amount
            initial_amount = pamtHelper.getPaymentAmount(mode_selected);
            //3 Final amount for payment
            updated_amount_after_discount = pamtHelper.getPaymentAmount(mode_selected);
            //4 Transaction Fee
            convenience_fee = pamtHelper.getConvenienceFee(mode_selected);

        }


        // Floats are joined as text in Float.toString form, so an amount of 250 shows as "250.0"
        // after the rupees string.
        tv_initial_amount_to_pay.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + initial_amount);

        // The fee line shows only for a non-zero fee; in the applied-coupon branch convenience_fee
        // stays 0, so this line is hidden there.
        if (convenience_fee == 0) {
            tv_conv_fee_header.setVisibility(View.GONE);
        } else {
            tv_conv_fee_header.setVisibility(View.VISIBLE);
            tv_conv_fee_header.setText(getApplicationContext().getString(R.string.rupees) + " " + convenience_fee + " " + "( Convenience fee )");

        }

        tvAppliedDiscountCode.setText(applied_coupon);
        tvAppliedDiscountType.setText(applied_discount_type);
        tvDiscountAmount.setText("- " + getApplicationContext().getString(R.string.rupees) + " " + discount);

        // A zero discounted fee hides both the fee text and its row, even though the
        // applied-coupon branch made the row visible earlier.
        if (updated_fee_after_discount == 0) {
            tvConvFeeWithDiscount.setVisibility(View.GONE);
            linearConvFeeWithDiscountHolder.setVisibility(View.GONE);


        } else {
            tvConvFeeWithDiscount.setVisibility(View.VISIBLE);

            tvConvFeeWithDiscount.setText("+ " + getApplicationContext().getString(R.string.rupees) + " " + updated_fee_after_discount);

        }
        tvDiscountedAmount.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + payable_amount_after_discount);

        // The total uses the discounted payment amount when a coupon is applied and the plain
        // payment amount otherwise.
        tv_total_amount_payable.setText(" " + getApplicationContext().getString(R.string.rupees) + " " + updated_amount_after_discount);

        tvAmtPayablelabel.setText(amount_payable_label);

    }

    //Net Bank Groups
    private ArrayList<NetBankingGroupModel> SetNetBankGroups() {
        // Splits the stored bank JSON into the two named groups, in this order; the group names
        // must match the "Popular Bank" check in initViews.
        String[] bankGroups = new String[]{"Popular Bank", "Other Bank"};
        PWEBankCodeHandler bankCodeHandler = new PWEBankCodeHandler(PWENetBankingActivity.this);

        String bankCodes = bankCodeHandler.getBankCodeString();

        ArrayList<NetBankingGroupModel> list = new ArrayList<>();
        ArrayList<NetBankingChild> ch_list;

        try {
            // Any JSON error, such as an entry missing a key, is caught below, so the method
            // returns the groups finished so far, which is none for an error during parsing.
            JSONArray jsonArray = new JSONArray(bankCodes);

            ArrayList<String> major_b_l = new ArrayList<>();
            ArrayList<String> other_b_l = new ArrayList<>();

            ArrayList<String> major_b_ids = new ArrayList<>();
            ArrayList<String> other_b_ids = new ArrayList<>();

            ArrayList<String> major_b_images = new ArrayList<>();
            ArrayList<String> other_b_images = new ArrayList<>();

            // Counts the major banks: the exclusive end index of the "Popular Bank" group.
            int major_length = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonObject = jsonArray.getJSONObject(i);
                // Only entries whose category is "Net Banking" are kept; an eb_category of "major"
                // makes a popular bank, and any other value an other bank.
                if (jsonObject.getString("category").equals("Net Banking")) {

                    if (jsonObject.getString("eb_category").equals("major")) {

                        major_b_l.add(jsonObject.getString("bank_name"));
                        major_b_images.add(jsonObject.getString("image"));
                        major_b_ids.add(jsonObject.getString("bank_id"));
                        major_length++;

                    } else {
                        other_b_l.add(jsonObject.getString("bank_name"));
                        other_b_images.add(jsonObject.getString("image"));
                        other_b_ids.add(jsonObject.getString("bank_id"));
                    }
                }
            }
            // The other banks are appended after the majors in all three parallel lists, so index
            // i names, ids and images the same bank throughout; e.g. 3 majors and 2 others give 5
            // entries with majors at 0-2.
            major_b_l.addAll(other_b_l);
            major_b_ids.addAll(other_b_ids);
            major_b_images.addAll(other_b_images);
            int start_position = 0;
            for (String group : bankGroups) {
                NetBankingGroupModel gru = new NetBankingGroupModel();
                gru.setName(group);

                ch_list = new ArrayList<NetBankingChild>();
                // The first pass reads 0 up to the major count; the next pass, with the bounds
                // moved below, reads the rest, so with 3 majors and 2 others the groups get
                // indexes 0-2 and 3-4.
                for (int i = start_position; i < major_length; i++) {
                    NetBankingChild netBankingChild = new NetBankingChild();
                    netBankingChild.setName(major_b_l.get(i));
                    netBankingChild.setBankId(major_b_ids.get(i));
                    netBankingChild.setImage_Path(major_b_images.get(i));
                    ch_list.add(netBankingChild);
                }
                gru.setItems(ch_list);
                list.add(gru);
                // The second group ("Other Bank") starts where the first one stopped and runs to
                // the end of the merged list.
                start_position = major_length;
                major_length = major_b_l.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Hands the chosen bank and the remaining session state to the payment screen; the card fields
     * are passed as they stand, null unless set elsewhere.
     */
    private void sendNetBankPaymentRequest(String access_key, String paymentoption, String bankname, String card_num, String name_on_card, String cardType, String exp_date, ArrayList<String> selected_coupon, String otherbankname, String cvv, String userAgent, String device, int ismobile) {

        Intent intent = new Intent(PWENetBankingActivity.this, PWEProcessPaymentActivity.class);

        // Passing the remaining time and progress lets the payment screen continue the same
        // countdown and send it back if it returns here.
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


        //for saved card cases only
        intent.putExtra("flag_save_card", "");
        intent.putExtra("saved_card_cvv", "");
        intent.putExtra("card_id", "");

        //finalList for discount codes
        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIdList);


        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) { // If the request code matches the code used in sendNetBankPaymentRequest
            try {
                // The old timers are cancelled at once. Without this,
                // restarting would leave two countdowns running on the shared counters.
                stopTimer();
                timerSession.cancel();
                progressTimer.cancel();
                handler.removeCallbacksAndMessages(null);
                progresshandler.removeCallbacksAndMessages(null);
                // Only "invalid_input_data" keeps the user on this screen; any other result ends
                // this activity with the same code and data.
                if (data.getStringExtra("result").equals("invalid_input_data")) {
                    do_continue_same_trxn = 1;

                    minutes = data.getIntExtra("rem_minutes", 0);
                    seconds = data.getIntExtra("rem_seconds", 0);
                    progress = data.getIntExtra("rem_progress", 0);


                    //continue timer
                    //timer will start with stored time
                    if (minutes <= 0 && seconds <= 0) {
                        // With no time left it goes straight to the timeout path instead of
                        // restarting the timers.
                        updateRemainingTime(true);
                    } else {
                        remaining_time_update_flag = 1;
                        // New Timer objects are required here because both old ones were cancelled
                        // above.
                        timerSession = new Timer();
                        progressTimer = new Timer();
                        doTimerTask();
                    }


                } else {


                    // Passes the payment screen's result through unchanged to whatever started
                    // this activity.
                    setResult(resultCode, data);
                    finish();
                }

            } catch (Exception e) {


            }

        }

    }


    /**
     * Ends the activity as RESULT_CANCELED with result "txn_session_timeout" and a JSON error in
     * payment_response.
     */
    public void setTimoutResult() {
        stopTimer();
        JSONObject obj = new JSONObject();
        try {
            obj.put("error", "Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("result", "txn_session_timeout");
        intent.putExtra("payment_response", obj.toString());
        setResult(RESULT_CANCELED, intent);
        finish();
    }


    @Override
    protected void onStart() {
        // Records this instance as the current top of the payment flow in shared static state,
        // where code holding StaticDataModel can reach it.
        StaticDataModel.PAY_ACTIVITY_STACK_TOP = 3;
        StaticDataModel.topActivityNB = this;
        super.onStart();
    }

    @Override
    protected void onResume() {


        // Re-arms the payment-request guard each time the screen comes back, for example after
        // returning from the payment screen.
        open_payment_option = true;
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(PWENetBankingActivity.this);
        txnTimeoutHandler.setIsMinimize(false);

        // Picks up an expiry that happened while the activity was minimised, since
        // showSessionTimeOut does not finish the activity in that case.
        boolean is_session_expired = txnTimeoutHandler.IsTxnSessionExpire();
        if (is_session_expired) {
            setTimoutResult();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Marks the app as minimised so that a timeout during this time only sets the expiry flag,
        // which is handled in onResume.
        TxnTimeoutHandler t = new TxnTimeoutHandler(PWENetBankingActivity.this);
        t.setIsMinimize(true);
        super.onPause();
    }


    /**
     * Shown on the root layout when a bank is picked without a connection; the callback does
     * nothing on show or dismiss.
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

    @Override
    public void onClick(View v) {
        // Each branch checks its own view id; the cancel button either opens the reason screen or,
        // when no reason is required, goes straight to the confirm dialog.
        if (v.getId() == R.id.button_cancel_txn_pwe_net_banking) {

            //Validation for Cancellation reason

            if (cancel_rsn_en_flag == 1) {
                doContinueTransaction(false);
            } else {
                //directly cancel
                showUserCancelDialog();
            }

        }
        if (v.getId() == R.id.btn_continue_txn) {

            // Continue only matters when the reason screen can be shown; it brings the bank picker
            // back.
            if (cancel_rsn_en_flag == 1) {
                doContinueTransaction(true);
            }


        }
        if (v.getId() == R.id.btn_abort_txn) {

            showUserCancelDialog();

        }

        // Tapping the arrow, the applied code or the apply row all open the coupon sheet, but only
        // when the discount list is non-empty.
        if (v.getId() == R.id.image_apply_discount_forward || v.getId() == R.id.text_applied_discount_code_n || v.getId() == R.id.linear_apply_discount_holder_n) {

            JSONObject validation_obj = validateCardNumber();
            try {

                if (validation_obj.getBoolean("status")) {
                    discountCodeHelper.openBottomSheetApplyCoupon(this);
                } else {

                    discountCodeHelper.showPweToast(validation_obj.getString("error_message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (v.getId() == R.id.btn_reset_applied_discount_code_n) {

            // Clears the applied coupon and redraws the amounts, so the plain payable amount shows
            // again.
            pamtHelper.resetAppliedCouponFlag(false, "", "", "");
            setBasicInfo();
            //Reset applied coupon by- tapping cross on coupon

        }
    }

    /**
     * Returns {"status": true, "error_message": ""} when the discount list has at least one code,
     * and status false with an error message when it is empty.
     */
    public JSONObject validateCardNumber() {
        JSONObject obj = new JSONObject();

        String error = "";
        boolean isSuccess = true;
        if (discount_list.size() < 1) {
            isSuccess = false;
            error = "Discount codes are not available for this payment mode";
        }
        try {
            obj.put("status", isSuccess);
            obj.put("error_message", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }


    private void showUserCancelDialog() {
        AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this, 5);
        dialogAlert.setCancelable(false);
        dialogAlert.setMessage("Do you really want to cancel the transaction ?");
        dialogAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes even when validation fails; the user sees the field error or
                // toast and has to press cancel again.
                if (validateCancellation()) {
                    status_cancel = 1;
                    //Send post request to cancel Transaction

                    sendUserCancelRequest();

                }


                dialog.dismiss();
            }
        });

        dialogAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogAlert.show();
    }

    /**
     * Posts the cancel request with the merchant access key, status_cancel and the reason; the
     * callbacks run on RetroAPI.MAIN_THREAD, so they can touch views and dialogs directly.
     */
    private void sendUserCancelRequest() {

        access_key = payinfoHandler.getMerchantAccessKey();

        progressDialog.show();
        // ToStringConverterFactory makes the response body arrive as a raw String, which
        // handleUserCancelResponse parses as JSON.
        retrofit2.Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EndPointUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .callbackExecutor(RetroAPI.MAIN_THREAD)
                .build();


        RetroAPI retroAPI = retrofit.create(RetroAPI.class);
        Call<String> call = retroAPI.userCancelRequest(access_key, status_cancel, cancellation_reason);

        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                //dismiss dialog

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {

                    // A missing body makes toString throw, which lands in the catch and shows
                    // "Please try again" without ending the activity.
                    String message = response.body().toString();

                    handleUserCancelResponse(message);

                } catch (Exception e) {


                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                // Only network-level failures reach this callback; the first two lead to
                // retryCancelRequest, and any later one does nothing more.
                retry_cancel_count++;
                if (retry_cancel_count <= 2) {

                    retryCancelRequest();

                }
            }
        });
    }

    /**
     * Finishes with result "user_cancelled" and the server's final_response string, or null when
     * the body is not JSON or lacks that key.
     */
    private void handleUserCancelResponse(String message) {

        String response;
        // Stopping first freezes the countdown so that it cannot reach the timeout path while the
        // activity is finishing.
        stopTimer();

        try {
            JSONObject jsonObject = new JSONObject(message);
            response = jsonObject.getString("final_response");


        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        Intent intent = new Intent();
        intent.putExtra("result", "user_cancelled");
        intent.putExtra("payment_response", response);
        setResult(RESULT_CANCELED, intent);
        finish();


    }

    /**
     * After the first failure it offers to resend; after the second it resets the count and offers
     * only to end the transaction.
     */
    private void retryCancelRequest() {

        if (retry_cancel_count == 1) {
            AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this);
            dialogAlert.setCancelable(false);
            dialogAlert.setMessage("Please retry ");
            dialogAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The retry checks the reason again, since the user may have changed it, and
                    // reuses the status_cancel value set before.
                    if (validateCancellation()) {
                        //Send post request to cancel Transaction
                        sendUserCancelRequest();
                    }

                    dialog.dismiss();
                }
            });

            dialogAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogAlert.show();
        }

        if (retry_cancel_count == 2) {
            retry_cancel_count = 0;
            AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this);
            dialogAlert.setCancelable(false);
            dialogAlert.setTitle("Failed");
            dialogAlert.setMessage("Please check your internet connection !");
            dialogAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // User clicked the OK
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("error", "This transaction is dropped because weak internet connection.");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Ends the activity as a user cancellation with a connection-error message
                    // even though the server never confirmed the cancel.
                    Intent intent = new Intent();
                    intent.putExtra("result", "user_cancelled");
                    intent.putExtra("payment_response", obj.toString());
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    dialog.dismiss();

                }
            });
            dialogAlert.show();

        }

    }

    /**
     * A true argument turns the shared countdown on (flag 1) and false turns it off (flag 0); the
     * countdown task checks this flag on every tick.
     */
    public void updateSessionStartFlag(boolean is_activity_pause) {
        if (is_activity_pause) {
            StaticDataModel.txnSessionStartFlag = 1;
        } else {
            StaticDataModel.txnSessionStartFlag = 0;
        }
    }

    /**
     * Finishes at once only while the app is in the foreground; when minimised the expiry flag set
     * in updateRemainingTime is handled by onResume.
     */
    public void showSessionTimeOut() {
        TxnTimeoutHandler txnTimeoutHandler = new TxnTimeoutHandler(PWENetBankingActivity.this);

        if (!txnTimeoutHandler.IsMinimize()) {
            updateSessionStartFlag(false);
            setTimoutResult();
        }
    }


    @Override
    protected void onDestroy() {

        // Cancelling the timers and clearing both handlers stops any queued tick from touching
        // views after the activity is gone.
        timerSession.cancel();
        progressTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        progresshandler.removeCallbacksAndMessages(null);

        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Inside the try because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered, and that must not stop super.onDestroy.
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }


    /**
     * Runs the no-internet animation on the label once at creation; the label's visibility itself
     * is set by the broadcast receiver.
     */
    private void NoInternetAnimation() {
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.no_internet);
        slide.reset();
        tv_internet_label.clearAnimation();
        tv_internet_label.startAnimation(slide);
    }


}
