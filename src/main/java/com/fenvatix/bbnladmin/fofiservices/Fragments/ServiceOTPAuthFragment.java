/*
 * Verifies a one-time password for a service account; on success it stores the returned customer
 * details and opens the matching home screen. The arguments carry the service key, OTP reference
 * id, CAS number, service id, linked CAS ids, and the PIN length and type, and onCreateView
 * configures the PinView from them. The verify button sends the entered code under request code
 * 5005, and the resend link asks for a new code under 5010. requestFinished branches on that code.
 * A successful resend replaces otpRefId so the next check uses the new reference, while a
 * successful check saves preferences and routes to the multi-service, cable or common home
 * fragment.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ResendOtpResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceCustomerInfoModel;

import java.util.ArrayList;

public class ServiceOTPAuthFragment extends Fragment implements View.OnClickListener, ServerManager.ServerResponseHandler {
    private String TAG = "ServiceOTPAuth";
    private PinView otpPin_et;
    private Button verifyOTP_btn;
    private TextView resendOtp_tv;
    private ArrayList<LinkedCableIdsDetails> linkedCasIdsList;
    /**
     * otpRefId starts from the arguments and is replaced by each successful resend. userid,
     * serviceUserName and isSubscribed are filled only by a successful verification.
     */
    private String serviceKey, otpRefId, casNumber, userid,
            serviceUserName, isSubscribed, serviceId, isIndigitalHome,
            serviceIcon, appUserName,otp_numOfChars,otp_dataType;
    private ImageView serviceImg;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_otp_verification, container, false);
           otpPin_et = (PinView) v.findViewById(R.id.otp_pin_et);
        verifyOTP_btn = (Button) v.findViewById(R.id.verify_otp_btn);
        resendOtp_tv = (TextView) v.findViewById(R.id.resend_otp_tv);
        serviceImg = (ImageView) v.findViewById(R.id.serviceImg);
        verifyOTP_btn.setOnClickListener(this);
        resendOtp_tv.setOnClickListener(this);
        if (getArguments() != null) {
            serviceKey = getArguments().getString("serviceKey");
            otpRefId = getArguments().getString("otpRefId");
            casNumber = getArguments().getString("casNum");
            serviceId = getArguments().getString("serviceid");
            linkedCasIdsList = getArguments().getParcelableArrayList("linkedCasIdsList");
            isIndigitalHome = getArguments().getString("isIndigitalHome");
            otp_dataType = getArguments().getString("otp_dataType");
            otp_numOfChars = getArguments().getString("otp_numOfChars");

        }
        // otp_numOfChars must be a plain integer string: "6" gives six PIN boxes, while a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (otp_numOfChars != null) {
            Log.i(TAG, "onCreate: otp_numOfChars = " + otp_numOfChars + "----otp_dataType=" + otp_dataType);
            int numOfDigits = Integer.parseInt(otp_numOfChars);
            otpPin_et.setItemCount(numOfDigits);
        }
        if (otp_dataType != null) {
            // Only "numeric" switches to a number keyboard; any other or missing type keeps the
            // input type the PinView already has.
            if (otp_dataType.equals("numeric")) {
                otpPin_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        getActivity().setTitle("OTP verification");
        // The icon path is read here so it can be forwarded to the home fragments, and the app
        // user name so it can be sent with each verification.
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        appUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        return v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.verify_otp_btn) {
            String otp = otpPin_et.getText().toString();
            // An empty PIN is ignored silently. There is no length check, so a partly filled PIN
            // is still sent to the server.
            if (!otp.equals("")) {
                verifyOTP(appUserName, otpRefId, otp, serviceKey, casNumber);

            }

        }
        if (id == R.id.resend_otp_tv) {
            // The typed code is cleared because the resend will bring a new reference id.
            otpPin_et.setText("");
            resendOtp(casNumber);
        }
    }

    /**
     * Replaces the content of frame_container; the transaction is not added to the back stack.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    private void verifyOTP(String appUserName, String otpRefId, String otp, String serviceKey, String casNumber) {
        // The PIN is cleared as soon as the request starts, so after a rejected code the user has
        // to type it again.
        otpPin_et.setText("");
        ServerManager serverManager = new ServerManager(getActivity(), this);
        Common.showProgressDialog("Please wait...", "Verifying OTP", getActivity());
        // Request code 5005 is matched in requestFinished to send the reply to the verification
        // branch.
        serverManager.verifyServiceOTP(appUserName, otpRefId, otp, serviceKey, casNumber, 5005);
    }

    private void resendOtp(String casNumber) {
        ServerManager serverManager = new ServerManager(getActivity(), this);
        Common.showProgressDialog("Please wait...", "Resending OTP", getActivity());
        // Request code 5010 sends the reply to the resend branch of requestFinished.
        serverManager.RESEND_OTP(casNumber, 5010);
    }

    @Override
    public void requestFinished(Object response, int responseCode, int requestCode) {
        // The progress dialog is closed for every reply before the request code is checked.
        Common.dismissDialog(getActivity());
        if (requestCode == 5010) {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            ResendOtpResponseModel resendOtpResponseModel = (ResendOtpResponseModel) response;
            // Unlike the reset screen, this branch does not null-check the response, so
            // ServerManager must deliver a non-null ResendOtpResponseModel for code 5010.
            int errcode = resendOtpResponseModel.getStatus().getErr_code();
            String errmsg = resendOtpResponseModel.getStatus().getErr_msg();
            // Code 0 shows the server message and keeps the new otprefid for the next verifyOTP
            // call. Code 1 only shows the message. Any other code is ignored.
            if (errcode == 0) {
                showToast(errmsg);
                otpRefId = resendOtpResponseModel.getBody().getOtprefid();
                return;
            }
            if (errcode == 1) {
                showToast(errmsg);
                return;
            }
        } else if (requestCode == 5005) {
            ServiceCustomerInfoModel serviceCustomerInfoModel = (ServiceCustomerInfoModel) response;
            String errormsg = serviceCustomerInfoModel.getStatus().getErr_msg();
            int errcode = serviceCustomerInfoModel.getStatus().getErr_code();
            // Code 0 means the OTP was accepted. Details are stored only when a body is present,
            // but the navigation below runs either way.
            if (errcode == 0) {
                Toast.makeText(getActivity(), errormsg, Toast.LENGTH_SHORT).show();
                if (serviceCustomerInfoModel.getBody() != null) {
                    userid = serviceCustomerInfoModel.getBody().getUserid();
                    serviceUserName = serviceCustomerInfoModel.getBody().getName();
                    String mobileno = serviceCustomerInfoModel.getBody().getMobileno();
                    String emailid = serviceCustomerInfoModel.getBody().getEmailid();
                    isSubscribed = serviceCustomerInfoModel.getBody().getIssubscribed();
                    String opid = serviceCustomerInfoModel.getBody().getOpid();
                    // Later screens read these preferences; ResetMacFragment, for example, reads
                    // 'service_user_id' and 'service_username'.
                    GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", serviceUserName);
                    GenericSharedPrefsUtil.storePreference(getActivity(), "user_mobile", mobileno);
                    GenericSharedPrefsUtil.storePreference(getActivity(), "user_email", emailid);
                    GenericSharedPrefsUtil.storePreference(getActivity(), "operatior_id", opid);
                    GenericSharedPrefsUtil.storePreference(getActivity(), "service_user_id", userid);
                    // is_indigital is taken from this fragment's arguments, not from the server
                    // body.
                    GenericSharedPrefsUtil.storePreference(getActivity(), "is_indigital", isIndigitalHome);

                }
                // When serviceKey is "multi", MultiServicesHomeFragment opens. Otherwise, an
                // isIndigitalHome of "indigital" opens CableHomeFragement and any other value
                // opens CommonHomeScreenFragment. Both strings come from the arguments and must
                // not be null, since equals is called on them. Every route passes position -1.
                if (serviceKey.equals("multi")) {
                    // When the body was null, userid, serviceUserName and isSubscribed are still
                    // null at this point and are passed on as null.
                    callMultiHomeFragment(userid, serviceId, serviceKey, serviceUserName, isSubscribed, -1);
                } else {
                    if (isIndigitalHome.equals("indigital")) {
                        callCableHomeFragment(userid, serviceId, serviceKey, serviceUserName, isSubscribed, -1);
                    } else {
                        callCommonHomeFragment(userid, serviceId, serviceKey, serviceUserName, isSubscribed, -1);
                    }
                }
            } else {
                // Code 1 shows the server message and keeps the user on this screen to retry; any
                // other non-zero code shows nothing.
                if (errcode == 1) {
                    Log.i(TAG, "requestFinished: " + errormsg);
                    Toast.makeText(getActivity(), errormsg, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Forwards the linked CAS ids received from the previous screen. Unlike the other two routes,
     * it neither passes 'service_icon' nor stores service_username again.
     */
    private void callCableHomeFragment(String userId, String serviceId, String serviceKey, String serviceUserName, String isSubscribed, int position) {
        CableHomeFragement cableHomeFragement = new CableHomeFragement();
        Bundle args = new Bundle();
        args.putString("serviceKey", serviceKey);
        args.putString("userid", userId);
        args.putString("serviceid", serviceId);
        args.putString("serviceUserName", serviceUserName);
        args.putString("isSubscribed", isSubscribed);
        args.putInt("position", position);
        args.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
        cableHomeFragement.setArguments(args);
        loadFragment(cableHomeFragement);
    }

    /**
     * Stores service_username again and adds 'fromfrag' set to 'LinkCableAccoutsFrag', which the
     * multi and cable routes do not pass.
     */
    private void callCommonHomeFragment(String userid, String serviceID, String serviceKey, String serviceUserName, String isSubscribed, int position) {
        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", serviceUserName);
        CommonHomeScreenFragment commonHomeScreenFragment = new CommonHomeScreenFragment();
        Bundle args = new Bundle();
        args.putString("serviceKey", serviceKey);
        args.putString("serviceid", serviceID);
        args.putString("userid", userid);
        args.putString("serviceUserName", serviceUserName);
        args.putString("isSubscribed", isSubscribed);
        args.putInt("position", position);
        args.putString("fromfrag", "LinkCableAccoutsFrag");
        args.putString("service_icon", serviceIcon);
        args.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
        commonHomeScreenFragment.setArguments(args);
        loadFragment(commonHomeScreenFragment);
    }

    /**
     * Builds the same arguments as the common route, without 'fromfrag'.
     */
    private void callMultiHomeFragment(String userId, String serviceId, String serviceKey, String serviceUserName, String isSubscribed, int position) {
        GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", serviceUserName);
        MultiServicesHomeFragment multiServicesHomeFragment = new MultiServicesHomeFragment();
        Bundle args = new Bundle();
        args.putString("serviceKey", serviceKey);
        args.putString("serviceid", serviceId);
        args.putString("userid", userId);
        args.putString("serviceUserName", serviceUserName);
        args.putString("isSubscribed", isSubscribed);
        args.putInt("position", position);
        args.putString("service_icon", serviceIcon);
        args.putParcelableArrayList("linkedCasIdsList", linkedCasIdsList);
        multiServicesHomeFragment.setArguments(args);
        loadFragment(multiServicesHomeFragment);
    }

    @Override
    public void requestFailed(String failureMsg, int responseCode) {
        // A failed request only closes the progress dialog and writes a log line. No message
        // reaches the user, who stays on the OTP screen.
        Common.dismissDialog(getActivity());
        Log.i(TAG, "requestFailed: " + failureMsg);
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
