/*
 * Verifies a one-time code sent to a mobile number for an OTT subscription, shown as a dialog.
 * onCreateView takes the OTP reference, code length, input type, target number and routing values
 * from the arguments, and the user id and service icon from shared preferences. It sizes the
 * PinView to the given length, or to 4 when none is given. Resend and submit clicks build request
 * models and send them through ServerManager with request codes 5068 and 5069; requestFinished
 * tells the replies apart by those codes. On a successful verification a thank-you AlertDialog
 * appears; its OK button notifies the target fragment and, for an already linked user, replaces
 * the frame container with a home fragment chosen from serviceKey and isIndigitalHome.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.chaos.view.PinView;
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

public class OTTSubscriptionOTPVerify_dialogFrag extends DialogFragment implements View.OnClickListener, ServerManager.ServerResponseHandler {
    private static final String TAG = "OTTSubscriptionOTPVerif";
    private View rootView;
    private PinView otpPin;
    private TextView resendOtp_tv;
    private TextView submitOtp_tv;
    /**
     * Starts from the OTT_OTP_REF argument and is replaced by each successful resend; it is sent
     * with the entered code on submit.
     */
    private String otpRefId;

    private String otp_dataType;
    private String otp_numOfChars;
    private String mobileToBeChanged;
    private TextView dialogMsg_tv;
    private String userId;
    private String appType = "Fofi-Service-App";
    private String serviceKey;
    private String isIndigitalHome;
    /**
     * Only the value "yes" loads linkedCasIdsList and makes the thank-you OK button open a home
     * fragment.
     */
    private String isAlereadyLinkedUser ;
    /**
     * getInt returns 0 when position is absent; the value is passed on unchanged to whichever home
     * fragment is opened.
     */
    private int position ;
    private String serviceIcon;
    OnThankYouBtnClickedListener listener;
    /**
     * Captured in showThankYouMsgDialog because the OK button runs after getDialog().dismiss() has
     * closed this fragment, when getActivity() may return null; loadFragment and the preference
     * writes use it instead.
     */
    private FragmentActivity hostActivity;

    /**
     * Read from AppManager only for linked users; otherwise it stays null and is still put into
     * the home fragment's arguments.
     */
    private ArrayList<LinkedCableIdsDetails> linkedCasIdsList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_otp_verification_ott, container, false);
        otpPin = (PinView) rootView.findViewById(R.id.otp_pinview_ott);
        resendOtp_tv = (TextView) rootView.findViewById(R.id.resend_otp_ott);
        submitOtp_tv = (TextView) rootView.findViewById(R.id.submit_otp_for_ott);
        dialogMsg_tv = (TextView) rootView.findViewById(R.id.dialog_msg);
        resendOtp_tv.setOnClickListener(this);
        submitOtp_tv.setOnClickListener(this);

        userId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_user_id", "");
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
       
        // Without arguments, the OTP fields and routing strings stay unset.
        if (getArguments() != null) {
            otpRefId = getArguments().getString("OTT_OTP_REF", "");
            Log.i(TAG, "onCreateView: otpRef="+otpRefId);

            otp_numOfChars = getArguments().getString("otp_numOfChars");
            otp_dataType = getArguments().getString("otp_dataType");
            mobileToBeChanged = getArguments().getString("new_mobile_num");
            serviceKey = getArguments().getString("serviceKey", "");
            isIndigitalHome=getArguments().getString("isIndigitalHome","");
            isAlereadyLinkedUser= getArguments().getString("isAlreadyLinkedUser","");
            position = getArguments().getInt("position");

        }
        if (isAlereadyLinkedUser.equals("yes")){

            linkedCasIdsList= AppManager.getLinkedIdsList();

        }
        dialogMsg_tv.setText("Enter code sent to \n "+mobileToBeChanged);

        if (otp_numOfChars != null) {
            Log.i(TAG, "onCreate: otp_numOfChars = " + otp_numOfChars+"----otp_dataType="+otp_dataType);
            // parseInt throws NumberFormatException on a non-numeric length; for example, "6"
            // gives six pin boxes.
            int num = Integer.parseInt(otp_numOfChars);
            otpPin.setItemCount(num);
        }else{
            otpPin.setItemCount(4);
        }

        if(otp_dataType!=null){
            // Only the exact value "numeric" switches to a number keypad; any other value keeps
            // the PinView's own input type.
            if (otp_dataType.equals("numeric")){
                otpPin.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is adjusted in onResume because the dialog's window exists by then.
        // ColorDrawable(0) makes the background fully transparent so only the layout's own shape
        // shows, and the dialog is centred at full width and content height.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog, so it can only be left through its own
        // buttons or Back.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.resend_otp_ott) {
            // Clears any partly entered code before a new one is requested.
            otpPin.setText("");
            OTT_MobileVerificationOTPRequestModel verificationOTPRequestModel = new OTT_MobileVerificationOTPRequestModel();
            verificationOTPRequestModel.setCid(userId);
            verificationOTPRequestModel.setApptype(appType);
            verificationOTPRequestModel.setOttnumber(mobileToBeChanged);

            resendOTPForOTT(verificationOTPRequestModel);

        } else if (id == R.id.submit_otp_for_ott) {
            String enteredPin = otpPin.getText().toString();
            // same default length as the pin view when no length was given
            int expectedLength = otp_numOfChars != null ? Integer.parseInt(otp_numOfChars) : 4;
            // For example, with otp_numOfChars "6", an entry of 4 characters shows the toast and
            // sends nothing.
            if (enteredPin == null || enteredPin.equals("") || enteredPin.length() != expectedLength) {
                Toast.makeText(getActivity(), "Please enter the Pin", Toast.LENGTH_SHORT).show();
            } else {
                String pin = otpPin.getText().toString();
                Log.i(TAG, "onClick: ");

                VerifyOTPForOTTSubscriptionRequestModel verifyOTPForOTTSubscriptionReq = new VerifyOTPForOTTSubscriptionRequestModel();
                verifyOTPForOTTSubscriptionReq.setCid(userId);
                verifyOTPForOTTSubscriptionReq.setOttnumber(mobileToBeChanged);
                verifyOTPForOTTSubscriptionReq.setOttotprefid(otpRefId);
                verifyOTPForOTTSubscriptionReq.setOttotpcode(pin);
                // This path always reports the number as not already existing.
                verifyOTPForOTTSubscriptionReq.setExisting_mob("no");

                submitOtp(verifyOTPForOTTSubscriptionReq);

            }
        }
    }

    /**
     * Each helper makes a fresh ServerManager with this dialog as its handler and shows a progress
     * dialog, which requestFinished or requestFailed closes.
     */
    private void resendOTPForOTT(OTT_MobileVerificationOTPRequestModel verificationOTPRequestModel) {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        Common.showProgressDialog("Please wait...", "logging in", getActivity());
        manager.GET_OTT_MOBILE_VERIFICATION_OTP(verificationOTPRequestModel, 5068);
    }

    private void submitOtp(VerifyOTPForOTTSubscriptionRequestModel verifyOTPForOTTSubscriptionReq) {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        Common.showProgressDialog("Please wait...", "logging in", getActivity());
        manager.verifyOTPForOTTSubscription(verifyOTPForOTTSubscriptionReq, 5069);
    }

    @Override
    public void requestFinished(Object response, int refId, int requestCode) {
        Common.dismissDialog(getActivity());
        // The progress dialog is closed before this check, so it still goes away when the fragment
        // has lost its activity; after that, no toast or dialog call runs without one.
        if (getActivity() == null) {
            return;
        }
        if (requestCode == 5068) {
            GetMobileVerifictionOTPForOTPRespModel getOTT_otp = (GetMobileVerifictionOTPForOTPRespModel) response;
            String err_msg = getOTT_otp.getStatus().getErr_msg();
            if (getOTT_otp.getStatus().getErr_code() == 0) {
                // A successful resend updates the reference, data type and length together, so the
                // next submit sends the new reference.
                otpRefId = getOTT_otp.getBody().getOtprefid();
                otp_dataType = getOTT_otp.getBody().getOtp_datatype();
                otp_numOfChars = getOTT_otp.getBody().getOtp_totchars();

            } else {
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 5069) {
            GenResponseModel otpVerification_response = (GenResponseModel) response;
            int errCode = otpVerification_response.getStatus().getErr_code();
            String err_msg = otpVerification_response.getStatus().getErr_msg();
            if (errCode == 0) {
                // On success, the server's message is shown as a toast as well.
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
                // The thank-you dialog is built before this dialog is dismissed, while
                // getActivity() still returns the host.
                showThankYouMsgDialog();
                getDialog().dismiss();

            } else {
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestFailed(String errorMsg, int requestCode) {
        // Like requestFinished, this closes the progress dialog.
        Common.dismissDialog(getActivity());
        if (getActivity() == null) {
            return;
        }
        if (requestCode == 5068) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 5069) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showThankYouMsgDialog() {
        hostActivity = getActivity();
        // The builder uses R.style.MyDialogTheme and the host activity's inflater, so the
        // thank-you dialog does not depend on this fragment's view.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_thankyou_ott_verification, null);
        builder.setView(rootView);
        final AlertDialog alertDialog = builder.create();
        TextView ok_btn = (TextView) rootView.findViewById(R.id.ok_ott_tv);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: thankU ok btn");
                // The target fragment must be set and must implement OnThankYouBtnClickedListener;
                // if it is not set, listener is null and the call throws, and any other fragment
                // type throws ClassCastException on this cast.
                OnThankYouBtnClickedListener listener = (OnThankYouBtnClickedListener) getTargetFragment();
                listener.onThankYouBtnClick();
                alertDialog.dismiss();
                Log.i(TAG, "onClick: isAlereadyLinkedUser="+isAlereadyLinkedUser);
                if (isAlereadyLinkedUser.equals("yes")){
                    // The user id, service id, name and subscription flag come from AppManager's
                    // current linked cable entry, not from this dialog's own fields.
                    LinkedCableIdsDetails linkedCableIdsDetails= AppManager.getLinkedCableIdsDetails();
                    String userID= linkedCableIdsDetails.getUserid();
                    String serviceID= linkedCableIdsDetails.getServid();
                    String name= linkedCableIdsDetails.getName();
                    String isSubscribed= linkedCableIdsDetails.getIssubscribed();
                    // "multi" is checked first, so a multi serviceKey wins even when
                    // isIndigitalHome is "indigital"; anything else goes to the common home
                    // screen.
                    if (serviceKey.equals("multi")){
                        callMultiHomeFragment(userID,serviceID,serviceKey,name,isSubscribed,position);
                    }else if (isIndigitalHome.equals("indigital")) {
                        callCableHomeFragment(userID,serviceID,serviceKey,name,isSubscribed,position);
                    }else{
                        callCommonHomeFragment(userID,serviceID,serviceKey,name,isSubscribed,position);
                    }
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Implemented by the target fragment, which is told once the user confirms the thank-you
     * message.
     */
    public interface OnThankYouBtnClickedListener {
        void onThankYouBtnClick();
    }

    /**
     * Each of the three call methods stores the user name as service_username and passes the same
     * arguments to its home fragment; only the common home screen also gets fromfrag.
     */
    private void callMultiHomeFragment(String userId, String serviceid, String serviceKey, String serviceUserName,String isSubscribed,int pos) {

        GenericSharedPrefsUtil.storePreference(hostActivity,"service_username",serviceUserName);
        Fragment fragment = new MultiServicesHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("serviceid",serviceid);
        bundle.putString("userid",userId);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("isSubscribed",isSubscribed);
        bundle.putInt("position",pos);
        bundle.putString("service_icon",serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList",linkedCasIdsList);

        fragment.setArguments(bundle);

        loadFragment(fragment, true);


    }

    // the transaction is never added to the back stack, whatever isAdd says
    private void loadFragment(Fragment fragment, boolean isAdd) {
        // Uses the saved hostActivity, since by this point the dialog fragment has been dismissed.
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();


    }

    private void callCableHomeFragment(String userId, String serviceid, String serviceKey, String serviceUserName,String isSubscribed,int pos) {

        GenericSharedPrefsUtil.storePreference(hostActivity,"service_username",serviceUserName);
        Fragment fragment = new CableHomeFragement();
        Bundle bundle = new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("serviceid",serviceid);
        bundle.putString("userid",userId);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("isSubscribed",isSubscribed);
        bundle.putInt("position",pos);
        bundle.putString("service_icon",serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList",linkedCasIdsList);

        fragment.setArguments(bundle);

        loadFragment(fragment, true);


    }
    private void callCommonHomeFragment(String userId, String serviceid,String serviceKey,  String serviceUserName,String isSubscribed, int pos) {

        GenericSharedPrefsUtil.storePreference(hostActivity,"service_username",serviceUserName);
        Fragment fragment = new CommonHomeScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceKey",serviceKey);
        bundle.putString("serviceid",serviceid);
        bundle.putString("userid",userId);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("isSubscribed",isSubscribed);
        bundle.putInt("position",pos);
        // Sets fromfrag to LinkCableAccoutsFrag, so the common home screen sees the same origin
        // value whichever screen opened this dialog.
        bundle.putString("fromfrag","LinkCableAccoutsFrag");
        bundle.putString("service_icon",serviceIcon);
        bundle.putParcelableArrayList("linkedCasIdsList",linkedCasIdsList);
        fragment.setArguments(bundle);

        loadFragment(fragment, true);
    }
}
