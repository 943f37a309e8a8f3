/*
 * Shows the result of a payment and then records it on the server. When the view is created it
 * sends either an internet-payment status update or a general order request, both built from the
 * "orderDetails" argument, and the ServerManager callbacks fill in the status text and the receipt
 * and invoice links. The OK button then acts on the isTransactionSuccess string: success moves on,
 * failed returns to the payment screen named by fromFrag, and any other value retries the server
 * call up to a limit. For guest scan-and-pay users the receipt and invoice rows are shown, and
 * tapping one downloads the PDF in a background task and offers to open it. The steps share state
 * through fields, chiefly the links, pdf_path and the retry counter.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Activity.LoginActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenerateOrderModel;
import com.fenvatix.bbnladmin.fofiservices.model.InternetPaymentStatusUpdateResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;
import com.fenvatix.bbnladmin.fofiservices.model.TransactionIdDetails;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Implements ServerResponseHandler so ServerManager reports back through requestFinished and
 * requestFailed, and the request code passed with each call (5017 or 5032) tells the two responses
 * apart.
 */
public class PaymentStatusFragment extends Fragment implements ServerManager.ServerResponseHandler{

    /**
     * ok_btn is a TextView used as the button; its label and enabled state change while a request
     * is in flight and after it returns.
     */
    private TextView showStatus_tv,ok_btn;
    /**
     * Read once from the arguments and reused on every retry, so each retry sends the same order
     * data.
     */
    GenerateOrderRequestDataModel generateOrderRequestDataModel;
    private ImageView serviceImg;
    static  String TAG="PaymentStatusFrag";
    /**
     * isTransactionSuccess decides the OK branch: "success", "failed", or any other value, which
     * includes the "internal_err" set after a server error and leads to a retry.
     */
    private String isTransactionSuccess,paidAmt,operatorID,userId,app_userName,planId,priceId,
            selectedFofi_id,selectedVoip_id,serviceId;
    /**
     * invoiceLink and receiptLink stay null until a server response sets them; pdf_path is written
     * by DownloadFromUrl and read later by the success dialog when the user taps VIEW.
     */
    private String isGuestScanAndPay,serviceUserName,fromFrag,serviceKey,invoiceLink,receiptLink,pdf_path;
    /**
     * Starts at 0 and counts taps on the OK button in the retry branch; no code resets it.
     */
    private int callAPI_count;
    private LinearLayout receiptInvoice_ll,receipt_ll,invoice_ll;
    /**
     * Request codes sent with the permission requests; because the requests go through the hosting
     * activity, the results are delivered to that activity with these codes.
     */
    private static final int WRITE_STORAGE_PERMISSION_CODE=98;
    private static final int STORAGE_PERMISSION_CODE = 99;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * arrives through the arguments bundle instead.
     */
    public PaymentStatusFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_status, container, false);

        showStatus_tv= (TextView)view.findViewById(R.id.status_tv);
        ok_btn= (TextView)view.findViewById(R.id.status_ok_btn);
        serviceImg= (ImageView)view.findViewById(R.id.serviceImg);
        TextView cust_name_tv= (TextView)view.findViewById(R.id.cust_name);
        TextView mobile_no_tv= (TextView)view.findViewById(R.id.id_value);
        TextView idType_tv= (TextView)view.findViewById(R.id.cas_num);
        receiptInvoice_ll= view.findViewById(R.id.reciept_and_invoice_ll);
        receipt_ll= view.findViewById(R.id.pay_status_reciept);
        invoice_ll= view.findViewById(R.id.pay_status_invoice);
        // The third row's label is fixed here, and the row under mobile_no_tv shows the userId
        // argument.
        idType_tv.setText("User Id");


        // servicekey, isTransactionSuccess and fromFrag must be present in the arguments, because
        // they are compared with equals further on.
        if(getArguments()!=null){
            generateOrderRequestDataModel=getArguments().getParcelable("orderDetails");
             isTransactionSuccess=getArguments().getString("isTransactionSuccess");
             userId=getArguments().getString("userid");
              serviceUserName=getArguments().getString("serviceUserName");
              fromFrag=getArguments().getString("fromFrag");
              serviceId=getArguments().getString("serviceid");
              planId=getArguments().getString("planid");
              priceId=getArguments().getString("price");
              serviceKey=getArguments().getString("servicekey");
              selectedFofi_id=getArguments().getString("selected_fofi_id");
              selectedVoip_id=getArguments().getString("selected_voip_id");

        }

         // When a key is missing, each lookup falls back to the default passed here.
         isGuestScanAndPay=GenericSharedPrefsUtil.getPreference(getActivity(),"is_guest_scan_and_pay","");
         String serviceIcon=GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");
         app_userName=GenericSharedPrefsUtil.getPreference(getActivity(),"app_username","");
         operatorID= GenericSharedPrefsUtil.getPreference(getActivity(),"operatior_id","");




        cust_name_tv.setText(serviceUserName);
        mobile_no_tv.setText(userId);
        // service_icon holds a path that is appended to the API client's base URL to form the
        // image address.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl()+serviceIcon).into(serviceImg);
        // The order request starts as soon as the view is built: the "internet" service goes
        // through the status update (request 5032) and every other service through the general
        // order (request 5017).
        if(serviceKey.equals("internet")){
            callGenerateOrderForInternetPayment();
        }else {
            generateOrder(generateOrderRequestDataModel);
        }

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The success branch leaves this screen; guest scan-and-pay users are handled
                // apart from signed-in users.
                if(isTransactionSuccess.equals("success")){
                    // A guest has no account screen to return to, so the payment is stored locally
                    // and the app restarts at the login screen.
                    if(isGuestScanAndPay.equals("yes")){
                        ArrayList<TransactionIdDetails> transactionIdList=new ArrayList<>();
                        TransactionIdDetails transactionIdDetails=new TransactionIdDetails();
                        transactionIdDetails.setUserid(userId);
                        transactionIdDetails.setPaidAmount(paidAmt);
                        transactionIdList.add(transactionIdDetails);
                        // Saves a list holding only this payment's userId and paidAmt under the
                        // scan-and-pay history key.
                        GenericSharedPrefsUtil.saveArrayListOfTransactionId(transactionIdList, "transaction_hist_details_scan_pay", getActivity());
                        Intent view_with_user= new Intent(getActivity(), LoginActivity.class);
                        // CLEAR_TOP with NEW_TASK removes the activities above LoginActivity, and
                        // finish() also closes the current activity, so Back does not lead back to
                        // this result.
                        view_with_user.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        view_with_user.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(view_with_user);
                        getActivity().finish();
                    }else {
                        // Signed-in users continue to the account list, which receives the
                        // serviceKey.
                        LinkCableAccounts_Fragment linkCableAccounts_fragment= new LinkCableAccounts_Fragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("serviceKey",serviceKey);
                        linkCableAccounts_fragment.setArguments(bundle);
                        loadFragment(linkCableAccounts_fragment,false);
                    }
                }
                else if(isTransactionSuccess.equals("failed")){

                    // fromFrag names the screen that started the payment; the same identifiers are
                    // passed back with action_from "indirect" so that screen can be filled in
                    // again.
                    if(fromFrag.equals("common_payment_info")){
                        CommonPaymentInfoFragment common_payment_info_frag= new CommonPaymentInfoFragment();
                        Bundle bundle= new Bundle();
                        Log.i(TAG, "onClick: "+userId+"--"+serviceId+"--"+app_userName+"--"+serviceUserName);
                        bundle.putString("userid",userId);
                        bundle.putString("serviceid",serviceId);
                        bundle.putString("username",app_userName);
                        bundle.putString("servicekey",serviceKey);
                        bundle.putString("serviceUserName",serviceUserName);
                        bundle.putString("planid",planId);
                        bundle.putString("price",priceId);
                        bundle.putString("selected_fofi_id",selectedFofi_id);
                        bundle.putString("selected_voip_id",selectedVoip_id);
                        bundle.putString("action_from","indirect");
                        common_payment_info_frag.setArguments(bundle);
                        loadFragment(common_payment_info_frag,false);
                    }else if(fromFrag.equals("internet_payment_info")){
                        InternetPaymentDetailsFragment internetPaymentDetailsFragment= new InternetPaymentDetailsFragment();
                        Bundle bundle= new Bundle();
                        bundle.putString("userid",userId);
                        bundle.putString("serviceid",serviceId);
                        bundle.putString("username",app_userName);
                        bundle.putString("servicekey",serviceKey);
                        bundle.putString("serviceUserName",serviceUserName);
                        bundle.putString("planid",planId);
                        bundle.putString("price",priceId);
                        bundle.putString("selected_fofi_id",selectedFofi_id);
                        bundle.putString("selected_voip_id",selectedVoip_id);
                        bundle.putString("action_from","indirect");
                        internetPaymentDetailsFragment.setArguments(bundle);
                        loadFragment(internetPaymentDetailsFragment,false);
                    }
                    else {
                        // Any other source returns to the plain payment info screen, which
                        // receives only the user, service and name keys, without plan, price or
                        // selected ids.
                        PaymentInfoFragment payment_info_frag= new PaymentInfoFragment();
                        Bundle bundle= new Bundle();
                        bundle.putString("userid",userId);
                        bundle.putString("serviceid",serviceId);
                        bundle.putString("username",app_userName);
                        bundle.putString("serviceUserName",serviceUserName);
                        bundle.putString("action_from","indirect");
                        payment_info_frag.setArguments(bundle);
                        loadFragment(payment_info_frag,false);
                    }
                }
                else{

                    // The label is set first, but generateOrder and the internet path replace it
                    // right away with "Please wait..." and disable the button until the response
                    // comes back.
                    ok_btn.setText("Try again");
                    ok_btn.setEnabled(true);
                    // Example: with the counter at 0, taps one and two raise it to 1 and 2 and
                    // repeat the request; tap three makes it 3 and shows the support message; tap
                    // four makes it 4 and leaves the screen.
                    callAPI_count++;
                    if(callAPI_count<3){
                        if(serviceKey.equals("internet")){
                            callGenerateOrderForInternetPayment();
                        }else {
                            generateOrder(generateOrderRequestDataModel);
                        }
                    }
                    else if(callAPI_count==3){
                        showStatus_tv.setText("sorry for the inconvenience!! \n Please contact our customer support " +
                                "to subscribe \n000-00000000");
                        ok_btn.setText("OK");
                    }
                    else{
                        // A guest's activity is simply finished; otherwise MainActivity is asked
                        // to remove its background fragments, which requires the host to be a
                        // MainActivity.
                        if(isGuestScanAndPay.equals("yes")){
                            getActivity().finish();
                        }else {
                            ((MainActivity) getActivity()).removeAllBackgroundFragments();
                        }
                    }
                }
            }
        });

        // The download needs write permission; without it only the permission request is made, and
        // the user must tap again once it is granted.
        receipt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWriteStorageAllowed()) {
                    String recieptUrl = receiptLink;
                    Log.i(TAG, "onClick:recieptUrl= "+recieptUrl);
                    Uri uri = Uri.parse(recieptUrl);
                    // The billnum query parameter names the saved file; for a link ending in
                    // "?billnum=4711" the PDF is saved as Bills/4711_bill.pdf, and a link without
                    // that parameter gives a null value, so the name becomes null_bill.pdf.
                    String bill_num=uri.getQueryParameter("billnum");
                    Log.i(TAG, "onClick: "+recieptUrl);
                    // The task runs the download off the main thread with the URL and bill number
                    // as its two parameters.
                    new ReqestOTP_async().execute(recieptUrl,bill_num);
                } else{
                    requestWritePermission();
                }
            }
        });
        invoice_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWriteStorageAllowed()){
                    String invoiceUrl = invoiceLink;
                    Log.i(TAG, "onClick: invoiceUrl="+invoiceUrl);
                    Uri uri = Uri.parse(invoiceUrl);
                    String bill_num=uri.getQueryParameter("billnum");
                    Log.i(TAG, "onClick: "+invoiceUrl);
                    new ReqestOTP_async().execute(invoiceUrl,bill_num);
                }else {
                    requestWritePermission();
                }
            }
        });
        return view;
    }

    /**
     * Only guest scan-and-pay users see the receipt and invoice row; it is called once links have
     * arrived from a server response.
     */
    private void decideVisibilityOfReceiptAndInvoice() {
        if(isGuestScanAndPay.equals("yes")){
            receiptInvoice_ll.setVisibility(View.VISIBLE);
        }else{
            receiptInvoice_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the general order request; its result arrives in requestFinished under request code
     * 5017.
     */
    private void generateOrder(GenerateOrderRequestDataModel generateOrderRequestDataModel) {

        ok_btn.setText("Please wait...");
        ok_btn.setEnabled(false);
        // The paid amount is kept in a field so the OK handler can record it in the guest history.
        paidAmt= generateOrderRequestDataModel.getPaidamount();
        ServerManager serverManager= new ServerManager(getActivity(),this);
        serverManager.generateOrder(generateOrderRequestDataModel,5017);
    }

    /**
     * Passes the 21 values to ServerManager in a fixed order that must match its parameter list;
     * the result arrives under request code 5032.
     */
    private void generateInternetPaymentOrder(final String number_of_months, final String onl_pymt_typ, final String banktransid,
                                              final String gatewaycharges,final String gatewaytxnid,final String bankname,final String usagecompleted,
                                              final String paidamount,final String appname,final String pymtmode,final String userid,
                                              final String gateway,final String cashdeskstatus,final String txnstatus,final String operatorid,
                                              final String username,final String voucher,final String txntype,final String receivedremark,
                                              final String payresponse,final String flag) {

        ok_btn.setText("Please wait...");
        ok_btn.setEnabled(false);
        ServerManager serverManager= new ServerManager(getActivity(),this);
        serverManager.updateInternetPaymentStatus(number_of_months,onl_pymt_typ,banktransid, gatewaycharges,gatewaytxnid,bankname,usagecompleted
        ,paidamount,appname,pymtmode,userid,gateway,cashdeskstatus,txnstatus,operatorid,username,voucher,txntype,receivedremark
        ,payresponse,flag,5032);
    }

    /**
     * Both the success and the failure paths for each request end with the button labelled OK or
     * Try again and enabled, so the user can always proceed.
     */
    @Override
    public void requestFinished(Object responseObject, int responseCode, int requestCode) {

        Common.dismissDialog(getActivity());
        if(requestCode==5017){
            // The progress dialog is held in a static field of Common that other screens can also
            // use, so its state is checked before it is dismissed a second time.
            if(Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            ok_btn.setText("OK");
            ok_btn.setEnabled(true);
            GenerateOrderModel generateOrderModel=(GenerateOrderModel)responseObject;
            String err_msg=generateOrderModel.getStatus().getErr_msg();
            int err_code=generateOrderModel.getStatus().getErr_code();
            // err_code 0 shows the server message and takes the document links; err_code 1 turns
            // the next OK tap into a retry; any other code leaves the status text unchanged and
            // the button labelled OK.
            if(err_code==0){
                showStatus_tv.setText(err_msg);
                invoiceLink=generateOrderModel.getBody().getInvoice_link();
                receiptLink=generateOrderModel.getBody().getReceipt_link();
                decideVisibilityOfReceiptAndInvoice();
            }
            else if(err_code==1){
                // Overwriting the outcome sends the next OK tap into the retry branch instead of
                // the success or failure navigation.
                isTransactionSuccess="internal_err";
                ok_btn.setText("Try again");
                ok_btn.setEnabled(true);
                showStatus_tv.setText(err_msg);
            }
        }else if(requestCode==5032){

            if(Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            ok_btn.setText("OK");
            ok_btn.setEnabled(true);
            InternetPaymentStatusUpdateResponseModel internetPaymentStatusUpdateResponseModel = (InternetPaymentStatusUpdateResponseModel)responseObject;
            // The internet response reports its outcome as the strings "0" and "1" in error, with
            // the message to show in result.
            String error=internetPaymentStatusUpdateResponseModel.getError();
            String result=internetPaymentStatusUpdateResponseModel.getResult();
            // Unlike the general order, the links are taken and the row visibility updated before
            // the error value is checked, so this happens for every 5032 response.
            invoiceLink=internetPaymentStatusUpdateResponseModel.getInvoice_link();
            receiptLink=internetPaymentStatusUpdateResponseModel.getReceipt_link();
            decideVisibilityOfReceiptAndInvoice();

            if(error.equals("0")){
                showStatus_tv.setText(result);

            }else if(error.equals("1")){
                // An error of "1" marks the payment for a retry, just as err_code 1 does for the
                // general order.
                isTransactionSuccess="internal_err";
                ok_btn.setText("Try again");
                ok_btn.setEnabled(true);
                showStatus_tv.setText(result);
            }

        }
    }

    /**
     * Any failure of either request sets internal_err, so the next OK tap retries the call, and
     * the ServerManager message is shown as the status.
     */
    @Override
    public void requestFailed(String message, int requestCode) {

        Common.dismissDialog(getActivity());
        if(requestCode==5017 || requestCode==5032){
            if(Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            ok_btn.setText("OK");
            ok_btn.setEnabled(true);
            isTransactionSuccess="internal_err";
            showStatus_tv.setText(message);
        }
    }
    /**
     * Replaces the content of frame_container with the given fragment; the transaction is
     * committed without a back-stack entry, so Back does not return here.
     */
    public void loadFragment(Fragment fragment,boolean shouldAddToStack) {
        // create a FragmentManager
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frame_container, fragment);

        fragmentTransaction.commit(); // save the changes
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Maps the order model onto the internet payment update and sends it; the app name, payment
     * mode, gateway, voucher, transaction type and flag are fixed values rather than taken from
     * the model.
     */
    private void callGenerateOrderForInternetPayment() {

        String number_of_months= generateOrderRequestDataModel.getNumberOfMonths();
        String onl_pymt_typ= generateOrderRequestDataModel.getOnl_pymt_typ();
        String banktransid= generateOrderRequestDataModel.getBanktxnid();
        String gatewaycharges= generateOrderRequestDataModel.getGatewaycharges();
        String gatewaytxnid= generateOrderRequestDataModel.getGatewaytxnid();
        String bankname= generateOrderRequestDataModel.getBankname();
        String usagecompleted= generateOrderRequestDataModel.getUsagecompleted();
        String cashpaid= generateOrderRequestDataModel.getCashpaid();
        // paidAmt is kept in a field because the OK handler records it in the guest history.
        paidAmt= generateOrderRequestDataModel.getPaidamount();
        // These fixed strings are sent on every internet payment update.
        String appname= "serviceapp";
        String pymtmode= "online";
        String userid= userId;
        String gateway= "mellalix";
        // The model's transaction status is stored in a field and sent as both cashdeskstatus and
        // txnstatus, so the two always carry the same value.
        transactionStatus= generateOrderRequestDataModel.getTxnstatus();
        String cashdeskstatus= transactionStatus;
        String txnstatus= generateOrderRequestDataModel.getTxnstatus();
        String operatorid= operatorID;
        // username comes from the model's userid, while the userid parameter comes from the
        // fragment argument; the two may differ.
        String username= generateOrderRequestDataModel.getUserid();
        String voucher= "no";
        String txntype= "payment";
        String receivedremark= generateOrderRequestDataModel.getReceivedremark();
        String payresponse= generateOrderRequestDataModel.getPayresponse();
        String flag= "1";
        generateInternetPaymentOrder(number_of_months, onl_pymt_typ,banktransid, gatewaycharges,gatewaytxnid,
                bankname,usagecompleted,paidAmt,appname,pymtmode,userid,gateway,cashdeskstatus,txnstatus,operatorid,username,
                voucher,txntype,receivedremark,payresponse,flag);

    }


    /**
     * Written only by callGenerateOrderForInternetPayment, holding the transaction status of the
     * last internet update.
     */
    private String transactionStatus;

    /**
     * Downloads one bill PDF in the background; params are the URL and the bill number, and the
     * result string "success" or "failure" picks the dialog shown afterwards.
     */
    public class ReqestOTP_async extends AsyncTask<String,String,String> {

        private String success_msg,otp_message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts, so the progress dialog is
            // visible while it runs.
            Common.showProgressDialog("Downloading...","",getActivity());

        }

        @Override
        protected String doInBackground(String... params_str) {
            String url_str= params_str[0];
            String bill_num= params_str[1];

            try {
                // The file base name is the bill number plus "_bill"; DownloadFromUrl adds the
                // .pdf extension and sets pdf_path.
                boolean isDownloaded= DownloadFromUrl(url_str,bill_num+"_bill");
                if(isDownloaded){
                    return "success";
                }else {
                    return "failure";
                }

            }
            catch (Exception e){

                // Only exceptions other than IOException reach this catch, since DownloadFromUrl
                // handles IOException itself and returns false; the task then returns "failure".
                Common.successDialog(getActivity(), "Failure!","Bill downloading failed","failure_msg",TAG);
            }
            return "failure";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Common.dismissDialog(getActivity());
            // On success the dialog shows the saved path and offers to open it; a failure shows a
            // retry message.
            if(result.equals("success")){
                showDialog("Success!",
                        "PDF downloaded successfully.\n("+pdf_path+")");
            }else if(result.equals("failure")){
                showFailureDialog("Download failed!","Sorry! Please try again.");

            }
        }

    }

    /**
     * Read permission is checked before a downloaded PDF is opened on API 24 and above.
     */
    private boolean isReadStorageAllowed(){
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Write permission is checked before each receipt or invoice download.
     */
    private boolean isWriteStorageAllowed(){
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rationale check's result is ignored, so the system permission prompt is requested
     * directly with code 99.
     */
    private void requestStoragePermission(){
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);
    }
    /**
     * Requests write permission with code 98; the download itself is not started here.
     */
    private void requestWritePermission(){
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_STORAGE_PERMISSION_CODE);
    }

    /**
     * Success dialog that cannot be cancelled, so the user must choose: VIEW opens the file at
     * pdf_path and CANCEL just closes the dialog.
     */
    public void showDialog(String title, String desc) {
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.dialog_success);
        TextView title_text= (TextView)dialog1.findViewById(R.id.dialog_title_text);
        TextView desc_text= (TextView)dialog1.findViewById(R.id.dialog_desc_text);
        TextView no_tv= (TextView)dialog1.findViewById(R.id.no_tv);
        TextView yes_tv= (TextView)dialog1.findViewById(R.id.yes_tv);

        title_text.setText(title);
        desc_text.setText(desc);
        no_tv.setText("CANCEL");
        yes_tv.setText("VIEW");
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                OpenPdf(pdf_path);
            }
        });

        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * Failure dialog with a single close button that cannot be dismissed by other means.
     */
    public void showFailureDialog(String title, String desc) {
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.dialog_failure);
        TextView title_text= (TextView)dialog1.findViewById(R.id.dialog_title_text);
        TextView desc_text= (TextView)dialog1.findViewById(R.id.dialog_desc_text);
        TextView no_tv= (TextView)dialog1.findViewById(R.id.no_tv);

        title_text.setText(title);
        desc_text.setText(desc);
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * Opens the PDF in an external viewer; from API 24 the file must be shared through a content
     * URI, while older devices use a plain file URI.
     */
    public  void OpenPdf(String pdf_path){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without read permission only the permission request is made, and the user must tap
            // VIEW again.
            if(isReadStorageAllowed()){
                try {

                    File pdf_file = new File(pdf_path);
                    // The authority string must match the FileProvider declared in the app
                    // manifest, and the file must lie inside one of its configured paths, or
                    // getUriForFile throws, which is logged by the catch below.
                    Uri pdfPath = FileProvider.getUriForFile(getActivity(), "com.fenvatix.bbnladmin.fofiservices.fileprovider", pdf_file);
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW, pdfPath);
                    pdfIntent.setDataAndType(pdfPath, "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Grants the viewer temporary read access to the content URI; without it the
                    // receiving app cannot open the file.
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(pdfIntent);
                } catch (Exception e) {
                    Log.d("viewPdfExc", "exc " +e.getMessage());
                }

            }else {
                requestStoragePermission();
            }

        }else { //If device is lower than N (24) then FileProvider is still not needed.
            Log.i(TAG, "OpenPdf: else,,,");
            File pdfFile = new File(pdf_path);//file path
            // The viewer is launched only when the file exists; if no app can handle PDFs, the
            // ActivityNotFoundException is caught and nothing is shown.
            if (pdfFile.exists()) //checking if file exists
            {
                Uri path = Uri.fromFile(pdfFile);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try
                {
                    startActivity(pdfIntent);
                }
                catch (ActivityNotFoundException e)
                {
                }
            }
        }

    }


    /**
     * Saves the content at DownloadUrl as a .pdf file in a Bills folder on external storage and
     * returns true; any IOException is logged and false is returned.
     */
    public boolean DownloadFromUrl(String DownloadUrl, String fileName) {

        try {
            // The Bills folder is created on first use.
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Bills");

            if (!root.exists()) {
                root.mkdirs();
            }
            URL url = new URL(DownloadUrl);

            File file = new File(root,fileName+".pdf");
            // pdf_path is set before the network call, so it already names the target file even
            // when the download fails.
            pdf_path=file.toString();
            long startTime = System.currentTimeMillis();

            /* Open a connection to that URL. */
            URLConnection ucon = url.openConnection();

            /*
             * Define InputStreams to read from the URLConnection.
             */
            InputStream is = ucon.getInputStream();
            // The buffered stream lets the byte-at-a-time reads below avoid a call into the
            // connection for every byte.
            BufferedInputStream bis = new BufferedInputStream(is);

            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
             */
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            // The whole response is gathered in memory before writing; 5000 is only the initial
            // buffer capacity, which grows as bytes are appended.
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }

            /* Write the downloaded bytes to the file. */
            FileOutputStream fos = new FileOutputStream(file);
            // The file is written in one step from the collected bytes, replacing any earlier file
            // with the same bill name.
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

            return true;
        } catch (IOException e) {
            // Covers a malformed URL and network or file errors; the caller then reports failure.
            Log.d("DownloadManager", "Error: " + e);
        }
        return false;

    }
}
