/*
 * Runs two steps on one screen. In the username step, forgotPassword is sent, and an err_code of 0
 * replaces that step with the OTP step, keeping the username the server returned. The OTP step
 * either verifies the entered OTP or asks for a new one, in both cases for that stored username.
 * Every request carries its own id so requestFinished can tell the answers apart and cast each to
 * its model. A progress dialog is shown before each request and dismissed on every answer or
 * failure.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ForgotPasswordRespModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.ResendOtpResponseModel;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Forgotten password: the username gets an OTP on the user's mobile; a right OTP has the server
 * send a new password. Opened with the extra username it starts at the OTP.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, ServerManager.ServerResponseHandler {
    /**
     * Request ids passed to ServerManager and handed back with each answer. They only need to
     * differ from one another.
     */
    private static final int FORGOT_PASSWORD_TAG = 5021;
    private static final int VERIFY_OTP_TAG = 5022;
    private static final int RESEND_OTP_TAG = 5023;

    private TextInputLayout inputLayoutUserName;
    private EditText inputUserName;
    private PinView otpPin_et;
    /**
     * Set from the intent extra or from the server's answer to the username step, not from the
     * typed text. The OTP step sends this value.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle(R.string.forgot_password_title);
        inputLayoutUserName = findViewById(R.id.input_layout_username);
        inputUserName = findViewById(R.id.input_username);
        otpPin_et = findViewById(R.id.otp_pin_et);
        findViewById(R.id.send_otp_btn).setOnClickListener(this);
        findViewById(R.id.verify_otp_btn).setOnClickListener(this);
        findViewById(R.id.resend_otp_tv).setOnClickListener(this);

        userName = getIntent().getStringExtra("username");
        if (userName != null) {
            showOtpStep();
        }
    }

    private void showOtpStep() {
        findViewById(R.id.username_ll).setVisibility(View.GONE);
        findViewById(R.id.otp_ll).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        ServerManager serverManager = new ServerManager(this);
        int id = view.getId();
        if (id == R.id.send_otp_btn) {
            // An empty username shows the field error and sends nothing. A non-empty one clears
            // any earlier error before sending.
            if (Common.isEmpty(inputUserName)) {
                inputLayoutUserName.setError(getString(R.string.empty_field));
                return;
            }
            inputLayoutUserName.setError(null);
            Common.showProgressDialog("Please wait...", "Sending OTP", this);
            serverManager.forgotPassword(inputUserName.getText().toString().trim(), FORGOT_PASSWORD_TAG);
        } else if (id == R.id.verify_otp_btn) {
            String otp = otpPin_et.getText().toString();
            // An empty OTP is ignored silently, with no dialog and no request.
            if (!otp.equals("")) {
                Common.showProgressDialog("Please wait...", "Verifying OTP", this);
                serverManager.verifyForgotPasswordOTP(userName, otp, null, VERIFY_OTP_TAG);
            }
        } else if (id == R.id.resend_otp_tv) {
            // The old OTP is cleared so the user can type the new one.
            otpPin_et.setText("");
            Common.showProgressDialog("Please wait...", "Resending OTP", this);
            serverManager.FORGOT_PASSWORD_RESEND_OTP(userName, RESEND_OTP_TAG);
        }
    }

    @Override
    public void requestFinished(Object response, int statusCode, int requestId) {
        // Dismissed first so the dialog goes away whichever request answered.
        Common.dismissDialog(this);
        if (requestId == FORGOT_PASSWORD_TAG) {
            ForgotPasswordRespModel model = (ForgotPasswordRespModel) response;
            if (model.getStatus().getErr_code() == 0) {
                userName = model.getBody().getUsername();
                showOtpStep();
            } else {
                Toast.makeText(this, model.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestId == VERIFY_OTP_TAG) {
            GenResponseModel model = (GenResponseModel) response;
            Toast.makeText(this, model.getStatus().getErr_msg(), Toast.LENGTH_LONG).show();
            // err_code 0 means the password was reset, so the screen closes after showing the
            // server's message. Otherwise the pin is cleared for another try.
            if (model.getStatus().getErr_code() == 0) {
                finish();
            } else {
                otpPin_et.setText("");
            }
        } else if (requestId == RESEND_OTP_TAG) {
            ResendOtpResponseModel model = (ResendOtpResponseModel) response;
            Toast.makeText(this, model.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestFailed(String message, int requestId) {
        Common.dismissDialog(this);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
