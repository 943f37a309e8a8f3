/*
 * Shapes the pin field from the OTP length and input type in the starting intent. A tap on the
 * button sends a verify request through a ServerManager bound to this activity; a tap on the text
 * sends a resend request. Each request carries its own request id. Both replies arrive in
 * requestFinished, which tells them apart by that id, while requestFailed only closes the progress
 * dialog and shows the message. The user name read from preferences in onCreate goes with every
 * request.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.ResendOtpResponseModel;

/**
 * Second step of signing in: the OTP sent to the user's mobile, with the length and data type
 * that LoginActivity hands over. A right OTP opens the main screen.
 */
public class OTPVerificationActivity extends AppCompatActivity implements View.OnClickListener, ServerManager.ServerResponseHandler {
    private static final String TAG = "OTPVerification";
    /**
     * The two request ids let requestFinished tell a verify reply from a resend reply, since both
     * come back through the same callback.
     */
    private static final int VERIFY_OTP_TAG = 5001;
    private static final int RESEND_OTP_TAG = 5002;

    private PinView otpPin_et;
    /**
     * otpRefId starts as the intent's value and is replaced when a resend succeeds; appUserName is
     * read once in onCreate and sent with every request.
     */
    private String otpRefId, appUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        setTitle("OTP verification");
        otpPin_et = findViewById(R.id.otp_pin_et);
        Button verifyOTP_btn = findViewById(R.id.verify_otp_btn);
        TextView resendOtp_tv = findViewById(R.id.resend_otp_tv);
        verifyOTP_btn.setOnClickListener(this);
        resendOtp_tv.setOnClickListener(this);

        otpRefId = getIntent().getStringExtra("otp_ref_id");
        String otpDataType = getIntent().getStringExtra("otp_dataType");
        String otpNumOfChars = getIntent().getStringExtra("otp_numOfChars");
        Log.i(TAG, "onCreate: otpRefId " + otpRefId + " type " + otpDataType + " chars " + otpNumOfChars);
        // When the extra is absent the pin view keeps the item count from its layout; a value such
        // as "6" gives six boxes, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (otpNumOfChars != null) {
            otpPin_et.setItemCount(Integer.parseInt(otpNumOfChars));
        }
        // Calling equals on the literal keeps a missing extra from throwing; "numeric" gives a
        // number keyboard, any other non-null type gives a text keyboard, and null leaves the
        // layout's input type.
        if ("numeric".equals(otpDataType)) {
            otpPin_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (otpDataType != null) {
            otpPin_et.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        appUserName = GenericSharedPrefsUtil.getPreference(this, "app_username", "");
    }

    @Override
    public void onClick(View view) {
        ServerManager serverManager = new ServerManager(this);
        if (view.getId() == R.id.verify_otp_btn) {
            String otp = otpPin_et.getText().toString();
            // An empty pin sends nothing and shows no dialog, but a partly filled pin, say 4 of 6
            // characters, is still sent.
            if (!otp.equals("")) {
                Common.showProgressDialog("Please wait...", "Verifying OTP", this);
                serverManager.verifyOTP(appUserName, otp, null, VERIFY_OTP_TAG);
            }
        } else if (view.getId() == R.id.resend_otp_tv) {
            // The old entry is cleared so the user types the new code into an empty field.
            otpPin_et.setText("");
            Common.showProgressDialog("Please wait...", "Resending OTP", this);
            serverManager.RESEND_OTP(appUserName, RESEND_OTP_TAG);
        }
    }

    @Override
    public void requestFinished(Object response, int statusCode, int requestId) {
        // The dialog is closed first, so it goes away whichever request answered and whatever the
        // outcome.
        Common.dismissDialog(this);
        if (requestId == VERIFY_OTP_TAG) {
            GenResponseModel model = (GenResponseModel) response;
            // An err_code of 0 means the OTP was accepted; any other code keeps the user here.
            if (model.getStatus().getErr_code() == 0) {
                GenericSharedPrefsUtil.storePreference(this, "isLoggedInSuccessfully", "yes");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isLoggedIn", true);
                // CLEAR_TASK with NEW_TASK starts MainActivity in a new task and removes this and
                // the earlier sign-in screens from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                // A wrong OTP empties the field for another try and shows the server's message.
                otpPin_et.setText("");
                Toast.makeText(this, model.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestId == RESEND_OTP_TAG) {
            ResendOtpResponseModel model = (ResendOtpResponseModel) response;
            // The server's message is shown for a successful resend and for a failed one.
            Toast.makeText(this, model.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
            if (model.getStatus().getErr_code() == 0) {
                // The reference id changes only on success, so a failed resend keeps the one
                // already held.
                otpRefId = model.getBody().getOtprefid();
            }
        }
    }

    @Override
    public void requestFailed(String message, int requestId) {
        Common.dismissDialog(this);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
