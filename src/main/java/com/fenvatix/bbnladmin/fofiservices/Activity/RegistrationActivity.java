/*
 * Runs the registration screen: it binds eight text fields and a register button, checks every
 * field when the button is tapped, and sends the collected values to the server through
 * ServerManager. The views bound in onCreate are the shared state that onClick reads and that the
 * first-name watcher updates. A send shows a progress dialog before the request goes out;
 * requestFinished and requestFailed each close it when ServerManager reports back. A success reply
 * closes this screen and opens LoginActivity, while any other outcome leaves the user on the form.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing ServerResponseHandler lets ServerManager, built with this activity, deliver results
 * to requestFinished and requestFailed.
 */
public class RegistrationActivity extends Activity implements ServerManager.ServerResponseHandler, View.OnClickListener {
    public String TAG = "RegActivity";

    /**
     * Passed with the register call and checked in requestFinished, so only the reply to this
     * registration request is handled there.
     */
    private static final int REQUEST_TAG = 10001;

    /**
     * Of these layouts, only inputLayoutFname is used to show an error, through validateEditText;
     * the other fields show their errors on the EditText itself.
     */
    private TextInputLayout inputLayoutUsername, inputLayoutPassword, inputLayoutFname, inputLayoutLname, inputLayoutAddress, inputLayoutEmail, inputLayoutPhone, inputLayoutPin;
    private EditText inputUserName_reg, inputPassword_reg, inputFname, inputLname, inputEmail, inputMobile, inputAddress, inputPin;
    private Button reg_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        inputLayoutFname = (TextInputLayout) findViewById(R.id.input_layout_fname);
        inputLayoutLname = (TextInputLayout) findViewById(R.id.input_layout_lname);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputLayoutPhone = (TextInputLayout) findViewById(R.id.input_layout_phone);
        inputLayoutAddress = (TextInputLayout) findViewById(R.id.input_layout_address);
        inputLayoutUsername = (TextInputLayout) findViewById(R.id.input_layout_username_reg);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password_reg);
        inputLayoutPin = (TextInputLayout) findViewById(R.id.input_layout_pin);

        inputUserName_reg = (EditText) findViewById(R.id.input_username_reg);
        inputPassword_reg = (EditText) findViewById(R.id.input_password_reg);
        inputFname = (EditText) findViewById(R.id.input_fname);
        inputLname = (EditText) findViewById(R.id.input_lname);
        inputEmail = (EditText) findViewById(R.id.input_email);
        inputMobile = (EditText) findViewById(R.id.input_phone);
        inputAddress = (EditText) findViewById(R.id.input_address);
        inputPin = (EditText) findViewById(R.id.input_pin);
        reg_btn = (Button) findViewById(R.id.btn_register);
        // Taps arrive in onClick, which acts only when the view id is the register button.
        reg_btn.setOnClickListener(this);

        // Only the first-name field is watched: after each edit its layout error is set or
        // cleared, so deleting all of its text shows the empty-field error at once.
        inputFname.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                validateEditText(s);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    //    Edit Text Validation
    private void validateEditText(Editable s) {
        // TextUtils.isEmpty is true for null or zero length, so text made only of spaces counts as
        // filled and clears the error.
        if (!TextUtils.isEmpty(s)) {
            inputLayoutFname.setError(null);
        } else {
            inputLayoutFname.setError(getString(R.string.empty_field));
        }
    }

    //    Email Validation
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A new ServerManager is made for each send. The dialog is shown before the request starts so
     * it stays up until a callback dismisses it.
     */
    private void submitRegistration(String firstname, String lastname, String mobNumber, String email, String username, String password, String IMEI_Number, String deviceType, String address, String pin) {
        Log.i(TAG, "submitRegistration: ");
        Log.i("submitRegistration", "00");
        ServerManager serverManager = new ServerManager(this);
        Common.showProgressDialog("Please wait...", "Registering", this);
        serverManager.register(firstname, lastname, mobNumber, email, username, password, IMEI_Number, deviceType, address, pin, REQUEST_TAG);
    }


    @Override
    public void requestFinished(Object result, int requestId, int requestTag) {
        // Dismissed before the tag check, so the dialog closes whatever request this reply belongs
        // to.
        dismissDialog();
        Log.i("submitRegistration", "110");
        if (requestTag == REQUEST_TAG) {
            // The cast relies on ServerManager delivering a GenResponseModel for this tag; the
            // status carries both the message and the code.
            GenResponseModel responseModel = (GenResponseModel) result;
            String message = responseModel.getStatus().getErr_msg();
            Log.i(TAG, "requestFinished: ****" + responseModel.getStatus().getErr_code());
            Toast.makeText(RegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
            // Code 0 means success. finish() removes this screen, and FLAG_ACTIVITY_CLEAR_TOP
            // makes a LoginActivity already in the back stack come forward with the screens above
            // it cleared. Any other code keeps the form open.
            if (responseModel.getStatus().getErr_code() == 0) {
                Toast.makeText(RegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (responseModel.getStatus().getErr_code() == 1) {
                Toast.makeText(RegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The dialog is closed and the failure message is shown. The user stays on the form.
     */
    @Override
    public void requestFailed(String message, int requestTag) {
        dismissDialog();
        Log.i("submitRegistration", "09990");
        Toast.makeText(RegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        // The checks run in a fixed order: password, username, pin, address, mobile, email, last
        // name, first name. Each failing check calls requestFocus, so the last failure in this
        // order keeps focus. If both password and email fail, email ends up focused.
        if (v.getId() == R.id.btn_register) {
            new Common();
            // A field's flag becomes 1 only when it passes its check. All eight flags must be 1
            // before anything is sent.
            int f_name_flag = 0;
            int l_name_flag = 0;
            int email_flag = 0;
            int phone_flag = 0;
            int address_flag = 0;
            int username_flag = 0;
            int pass_flag = 0;
            int pin_flag = 0;

            // A password must match isValidPassword and also contain no spaces. The pattern's "."
            // accepts a space, so "Abcdefg1 " passes the pattern but is rejected by the space
            // check.
            if (!Common.isEmpty(inputPassword_reg)) {
                boolean password_isvalid = isValidPassword(inputPassword_reg.getText().toString());
                if (password_isvalid) {
                    boolean no_spaces = !inputPassword_reg.getText().toString().contains(" ");
                    if (no_spaces) {
                        pass_flag = 1;
                    } else {
                        inputPassword_reg.setError(getString(R.string.no_spaces_allowed));
                        inputPassword_reg.requestFocus();
                        Toast.makeText(RegistrationActivity.this, getString(R.string.no_spaces_allowed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    inputPassword_reg.setError("Inavalid Password");
                    inputPassword_reg.requestFocus();
                }
            } else {
                inputPassword_reg.setError(getString(R.string.enter_password));
                inputPassword_reg.requestFocus();
            }

            if (!Common.isEmpty(inputUserName_reg)) {
                // Greater than 5 means at least six characters: "abcde" is rejected and "abcdef"
                // is accepted.
                boolean length = (inputUserName_reg.getText().toString().length() > 5);
                if (length) {
                    username_flag = 1;
                } else {
                    inputUserName_reg.setError(getString(R.string.username_greater_than_5));
                    inputUserName_reg.requestFocus();
                    Toast.makeText(RegistrationActivity.this, getString(R.string.username_greater_than_5), Toast.LENGTH_SHORT).show();
                }
            } else {
                inputUserName_reg.setError(getString(R.string.enter_username));
                inputUserName_reg.requestFocus();
            }

            if (!Common.isEmpty(inputPin)) {
                // Only the length is checked here, and it must be exactly six characters; whether
                // the pin is made of digits is not tested.
                boolean length = (inputPin.getText().toString().length() == 6);
                if (length) {
                    pin_flag = 1;
                } else {
                    inputPin.setError(getString(R.string.invalid_pin));
                    inputPin.requestFocus();
                    Toast.makeText(RegistrationActivity.this, getString(R.string.invalid_pin), Toast.LENGTH_SHORT).show();
                }
            } else {
                inputPin.setError(getString(R.string.enter_pin));
                inputPin.requestFocus();
            }

            if (!Common.isEmpty(inputAddress)) {
                address_flag = 1;
            } else {
                inputAddress.setError(getString(R.string.enter_address));
                inputAddress.requestFocus();
            }

            if (!Common.isEmpty(inputMobile)) {
                // The length must be 10 to 15 characters inclusive, counting any symbols typed.
                // "0123456789" (10) passes, and nine characters fail.
                boolean length = ((inputMobile.getText().toString().length() >= 10) && (inputMobile.getText().toString().length() <= 15));
                if (length) {
                    phone_flag = 1;
                } else {
                    inputMobile.setError(getString(R.string.invalid_mobile_num));
                    inputMobile.requestFocus();
                    Toast.makeText(RegistrationActivity.this, getString(R.string.invalid_mobile_num), Toast.LENGTH_SHORT).show();
                }
            } else {
                inputMobile.setError(getString(R.string.enter_mobile));
                inputMobile.requestFocus();
            }

            if (!Common.isEmpty(inputEmail)) {
                boolean email_isvalid = isEmailValid(inputEmail.getText().toString());
                if (email_isvalid) {
                    email_flag = 1;
                } else {
                    inputEmail.setError(getString(R.string.invalid_emailid));
                    inputEmail.requestFocus();
                    Toast.makeText(RegistrationActivity.this, getString(R.string.invalid_emailid), Toast.LENGTH_SHORT).show();
                }
            } else {
                inputEmail.setError(getString(R.string.enter_email));
                inputEmail.requestFocus();
            }

            if (!Common.isEmpty(inputLname)) {
                l_name_flag = 1;
            } else {
                inputLname.setError(getString(R.string.enter_lname));
                inputLname.requestFocus();
            }

            if (!Common.isEmpty(inputFname)) {
                f_name_flag = 1;
            } else {
                inputFname.setError(getString(R.string.enter_fname));
                inputFname.requestFocus();
            }

            // The request goes out only when every check passed. Otherwise nothing is sent, and
            // the error marks stay on the failing fields.
            if (f_name_flag == 1 && l_name_flag == 1 && email_flag == 1 && phone_flag == 1 && address_flag == 1 && username_flag == 1 && pass_flag == 1 && pin_flag == 1) {

                // Values are read as typed, without trimming, so surrounding spaces in the names,
                // email or address are sent unchanged.
                String fname = inputFname.getText().toString();
                String lname = inputLname.getText().toString();
                String emailid = inputEmail.getText().toString();
                String mobilenum = inputMobile.getText().toString();
                String address = inputAddress.getText().toString();
                String username = inputUserName_reg.getText().toString();
                String password = inputPassword_reg.getText().toString();
                String pin = inputPin.getText().toString();
                String IMEI_Number = "";
                String deviceType = "";
                submitRegistration(fname, lname, mobilenum, emailid, username, password, IMEI_Number, deviceType, address, pin);
            }
        }
    }

    public boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // The three lookaheads require a digit, a lowercase letter and an uppercase letter
        // somewhere in the string, and ".{8,20}" bounds the total length. "Passw0rd" passes, while
        // "password1" fails because it has no uppercase letter.
        String PASSWORD_PATTERN = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        // matches() tests the whole string, so a 21-character password fails even if its first 20
        // characters would qualify.
        return matcher.matches();

    }

    private boolean isInputFirstNameValid() {
        if (inputFname.length() > 0) {

        } else {
            return false;
        }
        return false;
    }

    /**
     * Delegates to Common with this activity. Both callbacks call it first so that the progress
     * dialog opened in submitRegistration is closed on success and on failure.
     */
    private void dismissDialog() {
        Common.dismissDialog(this);
    }
}
