/*
 * Shows a payment-method screen for a selected service, takes the choice of debit card, credit
 * card, net banking or IMPS, and turns a payment reply into an order record. onCreateView reads
 * the user, service, amount and transaction from the fragment arguments and rebuilds the selected
 * channel and package lists from shared preferences. onClick stores the chosen mode and calls a
 * payment method. When an activity started with request code 1 returns, onActivityResult pairs the
 * returned key and value arrays, fills a GenerateOrderRequestDataModel and opens
 * PaymentStatusFragment with it. generateOrder and requestFinished handle the server order call
 * under request code 5017, and isTransactionSuccess from the earlier result decides how the back
 * stack is unwound.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.GenerateOrderModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as both the click listener for the four payment-method views and the callback for
 * ServerManager, so server replies for this screen arrive in requestFinished and requestFailed
 * below.
 */
public class AtomPaymentFragment extends Fragment implements View.OnClickListener, ServerManager.ServerResponseHandler {
    private Button payButton;
    private TextView proceedToPay, debitCard_tv, creditCard_tv, netBanking_tv, imps_textView, et_nb_amt,
            totalAmount_tv;
    /**
     * All filled from the fragment arguments in onCreateView, except serviceIcon, which comes from
     * shared preferences, and tax_amount, operatorID, customerId and plan_rate, which no shown
     * code assigns.
     */
    private String userId, userName, serviceId, operatorID, tax_amount, serviceIcon, serviceUserName, billAmount,
            customerId,
            plan_rate;

    private ImageView serviceImg;
    private String strPayment;
    private String strPaymentMode;

    /**
     * Of these public fields only mprod is assigned here, from the "mprod" argument.
     */
    public String custacc, login, prodid, mprod, currency, pass;
    private String postvalues;
    private String customer_mobile_number;
    private String currentDate;
    /**
     * Two pairs of parallel lists: entry i of selectedChannelIdsList goes with entry i of
     * selectedlcoChidList, and entry i of selectedPackageIdsList goes with entry i of
     * selectedPkgcodeList, because each pair is filled from the same detail object in one loop
     * pass.
     */
    private ArrayList<String> selectedChannelIdsList, selectedPackageIdsList, selectedPkgcodeList, selectedlcoChidList;
    private String transactionId;
    /**
     * Set in onActivityResult from the returned status and read later in requestFinished, so it
     * only matters when the order response arrives after a payment result.
     */
    private boolean isTransactionSuccess;
    /**
     * IMPS and NB are values of strPayment and CC and DC are values of cardType; CARD and
     * NET_BANKING are the values of mode that pick between those two groups.
     */
    private static final String IMPS = "IMPS";
    private static final String NB = "NB";
    private static final String CC = "CC";
    private static final String DC = "DC";
    private static final String CARD = "card";
    private static final String NET_BANKING = "NetBanking";
    private String mode;
    private String cardType;
    private String totalAmount;
    private String actionFrom;
    private String TAG = "AtomPaymentFrag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view lookup below assumes payment_merchant_screen holds all of these ids; a
        // missing one would give null and the setOnClickListener calls would throw.
        View rootView = inflater.inflate(R.layout.payment_merchant_screen, container, false);

        debitCard_tv = (TextView) rootView.findViewById(R.id.debit_card_tv);
        creditCard_tv = (TextView) rootView.findViewById(R.id.credit_card_tv);
        netBanking_tv = (TextView) rootView.findViewById(R.id.netbanking_tv);
        imps_textView = (TextView) rootView.findViewById(R.id.imps_tv);
        totalAmount_tv = (TextView) rootView.findViewById(R.id.total_value);
        TextView cust_name = (TextView) rootView.findViewById(R.id.cust_name);
        TextView id_value = (TextView) rootView.findViewById(R.id.id_value);
        serviceImg = (ImageView) rootView.findViewById(R.id.serviceImg);
        debitCard_tv.setOnClickListener(this);
        creditCard_tv.setOnClickListener(this);
        netBanking_tv.setOnClickListener(this);
        imps_textView.setOnClickListener(this);
        // Without arguments every one of these fields stays null, including actionFrom, which is
        // dereferenced a few lines below.
        if (getArguments() != null) {

            userId = getArguments().getString("userid");
            userName = getArguments().getString("username");
            serviceUserName = getArguments().getString("serviceUserName");
            serviceId = getArguments().getString("serviceid");
            billAmount = getArguments().getString("totalamount");
            transactionId = getArguments().getString("transactionid");
            actionFrom = getArguments().getString("action_from");
            mprod = getArguments().getString("mprod");
        }
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        // The four lists start empty so that the non-direct branch can append to them; in the
        // direct branch they are replaced wholesale by the lists stored in preferences.
        selectedChannelIdsList = new ArrayList<>();
        selectedPackageIdsList = new ArrayList<>();
        selectedPkgcodeList = new ArrayList<>();
        selectedlcoChidList = new ArrayList<>();

        // The icon preference holds a path relative to the API base URL, so the two are
        // concatenated; with the default "" Glide is asked to load the bare base URL.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(serviceImg);
        // "direct" means the id lists were saved as plain strings; any other value means full
        // ChannelDetails and PackageDetails objects were saved and the ids must be pulled out of
        // them.
        if (actionFrom.equals("direct")) {
            selectedChannelIdsList = GenericSharedPrefsUtil.getArrayListOfString("channel_list", getActivity());
            selectedPackageIdsList = GenericSharedPrefsUtil.getArrayListOfString("package_list", getActivity());
            selectedPkgcodeList = GenericSharedPrefsUtil.getArrayListOfString("pkgcode_list", getActivity());
            selectedlcoChidList = GenericSharedPrefsUtil.getArrayListOfString("lco_chid_list", getActivity());

        } else {
            ArrayList<ChannelDetails> channelDetails = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", getActivity());
            ArrayList<PackageDetails> packageDetails = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", getActivity());

            // A null or empty detail list simply leaves the matching id lists empty, and the order
            // is then sent with no channels or no packages.
            if (channelDetails != null && channelDetails.size() > 0) {
                for (int i = 0; i < channelDetails.size(); i++) {
                    selectedChannelIdsList.add(channelDetails.get(i).getChid());
                    selectedlcoChidList.add(channelDetails.get(i).getLcochid());
                }
            }
            if (packageDetails != null && packageDetails.size() > 0) {
                for (int i = 0; i < packageDetails.size(); i++) {
                    selectedPackageIdsList.add(packageDetails.get(i).getPkgid());
                    selectedPkgcodeList.add(packageDetails.get(i).getPkgcode());
                }
            }
        }

        cust_name.setText(serviceUserName);
        id_value.setText(userId);
        totalAmount_tv.setText(billAmount);

        // A fixed timestamp string; it is only written into the makeCardPayment log line shown
        // below.
        currentDate = "25/08/2015 18:31:00";

        return rootView;
    }

    /**
     * Each branch first stores mode and the sub-type in fields and then tests them, so the tests
     * always pass for the values just set; CC and DC both reach makeCardPayment, and NB and IMPS
     * both reach makeInternetBankingPayment1.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.debit_card_tv:
                mode = CARD;
                cardType = DC;
                if (mode != null && mode.equals(CARD)) {
                    Log.i(TAG, "onClick: card");
                    if (cardType != null && (cardType.equals(CC) || cardType.equals(DC))) {

                        makeCardPayment();
                    }
                }
                break;

            case R.id.credit_card_tv:
                mode = CARD;
                cardType = CC;
                if (mode != null && mode.equals(CARD)) {
                    Log.i(TAG, "onClick: card");
                    if (cardType != null && (cardType.equals(CC) || cardType.equals(DC))) {

                        makeCardPayment();
                    }
                }

                break;

            // strPayment is the field the net-banking branches use, while the card branches use
            // cardType; the two never share a field.
            case R.id.netbanking_tv:
                mode = NET_BANKING;
                strPayment = NB;
                if (mode != null && mode.equals(NET_BANKING)) {
                    Log.i(TAG, "onClick: NetBanking==" + strPayment);
                    if (strPayment != null && (strPayment.equals(IMPS) || strPayment.equals(NB))) {
                        Log.i(TAG, "onClick: ---***");
                        makeInternetBankingPayment1();
                    }
                }
                break;

            case R.id.imps_tv:
                mode = NET_BANKING;
                strPayment = IMPS;
                if (mode != null && mode.equals(NET_BANKING)) {
                    Log.i(TAG, "onClick: NetBanking==" + strPayment);
                    if (strPayment != null && (strPayment.equals(IMPS) || strPayment.equals(NB))) {

                        makeInternetBankingPayment1();
                    }
                }
                break;
        }
    }

    /**
     * Only logs: the details go to printLogTestTag, whose body is empty, so just the Log.i line is
     * emitted. totalAmount is set only by createXmlForProducts, so until that runs it prints as
     * null.
     */
    private void makeCardPayment() {

        Log.i(TAG, "bill amount inside card" + totalAmount + "==" + billAmount);

        printLogTestTag("operatorID " + userId +
                "makeCardPayment  strPaymentMode " + strPaymentMode +
                " billAmount " + billAmount + " userId " + userId +
                " totalAmount " + totalAmount + " transactionId " + transactionId + " currentDate " + currentDate);

    }

    /**
     * Only logs the bill amount; nothing here starts a payment activity.
     */
    private void makeInternetBankingPayment1() {
        Log.i(TAG, "bill amount inside net" + billAmount);

    }

    //create json format to pay money using card
    public String makeJsonForCardPayment(Intent receivedIntent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("merchantId", receivedIntent.getStringExtra("merchantId"));
            jsonObject.put("txnscamt", receivedIntent.getStringExtra("txnscamt"));
            jsonObject.put("loginid", receivedIntent.getStringExtra("loginid"));
            jsonObject.put("password", receivedIntent.getStringExtra("password"));
            jsonObject.put("prodid", receivedIntent.getStringExtra("prodid"));
            jsonObject.put("txncurr", receivedIntent.getStringExtra("txncurr"));
            jsonObject.put("clientcode", userId);
            jsonObject.put("custacc", receivedIntent.getStringExtra("custacc"));
            jsonObject.put("channelid", receivedIntent.getStringExtra("channelid"));
            jsonObject.put("amt", receivedIntent.getStringExtra("amt"));
            jsonObject.put("txnid", receivedIntent.getStringExtra("txnid"));
            jsonObject.put("date", receivedIntent.getStringExtra("date"));
            jsonObject.put("cardtype", receivedIntent.getStringExtra("cardtype"));
            jsonObject.put("surcharge", receivedIntent.getStringExtra("surcharge"));
            jsonObject.put("ru", receivedIntent.getStringExtra("ru"));

            return jsonObject.toString();


        } catch (Exception e) {

        }

        return "";
    }

    //create json format to pay money using internet banking
    public String makeJsonForNetBanking(Intent receivedIntent) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("merchantId", receivedIntent.getStringExtra("merchantId"));
            jsonObject.put("txnscamt", receivedIntent.getStringExtra("txnscamt"));
            jsonObject.put("loginid", receivedIntent.getStringExtra("loginid"));
            jsonObject.put("password", receivedIntent.getStringExtra("password"));
            jsonObject.put("prodid", receivedIntent.getStringExtra("prodid"));
            jsonObject.put("txncurr", receivedIntent.getStringExtra("txncurr"));
            jsonObject.put("clientcode", userId);
            jsonObject.put("custacc", receivedIntent.getStringExtra("custacc"));
            jsonObject.put("amt", receivedIntent.getStringExtra("amt"));
            jsonObject.put("txnid", receivedIntent.getStringExtra("txnid"));
            jsonObject.put("date", receivedIntent.getStringExtra("date"));
            jsonObject.put("discriminator", receivedIntent.getStringExtra("discriminator"));
            jsonObject.put("ru", receivedIntent.getStringExtra("ru"));

            return jsonObject.toString();


        } catch (Exception e) {

        }

        return "";
    }

    //encode userId into base64
    public String convertToBase64(String userId) {
        String base64UserId = "";
        try {
            base64UserId = Base64.encodeToString(userId.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {

        }

        return base64UserId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: requestCode=" + requestCode + "data==" + data);

        // Request code 1 is the code whose result is treated as the payment reply; results with
        // any other code, or with null data, are ignored.
        if (requestCode == 1) {
            //load fragment here after payment
            if (data != null) {
                // The reply comes as a status message plus two arrays, responseKeyArray and
                // responseValueArray, matched by position: the value for key k is resValue at the
                // index of k in resKey.
                String message = data.getStringExtra("status");
                String[] resKey = data.getStringArrayExtra("responseKeyArray");
                String[] resValue = data.getStringArrayExtra("responseValueArray");
                Log.i(TAG, "onActivityResult: message" + message);

                String gateway_transactionId = "";
                String bankTransactionId = "";
                String bankName = "";
                JSONObject jsonObject = new JSONObject();

                // Both arrays must be present for any gateway or bank detail to be read; otherwise
                // those three strings stay "" and jsonObject stays empty.
                if (resKey != null && resValue != null) {
                    for (String key : resKey) {
                        // indexOf returns the first match, so a key that appears twice gets the
                        // value at its first position both times, and the JSON holds one entry for
                        // it. resValue must be at least as long as resKey.
                        String resValueGot = resValue[Arrays.asList(resKey).indexOf(key)];

                        printLogTestTag(" resValueGot " + resValueGot + " resKeys " + key);

                        try {
                            jsonObject.put(key, resValueGot);
                        } catch (JSONException e) {
                        }
                    }


                    for (int i = 0; i < resKey.length; i++) {
                        System.out
                                .println("  " + i + " resKey : " + resKey[i] + " resValue : " + resValue[i]);
                    }


                    // Each lookup requires the named key to be in resKey; date, merchantId, amt
                    // and discriminator are read here but only the bank transaction, bank name and
                    // gateway transaction ids are used further on.
                    bankTransactionId = resValue[Arrays.asList(resKey).indexOf("bank_txn")];
                    String date = resValue[Arrays.asList(resKey).indexOf("date")];
                    String merchantId = resValue[Arrays.asList(resKey).indexOf("merchant_id")];
                    bankName = resValue[Arrays.asList(resKey).indexOf("bank_name")];
                    String amt = resValue[Arrays.asList(resKey).indexOf("amt")];
                    String discriminator = resValue[Arrays.asList(resKey).indexOf("discriminator")];
                    gateway_transactionId = resValue[Arrays.asList(resKey).indexOf("mmp_txn")];


                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                Log.i(TAG, "onActivityResult:userId=" + userId +
                        "userName=" + userName +
                        "serviceId=" + serviceId +
                        "gateway_transactionId=" + gateway_transactionId +
                        "bankTransactionId=" + bankTransactionId +
                        "bankName=" + bankName +
                        "selectedChannelIdsList=" + selectedChannelIdsList.size() +
                        "selectedPackageIdsList=" + selectedPackageIdsList +
                        "transactionId=" + transactionId +
                        "jsonObject.toString()=" + jsonObject.toString());

                // The order is built for every reply, whatever its status; payrequest takes
                // postvalues, and payresponse takes every key and value pair the reply returned.
                GenerateOrderRequestDataModel orderRequestDataModel = new GenerateOrderRequestDataModel();
                orderRequestDataModel.setUserid(userId);
                orderRequestDataModel.setUsername(userName);
                orderRequestDataModel.setServid(serviceId);
                orderRequestDataModel.setPaidamount(billAmount);
                orderRequestDataModel.setPaymentmode("online");
                orderRequestDataModel.setGateway("atom");
                orderRequestDataModel.setGatewaytxnid(gateway_transactionId);
                orderRequestDataModel.setBanktxnid(bankTransactionId);
                orderRequestDataModel.setBankname(bankName);
                orderRequestDataModel.setOrderedbytype("serviceapp");
                orderRequestDataModel.setChannelid(selectedChannelIdsList);
                orderRequestDataModel.setPackageid(selectedPackageIdsList);
                orderRequestDataModel.setPkgcode(selectedPkgcodeList);
                orderRequestDataModel.setLcochid(selectedlcoChidList);
                orderRequestDataModel.setTransactionid(transactionId);
                orderRequestDataModel.setPayrequest(postvalues);
                orderRequestDataModel.setPayresponse(jsonObject.toString());


                // The status is matched on the exact text "Transaction Successful!" or
                // "Transaction Failed!"; any other message leaves this screen in place and only
                // shows the message again.
                if (message.equals("Transaction Successful!")) {
                    isTransactionSuccess = true;
                    orderRequestDataModel.setTxnstatus("success");
                    PaymentStatusFragment paymentStatusFragment = new PaymentStatusFragment();
                    Bundle bnunble = new Bundle();
                    // PaymentStatusFragment receives the whole order as a Parcelable plus the
                    // status string and the user and service identifiers it needs to show the
                    // result.
                    bnunble.putParcelable("orderDetails", orderRequestDataModel);
                    bnunble.putString("isTransactionSuccess", "success");
                    bnunble.putString("userid", userId);
                    bnunble.putString("username", userName);
                    bnunble.putString("serviceUserName", serviceUserName);
                    bnunble.putString("serviceid", serviceId);
                    paymentStatusFragment.setArguments(bnunble);
                    // false means the status screen replaces this fragment without a back-stack
                    // entry, so Back does not return to the payment-method screen.
                    loadFragment(paymentStatusFragment, false);

                } else if (message.equals("Transaction Failed!")) {
                    isTransactionSuccess = false;
                    orderRequestDataModel.setTxnstatus("failed");
                    PaymentStatusFragment paymentStatusFragment = new PaymentStatusFragment();
                    Bundle bnunble = new Bundle();
                    bnunble.putParcelable("orderDetails", orderRequestDataModel);
                    bnunble.putString("isTransactionSuccess", "failed");
                    bnunble.putString("userid", userId);
                    bnunble.putString("username", userName);
                    bnunble.putString("serviceUserName", serviceUserName);
                    bnunble.putString("serviceid", serviceId);
                    paymentStatusFragment.setArguments(bnunble);
                    loadFragment(paymentStatusFragment, false);
                } else {

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Shows a progress dialog and sends the order to the server; 5017 is the request code that
     * requestFinished checks before casting the response to GenerateOrderModel.
     */
    private void generateOrder(GenerateOrderRequestDataModel orderRequestDataModel) {
        Common.showProgressDialog("Please wait...", "", getActivity());
        int requestCode = 5017;
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        serverManager.generateOrder(orderRequestDataModel, requestCode);
    }

    @Override
    public void requestFinished(Object response, int requestTag, int requestCode) {
        // The dialog is dismissed once at the start and again if Common.progressDialog still
        // reports it as showing.
        Common.dismissDialog(getActivity());
        if (requestCode == 5017) {
            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }
            // Only valid for code 5017, where ServerManager is expected to deliver a
            // GenerateOrderModel; its status carries err_code and err_msg.
            GenerateOrderModel generateOrderModel = (GenerateOrderModel) response;
            Log.i(TAG, "requestFinished: ************" + generateOrderModel);
            String err_msg = generateOrderModel.getStatus().getErr_msg();
            int err_code = generateOrderModel.getStatus().getErr_code();
            // err_code 0 means the order was stored: after a successful payment the activity
            // clears all fragments behind the current one, and after a failed payment only the top
            // back-stack entry is popped.
            if (err_code == 0) {
                Log.i(TAG, "requestFinished:generateOrder " + err_code);
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
                if (isTransactionSuccess) {
                    ((MainActivity) getActivity()).removeAllBackgroundFragments();
                } else {
                    Log.i(TAG, "requestFinished: ");
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if (err_code == 1) {
                Log.i(TAG, "requestFinished:generateOrder " + err_msg);
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
                int backStackCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                Log.i(TAG, "requestFinished:  backstack count=" + backStackCount);
                // The loop bound is the count taken before popping, while each
                // popBackStackImmediate shrinks the stack at once.
                if (backStackCount > 1) {
                    for (int i = 0; i < backStackCount; i++) {
                        FragmentManager.BackStackEntry backStackEntry = getActivity().getSupportFragmentManager().getBackStackEntryAt(i);
                        Log.i(TAG, "requestFinished: removing from backstack=" + backStackEntry.getName());
                        getActivity().getSupportFragmentManager().popBackStackImmediate(backStackEntry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Log.i(TAG, "requestFinished:  backstack count=" + backStackCount);
                        Log.i(TAG, "requestFinished: removed from backstack=" + backStackEntry.getName());
                    }
                }

            }
        }
    }

    @Override
    public void requestFailed(String message, int requestTag) {
        Common.dismissDialog(getActivity());
        Log.i(TAG, "requestFailed: " + message);
    }

    /**
     * Replaces whatever is in frame_container of the hosting activity; with addToBackStack false
     * the replaced fragment cannot be restored with Back.
     */
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    //Create XML for Product Details
    private String createXmlForProducts() throws Exception {

        DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

        Document doc = documentBuilder.newDocument();


        // Create a dummy product list
        ArrayList<String> twoProductList = new ArrayList<String>();
        twoProductList.add("1,AUGUR,25,1,2,3,4,5");
        twoProductList.add("2,BANGALORE,26,1,2,3,4,5");

        // XML Root Element
        Element root = doc.createElement("products");
        doc.appendChild(root);

        int totalPrice = 0;
        // Loop through dummy the Products and create the XML Nodes
        for (String product : twoProductList) {
            // split product list to get the information
            String[] prodArr = product.split(",");
            Element prodElement = doc.createElement("product");
            root.appendChild(prodElement);

            Element id = doc.createElement("id");
            id.appendChild(doc.createTextNode(prodArr[0]));
            prodElement.appendChild(id);

            Element name = doc.createElement("name");
            name.appendChild(doc.createTextNode(prodArr[1]));
            prodElement.appendChild(name);

            Element amount = doc.createElement("amount");
            amount.appendChild(doc.createTextNode(prodArr[2]));
            prodElement.appendChild(amount);

            // Integer.parseInt throws NumberFormatException if the third field is not an integer,
            // and that propagates out through the throws clause.
            totalPrice = totalPrice + Integer.parseInt(prodArr[2]);
            totalAmount = Integer.toString(totalPrice);

            // Fields beyond the amount are optional; a product with only three fields gets no
            // param elements, and fields after the eighth are ignored. Both entries here have
            // eight, so each gets param1 to param5.
            if (prodArr.length > 3) {
                Element param1 = doc.createElement("param1");
                param1.appendChild(doc.createTextNode(prodArr[3]));
                prodElement.appendChild(param1);
            }
            if (prodArr.length > 4) {
                Element param2 = doc.createElement("param2");
                param2.appendChild(doc.createTextNode(prodArr[4]));
                prodElement.appendChild(param2);
            }
            if (prodArr.length > 5) {
                Element param3 = doc.createElement("param3");
                param3.appendChild(doc.createTextNode(prodArr[5]));
                prodElement.appendChild(param3);
            }
            if (prodArr.length > 6) {
                Element param4 = doc.createElement("param4");
                param4.appendChild(doc.createTextNode(prodArr[6]));
                prodElement.appendChild(param4);
            }
            if (prodArr.length > 7) {
                Element param5 = doc.createElement("param5");
                param5.appendChild(doc.createTextNode(prodArr[7]));
                prodElement.appendChild(param5);
            }

        }
        // Prints billAmount, not the totalAmount computed in the loop above.
        System.out.println("Total Amount :::" + billAmount);
        try {
            Source source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            Result result = new StreamResult(stringWriter);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.transform(source, result);
            stringWriter.flush();
            String xmlString = stringWriter.toString();
            // The default Transformer writes an XML declaration first, so splitting on "?" gives
            // "<", the declaration body, and then ">" followed by the products markup; index 2 is
            // that last piece and substring(1) drops its leading ">". This relies on the
            // declaration being present and on no "?" appearing in the data.
            String[] strXml = xmlString.split("\\?");
            xmlString = strXml[2];

            String newString = xmlString.substring(1, (xmlString.length()));
            System.out.println("Product XML : " + newString);
            return newString;

        } catch (TransformerException e) {
            e.printStackTrace();
        }
        // Null is returned only when the transform itself fails; parse and builder errors are
        // thrown to the caller instead.
        return null;
    }


    /**
     * Has an empty body, so every call to it discards its text.
     */
    public void printLogTestTag(String logBody) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
