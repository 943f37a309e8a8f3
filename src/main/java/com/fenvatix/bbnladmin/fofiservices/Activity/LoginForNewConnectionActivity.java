/*
 * Guest entry for a new connection, where the user gives only a mobile number. The number must be
 * present, 10 to 12 characters long, and the device must be online before it is sent under request
 * id 5062. On a success reply the number is saved in preferences with isRegistered set to false,
 * and NewConnectionActivity replaces this screen. An error reply toasts the server message. The
 * register link also sets isRegistered to false but opens RegisterForNewConnActivity instead.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.google.android.material.textfield.TextInputLayout;

public class LoginForNewConnectionActivity extends Activity implements ServerManager.ServerResponseHandler, View.OnClickListener {
    private static final String TAG = "LoginForNewConnectionAc";
    private TextView register_textview;
    private Button btnLogin;
    private EditText mobileNumber_et;
    /**
     * Set in onClick and read again in requestFinished, so the number saved on success is the one
     * read at the most recent Login tap.
     */
    private String mobileNumber;
    private TextInputLayout inputMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guest_login_for_new_conn);

        inputMobile = findViewById(R.id.input_layout_username);
        mobileNumber_et = findViewById(R.id.input_username);
        register_textview = findViewById(R.id.register_tv);
        btnLogin = findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(this);
        register_textview.setOnClickListener(this);
    }

    private void getServicesAvailable(String mobileNumber){
        ServerManager serverManager = new ServerManager(LoginForNewConnectionActivity.this);
        Common.showProgressDialog("Please wait...","logging in", LoginForNewConnectionActivity.this);
        serverManager.LOGIN_FOR_NEW_CONNECTION(mobileNumber,5062);

    }

    @Override
    public void requestFinished(Object response, int statusCode, int requestId) {
        // Replies with any other id are ignored and do not dismiss the dialog.
        if (requestId == 5062){

            Common.dismissDialog (LoginForNewConnectionActivity.this);

            GenResponseModel responseModel = (GenResponseModel)response;
            String errMsg = responseModel.getStatus().getErr_msg();
            int errCode = responseModel.getStatus().getErr_code();

            if (errCode == 0){
                // isRegistered is set to false, and the mobile number is saved under the same key
                // the regular login uses for the user's mobile.
                GenericSharedPrefsUtil.storePreference(this,"isRegistered","false");
                GenericSharedPrefsUtil.storePreference(this,"app_user_mobile",mobileNumber);
                startActivity(new Intent(LoginForNewConnectionActivity.this, NewConnectionActivity.class));
                finish();
            }
            else{
                Toast.makeText(LoginForNewConnectionActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestFailed(String errorMsg, int requestId) {

        // For 5062 a failure only dismisses the dialog and logs the message; no toast is shown.
        if (requestId == 5062){
            Common.dismissDialog (LoginForNewConnectionActivity.this);
            Log.w(TAG, "requestFailed: " + errorMsg);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_login:
                mobileNumber = mobileNumber_et.getText().toString();

                // isValid starts true, and each failed check clears it, so the request is sent
                // only when every check passes.
                boolean isValid = true;

                if (!Common.isEmpty(mobileNumber_et)){

                    // Valid mobile numbers have 10 to 12 characters
                    if (!(mobileNumber.length()<10) && !(mobileNumber.length() > 12)){
                    }
                    else{
                        // Example: a 9-character or 13-character entry lands here, while 10, 11
                        // and 12 pass. The length counts every character, including spaces or a
                        // leading plus sign.
                        inputMobile.setError(getString(R.string.invalid_mobile_num));
                        inputMobile.requestFocus();
                        isValid = false;
                        Toast.makeText(LoginForNewConnectionActivity.this, getString(R.string.invalid_mobile_num), Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    inputMobile.setError(getString(R.string.enter_mobile));
                    inputMobile.requestFocus();
                    isValid = false;
                    Toast.makeText(LoginForNewConnectionActivity.this, getString(R.string.empty_field), Toast.LENGTH_SHORT).show();
                }

                if (isValid){
                    // Connectivity is checked only after the input passes, so an invalid number
                    // shows its error even when offline.
                    if (Common.isConnectedToInternet(LoginForNewConnectionActivity.this)){
                        getServicesAvailable(mobileNumber);
                    }else{
                        Toast.makeText(LoginForNewConnectionActivity.this,"Please check your internet!",Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.register_tv:
                // Sets isRegistered to false, matching a successful new-connection login, then
                // opens RegisterForNewConnActivity and finishes this screen.
                GenericSharedPrefsUtil.storePreference(this,"isRegistered","false");
                startActivity(new Intent(LoginForNewConnectionActivity.this, RegisterForNewConnActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
