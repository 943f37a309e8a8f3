/*
 * Collects a text feedback and a star rating, checks that both are given and the device is online,
 * then sends them through ServerManager with the stored user name and mobile number under request
 * id 5053. The fragment is its own response handler. requestFinished closes the progress dialog;
 * on status 1 it shows a congratulation dialog fragment that targets this fragment and disables
 * the input, and otherwise it shows a toast and a status dialog. When the dialog fragment returns
 * RESULT_OK through onActivityResult, the back stack is cleared and HomeFragment replaces the
 * container with no back stack entry.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.FeedbackModel;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;

public class FeedbackFragment extends Fragment implements View.OnClickListener, DialogInterface.OnDismissListener, ServerManager.ServerResponseHandler{


    private static final String TAG = "FeedbackFragment";
    private EditText feedback_et;
    private CustomFontTextView sendFeedbackBtn;
    private String feedback_str;
    private RatingBar ratingBar;
    /**
     * mobileNumber is read from the "MyPREFERENCES" file, while mobileNumber_ comes from the
     * app_user_mobile preference; only mobileNumber_ is passed to the server in onClick.
     */
    private String mobileNumber, mobileNumber_;
    /**
     * Holds the rating bar value as text, so 3.5 stars becomes "3.5"; the "0.0" default is never
     * sent because a zero rating is rejected before sending.
     */
    private String rating = "0.0";
    private String userId;
    private String appType = "serviceapp";
    private Dialog rankDialog;
    /**
     * Request code given to setTargetFragment and checked in onActivityResult; both places must
     * use the same value for the dialog's result to be handled.
     */
    private static final int DIALOG_FRAGMENT = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedback_enhanced, container, false);
        sendFeedbackBtn = (CustomFontTextView) view.findViewById(R.id.send_feedback_btn);
        feedback_et = (EditText)view.findViewById(R.id.et_feedback);
        ratingBar = (RatingBar) view.findViewById(R.id.dialog_ratingbar);
        sendFeedbackBtn.setOnClickListener(this);

        SharedPreferences prefs = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        mobileNumber = prefs.getString("mobileNumber", "");

        mobileNumber_= GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile","");
        userId = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");

        // The check only warns here; the view is still returned, and onClick checks the connection
        // again before anything is sent.
        if(!Common.isConnectedToInternet(getActivity())){
            Toast.makeText(getActivity(), getStringNamefromXml(R.string.internet_validation), Toast.LENGTH_SHORT).show();
        }
        return view;
    }



    /**
     * Submits the feedback and rating to the server.
     */

    private void submitFeedback_And_Rating_(String userId, String mobileNumber, String feedback, String rating_, String appType){
        // The progress dialog is closed again in both requestFinished and requestFailed, so every
        // request path must reach one of them.
        Common.showProgressDialog("Please wait...","",getActivity());
        ServerManager serverReq = new ServerManager(AppInit.getContext(), this);
        // 5053 is the request id that requestFinished matches on; a change here needs the same
        // change there.
        serverReq.submitFeedback(userId, mobileNumber, feedback, rating_, appType, 5053);
    }



    /**
     * The dialog is not cancelable, so the No view is the only way to close it, and closing it
     * also clears the back stack and shows HomeFragment.
     */
    public void showFailureDialog(String title, String message){
        final Dialog failedDialog = new Dialog(getActivity());
        failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        failedDialog.setCancelable(false);
        failedDialog.setContentView(R.layout.dialog_failure);
        final TextView tvTitle = (TextView) failedDialog.findViewById(R.id.dialog_title_text);
        final TextView tvDesc = (TextView) failedDialog.findViewById(R.id.dialog_desc_text);
        TextView No = (TextView)failedDialog.findViewById(R.id.no_tv);
        tvTitle.setText(title);
        tvDesc.setText(message);

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                clearBackStack();
                replaceFragment(new HomeFragment(), false);
            }
        });
        failedDialog.show();
    }
    @Override
    public void onClick(View v) {

        // Checks run in this order: empty text, then a zero rating, then connectivity, and only
        // input that passes all three is sent. For example, text "good" with 0 stars shows the
        // give_rating toast and sends nothing. Text made only of spaces does not equal "" and
        // passes.
        if (v.getId() == R.id.send_feedback_btn){
            feedback_str = feedback_et.getText().toString();
            if(!feedback_str.equals("")) {
                if(ratingBar.getRating() == 0){
                    Toast.makeText(getActivity(), getStringNamefromXml(R.string.give_rating), Toast.LENGTH_SHORT).show();
                }else{
                    rating = String.valueOf(ratingBar.getRating());
                    if (Common.isConnectedToInternet(getActivity())) {
                        submitFeedback_And_Rating_(userId, mobileNumber_, feedback_str, rating, appType);
                    } else {
                        Toast.makeText(getActivity(), getStringNamefromXml(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                Toast.makeText(getActivity(), getStringNamefromXml(R.string.please_give_feedback), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only msgType "feedback_exceeded" makes OK go home; the caller in this class passes
     * "feedback_failed", so there OK just closes the dialog, as AlertDialog buttons do.
     */
    private void showFeedbackStatusDialog(String message, final String msgType){
        //Prepare Dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(message);
        builder.setPositiveButton(getStringNamefromXml(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                 if(msgType.equals("feedback_exceeded")){
                    dialog.dismiss();
                    clearBackStack();
                    replaceFragment(new HomeFragment(), false);
                }
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //show dialog
        androidx.appcompat.app.AlertDialog serviceStatusDialog = builder.create();
        serviceStatusDialog.show();
    }

    /**
     * The first call pops every entry in one inclusive pop. The loop then queues one more pop for
     * each entry still counted, because popBackStack only schedules the pop.
     */
    private void clearBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if(getActivity() !=null) {
            FragmentManager fMgr = getActivity().getSupportFragmentManager();
            for(int ii=0; ii<fMgr.getBackStackEntryCount(); ii++) {
                fMgr.popBackStack();
            }
        }
    }

    private void showfeedbackSuccessDialog(){

        //Prepare DIALOG
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        FeedBackCongradulationDialogFragment editNameDialogFragment = new FeedBackCongradulationDialogFragment();
        editNameDialogFragment.setArguments(args);
        // Setting this fragment as the target with DIALOG_FRAGMENT lets the dialog report back
        // through onActivityResult.
        editNameDialogFragment.setTargetFragment(FeedbackFragment.this,DIALOG_FRAGMENT);
        //show dialog
        editNameDialogFragment.show(fm, "fragment_alert");

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    /**
     * replace fragment method
     * @param fragment
     * @param isTransition whether to add the transaction to the back stack
     */
    public void replaceFragment(Fragment fragment, boolean isTransition){
        // With isTransition true, Back returns to the replaced fragment; the calls in this class
        // pass false, so Back does not return to the feedback screen.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        if(isTransition){
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK goes home; any other result leaves this screen
        // showing with its input still disabled.
        if(requestCode == DIALOG_FRAGMENT){
            if(resultCode == Activity.RESULT_OK){
                clearBackStack();
                replaceFragment(new HomeFragment(), false);
            }
        }
    }
    /**
     * method to get string name from xml by passing int id - R.string.
     * @param id
     * @return
     */
    public String getStringNamefromXml(int id){
        return getActivity().getResources().getString(id);
    }

    @Override
    public void requestFinished(Object response, int serverTag, int requestID) {
        // Dismissing first closes the progress dialog whatever the request id.
        Common.dismissDialog(getActivity());
        if(requestID == 5053){
           // The cast relies on the response for request 5053 being a FeedbackModel.
           FeedbackModel feedbackModel = (FeedbackModel) response;
            int status = feedbackModel.getSuccess();
            String message = feedbackModel.getMessage();
            // Only status 1 counts as success; any other value, such as 0, takes the failure
            // branch.
            if(status == 1){
                showfeedbackSuccessDialog();
                // Disabling the button and text field after success keeps this screen from sending
                // a second time.
                sendFeedbackBtn.setEnabled(false);
                feedback_et.setEnabled(false);

            }else{
                Toast.makeText(getActivity(), getStringNamefromXml(R.string.failed_feedback), Toast.LENGTH_SHORT).show();
                showFeedbackStatusDialog(getStringNamefromXml(R.string.req_failed_feedback), "feedback_failed");
            }
        }
    }

    @Override
    public void requestFailed(String serverTag, int requestID) {
        // On failure only the progress dialog is closed; no message is shown, and the input stays
        // enabled so the user can send again.
        Common.dismissDialog(getActivity());

    }


}
