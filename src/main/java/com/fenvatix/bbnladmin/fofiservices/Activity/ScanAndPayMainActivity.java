/*
 * Runs a scan-and-pay flow from the user id and encrypted payload passed in the launching intent.
 * It first asks the server for a key (request 5065), decrypts the payload with it and reads the
 * pay type, channel ids and price. Only if that key request succeeds does it ask for the
 * customer's details (request 5066). Those details fill customer fields and three service lists,
 * which are saved to shared preferences and then opened either as a direct payment fragment or as
 * a service list fragment. Both replies arrive through requestFinished, and requestFailed only
 * dismisses the progress dialog.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.Fragments.BackStackFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CommonPaymentInfoFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.InternetPaymentDetailsFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Utility;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.RenewalServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SecretKeyRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.SecretKeyModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceListWithValiditiesDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceValidityDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServicesListWithValiditiesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ServerManager reports back through requestFinished and requestFailed, and the requestCode
 * argument (5065 or 5066) tells which call a reply belongs to.
 */
public class ScanAndPayMainActivity extends AppCompatActivity implements ServerManager.ServerResponseHandler {
    private static final String TAG = "ScanAndPayMainActivity";
    /**
     * Both ids are filled from the 5066 reply, and a null from the server is replaced by "" so
     * preferences and bundles get an empty string rather than null.
     */
    private String selectedFofiId,selectedVoipId;
    /**
     * subscriptionType comes from the decrypted payload's "paytype". It stays null if decryption
     * or JSON parsing fails before it is read.
     */
    private String encryptedData,userId,operatorId,serviceKey,subscriptionType,priceId;
    /**
     * serviceId and serviceKey are assigned only on the "single" pay type path, so they are still
     * null when saveDataToPrefs runs on the list path. cableTv_icon holds the icon of the validity
     * whose servid is "1", or null if there is none.
     */
    private String serviceId,cust_mobileNumber,cust_emailId,serviceUserName,cust_UserName,cableTv_icon;
    /**
     * Built from the reply's validities. displayServicesList is built from servapp_renewals and
     * renewalServicesList from renewal_services. All three are created again on each successful
     * 5066 reply that has a body.
     */
    private ArrayList<ServiceValidityDetails> serviceValidityList;
    private ArrayList<ServiceValidityDetails> displayServicesList;
    private ArrayList<RenewalServiceDetails> renewalServicesList;
    int count=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_and_pay_main_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Scan and Pay");
        userId = getIntent().getStringExtra("qr_code_scanned_user_id");
        encryptedData = getIntent().getStringExtra("encrypted_data");
        SecretKeyRequestModel model = new SecretKeyRequestModel();
        model.setUserid(userId);
        getSecretKey(model);

    }

    /**
     * Replaces whatever is in frame_container. Only transactions with isBackNeeded true go on the
     * back stack, so the service list fragment (false) can't be popped back to, but the payment
     * fragments (true) can. commitAllowingStateLoss avoids an IllegalStateException when a network
     * callback arrives after state was saved, at the cost of the transaction not surviving a
     * restore.
     */
    public void loadFragment(Fragment fragment, boolean isBackNeeded) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);

        if (isBackNeeded)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        // Back from the service list or the common payment fragment leaves the flow and opens
        // LoginActivity, and CLEAR_TOP removes activities above it. Any other fragment, including
        // InternetPaymentDetailsFragment, goes to BackStackFragment.handleBackPressed first, and
        // the default back runs only when that returns false.
        Fragment currentFragment = getCurrentFragment();
        Log.i(TAG, "onBackPressed: visibleFragment"+currentFragment);
        if ((currentFragment instanceof ScanAndPayServiceListFragment)||(currentFragment instanceof CommonPaymentInfoFragment)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        else if (!BackStackFragment.handleBackPressed(getSupportFragmentManager()))
            super.onBackPressed();
    }
    /**
     * Returns null before any fragment is loaded. instanceof on null is false, so onBackPressed
     * then takes the delegate path.
     */
    Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void getSecretKey(SecretKeyRequestModel model) {
        Log.i(TAG, "getSecretKey: called");
        // The dialog opened here is closed in requestFinished or requestFailed, whichever
        // ServerManager calls.
        Common.showProgressDialog("Please wait...","logging in",this);
        ServerManager server = new ServerManager(this);
        // 5065 is the code requestFinished checks to treat the reply as a SecretKeyModel.
        server.GET_SECRET_KEY_FOR_ENCRYPTION(model,5065);
    }

    @Override
    public void requestFinished(Object object, int status, int requestCode) {
        // The dialog is dismissed before the code check, so it closes for both requests. Each
        // branch casts the reply to the model type for its own request code.
        Common.dismissDialog(this);
        if (requestCode== 5065) {
            SecretKeyModel model = (SecretKeyModel) object;
            int err_code = model.getStatus().getErr_code();
            String err_msg = model.getStatus().getErr_msg();
           // An err_code of 0 means success. Any other value shows the server message as a toast,
           // and the customer details request is never sent.
           if (err_code==0)
           {
               String secretKey =  model.getBody().getToken();
               Utility aes = new Utility();
               // The key token returned by the server decrypts the payload that came in through
               // the intent.
               String decryptedData = aes.decrypt(encryptedData,secretKey);
               Log.i(TAG, "requestFinished: decrypted Data = " + decryptedData);
               JSONObject json = null;
               try {
                   json = new JSONObject(decryptedData);
                   Log.i(TAG, "requestFinished: json="+json);
                   // "cid" is read only for logging, but getString throws if it is absent, and
                   // every later field read is then skipped.
                   Log.i(TAG, "requestFinished:cid=  "+json.getString("cid"));
                   subscriptionType = json.getString("paytype");
                   // A paytype of "false" skips channels and price. Any other value, "single"
                   // included, requires a "channelid" array and a "price" key. For example, a
                   // channelid of two entries saves a two-item "channel_list" and sets priceId
                   // from "price".
                   if (!subscriptionType.equals("false"))
                   {
                       JSONArray jsonArray =  json.getJSONArray("channelid");
                       ArrayList<String> channelList = new ArrayList<>();
                       for (int i = 0; i < jsonArray.length(); i++) {

                           String channelId =  jsonArray.get(i).toString();
                          Log.i(TAG, "requestFinished: channel= "+channelId);
                           channelList.add(channelId);
                       }
                       priceId = json.getString("price");
                       GenericSharedPrefsUtil.saveArrayListOfString(channelList,"channel_list",this);
                   }
                   // The value is discarded, so this line only makes a missing "serialno" throw.
                   // If it throws, the channel list has already been saved.
                   json.getString("serialno");

                   Log.i(TAG, "requestFinished: subscriptionType=1:"+subscriptionType);
               } catch (JSONException e) {
                   e.printStackTrace();
                   Log.i(TAG, "requestFinished:JSONException "+e.toString());
               }
               // A fresh request model carries the same scanned user id to the details request.
               SecretKeyRequestModel model1 = new SecretKeyRequestModel();
               model1.setUserid(userId);
               getCustomerDetailsFromQRCodeScanning(model1);
           }
           else
           {
               Toast.makeText(ScanAndPayMainActivity.this, err_msg, Toast.LENGTH_SHORT).show();
           }

        }
        else if (requestCode==5066)
        {
            // Sent only after a successful key reply, so subscriptionType has already been set (or
            // left null) by the time this reply is read.
            ServicesListWithValiditiesModel model = (ServicesListWithValiditiesModel) object;
            int err_code = model.getStatus().getErr_code();
            String err_msg = model.getStatus().getErr_msg();
           if (err_code==0)
           {
               Log.i(TAG, "requestFinished: userInfo: "+err_msg);
               ServiceListWithValiditiesDetails serviceListWithValiditiesDetails = model.getBody();
               // With a null body no fields or lists are set here, and the code still goes on to
               // save preferences and open a fragment with the values that are already there.
               if (serviceListWithValiditiesDetails!=null) {
                   cust_mobileNumber = serviceListWithValiditiesDetails.getMobileno();
                   cust_emailId = serviceListWithValiditiesDetails.getEmail();
                   cust_UserName = serviceListWithValiditiesDetails.getUsername();
                   operatorId = serviceListWithValiditiesDetails.getClient_id();
                   serviceUserName = serviceListWithValiditiesDetails.getUsername();

                   if (serviceListWithValiditiesDetails.getFofi_box_id()!=null)
                       selectedFofiId = serviceListWithValiditiesDetails.getFofi_box_id();
                   else
                       selectedFofiId = "";
                   if (serviceListWithValiditiesDetails.getVoipno()!=null)
                       selectedVoipId = serviceListWithValiditiesDetails.getVoipno();
                   else
                       selectedVoipId = "";
                   Log.i(TAG, "requestFinished:selectedVoipId*** "+selectedVoipId);
                  serviceValidityList = new ArrayList<>();

                   if (serviceListWithValiditiesDetails.getValidities().size() > 0) {
                       for (int i = 0; i < serviceListWithValiditiesDetails.getValidities().size(); i++) {
                           // Each validity is copied field by field into a new object. action
                           // isn't copied for this list, but it is for the other two.
                           ServiceValidityDetails serviceValidityDetails = new ServiceValidityDetails();
                           ServiceValidityDetails sd = (ServiceValidityDetails) serviceListWithValiditiesDetails.getValidities().get(i);

                           // If more than one validity has servid "1", the last one's icon is
                           // kept.
                           if (sd.getServid().equals("1")) {
                               cableTv_icon = sd.getIcon();
                           }
                           serviceValidityDetails.setExpirydate(sd.getExpirydate());
                           serviceValidityDetails.setServid(sd.getServid());
                           serviceValidityDetails.setServname(sd.getServname());
                           serviceValidityDetails.setIcon(sd.getIcon());
                           serviceValidityDetails.setServkey(sd.getServkey());

                           serviceValidityList.add(serviceValidityDetails);
                       }
                   }
                   displayServicesList = new ArrayList<>();
                   // Each servapp_renewals entry is copied with its action so the list fragment
                   // can show it.
                   for (int i = 0; i < serviceListWithValiditiesDetails.getServapp_renewals().size(); i++) {
                       ServiceValidityDetails details = new ServiceValidityDetails();
                       details.setServkey(serviceListWithValiditiesDetails.getServapp_renewals().get(i).getServkey());
                       details.setIcon(serviceListWithValiditiesDetails.getServapp_renewals().get(i).getIcon());
                       details.setServname(serviceListWithValiditiesDetails.getServapp_renewals().get(i).getServname());
                       details.setServid(serviceListWithValiditiesDetails.getServapp_renewals().get(i).getServid());
                       details.setExpirydate(serviceListWithValiditiesDetails.getServapp_renewals().get(i).getExpirydate());
                       details.setAction(serviceListWithValiditiesDetails.getServapp_renewals().get(i).getAction());
                       displayServicesList.add(details);
                   }
                   renewalServicesList = new ArrayList<>();
                   if (serviceListWithValiditiesDetails.getRenewal_services().size() > 0) {
                       for (int i = 0; i < serviceListWithValiditiesDetails.getRenewal_services().size(); i++) {
                           // The cast and copy rely on the renewal_services elements being
                           // RenewalServiceDetails.
                           RenewalServiceDetails renewalServiceDetails1 = (RenewalServiceDetails) serviceListWithValiditiesDetails.getRenewal_services().get(i);
                           RenewalServiceDetails renewalServiceDetails = new RenewalServiceDetails();
                           renewalServiceDetails.setServid(renewalServiceDetails1.getServid());
                           renewalServiceDetails.setServname(renewalServiceDetails1.getServname());
                           renewalServiceDetails.setIcon(renewalServiceDetails1.getIcon());
                           renewalServiceDetails.setServkey(renewalServiceDetails1.getServkey());
                           renewalServiceDetails.setExpirydate(renewalServiceDetails1.getExpirydate());
                           renewalServiceDetails.setAction(renewalServiceDetails1.getAction());
                           renewalServicesList.add(renewalServiceDetails);
                       }
                   }
               }
               Log.i(TAG, "requestFinished: cust_UserName= "+cust_UserName);
               // For "single", the service is fixed to id "1" and key "cabletv". Preferences are
               // saved before the fragment opens, and the customer username is passed as both the
               // user name and the service user name.
               if ("single".equals(subscriptionType)) {
                   serviceId = "1";

                   serviceKey = "cabletv";
                   saveDataToPrefs();
                   //directly open fragment commonPaymentInfoFragment
                   callPaymentInfoFragment(serviceId,cust_UserName,cust_UserName,cableTv_icon);
               } else {
                   // Any other pay type, including null, opens the service list. That fragment
                   // isn't on the back stack, so back from it goes to LoginActivity.
                   Log.i(TAG, "requestFinished: from launcer");
                   saveDataToPrefs();
                   ScanAndPayServiceListFragment fragment = new ScanAndPayServiceListFragment();
                   Bundle args = new Bundle();
                   args.putString("qr_code_scanned_user_id", userId);
                   args.putString("encrypted_data", encryptedData);
                   // These keys must match the ones ScanAndPayServiceListFragment reads, and the
                   // lists go in as parcelables.
                   args.putParcelableArrayList("scan_and_pay_renewal_services_list", renewalServicesList);
                   args.putParcelableArrayList("scan_and_pay_services_validity_list", serviceValidityList);
                   args.putParcelableArrayList("display_servic_list", displayServicesList);
                   args.putString("sap_cust_mobile",cust_mobileNumber);
                   args.putString("sap_cust_email",cust_emailId);
                   args.putString("service_username",cust_UserName);
                   args.putString("sap_cust_foif_id",selectedFofiId);
                   args.putString("sap_cust_voip_id",selectedVoipId);
                   args.putString("sap_operator_id",operatorId);
                   fragment.setArguments(args);
                   loadFragment(fragment,false);
               }

           }
           else
           {
               Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
           }
        }
    }

    @Override
    public void requestFailed(String message, int requestCode) {
        Common.dismissDialog(this);
    }
    /**
     * Writes the customer and service values that the later payment screens read from preferences.
     * Key names such as "operatior_id" must match their readers exactly as spelled. The app-user
     * name, email and mobile are cleared to "", and "is_indigital" is set to "general".
     */
    private void saveDataToPrefs()
    {
        GenericSharedPrefsUtil.storePreference(this,"service_id",serviceId);
        GenericSharedPrefsUtil.storePreference(this,"operatior_id",operatorId);
        GenericSharedPrefsUtil.storePreference(this,"serviceKey",serviceKey);
        GenericSharedPrefsUtil.storePreference(this,"selected_fofi_id",selectedFofiId);
        GenericSharedPrefsUtil.storePreference(this,"selected_voip_id",selectedVoipId);
        Log.i(TAG, "saveDataToPrefs: before adding into prefs serviceUserName"+serviceUserName);
        GenericSharedPrefsUtil.storePreference(this,"service_username",serviceUserName);
        GenericSharedPrefsUtil.storePreference(this,"user_mobile",cust_mobileNumber);
        GenericSharedPrefsUtil.storePreference(this,"user_email",cust_emailId);
        GenericSharedPrefsUtil.storePreference(this,"app_username","");
        GenericSharedPrefsUtil.storePreference(this,Constants.PREFS_APP_USER_EMIAL,"");
        GenericSharedPrefsUtil.storePreference(this,"app_user_mobile","");
        GenericSharedPrefsUtil.storePreference(this,"service_icon",cableTv_icon);
        GenericSharedPrefsUtil.storePreference(this, "is_indigital","general");
    }
    private void getCustomerDetailsFromQRCodeScanning(SecretKeyRequestModel model)
    {
        Log.i(TAG, "getCustomerDetailsFromQRCodeScanning: called");
        // The dialog is closed in the same callbacks as the key request.
        Common.showProgressDialog("Please wait...","logging in",this);
        ServerManager server = new ServerManager(this);
        // 5066 routes the reply to the details branch of requestFinished.
        server.GET_USER_DETAILS_ON_SCAN(model,5066);
    }
    /**
     * Picks the fragment by serviceKey, so serviceKey must not be null here or equals throws. The
     * only caller in this class sets it to "cabletv" first, so that branch is the one that runs
     * there. Every branch sends empty planid and price and an action_from of "direct".
     */
    private void callPaymentInfoFragment(String serviceId,String userName,String sUserName,String icon) {
        Log.i(TAG, "callPaymentInfoFragment:serviceUserName+serviceUserName");

        if (serviceKey.equals("internet")) {
            // The internet payment fragment is added to the back stack, so back pops it when
            // BackStackFragment.handleBackPressed lets the default back run.
            InternetPaymentDetailsFragment fragment = new InternetPaymentDetailsFragment();
            Bundle args = new Bundle();
            args.putString("userid",userId);
                args.putString("serviceid", serviceId);
                args.putString("servicekey", serviceKey);
                args.putString("username",userName);
                args.putString("serviceUserName",sUserName);
                args.putString("action_from","direct");
                args.putString("planid", "");
                args.putString("price", "");
                args.putString("service_icon", icon);
                args.putString("selected_fofi_id", selectedFofiId);
                args.putString("selected_voip_id", selectedVoipId);
                args.putString("service_icon", icon);
                fragment.setArguments(args);
            loadFragment(fragment,true);

        } else if (serviceKey.equals("cabletv")) {
            // This overwrites the empty "app_username" that saveDataToPrefs just stored. It
            // depends on saveDataToPrefs having run before this method.
            GenericSharedPrefsUtil.storePreference(this,"app_username","Guest");
            Log.i(TAG, "callPaymentInfoFragment:cabletv ");
            CommonPaymentInfoFragment fragment = new CommonPaymentInfoFragment();
            Bundle args = new Bundle();
            args.putString("userid",userId);
           args.putString("serviceid", serviceId);
                args.putString("servicekey", serviceKey);
                args.putString("username",userName);
                args.putString("serviceUserName",sUserName);
                args.putString("action_from","direct");
                args.putString("planid", "");
                args.putString("price", "");
                args.putString("selected_fofi_id", selectedFofiId);
                args.putString("selected_voip_id", selectedVoipId);
            args.putString("action_from","direct");
               args.putString("service_icon", icon);
            fragment.setArguments(args);
            loadFragment(fragment,true);

        }else
        {
            Log.i(TAG, "callPaymentInfoFragment: serviceId="+serviceId+"\n serviceKey="+serviceKey);
            // Other keys get the same arguments as cable TV but leave "app_username" as
            // saveDataToPrefs stored it.
            CommonPaymentInfoFragment fragment = new CommonPaymentInfoFragment();
            Bundle args = new Bundle();
            args.putString("userid",userId);
            args.putString("serviceid", serviceId);
            args.putString("servicekey", serviceKey);
            args.putString("username",userName);
            args.putString("serviceUserName",sUserName);
            args.putString("action_from","direct");
            args.putString("planid", "");
            args.putString("price", "");
            args.putString("selected_fofi_id", selectedFofiId);
            args.putString("selected_voip_id", selectedVoipId);
            args.putString("action_from","direct");
            args.putString("service_icon", icon);
            fragment.setArguments(args);
            loadFragment(fragment,true);
        }

    }
}
