/*
 * Shows the currently selected service account and, when its button is tapped, asks the server to
 * reset that account's MAC, then reports the outcome. onCreateView reads the account id, name and
 * icon path from shared preferences and displays them. onClick checks connectivity and calls
 * ResetMac, which opens a progress dialog and sends the request through ServerManager under
 * request code 5044. ServerManager answers through requestFinished or requestFailed, and both
 * close the progress dialog first. A parsed response is shown in a dialog whose button also pops
 * this fragment off the back stack.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.MacResetResponseModel;

public class ResetMacFragment extends Fragment implements View.OnClickListener , ServerManager.ServerResponseHandler {

    private static final String TAG = "ResetMacFragment";
    private String serviceUserName;
    private String userId;
    private String app_userName;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragement_reset_mac_enhanced, container, false);
        getActivity().setTitle("Reset Mac");
        TextView continue_tv = (TextView) v.findViewById(R.id.ok_mac_reset_btn);
        ImageView serviceImg= (ImageView) v.findViewById(R.id.serviceImg);
        TextView id_value= (TextView) v.findViewById(R.id.id_value);
        TextView cust_name= (TextView) v.findViewById(R.id.cust_name);
        continue_tv.setOnClickListener(this);
        // These keys are filled by other screens; ServiceOTPAuthFragment stores 'service_user_id'
        // and 'service_username' after a successful OTP check. Each key falls back to an empty
        // string when absent.
        userId=GenericSharedPrefsUtil.getPreference(getActivity(),"service_user_id","");
        serviceUserName=GenericSharedPrefsUtil.getPreference(getActivity(),"service_username","");
        app_userName=GenericSharedPrefsUtil.getPreference(getActivity(),"app_username","");
        String serviceIcon=GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");
        // The stored icon is a path relative to the API base URL, so the two are concatenated
        // before Glide loads the result.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(serviceImg);
        cust_name.setText(serviceUserName);
        id_value.setText(userId);

        return v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_mac_reset_btn) {
            // The request is sent only when a connection is available; otherwise a toast is shown
            // and nothing else happens.
            if (Common.isConnectedToInternet(getActivity())) {
                ResetMac(userId);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void ResetMac(String userid){
        // The progress dialog opened here is closed by requestFinished or requestFailed, whichever
        // ServerManager calls.
        Common.showProgressDialog("Please wait...", "", getActivity());
        // Request code 5044 tags this call so that requestFinished can pick out its reply.
        new ServerManager(AppInit.getContext(),this).resetMac(userid, 5044);
    }

    /**
     * Builds a non-cancelable alert whose OK button only closes it.
     */
    private void showMacResetSuccessDialog(Context context, String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {// define the 'OK' button
            public void onClick(DialogInterface dialog, int which) {
               //do nothing.
            }
        });
        // Create and show the alert
        alert.create().show();

    }
    /**
     * Shows a non-cancelable custom dialog with the given title and message. Its single button
     * closes the dialog and pops the back stack. requestFinished uses it for both the success and
     * the error result.
     */
    public void showFailureDialog(String title,String message)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_failure);
        TextView dialogTitle= (TextView) dialog.findViewById(R.id.dialog_title_text);
        TextView message_tv= (TextView) dialog.findViewById(R.id.dialog_desc_text);
        TextView no_tv= (TextView) dialog.findViewById(R.id.no_tv);
        dialogTitle.setText(title);
        message_tv.setText(message);
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Popping after dismiss leaves this screen once the user has acknowledged the
                // result.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        dialog.show();
    }
    /**
     * Requests one pop per back-stack entry. popBackStack is asynchronous, so the count read in
     * the loop condition stays the same while the loop runs.
     */
    private void clearBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }
    /**
     * Swaps the fragment in frame_container without adding the transaction to the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }
    @Override
    public void requestFinished(Object response, int responseCode, int requestCode) {
        // The progress dialog is closed before the request code is checked, so it goes away
        // whatever reply arrives.
        Common.dismissDialog(getActivity());
        if(requestCode==5044){
            // The cast assumes ServerManager delivers a MacResetResponseModel for code 5044. A
            // null response is ignored and no message is shown.
            MacResetResponseModel macResetResponseModel= (MacResetResponseModel) response;
            if(macResetResponseModel!=null){
                String err_msg=macResetResponseModel.getStatus().getErr_msg();
                // Error code 0 means success and shows the success text from resources; any other
                // code shows the server's err_msg.
                if(macResetResponseModel.getStatus().getErr_code()==0){
                    showFailureDialog("Mac reset successful",getString(R.string.reset_mac_success_msg));
                }
                else{
                    showFailureDialog("Sorry!",err_msg);
                }
            }
        }
    }
    @Override
    public void requestFailed(String failureMsg, int responseCode) {
        Common.dismissDialog(getActivity());
        // The failure text from ServerManager is shown as is, and the screen stays open so the
        // user can try again.
        Toast.makeText(getActivity(),failureMsg,Toast.LENGTH_SHORT).show();
    }

}
