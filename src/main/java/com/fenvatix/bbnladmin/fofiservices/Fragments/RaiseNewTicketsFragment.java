/*
 * Lets a customer raise a support ticket by picking a server-supplied subject and adding a
 * comment. On creation it reads account values from shared preferences and, when online with a
 * non-empty operator id, starts a chain of requests: a maintenance check, then a pending-ticket
 * check, then the subject list. Each request goes through ServerManager with a request code, and
 * requestFinished and requestFailed branch on that code. When pending tickets exist the form is
 * disabled and a ComplaintExistsDialogFragment is shown for each ticket. Closing one runs through
 * CloseTicketDialogFragment and sometimes RateEngineerDialog into closeTicket, and a successful
 * close reruns the pending check. Fields such as ticketDetailsList and selected_ticketID carry
 * state between these callbacks.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.checkForPendingTicketsModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.raiseNewTicketModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.subjectResponseModel;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.GetMaintananceStatusModel;
import com.fenvatix.bbnladmin.fofiservices.model.Person;
import com.fenvatix.bbnladmin.fofiservices.model.TicketDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, dropdown picks, text changes, server replies and every
 * dialog callback. Each dialog reaches back here because it is given this fragment as its target.
 */
public class RaiseNewTicketsFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, ComplaintExistsDialogFragment.OnCloseTicketListener,
        ServerManager.ServerResponseHandler, CloseTicketDialogFragment.OnCloseTicketConfirmListener,
        RateEngineerDialog.OnRateEngineerListener, ComplaintExistsDialogFragment.OnCloseDialogListener {

    private AutoCompleteTextView completionView;
    private EditText comments_edittext;
    private CustomFontTextView submit_button;
    private CustomFontTextView clear_tv;
    private View rootView;
    private ArrayList<Person> people_;
    /**
     * Rebuilt on each subject reply, pairing each subject's id with its name as a Person, in the
     * same order as subsListOnly.
     */
    private ArrayList<Person> subjectsList;
    /**
     * Subject names that back the autocomplete adapter. The list stays null until a subject reply
     * arrives, and submit refuses with an invalid-complaint toast while it is null.
     */
    private ArrayList<String> subsListOnly;
    /**
     * Holds at most one entry, the last subject picked from the dropdown. Submit compares it with
     * the current text, so editing the text after a pick makes the pick count as absent.
     */
    private ArrayList<String> selectedSubsList;
    ArrayAdapter<String> adapter_autoComplete;

    /**
     * Set alongside the enabled state of the submit button and inputs whenever they are switched
     * on or off.
     */
    private boolean isSubmitBtnEnabled =true;
    /**
     * The first four are loaded from preferences in onCreateView and reused by every request.
     * empImgUrl ends up holding the image of the last pending ticket copied and is handed to the
     * rating dialog.
     */
    private String serviceKey, userId, serviceId, operatorID,empImgUrl = null;
    private String TAG = "RaiseNewTicketsFragment";
    /**
     * When this contains "fromRaiseTicket", a pending-ticket reply shows the success dialog
     * instead of one dialog per ticket.
     */
    private String fromWhere = "";
    /**
     * Subject text from the last dropdown pick, sent as the ticket subject on submit.
     */
    String mSubject;
    /**
     * selected_ticketID is the id every closeTicket call sends. It starts as the last pending
     * ticket's id and is replaced by the ticket chosen in onCloseTicket.
     */
    private String  selected_ticketID, selectedTicket_isAssigned;

    /**
     * Copy of the pending tickets from the latest pending-ticket reply. The close, reject and
     * cancel callbacks read it, and it is replaced on every such reply.
     */
    private ArrayList<TicketDetailsModel> ticketDetailsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the enhanced layout; the views found below must exist in it or the casts and
        // listener calls fail.
        rootView = inflater.inflate(R.layout.fragment_raise_ticket_enhanced, container, false);
        getActivity().setTitle("Raise Ticket");

        clear_tv = (CustomFontTextView)rootView.findViewById(R.id.clear_cust_tv);
        completionView = (AutoCompleteTextView) rootView.findViewById(R.id.searchView);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.serviceImg);
        TextView text_CustId_view = (TextView) rootView.findViewById(R.id.id_value);
        TextView text_CustName_view = (TextView) rootView.findViewById(R.id.cust_name);
        comments_edittext = (EditText) rootView.findViewById(R.id.comment_et);
        submit_button = (CustomFontTextView) rootView.findViewById(R.id.submit_ll);

        // Each key is read as stored, and a missing key yields "", which later decides whether the
        // request chain starts.
        operatorID = GenericSharedPrefsUtil.getPreference(getActivity(), "operatior_id", "");
        serviceKey = GenericSharedPrefsUtil.getPreference(getActivity(), "serviceKey", "");
        serviceId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_id", "");
        userId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_user_id", "");
        String username = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");
        String appUsername = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        String uri = GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");
        // The stored icon path is relative, so it is appended to the API client's base URL before
        // Glide loads it.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl()+uri).into(imageView);

        text_CustName_view.setText(username);
        text_CustId_view.setText(userId);

        submit_button.setOnClickListener(this);
        clear_tv.setOnClickListener(this);
        completionView.setOnItemClickListener(this);
        // A threshold of 1 makes suggestions appear after the first typed character.
        completionView.setThreshold(1);
        // The request chain starts only when online and when the operator id is non-empty. With an
        // empty id no subjects load, so submit stops at the invalid-complaint toast.
        if (Common.isConnectedToInternet(getActivity())) {
            //check for maintanance status
            if (!operatorID.equals("")) {
                CheckMaintananceStatus(operatorID, userId, serviceKey);
            }
        } else {
            noInternetDialog(getStringNamefromXml(R.string.no_internet),getStringNamefromXml(R.string.internet_validation));
        }

        // The watcher is added last, and its three callbacks are empty.
        completionView.addTextChangedListener(this);

        return rootView;
    }

    /**
     * Disables every input before the request, so nothing can be submitted until a maintenance
     * reply with error code 0 switches them back on. The request sends the operatorID field
     * together with custId and serviceKey.
     */
    private void CheckMaintananceStatus(String operatiorid, String custId, String serviceKey) {
        submit_button.setEnabled(false);
        completionView.setEnabled(false);
        comments_edittext.setEnabled(false);
        isSubmitBtnEnabled = false;
        Common.showProgressDialog("Please wait...Checking maintanance", "Linking account", getActivity());
        // Request code 5035 routes the reply to the maintenance branches of requestFinished and
        // requestFailed.
        new ServerManager(AppInit.getContext(), this).checkMaintananceStatus(operatorID, custId, serviceKey, 5035);//check maintanace
    }
    /**
     * Sends the user id with an empty remark under code 5036. The reply decides whether the
     * subject list loads or the pending-ticket dialogs appear.
     */
    private void checkForAnyPendingTicket(String userId, String remark) {

        Common.showProgressDialog("Please wait...Checking for pending tickets", "checkForAnyPendingTicket", getActivity());
        new ServerManager(AppInit.getContext(), this).checkForPendingTicket(userId, "", serviceKey, 5036);
    }

    /**
     * Reached only from submit, after the subject, connectivity and comment checks pass. Code 5037
     * routes the result.
     */
    private void RaiseNewTicket(String userId, String username, String mSubject, String cust_mobile, String custsComment, String cust_address, String operatorId){

        Common.showProgressDialog("Please wait...", "Raise New Ticket", getActivity());
        new ServerManager(AppInit.getContext(), this).RaiseNewTicket(userId, username, mSubject, cust_mobile, custsComment, cust_address, operatorId,serviceKey, 5037);
    }
    /**
     * Code 5038 routes the subject list back, where it fills the autocomplete adapter.
     */
    private void GetSubjects(String operatorId, String custId, String operatorServiceID){
        Common.showProgressDialog("Please wait...", "GetSubjects", getActivity());
        new ServerManager(AppInit.getContext(), this).getSubjects(operatorId, custId, operatorServiceID, 5038);
    }

    /**
     * The dialog body shows the title argument. Refresh reruns the maintenance check when back
     * online, or reopens this dialog if still offline.
     */
    private void noInternetDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(title);

        // if user click refresh button, closes the dialog and retries
        builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same gate as onCreateView: no request is made when the operator id is empty.
                if (Common.isConnectedToInternet(getActivity())) {
                    if (!operatorID.equals("")) {
                        CheckMaintananceStatus(operatorID, userId, serviceKey);
                    }
                } else {
                    noInternetDialog(getStringNamefromXml(R.string.no_internet),getStringNamefromXml(R.string.internet_validation));
                }
            }
        });

        // if user click cancel button, closes the dialog
        builder.setNegativeButton(getStringNamefromXml(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Packs one ticket's fields into a ComplaintExistsDialogFragment. The dialog's userId argument
     * comes from the userId field.
     */
    private void showAlertDialog(String ticketID, String status, String subject, String assigned, String risedtime, String custUserId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("ticketId",ticketID);
        bundle.putString("status",status);
        bundle.putString("subject",subject);
        bundle.putString("assignedTo",assigned);
        bundle.putString("raisedTime",risedtime);
        bundle.putString("userId",userId);
        ComplaintExistsDialogFragment ced = new ComplaintExistsDialogFragment();
        ced.setArguments(bundle);
        // Request code 1 on the target lets the dialog's close, reject and cancel callbacks reach
        // this fragment.
        ced.setTargetFragment(this,1);
        // Not cancelable, so the user must leave through the dialog's own buttons.
        ced.setCancelable(false);
        // This runs from a network callback that may arrive after state is saved, where a plain
        // commit would throw IllegalStateException. Several dialogs can stack, all under the same
        // tag.
        fm.beginTransaction().add(ced, "fragment_alert").commitAllowingStateLoss();
    }
    /**
     * Both buttons only close the dialog.
     */
    private void showTicketRaisedSuccesfullyDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(getStringNamefromXml(R.string.complaint_raised_sucessfully));

        // if user click ok button,closes the dialog
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        //if user click cancel button closes the dialog
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Needs an attached activity, because getActivity() supplies the resources.
     */
    public String getStringNamefromXml(int id){
        Resources resources = getActivity().getResources();
        String value = resources.getString(id);
        return value;
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selectedSubsList = new ArrayList<>();
        // A new list is made on every pick, so only the latest subject is kept.
        mSubject = parent.getItemAtPosition(position).toString();
        selectedSubsList.add(mSubject);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; only the submit and clear views are registered.
        int id = v.getId();
        switch (id) {
            case R.id.submit_ll:
                // Checks run in order: subjects loaded, a pick exists, the pick matches the text,
                // online, comment non-empty. Each failure shows its own toast. For example,
                // picking "X" and then typing "X1" gives the no-complaint toast.
                if (subsListOnly!=null){
                    if (selectedSubsList != null && selectedSubsList.size()>0){
                        if (selectedSubsList.get(0) != null && selectedSubsList.get(0).equals(completionView.getText().toString())){

                            String remarks = comments_edittext.getText().toString();
                            String custMobile = GenericSharedPrefsUtil.getPreference(getActivity(), "user_mobile", "");
                            String custUserId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_user_id", "");
                            String custAdd = GenericSharedPrefsUtil.getPreference(getActivity(), "cust_address", "");
                            String custName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");

                            if (Common.isConnectedToInternet(getActivity())) {
                                // Only an empty comment is rejected; a comment of spaces passes.
                                if (remarks.equalsIgnoreCase("")) {
                                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.comment_issue), Toast.LENGTH_SHORT).show();
                                } else {
                                    // mSubject equals the field text here, because the check above
                                    // compared the pick with it.
                                    RaiseNewTicket(userId, custName, mSubject, custMobile, remarks, custAdd, operatorID);
                                }

                            } else {
                                Toast.makeText(getActivity(), getStringNamefromXml(R.string.internet_validation), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), getStringNamefromXml(R.string.no_complaint), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getStringNamefromXml(R.string.predefined_complaint), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.invalid_complaint), Toast.LENGTH_SHORT).show();
                }
                break;
            // Clearing empties only the comment; the subject text and pick stay.
            case R.id.clear_cust_tv:
                comments_edittext.setText("");
                break;
        }
    }

    @Override
    public void onCloseTicket(String ticketId, String status) {
        // The chosen ticket id is stored before the confirm dialog opens, so the later close or
        // rating sends this ticket.
        selected_ticketID = ticketId;
        dialogConfirmCloseTicket(status);
    }

    /**
     * The confirm dialog receives the status under "statuskey" and reports back through
     * onCloseTicketconfirmed via target request code 0.
     */
    private void dialogConfirmCloseTicket(String status) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("isFromFragment", "closeTicket");
        CloseTicketDialogFragment alertDialog = new CloseTicketDialogFragment();
        args.putString("statuskey", status);
        alertDialog.setArguments(args);
        alertDialog.setTargetFragment(this,0);
        alertDialog.show(fm, "fragment_alert");
    }

    @Override
    public void requestFinished(final Object response, int source, int statusCode) {
        // Routing uses the statusCode argument, which carries the request code each call passed to
        // ServerManager, not source. The progress dialog is dismissed before any branch runs.
        Common.dismissDialog(getActivity());

        // Error code 0 starts the pending check and re-enables the inputs right away. The pending
        // reply may disable them again. Any other code shows the server message and leaves the
        // form disabled.
        if (statusCode == 5035) {

            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }

            GetMaintananceStatusModel responseData = (GetMaintananceStatusModel) response;
            int maintanance_errcode = responseData.getStatus().getErr_code();
            String maintanace_errmsg = responseData.getMessage();

            try {
                if (maintanance_errcode == 0) {

                    checkForAnyPendingTicket(userId,"");
                    submit_button.setEnabled(true);
                    completionView.setEnabled(true);
                    comments_edittext.setEnabled(true);
                    isSubmitBtnEnabled =true;

                } else {
                    Toast.makeText(getActivity(), maintanace_errmsg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                // Only the UI steps inside the try are guarded; any exception is logged at debug
                // level and the form stays as it was.
                Log.d("exception", "resp: " + e.getMessage());
            }
        }
        else if (statusCode == 5036) {
            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }

            checkForPendingTicketsModel responseData = (checkForPendingTicketsModel) response;
            int pingstatusErr_code = responseData.getPingingstatus().getErr_code();
            String pingstatusErrMsg = responseData.getPingingstatus().getErr_msg();

            int ticketstatusErrCode = responseData.getTicketstatus().getErr_code();
            String ticketstatuserrMsg = responseData.getTicketstatus().getErr_msg();

            List<TicketDetailsModel> ticketDetailsListBody = responseData.getBody();

            // Replaced before the message checks, so tickets from an earlier reply are dropped
            // even when no branch matches.
            ticketDetailsList = new ArrayList<>();

            if (pingstatusErrMsg.contains("Pinging Successfully")) {
                if (ticketstatuserrMsg != null){
                    // With no pending tickets the form opens and the subject list is requested;
                    // that reply is what lets submit pass its first check.
                    if (ticketstatuserrMsg.contains("Pending Tickets Unavailable")) {
                        submit_button.setEnabled(true);
                        completionView.setEnabled(true);
                        comments_edittext.setEnabled(true);
                        isSubmitBtnEnabled =true;
                        GetSubjects(operatorID ,userId,serviceId);
                    } else if (ticketstatuserrMsg.contains("Pending Tickets Available")) {
                        // Clears any typed subject; the pick in selectedSubsList is not cleared.
                        completionView.setText("");
                        completionView.setEnabled(false);
                        submit_button.setEnabled(false);
                        // Each server ticket is copied into ticketDetailsList; selected_ticketID
                        // and empImgUrl are overwritten on every pass, so after the loop they hold
                        // the last ticket's values until a ticket dialog's close sets the chosen
                        // ticket id.
                        if (ticketDetailsListBody.size() > 0) {
                            for (int i = 0; i < ticketDetailsListBody.size(); i++) {
                                TicketDetailsModel ticketDetailsModel = new TicketDetailsModel();
                                ticketDetailsModel.setTid(ticketDetailsListBody.get(i).getTid());
                                ticketDetailsModel.setStatus(ticketDetailsListBody.get(i).getStatus());
                                ticketDetailsModel.setSubject(ticketDetailsListBody.get(i).getSubject());
                                ticketDetailsModel.setAssigned(ticketDetailsListBody.get(i).getAssigned());
                                ticketDetailsModel.setRisedtime(ticketDetailsListBody.get(i).getRisedtime());
                                ticketDetailsModel.setSolvedtime(ticketDetailsListBody.get(i).getSolvedtime());
                                ticketDetailsModel.setEmpimg(ticketDetailsListBody.get(i).getEmpimg());
                                empImgUrl = ticketDetailsListBody.get(i).getEmpimg();
                                ticketDetailsList.add(ticketDetailsModel);
                                selected_ticketID = ticketDetailsListBody.get(i).getTid();
                            }

                        }
                        // fromWhere starts as "" and is not set in this class, so with that value
                        // the per-ticket dialogs are shown.
                        if (fromWhere.contains("fromRaiseTicket")){
                            showTicketRaisedSuccesfullyDialog();
                        } else {
                            if (ticketDetailsList.size() > 0) {
                                // One dialog is added per ticket, in list order.
                                // selectedTicket_isAssigned ends with the last ticket's value.
                                for (int i = 0; i < ticketDetailsList.size(); i++) {
                                    String tid = ticketDetailsList.get(i).getTid();
                                    String status = ticketDetailsList.get(i).getStatus();
                                    String subject = ticketDetailsList.get(i).getSubject();
                                    String assignedTo = ticketDetailsList.get(i).getAssigned();
                                    String raisedTime = ticketDetailsList.get(i).getRisedtime();
                                    selectedTicket_isAssigned = assignedTo;
                                    showAlertDialog(tid, status, subject, assignedTo, raisedTime, userId);
                                }
                            }
                        }
                        // Whichever dialog path ran, the form ends disabled while tickets are
                        // pending.
                        submit_button.setEnabled(false);
                        completionView.setEnabled(false);
                        comments_edittext.setEnabled(false);
                        isSubmitBtnEnabled =false;
                    }
                }

            }
        }
        else if (statusCode == 5037) {
            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }

            raiseNewTicketModel responseData = (raiseNewTicketModel) response;
            String messageErrmsg = responseData.getStatus().getErr_msg();
            int messageErrCode = responseData.getStatus().getErr_code();
            if (responseData != null) {
                if (messageErrmsg.contains("Tickets Are Pending")) {
                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.couldnt_process_ticket), Toast.LENGTH_SHORT).show();

                } else if (messageErrmsg.contains("invalid")) {
                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.couldnt_process_ticket), Toast.LENGTH_SHORT).show();

                } else if (messageErrmsg.contains("Successfully Raised")) {
                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.complaint_raised_sucessfully), Toast.LENGTH_SHORT).show();
                    // On success this screen is popped from the back stack and its inputs are
                    // disabled.
                    getActivity().getSupportFragmentManager().popBackStack();
                    submit_button.setEnabled(false);
                    completionView.setEnabled(false);
                    comments_edittext.setEnabled(false);
                    isSubmitBtnEnabled =false;
                }
            }

        } else if (statusCode == 5038) {

            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }

            subjectsList  = new ArrayList<Person>();
            subsListOnly = new ArrayList<String>();

            subjectResponseModel responseData = (subjectResponseModel) response;
            List<subjectResponseModel.BodyBean> Body = responseData.getBody();
            if (responseData.getBody() != null) {
                for (int i = 0; i < Body.size(); i++){
                    String key  = Body.get(i).getId();
                    String name = Body.get(i).getSubject();
                    Person person = new Person(key, name);
                    subjectsList.add(person);
                    subsListOnly.add(name);
                }
                // The adapter uses the custom item layout and the names list; assigning it
                // replaces any earlier suggestions.
                adapter_autoComplete = new ArrayAdapter<String>
                        (getActivity(),R.layout.autocomplete_textview_item,subsListOnly);
                completionView.setAdapter(adapter_autoComplete);
            }
        }
        else if (statusCode == 5041) {
            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }

            GenResponseModel responseData = (GenResponseModel) response;
            if (responseData != null) {
                if (responseData.getStatus().getErr_msg().contains("Error while closing the ticket")) {
                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.error_closing_ticket), Toast.LENGTH_SHORT).show();

                } else if (responseData.getStatus().getErr_msg().contains("Ticket Closed Successfully")) {
                    Common.showSuccessDialogWithTickIcon("Done!",getStringNamefromXml(R.string.ticket_closed_sucessfully),getActivity());
                    checkForAnyPendingTicket(userId, "");

                } else if (responseData.getStatus().getErr_msg().contains("Ticket become pending Successfully")) {
                    Common.showSuccessDialogWithTickIcon("Done!",getStringNamefromXml(R.string.tickets_reraised),getActivity());
                }
            }
        }
    }

    @Override
    public void requestFailed(String result, int statusCode) {

        // The progress dialog is always dismissed first; the per-code branches below repeat that
        // dismissal, and a failed maintenance or pending-ticket check offers a Refresh that reruns
        // the checks.
        Common.dismissDialog(getActivity());

        // Only failures of the maintenance and pending checks show the Refresh dialog. Failures of
        // the raise, subject and close requests only dismiss progress, leaving the form as it was.
        if (statusCode == 5035) {

            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }
            noInternetDialog(getStringNamefromXml(R.string.no_internet),getStringNamefromXml(R.string.internet_validation));
        } else if (statusCode == 5036) {

            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }
            noInternetDialog(getStringNamefromXml(R.string.no_internet),getStringNamefromXml(R.string.internet_validation));
        } else if (statusCode == 5037) {

            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }
        } else if (statusCode == 5038) {

            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }
        } else if (statusCode == 5041) {
            if (Common.progressDialog.isShowing()) {

                Common.dismissDialog(getActivity());

            }
        }
    }

    /**
     * The status is "0", "1" or the engineer rating, as chosen in onCloseTicketconfirmed and
     * onEngineerRated; code 5041 routes the result.
     */
    private void closeTicket(String userId, String ticketId, String status, String remarks) {

        Common.showProgressDialog("Please wait...","Closing Ticket",getActivity());

        new ServerManager(AppInit.getContext(),this).closeTicket(userId,ticketId,status,remarks,serviceKey, 5041);
    }
    @Override
    public void onCloseTicketconfirmed(String ticketId, String reason) {
        // Assumes at least one pending ticket was loaded; the status checked and the close both
        // come from selected_ticketID, the confirmed ticket. "no" sends status 0,
        // "yes" on an "available" ticket sends 1, and any other reply opens the rating dialog,
        // whose rating becomes the status.
        TicketDetailsModel ticketDetailsModel = ticketDetailsList.get(0);
        for (TicketDetailsModel ticket : ticketDetailsList) {
            if (ticket.getTid().equals(selected_ticketID)) {
                ticketDetailsModel = ticket;
            }
        }
        if (reason.equals("no")) {
            closeTicket(userId,selected_ticketID,"0",reason);
        } else if (reason.equals("yes") && ticketDetailsModel.getStatus().equals("available")) {
            closeTicket(userId,selected_ticketID,"1",reason);
        } else {
            //launch rate engineer dialog and send rating
            dialograteEngineer(reason);
        }
    }

    @Override
    public void onCloseReject(String ticketId, String status) {
        if (ticketDetailsList.size() > 0) {
            for (int i = 0; i< ticketDetailsList.size(); i++){
                String tid = ticketDetailsList.get(i).getTid();
                String statuss = ticketDetailsList.get(i).getStatus();
                String subject = ticketDetailsList.get(i).getSubject();
                String assignedTo = ticketDetailsList.get(i).getAssigned();
                String raisedTime = ticketDetailsList.get(i).getRisedtime();
                selectedTicket_isAssigned = assignedTo;
                showAlertDialog(tid, statuss, subject, assignedTo, raisedTime, userId);
            }
        }
    }
    /**
     * Not cancelable, so only the no_tv view closes it.
     */
    public void showFailureDialog(String title,String description) {

        //Creating dialog and its properties
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_failure);

        TextView dialog_title_text = (TextView)dialog.findViewById(R.id.dialog_title_text);
        TextView dialog_desc_text = (TextView)dialog.findViewById(R.id.dialog_desc_text);
        TextView no_tv = (TextView)dialog.findViewById(R.id.no_tv);

        dialog_title_text.setText(title);
        dialog_desc_text.setText(description);

        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Passes empImgUrl, which holds the last copied ticket's image, together with the user id and
     * the confirm dialog's reply as "statuskey".
     */
    private void dialograteEngineer(String status) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("empImgUrl", empImgUrl);
        args.putString("userId", userId);
        args.putString("statuskey", status);
        RateEngineerDialog alertDialog = new RateEngineerDialog();
        alertDialog.setArguments(args);
        alertDialog.setTargetFragment(this,0);
        alertDialog.show(fm, "fragment_alert");
    }
    @Override
    public void onEngineerRated(String rating, String reason) {
        //send rating
        closeTicket(userId,selected_ticketID,rating,reason);

    }

    @Override
    public void onCancelCalBack(String ticketId, String status) {
        if (ticketDetailsList.size() > 0) {
            for (int i = 0; i< ticketDetailsList.size(); i++){
                String tid = ticketDetailsList.get(i).getTid();
                String statuss = ticketDetailsList.get(i).getStatus();
                String subject = ticketDetailsList.get(i).getSubject();
                String assignedTo = ticketDetailsList.get(i).getAssigned();
                String raisedTime = ticketDetailsList.get(i).getRisedtime();
                selectedTicket_isAssigned = assignedTo;
                showAlertDialog(tid, statuss, subject, assignedTo, raisedTime, userId);
            }
        }
    }

    @Override
    public void onCloseDialog() {
        // Pops the top back-stack entry when the existing-complaint dialog reports that it closed.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * popBackStack is asynchronous, so the count does not drop inside the loop and one pop is
     * queued per entry.
     */
    private void clearBackStack() {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        for (int i = 0; i<fragmentManager.getBackStackEntryCount(); i++){
            fragmentManager.popBackStack();
        }

    }

    /**
     * Replaces the content of frame_container without adding to the back stack, so Back does not
     * return to the replaced fragment.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }
}
