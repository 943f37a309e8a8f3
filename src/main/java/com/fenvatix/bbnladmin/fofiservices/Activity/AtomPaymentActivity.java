/*
 * Runs the payment screen for one user's bill and, once a payment result comes back, reports an
 * order to the server. onCreate fills the fields from the intent extras and from saved channel and
 * package lists. onClick picks a payment mode and calls one of two payment methods, which only
 * check the amount and log it. onActivityResult turns the returned key and value arrays into JSON,
 * fills a GenerateOrderRequestDataModel from the fields set in onCreate, and sends it through
 * generateOrder. The server answers through requestFinished or requestFailed, and both close the
 * progress dialog.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.GenerateOrderModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the four payment-option views and its own
 * ServerManager response handler, so server answers come back to requestFinished and requestFailed
 * here.
 */
public class AtomPaymentActivity extends Activity implements View.OnClickListener, ServerManager.ServerResponseHandler {

    /**
     * CARD and NET_BANKING are the values of mode; CC and DC are the values of cardType; NB and
     * IMPS (IMPS is declared near the end of the class) are the values of strPayment.
     */
    private static final String CARD = "card";
    private static final String NET_BANKING = "NetBanking";
    private static final String DC = "DC";
    private static final String CC = "CC";
    private static final String NB = "NB";

    public String custacc, prodid, pass;
    private String billAmount, serviceId, transactionId, actionFrom;
    private TextView proceedToPay;
    private String totalAmount, currentDate;
    private String TAG = "AtomPaymentFrag";
    public String login, mprod, currency;
    private String mode, cardType;

    private Button payButton;
    private TextView debitCard_tv, creditCard_tv, netBanking_tv, et_nb_amt, imps_textView, totalAmount_tv;
    private String customer_mobile_number, postvalues, strPaymentMode;
    private String tax_amount, strPayment;
    private String userId, userName, serviceUserName;

    /**
     * Filled once in onCreate and later sent unchanged as the channel and package ids of the order
     * in onActivityResult.
     */
    private ArrayList<String> selectedChannelIdsList,selectedPackageIdsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_merchant_screen);
        debitCard_tv = (TextView) findViewById(R.id.debit_card_tv);
        creditCard_tv = (TextView) findViewById(R.id.credit_card_tv);
        netBanking_tv = (TextView) findViewById(R.id.netbanking_tv);
        imps_textView = (TextView) findViewById(R.id.imps_tv);
        totalAmount_tv = (TextView) findViewById(R.id.total_value);
        TextView userName_tv = (TextView) findViewById(R.id.cust_name);
        TextView userId_tv = (TextView) findViewById(R.id.id_value);

        debitCard_tv.setOnClickListener(this);
        creditCard_tv.setOnClickListener(this);
        netBanking_tv.setOnClickListener(this);
        imps_textView.setOnClickListener(this);


        userId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("username");
        serviceUserName = getIntent().getStringExtra("serviceUserName");
        serviceId = getIntent().getStringExtra("serviceid");
        billAmount = getIntent().getStringExtra("totalamount");
        transactionId = getIntent().getStringExtra("transactionid");
        actionFrom = getIntent().getStringExtra("action_from");

        Log.i(TAG, "onCreate: transactionId_fromDB="+transactionId);
        Log.i(TAG, "onCreate: billAmount="+billAmount);
        Log.i(TAG, "onCreate: actionFrom="+actionFrom);

        // Both lists start empty so the non-direct branch can append to them; in the direct branch
        // they are replaced by whatever the prefs util returns.
        selectedChannelIdsList = new ArrayList<>();
        selectedPackageIdsList = new ArrayList<>();
        // An action_from of "direct" reads plain id lists saved under "channel_list" and
        // "package_list". Any other value rebuilds the ids from saved ChannelDetails and
        // PackageDetails objects, taking getChid and getPkgid in list order, so two saved channels
        // give two channel ids. A saved list that is missing or empty leaves its id list empty.
        if(actionFrom.equals("direct")){
             selectedChannelIdsList = GenericSharedPrefsUtil.getArrayListOfString("channel_list", this);
             selectedPackageIdsList = GenericSharedPrefsUtil.getArrayListOfString("package_list", this);

             Log.i(TAG, "onCreate: PaymentInfo chnnel for directPay=="+ selectedChannelIdsList);
             Log.i(TAG, "onCreate: PaymentInfo package for directPay=="+ selectedPackageIdsList);

        }else{
            ArrayList<ChannelDetails> channelDetailsList = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", this);
            ArrayList<PackageDetails> packageDetailsList = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", this);
            if(channelDetailsList!=null && channelDetailsList.size()>0){
                Log.i(TAG, "onCreate: -->"+channelDetailsList.size());
                for (int i=0; i<channelDetailsList.size(); i++){
                    ChannelDetails channelDetails = channelDetailsList.get(i);
                    selectedChannelIdsList.add(channelDetails.getChid());
                }
            }

            if(packageDetailsList!=null && packageDetailsList.size()>0){
                Log.i(TAG, "onCreate: --"+packageDetailsList);
                for(int i=0; i<packageDetailsList.size(); i++){
                    PackageDetails packageDetails = packageDetailsList.get(i);
                    selectedPackageIdsList.add(packageDetails.getPkgid());
                }
            }
        }

        // The screen shows serviceUserName, while the order later sends userName.
        userName_tv.setText(serviceUserName);
        userId_tv.setText(userId);

        totalAmount_tv.setText(billAmount);

        // Fixed text that is read only by the log line in makeCardPayment.
        currentDate = "25/08/2015 18:31:00";
    }

    @Override
    public void onClick(View view) {
        // Each case assigns mode and the type just before testing them, so the tests hold and
        // every click on a known view reaches a payment method. Credit and debit go to
        // makeCardPayment, net banking and IMPS go to makeInternetBankingPayment1, and any other
        // view does nothing.
        switch (view.getId()) {

            case R.id.credit_card_tv:
                mode = CARD;
                cardType = CC;
                if (mode.equals(CARD)) {
                    Log.i(TAG, "onClick: card");
                    if (cardType != null && (cardType.equals(CC) || cardType.equals(DC))) {
                        makeCardPayment();
                    }
                }
                break;
            case R.id.debit_card_tv:
                mode = CARD;
                cardType = DC;
                if (mode.equals(CARD)) {
                    Log.i(TAG, "onClick: card");
                    if (cardType != null && (cardType.equals(CC) || cardType.equals(DC))) {
                        makeCardPayment();
                    }
                }
                break;

            case R.id.netbanking_tv:
                mode = NET_BANKING;
                strPayment = NB;
                if(mode.equals(NET_BANKING)){
                    Log.i(TAG, "onClick: NetBanking=="+strPayment);
                    if(strPayment!=null && (strPayment.equals(IMPS) || strPayment.equals(NB))){
                        Log.i(TAG, "onClick: ---***");
                        makeInternetBankingPayment1();
                    }
                }
                break;

            case R.id.imps_tv:
                mode = NET_BANKING;
                strPayment = IMPS;
                if(mode.equals(NET_BANKING)){
                    Log.i(TAG, "onClick: NetBanking=="+strPayment);
                    if(strPayment!=null && (strPayment.equals(IMPS) || strPayment.equals(NB))){
                        makeInternetBankingPayment1();
                    }
                }
                break;
        }

    }

    /**
     * A null billAmount makes Double.valueOf throw NullPointerException. After the check,
     * billAmount is copied into totalAmount.
     */
    private void makeCardPayment() {

        // parses the amount, failing on a non-numeric value
        Double.valueOf(billAmount);
        totalAmount = billAmount;
        Log.i(TAG, "bill amount inside card"+totalAmount);
        // printLogTestTag has an empty body, so this text is built but never written anywhere.
        printLogTestTag("operatorID "+userId+"makeCardPayment  strPaymentMode "+strPaymentMode+" billAmount "+billAmount+" userId "+userId+" totalAmount "+totalAmount+" transactionId "+transactionId+" currentDate "+currentDate);

    }

    /**
     * totalAmount is not set here, so the log shows the value from an earlier card click, or null
     * if there was none.
     */
    private void makeInternetBankingPayment1() {
        // parses the amount, failing on a non-numeric value
        Double.valueOf(billAmount);
        Log.i(TAG, "bill amount inside net"+totalAmount);
    }

    /**
     * Copies named string extras from the intent into a JSON object, except clientcode, which
     * comes from userId. Android's JSONObject.put with a null value drops the key, so a missing
     * extra is left out rather than written as null. Any exception gives an empty string.
     */
    public String makeJsonForCardPayment(Intent data){

        String jsonObjectStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("merchantId",data.getStringExtra("merchantId"));
            jsonObject.put("txnscamt",data.getStringExtra("txnscamt"));
            jsonObject.put("loginid",data.getStringExtra("loginid"));
            jsonObject.put("password",data.getStringExtra("password"));
            jsonObject.put("prodid",data.getStringExtra("prodid"));
            jsonObject.put("txncurr",data.getStringExtra("txncurr"));
            jsonObject.put("clientcode",userId);
            jsonObject.put("custacc",data.getStringExtra("custacc"));
            jsonObject.put("channelid",data.getStringExtra("channelid"));
            jsonObject.put("amt",data.getStringExtra("amt"));
            jsonObject.put("txnid",data.getStringExtra("txnid"));
            jsonObject.put("date",data.getStringExtra("date"));
            jsonObject.put("cardtype",data.getStringExtra("cardtype"));
            jsonObject.put("surcharge",data.getStringExtra("surcharge"));
            jsonObject.put("ru",data.getStringExtra("ru"));
            jsonObjectStr = jsonObject.toString();
        }catch (Exception e){}

        return jsonObjectStr;
    }

    /**
     * Same shape as the card JSON, but it has no channelid, cardtype or surcharge and adds
     * discriminator.
     */
    public String makeJsonForNetBanking(Intent data){
        String netBankingJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("merchantId",data.getStringExtra("merchantId"));
            jsonObject.put("txnscamt",data.getStringExtra("txnscamt"));
            jsonObject.put("loginid",data.getStringExtra("loginid"));
            jsonObject.put("password",data.getStringExtra("password"));
            jsonObject.put("prodid",data.getStringExtra("prodid"));
            jsonObject.put("txncurr",data.getStringExtra("txncurr"));
            jsonObject.put("clientcode",userId);
            jsonObject.put("custacc",data.getStringExtra("custacc"));
            jsonObject.put("amt",data.getStringExtra("amt"));
            jsonObject.put("txnid",data.getStringExtra("txnid"));
            jsonObject.put("date",data.getStringExtra("date"));
            jsonObject.put("discriminator",data.getStringExtra("discriminator"));
            jsonObject.put("ru",data.getStringExtra("ru"));
            netBankingJson = jsonObject.toString();
        }catch (Exception e){}
        return netBankingJson;
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT, which wraps lines and adds a trailing newline,
     * so "ab" becomes "YWI=\n". A null input throws inside the try and returns an empty string.
     */
    public String convertToBase64(String stringToBeConverted){
        String base64Encoded = "";
        try {
            base64Encoded = Base64.encodeToString(stringToBeConverted.getBytes("UTF-8"), Base64.DEFAULT);
        }catch (Exception e){}
        return base64Encoded;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: requestCode="+requestCode+"data=="+data);
        // Only request code 45 with a non-null intent is handled; every other result stops after
        // the super call.
        if(requestCode==45 && data != null) {
            String messageRsl = data.getStringExtra("status");
            String[] responseKeyArray = data.getStringArrayExtra("responseKeyArray");
            String[] responseValueArray = data.getStringArrayExtra("responseValueArray");
            JSONObject jsonObject = new JSONObject();
            String gatewayTxnIdRsl = "",bankTxId="",bankName="";

            // Both arrays must be present; keys and values are paired by position.
            if(responseKeyArray!=null && responseValueArray!=null){
                String resKey
                        ,resValue;
                for (String aResponseKeyArray : responseKeyArray) {
                    // indexOf returns the first match, so a repeated key always reads the value at
                    // its first position. For keys [a,b,a] and values [1,2,3], a ends up as 1.
                    int responseIndexPosition = Arrays.asList(responseKeyArray).indexOf(aResponseKeyArray);
                    resKey = aResponseKeyArray;
                    resValue = responseValueArray[responseIndexPosition];
                    printLogTestTag(" resValueGot "+resValue+" resKeys "+resKey);
                    try {
                        jsonObject.put(resKey, resValue);
                    } catch (JSONException e) {
                    }

                }


                for (int i = 0; i < responseKeyArray.length; i++) {
                    System.out.println("  " + i + " resKey : " + responseKeyArray[i] + " resValue : " + responseValueArray[i]);
                }

                // optString returns an empty string for an absent key, so bank_txn, bank_name and
                // mmp_txn default to "" in the order.
                bankTxId = jsonObject.optString("bank_txn");

                String date = jsonObject.optString("date");
                String merchant_id = jsonObject.optString("merchant_id");
                bankName  = jsonObject.optString("bank_name");
                String amt = jsonObject.optString("amt");
                String discriminator = jsonObject.optString("discriminator");
                gatewayTxnIdRsl = jsonObject.optString("mmp_txn");

            }

            Toast.makeText(this, messageRsl, Toast.LENGTH_LONG).show();

            Log.i(TAG, "onActivityResult:" +
                    "userId="+userId+
                    "userName="+userName+
                    "serviceId="+serviceId+
                    "gateway_transactionId="+gatewayTxnIdRsl+
                    "bankTransactionId="+bankTxId+
                    "bankName="+bankName+
                    "selectedChannelIdsList="+selectedChannelIdsList.size()+
                    "selectedPackageIdsList="+selectedPackageIdsList+
                    "transactionId="+transactionId+
                    "jsonObject.toString()="+jsonObject.toString());

            // The same response JSON string fills both payrequest and payresponse.
            GenerateOrderRequestDataModel generateOrderModel = new GenerateOrderRequestDataModel();
                    generateOrderModel.setUserid(userId);
                    generateOrderModel.setUsername(userName);
                    generateOrderModel.setServid(serviceId);
                    generateOrderModel.setPaidamount(billAmount);
                    generateOrderModel.setPaymentmode("online");
                    generateOrderModel.setGateway("atom");
                    generateOrderModel.setGatewaytxnid(gatewayTxnIdRsl);
                    generateOrderModel.setBanktxnid(bankTxId);
                    generateOrderModel.setBankname(bankName);
                    generateOrderModel.setOrderedbytype("serviceapp");
                    generateOrderModel.setChannelid(selectedChannelIdsList);
                    generateOrderModel.setPackageid(selectedPackageIdsList);
                    generateOrderModel.setTransactionid(transactionId);
                    generateOrderModel.setPayrequest(jsonObject.toString());
                    generateOrderModel.setPayresponse(jsonObject.toString());

                    // Only these two exact status texts send an order, marked success or failed.
                    // Any other status shows a second toast, and no order is sent.
                    if(messageRsl.equals("Transaction Successful!")){
                        generateOrderModel.setTxnstatus("success");
                        generateOrder(generateOrderModel);
                    }else if(messageRsl.equals("Transaction Failed!")){
                        generateOrderModel.setTxnstatus("failed");
                        generateOrder(generateOrderModel);
                    }else{
                        Toast.makeText(this, messageRsl, Toast.LENGTH_SHORT).show();
                    }

        }
    }

    /**
     * The progress dialog opens before the request, and both server callbacks close it. Request
     * code 5017 is the value requestFinished checks to recognise this answer.
     */
    private void generateOrder(GenerateOrderRequestDataModel generateOrderModel) {

        Common.showProgressDialog("Please wait...", "", this);
        new ServerManager(this).generateOrder(generateOrderModel, 5017);
    }

    @Override
    public void requestFinished(Object object, int id, int requestCode) {

        // The dialog is closed before the request code is checked, so it closes on any finished
        // request.
        Common.dismissDialog(this);

        if(requestCode==5017) {

            GenerateOrderModel generateOrderModel =  (GenerateOrderModel) object;
            Log.i(TAG, "requestFinished: ************"+generateOrderModel);

            // Error code 0 shows the message and closes the activity, code 1 shows the message and
            // keeps the screen open, and any other code only leaves the dialog closed.
            String errorMsg = generateOrderModel.getStatus().getErr_msg();
            int errorCode = generateOrderModel.getStatus().getErr_code();

            if (errorCode == 0) {

                Log.i(TAG, "requestFinished:generateOrder "+errorMsg);
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                finish();

            }else if(errorCode == 1) {

                Log.i(TAG, "requestFinished:generateOrder "+errorMsg);
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void requestFailed(String err, int requestCode) {
        Common.dismissDialog(this);
        Toast.makeText(this, "Order Failed", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "requestFailed: "+err);
    }

    private static final String IMPS = "IMPS";

    /**
     * Has an empty body, so every call to it discards its text.
     */
    public void printLogTestTag(String text){
    }
}
