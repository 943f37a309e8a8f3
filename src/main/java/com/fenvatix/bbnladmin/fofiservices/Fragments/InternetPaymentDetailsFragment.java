/*
 * Shows an internet subscriber's plan payment details, lets the user pick a billing period and
 * answer a usage question, then launches the payment kit's PWECouponsActivity checkout.
 * onCreateView reads the arguments and preferences, and when the stored service key is "internet"
 * it requests payment info with identifier 5031. requestFinished fills the plan-rate list and the
 * month spinner. If the server's merchant transaction id is already a key in the persisted
 * "tid_in_hashmap" map, it sends a kill request (5026) and fetches again. A spinner selection
 * copies that row's amounts, taxes and split JSON into fields that onClick uses to build the
 * SHA-512 hash and the checkout intent. onActivityResult turns the gateway response into an order
 * model and either shows PaymentStatusFragment or fetches the payment info again.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.InternetPaymentInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.InternetPlanRateDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.KillTransactionIdRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.TransactionIdDetails;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network requests report back through requestFinished and requestFailed, told apart by 5031
 * (payment info) and 5026 (kill transaction id). The radio group and the pay button also call back
 * into this fragment. The fields below are shared mutable state written by one callback and read
 * by a later one.
 */
public class InternetPaymentDetailsFragment extends Fragment implements ServerManager.ServerResponseHandler,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private String TAG = "InternetPaymentFragment";
    private View rootView;
    /**
     * Set to "serviceapp" in onCreateView; sent as udf3 in the hash and intent and as the
     * ordered-by type of the order.
     */
    private String appType;
    private String serviceId;
    private String operatorId;
    /**
     * Read from preferences; every fetch is gated on it being "internet", and it is sent as
     * productinfo in the hash and intent.
     */
    private String serviceKey;
    private String userId, userName;
    private String serviceUserName, app_userName, app_user_mobile,
            service_user_email, service_user_mobile, app_user_mailid;
    private String cableType;
    /**
     * planId and priceId come only from the fragment arguments and end up inside the base64 udf5
     * JSON.
     */
    private String planId;
    private String priceId;
    private String serviceIcon;

    private TextView customerName_tv, paymentexpiryDate_tv, planName_tv, planRate_tv, cgst_tv, totalAmount_tv,
            nextExpiryDate_tv, subTotal_tv, sgst_tv, balance_tv, payment_pending_info_lable_tv, userIdValue;
    private ImageView service_icon_iv;
    private LinearLayout radioGroupSpin_ll;
    private RadioGroup radioGroupUsage_rg;
    private Spinner monthSpinner;
    private Button pay_internet_btn;

    private ArrayList<String> monthOptions;
    /**
     * Month count of the selected plan row; sent as udf1, as cblextenperiod inside udf5 and as
     * numberOfMonths in the order.
     */
    private String numberOfMonths;
    /**
     * Starts empty and becomes "yes" or "no" once a radio button is checked; onClick refuses to
     * pay while it is still empty.
     */
    private String isUsageCompleted = "";
    private String rupeeSymbol;
    private String subtotal_val, planAmt_val, planRate_val, nextExp_val, sgst_value, cgst_value;
    /**
     * Merchant transaction id from the 5031 response; used as txnid, as the key in the persisted
     * map and as the id to kill.
     */
    private String transactionId_fromDB;

    /**
     * Filled in the same loop and order as monthOptions, so a spinner position indexes the
     * matching rate row here.
     */
    private ArrayList<InternetPlanRateDetails> internetPlanDetailsList;
    /**
     * The key is sent as an intent extra and appears at both ends of the hash string; udf5_val
     * holds the base64 JSON; requestValues_Json stores the checkout extras as the order's
     * payrequest.
     */
    private String EASE_BUZZ_KEY = "YOUR_MELLALIX_KEY", udf5_val, requestValues_Json;
    /**
     * Passed to checkout as the pay_mode extra.
     */
    private static final String EASE_BUZZ_PAYMENT_MODE = "production";
    /**
     * Used only inside the hash string, just before the trailing key; it is never put in the
     * intent.
     */
    private static final String EASE_BUZZ_SALT = "YOUR_MELLALIX_SALT";
    private String PRUDUCT_INFO_VALUE = "multi";

    private String splitJsonFromDB;
    /**
     * Stays null until a spinner row is selected; while null, the pay button only logs.
     */
    private String paymentAmountFromDB;
    /**
     * Maps a transaction id to the details recorded when checkout was launched with it. It is
     * loaded from preferences in the 5031 handler and written back by addToList.
     */
    HashMap<String, ArrayList<TransactionIdDetails>> items;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated first because init() finds every view through rootView.
        rootView = inflater.inflate(R.layout.internet_payment_details, container, false);

        getActivity().setTitle("Payment Info");
        // Must run before any of the TextViews below are touched, or they would still be null.
        init();
        rupeeSymbol = getResources().getString(R.string.Rs);

        // Without arguments, these ids stay null and flow into the request, the labels and the
        // order as null.
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
            userName = getArguments().getString("username");
            planId = getArguments().getString("planid");
            priceId = getArguments().getString("price");
            // Defaults to "", in which case Glide is given just the API base URL.
            serviceIcon = getArguments().getString("service_icon", "");
        }

        serviceKey = GenericSharedPrefsUtil.getPreference(getActivity(), "serviceKey", "");
        customerName_tv.setText(userId);
        userIdValue.setText(userId);
        // The icon value is a path relative to the API base URL, so the two are concatenated.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(service_icon_iv);
        appType = "serviceapp";
        operatorId = GenericSharedPrefsUtil.getPreference(getActivity(), "operatior_id", "");
        radioGroupUsage_rg.setOnCheckedChangeListener(this);
        // Only the "internet" key triggers the fetch. For any other key the screen stays unfilled
        // and the pay button never gets an amount.
        if (serviceKey.equals("internet"))
            getInternetPayment(userId, operatorId, appType);
        pay_internet_btn.setOnClickListener(this);
        return rootView;
    }

    private void getInternetPayment(String userId, String operatorId, String appType) {
        // The identifier 5031 routes the response to the first branch of requestFinished.
        new ServerManager(AppInit.getContext(), this).getInternetPaymentInfo(userId, operatorId, appType, 5031);
    }

    private void init() {
        customerName_tv = (TextView) rootView.findViewById(R.id.payment_details_customer_name);
        paymentexpiryDate_tv = (TextView) rootView.findViewById(R.id.payment_details_expiry);
        planName_tv = (TextView) rootView.findViewById(R.id.payment_details_paln_name);
        planRate_tv = (TextView) rootView.findViewById(R.id.payment_details_plan_rate);
        cgst_tv = (TextView) rootView.findViewById(R.id.payment_details_cgst);
        totalAmount_tv = (TextView) rootView.findViewById(R.id.payment_details_total_amount);
        nextExpiryDate_tv = (TextView) rootView.findViewById(R.id.payment_next_expiry);
        subTotal_tv = (TextView) rootView.findViewById(R.id.payment_subtotal);
        sgst_tv = (TextView) rootView.findViewById(R.id.payment_sgst_tax);
        balance_tv = (TextView) rootView.findViewById(R.id.payment_balance_tax);
        radioGroupSpin_ll = (LinearLayout) rootView.findViewById(R.id.paymet_checker);
        radioGroupUsage_rg = (RadioGroup) rootView.findViewById(R.id.usage_radiochecker);
        monthSpinner = (Spinner) rootView.findViewById(R.id.monthSpinner);
        payment_pending_info_lable_tv = (TextView) rootView.findViewById(R.id.payment_pending_info_lable);
        pay_internet_btn = (Button) rootView.findViewById(R.id.internet_bill_pay);

        TextView et1 = (TextView) rootView.findViewById(R.id.cust_name);
        LinearLayout et2 = (LinearLayout) rootView.findViewById(R.id.cas_num_ll);
        TextView et3 = (TextView) rootView.findViewById(R.id.cas_num);
        userIdValue = (TextView) rootView.findViewById(R.id.id_value);
        service_icon_iv = (ImageView) rootView.findViewById(R.id.serviceImg);
        // User profile values are read once per view creation. The email and mobile pairs feed the
        // fallback choice in onClick.
        serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");
        service_user_mobile = GenericSharedPrefsUtil.getPreference(getActivity(), "user_mobile", "");
        service_user_email = GenericSharedPrefsUtil.getPreference(getActivity(), "user_email", "");
        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        app_user_mailid = GenericSharedPrefsUtil.getPreference(getActivity(), Constants.PREFS_APP_USER_EMIAL, "");
        app_user_mobile = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile", "");
        serviceId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_id", "");
        cableType = GenericSharedPrefsUtil.getPreference(getActivity(), "is_indigital", "");

        et1.setText(serviceUserName);
        // Labels the id row; the value itself is set to userId in onCreateView.
        et3.setText("User Id");
    }

    @Override
    public void requestFinished(Object result, int statusCode, int requestIdentifier) {
        // Payment-info response: fills the labels, the rate rows and the spinner, then checks the
        // transaction id against the persisted map.
        if (requestIdentifier == 5031) {
            InternetPaymentInfoModel internetPaymentInfoModel = (InternetPaymentInfoModel) result;
            // Error code "0" means success; any other value only shows a toast and leaves the
            // screen unfilled.
            if (internetPaymentInfoModel.getError().equals("0")) {
                String planName = internetPaymentInfoModel.getResult().getPlanname();
                internetPaymentInfoModel.getResult().getPlanrate();
                String balance = internetPaymentInfoModel.getResult().getPrevbalance();
                String expiryDate = internetPaymentInfoModel.getResult().getCurrent_expiry();
                String istransactionpending = internetPaymentInfoModel.getResult().getIspending();

                // The pending label is visible only for exactly "yes"; "no" or any other value
                // hides it.
                if (istransactionpending.equals("yes")) {
                    payment_pending_info_lable_tv.setVisibility(View.VISIBLE);
                } else if (istransactionpending.equals("no")) {
                    payment_pending_info_lable_tv.setVisibility(View.GONE);
                } else {
                    payment_pending_info_lable_tv.setVisibility(View.GONE);
                }
                transactionId_fromDB = internetPaymentInfoModel.getResult().getMerchanttxnid();

                planName_tv.setText(planName);
                balance_tv.setText(rupeeSymbol + balance);

                if (expiryDate != null) {
                    // Keeps the first 10 characters, so a value shaped like "YYYY-MM-DD hh:mm:ss"
                    // shows as "YYYY-MM-DD". The value must be at least that long.
                    String exp_val = expiryDate.substring(0, 10);
                    paymentexpiryDate_tv.setText(exp_val);
                }

                // With an empty rate list, the spinner is not repopulated and the earlier list and
                // month options stay as they were.
                if (internetPaymentInfoModel.getResult().getPlanrates_android().size() > 0) {
                    internetPlanDetailsList = new ArrayList<>();
                    monthOptions = new ArrayList<>();
                    for (int i = 0; i < internetPaymentInfoModel.getResult().getPlanrates_android().size(); i++) {
                        InternetPlanRateDetails irpd = new InternetPlanRateDetails();

                        //getting data from json with help of getters and setters
                        InternetPlanRateDetails rateDetails = (InternetPlanRateDetails) internetPaymentInfoModel.getResult().getPlanrates_android().get(i);

                        //putting that data into planrate details model class while setting with respective setters
                        irpd.setPlanamt(rateDetails.getPlanamt());
                        irpd.setPlanrate(rateDetails.getPlanrate());
                        irpd.setSubtotal(rateDetails.getSubtotal());
                        irpd.setValidity(rateDetails.getValidity());
                        irpd.setTaxdetails(rateDetails.getTaxdetails());
                        irpd.setTitle(rateDetails.getTitle());
                        irpd.setMonth(rateDetails.getMonth());
                        irpd.setTotal(rateDetails.getTotal());
                        irpd.setSplit(rateDetails.getSplit());

                        // Added together with its title so that spinner position i and list index
                        // i refer to the same plan row.
                        internetPlanDetailsList.add(irpd);
                        monthOptions.add(rateDetails.getTitle());
                    }
                    populateSpinner(monthOptions);
                }


                // Transaction ids saved by addToList when earlier checkouts were launched.
                items = GenericSharedPrefsUtil.getHashMap_tid("tid_in_hashmap", getActivity());
                if (items != null) {
                    if (items.size() > 0) {
                        for (String key : items.keySet()) {
                            // A match means the server handed back an id already used for a
                            // checkout, so it is killed and the info requested again. This fetch
                            // does not wait for the kill result; the 5026 handler fetches once
                            // more on success.
                            if (transactionId_fromDB.equals(key)) {

                                killTID();
                                if (serviceKey.equals("internet"))
                                    getInternetPayment(userId, operatorId, appType);
                            }
                        }
                    }
                } else {
                    // Gives addToList a map to write into when nothing was persisted yet.
                    items = new HashMap<>();
                }

            } else {
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }

        } else if (requestIdentifier == 5026) {
            // Closes the dialog opened in killTransactionId, then closes it again if it is still
            // showing.
            Common.dismissDialog(getActivity());
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            GenResponseModel killTransactionIdResult = (GenResponseModel) result;
            int err_code = killTransactionIdResult.getStatus().getErr_code();
            killTransactionIdResult.getStatus().getErr_msg();

            // On err_code 0, drops the killed id from the in-memory map and fetches again to get a
            // fresh transaction id. The persisted copy is only rewritten on the next addToList.
            if (err_code == 0) {
                // Removal goes through the iterator so the map can change while it is being
                // walked.
                Iterator<Map.Entry<String, ArrayList<TransactionIdDetails>>> iterator = items.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKey().equals(transactionId_fromDB)) {
                        iterator.remove();
                    }
                }

                if (serviceKey.equals("internet"))
                    getInternetPayment(userId, operatorId, appType);
            } else {
                Log.i(TAG, "REQUEST TAG KILL TRANSACTION ID FAILED");
            }
        }
    }

    @Override
    public void requestFailed(final String errorMsg, int statusCode) {
        // statusCode is compared with the request identifiers. The 5031 case does nothing; the
        // 5026 case closes the progress dialog opened for the kill request.
        if (statusCode == 5031) {

        } else if (statusCode == 5026) {
            Common.dismissDialog(getActivity());
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
        }
    }

    /**
     * Appends details under the transaction id, creating the list on first use and skipping
     * details the list already contains by equals, then persists the whole map. items must already
     * be set by the 5031 handler; the caller in onClick swallows any exception.
     */
    public synchronized void addToList(String key, TransactionIdDetails details) {
        ArrayList<TransactionIdDetails> list = items.get(key);
        if (list == null) {
            list = new ArrayList<>();
            list.add(details);
            items.put(key, list);
        } else {
            if (!list.contains(details))
                list.add(details);
        }
        GenericSharedPrefsUtil.saveHashMap_tid("tid_in_hashmap", items, getActivity());
    }


    /**
     * Binds the plan titles to the spinner, and on each selection copies that row's figures into
     * the fields onClick and onActivityResult use.
     */
    private void populateSpinner(ArrayList<String> listdata) {
        if (listdata.size() <= 1) {
            listdata.size();
        }
        ArrayAdapter packageCodeList = new ArrayAdapter(getActivity(), R.layout.id_spinner_layout, R.id.textView, listdata);
        monthSpinner.setAdapter(packageCodeList);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String.valueOf(monthSpinner.getSelectedItem());
                if (position == 0) {
                    monthSpinner.setSelection(0);
                }
                // Position indexes internetPlanDetailsList because both lists were built in the
                // same order.
                numberOfMonths = internetPlanDetailsList.get(position).getMonth();


                InternetPlanRateDetails irpd = internetPlanDetailsList.get(position);
                // Tax values sit under taxdetails, then subtaxes, then SGST or CGST, and are shown
                // with the rupee symbol prefixed.
                sgst_value = rupeeSymbol + irpd.getTaxdetails().getSubtaxes().getSGST().getValue();
                cgst_value = rupeeSymbol + irpd.getTaxdetails().getSubtaxes().getCGST().getValue();
                subtotal_val = irpd.getSubtotal();
                planAmt_val = irpd.getPlanamt();
                planRate_val = irpd.getPlanrate();
                nextExp_val = irpd.getValidity();
                // The row total becomes the payable amount. Once it is non-null, the pay button
                // proceeds past its first check.
                paymentAmountFromDB = irpd.getTotal();
                // Passed through unchanged to checkout as split_payments.
                splitJsonFromDB = irpd.getSplit();
                Log.i(TAG, "onItemSelected: splitJsonFromDB=="+splitJsonFromDB);
                sgst_tv.setText(sgst_value);
                cgst_tv.setText(cgst_value);
                planRate_tv.setText(planRate_val);
                subTotal_tv.setText(rupeeSymbol + subtotal_val);
                totalAmount_tv.setText(rupeeSymbol + paymentAmountFromDB);
                nextExpiryDate_tv.setText(nextExp_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Three checks guard the pay flow in order: a row was selected, the usage question was
        // answered, and the total is above 50.
        if (v.getId() == R.id.internet_bill_pay) {
            if(paymentAmountFromDB!=null){
                // isUsageCompleted is never null here because it starts as ""; a non-zero length
                // means a radio button was checked.
                if (isUsageCompleted.length() > 0 && isUsageCompleted != null) {
                    // The check is strictly greater: "50.00" shows the toast and "50.01" goes on.
                    float existsAmount = Float.parseFloat(paymentAmountFromDB);
                    if (existsAmount > 50) {
                        String finalEmailId = "";
                        // The service account email is preferred, with the app user's email as
                        // fallback; the phone number below is chosen the same way.
                        if (service_user_email != null && service_user_email.length() > 0) {
                            finalEmailId = service_user_email;
                        } else {
                            finalEmailId = app_user_mailid;
                        }
                        String finalPhNumber = "";
                        if (service_user_mobile != null && service_user_mobile.length() > 0) {
                            finalPhNumber = service_user_mobile;
                        } else {
                            finalPhNumber = app_user_mobile;
                        }
                        // The amount is rounded to two decimals and parsed back to a float. For
                        // example, "499.5" becomes "499.50" and then 499.5f, which appears as
                        // "499.5" both in the hash string and in the float amount extra.
                        DecimalFormat df = new DecimalFormat("0.00");
                        String formateDate = df.format(Float.parseFloat(paymentAmountFromDB));
                        float totalAmount = Float.parseFloat(formateDate);
                        // Replaces the preference value read in init with the "serviceUserName"
                        // argument; arguments must be present here, and the value is trimmed
                        // wherever it is sent.
                        serviceUserName = getArguments().getString("serviceUserName");

                        // Built here so the udf5 JSON carries the months of the row selected right
                        // now.
                        udf5_val = formUdf5JSON();

                        //createHashStringSequenced=>(key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5|udf6|udf7|udf8|udf9|udf10|salt|key)
                        String createHashStringSequenced = EASE_BUZZ_KEY + "|" + transactionId_fromDB + "|" + totalAmount + "|" + serviceKey + "|" + serviceUserName.trim() + "|" + finalEmailId + "|" + numberOfMonths + "|" + userId + "|" + appType + "|" + operatorId + "|" + udf5_val + "|" + "|" + "|" + "|" + "|" + "|" + EASE_BUZZ_SALT + "|" + EASE_BUZZ_KEY;
                        // The hash covers the pipe-joined fields, with udf6 to udf10 empty, then
                        // the salt and the key. Each value in that string must match the extra
                        // sent below exactly, including the float text of totalAmount and the
                        // trimmed first name.
                        String hashCodeFor_create_Hash_String_Sequenced = "";

                        try {
                            // If SHA-512 is unavailable, the hash extra is sent as "".
                            hashCodeFor_create_Hash_String_Sequenced = get_SHA_512_SecurePassword(createHashStringSequenced);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        // Records the transaction id before checkout starts. If the server later
                        // returns the same id, requestFinished kills it instead of reusing it.
                        TransactionIdDetails transactionIdDetails = new TransactionIdDetails();
                        transactionIdDetails.setUserid(userId);
                        transactionIdDetails.setUsername(userName);
                        transactionIdDetails.setServid(serviceId);
                        transactionIdDetails.setTransactionid(transactionId_fromDB);
                        transactionIdDetails.setOrderedbytype("serviceapp");
                        // Exceptions here, such as items still being null, are ignored so checkout
                        // still launches.
                        try {
                            addToList(transactionId_fromDB, transactionIdDetails);
                        }catch (Exception e){

                        }

                        Intent intent = new Intent(getActivity(), PWECouponsActivity.class);
                        intent.putExtra("txnid", transactionId_fromDB);
                        intent.putExtra("amount", totalAmount);
                        intent.putExtra("productinfo", serviceKey);
                        Log.i(TAG, "onClick: intent="+serviceUserName);
                        intent.putExtra("firstname", serviceUserName.trim());
                        intent.putExtra("email", finalEmailId);
                        intent.putExtra("phone", finalPhNumber);
                        intent.putExtra("key", EASE_BUZZ_KEY);
                        intent.putExtra("udf1", numberOfMonths);
                        intent.putExtra("udf2", userId);
                        intent.putExtra("udf3", appType);
                        intent.putExtra("udf4", operatorId);
                        intent.putExtra("udf5", udf5_val);
                        // The address fields are sent empty and the country is fixed.
                        intent.putExtra("address1", "");
                        intent.putExtra("address2", "");
                        intent.putExtra("city", "");
                        intent.putExtra("state", "");
                        intent.putExtra("country", "India");
                        intent.putExtra("zipcode", "");
                        intent.putExtra("hash", hashCodeFor_create_Hash_String_Sequenced);
                        intent.putExtra("unique_id", "");
                        intent.putExtra("pay_mode", EASE_BUZZ_PAYMENT_MODE);
                        intent.putExtra("split_payments", splitJsonFromDB);

                        // Request code 100; onActivityResult handles every result without checking
                        // the code.
                        startActivityForResult(intent, 100);
                        // Built from the same intent after launch and later stored as the order's
                        // payrequest.
                        requestValues_Json = makeJsonForNetBanking(intent);

                    } else {
                        Toast.makeText(getActivity(), "Amount should be greater than 50 rupees.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please tell us if data is over.", Toast.LENGTH_SHORT).show();
                }

            }else{
                Log.i(TAG, "AMOUNT FROM DB IS NULL");
            }

        }
    }

    /**
     * Builds the udf5 payload: a JSON object of the plan, price, month and service ids, empty
     * arrays, the login name and trialdays "0". It is base64-encoded with NO_WRAP so no line
     * breaks enter the pipe-joined hash. On JSONException it returns null, and that null is then
     * concatenated into the hash as text.
     */
    private String formUdf5JSON() {
        JSONObject postParam = new JSONObject();
        String udf5ValInBase64 = null;
        JSONArray channelid = new JSONArray();
        JSONArray packageid = new JSONArray();
        JSONArray lcochid = new JSONArray();
        JSONArray pkgcode = new JSONArray();
        try {
            postParam.put("fofiboxid", "");
            postParam.put("voipnumber", "");
            postParam.put("planid", planId);
            postParam.put("priceid", priceId);
            postParam.put("cblextenperiod", numberOfMonths);
            postParam.put("servid", serviceId);
            postParam.put("channelid", channelid);
            postParam.put("packageid", packageid);
            postParam.put("lcochid", lcochid);
            postParam.put("pkgcode", pkgcode);
            postParam.put("loginuname", app_userName);
            postParam.put("trialdays", "0");
            String finalString = postParam.toString();
            // getBytes() here uses the platform default charset, while the hash input below is
            // encoded as UTF-8.
            udf5ValInBase64 = Base64.encodeToString(finalString.getBytes(), Base64.NO_WRAP);
        } catch (JSONException e) {
            e.printStackTrace();
            udf5ValInBase64 = null;
        }
        return udf5ValInBase64;
    }

    /**
     * Returns the SHA-512 digest as lower-case hex, two characters per byte, so always 128
     * characters. The result is also printed to standard output.
     */
    public String get_SHA_512_SecurePassword(String passwordToHash) throws NoSuchAlgorithmException {
        String generatedPassword = null;
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        byte[] bytes = md.digest(passwordToHash.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // %02x pads each byte and treats it as unsigned: 0x0a gives "0a" and -1 gives "ff".
            sb.append(String.format("%02x", aByte));
        }
        generatedPassword = sb.toString();
        System.out.println(generatedPassword);
        return generatedPassword;
    }

    /**
     * Copies the checkout extras into a JSON string. udf5 is taken from the field rather than the
     * intent, a missing amount reads as 0, and any exception yields "".
     */
    public String makeJsonForNetBanking(Intent data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", data.getStringExtra("txnid"));
            jsonObject.put("amount", data.getFloatExtra("amount", 0));
            jsonObject.put("productinfo", data.getStringExtra("productinfo"));
            jsonObject.put("firstname", data.getStringExtra("firstname"));
            jsonObject.put("email", data.getStringExtra("email"));
            jsonObject.put("phone", data.getStringExtra("phone"));
            jsonObject.put("key", data.getStringExtra("key"));
            jsonObject.put("udf1", data.getStringExtra("udf1"));
            jsonObject.put("udf2", data.getStringExtra("udf2"));
            jsonObject.put("udf3", data.getStringExtra("udf3"));
            jsonObject.put("udf4", data.getStringExtra("udf4"));
            jsonObject.put("udf5", udf5_val);
            jsonObject.put("address1", data.getStringExtra("address1"));
            jsonObject.put("address2", data.getStringExtra("address2"));
            jsonObject.put("city", data.getStringExtra("city"));
            jsonObject.put("state", data.getStringExtra("state"));
            jsonObject.put("country", data.getStringExtra("country"));
            jsonObject.put("zipcode", data.getStringExtra("zipcode"));
            jsonObject.put("hash", data.getStringExtra("hash"));
            jsonObject.put("unique_id", data.getStringExtra("unique_id"));
            jsonObject.put("pay_mode", data.getStringExtra("pay_mode"));
            jsonObject.put("split_payments", data.getStringExtra("split_payments"));
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Clears the stored db_transaction_id, parses the gateway response and builds the order model.
     * Then it branches on the result string. data must be non-null because its extras are read
     * straight away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GenericSharedPrefsUtil.storePreference(getActivity(), "db_transaction_id", "");
        String result = data.getStringExtra("result");
        String payment_response = data.getStringExtra("payment_response");
        JSONObject jobj = null;
        String easepayid = "", bank_ref_num = "", bankName = "", paymentMode = "", gatewayCharges = "";
        String amountWithoutGST = "";
        // If parsing fails, the gateway fields keep the "" defaults set above, and the order is
        // still built with them.
        try {
            jobj = new JSONObject(payment_response);
            amountWithoutGST = jobj.getString("amount");
            easepayid = jobj.getString("easepayid");
            bank_ref_num = jobj.getString("bank_ref_num");
            bankName = jobj.getString("issuing_bank");
            jobj.getString("payment_source");
            paymentMode = jobj.getString("mode");
            Float cashPaidWithGST = Float.parseFloat(jobj.getString("net_amount_debit"));
            Float amountWithoutGSTFl = Float.parseFloat(amountWithoutGST);
            // Gateway charges are the debited amount minus the base amount: a net_amount_debit of
            // "510.0" and an amount of "500.0" give "10.0".
            gatewayCharges = String.valueOf(cashPaidWithGST - amountWithoutGSTFl);
        } catch (JSONException e) {
            Log.e(TAG, "JSON Parser, Error parsing data " + e.toString());
        }

        // The order model is filled the same way for every outcome; only txnstatus differs between
        // the two status-screen branches.
        GenerateOrderRequestDataModel orderRequestDataModel = new GenerateOrderRequestDataModel();
        orderRequestDataModel.setUserid(userId);
        orderRequestDataModel.setUsername(userName);
        orderRequestDataModel.setServid(serviceId);
        // paidamount is the spinner row total, while cashpaid is the amount reported in the
        // gateway response.
        orderRequestDataModel.setPaidamount(paymentAmountFromDB);
        orderRequestDataModel.setPaymentmode("online");
        orderRequestDataModel.setGateway("Mellalix");
        orderRequestDataModel.setGatewaytxnid(easepayid);
        orderRequestDataModel.setBanktxnid(bank_ref_num);
        orderRequestDataModel.setBankname(bankName);
        orderRequestDataModel.setOrderedbytype(appType);
        orderRequestDataModel.setTransactionid(transactionId_fromDB);
        orderRequestDataModel.setCblextenperiod("");
        orderRequestDataModel.setPayrequest(requestValues_Json);
        orderRequestDataModel.setNumberOfMonths(numberOfMonths);
        orderRequestDataModel.setUsagecompleted(isUsageCompleted);
        orderRequestDataModel.setOnl_pymt_typ(paymentMode);
        orderRequestDataModel.setGatewaycharges(gatewayCharges);
        orderRequestDataModel.setCashpaid(amountWithoutGST);
        orderRequestDataModel.setPayresponse(payment_response);


        // Only this exact result string counts as success and is passed on as "success".
        if (result.equals("payment_successfull")) {
            orderRequestDataModel.setTxnstatus("success");
            PaymentStatusFragment paymentStatusFragment = new PaymentStatusFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("orderDetails", orderRequestDataModel);
            bundle.putString("isTransactionSuccess", "success");
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            bundle.putString("serviceUserName", serviceUserName);
            bundle.putString("serviceid", serviceId);
            bundle.putString("servicekey", serviceKey);
            bundle.putString("planid", "");
            bundle.putString("price", "");
            bundle.putString("selected_fofi_id", "");
            bundle.putString("selected_voip_id", "");

            paymentStatusFragment.setArguments(bundle);
            loadFragment(paymentStatusFragment, false);

        } else if (result.equals("payment_failed") || result.equals("txn_session_timeout") || result.equals("back_pressed") ||
                result.equals("error_server_error") || result.equals("invalid_input_data") || result.equals("retry_fail_error") || result.equals("trxn_not_allowed")) {

            // Each of the listed result strings is treated as a failure and sent to the same
            // status screen marked "failed".
            orderRequestDataModel.setTxnstatus("failed");
            PaymentStatusFragment paymentStatusFragment = new PaymentStatusFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("orderDetails", orderRequestDataModel);
            bundle.putString("isTransactionSuccess", "failed");
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            bundle.putString("serviceUserName", serviceUserName);
            bundle.putString("serviceid", serviceId);
            bundle.putString("servicekey", serviceKey);
            bundle.putString("planid", "");
            bundle.putString("price", "");
            bundle.putString("selected_fofi_id", "");
            bundle.putString("selected_voip_id", "");
            paymentStatusFragment.setArguments(bundle);

            // Set on the bundle after it was handed to setArguments.
            bundle.putString("fromFrag", "internet_payment_info");
            loadFragment(paymentStatusFragment, false);
        } else if (result.equals("error_noretry") && payment_response.contains("Error Code: AC0C01")) {
            Log.i(TAG, "onActivityResult: error_noretry");
            // Fetching again refreshes the screen and the transaction id instead of showing a
            // status page.
            if (serviceKey.equals("internet"))
                getInternetPayment(userId, operatorId, appType);
        } else if (result.contains("user_cancelled")) {

            // Any result containing "user_cancelled" just reloads the payment info.
            if (serviceKey.equals("internet"))
                getInternetPayment(userId, operatorId, appType);
        } else {

            // Every result not matched above also reloads the payment info.
            if (serviceKey.equals("internet"))
                getInternetPayment(userId, operatorId, appType);
        }
    }

    /**
     * Replaces the content of frame_container. Both callers pass false, so no back stack entry is
     * added and Back does not return to this screen.
     */
    public void loadFragment(Fragment fragment, boolean isBack) {
        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame_container, fragment);
        if (isBack) {
            fm.addToBackStack("paymentInfoFrag");
        }
        fm.commit();
    }

    /**
     * Builds the kill request from the current ids and transaction id; its response comes back
     * through requestFinished under 5026.
     */
    private void killTID() {

        KillTransactionIdRequestModel ktidrm = new KillTransactionIdRequestModel();
        ktidrm.setUsername(userName);
        ktidrm.setUserid(userId);
        ktidrm.setServid(serviceId);
        ktidrm.setOrderedbytype("serviceapp");
        ktidrm.setTransactionid(transactionId_fromDB);

        killTransactionId(ktidrm);
    }

    private void killTransactionId(KillTransactionIdRequestModel ktidrm) {
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        // The dialog is shown before the request and closed in both 5026 callbacks.
        Common.showProgressDialog("Please wait...", "", getActivity());
        serverManager.killTransactionId(ktidrm, 5026);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the "yes" button sets "yes"; every other checked id, including none, records "no".
        if (checkedId == R.id.not_completed) {
            isUsageCompleted = "no";
        } else if (checkedId == R.id.yes_completed) {
            isUsageCompleted = "yes";
        } else {
            isUsageCompleted = "no";
        }
    }
}
