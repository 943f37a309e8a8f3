/*
 * Shows the services of a customer found by a QR code scan and routes a chosen service to a
 * payment screen. The service and renewal lists come in through the fragment arguments and are
 * handed to ScanPayServiceListAdapter. A tap on a row (onServiceSelected) or on the make-payment
 * label (onClick) stores the service key, id and icon in fields, then getPlanDetails asks
 * ServerManager for plan details with this fragment as the callback. On a successful reply,
 * requestFinished saves the selection to shared preferences and callPaymentInfoFragment opens a
 * payment fragment chosen by the service key.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Adapter.ScanPayServiceListAdapter;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CommonPaymentInfoFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.InternetPaymentDetailsFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Utility;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.MyPlanDetailsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.RenewalServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.MyPlanDetailsRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SecretKeyRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.SecretKeyModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceListWithValiditiesDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceValidityDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServicesListWithValiditiesModel;

import java.util.ArrayList;

/**
 * Serves as its own server callback, adapter click listener and view click listener, so every
 * reply and tap reads and writes the fields of this one instance.
 */
public class ScanAndPayServiceListFragment extends Fragment implements ServerManager.ServerResponseHandler, ScanPayServiceListAdapter.ScanPayServiceClickListener,View.OnClickListener {
    private View rootView;
    private RecyclerView servicesList_rv;
    private TextView makePayment_tv,custId_disp_tv;
    private String userId;
    /**
     * Input to the decrypt call made when the key reply (5065) succeeds.
     */
    private String encryptedData;
    /**
     * Taken from the token in a successful key reply.
     */
    private String secretKey;
    /**
     * Set on each selection and passed on as "serviceid" and in shared preferences.
     */
    private String serviceId;
    /**
     * Filled from the plan reply and forwarded as "planid" together with priceId as "price".
     */
    private String planId;
    private String priceId;
    /**
     * Services open for renewal. A non-empty list shows the make-payment label, and onClick takes
     * its service from this list.
     */
    private ArrayList<RenewalServiceDetails> renewalServicesList;
    private ArrayList<ServiceValidityDetails> displayServicesList;
    private ArrayList<ServiceValidityDetails> serviceValidityList;
    private ScanPayServiceListAdapter scanPayServiceListAdapter;
    private static final String TAG = "ScanAndPayServiceListFr";
    /**
     * Chooses the payment screen: "internet" opens the internet fragment and any other key opens
     * the common one.
     */
    private String serviceKey;
    private String cust_mobileNumber;
    private String cust_emailId;
    private String serviceIcon;
    private String operatorId;
    /**
     * Set to "" when the server reply has no box id, so later requests and bundles get an empty
     * string rather than null.
     */
    private String selectedFofiId;
    private String selectedVoipId;
    private String serviceUserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and the list from arguments that the fragment that opens this screen is
        // expected to supply.
        rootView  = inflater.inflate(R.layout.fragment_scan_and_pay_service_list,container,false);
        servicesList_rv = rootView.findViewById(R.id.scan_pay_service_list_rv);
        makePayment_tv = rootView.findViewById(R.id.make_payment_tv);
        custId_disp_tv = rootView.findViewById(R.id.cust_id_header_lable);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        servicesList_rv.setLayoutManager(layoutManager);
        // The string keys with a default give "" when missing. The list keys give null when
        // missing, and the renewal list must be present because its size is read below.
        if(getArguments() != null){
            userId = getArguments().getString("qr_code_scanned_user_id","");
            encryptedData = getArguments().getString("encrypted_data","");
            renewalServicesList = getArguments().getParcelableArrayList("scan_and_pay_renewal_services_list");
            serviceValidityList = getArguments().getParcelableArrayList("scan_and_pay_services_validity_list");
            displayServicesList = getArguments().getParcelableArrayList("display_servic_list");
            cust_emailId = getArguments().getString("scan_and_pay_services_validity_list");
            operatorId = getArguments().getString("sap_operator_id");
            serviceUserName = getArguments().getString("service_username","");
            selectedFofiId = getArguments().getString("sap_cust_foif_id","");
            selectedVoipId =  getArguments().getString("sap_cust_voip_id","");
            Log.i(TAG, "onCreateView:serviceUserName@@ " + serviceUserName);
        }
        custId_disp_tv.setText("ID: "+userId);
        // The payment label appears only when at least one renewal service exists. For example, an
        // empty list hides it, so onClick can't fire.
        if(renewalServicesList.size()>0)
            makePayment_tv.setVisibility(View.VISIBLE);
        else
            makePayment_tv.setVisibility(View.GONE);
        makePayment_tv.setOnClickListener(this);
        // The adapter gets both lists, so it can match each validity row against the renewal
        // services, and it calls back into onServiceSelected.
        scanPayServiceListAdapter = new ScanPayServiceListAdapter(getActivity(),serviceValidityList,renewalServicesList,this);
        servicesList_rv.setAdapter(scanPayServiceListAdapter);
        return  rootView;
    }

    @Override
    public void requestFinished(Object response, int requestTag, int requsetId) {
        // Closes the progress dialog for every reply before branching on the request id.
        Common.dismissDialog(getActivity());
        // 5066 is the id passed by getCustomerDetailsFromQRCodeScanning. A successful body
        // replaces the customer fields and rebuilds both lists.
        if (requsetId == 5066) {
            Log.i(TAG, "requestFinished: REQUEST_TAG_GET_USR_INFO_ON_QR_SCAN called");
            ServicesListWithValiditiesModel serviceListModel = (ServicesListWithValiditiesModel)response;
            int errCode = serviceListModel.getStatus().getErr_code();
            String errMsg = serviceListModel.getStatus().getErr_msg();
            Log.i(TAG, "requestFinished: GET_USR_INFO_ON_QR_SCAN:"+errMsg);
            // An err_code of 0 is handled as success. Any other code only shows err_msg in a toast
            // and leaves the fields unchanged.
            if(errCode == 0){
                ServiceListWithValiditiesDetails serviceValiditiesDetails = serviceListModel.getBody();
                if(serviceValiditiesDetails != null){
                    cust_mobileNumber = serviceValiditiesDetails.getMobileno();
                   cust_emailId = serviceValiditiesDetails.getEmail();
                   operatorId = serviceValiditiesDetails.getClient_id();
                    if(serviceValiditiesDetails.getFofi_box_id() != null){
                        selectedFofiId =   serviceValiditiesDetails.getFofi_box_id();
                    }else {
                        selectedFofiId = "";
                    }
                   // A null VoIP number becomes "", the same as for the box id above.
                   if(serviceValiditiesDetails.getVoipno() != null){
                       selectedVoipId  =  serviceValiditiesDetails.getVoipno();
                   }else {
                       selectedVoipId = "";
                   }
                    serviceUserName = serviceValiditiesDetails.getUsername();
                    // A new list is built by copying expiry, id, name, icon and key from each
                    // server entry, plus a renewal flag, instead of reusing the server objects.
                    serviceValidityList = new ArrayList<>();
                    if(serviceValiditiesDetails.getValidities().size() > 0){
                        for(int i=0;i<serviceValiditiesDetails.getValidities().size();i++){
                            ServiceValidityDetails validityDetails = new ServiceValidityDetails();
                            ServiceValidityDetails vd = serviceValiditiesDetails.getValidities().get(i);
                            // The flag is "yes" when some renewal service has the same servid.
                            // Each mismatch before a match writes "no", and the break keeps a
                            // match from being overwritten. For example, validities A and B with
                            // renewal services [B] give A "no" and B "yes". An empty renewal list
                            // leaves the flag unset.
                            if(serviceValiditiesDetails.getRenewal_services().size() > 0){
                                // renewal is allowed when the service appears among the renewal services
                                for(int j=0;j<serviceValiditiesDetails.getRenewal_services().size();j++){
                                    RenewalServiceDetails rs = serviceValiditiesDetails.getRenewal_services().get(j);
                                    if(vd.getServid().equals(rs.getServid())){
                                        validityDetails.setIsRenewalAllowed("yes");
                                        break;
                                    }else {
                                        validityDetails.setIsRenewalAllowed("no");
                                    }
                                }
                            }
                            validityDetails.setExpirydate(vd.getExpirydate());
                            validityDetails.setServid(vd.getServid());
                            validityDetails.setServname(vd.getServname());
                            validityDetails.setIcon(vd.getIcon());
                            validityDetails.setServkey(vd.getServkey());
                            serviceValidityList.add(validityDetails);
                        }
                    }
                    // Only servid and servname are copied into the new renewal entries.
                    renewalServicesList = new ArrayList<>();
                    if(serviceValiditiesDetails.getRenewal_services().size() > 0){
                        for(int i=0;i<serviceValiditiesDetails.getRenewal_services().size();i++){
                            RenewalServiceDetails renewalServiceDetails = serviceValiditiesDetails.getRenewal_services().get(i);
                            RenewalServiceDetails serviceDetails = new RenewalServiceDetails();
                            serviceDetails.setServid(renewalServiceDetails.getServid());
                            serviceDetails.setServname(renewalServiceDetails.getServname());
                            renewalServicesList.add(serviceDetails);
                        }
                    }
                    // A fresh adapter replaces the old one, so the list shows the rebuilt data.
                    scanPayServiceListAdapter = new ScanPayServiceListAdapter(getActivity(),serviceValidityList,renewalServicesList,this);
                    servicesList_rv.setAdapter(scanPayServiceListAdapter);
                }
            }else {
                Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
            }
        }else if (requsetId == 5065) {
            // 5065 is the id passed by getSecretKey. On success the token becomes secretKey and
            // encryptedData is decrypted with it.
            SecretKeyModel secretKeyResponse = (SecretKeyModel)response;
            int errCode = secretKeyResponse.getStatus().getErr_code();
            String errMsg = secretKeyResponse.getStatus().getErr_msg();
            if (errCode == 0) {
                secretKey = secretKeyResponse.getBody().getToken();
                Utility util = new Utility();
                util.decrypt(encryptedData,secretKey);
                SecretKeyRequestModel secretKeyRequestModel = new SecretKeyRequestModel();
                secretKeyRequestModel.setUserid(userId);
                Log.i(TAG, "requestFinished: secretKey received");
            }else {
                Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
            }
        }else if (requsetId == 5028) {
            // Dismisses the dialog a second time if it is still on screen after the dismiss at the
            // top.
            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }
            MyPlanDetailsResponseModel myPlanDetailsResponseModel = (MyPlanDetailsResponseModel) response;
            int errorCode = myPlanDetailsResponseModel.getStatus().getErr_code();
            if (errorCode == 0) {
                if (myPlanDetailsResponseModel.getBody() != null) {
                    planId = myPlanDetailsResponseModel.getBody().getPlanid();
                    priceId =  myPlanDetailsResponseModel.getBody().getPriceid();
                    myPlanDetailsResponseModel.getBody().getChnls_pkgs_selection();
                    myPlanDetailsResponseModel.getBody().getOther_service_renewal();
                    // Saves the selected service, plan, price, operator and icon under fixed keys,
                    // and writes is_indigital as "". This happens before navigation, so the values
                    // are already stored when the next fragment is created.
                    GenericSharedPrefsUtil.storePreference(getActivity(),"service_id",serviceId);
                    GenericSharedPrefsUtil.storePreference(getActivity(),"serviceKey",serviceKey);
                    GenericSharedPrefsUtil.storePreference(getActivity(),"selected_plan_id",planId);
                    GenericSharedPrefsUtil.storePreference(getActivity(),"selected_price_id",priceId);
                    GenericSharedPrefsUtil.storePreference(getActivity(),"operatior_id",operatorId);
                    GenericSharedPrefsUtil.storePreference(getActivity(),"service_icon",serviceIcon);
                    GenericSharedPrefsUtil.storePreference(getActivity(),"is_indigital","");
                    Log.i(TAG, "requestFinished:serviceUserName!!!! "+serviceUserName);
                    // serviceUserName is passed as both user names, and the icon argument is "".
                    // The selected icon therefore travels only through the "service_icon"
                    // preference.
                    callPaymentInfoFragment(serviceId,serviceUserName,serviceUserName,"");
                }


            } else {
                Toast.makeText(getActivity(),myPlanDetailsResponseModel.getStatus().getErr_msg(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestFailed(String errorMessage, int requestTag) {
        Common.dismissDialog(getActivity());
        if (requestTag == 5066) {
            Log.i(TAG, "requestFailed:REQUEST_TAG_GET_USR_INFO_ON_QR_SCAN ");
        }else if (requestTag == 5028) {
            Log.i(TAG, "requestFailed:REQUEST_TAG_MY_PLAN_DETAILS ");
        }else if (requestTag == 5065) {
            Log.i(TAG, "requestFailed: REQUEST_TAG_GET_SECRET_KEY_FOR_ENCRYPTION");
        }
    }

    /**
     * Sends a lookup for the scanned user under id 5066. The reply arrives in requestFinished,
     * which rebuilds the lists.
     */
    private void getCustomerDetailsFromQRCodeScanning(SecretKeyRequestModel secretKeyRequestModel){
        Log.i(TAG, "getCustomerDetailsFromQRCodeScanning: called");
        Common.showProgressDialog("Please wait...", "logging in", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.GET_USER_DETAILS_ON_SCAN(secretKeyRequestModel,5066);
    }

    /**
     * Requests the key token under id 5065. The reply comes back through requestFinished.
     */
    private void getSecretKey(SecretKeyRequestModel secretKeyRequestModel) {
        Log.i(TAG, "getSecretKey: called");
        Common.showProgressDialog("Please wait...", "logging in", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.GET_SECRET_KEY_FOR_ENCRYPTION(secretKeyRequestModel, 5065);
    }

    /**
     * Builds the plan request from the given key and the customer fields. The box and VoIP ids are
     * "" when they were absent.
     */
    private void getPlanDetails(String serviceKey) {
        MyPlanDetailsRequestModel myPlanDetailsRequestModel = new MyPlanDetailsRequestModel();
        myPlanDetailsRequestModel.setServicekey(serviceKey);
        myPlanDetailsRequestModel.setUserid(userId);
        myPlanDetailsRequestModel.setFofiboxid(selectedFofiId);
        myPlanDetailsRequestModel.setVoipnumber(selectedVoipId);
        callMyPlanDetails(myPlanDetailsRequestModel);
    }

    private void callMyPlanDetails(MyPlanDetailsRequestModel myPlanDetailsRequestModel) {
        // Shows the progress dialog before the call. requestFinished or requestFailed closes it.
        Common.showProgressDialog("Fetching Plan Details", "Please wait...", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.getMyPlanDetails(myPlanDetailsRequestModel, 5028);
    }

    @Override
    public void onServiceSelected(int serviceIndex, String service_id,String serviceKey,String icon) {
        Log.i(TAG, "onServiceSelected: service_id="+service_id);
        this.serviceKey = serviceKey;
        this.serviceId = service_id;
        serviceIcon = icon;
        getPlanDetails(serviceKey);
    }

    /**
     * Both branches fill the same bundle keys from the fields. Only the target fragment depends on
     * serviceKey.
     */
    private void callPaymentInfoFragment(String service_id,String app_userName,String serviceUserName,String service_icon) {
        Log.i(TAG, "callPaymentInfoFragment:app_userName= "+app_userName);
        Log.i(TAG, "callPaymentInfoFragment: serviceUserName"+serviceUserName);
        // The match is exact and case-sensitive. "internet" opens InternetPaymentDetailsFragment.
        if (serviceKey.equals("internet")) {
            InternetPaymentDetailsFragment  internetPaymentDetailsFragment = new InternetPaymentDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userid",userId);
            bundle.putString("serviceid",service_id);
            bundle.putString("servicekey",serviceKey);
            bundle.putString("username",app_userName);
            bundle.putString("serviceUserName",serviceUserName);
            bundle.putString("action_from","direct");
            bundle.putString("planid",planId);
            bundle.putString("price",priceId);
            bundle.putString("service_icon",service_icon);
            bundle.putString("selected_fofi_id",selectedFofiId);
            bundle.putString("selected_voip_id",selectedVoipId);
            bundle.putString("service_icon",service_icon);
            internetPaymentDetailsFragment.setArguments(bundle);
            loadFragment(internetPaymentDetailsFragment, true);
        }else if(serviceKey.equals("cabletv")){
            CommonPaymentInfoFragment  commonPaymentInfoFragment = new CommonPaymentInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userid",userId);
            bundle.putString("serviceid",service_id);
            bundle.putString("servicekey",serviceKey);
            bundle.putString("username",app_userName);
            bundle.putString("serviceUserName",serviceUserName);
            bundle.putString("action_from","direct");
            bundle.putString("planid",planId);
            bundle.putString("price",priceId);
            bundle.putString("selected_fofi_id",selectedFofiId);
            bundle.putString("selected_voip_id",selectedVoipId);
            bundle.putString("action_from","direct");
            bundle.putString("service_icon",service_icon);
            commonPaymentInfoFragment.setArguments(bundle);
            loadFragment(commonPaymentInfoFragment, true);
        }
        else {
            Log.i(TAG, "callPaymentInfoFragment: serviceId="+service_id+"\n serviceKey="+serviceKey);
            CommonPaymentInfoFragment commonPaymentInfoFragment = new CommonPaymentInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userid",userId);
            bundle.putString("serviceid",service_id);
            bundle.putString("servicekey",serviceKey);
            bundle.putString("username",app_userName);
            bundle.putString("serviceUserName",serviceUserName);
            bundle.putString("action_from","direct");
            bundle.putString("planid",planId);
            bundle.putString("price",priceId);
            bundle.putString("selected_fofi_id",selectedFofiId);
            bundle.putString("selected_voip_id",selectedVoipId);
            bundle.putString("action_from","direct");
            bundle.putString("service_icon",service_icon);
            commonPaymentInfoFragment.setArguments(bundle);
            loadFragment(commonPaymentInfoFragment, true);
        }
    }

    /**
     * Replaces the content of frame_container in the host activity, so an activity must be
     * attached. Adding to the back stack lets Back return to this list.
     */
    public void loadFragment(Fragment fragment, boolean isAddedToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        if (isAddedToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Handles the make-payment label by requesting plan details for a renewal service.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.make_payment_tv){
            if(renewalServicesList.size() > 0){
                String service_key="";
                String service_id="";
                String servic_icon="";
                // The loop overwrites the values on each pass, so the last entry wins. For
                // example, with renewal services [A, B], B's key, id and icon are used.
                for(int i=0;i<renewalServicesList.size();i++){
                    service_key =  renewalServicesList.get(i).getServkey();
                    service_id = renewalServicesList.get(i).getServid();
                    servic_icon = renewalServicesList.get(i).getIcon();
                }
                // The fields are set before getPlanDetails because the 5028 reply reads serviceId,
                // serviceKey and serviceIcon.
                serviceKey = service_key;
                serviceId = service_id;
                serviceIcon = servic_icon;
                Log.i(TAG, "onClick: serviceKey="+serviceKey);
                getPlanDetails(serviceKey);
            }
        }
    }
}
