/*
 * Lets the user confirm the mobile number stored in shared preferences for an OTT subscription, or
 * enter a different one. Confirming sends a verification request under code 5069 with no OTP. A
 * new 10-character number first requests an OTP under code 5068, and the returned reference, data
 * type and length go to an OTP dialog fragment that targets this one. Both requests go through a
 * ServerManager with this fragment as handler, and requestFinished branches on the request code.
 * Success leads to the link-accounts fragment through loadFragment, which also removes the
 * fragment tagged "MOB_VERIFY_FRAG".
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppManager;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.GetMobileVerifictionOTPForOTPRespModel;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.OTT_MobileVerificationOTPRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.VerifyOTPForOTTSubscriptionRequestModel;

import java.util.ArrayList;

public class MobileNumVerificationForOtt extends Fragment implements View.OnClickListener, ServerManager.ServerResponseHandler, OTTSubscriptionOTPVerify_dialogFrag.OnThankYouBtnClickedListener {
    private static final String TAG = "MobileNumVerificationFo";
    /**
     * The label, edit text and submit view form the new-number row, which stays hidden until the
     * user answers "no".
     */
    private TextView mobileNumFromDB_tv,noChangeTheMobNum_tv,yesConfirmTheNum_tv,lable_enterRequiredMob_tv,submitNewMobNum_tv;
    private EditText requiredMobNum_et ;
    /**
     * appType is sent with every OTP request, and the three otp_ fields are filled only by a
     * successful 5068 response and read by showDialogToEnterOtp.
     */
    private String userId,mobileFromDB,appType="Fofi-Service-App",otp_dataType,otp_numOfChars,otpRefId;
    /**
     * changeMobileNum keeps the last text read on submit, which reaches the OTP dialog as
     * "new_mobile_num".
     */
    private String changeMobileNum,serviceKey,isIndigitalHome,isAlereadyLinkedUser,serviceIcon;
    /**
     * position and linkedCasIdsList are only read by the home-fragment builders, which forward
     * them in their bundles.
     */
    private int position;
    private ArrayList<LinkedCableIdsDetails> linkedCasIdsList;
    /**
     * Request code given to setTargetFragment when the OTP dialog is shown.
     */
    public  static final int DIALOG_FRAGMENT = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.fragment_ott_app_subscription_confirmation,container,false);

        mobileNumFromDB_tv =(TextView)v.findViewById(R.id.ott_subscribe_mobile_num);
        noChangeTheMobNum_tv=(TextView)v.findViewById(R.id.no_btn_ott_sub_tv);
        yesConfirmTheNum_tv=(TextView)v.findViewById(R.id.yes_btn_ott_sub_tv);

        lable_enterRequiredMob_tv =(TextView)v.findViewById(R.id.required_mob_lable);
        requiredMobNum_et = (EditText)v.findViewById(R.id.mobile_num_for_ott_et);
        submitNewMobNum_tv = (TextView)v.findViewById(R.id.confirm_mobile);


        // The new-number row starts hidden, so only the stored number and the yes/no choice show
        // at first.
        disableMobileNumberInput();
        noChangeTheMobNum_tv.setOnClickListener(this);
        yesConfirmTheNum_tv.setOnClickListener(this);
        submitNewMobNum_tv.setOnClickListener(this);
        // Missing preferences fall back to empty strings, and userId is sent as cid in both
        // request types.
        userId =  GenericSharedPrefsUtil.getPreference(getActivity(), "service_user_id","");
        mobileFromDB = GenericSharedPrefsUtil.getPreference(getActivity(),"user_mobile","");
        mobileNumFromDB_tv.setText(mobileFromDB);
        serviceIcon =  GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon","");

        // Without arguments, serviceKey and the other argument fields stay null and are forwarded
        // as null by the navigation helpers.
        if(getArguments()!=null){
            serviceKey = getArguments().getString("serviceKey","");
            isIndigitalHome= getArguments().getString("isIndigitalHome","");
            isAlereadyLinkedUser = getArguments().getString("isAlreadyLinkedUser","");
            position= getArguments().getInt("position");
        }

        // The linked ids list is fetched only when the argument is exactly "yes"; otherwise it
        // stays null and the bundles carry a null list.
        if("yes".equals(isAlereadyLinkedUser)){
            linkedCasIdsList = AppManager.getLinkedIdsList();
        }
        return v;
    }

    private void enableMobileNumberInput() {
        lable_enterRequiredMob_tv.setVisibility(View.VISIBLE);
        requiredMobNum_et.setVisibility(View.VISIBLE);
        submitNewMobNum_tv.setVisibility(View.VISIBLE);
    }

    private void disableMobileNumberInput() {
        lable_enterRequiredMob_tv.setVisibility(View.GONE);
        requiredMobNum_et.setVisibility(View.GONE);
        submitNewMobNum_tv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            // "No" only reveals the new-number row and sends nothing.
            case R.id.no_btn_ott_sub_tv:
                enableMobileNumberInput();
                break;
            case R.id.yes_btn_ott_sub_tv:

                disableMobileNumberInput();
                // Confirming the stored number skips the OTP step: the verify request carries
                // empty OTP reference and code with existing_mob "yes", and its reply arrives
                // under 5069.
                VerifyOTPForOTTSubscriptionRequestModel model2 = new  VerifyOTPForOTTSubscriptionRequestModel();
                model2.setCid(userId);
                model2.setOttnumber(mobileFromDB);
                model2.setOttotprefid("");
                model2.setOttotpcode("");
                model2.setExisting_mob("yes");
                submitOtp(model2);
                break;
            case R.id.confirm_mobile:
                // Only the length is checked. For example, "98765" has 5 characters, so it only
                // shows the toast, and any 10 characters start the request.
                changeMobileNum = requiredMobNum_et.getText().toString();
                Log.i(TAG, "onClick: newmob ="+changeMobileNum);
                if(changeMobileNum!=null&&changeMobileNum.length()==10){
                    OTT_MobileVerificationOTPRequestModel mOttMobileVerificationOTPRequestModel = new OTT_MobileVerificationOTPRequestModel();
                    mOttMobileVerificationOTPRequestModel.setCid(userId);
                    mOttMobileVerificationOTPRequestModel.setApptype(appType);
                    mOttMobileVerificationOTPRequestModel.setOttnumber(changeMobileNum);

                    resendOTPForOTT(mOttMobileVerificationOTPRequestModel);
                }else{
                    Toast.makeText(getActivity(), "Please enter a valid number", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * The OTP metadata from the 5068 response and the new number go to the dialog through its
     * arguments bundle. The target fragment set with DIALOG_FRAGMENT links the dialog back to this
     * fragment.
     */
    private void showDialogToEnterOtp() {
        Log.i(TAG, "showDialogToEnterOtp:otpRefId= "+otpRefId);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("OTT_OTP_REF",otpRefId);
        bundle.putString("otp_numOfChars",otp_numOfChars);
        bundle.putString("otp_dataType",otp_dataType);
        bundle.putString("new_mobile_num",changeMobileNum);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        OTTSubscriptionOTPVerify_dialogFrag  otpDialog = new OTTSubscriptionOTPVerify_dialogFrag();
        otpDialog.setArguments(bundle);
        otpDialog.setTargetFragment(MobileNumVerificationForOtt.this, DIALOG_FRAGMENT);
        // The dialog is shown with the tag "dialog" on a fresh transaction.
        otpDialog.show(getFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Shows a progress dialog that requestFinished and requestFailed dismiss.
     */
    private void resendOTPForOTT(OTT_MobileVerificationOTPRequestModel mOttMobileVerificationOTPRequestModel) {
        // Each request builds its own ServerManager with this fragment as handler, and 5068 picks
        // the OTP branch in requestFinished.
        ServerManager mServerManager = new ServerManager(AppInit.getContext(),this);
        // This progress dialog stays up until requestFinished, requestFailed or onDestroy
        // dismisses it.
        com.fenvatix.bbnladmin.fofiservices.Utils.Common.showProgressDialog("Please wait...", "logging in", getActivity());
        mServerManager.GET_OTT_MOBILE_VERIFICATION_OTP(mOttMobileVerificationOTPRequestModel, 5068);
    }

    /**
     * Every response dismisses the progress dialog first, and one that comes after the fragment
     * has left its activity ends there. Then the casts depend on the request code: 5068 returns an
     * OTP response model and 5069 returns a generic response.
     */
    @Override
    public void requestFinished(Object response, int i, int requestCode) {
        Common.dismissDialog(getActivity());
        if (getActivity() == null) {
            return;
        }
        if(requestCode==5068){
            GetMobileVerifictionOTPForOTPRespModel mGetStbVerifictionOTPForOTPRespModel = (GetMobileVerifictionOTPForOTPRespModel)response;
             String msg = mGetStbVerifictionOTPForOTPRespModel.getStatus().getErr_msg();
            int statusResp = mGetStbVerifictionOTPForOTPRespModel.getStatus().getErr_code();
             // An err_code of 0 stores otprefid, otp_datatype and otp_totchars and opens the OTP
             // dialog. Any other code only shows err_msg, and the user can edit and submit again.
             if(statusResp==0){
                 otpRefId = mGetStbVerifictionOTPForOTPRespModel.getBody().getOtprefid();
                 otp_dataType = mGetStbVerifictionOTPForOTPRespModel.getBody().getOtp_datatype();
                 otp_numOfChars = mGetStbVerifictionOTPForOTPRespModel.getBody().getOtp_totchars();
                 showDialogToEnterOtp();
             }else{
                 Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
             }

        }else if(requestCode==5069){
            GenResponseModel mGenResponseModel =(GenResponseModel)response;
            int statusResp = mGenResponseModel.getStatus().getErr_code();
            String msg = mGenResponseModel.getStatus().getErr_msg();
            // On code 0 the server message is shown and then the thank-you dialog. Otherwise only
            // the message is shown and the screen stays as it was.
            if(statusResp==0){
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                showThankYouMsgDialog();
            }else {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }
    @Override
    public void requestFailed(String errorMessage, int requestCode) {
        // Both known codes show the same failure text. Any other code only has its progress dialog
        // dismissed.
        Common.dismissDialog(getActivity());
        if (getActivity() == null) {
            return;
        }
        if(requestCode==5068){
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }else if(requestCode==5069){
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the verification through a new ServerManager, and 5069 picks the generic-response
     * branch in requestFinished.
     */
    private void submitOtp(VerifyOTPForOTTSubscriptionRequestModel mVerifyOTPForOTTSubscriptionRequestModel) {
        ServerManager mServerManager = new ServerManager(AppInit.getContext(),this);
        Common.showProgressDialog("Please wait...", "logging in", getActivity());
        mServerManager.verifyOTPForOTTSubscription(mVerifyOTPForOTTSubscriptionRequestModel,5069);
    }

    /**
     * Builds a thank-you dialog from a custom layout with MyDialogTheme. The dialog is created
     * before the listener is set so the listener can capture it and dismiss it.
     */
    private void showThankYouMsgDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView =inflater.inflate(R.layout.dialog_thankyou_ott_verification,null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        ((TextView) dialogView.findViewById(R.id.ok_ott_tv)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               alertDialog.dismiss();
               // Dismissing first, then navigating, keeps the dialog from lingering over the
               // replaced fragment.
               callLinkAccFragment();
           }
       });
        alertDialog.show();
    }


    /**
     * Callback from the OTP dialog's thank-you button, which ends the new-number path on the same
     * navigation as the thank-you dialog's OK.
     */
    @Override
    public void onThankYouBtnClick() {
        Log.i(TAG, "onThankYouBtnClick: called!!!");
        callLinkAccFragment();
    }

    /**
     * Stores serviceUserName in preferences, then passes it and the other ids in the bundle
     * together with the icon and linked ids list kept in this fragment.
     */
    private void callMultiHomeFragment(String userid, String serviceid,String serviceKey,String serviceUserName,String isSubscribed,int position) {
        GenericSharedPrefsUtil.storePreference(getActivity(),"service_username",serviceUserName);
        MultiServicesHomeFragment fragement = new MultiServicesHomeFragment();
        Bundle bundle =  new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("serviceid",serviceid);
        bundle.putString("userid",userid);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("isSubscribed",isSubscribed);
        bundle.putInt("position", position);
        bundle.putString("service_icon", serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList",linkedCasIdsList);
        fragement.setArguments(bundle);
        loadFragment(fragement,true);

    }
    /**
     * Replaces whatever is in frame_container and removes the fragment tagged "MOB_VERIFY_FRAG" in
     * the same commit. The cast requires that fragment to be of this class.
     */
    private void loadFragment(Fragment fragment,boolean isIntend) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container,fragment);
        Fragment mobileVerifyFrag =  (MobileNumVerificationForOtt)getActivity().getSupportFragmentManager().findFragmentByTag("MOB_VERIFY_FRAG");
        transaction.remove(mobileVerifyFrag);
        transaction.commit();

    }

    /**
     * Same steps as callMultiHomeFragment, but the target is the cable home fragment.
     */
    private void callCableHomeFragment(String userid, String serviceid,String serviceKey,String serviceUserName,String isSubscribed,int position) {
        GenericSharedPrefsUtil.storePreference(getActivity(),"service_username",serviceUserName);
        CableHomeFragement fragement = new CableHomeFragement();
        Bundle bundle =  new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("serviceid",serviceid);
        bundle.putString("userid",userid);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("isSubscribed",isSubscribed);
        bundle.putInt("position", position);
        bundle.putString("service_icon", serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList",linkedCasIdsList);
        fragement.setArguments(bundle);
        loadFragment(fragement,true);

    }

    /**
     * Same steps as the other home builders, with an extra "fromfrag" value naming the
     * link-accounts screen.
     */
    private void callCommonHomeFragment(String userid, String serviceid,String serviceKey,String serviceUserName,String isSubscribed,int position) {
        GenericSharedPrefsUtil.storePreference(getActivity(),"service_username",serviceUserName);
        CommonHomeScreenFragment fragement = new CommonHomeScreenFragment();
        Bundle bundle =  new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("serviceid",serviceid);
        bundle.putString("userid",userid);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("isSubscribed",isSubscribed);
        bundle.putInt("position",position);
        bundle.putString("fromfrag","LinkCableAccoutsFrag");
        bundle.putString("service_icon", serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList",linkedCasIdsList);
        fragement.setArguments(bundle);
        loadFragment(fragement,true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: called");
        Common.dismissDialog(getActivity());
    }

    /**
     * Call Link Account fragment
     */
    private void callLinkAccFragment(){
        // Only serviceKey and the service icon are passed on; the linked ids list and position are
        // not.
        LinkCableAccounts_Fragment mLinkCableAccounts_Fragment = new LinkCableAccounts_Fragment();
        Bundle bundle =  new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("service_icon",serviceIcon);
        mLinkCableAccounts_Fragment.setArguments(bundle);
        loadFragment(mLinkCableAccounts_Fragment,false);
    }
}
