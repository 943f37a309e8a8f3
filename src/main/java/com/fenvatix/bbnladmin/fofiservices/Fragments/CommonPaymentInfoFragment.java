/*
 * Shows a payment summary for the chosen service items and hands the payment to
 * PWECouponsActivity. onCreateView gathers customer, plan, channel and package selections from
 * shared preferences and arguments; for general cable TV it first requests extension-day options
 * (request code 5027), whose reply triggers the summary request (5030), and otherwise it requests
 * the summary directly. requestFinished fills the screen from the summary, keeps the transaction
 * id, amount, split JSON and gateway credentials in fields, and releases a stored pending
 * transaction with the same id (5026), whose success re-requests the summary. Pay-now builds a
 * SHA-512 hash and a Base64 JSON extra, records the id as pending and starts the gateway;
 * onActivityResult turns the outcome into an order request for PaymentStatusFragment or releases
 * the id.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.fenvatix.bbnladmin.fofiservices.Adapters.ServicesAdapter_commomPaymentInfo;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.CommonPaymentInfoContents_model;
import com.fenvatix.bbnladmin.fofiservices.model.CommonPaymentInfoDetails;
import com.fenvatix.bbnladmin.fofiservices.model.CommonPaymentInfoResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PlanExtensionDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PlansExtensionOptionsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.CommonPaymentInfoRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.KillTransactionIdRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PaymentInfoRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PlanExtensionPeriodRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.TaxDetails;
import com.fenvatix.bbnladmin.fofiservices.model.TransactionIdDetails;
import com.xw.repo.BubbleSeekBar;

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
 * Acts as its own click listener and as the callback for every ServerManager request it starts;
 * all replies arrive in requestFinished or requestFailed and are told apart by the request codes
 * 5030, 5027 and 5026.
 */
public  class CommonPaymentInfoFragment extends Fragment implements
        View.OnClickListener, ServerManager.ServerResponseHandler {

    private String TAG = "CPI";

    /**
     * Filled in requestFinished from the summary's credential block and used as the first and last
     * field of the hash and as the "key" extra; it stays null until a summary carrying credentials
     * arrives.
     */
    private String EASE_BUZZ_KEY;
    /**
     * Static, so the salt chosen by the most recently answered summary is shared by every instance
     * of this fragment; it sits in the hash string just before the trailing key.
     */
    private static String EASE_BUZZ_SALT;
    /**
     * Compared against "test" to pick the test credentials and passed to the gateway unchanged as
     * "pay_mode".
     */
    private static String EASE_BUZZ_PAYMENT_MODE;

    /**
     * JSON copy of the gateway extras, built right after the gateway activity is started and sent
     * back as the order's payrequest when the result returns.
     */
    private String requestValues_Json;
    private String userId, userName, serviceId, serviceUserName, serviceKey;
    private String service_user_mobile, service_user_email;
    private String app_user_mobile, app_user_mailid, app_userName;
    /**
     * Taken from the "action_from" argument; "direct" means the selected ids were stored as plain
     * string lists, any other value means they are pulled out of stored ChannelDetails and
     * PackageDetails objects.
     */
    private String actionFrom;

    /**
     * Id lists sent with the summary request, inside udf5 and with the order request; each stays
     * null when nothing was stored for it.
     */
    private ArrayList<String>channelIdsList, lco_channelIdsList, selectedPackageIds, selectedPackageCode;

    /**
     * Total from the latest summary as text; while it is null pay-now only logs, and the same
     * string is sent unchanged as the order's paid amount.
     */
    private String paymentAmountFromDB;
    private String rupeeSymbol;
    private String serviceIcon;
    private TextView balanceAmt_tv;
    private RecyclerView servicesList_lv;
    /**
     * transactionId_fromDB is the id from the latest summary; it becomes the gateway txnid, the
     * key in the pending-transaction map and the id that killTID releases.
     */
    private String transactionId_fromDB,  priceId, planId;
    private ImageView seekBar_icon_iv;
    private TextView planRate_tv, numOfDays_tv;
    private LinearLayout planrate_LL;
    private TextView otherAmount_tv, discount_tv, ncf_tv, cgst_tv, sgst_tv;
    private TextView cgst_label_tv, sgst_label_tv;
    private TextView totalAmt_tv;
    private LinearLayout ncfLayout_ll;
    /**
     * Sent as udf1, as the seventh hash field and inside udf5 as cblextenperiod; no code in this
     * fragment assigns it another value.
     */
    private String numberOfMonths= "1";
    private String selectedFofi_id, selectedVoip_id;
    private String udf5_val;

    /**
     * Product info for the gateway, sent as an extra and used as the fourth hash field, so both
     * must stay equal.
     */
    private String PRUDUCT_INFO_VALUE = "multi";
    /**
     * Sent as udf3 and as the ninth hash field.
     */
    private String appType = "serviceapp";
    private String operatorId;


    private ArrayList<ChannelDetails> selectedChannels;
    /**
     * Pending transaction ids mapped to the details recorded for each; loaded from and saved to
     * the "tid_in_hashmap" preference so an id left from an earlier attempt can be found and
     * released.
     */
    HashMap<String, ArrayList<TransactionIdDetails>> items;
    /**
     * Split payment JSON from the summary, passed through unchanged as the "split_payments" extra.
     */
    private String splitJsonFromDB;
    ServicesAdapter_commomPaymentInfo servicesListAdapter;

    //dialog views
    private BubbleSeekBar indicatorSeekBar;
    public int selectedResolutionPosition = -1;

    //cabletv response data
    private String numOfDays_cableTv;
    /**
     * Day range and chosen extension days from the 5027 reply, kept as text; the dialog parses
     * them with Integer.parseInt, so they must hold whole numbers. selectedExtensionPeriod starts
     * at the maximum and is sent as cblextenperiod for cable TV.
     */
    private String maxRange_seekbar,minRange_seekbar, selectedExtensionPeriod;
    /**
     * Copy of the extension periods from the 5027 reply, rebuilt on each successful reply.
     */
    private ArrayList<PlanExtensionDetails.planDetails>planExtensionOptionsList;

    /**
     * Read from the "is_indigital" preference; only the value "general" together with the
     * "cabletv" key makes onCreateView fetch extension days before the summary.
     */
    private String cableType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_common_payment_info_, container, false);
        getActivity().setTitle("Payment Info");

        servicesList_lv = (RecyclerView) rootView.findViewById(R.id.cpi_lv);

        planRate_tv = (TextView)rootView.findViewById(R.id.cpi_plan_rate_value);
        numOfDays_tv =(TextView)rootView.findViewById(R.id.cpi_numOfDays_value);
        planrate_LL = (LinearLayout)rootView.findViewById(R.id.planrate_ll);

        otherAmount_tv = (TextView)rootView.findViewById(R.id.cpi_other_amt_value);
        discount_tv = (TextView)rootView.findViewById(R.id.cpi_discount_value);
        ncf_tv = (TextView)rootView.findViewById(R.id.cpi_ncf_value);
        cgst_tv =(TextView)rootView.findViewById(R.id.cpi_cgst_value);
        sgst_tv =(TextView)rootView.findViewById(R.id.cpi_sgst_value);

        cgst_label_tv =(TextView)rootView.findViewById(R.id.cgst_label);
        sgst_label_tv =(TextView)rootView.findViewById(R.id.sgst_label);

        balanceAmt_tv = (TextView)rootView.findViewById(R.id.cpi_balance_value);
        totalAmt_tv = (TextView)rootView.findViewById(R.id.cpi_total_amt_value);

        seekBar_icon_iv = (ImageView)rootView.findViewById(R.id.seekbar_icon);



        ncfLayout_ll = (LinearLayout)rootView.findViewById(R.id.ncf_ll);

        TextView casNumTv=(TextView)rootView.findViewById(R.id.cas_num);
        TextView idValueTv=(TextView)rootView.findViewById(R.id.id_value);
        TextView custNameTv = (TextView)rootView.findViewById(R.id. cust_name);
        ImageView serviceImgIv =(ImageView)rootView.findViewById(R.id.serviceImg);
        LinearLayout casNumLl =(LinearLayout)rootView.findViewById(R.id.cas_num_ll);

        casNumTv.setText("Id ");

        payNow= (TextView)rootView.findViewById(R.id.pay_now);


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        LinearLayoutManager linearLayoutManager_1 = new LinearLayoutManager(getContext());
        linearLayoutManager_1.setAutoMeasureEnabled(true);
        servicesList_lv.setLayoutManager(linearLayoutManager_1);
        servicesList_lv.setHasFixedSize(true);
        servicesList_lv.setLayoutManager(linearLayoutManager);
        ViewCompat.setNestedScrollingEnabled( servicesList_lv, true);



        // Customer and app-user contact details; at pay time the customer's email and mobile are
        // used when non-empty, otherwise the app user's.
        serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");

        service_user_mobile = GenericSharedPrefsUtil.getPreference(getActivity(), "user_mobile", "");
        service_user_email = GenericSharedPrefsUtil.getPreference(getActivity(), "user_email", "");

        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        app_user_mailid = GenericSharedPrefsUtil.getPreference(getActivity(), Constants.PREFS_APP_USER_EMIAL, "");
        app_user_mobile = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile", "");

        serviceId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_id", "");
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        cableType=GenericSharedPrefsUtil.getPreference(getActivity(), "is_indigital", "");

        // Arguments are optional; without them userId, userName and actionFrom keep their null
        // defaults.
        if(getArguments() !=null){
            userId = getArguments().getString("userid");
            userName = getArguments().getString("username");
            serviceKey=getArguments().getString("servicekey");
            actionFrom = getArguments().getString("action_from");

        }

        selectedFofi_id = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_fofi_id", "");
        selectedVoip_id = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_voip_id", "");
        planId = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_plan_id", "");
        priceId = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_price_id", "");
        operatorId = GenericSharedPrefsUtil.getPreference(getActivity(), "operatior_id", "");
        // Runs after the argument read, so the stored "serviceKey" preference replaces any
        // "servicekey" argument for every later decision.
        serviceKey = GenericSharedPrefsUtil.getPreference(getActivity(), "serviceKey", "");

        rupeeSymbol = getResources().getString(R.string.Rs);

        // The stored icon path is appended to the API client's base URL and loaded into the header
        // image with Glide.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl()+serviceIcon).into(serviceImgIv);

        seekBar_icon_iv.setOnClickListener(this);
        payNow.setOnClickListener(this);

        // The "direct" flow stores ids as string lists that are used as they are; the other flow
        // stores full objects and the ids are extracted below.
        if(actionFrom.equals("direct")){
            channelIdsList = GenericSharedPrefsUtil.getArrayListOfString("channel_list", getActivity());
            selectedPackageIds = GenericSharedPrefsUtil.getArrayListOfString("package_list", getActivity());
            selectedPackageCode= GenericSharedPrefsUtil.getArrayListOfString("pkgcode_list", getActivity());
            lco_channelIdsList = GenericSharedPrefsUtil.getArrayListOfString("lco_chid_list", getActivity());
        }
        else{

                // Channel ids and LCO channel ids are taken pairwise from each stored
                // ChannelDetails, so both lists keep the same order and length.
                selectedChannels = new ArrayList<>();
                selectedChannels.clear();

                selectedChannels = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", getActivity());

                if (selectedChannels != null && selectedChannels.size() > 0) {

                    channelIdsList = new ArrayList<>();
                    lco_channelIdsList = new ArrayList<>();

                    for (int i = 0; i < selectedChannels.size(); i++) {

                        channelIdsList.add(selectedChannels.get(i).getChid());
                        lco_channelIdsList.add(selectedChannels.get(i).getLcochid());
                    }
                }

                // Package ids and package codes are taken pairwise from each stored PackageDetails
                // in the same way; an empty or absent list leaves both fields unchanged.
                ArrayList<PackageDetails> selectedPackages_list = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", getActivity());

                if (selectedPackages_list != null && selectedPackages_list.size() > 0) {

                    selectedPackageIds = new ArrayList<>();
                    selectedPackageCode = new ArrayList<>();

                    for (int i = 0; i < selectedPackages_list.size(); i++) {

                        selectedPackageIds.add(selectedPackages_list.get(i).getPkgid());
                        selectedPackageCode.add(selectedPackages_list.get(i).getPkgcode());

                    }
            }
        }


        // General cable TV needs a day count before the summary can be priced, so the summary is
        // requested only from the 5027 reply; every other case asks for it at once.
        if(serviceKey.equals("cabletv")&& cableType.equals("general")) {

            PlanExtensionPeriodRequestModel planExtensionPeriodRequestModel = new PlanExtensionPeriodRequestModel();
            planExtensionPeriodRequestModel.setItemid(selectedFofi_id);
            planExtensionPeriodRequestModel.setServkey("cabletv");
            planExtensionPeriodRequestModel.setUserid(userId);
            getPlanExtentionDates(planExtensionPeriodRequestModel);
        }
            else {

                callPaymentDetails();
        }

        custNameTv.setText(serviceUserName);

        // Service id "11" shows the text "Multi Service" in the id cell instead of the user id;
        // both branches label it "User Id".
        if(serviceId.equals("11")){
            casNumTv.setText("User Id");
            idValueTv.setText("Multi Service");
        }else{
            casNumTv.setText("User Id");
            idValueTv.setText(userId);
        }

        return rootView;
    }

    /**
     * Builds the summary request from the current field values and sends it. Because cable TV
     * includes selectedExtensionPeriod, this is run again whenever the days may have changed:
     * after the 5027 reply, after a transaction is released and from the day dialog's confirm
     * button.
     */
    private void callPaymentDetails() {

        CommonPaymentInfoRequestModel commonPaymentInfoRequestModel = new CommonPaymentInfoRequestModel();
        paymentInfoRequestModel = new PaymentInfoRequestModel();

        paymentInfoRequestModel.setUserid(userId);
        paymentInfoRequestModel.setUsername(userName);
        paymentInfoRequestModel.setServid(serviceId);
        paymentInfoRequestModel.setChannelid(channelIdsList);
        if(selectedPackageCode!=null) {
            paymentInfoRequestModel.setPackageid(selectedPackageIds);
        }
        else{
            selectedPackageCode=new ArrayList<>();
        }
        if(selectedPackageCode!=null) {
            paymentInfoRequestModel.setPkgcode(selectedPackageCode);
        }
        else{
            selectedPackageCode=new ArrayList<>();
        }
        paymentInfoRequestModel.setLcochid(lco_channelIdsList);

        paymentInfoRequestModel.setServapptype("serviceapp");

        commonPaymentInfoRequestModel.setPlanid(planId);
        commonPaymentInfoRequestModel.setPriceid(priceId);
        commonPaymentInfoRequestModel.setFofi_box_id(selectedFofi_id);
        commonPaymentInfoRequestModel.setVoipnumber(selectedVoip_id);
        commonPaymentInfoRequestModel.setServapptype("serviceapp");
        commonPaymentInfoRequestModel.setServid(serviceId);
        commonPaymentInfoRequestModel.setUserid(userId);
        commonPaymentInfoRequestModel.setUsername(userName);
        commonPaymentInfoRequestModel.setChannelid(channelIdsList);
        commonPaymentInfoRequestModel.setPackageid(selectedPackageIds);
        commonPaymentInfoRequestModel.setLcochid(lco_channelIdsList);
        commonPaymentInfoRequestModel.setPkgcode(selectedPackageCode);

        // Only the "cabletv" key sends the extension period; for other keys cblextenperiod is left
        // unset.
        if(serviceKey.equals("cabletv")){

            commonPaymentInfoRequestModel.setCblextenperiod(selectedExtensionPeriod);
        }

        getPaymentSummaryDetails(commonPaymentInfoRequestModel);
    }

    /**
     * Shows the progress dialog before sending; requestFinished or requestFailed dismisses it. The
     * reply comes back with request code 5030.
     */
    private void getPaymentSummaryDetails(CommonPaymentInfoRequestModel commonPaymentInfoRequestModel) {

        Common.showProgressDialog("Please wait...", "", getActivity());
        ServerManager mServerManager = new ServerManager(AppInit.getContext(), this);
        mServerManager.getCommonPaymentInfo(commonPaymentInfoRequestModel,serviceKey, 5030);
    }

    @Override
    public void requestFinished(Object responseObject, int extra, int requestCode) {
        Common.dismissDialog(getActivity());
        if (requestCode == 5030) {

            CommonPaymentInfoResponseModel commonPaymentInfoResponseModel = (CommonPaymentInfoResponseModel) responseObject;
            int errCode = commonPaymentInfoResponseModel.getStatus().getErr_code();
            String errorMsg = commonPaymentInfoResponseModel.getStatus().getErr_msg();

            // A non-zero err_code shows the server message as a toast and leaves the screen,
            // amount and transaction id as they were.
            if (errCode == 0) {

                if (commonPaymentInfoResponseModel.getBody() != null) {

                    CommonPaymentInfoDetails commonPaymentInfoDetails = commonPaymentInfoResponseModel.getBody();

                    commonPaymentInfoDetails.getPlanid();
                    // Service id "1" shows the day count instead of the plan rate;
                    // numOfDays_cableTv holds the maximum days from the 5027 reply.
                    if(serviceId.equals("1")){

                        planrate_LL.setVisibility(View.GONE);
                        numOfDays_tv.setVisibility(View.VISIBLE);
                        numOfDays_tv.setText(numOfDays_cableTv);
                    }
                    else{

                        numOfDays_tv.setVisibility(View.GONE);
                        planrate_LL.setVisibility(View.VISIBLE);
                        planRate_tv.setText(rupeeSymbol + commonPaymentInfoDetails.getPlanrate() + "");
                    }

                    otherAmount_tv.setText(rupeeSymbol + commonPaymentInfoDetails.getOther_amt()+"");
                    discount_tv.setText(rupeeSymbol + commonPaymentInfoDetails.getDiscount_amt() + "");

                    // ncf_display "yes" shows the NCF row with its amount; any other value hides
                    // the row.
                    if(commonPaymentInfoDetails.getNcf_display().equals("yes")){
                        ncfLayout_ll.setVisibility(View.VISIBLE);
                        ncf_tv.setText(rupeeSymbol + commonPaymentInfoDetails.getNcf() + "");
                    }
                    else{
                        ncfLayout_ll.setVisibility(View.GONE);
                    }

                    commonPaymentInfoDetails.getTax_details();

                    balanceAmt_tv.setText(rupeeSymbol + commonPaymentInfoDetails.getBalance_amt() + "");
                    // The amount and transaction id stored here are what pay-now hashes and sends;
                    // each later summary overwrites both.
                    paymentAmountFromDB = commonPaymentInfoDetails.getTotal_amt();
                    totalAmt_tv.setText(rupeeSymbol + paymentAmountFromDB + "");

                    transactionId_fromDB = commonPaymentInfoDetails.getTransactionid();
                    splitJsonFromDB=commonPaymentInfoResponseModel.getBody().getBussinessshare_json();

                    if(commonPaymentInfoDetails.getNcf_display().equals("no")){
                        ncf_tv.setVisibility(View.GONE);
                    }

                    // Only titles exactly equal to "SGST" or "CGST" are shown, each as an amount
                    // plus a label of title and percent in brackets, e.g. title "CGST" and percent
                    // "9" give "CGST(9)"; other entries are skipped and a missing one leaves its
                    // row as it was.
                    if (commonPaymentInfoDetails.getTax_details().size() > 0) {

                        for (int i = 0; i < commonPaymentInfoDetails.getTax_details().size(); i++) {


                            TaxDetails taxDetails = new TaxDetails();
                            taxDetails = commonPaymentInfoDetails.getTax_details().get(i);

                            if (taxDetails.getTitle().equals("SGST")) {

                                sgst_tv.setText(rupeeSymbol +taxDetails.getAmt());
                                sgst_label_tv.setText(taxDetails.getTitle()+"(" + taxDetails.getPercent() + ")");

                            } else if (taxDetails.getTitle().equals("CGST")) {

                                cgst_tv.setText(rupeeSymbol +taxDetails.getAmt());
                                cgst_label_tv.setText(taxDetails.getTitle()+"(" + taxDetails.getPercent() + ")");

                            }
                        }

                    }

                    // Copies price, quantity, suffix and title of each content line into fresh
                    // adapter models; an empty list leaves the previous adapter in place.
                    if (commonPaymentInfoDetails.getContents().size() > 0) {

                        ArrayList<CommonPaymentInfoContents_model> detailsListResponse = new ArrayList<>();

                        for (int i = 0; i < commonPaymentInfoDetails.getContents().size(); i++) {


                            CommonPaymentInfoContents_model detailsResponse = new CommonPaymentInfoContents_model();

                            detailsResponse.setPrice (commonPaymentInfoDetails.getContents().get(i).getPrice());
                            detailsResponse.setQuantity( commonPaymentInfoDetails.getContents().get(i).getQuantity());
                            detailsResponse.setSuffix( commonPaymentInfoDetails.getContents().get(i).getSuffix());
                            detailsResponse.setTitle ( commonPaymentInfoDetails.getContents().get(i).getTitle());
                            detailsListResponse.add(detailsResponse);
                        }

                        servicesListAdapter = new ServicesAdapter_commomPaymentInfo(detailsListResponse, getActivity());
                        servicesList_lv.setAdapter(servicesListAdapter);

                    }

                    // Test mode takes the test credentials; otherwise "cabletv" and "fofi" share
                    // one credential set and every other key uses the third. Without a credential
                    // block the key and salt keep their earlier values.
                    if(commonPaymentInfoDetails.getEasebuzzpay_cred()!=null) {

                        if("test".equals(EASE_BUZZ_PAYMENT_MODE)){

                            EASE_BUZZ_KEY =commonPaymentInfoDetails.getEasebuzzpay_cred().getEasebuzztest().getKey();
                            EASE_BUZZ_SALT=commonPaymentInfoDetails.getEasebuzzpay_cred().getEasebuzztest().getSalt();

                        }else if(serviceKey.equals("cabletv")||serviceKey.equals("fofi")){

                            EASE_BUZZ_KEY =commonPaymentInfoDetails.getEasebuzzpay_cred().getFofieasebuzz().getKey();
                            EASE_BUZZ_SALT=commonPaymentInfoDetails.getEasebuzzpay_cred().getFofieasebuzz().getSalt();

                        }else{

                            EASE_BUZZ_KEY =commonPaymentInfoDetails.getEasebuzzpay_cred().getMellalix().getKey();
                            EASE_BUZZ_SALT=commonPaymentInfoDetails.getEasebuzzpay_cred().getMellalix().getSalt();
                        }

                    }

                    // Reloads the pending map from preferences; for each stored key equal to the
                    // new transaction id a release request (5026) is sent, and its success removes
                    // the entry and asks for a fresh summary. With nothing stored an empty map is
                    // created so addToList has a map to use.
                    items = GenericSharedPrefsUtil.getHashMap_tid("tid_in_hashmap", getActivity());
                    if (items != null) {

                        if (items.size() > 0) {
                            for (String key : items.keySet()) {

                                // a pending transaction id from an earlier attempt is released first
                                if (transactionId_fromDB.equals(key)) {
                                    killTID();
                                }
                            }
                        }


                    } else {

                        items = new HashMap<>();
                    }

                }

            } else {
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }

        }
        else if(requestCode==5027){
            // Extension-options reply: fills the option list and labels, then requests the summary
            // only when the body has at least one period; an error code, empty body or empty list
            // leaves the summary unrequested.
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());

            PlansExtensionOptionsResponseModel planExtensionOptionsResponseModel = (PlansExtensionOptionsResponseModel) responseObject;
            int errorCode = planExtensionOptionsResponseModel.getStatus().getErr_code();
            planExtensionOptionsResponseModel.getStatus().getErr_msg();

            if (errorCode == 0) {

                if (planExtensionOptionsResponseModel.getBody() != null) {
                    if (planExtensionOptionsResponseModel.getBody().getPeriods().size() > 0) {
                        ArrayList<PlanExtensionDetails.planDetails> planExtensionOptions = planExtensionOptionsResponseModel.getBody().getPeriods();
                        planExtensionOptionsList = new ArrayList<>();
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < planExtensionOptions.size(); i++) {

                            planExtensionOptionsList.add(planExtensionOptions.get(i));
                            list.add(planExtensionOptions.get(i).getLabel());
                        }
                        // E.g. min "30" and max "90" set the slider range to 30–90 and make both
                        // the chosen period and the shown days "90" before the summary is
                        // requested.
                        minRange_seekbar=planExtensionOptionsResponseModel.getBody().getDays_range().getMin();
                        maxRange_seekbar=planExtensionOptionsResponseModel.getBody().getDays_range().getMax();
                        numOfDays_cableTv=planExtensionOptionsResponseModel.getBody().getDays_range().getMax();
                        selectedExtensionPeriod=planExtensionOptionsResponseModel.getBody().getDays_range().getMax();
                        callPaymentDetails();

                    }
                }

            }
        }
        else if(requestCode==5026){
            // Release reply: on success the released id is dropped from the in-memory map; on
            // failure only a log line is written and no summary is requested.
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }

            GenResponseModel genResponseModel = (GenResponseModel) responseObject;
            int errorCode = genResponseModel.getStatus().getErr_code();
            genResponseModel.getStatus().getErr_msg();

            if (errorCode == 0) {
                // Removes through the iterator so the map can change while it is walked; the
                // preference copy is rewritten only by addToList, not here.
                for (Iterator<Map.Entry<String, ArrayList<TransactionIdDetails>>> it = items.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, ArrayList<TransactionIdDetails>> entry = it.next();

                    if (entry.getKey().equals(transactionId_fromDB)) {
                        it.remove();
                    }
                }
                // Fetches the summary again, so the transaction id and amount used for payment are
                // refreshed after the release.
                callPaymentDetails();

            }else{
                Log.i(TAG, "REQUEST TAG KILL TRANSACTION ID FAILED");
            }
        }
    }

    @Override
    public void requestFailed(String errorMessage, int extra) {

        Common.dismissDialog(getActivity());

        if (extra == 5030) {

            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());


        }
        else if(extra==5027){

            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());

        }
        else if(extra==5026){

            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }
        }
    }

    private View rootView;
    private TextView payNow;
    private PaymentInfoRequestModel paymentInfoRequestModel;

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.pay_now:

                // Pay-now needs a loaded summary; before the first successful 5030 reply the tap
                // only logs.
                if(paymentAmountFromDB!=null) {

                    String service_user_email1 = "", service_user_mobile = "";
                    float paymentAmount = 0;
                    DecimalFormat df = new DecimalFormat("0.00");

                    // Float.parseFloat throws on text that is not a number, and the amount text
                    // comes straight from the server.
                    paymentAmount = Float.parseFloat(paymentAmountFromDB);

                    // Amounts below 1 are refused with a toast, e.g. "0.50" parses to 0.5 and
                    // stops here, while "1" passes.
                    if(paymentAmount>=1) {

                        // The customer's email and mobile win when non-empty; otherwise the app
                        // user's details are sent.
                        if (this.service_user_email != null && this.service_user_email.length() > 0) {
                            service_user_email1 = this.service_user_email;
                        } else {
                            service_user_email1 = app_user_mailid;
                        }

                        if (this.service_user_mobile != null && this.service_user_mobile.length() > 0) {
                            service_user_mobile = this.service_user_mobile;
                        } else {
                            service_user_mobile = app_user_mobile;
                        }

                        // Rounds to two decimals through text, e.g. 499.499 formats to "499.50"
                        // and parses back to 499.5, which then appears as "499.5" in the hash and
                        // as a float extra.
                        paymentAmount = Float.parseFloat(df.format(paymentAmount));

                        // The name given to the gateway comes from the "serviceUserName" argument,
                        // replacing the preference value read in onCreateView; it is trimmed in
                        // both the hash and the extra so they match.
                        serviceUserName=getArguments().getString("serviceUserName");
                        serviceUserName.length();

                        // udf5 is built before the hash because the hash includes it, and the same
                        // value is sent as the extra and copied into the request JSON.
                        udf5_val = formUdf5JSON();
                        // Field order is key, txnid, amount, productinfo, firstname, email, udf1
                        // to udf5, five empty fields, salt and key again; every value must equal
                        // the matching extra below or the hash and extras disagree.
                        String hashValues = EASE_BUZZ_KEY + "|" + transactionId_fromDB + "|" + paymentAmount + "|" + PRUDUCT_INFO_VALUE + "|" + serviceUserName.trim() + "|" + service_user_email1
                                + "|" + numberOfMonths + "|" + userId + "|" + appType + "|" + operatorId + "|" + udf5_val + "|" + "|" + "|" + "|" + "|" + "|" + EASE_BUZZ_SALT + "|" + EASE_BUZZ_KEY;

                        String hash = "";
                        try {
                            hash = get_SHA_512_SecurePassword(hashValues);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        // Recorded as pending before the gateway starts, so if the result never
                        // comes back the id is found in preferences on the next summary and
                        // released.
                        TransactionIdDetails tid = new TransactionIdDetails();
                        tid.setUserid(userId);
                        tid.setUsername(userName);
                        tid.setServid(serviceId);
                        tid.setTransactionid(transactionId_fromDB);
                        tid.setOrderedbytype("serviceapp");

                        // Any failure while storing the pending id is swallowed, so the payment
                        // still starts.
                        try {
                            addToList(transactionId_fromDB, tid);
                        } catch (Exception e) {

                        }

                        // Extras mirror the hash fields; address, city, state, zipcode and
                        // unique_id are sent empty and country is fixed.
                        Intent intent = new Intent(getActivity(), PWECouponsActivity.class);

                        intent.putExtra("txnid", transactionId_fromDB);
                        intent.putExtra("amount", paymentAmount);
                        intent.putExtra("productinfo", PRUDUCT_INFO_VALUE);
                        intent.putExtra("firstname", serviceUserName.trim());
                        intent.putExtra("email", service_user_email1);
                        intent.putExtra("phone", service_user_mobile);
                        intent.putExtra("key", EASE_BUZZ_KEY);
                        intent.putExtra("udf1", numberOfMonths);
                        intent.putExtra("udf2", userId);
                        intent.putExtra("udf3", appType);
                        intent.putExtra("udf4", operatorId);
                        intent.putExtra("udf5", udf5_val);
                        intent.putExtra("address1", "");
                        intent.putExtra("address2", "");
                        intent.putExtra("city", "");
                        intent.putExtra("state", "");
                        intent.putExtra("country", "India");
                        intent.putExtra("zipcode", "");
                        intent.putExtra("hash", hash);
                        intent.putExtra("unique_id", "");
                        intent.putExtra("pay_mode", EASE_BUZZ_PAYMENT_MODE);
                        intent.putExtra("split_payments", splitJsonFromDB);

                        // Request code 100 is the one onActivityResult accepts. The JSON copy is
                        // read back from the same intent, so it holds exactly the values just
                        // sent.
                        startActivityForResult(intent, 100);
                        requestValues_Json=makeJsonForNetBanking(intent);
                    }
                    else {

                        Toast.makeText(getActivity(), "Amount should be greater than 1.", Toast.LENGTH_SHORT).show();
                    }
                }

                else {
                    Log.i(TAG, "AMOUNT FROM DB IS NULL");
                }
                break;

            case R.id.seekbar_icon:

                String dialogTitle = "Drag to select days";
                // The day dialog opens only after a 5027 reply has set the range; before that the
                // tap does nothing.
                if (minRange_seekbar != null) seekBarDialog(dialogTitle);

                break;

            default:
                break;
        }
    }

    /**
     * Returns the SHA-512 digest of the UTF-8 bytes as lowercase hex: 64 digest bytes give 128
     * characters, each byte written as two digits, so 0x0a becomes "0a" and byte -1 becomes "ff".
     * The result is also printed to standard output.
     */
    public String get_SHA_512_SecurePassword(String passwordToHash) throws NoSuchAlgorithmException {
        String generatedPassword = null;
        // getInstance() method is called with algorithm SHA-512
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        // digest() method is called
        // to calculate message digest of the input string
        // returned as array of byte
        byte[] bytes = md.digest(passwordToHash.getBytes(StandardCharsets.UTF_8));
        // Two lowercase hex digits per byte
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(String.format("%02x", aByte));
        }
        // Get complete hashed password in hex format
        generatedPassword = sb.toString();
        System.out.println(generatedPassword);
        return generatedPassword;
    }

    /* This is use to add transaction id to hashmap */
    public synchronized void addToList(String name, TransactionIdDetails tid) {
        // Keyed by transaction id: the first call for an id creates a one-element list, and later
        // calls append only when contains finds no equal entry. The whole map is saved afterwards,
        // so the preference mirrors items after each call; items must already be non-null, which
        // the summary reply ensures.
        ArrayList<TransactionIdDetails> lists = items.get(name);
        if (lists == null) {
            lists = new ArrayList<>();
            lists.add(tid);
            items.put(name, lists);
        } else {
            if (!lists.contains(tid)) {
                lists.add(tid);
            }
        }

        GenericSharedPrefsUtil.saveHashMap_tid("tid_in_hashmap", items, getActivity());
    }

    /**
     * Packs the selection into a JSON object, then Base64-encodes it for the udf5 field; it
     * returns null only when a put throws JSONException.
     */
    private String formUdf5JSON() {
        JSONObject jsonObject = new JSONObject();

        JSONArray channelJsonArray = new JSONArray(channelIdsList);
        JSONArray packgJsonArray = new JSONArray(selectedPackageIds);
        JSONArray lco_channelJsonArray = new JSONArray(lco_channelIdsList);
        JSONArray lco_code_JsonArray = new JSONArray(selectedPackageCode);

        try {

            jsonObject.put("fofiboxid", selectedFofi_id);
            jsonObject.put("voipnumber", selectedVoip_id);
            jsonObject.put("planid", planId);
            jsonObject.put("priceid", priceId);
            jsonObject.put("cblextenperiod", numberOfMonths);
            jsonObject.put("servid", serviceId);
            jsonObject.put("channelid", channelJsonArray);
            jsonObject.put("packageid", packgJsonArray);
            jsonObject.put("lcochid", lco_channelJsonArray);
            jsonObject.put("pkgcode", lco_code_JsonArray);
            jsonObject.put("loginuname", app_userName);
            jsonObject.put("trialdays", "0");

            String jsonString = jsonObject.toString();
            String encode_form = null;
            // Base64 with NO_WRAP keeps the value on one line with no breaks inside the hash
            // string, e.g. the text {} encodes to e30=; getBytes uses the platform default
            // charset.
            encode_form = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
            return encode_form;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the gateway request as JSON from the extras on the given intent, so it must be
     * called after those extras are set; the result is stored as the order's payrequest.
     */
    public String makeJsonForNetBanking(Intent getDataIntent) {
        String requestValues = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", getDataIntent.getStringExtra("txnid"));
            // Read as a float with default 0 because the amount extra was put as a float, not a
            // string.
            jsonObject.put("amount", getDataIntent.getFloatExtra("amount", 0));
            jsonObject.put("productinfo", getDataIntent.getStringExtra("productinfo"));
            jsonObject.put("firstname", getDataIntent.getStringExtra("firstname"));
            jsonObject.put("email", getDataIntent.getStringExtra("email"));
            jsonObject.put("phone", getDataIntent.getStringExtra("phone"));
            jsonObject.put("key", getDataIntent.getStringExtra("key"));
            jsonObject.put("udf1", getDataIntent.getStringExtra("udf1"));
            jsonObject.put("udf2", getDataIntent.getStringExtra("udf2"));
            jsonObject.put("udf3", getDataIntent.getStringExtra("udf3"));
            jsonObject.put("udf4", getDataIntent.getStringExtra("udf4"));
            // udf5 is taken from the field, which holds the same value put into the extra.
            jsonObject.put("udf5", udf5_val);
            jsonObject.put("address1", getDataIntent.getStringExtra("address1"));
            jsonObject.put("address2", getDataIntent.getStringExtra("address2"));
            jsonObject.put("city", getDataIntent.getStringExtra("city"));
            jsonObject.put("state", getDataIntent.getStringExtra("state"));
            jsonObject.put("country", getDataIntent.getStringExtra("country"));
            jsonObject.put("zipcode", getDataIntent.getStringExtra("zipcode"));
            jsonObject.put("hash", getDataIntent.getStringExtra("hash"));
            jsonObject.put("unique_id", getDataIntent.getStringExtra("unique_id"));
            jsonObject.put("pay_mode", getDataIntent.getStringExtra("pay_mode"));


            jsonObject.put("split_payments", getDataIntent.getStringExtra("split_payments"));



            requestValues = jsonObject.toString();

        } catch (Exception e) {


            // Any failure yields an empty string rather than a partly filled JSON.
            return requestValues = "";
        }
        return requestValues;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        if (requestCode != 100 || result == null) {
            return;
        }

            // The stored "db_transaction_id" preference is cleared as soon as the gateway returns
            // a result, before the outcome is known.
            GenericSharedPrefsUtil.storePreference(getActivity(), "db_transaction_id", "");

        // "result" carries the outcome code; without it nothing else happens, not even a release.
        String payment = result.getStringExtra("result");
        if (payment == null) {
            return;
        }
        String payment_response = result.getStringExtra("payment_response");



            String mellaLix_Txn_id = "", mellaLix_Bank_Txn_id = "", mellaLix_Bank_name = "";

            try {

                // Only the gateway payment id, bank reference and issuing bank are kept; a parse
                // failure is logged and leaves all three empty, and the order request is still
                // built.
                JSONObject jsonObject = new JSONObject(payment_response);
                jsonObject.getString("amount");
                mellaLix_Txn_id = jsonObject.getString("easepayid");
                mellaLix_Bank_Txn_id = jsonObject.getString("bank_ref_num");
                mellaLix_Bank_name = jsonObject.getString("issuing_bank");
                jsonObject.getString("payment_source");


            } catch (JSONException e) {
                Log.e(TAG, "JSON Parser, Error parsing data " + e.toString());


            }

            // Order request for PaymentStatusFragment, combining the summary values, the
            // selections, the gateway ids and both the sent request JSON and the raw response.
            GenerateOrderRequestDataModel orderRequest_data = new GenerateOrderRequestDataModel();

            orderRequest_data.setUserid(userId);
            orderRequest_data.setUsername(userName);
            orderRequest_data.setServid(serviceId);
            orderRequest_data.setPaidamount(paymentAmountFromDB);
            orderRequest_data.setPaymentmode("online");
            orderRequest_data.setGateway("Mellalix");
            orderRequest_data.setGatewaytxnid(mellaLix_Txn_id);
            orderRequest_data.setBanktxnid(mellaLix_Bank_Txn_id);
            orderRequest_data.setBankname(mellaLix_Bank_name);
            orderRequest_data.setOrderedbytype("serviceapp");
            orderRequest_data.setTransactionid(transactionId_fromDB);
            // Empty by default and overwritten with the chosen days only for cable TV.
            orderRequest_data.setCblextenperiod("");
            orderRequest_data.setFofiboxid(selectedFofi_id);
            orderRequest_data.setPlanid(planId);
            orderRequest_data.setPriceid(priceId);
            orderRequest_data.setVoipnumber(selectedVoip_id);
            orderRequest_data.setPayrequest(requestValues_Json);
            orderRequest_data.setChannelid(channelIdsList);
            orderRequest_data.setPackageid(selectedPackageIds);
            orderRequest_data.setPkgcode(selectedPackageCode);
            orderRequest_data.setLcochid(lco_channelIdsList);
            if(serviceKey.equals("cabletv")){

                orderRequest_data.setCblextenperiod(selectedExtensionPeriod);
            }
            orderRequest_data.setPayresponse(payment_response);

            Log.i(TAG, "onActivityResult:result == " + payment);

            // Only this exact text counts as success; it sets txnstatus "success" and replaces
            // this screen with the status screen.
            if (payment.equals("payment_successfull")) {

                orderRequest_data.setTxnstatus("success");

                PaymentStatusFragment paymentStatusFragment = new PaymentStatusFragment();
                Bundle args = new Bundle();
                args.putParcelable("orderDetails", orderRequest_data);
                args.putString("isTransactionSuccess", "success");
                args.putString("userid", userId);
                args.putString("username", userName);
                args.putString("serviceUserName", serviceUserName);
                args.putString("serviceid", serviceId);
                args.putString("servicekey", serviceKey);
                args.putString("planid", planId);
                args.putString("price", priceId);
                args.putString("selected_fofi_id", selectedFofi_id);
                args.putString("selected_voip_id", selectedVoip_id);
                paymentStatusFragment.setArguments(args);
                loadFragment(paymentStatusFragment, false);

            } else if (payment.equals("payment_failed") || payment.equals("txn_session_timeout") || payment.equals("back_pressed") || payment.equals("error_server_error") || payment.equals("invalid_input_data") || payment.equals("retry_fail_error") || payment.equals("trxn_not_allowed")) {

                // These outcome codes are sent to the status screen as "failed", which also
                // receives fromFrag "common_payment_info" so it can tell where it came from.
                orderRequest_data.setTxnstatus("failed");

                PaymentStatusFragment paymentStatusFragment = new PaymentStatusFragment();
                Bundle args = new Bundle();
                args.putParcelable("orderDetails", orderRequest_data);
                args.putString("isTransactionSuccess", "failed");
                args.putString("userid", userId);
                args.putString("username", userName);
                args.putString("serviceUserName", serviceUserName);
                args.putString("serviceid", serviceId);
                args.putString("servicekey", serviceKey);
                args.putString("planid", planId);
                args.putString("price", priceId);
                args.putString("selected_fofi_id", selectedFofi_id);
                args.putString("selected_voip_id", selectedVoip_id);
                args.putString("fromFrag", "common_payment_info");
                paymentStatusFragment.setArguments(args);
                loadFragment(paymentStatusFragment, false);

            } else if (payment.equals("error_noretry") && payment_response.contains("Error Code: AC0C01")){
                killTID();

            }
            else if (payment.contains("user_cancelled")) {
                killTID();
            }
            else {
                Toast.makeText(getActivity(), payment, Toast.LENGTH_SHORT).show();
                killTID();
            }
    }
    /**
     * Builds a release request for the current transactionId_fromDB, so it must run after a
     * summary has set that id.
     */
    private void killTID() {
        KillTransactionIdRequestModel killTransactionIdRequestModel = new KillTransactionIdRequestModel();
        killTransactionIdRequestModel.setUsername(userName);
        killTransactionIdRequestModel.setUserid(userId);
        killTransactionIdRequestModel.setServid(serviceId);
        killTransactionIdRequestModel.setOrderedbytype("serviceapp");
        killTransactionIdRequestModel.setTransactionid(transactionId_fromDB);

        killTransactionId(killTransactionIdRequestModel);
    }

    /**
     * Shows the progress dialog and sends the release; the reply arrives in requestFinished with
     * request code 5026.
     */
    private void killTransactionId(KillTransactionIdRequestModel killTransactionIdRequestModel) {
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        Common.showProgressDialog("Please wait...", "", getActivity());
        serverManager.killTransactionId(killTransactionIdRequestModel, 5026);
    }

    /**
     * Requests the extension-day options for the selected item; the reply arrives with request
     * code 5027 and leads to the summary request.
     */
    private void getPlanExtentionDates(PlanExtensionPeriodRequestModel planExtensionPeriodRequestModel) {

        Common.showProgressDialog("Please wait...", "", getActivity());
        ServerManager mServerManager = new ServerManager(AppInit.getContext(), this);
        mServerManager.getPlanExtentionOptions(planExtensionPeriodRequestModel, 5027);
    }

    /**
     * Replaces whatever is in frame_container; only a true flag adds a back stack entry, and both
     * callers here pass false.
     */
    public void loadFragment(Fragment fragment, boolean isBackPressed) {
        // begin a fragment transaction
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // replace fragment
        ft.replace(R.id.frame_container, fragment);
        if(isBackPressed)
            ft.addToBackStack("paymentInfoFrag");
        ft.commit();
    }

    /**
     * Day-picking dialog: a slider bounded by the 5027 range sets selectedExtensionPeriod, and
     * confirming requests a new summary priced for those days.
     */
    private void seekBarDialog(String dialogTitle) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so it ends only through the confirm button
        // or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_plan_extension_options);

        TextView title_tv = (TextView) dialog.findViewById(R.id.title);
        TextView yesTv_seekBar = (TextView) dialog.findViewById(R.id.ok);

        LinearLayout bottomLayout_ll_seekBar = (LinearLayout) dialog.findViewById(R.id.bottomLayout);
        indicatorSeekBar = (BubbleSeekBar) dialog.findViewById(R.id.seekBar);
        final TextView selectedExtensionPeriod_tv = (TextView) dialog.findViewById(R.id.extension_days_selected);

        Integer.parseInt(selectedExtensionPeriod);

        Integer.parseInt(minRange_seekbar);

        title_tv.setText(dialogTitle);
        selectedExtensionPeriod_tv.setText(selectedExtensionPeriod + " day(s)");

        // Slider bounds come from the stored range, e.g. "30" and "90" give 30–90.
        indicatorSeekBar.getConfigBuilder()
                .min(Integer.parseInt(minRange_seekbar))
                .max(Integer.parseInt(maxRange_seekbar))
                .build();

        // Starts at the current choice, which is the maximum until the user moves it.
        indicatorSeekBar.setProgress(Float.parseFloat(selectedExtensionPeriod));

        // Each move stores the integer progress as the chosen period and updates the label, e.g.
        // dragging to 45 shows "45 day(s)".
        indicatorSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                selectedExtensionPeriod_tv.setText(progress + " day(s)");
                selectedExtensionPeriod = String.valueOf(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // Confirming always requests a summary with the current day count; the dialog closes only
        // when that count is at least the minimum, otherwise a toast asks for a choice.
        bottomLayout_ll_seekBar.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
               callPaymentDetails();
               if(Integer.parseInt(selectedExtensionPeriod)>=Integer.parseInt(minRange_seekbar)){
                   dialog.dismiss();
               }
               else{
                   Toast.makeText(getActivity(),"Please select the number of days!",Toast.LENGTH_SHORT).show();
               }
             }
         });
        // Returning true consumes every key event; the back key also dismisses the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss();

                }
                return true;
            }
        });

        dialog.show();
    }

    private void radioButtonDialogWithList(final String title, final ArrayList<String> listArray_Dialog) {
    }

}
