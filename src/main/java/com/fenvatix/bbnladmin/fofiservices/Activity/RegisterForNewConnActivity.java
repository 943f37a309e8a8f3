/*
 * Collects a new-connection request (name, email, mobile, address, PIN and, when the sign-up box
 * is ticked, a username and password), lets the user pick services or plans, validates the form
 * and submits it through ServerManager. The service list is fetched in onCreate and stored by
 * requestFinished. showEditDialog needs that list before it opens the selection dialog.
 * onPlanSelectionComplete fills the selected ids, which onClick requires before it submits. A
 * successful registration stores preferences and forwards the selection to NewConnectionActivity.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.fenvatix.bbnladmin.fofiservices.Fragments.ServiceOrPlanSelectionFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesModel;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesResposeBody;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.SelectableItem;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, checkbox, server-response and plan-selection listener, so every callback
 * shares the fields below as the form's state.
 */
public class RegisterForNewConnActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ServerManager.ServerResponseHandler, ServiceOrPlanSelectionFragment.OnPlanSelectionCompleteListener {

    /**
     * Log tag used by the onClick and "Fields Missing!" messages.
     */
    public String TAG = "RegActivity";

    private static final int REGISTER_NEW_CONN_FRAGMENT = 1;

    /**
     * Null until the first non-null selection arrives in onPlanSelectionComplete, which rebuilds
     * it each time; it is handed to the selection fragment and forwarded to NewConnectionActivity.
     */
    ArrayList<String> serviceIdList;

    private Button reg_btn;
    private TextView passwordValidationHint_tv, login_tv, selectedPlansOrService_tv;
    private CheckBox alsoAppSignUp_cb;
    private EditText inputFname, inputLname, inputEmail, inputMobile, inputAddress, inputUserName_reg, inputPassword_reg, inputPin;
    private TextInputLayout inputLayoutFname, inputLayoutLname, inputLayoutEmail, inputLayoutPhone, inputLayoutAddress,
            inputLayoutUsername, inputLayoutPassword, inputLayoutPin;
    /**
     * Holds "yes" or "no", set by onCheckedChanged; it decides which fields onClick validates and
     * is passed verbatim to the registration request.
     */
    String isSignUpAlsoRequired = "no";
    private TextView selectPlansTv;

    /**
     * The server's list_type, stored as received and passed to the selection fragment under
     * "is_multi_selection_enabled".
     */
    private String isMultiSelection;
    /**
     * Null until a services fetch succeeds; showEditDialog only opens when it is non-null and
     * non-empty.
     */
    private ArrayList<AvailableServiceDetails> servicesOrPlansList;

    /**
     * Joins the displayed titles; the ids are joined with ", " instead.
     */
    private final String SEPERATOR = ",";
    /**
     * Empty string means nothing is selected, and onClick then refuses to submit.
     */
    private String selectedPlansIdAsCommaSeperatedString = "";

    /**
     * Binds every view and registers this activity as listener, then fetches the services only
     * when online; offline, the list stays null and the plan picker later shows "Error Fetching!".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_for_new_connection);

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
        passwordValidationHint_tv = (TextView) findViewById(R.id.password_format_hint_tv);
        selectPlansTv = (TextView) findViewById(R.id.select_plans_tv);
        login_tv = (TextView) findViewById(R.id.guest_login_tv);
        /*to show what are plans are selected*/
        selectedPlansOrService_tv = (TextView) findViewById(R.id.selected_plans_services);

        reg_btn = (Button) findViewById(R.id.btn_register);
        alsoAppSignUp_cb = (CheckBox) findViewById(R.id.also_sign_up_cb);

        reg_btn.setOnClickListener(this);
        alsoAppSignUp_cb.setOnCheckedChangeListener(this);
        selectPlansTv.setOnClickListener(this);
        login_tv.setOnClickListener(this);

        if (Common.isConnectedToInternet(this)) {
            getServicesAvailable();
        } else {
            Toast.makeText(this, "Please check your internet!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The three lookaheads require at least one digit, one lowercase and one uppercase letter, and
     * .{8,20} with matches() bounds the whole string to 8–20 characters; "Abcdefg1" passes,
     * "abcdefg1" fails for lacking an uppercase letter.
     */
    boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        final String PASSWORD_PATTERN = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();

    }

    /**
     * Dispatches on the clicked view's id: register button, guest-login text or the plan picker
     * text.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_register:

                // These two start false because they are only set inside the sign-up branch; the
                // other flags are assigned on every path below.
                boolean isPasswordOk = false;
                boolean fnameOk;
                boolean lnameOk;
                boolean emailOk;
                boolean mobileOk;
                boolean addressOk;
                boolean pinOk;
                boolean usernameOk = false;
                Common common = new Common();

                // Username and password are checked only when the sign-up checkbox is ticked.
                if(isSignUpAlsoRequired.equals("yes")) {

                    if (!Common.isEmpty(inputPassword_reg)) {

                        if (!isValidPassword(inputPassword_reg.getText().toString())) {
                            inputPassword_reg.setError("Invalid Password" );
                            inputPassword_reg.requestFocus();
                        } else {
                            // The regex's "." accepts spaces, so "Abc def1" (8 characters) passes
                            // isValidPassword and is rejected only here.
                            if (!inputPassword_reg.getText().toString().contains(" ")) {
                                isPasswordOk = true;
                            } else {
                                inputPassword_reg.setError(getString(R.string.no_spaces_allowed));
                                inputPassword_reg.requestFocus();
                                Toast.makeText(this, getString(R.string.no_spaces_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        inputPassword_reg.setError(getString(R.string.enter_password));
                        inputPassword_reg.requestFocus();
                    }

                    if (!Common.isEmpty(inputUserName_reg)) {
                        // Greater than 5 means at least 6 characters: "abcde" is rejected,
                        // "abcdef" is accepted.
                        if (inputUserName_reg.getText().toString().length() > 5) {
                            usernameOk = true;
                        } else {
                            inputUserName_reg.setError(getString(R.string.username_greater_than_5));
                            inputUserName_reg.requestFocus();
                        }

                    } else {
                        inputUserName_reg.setError(getString(R.string.enter_username));
                        inputUserName_reg.requestFocus();
                    }
                }


                // Each failing check calls requestFocus, so focus ends on the failing field
                // checked last; checks run from password up to first name, so with both PIN and
                // first name empty, focus lands on first name.
                if (!Common.isEmpty(inputPin)) {
                    // Only the length is checked here: exactly 6 characters.
                    if (inputPin.getText().toString().length() == 6) {
                        pinOk = true;
                    } else {
                        pinOk = false;
                        inputPin.setError(getString(R.string.invalid_pin));
                        inputPin.requestFocus();
                    }
                } else {
                    pinOk = false;
                    inputPin.setError(getString(R.string.enter_pin));
                    inputPin.requestFocus();
                }


                if (!Common.isEmpty(inputAddress)) {

                    addressOk = true;
                } else {
                    addressOk = false;
                    inputAddress.setError(getString(R.string.enter_address));
                    inputAddress.requestFocus();
                }


                if (!Common.isEmpty(inputMobile)) {

                    // Accepts 10 to 15 characters inclusive; "98765" fails, "9876543210" passes.
                    if (inputMobile.getText().toString().length() >= 10 && inputMobile.getText().toString().length() <= 15) {
                        mobileOk = true;
                    } else {
                        mobileOk = false;
                        inputMobile.setError(getString(R.string.invalid_mobile_num));
                        inputMobile.requestFocus();
                        Toast.makeText(this, getString(R.string.invalid_mobile_num), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mobileOk = false;
                    inputMobile.setError(getString(R.string.enter_mobile));
                    inputMobile.requestFocus();
                }

                if (!Common.isEmpty(inputEmail)) {
                    // Uses Android's built-in Patterns.EMAIL_ADDRESS matcher.
                    if (isEmailValid(inputEmail.getText().toString())) {
                        emailOk = true;
                    } else {
                        emailOk = false;
                        inputEmail.setError(getString(R.string.invalid_emailid));
                        inputEmail.requestFocus();
                        Toast.makeText(this, getString(R.string.invalid_emailid), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    emailOk = false;
                    inputEmail.setError(getString(R.string.enter_email));
                    inputEmail.requestFocus();
                }

                if (!Common.isEmpty(inputLname)) {
                    lnameOk = true;
                } else {
                    lnameOk = false;
                    inputLname.setError(getString(R.string.enter_lname));
                    inputLname.requestFocus();
                }

                if (!Common.isEmpty(inputFname)) {
                    fnameOk = true;
                } else {
                    fnameOk = false;
                    inputFname.setError(getString(R.string.enter_fname));
                    inputFname.requestFocus();
                }


                // Without sign-up, the six common fields must pass; the sign-up branch below also
                // requires the username and password flags.
                if(isSignUpAlsoRequired.equals("no")){
                    if (fnameOk == true && lnameOk == true && emailOk == true && mobileOk == true && addressOk == true
                            && pinOk == true) {

                        Log.i(TAG, "onClick: "+ selectedPlansOrService_tv);
                        // Also requires at least one selected plan id, which only
                        // onPlanSelectionComplete sets.
                        if(!selectedPlansIdAsCommaSeperatedString.equals("")&& selectedPlansIdAsCommaSeperatedString != null){
                            callSubmitRegistration();
                        }else {
                            Toast.makeText(this, "Please select the service", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.w(TAG, "Fields Missing!");
                    }
                }else if(isSignUpAlsoRequired.equals("yes")){

                    if (fnameOk == true && lnameOk == true && emailOk == true && mobileOk == true && addressOk == true
                            && pinOk == true && usernameOk== true && isPasswordOk == true) {

                        if(!selectedPlansIdAsCommaSeperatedString.equals("")&& selectedPlansIdAsCommaSeperatedString != null){
                            callSubmitRegistration();
                        }else {
                            Toast.makeText(this, "Please select the service", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.w(TAG, "Fields Missing!");
                    }
                }


                break;

            // Opens the login screen and finishes this one, so Back does not return here.
            case R.id.guest_login_tv:
                startActivity(new Intent(this, LoginForNewConnectionActivity.class));
                finish();
                break;

            // Opens the plan picker, which needs the fetched service list.
            case R.id.select_plans_tv:
                showEditDialog();
                break;
        }
    }

    /**
     * Reads the current text of every field, including username and password even when they are
     * hidden, and sends them with the sign-up flag.
     */
    private void callSubmitRegistration() {

        Log.i(TAG, "onClick: jfljldsaflkd");

        String fname;
        String lname;
        String username;
        String password;
        String email;
        String mobile;
        String address;


        fname = inputFname.getText().toString();


        lname = inputLname.getText().toString();

        email = inputEmail.getText().toString();


        mobile = inputMobile.getText().toString();


        address = inputAddress.getText().toString();


        username = inputUserName_reg.getText().toString();
        password = inputPassword_reg.getText().toString();

        // The PIN field is read inline and sent as the pincode argument.
        registerForRequestingNewConnection(fname, lname, mobile, email, address, inputPin.getText().toString(), isSignUpAlsoRequired,
                username, password);
    }


    /**
     * Opens only after a successful fetch; the multi-selection flag and the full service list go
     * in the argument bundle, and the current serviceIdList goes to newInstance.
     */
    private void showEditDialog() {
        if (servicesOrPlansList != null && servicesOrPlansList.size() > 0) {
            FragmentManager fm = getSupportFragmentManager();

            Bundle bundle = new Bundle();
            bundle.putString("is_multi_selection_enabled", isMultiSelection);
            bundle.putParcelableArrayList("services_or_plans_list", servicesOrPlansList);

            ServiceOrPlanSelectionFragment serviceOrPlanSelectionFragment = ServiceOrPlanSelectionFragment.newInstance("Some Title", serviceIdList);
            serviceOrPlanSelectionFragment.setArguments(bundle);
            serviceOrPlanSelectionFragment.show(fm, "fragment_edit_name");
        } else {
            Toast.makeText(this, "Error Fetching!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets or clears the error on the first-name layout only; TextUtils.isEmpty treats both null
     * and zero length as empty.
     */
    private void validateEditText(Editable editable) {

        if (!TextUtils.isEmpty(editable)) {
            inputLayoutFname.setError(null);
        } else
            inputLayoutFname.setError(getString(R.string.empty_field));

    }

    /**
     * True only when the whole text matches the platform email pattern.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * b is the new checked state; GONE removes the username, password and hint views from layout,
     * but their text is kept and still read on submit.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            isSignUpAlsoRequired = "yes";
            inputLayoutUsername.setVisibility(View.VISIBLE);
            inputLayoutPassword.setVisibility(View.VISIBLE);
            passwordValidationHint_tv.setVisibility(View.VISIBLE);
        } else {
            isSignUpAlsoRequired = "no";
            inputLayoutUsername.setVisibility(View.GONE);
            inputLayoutPassword.setVisibility(View.GONE);
            passwordValidationHint_tv.setVisibility(View.GONE);
        }
    }

    /**
     * this is for registering the new connection request
     *
     * @param fname
     * @param lname
     * @param mobile
     * @param email
     * @param address
     * @param pincode
     * @param isSignUpAlsoRequired
     * @param username
     * @param password
     */
    private void registerForRequestingNewConnection(String fname, String lname, String mobile, String email,
                                                    String address, String pincode, String isSignUpAlsoRequired, String username, String password) {

        // Passing this makes the activity the response handler; the progress dialog shown here is
        // dismissed in requestFinished or requestFailed.
        ServerManager serverManager = new ServerManager(this);
        Common.showProgressDialog("Please wait...", "logging in", this);
        // 5059 is the request code that requestFinished switches on to handle this response.
        serverManager.REGISTER_FOR_NEW_CONNECTION_REQUEST(fname, lname, mobile, email, address, pincode, isSignUpAlsoRequired, username, password, 5059);
    }

    /**
     * this is for getting all the plans and services available
     */
    private void getServicesAvailable() {

        ServerManager serverManager = new ServerManager(this);
        Common.showProgressDialog("Please wait...", "logging in", this);
        // 5060 is the request code under which requestFinished parses the service list.
        serverManager.GET_AVAILABLE_SERVICES(5060);
    }


    /**
     * Dismisses the progress dialog first for any request, then casts data to the model type that
     * belongs to the returned reqCode.
     */
    @Override
    public void requestFinished(Object data, int respCode, int reqCode) {

        Common.dismissDialog(this);

        switch (reqCode) {
            case 5059:

                GenResponseModel genResponseModel = (GenResponseModel) data;
                int statusCode = genResponseModel.getStatus().getErr_code();
                String statusMsg = genResponseModel.getStatus().getErr_msg();

                // Only err_code 0 and 1 are handled; any other code closes the dialog and does
                // nothing else.
                if (statusCode == 0) {
                    // Stores "isRegistered" as the string "false" and the submitted mobile number,
                    // then forwards the selection both as the joined id string and as the id list.
                    GenericSharedPrefsUtil.storePreference(this, "isRegistered", "false");
                    GenericSharedPrefsUtil.storePreference(this, "app_user_mobile", inputMobile.getText().toString());
                    Intent intent = new Intent(this, NewConnectionActivity.class);
                    intent.putExtra("selected_services", selectedPlansIdAsCommaSeperatedString);
                    intent.putStringArrayListExtra("selected_service_ids", serviceIdList);
                    startActivity(intent);
                    // Finishes this activity so the registration form is not left on the back
                    // stack.
                    finish();
                } else if (statusCode == 1) {
                    Common.showFailureDialog("SORRY!", statusMsg, this);
                }
                break;
            case 5060:
                Common.dismissDialog(this);

                // Cast is correct only because request 5060 returns an AvailableServicesModel.
                AvailableServicesModel availableServicesModel = (AvailableServicesModel) data;
                int errCode = availableServicesModel.getStatus().getErr_code();
                String errMsg = availableServicesModel.getStatus().getErr_msg();

                if (errCode == 0) {
                    Common.dismissDialog(this);

                    AvailableServicesResposeBody availableServicesResposeBody = availableServicesModel.getBody();
                    // Kept as received and later passed unchanged to the selection fragment.
                    isMultiSelection = availableServicesResposeBody.getList_type();
                    // Each success replaces the list entirely, so a repeated fetch does not
                    // duplicate entries.
                    servicesOrPlansList = new ArrayList<>();

                    // Copies id, title, description and keyword of each server item into a new
                    // AvailableServiceDetails, which the fragment receives as a Parcelable list.
                    for (int i = 0; i < availableServicesResposeBody.getList().size(); i++) {
                        String id = availableServicesResposeBody.getList().get(i).getId();
                        String title = availableServicesResposeBody.getList().get(i).getTitle();
                        String description = availableServicesResposeBody.getList().get(i).getDescription();
                        String keyword = availableServicesResposeBody.getList().get(i).getKeyword();

                        AvailableServiceDetails availableServiceDetails = new AvailableServiceDetails();
                        availableServiceDetails.setId(id);
                        availableServiceDetails.setTitle(title);
                        availableServiceDetails.setDescription(description);
                        availableServiceDetails.setKeyword(keyword);

                        servicesOrPlansList.add(availableServiceDetails);
                    }

                } else if (errCode == 1) {

                    // On error the server's message is shown and the previous list is kept, which
                    // is null if no fetch has succeeded, so the picker stays unavailable.
                    Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    /**
     * Only closes the progress dialog; no message is shown, and a failed fetch leaves the service
     * list null.
     */
    @Override
    public void requestFailed(String data, int id) {
        Common.dismissDialog(this);
    }

    /**
     * A null selection shows a toast and keeps the previous choice. Otherwise both lists are
     * rebuilt: items ("3","Fiber") and ("7","TV") give ids "3, 7" and the label "Selected :
     * Fiber,TV", while an empty list hides the label and leaves the id string empty, which blocks
     * submission.
     */
    @Override
    public void onPlanSelectionComplete(List<SelectableItem> selectableItems) {
        if (selectableItems != null) {
            List<String> serviceTitleList = new ArrayList<>();
            serviceIdList = new ArrayList<>();

            if(selectableItems.size()>0) {
                selectedPlansOrService_tv.setVisibility(View.VISIBLE);
            }else {
                selectedPlansOrService_tv.setVisibility(View.GONE);
            }
            for (int i = 0; i < selectableItems.size(); i++) {
                serviceTitleList.add(selectableItems.get(i).getTitle());
                serviceIdList.add(selectableItems.get(i).getId());
            }

            selectedPlansIdAsCommaSeperatedString = TextUtils.join(", ", serviceIdList);

            String selectedTitlesAsCommaSeperatedString = TextUtils.join(SEPERATOR, serviceTitleList);
            selectedPlansOrService_tv.setText("Selected : " + selectedTitlesAsCommaSeperatedString);

        } else {
            Toast.makeText(this, "You have not selected any service/plan", Toast.LENGTH_SHORT).show();
        }
    }
}
