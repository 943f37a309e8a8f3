/*
 * Shows the bill for a customer's chosen channels and packages and hands the amount on to payment.
 * onCreate reads the customer and service ids from the intent and the chosen channel and package
 * ids from shared preferences, then sends them in one request tagged 5013. requestFinished fills
 * the quantity, price, tax and total views from the reply and keeps the transaction id and total,
 * which the pay button later puts into the intent for AtomPaymentActivity. Tapping the channel
 * area swaps in a channel-picking fragment, and communicate lets a fragment replace the customer
 * and service ids used by later clicks.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.Fragments.CableHomeFragement;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CreateOwnPackageFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.PackageSelectionFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageCategoryModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PaymentInfoRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.TaxDetails;

import java.util.ArrayList;

public class PaymentInfoActivity extends AppCompatActivity implements View.OnClickListener, ServerManager.ServerResponseHandler, CableHomeFragement.FragmentToActivity {
    /**
     * Customer id, customer name and service id; set from the intent in onCreate and replaced by
     * communicate, then read by both click paths.
     */
    private String userId, userName, serviceId;
    /**
     * Package ids sent in the 5013 request; stays null when no ids are found in preferences.
     */
    private ArrayList<String> selectedPackageIds;
    /**
     * Views for the bill rows; only the tax rows are chosen at run time, from the reply's tax type
     * and tax list.
     */
    private TextView numberOfChannels_tv, channelTotalAmt_tv, numberOfPackages_tv, packageTotalAmt_tv, ncfLabel_tv, ncfQuantity_tv, ncfAmount_tv, numberOfPaidChannels_tv, paidChannelsTotalAmt_tv, gstLabel_tv, gstPercent_tv, gstAmt_tv, cgstLabel_tv, cgstPercent_tv, cgstAmt_tv, grandTotal_tv;
    private LinearLayout cgst_ll;
    private ArrayList<String> channelIdsList;
    /**
     * taxType picks the one-row or two-row tax layout; totalAmount is both shown as the grand
     * total and passed on as the amount to pay.
     */
    private String taxType, totalAmount;
    /**
     * Built only when a reply carries a non-empty tax list; stays null otherwise, which skips both
     * tax branches.
     */
    private ArrayList<TaxDetails> taxDetailsList;
    private ArrayList<IdTitleDetails> PackageCategoryDetailsList;
    private TextView pay_tv;
    private LinearLayout Channeldetails_ll, packageDetails_ll;
    /**
     * Number of package categories in the last 5007 reply.
     */
    private int packageCategories_count;
    private ArrayList<String> selectedChannels;
    private String app_userName, service_userName;
    private Toolbar toolbar;
    /**
     * transactionId_fromDB comes from the 5013 reply; actionFrom selects where the selection is
     * read from and is passed on to payment.
     */
    private String transactionId_fromDB, actionFrom;
    private String TAG = "PaymentInfoFrag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up below, including frame_container, which
        // loadFragment replaces into.
        setContentView(R.layout.fragement_payment_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        numberOfChannels_tv = ((TextView) findViewById(R.id.pay_channels_qty_value));
        channelTotalAmt_tv = ((TextView) findViewById(R.id.pay_channels_total_amt_value));
        numberOfPackages_tv = ((TextView) findViewById(R.id.pay_package_qty_value));
        packageTotalAmt_tv = ((TextView) findViewById(R.id.pay_packages_total_amt_value));
        ncfLabel_tv = ((TextView) findViewById(R.id.pay_ncf_label));
        ncfQuantity_tv = ((TextView) findViewById(R.id.pay_ncf_qty_value));
        ncfAmount_tv = ((TextView) findViewById(R.id.pay_ncf_total_amt_value));
        numberOfPaidChannels_tv = ((TextView) findViewById(R.id.pay_paid_channels_qty_value));
        paidChannelsTotalAmt_tv = ((TextView) findViewById(R.id.pay_paid_channels_total_amt_value));
        gstLabel_tv = ((TextView) findViewById(R.id.pay_sgst_label));
        gstPercent_tv = ((TextView) findViewById(R.id.pay_sgst_percent_value));
        gstAmt_tv = ((TextView) findViewById(R.id.pay_sgst_total_amt_value));
        cgst_ll = ((LinearLayout) findViewById(R.id.cgst_ll));
        cgstLabel_tv = ((TextView) findViewById(R.id.pay_cgst_label));
        cgstPercent_tv = ((TextView) findViewById(R.id.pay_cgst_percent_value));
        cgstAmt_tv = ((TextView) findViewById(R.id.pay_cgst_total_amt_value));
        grandTotal_tv = ((TextView) findViewById(R.id.grand_total_value));
        pay_tv = ((TextView) findViewById(R.id.pay_now_tv));
        Channeldetails_ll = (LinearLayout) findViewById(R.id.channels_ll);
        packageDetails_ll = (LinearLayout) findViewById(R.id.packages_ll);
        TextView custName_tv = (TextView) findViewById(R.id.cust_name);
        TextView id_value_tv = (TextView) findViewById(R.id.id_value);
        userId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("username");
        service_userName = getIntent().getStringExtra("serviceUserName");
        serviceId = getIntent().getStringExtra("serviceid");
        // Falls back to an empty string when no app user name has been stored.
        app_userName = GenericSharedPrefsUtil.getPreference(this, "app_username", "");
        Log.i(TAG, "onCreate: userId=" + userId + "userName=" + userName + "serviceId=" + serviceId);
        // Must be present in the intent, as the equals call below dereferences it.
        actionFrom = getIntent().getStringExtra("action_from");
        Log.i(TAG, "onCreate: actionFrom==" + actionFrom);
        // "direct" reads plain id lists; any other value reads full channel and package records
        // and keeps only their ids.
        if (actionFrom.equals("direct")) {
            // Reads a stored list of id strings under channel_list; package ids are read the same
            // way under package_list.
            channelIdsList = GenericSharedPrefsUtil.getArrayListOfString("channel_list", this);
            selectedPackageIds = GenericSharedPrefsUtil.getArrayListOfString("package_list", this);
            Log.i(TAG, "onCreate: PaymentInfo chnnel for directPay==" + channelIdsList);
            Log.i(TAG, "onCreate: PaymentInfo package for directPay==" + selectedPackageIds);
        } else {
            // Detail records are stored under different keys from the direct-pay id lists.
            ArrayList<ChannelDetails> channelDetailsArrayList = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", this);
            // A null or empty stored list leaves channelIdsList null, so the request then carries
            // no channel list.
            if (channelDetailsArrayList != null && channelDetailsArrayList.size() > 0) {
                Log.i(TAG, "onCreateView: %%%%%%%%%%%" + channelDetailsArrayList.size());
                channelIdsList = new ArrayList<>();
                for (int i = 0; i < channelDetailsArrayList.size(); i++) {
                    // Only the channel id of each record goes into the request; for example, three
                    // stored channels give three ids in the same order.
                    channelIdsList.add(channelDetailsArrayList.get(i).getChid());
                }
            }
            // Same pattern as the channels: an empty or missing list leaves selectedPackageIds
            // null.
            ArrayList<PackageDetails> packageDetailsArrayList = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", this);
            if (packageDetailsArrayList != null && packageDetailsArrayList.size() > 0) {
                selectedPackageIds = new ArrayList<>();
                for (int i = 0; i < packageDetailsArrayList.size(); i++) {
                    selectedPackageIds.add(packageDetailsArrayList.get(i).getPkgid());
                }
            }
        }
        // packageDetails_ll is registered too, but onClick has a case only for the channel area
        // and the pay button.
        pay_tv.setOnClickListener(this);
        Channeldetails_ll.setOnClickListener(this);
        packageDetails_ll.setOnClickListener(this);
        custName_tv.setText(service_userName);
        id_value_tv.setText(userId);
        // The request carries the ids just read plus the fixed app type "serviceapp".
        PaymentInfoRequestModel requestModel = new PaymentInfoRequestModel();
        requestModel.setUserid(userId);
        requestModel.setUsername(userName);
        requestModel.setServid(serviceId);
        requestModel.setChannelid(channelIdsList);
        requestModel.setPackageid(selectedPackageIds);
        requestModel.setServapptype("serviceapp");
        GenericSharedPrefsUtil.getArrayListOfString("package_list", this);
        GenericSharedPrefsUtil.getArrayListOfString("package_list", this);
        Log.i(TAG, "onCreateView: " + requestModel.getServapptype());
        Log.i(TAG, "onCreateView: " + requestModel.getUserid());
        Log.i(TAG, "onCreateView: " + requestModel.getServid());
        Log.i(TAG, "onCreateView: " + requestModel.getChannelid());
        Log.i(TAG, "onCreateView: " + requestModel.getPackageid());
        Log.i(TAG, "onCreateView: " + requestModel.getUsername());
        Log.d("PaymentInfoRequestModel", "onCreate: " + requestModel.toString());
        // The reply comes back through requestFinished with request id 5013.
        getPaymentInfo(requestModel);
    }


    @Override
    public void onClick(View view) {
        // Dispatch on the tapped view's id; other ids fall through with no action.
        switch (view.getId()) {
            case R.id.channels_ll:
                // The fragment gets the current ids and the ids of the channels already chosen,
                // and fromfrag tells it it was opened from the payment screen.
                CreateOwnPackageFragment pkgFrag = new CreateOwnPackageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("serviceUserName", userName);
                bundle.putString("app_userName", app_userName);
                bundle.putString("serviceid", serviceId);
                bundle.putString("fromfrag", "paymentinfofrag");
                bundle.putStringArrayList("selectedChannelIds", channelIdsList);
                pkgFrag.setArguments(bundle);
                // Replaces without adding to the back stack.
                loadFragment(pkgFrag, false);
                break;

            case R.id.pay_now_tv:
                // If tapped before the 5013 reply has arrived, totalAmount and
                // transactionId_fromDB are still null (or the "1" set by communicate) and are sent
                // as they are.
                Log.i(TAG, "onClick:pay_now_tv- transactionId_fromDB=" + transactionId_fromDB);
                Intent intent = new Intent(this, AtomPaymentActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("username", userName);
                intent.putExtra("serviceUserName", service_userName);
                intent.putExtra("serviceid", serviceId);
                intent.putExtra("totalamount", totalAmount);
                intent.putExtra("transactionid", transactionId_fromDB);
                intent.putExtra("action_from", actionFrom);
                startActivity(intent);
                break;
        }
    }

    /**
     * Replaces whatever fragment is in frame_container; with addToBackStack true, back returns to
     * the previous fragment.
     */
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    private void getPaymentInfo(PaymentInfoRequestModel requestModel) {
        // The activity is passed as the response handler, so results arrive in requestFinished or
        // requestFailed.
        ServerManager serverManager = new ServerManager(this);
        // 5013 is the id that requestFinished matches to treat the reply as a PaymentInfoModel.
        serverManager.getPaymentInfo(requestModel, 5013);
    }

    @Override
    public void requestFinished(Object baseResponse, int reason, int requestId) {
        Log.i(TAG, "requestFinished: ");

        // 5013: payment info request
        if (requestId == 5013) {
            // The cast depends on the 5013 request always answering with a PaymentInfoModel.
            PaymentInfoModel paymentInfoModel = (PaymentInfoModel) baseResponse;
            /******** For handling failure response ********/
            int errorCode = paymentInfoModel.getStatus().getErr_code();
            // Error code 0 means success; only then are the views filled.
            String errorMsg = paymentInfoModel.getStatus().getErr_msg();
            Log.i(TAG, "requestFinished:113 " + errorMsg);
            if (errorCode == 0) {
                Log.i(TAG, "requestFinished:123 " + errorMsg);
                // A successful reply with a null body leaves every view as it was.
                if ((paymentInfoModel.getBody()) != null) {
                    taxType = (paymentInfoModel.getBody().getTax_type());
                    // Quantities and prices are shown as the strings the server sends, with no
                    // local arithmetic.
                    numberOfChannels_tv.setText(paymentInfoModel.getBody().getChannel_qty());
                    channelTotalAmt_tv.setText(paymentInfoModel.getBody().getChannel_price());
                    numberOfPackages_tv.setText(paymentInfoModel.getBody().getPackage_qty());
                    packageTotalAmt_tv.setText(paymentInfoModel.getBody().getPackage_price());
                    ncfAmount_tv.setText(paymentInfoModel.getBody().getNcf());
                    numberOfPaidChannels_tv.setText(paymentInfoModel.getBody().getTotal_paid_channels());
                    if (paymentInfoModel.getBody().getTax_details() != null) {
                        if (paymentInfoModel.getBody().getTax_details().size() > 0) {
                            // Copies each tax entry into a fresh list, keeping the server's order,
                            // which the row choice below depends on.
                            taxDetailsList = new ArrayList<>();
                            for (int j = 0; j < paymentInfoModel.getBody().getTax_details().size(); j++) {
                                TaxDetails taxDetails = new TaxDetails();
                                taxDetails.setAmt(paymentInfoModel.getBody().getTax_details().get(j).getAmt());
                                taxDetails.setPercent(paymentInfoModel.getBody().getTax_details().get(j).getPercent());
                                taxDetails.setTitle(paymentInfoModel.getBody().getTax_details().get(j).getTitle());
                                taxDetailsList.add(taxDetails);
                            }
                        }
                    }
                    // For "sgst" with at least two entries the list holds the state part first and
                    // the central part second; otherwise the first entry, if any, is shown alone.
                    // When tax_details is null or empty no tax row is filled.
                    if ("sgst".equals(taxType) && taxDetailsList != null && taxDetailsList.size() > 1) {
                        // Example: tax type "sgst" with entries SGST 9 45 and CGST 9 45 fills the
                        // GST row with the first and the shown CGST row with the second.
                        cgst_ll.setVisibility(View.VISIBLE);
                        setValuesToGST(taxDetailsList.get(0).getTitle(), taxDetailsList.get(0).getPercent(), taxDetailsList.get(0).getAmt());
                        cgstLabel_tv.setText(taxDetailsList.get(1).getTitle());
                        cgstPercent_tv.setText(taxDetailsList.get(1).getPercent());
                        cgstAmt_tv.setText(taxDetailsList.get(1).getAmt());
                    } else if (taxDetailsList != null && taxDetailsList.size() > 0) {
                        // Example: one entry such as IGST 18 90 goes in the GST row; INVISIBLE
                        // hides the CGST row but keeps its space in the layout.
                        cgst_ll.setVisibility(View.INVISIBLE);
                        setValuesToGST(taxDetailsList.get(0).getTitle(), taxDetailsList.get(0).getPercent(), taxDetailsList.get(0).getAmt());
                    }
                    // The transaction id and total are saved after the tax rows are filled.
                    transactionId_fromDB = paymentInfoModel.getBody().getTransactionid();
                    // The total here is taken as sent, not summed from the rows above.
                    Log.i(TAG, "requestFinished:transactionId_fromDB= " + transactionId_fromDB);
                    numberOfPackages_tv.setText(paymentInfoModel.getBody().getPackage_qty());
                    totalAmount = paymentInfoModel.getBody().getTotal_amt();
                    // The same value is what the pay button sends as totalamount.
                    grandTotal_tv.setText(totalAmount);
                } else if (errorCode == 1) {
                    Log.i(TAG, "requestFinished: " + errorMsg);
                }
            }
        // 5007: package category request
        } else if (requestId == 5007) {
            // Reply to the package category request, expected to be a PackageCategoryModel.
            PackageCategoryModel packageCategoryModel = (PackageCategoryModel) baseResponse;
            String err_msg = packageCategoryModel.getStatus().getErr_msg();
            int err_code = packageCategoryModel.getStatus().getErr_code();
            Log.i(TAG, "requestFinished: " + err_msg + "---" + err_code);
            // Only a zero error code and a non-empty body lead to any work below.
            if (err_code == 0) {
                ArrayList<IdTitleDetails> packageCategoryDetailsArrayList = packageCategoryModel.getBody();
                if (packageCategoryDetailsArrayList != null && packageCategoryDetailsArrayList.size() > 0) {
                    // The count equals the number of categories in this reply.
                    packageCategories_count = packageCategoryDetailsArrayList.size();
                    PackageCategoryDetailsList = new ArrayList<>();
                    for (int i = 0; i < packageCategoryDetailsArrayList.size(); i++) {
                        // Each category is copied with only its id and title.
                        IdTitleDetails idTitleDetails = new IdTitleDetails();
                        idTitleDetails.setId(packageCategoryDetailsArrayList.get(i).getId());
                        idTitleDetails.setTitle(packageCategoryDetailsArrayList.get(i).getTitle());
                        PackageCategoryDetailsList.add(idTitleDetails);
                    }
                    PackageSelectionFragment pkgCategoryFrag = new PackageSelectionFragment();
                    Bundle bundle = new Bundle();
                    Log.i(TAG, "onClick: cable_suggested_package-userid--" + userId);
                    // The copied list is passed as a parcelable list together with its count and
                    // the current ids.
                    bundle.putParcelableArrayList("PackageCategoryDetailsList", PackageCategoryDetailsList);
                    bundle.putInt("packageCategories_count", packageCategories_count);
                    bundle.putString("userid", userId);
                    bundle.putString("serviceUserName", userName);
                    bundle.putString("serviceid", serviceId);
                    pkgCategoryFrag.setArguments(bundle);
                }
            }
        }
    }

    @Override
    public void requestFailed(String message, int reason) {
        Log.i(TAG, "requestFailed: " + message);

    }

    //set values to GST fields

    private void setValuesToGST(String gstTitle, String gstPercent, String gstAmt) {
        gstLabel_tv.setText(gstTitle);
        gstPercent_tv.setText(gstPercent);
        gstAmt_tv.setText(gstAmt);
    }

    @Override
    public void communicate(String enteredUserId, String selectedServiceId, String enteredUserName) {
        userId = enteredUserId;
        userName = enteredUserName;
        serviceId = selectedServiceId;
        // Sets the amount passed to payment to "1" until a later 5013 reply overwrites
        // totalAmount.
        totalAmount = "1";
    }
}
