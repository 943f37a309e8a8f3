/*
 * Shows the accounts linked to the signed-in app user for one service, lets the user link another
 * account by typing its id, and routes a tapped account to its home, payment history, document
 * upload or removal. On view creation it reads the service details from shared preferences and
 * asks the server for the linked ids. Every server call goes through a fresh ServerManager with
 * this fragment as handler, and requestFinished tells the replies apart by request type: 5003 is
 * the id lookup, 5004 the linked list, 5009 a removal that re-fetches the list. linkedCasIdsList
 * is the shared state: the 5004 reply rebuilds it, the row dialog reads it by position, and the
 * next screens receive it in their arguments. Before each navigation the chosen account's details
 * are written to shared preferences, and the next fragment replaces this one in frame_container.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.CableAccountsAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppManager;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.CabelConnectionDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.DeleteLinkedIdModel;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceOTPDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceOTPModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the row-selection listener for CableAccountsAdapter, the click listener for the link
 * and new-connection text views, and the handler for every server reply it requests.
 */
public class LinkCableAccounts_Fragment extends Fragment implements CableAccountsAdapter.CableConnectionSelectedListener, View.OnClickListener, ServerManager.ServerResponseHandler {

    /**
     * Input for the id to link; it is cleared only after a lookup reply with err_code 0.
     */
    private EditText cas_num_et;
    private TextView linkCableAcc_tv;
    private String app_userName;
    private RecyclerView cableAccRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Last submitted id, kept so the OTP screen receives it under "entered_user_is".
     */
    private String enteredCasNum;
    /**
     * Read from the arguments; only the value "AtomPaymentFrag" changes behaviour, by popping the
     * payment screens off the back stack.
     */
    private String fromFrag;
    /**
     * Filled from shared preferences in onCreateView; serviceId and serviceIcon are also forwarded
     * to every screen opened from here.
     */
    private String serviceId, serviceName, serviceDescription, serviceIcon;
    private TextView emptyView;
    /**
     * Null until the first 5004 reply with a non-null body, then replaced with a new list on each
     * such reply; the dialog handlers index into it with the adapter position.
     */
    private ArrayList<LinkedCableIdsDetails> linkedCasIdsList;
    private ArrayList<ChannelDetails> channelsList;
    private final String TAG = "LnkAccFrag";
    private static final String WORK_TAG = "worker";
    /**
     * serviceKey comes from the arguments and picks the routing branch, such as "cabletv", "multi"
     * or "internet".
     */
    private String serviceKey, serviceUserName;
    /**
     * Set from the lookup reply and written only to the log.
     */
    private String isSubscribedToOTT;
    /**
     * Set to true when a lookup reply arrives and reset to false in onResume.
     */
    private boolean isNewlyLinked = false;
    /**
     * Starts as "general" and is overwritten by the page value of the last account opened from the
     * list or returned by a lookup; "indigital" selects the cable home screen.
     */
    private String isIndigitalHome = "general";
    private TextView newConnectionRequired_tv;
    ArrayList<CabelConnectionDetails> cableAccList;
    private String service_user_name;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through arguments and preferences instead.
     */
    public LinkCableAccounts_Fragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the views, reads arguments and preferences, starts the linked-id request and installs
     * a back-key handler, in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_cabel_auth, container, false);
        getActivity().setTitle("Home");
        linkCableAcc_tv = (TextView) view.findViewById(R.id.link_cable_acc);
        cableAccRecyclerView = (RecyclerView) view.findViewById(R.id.cable_acc_list_rv);
        TextView serviceName_tv = (TextView) view.findViewById(R.id.serviceName_tv);
        TextView serviceDesc_tv = (TextView) view.findViewById(R.id.servicedetails_tv);
        ImageView serviceIcon_iv = (ImageView) view.findViewById(R.id.serviceImg);
        emptyView = (TextView) view.findViewById(R.id.empty_view_link_ids);
        newConnectionRequired_tv = (TextView) view.findViewById(R.id.require_new_conn_click);
        // The logo belongs to the activity layout, not this fragment's view, so it stays hidden
        // after this screen is left unless another screen shows it again.
        ImageView showLinkedId = (ImageView) getActivity().findViewById(R.id.logo);
        showLinkedId.setVisibility(View.GONE);

        cas_num_et = (EditText) view.findViewById(R.id.cas_num_et);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter is swapped on
        // each list refresh.
        cableAccRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        cableAccRecyclerView.setLayoutManager(layoutManager);

        newConnectionRequired_tv.setOnClickListener(this);

        // Arguments are optional; without them fromFrag and serviceKey stay null.
        if (getArguments() != null) {
            fromFrag = getArguments().getString("fromfrag");
            serviceKey = getArguments().getString("serviceKey");
        }

        // Arriving from the payment flow removes everything up to and including the
        // "paymentInfoFrag" entry, so back does not return into the payment screens.
        if (fromFrag != null && fromFrag.equals("AtomPaymentFrag")) {
            getActivity().getSupportFragmentManager().popBackStack("paymentInfoFrag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // The "" default makes a missing key read as an empty string rather than null, so later
        // equals calls on these values do not see null.
        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        serviceId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_id", "");
        serviceName = GenericSharedPrefsUtil.getPreference(getActivity(), "serviceName", "");
        serviceDescription = GenericSharedPrefsUtil.getPreference(getActivity(), "serviceDescription", "");
        serviceName_tv.setText(serviceName);
        serviceDesc_tv.setText(serviceDescription);

        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        // The stored icon value is a relative path joined to the API base URL; Glide loads it
        // asynchronously into the header image.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(serviceIcon_iv);

        linkCableAcc_tv.setOnClickListener(this);

        // Runs on every view creation, so coming back to this screen through the back stack
        // fetches the list again.
        getLinkedCableAcc();

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN is handled, so one press is not handled twice; any other key
                // returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back opens a fresh HomeFragment with an empty "fromfrag" and no
                            // back-stack entry, then returns true so the default back handling
                            // does not also run.
                            HomeFragment homeFragment = new HomeFragment();
                            Bundle args = new Bundle();
                            args.putString("fromfrag", "");
                            homeFragment.setArguments(args);
                            loadFragment(homeFragment, false);

                            return true;
                    }
                return false;
            }
        });

        return view;
    }

    /**
     * The adapter reports the tapped row position, which is also the index into linkedCasIdsList.
     */
    @Override
    public void onCableConnectionSelected(int pos) {
        showCableAccActionsDialog(pos);
    }


    /**
     * The option index passed to onClick is the position in this array, so cases 0 to 4 match
     * "Home Page", "Remove Account", "Payment History", "Cancel" and "Upload Docs"; reordering the
     * array changes which branch runs.
     */
    void showCableAccActionsDialog(int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose option");

        String[] options = new String[]{"Home Page", "Remove Account", "Payment History","Cancel","Upload Docs"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            // Holds the selected account id for the history and upload branches; it lives as long
            // as this one dialog listener.
            private String userId;

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        // Home Page first saves the whole record in AppManager and copies its ids,
                        // name, mobile, address and operator id into shared preferences, which the
                        // next screens can read.
                        AppManager.setLinkedCableIdsDetails(linkedCasIdsList.get(pos));
                        String userid = linkedCasIdsList.get(pos).getUserid();
                        String username = linkedCasIdsList.get(pos).getName();
                        String subscribed = linkedCasIdsList.get(pos).getIssubscribed();
                        isIndigitalHome = linkedCasIdsList.get(pos).getPage();

                        String userMobile = linkedCasIdsList.get(pos).getMobileno();
                        String userAddress = linkedCasIdsList.get(pos).getAddress();
                        GenericSharedPrefsUtil.storePreference(getActivity(), "is_indigital", isIndigitalHome);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_user_id", userid);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", username);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "user_mobile", userMobile);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "cust_address", userAddress);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "operatior_id", linkedCasIdsList.get(pos).getOpid());
                        // Branches are tried in order: a "cabletv" account whose OTT flag is "no"
                        // goes to verification, then key "multi", then page "indigital", else the
                        // common home. "no".equals(...) also covers a null flag. Example: key
                        // "cabletv", flag "yes", page "indigital" gives the cable home.
                        if (serviceKey.equals("cabletv") && "no".equals(linkedCasIdsList.get(pos).getIs_ott_subscribed())) {
                            // An OTT account whose mobile is not yet confirmed for OTT confirms it first.
                            MobileNumVerificationForOtt mobileNumVerificationForOtt = new MobileNumVerificationForOtt();
                            Bundle ottArgs = new Bundle();
                            ottArgs.putString("serviceKey", serviceKey);
                            ottArgs.putString("isIndigitalHome", isIndigitalHome);
                            // "isAlreadyLinkedUser" and the row position tell the verification
                            // screen that the account came from this list rather than a new link.
                            ottArgs.putString("isAlreadyLinkedUser", "yes");
                            ottArgs.putInt("position", pos);
                            mobileNumVerificationForOtt.setArguments(ottArgs);
                            loadFragment(mobileNumVerificationForOtt, true);
                        } else if (serviceKey.equals("multi"))
                            callMultiHomeFragment(userid, serviceId, serviceKey, username, subscribed, pos);
                        else if (isIndigitalHome.equals("indigital"))
                            callCableHomeFragment(userid, serviceId, serviceKey, username, subscribed, pos);
                        else
                            callCommonHomeFragment(userid, serviceId, serviceKey, username, subscribed, pos);

                        break;

                    case 1:
                        // Removal only opens a confirmation here; the delete request is sent from
                        // the dialog's OK button.
                        generalDialog("Remove ID", "Are you sure you want to remove the ID", pos);
                        break;

                    // Payment History stores the same account preferences as Home Page except the
                    // username, which only the internet branch stores.
                    case 2:
                        String userid1 = linkedCasIdsList.get(pos).getUserid();
                        isIndigitalHome = linkedCasIdsList.get(pos).getPage();

                        String mobileNo1 = linkedCasIdsList.get(pos).getMobileno();
                        String cusAddress = linkedCasIdsList.get(pos).getAddress();
                        GenericSharedPrefsUtil.storePreference(getActivity(), "is_indigital", isIndigitalHome);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_user_id", userid1);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "user_mobile", mobileNo1);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "cust_address", cusAddress);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "operatior_id", linkedCasIdsList.get(pos).getOpid());
                        // Only "internet" opens InternetPaymentHistoryFragment and passes the
                        // operator id; every other key opens MyOrderHistory without it.
                        if (serviceKey.equals("internet")) {
                            InternetPaymentHistoryFragment internetPaymentHistoryFragment = new InternetPaymentHistoryFragment();
                            String strUserName = linkedCasIdsList.get(pos).getName();
                            String strOperatorId = linkedCasIdsList.get(pos).getOpid();
                            userId = linkedCasIdsList.get(pos).getUserid();
                            GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", strUserName);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", userId);
                            bundle.putString("serviceUserName", strUserName);
                            bundle.putString("app_userName", app_userName);
                            bundle.putString("serviceid", serviceId);
                            bundle.putString("operatorid", strOperatorId);
                            bundle.putString("service_icon", serviceIcon);
                            internetPaymentHistoryFragment.setArguments(bundle);
                            loadFragment(internetPaymentHistoryFragment, true);

                        } else {
                            userId = linkedCasIdsList.get(pos).getUserid();

                            Log.i(TAG, "onClick: userId--" + userId);
                            String strUserName = linkedCasIdsList.get(pos).getName();

                            MyOrderHistory myOrderHistory = new MyOrderHistory();
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", userId);
                            bundle.putString("serviceUserName", strUserName);
                            bundle.putString("app_userName", app_userName);
                            bundle.putString("serviceid", serviceId);
                            bundle.putString("service_icon", serviceIcon);
                            myOrderHistory.setArguments(bundle);
                            loadFragment(myOrderHistory, true);
                        }


                        break;

                    case 3:
                        dialog.dismiss();
                        break;
                    case 4:
                        // Upload writes the current isIndigitalHome field, which holds the page of
                        // the last account opened or looked up, or "general" if none, not the page
                        // of this row.
                        GenericSharedPrefsUtil.storePreference(getActivity(), "is_indigital", isIndigitalHome);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_user_id", linkedCasIdsList.get(pos).getUserid());
                        GenericSharedPrefsUtil.storePreference(getActivity(), "user_mobile", linkedCasIdsList.get(pos).getMobileno());
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", linkedCasIdsList.get(pos).getName());
                        userId = linkedCasIdsList.get(pos).getUserid();
                        String serviceUserName = linkedCasIdsList.get(pos).getName();
                        Log.i(TAG, "onClick: serviceUserName==" + serviceUserName);
                        UploadDocuments uploadDocuments = new UploadDocuments();
                        // UploadDocuments receives the same id under both "userid" and
                        // "service_user_id".
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userId);
                        bundle.putString("service_user_id", userId);
                        bundle.putString("service_username", serviceUserName);
                        bundle.putString("service_icon", serviceIcon);
                        bundle.putString("service_username", serviceUserName);
                        uploadDocuments.setArguments(bundle);
                        loadFragment(uploadDocuments,true);
                        break;
                }
            }
        });
        builder.create().show();
    }


    /**
     * Every screen replaces the content of frame_container under the tag "MOB_VERIFY_FRAG". With
     * isAddedToBackStack false, as for the back key, no "lnkAcc" entry is recorded, so back cannot
     * return to this screen.
     */
    private void loadFragment(Fragment fragment, boolean isAddedToBackStack) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.replace(R.id.frame_container, fragment, "MOB_VERIFY_FRAG");
        if (isAddedToBackStack)
            fragmentTransaction.addToBackStack("lnkAcc");
        fragmentTransaction.commit();
    }

    /**
     * Dispatches on view id; only the two views registered in onCreateView reach here.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.link_cable_acc:

                enteredCasNum = cas_num_et.getText().toString();
                // Trimming is used only for the empty check: "   " is rejected with a toast, while
                // " 123 " is sent with its spaces.
                if (enteredCasNum.trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter the user id!", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The entered id is passed as the mobileNum argument, so the server lookup
                    // (type 5003) receives whatever was typed.
                    requestOTPStatusToAuth(enteredCasNum, app_userName);
                }
                break;
            case R.id.require_new_conn_click:
                // New connection pushes NewConnectionFragment with a back-stack entry and no
                // arguments.
                NewConnectionFragment newConnectionFragment = new NewConnectionFragment();
                loadFragment(newConnectionFragment, true);
                break;
        }
    }

    /**
     * Sends the delete with type 5009 and no progress dialog; on err_code 0 requestFinished
     * reloads the list.
     */
    private void removelinkedCasNum(String casNum) {
        // A new ServerManager is built for each call with the context from AppInit and this
        // fragment as the reply handler.
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.deleteLinkedCas(casNum, 5009);
    }

    /**
     * Shows the shared progress dialog and asks for the ids linked to serviceId for this app user;
     * the reply comes back as type 5004.
     */
    private void getLinkedCableAcc() {
        Common.showProgressDialog("Please wait...", "Linking account", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.getLinkedCableIds(serviceId, app_userName, 5004);
    }


    /**
     * Shows the progress dialog and sends the app user, service key and entered id; the reply
     * comes back as type 5003.
     */
    private void requestOTPStatusToAuth(String mobileNum, String APPUserName) {
        Common.showProgressDialog("Please wait...", "Linking account", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.getServiceOTP(app_userName, serviceKey, mobileNum, 5003);
    }

    /**
     * Single callback for all three requests, told apart by requestType. The progress dialog is
     * dismissed first for every reply. In each branch err_code 0 is success and 1 shows the server
     * message; any other code leaves the screen unchanged.
     */
    @Override
    public void requestFinished(Object resObj, int responseCode, int requestType) {
        Common.dismissDialog(getActivity());
        if (requestType == 5003) {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            isNewlyLinked = true;
            ServiceOTPModel serviceOTPModel = (ServiceOTPModel) resObj;
            String msg = serviceOTPModel.getStatus().getErr_msg();
            int status_code = serviceOTPModel.getStatus().getErr_code();
            switch (status_code) {
                case 0:
                    cas_num_et.setText("");
                    // The lookup body is also kept in AppManager for later screens.
                    ServiceOTPDetails serviceOTPDetails = serviceOTPModel.getBody();
                    AppManager.setServiceOTPModel(serviceOTPDetails);
                    isSubscribedToOTT = serviceOTPDetails.getIs_ott_subscribed();
                    isIndigitalHome = serviceOTPDetails.getUserdata().getPage();
                    Log.i(TAG, "requestFinished: isSubscribedToOTT=" + isSubscribedToOTT);
                    String otpStatus = serviceOTPDetails.getOtpstatus();
                    // An otpstatus of "yes" sends the user to ServiceOTPAuthFragment with the OTP
                    // reference id, data type and character count; any other value stores the
                    // account profile in preferences and opens a home screen directly.
                    if (otpStatus.equals("yes")) {

                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", serviceOTPDetails.getUserdata().getName());
                        ServiceOTPAuthFragment serviceOTPAuthFragment = new ServiceOTPAuthFragment();
                        Bundle bundle = new Bundle();
                        String otpDatatype = serviceOTPDetails.getOtp_datatype();
                        String otpTotChars = serviceOTPDetails.getOtp_totchars();
                        String otpRefId = serviceOTPDetails.getOtprefid();
                        String casNum = serviceOTPDetails.getUserdata().getUserid();
                        String userName = serviceOTPDetails.getUserdata().getName();
                        String userAddress = serviceOTPDetails.getUserdata().getAddress();
                        bundle.putString("serviceKey", serviceKey);
                        bundle.putString("otpRefId", otpRefId);
                        bundle.putString("serviceid", serviceId);
                        bundle.putString("casNum", casNum);
                        bundle.putString("serviceUserName", userName);
                        bundle.putString("isIndigitalHome", isIndigitalHome);
                        bundle.putString("entered_user_is", enteredCasNum);
                        bundle.putString("otp_dataType", otpDatatype);
                        bundle.putString("otp_numOfChars", otpTotChars);
                        bundle.putString("cust_address", userAddress);
                        bundle.putString("service_icon", serviceIcon);
                        // Passes the list as built by the last 5004 reply, so the OTP screen sees
                        // the accounts linked before this one.
                        bundle.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
                        serviceOTPAuthFragment.setArguments(bundle);
                        loadFragment(serviceOTPAuthFragment, true);
                    } else {

                        String userName = serviceOTPDetails.getUserdata().getName();
                        String uId = serviceOTPDetails.getUserdata().getUserid();
                        String isSubscribe = serviceOTPDetails.getUserdata().getIssubscribed();
                        String userMobile = serviceOTPDetails.getUserdata().getMobileno();
                        String userEmail = serviceOTPDetails.getUserdata().getEmailid();
                        String operatorId = serviceOTPDetails.getUserdata().getOpid();
                        String userAddress = serviceOTPDetails.getUserdata().getAddress();
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", userName);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "user_email", userEmail);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "operatior_id", operatorId);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "user_mobile", userMobile);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "is_indigital", isIndigitalHome);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "service_user_id", uId);
                        GenericSharedPrefsUtil.storePreference(getActivity(), "cust_address", userAddress);

                        // Here the multi-service home is chosen by serviceId "11", whereas the row
                        // dialog chooses it by serviceKey "multi"; then page "indigital" picks the
                        // cable home, else the common home.
                        if (serviceId.equals("11")) {
                            // Position -1 tells the home screen that this account has no row in
                            // linkedCasIdsList.
                            callMultiHomeFragment(uId, serviceId, serviceKey, userName, isSubscribe, -1);
                        } else if (isIndigitalHome.equals("indigital")) {
                            callCableHomeFragment(uId, serviceId, serviceKey, userName, isSubscribe, -1);
                        } else {
                            callCommonHomeFragment(uId, serviceId, serviceKey, userName, isSubscribe, -1);
                        }
                    }

                    break;
                case 1:
                    Log.i(TAG, "requestFinished: " + msg);
                    showToast(msg);
                    break;
            }
        } else if (requestType == 5004) {

            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            LinkedCableIdsModel linkedCableIdsModel = (LinkedCableIdsModel) resObj;
            Log.i(TAG, "requestFinished: " + linkedCableIdsModel);
            String msg = linkedCableIdsModel.getStatus().getErr_msg();
            int status_code = linkedCableIdsModel.getStatus().getErr_code();
            switch (status_code) {
                case 0:

                    // A null body leaves the previous list, adapter and views as they were.
                    if (linkedCableIdsModel.getBody() != null) {
                        ArrayList<LinkedCableIdsDetails> linkedCableIdsModelsList = linkedCableIdsModel.getBody();
                        int size = linkedCableIdsModel.getBody().size();
                        // The default branch handles any non-zero size and case 0 shows the empty
                        // view. Example: 3 entries give 3 copies and a new adapter; 0 entries hide
                        // the recycler and show the empty view.
                        switch (size) {
                            default:
                                emptyView.setVisibility(View.GONE);
                                cableAccRecyclerView.setVisibility(View.VISIBLE);
                                // Each reply builds a new list of new LinkedCableIdsDetails
                                // objects, copying field by field, so the previous adapter's list
                                // is not modified.
                                linkedCasIdsList = new ArrayList<>();
                                for (int i = 0; i < linkedCableIdsModelsList.size(); i++) {
                                    LinkedCableIdsDetails linkedCableIdsDetails = new LinkedCableIdsDetails();
                                    linkedCableIdsDetails.setName(linkedCableIdsModelsList.get(i).getName());
                                    linkedCableIdsDetails.setMobileno(linkedCableIdsModelsList.get(i).getMobileno());
                                    linkedCableIdsDetails.setEmailid(linkedCableIdsModelsList.get(i).getEmailid());
                                    linkedCableIdsDetails.setAddress(linkedCableIdsModelsList.get(i).getAddress());
                                    linkedCableIdsDetails.setLoginid(linkedCableIdsModelsList.get(i).getLoginid());
                                    linkedCableIdsDetails.setUserid(linkedCableIdsModelsList.get(i).getUserid());
                                    linkedCableIdsDetails.setServid(linkedCableIdsModelsList.get(i).getServid());
                                    linkedCableIdsDetails.setLogo(linkedCableIdsModelsList.get(i).getLogo());
                                    linkedCableIdsDetails.setCastregid(linkedCableIdsModelsList.get(i).getCastregid());
                                    linkedCableIdsDetails.setCompname(linkedCableIdsModelsList.get(i).getCompname());
                                    linkedCableIdsDetails.setIssubscribed(linkedCableIdsModelsList.get(i).getIssubscribed());
                                    linkedCableIdsDetails.setPage(linkedCableIdsModel.getBody().get(i).getPage());
                                    linkedCableIdsDetails.setOpid(linkedCableIdsModel.getBody().get(i).getOpid());
                                    linkedCableIdsDetails.setIs_ott_subscribed(linkedCableIdsModelsList.get(i).getIs_ott_subscribed());
                                    linkedCasIdsList.add(linkedCableIdsDetails);
                                }
                                // The copied list is also shared through AppManager.
                                AppManager.setLinkedIdsList(linkedCasIdsList);
                                // A new adapter is attached on each refresh with this fragment as
                                // its selection listener, so row taps reach
                                // onCableConnectionSelected.
                                CableAccountsAdapter cableAccountsAdapter = new CableAccountsAdapter(getActivity(), linkedCasIdsList, this);
                                cableAccRecyclerView.setAdapter(cableAccountsAdapter);
                                break;

                            case 0:
                                if (linkedCableIdsModel.getBody().size() <= 0) {
                                    cableAccRecyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                    }
                    break;
                case 1:
                    showToast(msg);
                    break;
            }
        } else if (requestType == 5009) {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            DeleteLinkedIdModel deleteLinkedIdModel = (DeleteLinkedIdModel) resObj;
            String msg = deleteLinkedIdModel.getStatus().getErr_msg();
            int status_code = deleteLinkedIdModel.getStatus().getErr_code();
            switch (status_code) {
                case 0:
                    showToast(msg);
                    // Success reloads the list, with the progress dialog shown again, so the
                    // removed row disappears.
                    getLinkedCableAcc();
                    break;
                case 1:
                    showToast(msg);
                    break;
            }
        }
    }

    /**
     * Clears the newly-linked flag and closes any progress dialog still open, for example one left
     * from a request made before another screen was pushed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isNewlyLinked = false;
        if (Common.progressDialog.isShowing()) {
            Common.dismissDialog(getActivity());
        }
    }

    /**
     * A failed request only closes the progress dialog; the response text and request code are not
     * used, and the user sees no message.
     */
    @Override
    public void requestFailed(String ResponseObj, int requestCode) {

        Common.dismissDialog(getActivity());
    }

    /**
     * Short toast on the host activity, used for server error and success messages.
     */
    void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the account name, then pushes CableHomeFragement with the service, account,
     * subscription flag, row position (-1 when not from the list), icon and current linked list.
     */
    private void callCableHomeFragment(String strUserId, String strServiceId, String strServiceKey, String strUserName, String subscribed, int pos) {
        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", strUserName);
        CableHomeFragement cableHomeFragement = new CableHomeFragement();
        Bundle bundle = new Bundle();
        bundle.putString("serviceKey", strServiceKey);
        bundle.putString("serviceid", strServiceId);
        bundle.putString("userid", strUserId);
        bundle.putString("serviceUserName", strUserName);
        bundle.putString("isSubscribed", subscribed);
        bundle.putInt("position", pos);
        bundle.putString("service_icon", serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
        cableHomeFragement.setArguments(bundle);
        loadFragment(cableHomeFragement, true);

    }

    /**
     * Same arguments as the cable home plus "fromfrag" set to "LinkCableAccoutsFrag", which tells
     * CommonHomeScreenFragment where it was opened from.
     */
    private void callCommonHomeFragment(String strUserId, String strServiceId, String strServiceKey, String strUserName, String subscribed, int pos) {
        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", strUserName);
        CommonHomeScreenFragment commonHomeScreenFragment = new CommonHomeScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceKey", strServiceKey);
        bundle.putString("serviceid", strServiceId);
        bundle.putString("userid", strUserId);
        bundle.putString("serviceUserName", strUserName);
        bundle.putString("isSubscribed", subscribed);
        bundle.putInt("position", pos);
        bundle.putString("fromfrag", "LinkCableAccoutsFrag");
        bundle.putString("service_icon", serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
        commonHomeScreenFragment.setArguments(bundle);
        loadFragment(commonHomeScreenFragment, true);

    }

    /**
     * Same arguments as the cable home, passed to MultiServicesHomeFragment.
     */
    private void callMultiHomeFragment(String strUserId, String strServiceId, String strServiceKey, String strUserName, String subscribed, int pos) {
        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", strUserName);
        MultiServicesHomeFragment multiServicesHomeFragment = new MultiServicesHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceKey", strServiceKey);
        bundle.putString("serviceid", strServiceId);
        bundle.putString("userid", strUserId);
        bundle.putString("serviceUserName", strUserName);
        bundle.putString("isSubscribed", subscribed);
        bundle.putInt("position", pos);
        bundle.putString("service_icon", serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
        multiServicesHomeFragment.setArguments(bundle);
        loadFragment(multiServicesHomeFragment, true);

    }

    /**
     * Confirmation dialog on a custom layout with no title bar that stays open on an outside
     * touch; OK removes the account at pos and Cancel only closes it.
     */
    private void generalDialog(String title, String Message, int pos) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.common_dialog);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.title);
        TextView dialog_ok = (TextView) dialog.findViewById(R.id.ok);
        TextView dialog_cancel = (TextView) dialog.findViewById(R.id.cancel);

        dialog_msg.setText(Message);
        dialog_title.setText(title);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removal is keyed by the row's castregid, not its userid.
                String cas_num = linkedCasIdsList.get(pos).getCastregid();
                removelinkedCasNum(cas_num);
                dialog.dismiss();

            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns epoch seconds into "yyyy-MM-dd HH:mm:ss" in GMT, with digits in the default locale;
     * e.g. 86400 gives "1970-01-02 00:00:00". The System.out lines only print diagnostics,
     * including a FULL-style rendering in UTC, and do not affect the result.
     */
    public static String getTimeStamp(long timeStamp) {
        Date date = new Date(timeStamp * 1000L); // *1000 is to convert seconds to milliseconds
        DateFormat sdf =  DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // give a timezone reference for formatting
        System.out.println("Wrong date time value: " + date);
        System.out.println("Correct date time value: " + sdf.format(date));
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date1 = sdf1.format(date);
        System.out.println("Today is " + date1);
        return date1;
    }


    /**
     * Enqueues one OSDWorker run at the next local hours:minutes. The timestamp logged first comes
     * from a fixed literal and plays no part in the delay.
     */
    public static void scheduleWork(int hours, int minutes) {
        Log.i("LinkIdFrag", "scheduleWork: called");
        String strDate = getTimeStamp(Long.parseLong("1634754600"));
        Log.i("TAG", "scheduleWork: date =" + strDate);
        long initialDelay;
        // The calendar starts at the current local time; now is taken before it is moved, so the
        // delay is measured from this moment.
        Calendar cal = Calendar.getInstance();

        long now = cal.getTimeInMillis();

        // Rolls to tomorrow if the target hour has passed, or is this hour and the target minute
        // is at most one minute ahead. Example at 14:30: target 14:31 gives tomorrow (30+1 >= 31),
        // 14:32 stays today, and 9:00 gives tomorrow.
        if (cal.get(Calendar.HOUR_OF_DAY) > hours ||
                (cal.get(Calendar.HOUR_OF_DAY) == hours && cal.get(Calendar.MINUTE)+1 >= minutes)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Seconds and milliseconds are zeroed so the work starts at the beginning of the target
        // minute.
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Delay in milliseconds from now to the target; with the roll-over above it is positive.
        // Example at 14:30:00 with target 14:32 gives 120000.
        initialDelay = cal.getTimeInMillis() - now;

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OSDWorker.class)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build();
        // A one-time request runs once; nothing here schedules the next day's run.
        WorkManager.getInstance().enqueue(request);
    }
}
