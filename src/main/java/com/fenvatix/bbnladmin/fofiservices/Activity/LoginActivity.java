/*
 * Runs the login screen: it checks that the username and password fields are filled, sends them
 * with a push token through ServerManager, and routes the user on the server's reply.
 * ServerManager calls requestFinished back with the request id given when the call was made. That
 * id (REQUEST_TAG for login, 5015 for background and logos, 5021 for forgot password) chooses
 * which response model the Object is cast to. A successful login saves the user's profile in
 * shared preferences, then opens OTP verification or the main screen depending on the server's
 * otpstatus. The other clickable views open registration, new-connection, forgot-password and
 * guest scan-and-pay screens.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ForgotPasswordDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ForgotPasswordRespModel;
import com.fenvatix.bbnladmin.fofiservices.model.LoginBgModel;
import com.fenvatix.bbnladmin.fofiservices.model.LoginModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class LoginActivity extends Activity implements View.OnClickListener, ServerManager.ServerResponseHandler {
    private String TAG = "LoginActivity";

    private TextInputLayout inputLayoutUserName, inputLayoutPassword;
    private EditText inputUserName, inputPassword;
    private Button btnLogin;

    /**
     * Push token sent with each login request. It is written asynchronously by the
     * generateFcmToken callback, so login sends whatever that callback has stored by the time
     * Login is tapped.
     */
    private String token;
    /**
     * Request id for login calls; requestFinished matches it to know the response is a LoginModel.
     */
    private static final int REQUEST_TAG = 1;
    private TextView register_textview, forgot_password_textview, newConnectionRequest_btn, scanAndPay_tv;



    private ImageView fofiLogo_iv,fofiCompLogo_iv;
    private LinearLayout loginBgWave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // Clears the guest scan-and-pay flag every time this screen is created; only the
        // scan-and-pay click in onClick sets it to yes again.
        GenericSharedPrefsUtil.storePreference(this, "is_guest_scan_and_pay","");

        inputLayoutUserName = findViewById(R.id.input_layout_username);
        inputLayoutPassword = findViewById(R.id.input_layout_password);

        loginBgWave = findViewById(R.id.login_wave_bg_ll);
        fofiCompLogo_iv = findViewById(R.id.fofi_comp_logo_iv);
        fofiLogo_iv = findViewById(R.id.fofi_logo);

        inputUserName = findViewById(R.id.input_username);
        inputPassword = findViewById(R.id.input_password);
        register_textview = findViewById(R.id.register_tv);
        forgot_password_textview = findViewById(R.id.forgot_password);

        btnLogin = findViewById(R.id.btn_login);
        newConnectionRequest_btn = findViewById(R.id.req_new_connection_btn);

        scanAndPay_tv = findViewById(R.id.scan_and_pay_tv);

        // This activity listens to all five clickable views, and onClick dispatches on the view
        // id.
        register_textview.setOnClickListener(this);
        forgot_password_textview.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        newConnectionRequest_btn.setOnClickListener(this);
        scanAndPay_tv.setOnClickListener(this);

    }

    /**
     * Asks Firebase for the instance ID asynchronously. On success the callback stores the token
     * in the token field; on failure it logs the exception and leaves the field as it was.
     */
    private void generateFcmToken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();

                        Log.d(TAG, token);

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Common common = new Common();
                String userName = inputUserName.getText().toString();
                String password = inputPassword.getText().toString();
                // Username is checked first, and the password is checked only when the username is
                // filled, so an empty username sets just the username error. Setting the error to
                // null removes a message left from an earlier attempt.
                if (!Common.isEmpty(inputUserName)) {
                    inputLayoutUserName.setError(null);
                    if (!Common.isEmpty(inputPassword)) {
                        inputLayoutPassword.setError(null);
                        // Sends the text exactly as read above, without trimming, together with
                        // the current value of token.
                        submitLogin(userName, password, token);
                    } else {
                        inputLayoutPassword.setError(getString(R.string.empty_field));
                    }
                } else {
                    inputLayoutUserName.setError(getString(R.string.empty_field));
                }

                break;

            case R.id.forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

            case R.id.register_tv:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;

            case R.id.req_new_connection_btn:
                startActivity(new Intent(this, RegisterForNewConnActivity.class));
                break;


            case R.id.scan_and_pay_tv:
                // Marks the flow as guest in preferences before the scanner opens.
                GenericSharedPrefsUtil.storePreference(this, "is_guest_scan_and_pay","yes");
                startActivity(new Intent(this, ScannedBarcodeActivity.class));
                break;
        }

    }

    /**
     * Shows a progress dialog and sends the forgot-password request tagged 5021. The reply is
     * handled in the 5021 branch of requestFinished, which opens ForgotPasswordActivity with the
     * returned reference id.
     */
    private void callForgotPasswordAPI(String username){

        ServerManager serverManager = new ServerManager(LoginActivity.this);
        Common.showProgressDialog("Please wait...", "Sending new password", LoginActivity.this);
        serverManager.forgotPassword(username,5021);

    }

    @Override
    public void requestFinished(Object response, int statusCode, int requestId) {
        // The dialog is dismissed for every reply before branching on the request id; each branch
        // dismisses it again if it is still showing.
        Common.dismissDialog (LoginActivity.this);
        if (requestId == REQUEST_TAG){

            if (Common.progressDialog.isShowing()){
                Common.dismissDialog (LoginActivity.this);
            }

            // The cast depends on ServerManager returning a LoginModel for REQUEST_TAG; any other
            // type would throw ClassCastException.
            LoginModel loginModel = (LoginModel) response;
            int errorCode = loginModel.getStatus().getErr_code();
            String errorMsg = loginModel.getStatus().getErr_msg();

            // err_code 0 means success. Any other value clears both fields and toasts the server's
            // message.
            if (errorCode == 0){
                inputUserName.setText("");
                inputPassword.setText("");

                String otpstatus = loginModel.getBody().getOtpstatus();
                String userName = loginModel.getBody().getUsername();
                String otpRefId = loginModel.getBody().getOtprefid();
                String email = loginModel.getBody().getEmailid();
                String phone = loginModel.getBody().getMobileno();
                String fName = loginModel.getBody().getFirstname();
                String lName = loginModel.getBody().getLastname();

                String otpDataType = loginModel.getBody().getOtp_datatype();
                String otpNumOfChars = loginModel.getBody().getOtp_totchars();
                // Profile fields from the reply are saved to preferences before navigation, so the
                // next screen can read them.
                GenericSharedPrefsUtil.storePreference(this,"app_user_fname",fName);
                GenericSharedPrefsUtil.storePreference(this,"app_user_lname",lName);
                GenericSharedPrefsUtil.storePreference(this,"app_username",userName);
                GenericSharedPrefsUtil.storePreference(this,"app_username",userName);
                GenericSharedPrefsUtil.storePreference(this,Constants.PREFS_APP_USER_EMIAL,email);
                GenericSharedPrefsUtil.storePreference(this,"app_user_mobile",phone);

                // otpstatus chooses the next screen: yes opens OTP verification with the reference
                // id and OTP format, and no opens MainActivity directly. Any other value saves the
                // profile but opens nothing. equals is called on otpstatus itself, so a null value
                // throws.
                if (otpstatus.equals("yes")){
                    GenericSharedPrefsUtil.storePreference(this,"isRegistered","true");

                    Intent intent = new Intent(LoginActivity.this, OTPVerificationActivity.class);

                    intent.putExtra("otp_ref_id", otpRefId);
                    intent.putExtra("otp_dataType", otpDataType);
                    intent.putExtra("otp_numOfChars", otpNumOfChars);

                    // LoginActivity is not finished here, so it stays on the back stack, unlike in
                    // the no branch.
                    startActivity(intent);
                }
                else if (otpstatus.equals("no")){
                    GenericSharedPrefsUtil.storePreference(this,"isRegistered","true");
                    GenericSharedPrefsUtil.storePreference(this,"isLoggedInSuccessfully","yes");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("isLoggedIn", true);
                    // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task and
                    // removes this screen and any below it, so Back cannot return to login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

            }
            else{
                inputUserName.setText("");
                inputPassword.setText("");
                Toast.makeText(this,errorMsg, Toast.LENGTH_SHORT).show();
            }

        }
        else if(requestId == 5015){
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog (LoginActivity.this);
            }

            LoginBgModel bgModel = (LoginBgModel)response;
            String errorMsg = bgModel.getStatus().getErr_msg();
            int errCode = bgModel.getStatus().getErr_code();

            if (errCode == 0){
                if (bgModel.getBody()!=null){
                    String bgUrl = bgModel.getBody().getBackgroundimg();
                    Uri myUri = Uri.parse(bgUrl);
                }

            }else if (errCode == 1){
               callOnErr_1(errorMsg);
            }
        }
        else if(requestId == 5021){

            if (Common.progressDialog.isShowing()){
                Common.dismissDialog (LoginActivity.this);
            }

            ForgotPasswordRespModel resModel = (ForgotPasswordRespModel) response;
            int errorCode = resModel.getStatus().getErr_code();
            String errorMsg = resModel.getStatus().getErr_msg();
            if (errorCode == 0){
                ForgotPasswordDetails body = resModel.getBody();
                String otpRefId = body.getOtprefid();
                String username = body.getUsername();
                callForgotPasswordActivity(otpRefId,username);
            }
            else if (errorCode == 1){
                callOnErr_1(errorMsg);
            }
        }

    }

    @Override
    public void requestFailed(String errorMsg, int requestId) {
        // Every failure, whatever its request id, dismisses the dialog and toasts the message.
        Common.dismissDialog (LoginActivity.this);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }



    private void submitLogin(String userName, String password, String token) {
        ServerManager serverManager = new ServerManager(LoginActivity.this);
        // The dialog opened here is closed by requestFinished or requestFailed.
        Common.showProgressDialog("Please wait...","logging in", LoginActivity.this);
        serverManager.login(userName,password,token,REQUEST_TAG);
    }

    private void getBgAndLogos(String token) {

        // Uses the two-argument ServerManager constructor with AppInit's context and this activity
        // as the handler; the reply arrives under id 5015.
        ServerManager serverManager = new ServerManager(AppInit.getContext(),LoginActivity.this);
        serverManager.getAppLoginBackgroundAndLogo(token,5015);
    }

    private void callOnErr_1(String errorMessage){
        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

    }
    private void callForgotPasswordActivity(String otpRefId, String username){
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        // The extra keys otprefid and username carry the values taken from the 5021 reply.
        intent.putExtra("otprefid",otpRefId);
        intent.putExtra("username",username);
        startActivity(intent);
    }
}
