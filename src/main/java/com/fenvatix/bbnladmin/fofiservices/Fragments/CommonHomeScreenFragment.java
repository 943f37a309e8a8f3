/*
 * Builds the home screen for one of a customer's services (cabletv, fofi, voicecall or internet),
 * chosen by the service key passed in the fragment arguments. onCreateView clears the previous
 * selection from shared preferences, fills the profile views, and then starts the ads,
 * user-connections and package-category requests through ServerManager without waiting for one
 * another. Every reply comes back to requestFinished, which branches on the request id given at
 * the call site. The connections reply fills the account spinner, and each selection there stores
 * the chosen id and asks for plan details; that reply sets the buttons and, for cabletv, starts
 * subscription lookups that save channel and package lists to preferences. Clicks open follow-up
 * fragments in frame_container, passing the ids, plan and price gathered so far in a Bundle.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ButtonStatusDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.Imglist;
import com.fenvatix.bbnladmin.fofiservices.model.IptvLastSubscriptionInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.MyPlanDetailsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageCategoryModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.IptvSubscribedChannReqModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.MyPlanDetailsRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.UserConnectionRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.UserConnectionResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceConnectionDetils;
import com.fenvatix.bbnladmin.fofiservices.model.SubscribedServicesDetails;
import com.fenvatix.bbnladmin.fofiservices.model.WebadsSlider;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for every ServerManager request it starts and as the click listener for
 * all its action views. Both interfaces are handled by branching on an id: the request id in
 * requestFinished and requestFailed, and the view id in onClick.
 */
public class CommonHomeScreenFragment extends Fragment implements ServerManager.ServerResponseHandler, View.OnClickListener {

    /**
     * Used only by the Log.i call in the 5043 error branch.
     */
    private String TAG = "CommonHomeScreenFragment";
    private Spinner spin;
    private ImageView spinnerDownArrowIcon_iv;
    private RelativeLayout spinner_rl;
    private RelativeLayout proceedBtn_rl;
    private TextView proceedTv;
    private RelativeLayout chnnl_pkg_selection_btns_rl;
    private LinearLayout raiseTicketIcon_ll;
    private LinearLayout dial_in_pwd_ll;
    private LinearLayout mac_reset_ll;
    private LinearLayout home_check_data_usage_ll;
    private LinearLayout internetCustomerOptions_ll;
    private LinearLayout ticketStatus_ll;
    private ImageView uploadPicsForScreenSaver;
    private TextView planName_tv;
    private TextView expDate_tv;
    private ImageView actionIcons_iv;

    private CarouselView carouselView;
    /**
     * Ad images from the last ads reply with a positive count. imageListener reads it by carousel
     * page position, so it must hold at least as many entries as the page count set on the
     * carousel.
     */
    private ArrayList<Imglist> sampleNetworkImageURLs_list;
    private TextView packageSelection_tv;
    private TextView channelSelection_tv;

    /**
     * Set only from the fragment arguments. Later equals calls on it (setHeaderTitle, spinner
     * handling, onClick) need it to be non-null, so the fragment must be created with arguments.
     */
    private String serviceKey;
    private String serviceId;
    private String userId;
    /**
     * Defaults to "" so the equals check in onCreateView still works when there are no arguments
     * or no "fromfrag" key.
     */
    private String fromFrag = "";
    private String serviceIcon;
    private String app_userName;
    private String app_user_mailid;
    private String app_user_mobile;
    private String serviceUserName;
    /**
     * The three selected ids mirror the preference keys "selected_fofi_id", "selected_voip_id" and
     * "selected_internet_id". Each stays null in the field until the spinner reports a selection,
     * while the preferences are reset to "" when the view is created.
     */
    private String selectedFofiId;
    private String selectedVoipId;
    private String selectedInternetId;

    /**
     * Taken from the latest successful plan-details reply and passed on in navigation bundles.
     * Both stay null if the user navigates before that reply arrives.
     */
    private String planId;
    private String priceId;

    /**
     * Number of categories in the last non-empty 5007 reply. It is passed to
     * PackageSelectionFragment together with PackageCategoryDetailsList.
     */
    private int packageCategories_count;


    private TextView pageTitle_tv;

    private TextView serviceNameLabel_tv;

    private ImageView service_icon_iv;

    /**
     * Each list is rebuilt from scratch in the matching reply branch of requestFinished.
     * PackageCategoryDetailsList stays null until a successful category reply with at least one
     * entry.
     */
    private ArrayList<IdTitleDetails> PackageCategoryDetailsList;
    private ArrayList<SubscribedServicesDetails> serviceDetailsList;
    private ArrayList<IdTitleDetails> mandatoryPackageDetailsList;
    private ArrayList<ServiceConnectionDetils> specificServiceConnectionsList;


    /**
     * Inflates the layout and binds the views. It then loads the ids from the arguments and the
     * profile values from preferences, and starts the requests whose replies fill the screen
     * later. It returns the view straight away; the plan name, expiry and spinner stay empty until
     * the server replies.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.gen_home_fragment, container, false);
        getActivity().setTitle("Home");


        spin = (Spinner) root.findViewById(R.id.codeSpinner);
        spinnerDownArrowIcon_iv = (ImageView) root.findViewById(R.id.spinner_down_arrow_icon);
        spinner_rl = (RelativeLayout) root.findViewById(R.id.spinnerLayout);
        proceedBtn_rl = (RelativeLayout) root.findViewById(R.id.proceed_btn_rl);
        proceedTv = (TextView) root.findViewById(R.id.proceed_tv);
        chnnl_pkg_selection_btns_rl = (RelativeLayout) root.findViewById(R.id.chnnl_pkg_selection_btns);
        planName_tv = (TextView) root.findViewById(R.id.plan_name_value);
        expDate_tv = (TextView) root.findViewById(R.id.expiry_date_value);
        carouselView = (CarouselView) root.findViewById(R.id.carouselView);
        packageSelection_tv = (TextView) root.findViewById(R.id.package_selection_tv);
        channelSelection_tv = (TextView) root.findViewById(R.id.channel_selection_tv);
        pageTitle_tv = (TextView) root.findViewById(R.id.page_header_lable);
        actionIcons_iv = (ImageView) root.findViewById(R.id.action_icon);
        serviceNameLabel_tv = (TextView) root.findViewById(R.id.service_name_label);

        //common user details
        TextView custNameTv = (TextView) root.findViewById(R.id.cust_name);
        service_icon_iv = (ImageView) root.findViewById(R.id.serviceImg);
        TextView idValueTv = (TextView) root.findViewById(R.id.id_value);
        LinearLayout casNumLl = (LinearLayout) root.findViewById(R.id.cas_num_ll);
        TextView casNumTv = (TextView) root.findViewById(R.id.cas_num);
        TextView userIdTv = (TextView) root.findViewById(R.id.id_value);

        internetCustomerOptions_ll =  (LinearLayout) root.findViewById(R.id.options_ll);
        raiseTicketIcon_ll = (LinearLayout) root.findViewById(R.id.raise_ticket_icon);
        dial_in_pwd_ll  = (LinearLayout) root.findViewById(R.id.dial_in_pwd);
        mac_reset_ll =  (LinearLayout) root.findViewById(R.id.mac_reset);
        home_check_data_usage_ll =  (LinearLayout) root.findViewById(R.id.home_check_data_usage);
        ticketStatus_ll =  (LinearLayout) root.findViewById(R.id.ticket_status);
        uploadPicsForScreenSaver = (ImageView)root.findViewById(R.id.img_upload_screen_saver);


        // Runs before any request starts, so the payment and selection screens never see ids or
        // plan/price values left in preferences by a service opened earlier. New values are
        // written only when the spinner and the plan reply provide them.
        clearselectedVoip_Fofi_internet_ids_in_pref();

        raiseTicketIcon_ll.setOnClickListener(this);
        dial_in_pwd_ll.setOnClickListener(this);
        mac_reset_ll.setOnClickListener(this);
        home_check_data_usage_ll.setOnClickListener(this);
        ticketStatus_ll.setOnClickListener(this);
        proceedBtn_rl.setOnClickListener(this);
        packageSelection_tv.setOnClickListener(this);
        channelSelection_tv.setOnClickListener(this);
        uploadPicsForScreenSaver.setOnClickListener(this);
        actionIcons_iv.setOnClickListener(this);

        // The ads request depends on nothing read below. Its reply only touches the carousel, so
        // starting it before the arguments are read is fine.
        getAds();


        // getString with a default returns "" when a key is missing, so each of these fields is
        // non-null whenever arguments exist.
        if (getArguments() != null) {
            serviceKey = getArguments().getString("serviceKey", "");
            serviceId = getArguments().getString("serviceid", "");
            userId = getArguments().getString("userid", "");
            fromFrag = getArguments().getString("fromfrag", "");
        }

        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        app_user_mailid = GenericSharedPrefsUtil.getPreference(getActivity(), Constants.PREFS_APP_USER_EMIAL, "");
        app_user_mobile = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile", "");
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");

        // Loads the icon from the API base URL followed by the relative path stored in
        // preferences. The plan-details reply may later replace it with a subscribed service's
        // image URL.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon)
                .into(service_icon_iv);

        // Only arriving from the cable account-linking screen wipes the stored package and channel
        // choices. Other entry points keep whatever the selection screens saved before.
        if (!(fromFrag.equals("")) && fromFrag.equals("LinkCableAccoutsFrag")) {
            clearStoredPackagesAndChannels();
        }
        custNameTv.setText(serviceUserName);
        serviceNameLabel_tv.setText(serviceKey);
        setHeaderTitle(serviceKey);
        // The layout's CAS-number row is reused to show the user id under a "User Id" label.
        casNumTv.setText("User Id"); //Updating CAS Num label as User Id
        userIdTv.setText(userId);

        // The connections reply builds the spinner, and the spinner selection then triggers the
        // plan request. Plan details therefore always follow this call and never precede it.
        UserConnectionRequestModel userConnectionReqModel = new UserConnectionRequestModel();
        userConnectionReqModel.setServkey(serviceKey);
        userConnectionReqModel.setUserid(userId);

        getUserConnectionDetails(userConnectionReqModel);
        // The category request runs alongside the connections request. Its reply only saves
        // categories to preferences and fields and does not touch the spinner or the plan views.
        getPackageCategories(app_userName, userId);

        return root;
    }

    /**
     * Writes empty strings under the three selected-id keys and the plan/price keys, so later
     * readers find "" rather than a value from an earlier session.
     */
    private void clearselectedVoip_Fofi_internet_ids_in_pref() {
        GenericSharedPrefsUtil.storePreference(getActivity(), "selected_fofi_id", "");
        GenericSharedPrefsUtil.storePreference(getActivity(), "selected_voip_id", "");
        GenericSharedPrefsUtil.storePreference(getActivity(), "selected_internet_id", "");
        GenericSharedPrefsUtil.storePreference(getActivity(), "selected_plan_id", "");
        GenericSharedPrefsUtil.storePreference(getActivity(), "selected_price_id", "");


    }

    /**
     * Saves empty lists under four string-list keys and the two typed detail keys. One empty
     * ArrayList<String> instance is reused for all four string keys.
     */
    private void clearStoredPackagesAndChannels() {
        ArrayList<String> channelNames = new ArrayList<String>();
        ArrayList<ChannelDetails> channelDetailsList_null = new ArrayList<ChannelDetails>();
        ArrayList<PackageDetails> packageListnull = new ArrayList<PackageDetails>();

        GenericSharedPrefsUtil.saveArrayListOfString(channelNames, "channel_list", getActivity());
        GenericSharedPrefsUtil.saveArrayListOfString(channelNames, "package_list", getActivity());
        GenericSharedPrefsUtil.saveArrayListOfString(channelNames, "lco_chid_list", getActivity());
        GenericSharedPrefsUtil.saveArrayListOfString(channelNames, "pkgcode_list", getActivity());


        GenericSharedPrefsUtil.saveArrayListOfChannelDetails(channelDetailsList_null, "channel_details_list", getActivity());
        GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(packageListnull, "package_details_list", getActivity());
    }


    /**
     * Maps the service key to the header text and the service label; any other key leaves the
     * layout defaults. The action icon is hidden for the first three keys and keeps its layout
     * visibility for internet. Only internet makes the extra customer options row visible.
     */
    private void setHeaderTitle(String serviceKey) {

        if (serviceKey.equals("cabletv")) {
            pageTitle_tv.setText("Service : OTT");
            serviceNameLabel_tv.setText("OTT");
            actionIcons_iv.setVisibility(View.GONE);

        } else if (serviceKey.equals("fofi")) {
            pageTitle_tv.setText("Service : FOFI");
            actionIcons_iv.setVisibility(View.GONE);
            serviceNameLabel_tv.setText("FOFI");

        } else if (serviceKey.equals("voicecall")) {
            pageTitle_tv.setText("Service : VOIP");
            actionIcons_iv.setVisibility(View.GONE);
            serviceNameLabel_tv.setText("VOIP");

        } else if (serviceKey.equals("internet")) {
            pageTitle_tv.setText("Service : Internet");
            serviceNameLabel_tv.setText("Internet");
            internetCustomerOptions_ll.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Calls the same endpoint as the method below but under request id 5042. requestFinished uses
     * that id to treat the reply as the renew lookup, which may show or hide the proceed button
     * and saves the current selection lists.
     */
    private void getIptvSubscriptioinfo(IptvSubscribedChannReqModel reqModel) {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getIptvLastSubscriptionStatus(reqModel, 5042);
    }

    /**
     * Request id 5043 routes the reply to the branch that saves the active channel and package
     * lists, without changing any buttons.
     */
    private void getIptvSubscriptioinfo_active(IptvSubscribedChannReqModel reqModel) {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getIptvLastSubscriptionStatus(reqModel, 5043);
    }


    /**
     * Fills the account spinner with the connection product names. The drop-down is enabled only
     * when there are at least two ids; with one or none it is disabled and the arrow hidden, e.g.
     * a single fofi box shows as fixed text. A non-empty adapter normally makes the spinner report
     * its first item, which starts the plan request without any user action.
     */
    private void populateSpinner(ArrayList<String> customersList, String spinner_type) {
        if (customersList.size() > 1) {
            enableSpinner();
        } else {
            disableSpinner();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.id_spinner_layout, R.id.textView, customersList);
        spin.setAdapter(adapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // String.valueOf turns the selected item into its text, or "null" when no item is
                // selected.
                String selectedUserID = String.valueOf(spin.getSelectedItem());


                if (position == 0) {
                    spin.setSelection(0);
                }

                // fofi and cabletv share the fofi id slot, and getPlanDetails sends that slot as
                // the fofi box id. The spinner type is the service key passed by the connections
                // reply.
                if (spinner_type.equals("fofi") || spinner_type.equals("cabletv")) {
                    selectedFofiId = selectedUserID;
                    GenericSharedPrefsUtil.storePreference(getActivity(), "selected_fofi_id", selectedFofiId);
                } else if (spinner_type.equals("voicecall")) {
                    selectedVoipId = selectedUserID;
                    GenericSharedPrefsUtil.storePreference(getActivity(), "selected_voip_id", selectedVoipId);

                }else if (spinner_type.equals("internet")) {
                    selectedInternetId = selectedUserID;
                    GenericSharedPrefsUtil.storePreference(getActivity(), "selected_internet_id", selectedInternetId);

                }

                // Every selection sends a new plan request with the current ids. planId and
                // priceId keep their previous values until the reply replaces them.
                getPlanDetails();

                // For cabletv, each selection also asks for the subscriptions with validity
                // "active". The reply goes to the 5043 branch and is saved as the active channel
                // and package lists.
                if (serviceKey.equals("cabletv")) {
                    IptvSubscribedChannReqModel reqModel = new IptvSubscribedChannReqModel();
                    reqModel.setUserid(userId);
                    reqModel.setItemid(selectedFofiId);
                    reqModel.setValidity_status("active");
                    getIptvSubscriptioinfo_active(reqModel);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Sends the app user name and service user id and tags the request 5007. No progress dialog is
     * shown for it.
     */
    private void getPackageCategories(String app_userName, String userId) {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getPackageCategories(app_userName, userId, 5007);
    }

    /**
     * Shows the shared progress dialog before the request. The 5028 branches of requestFinished
     * and requestFailed dismiss it.
     */
    private void callMyPlanDetails(MyPlanDetailsRequestModel myPlanDetailsRequestModel) {
        Common.showProgressDialog("Fetching Plan Details", "Please wait...", getActivity());

        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getMyPlanDetails(myPlanDetailsRequestModel, 5028);

    }

    /**
     * Shows the shared progress dialog. It is dismissed in the 5029 reply branch, or in
     * requestFailed for any failure.
     */
    private void getUserConnectionDetails(UserConnectionRequestModel userConnectionReqModel) {
        Common.showProgressDialog("Fetching Connection Details", "Please wait...", getActivity());

        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getUserConnections(userConnectionReqModel, 5029);

    }

    /**
     * Asks for the ad images for the "custapp" client under request id 5019. The reply drives the
     * carousel.
     */
    private void getAds() {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getAds("custapp", 5019);
    }

    /**
     * Branches on the request id set by each caller and casts the result to the model that request
     * returns. A new request needs both a new id at its call site and a matching branch here, or
     * its reply is ignored.
     */
    @Override
    public void requestFinished(Object result, int extra, int requestId) {
        if (requestId == 5028) {

            // The progress dialog is a shared static in Common, so it is dismissed only if it is
            // still showing. Another reply may already have closed it.
            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }

            MyPlanDetailsResponseModel myPlanDetailsResponseModel = (MyPlanDetailsResponseModel) result;
            int err_code = myPlanDetailsResponseModel.getStatus().getErr_code();
            String err_msg = myPlanDetailsResponseModel.getStatus().getErr_msg();
            // An error code of 0 means success. Any other code only shows the server's message,
            // and all views keep their state.
            if (err_code == 0) {
                if (myPlanDetailsResponseModel.getBody() != null) {

                    // The plan and price ids are kept both in fields, for the navigation bundles,
                    // and in preferences, for screens that read them from there.
                    planId = myPlanDetailsResponseModel.getBody().getPlanid();
                    priceId = myPlanDetailsResponseModel.getBody().getPriceid();
                    GenericSharedPrefsUtil.storePreference(getActivity(), "selected_plan_id", planId);
                    GenericSharedPrefsUtil.storePreference(getActivity(), "selected_price_id", priceId);

                    ButtonStatusDetails buttonStatusDetails = myPlanDetailsResponseModel.getBody().getChnls_pkgs_selection();
                    ButtonStatusDetails serviceRenewal = myPlanDetailsResponseModel.getBody().getOther_service_renewal();
                    // Only the exact text "disable" hides the channel and package buttons; any
                    // other status shows them. A null status throws here, so the server must
                    // always send one.
                    if (buttonStatusDetails.getBtn_status().equals("disable")) {
                        chnnl_pkg_selection_btns_rl.setVisibility(View.GONE);
                    } else {
                        chnnl_pkg_selection_btns_rl.setVisibility(View.VISIBLE);
                    }

                    // A null renewal status leaves the proceed button as it was. Any value other
                    // than "enable" hides it.
                    if (serviceRenewal.getBtn_status() != null) {
                        if (serviceRenewal.getBtn_status().equals("enable")) {
                            proceedBtn_rl.setVisibility(View.VISIBLE);
                            // For cabletv the button is labelled Renew, and a last-subscription
                            // lookup (5042) follows. That reply hides the button again unless
                            // directpay is "true".
                            if (serviceKey.equals("cabletv")) {

                                proceedTv.setText("Renew");
                                IptvSubscribedChannReqModel reqModel = new IptvSubscribedChannReqModel();
                                reqModel.setUserid(userId);
                                reqModel.setItemid(selectedFofiId);
                                reqModel.setValidity_status("");
                                getIptvSubscriptioinfo(reqModel);
                            }
                        } else {
                            proceedBtn_rl.setVisibility(View.GONE);
                        }
                    }

                    // Copies each subscribed service into a new list. The icon load inside the
                    // loop means the last entry's image stays on screen; with three services, the
                    // third one's imgurl wins.
                    if (myPlanDetailsResponseModel.getBody().getSubscribed_services().size() > 0) {
                        serviceDetailsList = new ArrayList<>();
                        for (int i = 0; i < myPlanDetailsResponseModel.getBody().getSubscribed_services().size(); i++) {
                            ArrayList<SubscribedServicesDetails> subscribedServices_list = myPlanDetailsResponseModel.getBody().getSubscribed_services();

                            SubscribedServicesDetails serviceDetails = new SubscribedServicesDetails();
                            serviceDetails.setExpirydate(subscribedServices_list.get(i).getExpirydate());
                            serviceDetails.setPlanname(subscribedServices_list.get(i).getPlanname());
                            serviceDetails.setServicekey(subscribedServices_list.get(i).getServicekey());
                            serviceDetails.setTitle(subscribedServices_list.get(i).getTitle());
                            serviceDetails.setImgurl(subscribedServices_list.get(i).getImgurl());

                            serviceDetailsList.add(serviceDetails);

                            // Skips the image load when the fragment is no longer attached,
                            // because Glide needs the activity here.
                            if (getActivity() != null) {
                                Glide.with(getActivity()).load(subscribedServices_list.get(i).getImgurl()).into(service_icon_iv);
                            }

                        }
                    }

                    if (serviceDetailsList != null) {
                        for (SubscribedServicesDetails commonService : serviceDetailsList) {
                            // Entries are matched by substring on their service key, and each
                            // match overwrites the text. The last matching entry's plan name and
                            // expiry are the ones shown.
                            if (serviceKey.equals("voicecall")) {
                                if (commonService.getServicekey() != null) {
                                    if (commonService.getServicekey().contains("voicecall")) {
                                        planName_tv.setText(commonService.getPlanname());
                                        String dateStrn = commonService.getExpirydate();
                                        // The voicecall expiry is cut to its first ten characters,
                                        // e.g. a value in the form yyyy-MM-dd HH:mm:ss shows only
                                        // its yyyy-MM-dd part. A non-null value of at least ten
                                        // characters is needed, or substring throws.
                                        String outpuDate = dateStrn.substring(0, 10);
                                        expDate_tv.setText(outpuDate);
                                    }
                                }

                            } else if (serviceKey.equals("fofi")) {
                                if (commonService.getServicekey() != null) {
                                    if (commonService.getServicekey().contains("fofi")) {
                                        planName_tv.setText(commonService.getPlanname());
                                        // For fofi, cabletv and internet the expiry value is shown
                                        // as received, without trimming.
                                        expDate_tv.setText(commonService.getExpirydate());
                                    }
                                }

                            } else if (serviceKey.equals("cabletv")) {
                                if (commonService.getServicekey() != null) {
                                    if (commonService.getServicekey().contains("cabletv")) {
                                        planName_tv.setText(commonService.getPlanname());
                                        expDate_tv.setText(commonService.getExpirydate());
                                    }
                                }

                            } else if (serviceKey.equals("internet")) {
                                if (commonService.getServicekey() != null) {
                                    if (commonService.getServicekey().contains("internet")) {
                                        planName_tv.setText(commonService.getPlanname());
                                        expDate_tv.setText(commonService.getExpirydate());
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
            }

        } else if (requestId == 5029) {

            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }

            UserConnectionResponseModel userConnectionResponseModel = (UserConnectionResponseModel) result;
            int err_code = userConnectionResponseModel.getStatus().getErr_code();
            String err_msg = userConnectionResponseModel.getStatus().getErr_msg();
            if (err_code == 0) {
                if (userConnectionResponseModel.getBody() != null) {
                    // cabletv accounts are listed from the same fofi connection list as fofi. Only
                    // the product names are copied into the new list.
                    if (serviceKey.equals("fofi") || serviceKey.equals("cabletv")) {
                        if (userConnectionResponseModel.getBody().getFofi().size() > 0) {
                            specificServiceConnectionsList = new ArrayList<>();
                            for (int i = 0; i < userConnectionResponseModel.getBody().getFofi().size(); i++) {

                                ServiceConnectionDetils serviceDetails = new ServiceConnectionDetils();
                                serviceDetails.setProduct_name(userConnectionResponseModel.getBody().getFofi().get(i).getProduct_name());
                                specificServiceConnectionsList.add(serviceDetails);
                            }
                        }

                    } else if (serviceKey.equals("voicecall")) {

                        if (userConnectionResponseModel.getBody().getVoip().size() > 0) {
                            specificServiceConnectionsList = new ArrayList<>();
                            for (int i = 0; i < userConnectionResponseModel.getBody().getVoip().size(); i++) {

                                ServiceConnectionDetils serviceDetails = new ServiceConnectionDetils();
                                serviceDetails.setProduct_name(userConnectionResponseModel.getBody().getVoip().get(i).getProduct_name());
                                specificServiceConnectionsList.add(serviceDetails);
                            }
                        }
                    }else if (serviceKey.equals("internet")) {

                        if (userConnectionResponseModel.getBody().getInternet().size() > 0) {
                            specificServiceConnectionsList = new ArrayList<>();
                            for (int i = 0; i < userConnectionResponseModel.getBody().getInternet().size(); i++) {

                                ServiceConnectionDetils serviceDetails = new ServiceConnectionDetils();
                                serviceDetails.setProduct_name(userConnectionResponseModel.getBody().getInternet().get(i).getProduct_name());
                                specificServiceConnectionsList.add(serviceDetails);
                            }
                        }
                    }

                }
                // The ids are built from the stored connection list. With a null body or no
                // connections the list is empty and the spinner ends up disabled with nothing to
                // select, so no plan request is made.
                ArrayList<String> user_ids = new ArrayList<>();
                if (specificServiceConnectionsList != null && specificServiceConnectionsList.size() > 0) {
                    for (int i = 0; i < specificServiceConnectionsList.size(); i++) {
                        user_ids.add(specificServiceConnectionsList.get(i).getProduct_name());
                    }
                }

                populateSpinner(user_ids, serviceKey);

            } else {
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (requestId == 5019) {
            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }

            // A positive count rebuilds the image list from the reply. Otherwise the carousel
            // reuses the earlier list, or gets zero pages if none was ever loaded.
            WebadsSlider webadsSlider = (WebadsSlider) result;
            Integer count = webadsSlider.getCount();
            if (webadsSlider.getCount() > 0) {
                sampleNetworkImageURLs_list = new ArrayList<>();
                List<Imglist> imglist = webadsSlider.getImglist();
                for (int i = 0; i < imglist.size(); i++) {
                    Imglist imglist_nw = new Imglist();
                    imglist_nw.setContent(imglist.get(i).getContent());
                    imglist_nw.setDesc(imglist.get(i).getDesc());
                    imglist_nw.setDescId(imglist.get(i).getDescId());
                    imglist_nw.setId(imglist.get(i).getId());

                    sampleNetworkImageURLs_list.add(imglist_nw);
                }
                // The listener is set before the page count so that the carousel can ask for
                // images as soon as it knows how many pages there are.
                carouselView.setImageListener(imageListener);
                carouselView.setPageCount(sampleNetworkImageURLs_list.size());
            } else {
                carouselView.setImageListener(imageListener);
                carouselView.setPageCount(sampleNetworkImageURLs_list == null ? 0 : sampleNetworkImageURLs_list.size());
            }

        } else if (requestId == 5007) {

            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }

            PackageCategoryModel packageCategoryModel = (PackageCategoryModel) result;
            String err_msg = packageCategoryModel.getStatus().getErr_msg();
            int err_code = packageCategoryModel.getStatus().getErr_code();
            if (err_code == 0) {
                ArrayList<IdTitleDetails> body = packageCategoryModel.getBody();
                if (body != null && body.size() > 0) {

                    // Categories are saved only for a non-empty body. An empty successful reply
                    // leaves the count and the lists from any earlier reply unchanged.
                    packageCategories_count = body.size();

                    PackageCategoryDetailsList = new ArrayList<>();
                    mandatoryPackageDetailsList = new ArrayList<>();
                    for (int i = 0; i < body.size(); i++) {

                        IdTitleDetails details = new IdTitleDetails();
                        details.setId(body.get(i).getId());
                        details.setTitle(body.get(i).getTitle());
                        details.setSelectiontype(body.get(i).getSelectiontype());
                        details.setMandatory(body.get(i).getMandatory());

                        // Only the exact text "yes" marks a mandatory category, and only those
                        // entries carry the base pack. The mandatory list is saved on every pass,
                        // so the final save holds all of them; for flags yes, no, yes it saves
                        // lists of sizes 1, 1 and 2. An empty list is still saved when none are
                        // mandatory.
                        if (body.get(i).getMandatory().equals("yes")) {
                            details.setBasepack(body.get(i).getBasepack());
                            mandatoryPackageDetailsList.add(details);
                            GenericSharedPrefsUtil.saveArrayListOfPackageCategories(mandatoryPackageDetailsList, "mandatory_category", getActivity());
                        } else {

                            GenericSharedPrefsUtil.saveArrayListOfPackageCategories(mandatoryPackageDetailsList, "mandatory_category", getActivity());

                        }
                        PackageCategoryDetailsList.add(details);
                    }

                    // The full list, mandatory entries included, is saved once after the loop,
                    // under its own key.
                    GenericSharedPrefsUtil.saveArrayListOfPackageCategories(PackageCategoryDetailsList, "package_categories_list", getActivity());

                }

            } else {
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (requestId == 5031) {

        } else if (requestId == 5042) {

            IptvLastSubscriptionInfoModel infoModel = (IptvLastSubscriptionInfoModel) result;
            String err_msg = infoModel.getStatus().getErr_msg();
            int err_code = infoModel.getStatus().getErr_code();
            IptvLastSubscriptionInfoModel.BodyBean bodyBean = infoModel.getBody();
            if (err_code == 0) {

                if (bodyBean != null) {

                    // Only the text "true" counts as direct pay; a null value throws on equals. In
                    // that case the last subscription's channel and package ids become the current
                    // selection lists.
                    String directpay = bodyBean.getDirectpay();
                    if (directpay.equals("true")) {
                        proceedBtn_rl.setVisibility(View.VISIBLE);
                        proceedTv.setText("Renew");
                        ArrayList<String> channelid = bodyBean.getChannelid();
                        ArrayList<String> packageid = bodyBean.getPackageid();

                        GenericSharedPrefsUtil.saveArrayListOfString(channelid, "channel_list", getActivity());
                        GenericSharedPrefsUtil.saveArrayListOfString(packageid, "package_list", getActivity());
                        // Package ids are saved under both the package list key and the package
                        // code key, so both readers get the same values.
                        GenericSharedPrefsUtil.saveArrayListOfString(packageid, "pkgcode_list", getActivity());



                    } else {
                        // Without direct pay the proceed button is hidden, even if the plan reply
                        // has just shown it.
                        proceedBtn_rl.setVisibility(View.GONE);

                    }
                }
            } else {
                Toast.makeText(getActivity(), err_msg, Toast.LENGTH_SHORT).show();
            }

        }else if (requestId == 5043) {

            IptvLastSubscriptionInfoModel infoModel = (IptvLastSubscriptionInfoModel) result;
            String err_msg = infoModel.getStatus().getErr_msg();
            int err_code = infoModel.getStatus().getErr_code();
            IptvLastSubscriptionInfoModel.BodyBean bodyBean = infoModel.getBody();
            if (err_code == 0) {

                if (bodyBean != null) {

                    // The active lookup saves the lists whatever the direct-pay value is and never
                    // changes a button.
                    String directpay = bodyBean.getDirectpay();

                        ArrayList<String> channelid = bodyBean.getChannelid();
                        ArrayList<String> packageid = bodyBean.getPackageid();

                        GenericSharedPrefsUtil.saveArrayListOfString(channelid, "active_channels_list", getActivity());
                        GenericSharedPrefsUtil.saveArrayListOfString(packageid, "active_packages_list", getActivity());

                }
            } else {
                // A failed active lookup is only logged, with no toast, because the user did not
                // ask for it directly.
                Log.i(TAG,err_msg);

            }

        }



    }

    /**
     * The carousel asks for one image per page. The position indexes sampleNetworkImageURLs_list,
     * and FIT_XY stretches each image to fill the page.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.get().load(sampleNetworkImageURLs_list.get(position).getContent()).into(imageView);

        }
    };

    /**
     * Any failed request first closes the shared progress dialog, whatever its id. The 5028 and
     * 5029 branches close it again only if it is still showing. No failure is reported to the
     * user.
     */
    @Override
    public void requestFailed(String msg, int requestId) {

        Common.dismissDialog(getActivity());
        if (requestId == 5028) {

            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }

        } else if (requestId == 5029) {

            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }

        }

    }


    /**
     * Used when there are fewer than two ids, so a single account cannot be changed. The arrow
     * that suggests a drop-down is hidden.
     */
    private void disableSpinner() {
        spin.setEnabled(false);
        spinnerDownArrowIcon_iv.setVisibility(View.GONE);
    }

    private void enableSpinner() {
        spin.setEnabled(true);
        spinnerDownArrowIcon_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Branches on the id of the clicked view. Each case builds the target fragment and its Bundle
     * from the current fields and opens it with loadFragment, adding it to the back stack.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.package_selection_tv:
                callPackageSelectionFragment();
                break;

            case R.id.channel_selection_tv:

                callChannelSelectionFragment();
                break;

            case R.id.proceed_btn_rl:
                // Internet renewals go to InternetPaymentDetailsFragment; every other service uses
                // CommonPaymentInfoFragment with the same Bundle. Note that the price id is passed
                // under the key "price", and plan or price may still be null if the plan reply
                // hasn't arrived.
                if(serviceKey.equals("internet")){
                    InternetPaymentDetailsFragment fragment2 = new InternetPaymentDetailsFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("userid", userId);
                    bundle2.putString("serviceid", serviceId);
                    bundle2.putString("servicekey", serviceKey);
                    bundle2.putString("username", app_userName);
                    bundle2.putString("serviceUserName", serviceUserName);
                    bundle2.putString("action_from", "direct");
                    bundle2.putString("planid", planId);
                    bundle2.putString("price", priceId);
                    bundle2.putString("service_icon", serviceIcon);

                    bundle2.putString("selected_fofi_id", selectedFofiId);
                    bundle2.putString("selected_voip_id", selectedVoipId);
                    bundle2.putString("service_icon", serviceIcon);

                    fragment2.setArguments(bundle2);
                    loadFragment(fragment2, true);
           }else if(serviceKey.equals("cabletv")){
                    CommonPaymentInfoFragment fragment2 = new CommonPaymentInfoFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("userid", userId);
                    bundle2.putString("serviceid", serviceId);
                    bundle2.putString("servicekey", serviceKey);
                    bundle2.putString("username", app_userName);
                    bundle2.putString("serviceUserName", serviceUserName);
                    bundle2.putString("action_from", "direct");
                    bundle2.putString("planid", planId);
                    bundle2.putString("price", priceId);

                    bundle2.putString("selected_fofi_id", selectedFofiId);
                    bundle2.putString("selected_voip_id", selectedVoipId);
                    bundle2.putString("action_from", "direct");
                    bundle2.putString("service_icon", serviceIcon);

                    fragment2.setArguments(bundle2);
                    loadFragment(fragment2, true);

                }else{
                    CommonPaymentInfoFragment fragment2 = new CommonPaymentInfoFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("userid", userId);
                    bundle2.putString("serviceid", serviceId);
                    bundle2.putString("servicekey", serviceKey);
                    bundle2.putString("username", app_userName);
                    bundle2.putString("serviceUserName", serviceUserName);
                    bundle2.putString("action_from", "direct");
                    bundle2.putString("planid", planId);
                    bundle2.putString("price", priceId);

                    bundle2.putString("selected_fofi_id", selectedFofiId);
                    bundle2.putString("selected_voip_id", selectedVoipId);
                    bundle2.putString("action_from", "direct");
                    bundle2.putString("service_icon", serviceIcon);

                    fragment2.setArguments(bundle2);
                    loadFragment(fragment2, true);

                }
                break;

            case R.id.img_upload_screen_saver:
                // The screensaver upload screen receives only the user id, under the camel-case
                // key "userId".
                UploadImagesToCloudStorage fragment = new UploadImagesToCloudStorage();
                Bundle bundle = new Bundle();
                bundle.putString("userId",userId);
                fragment.setArguments(bundle);
                loadFragment(fragment,true);
            break;

            // These option screens are opened without arguments, so they must get any ids they
            // need on their own.
            case R.id.raise_ticket_icon:
                RaiseNewTicketsFragment raiseTicketFrag = new RaiseNewTicketsFragment();
                loadFragment(raiseTicketFrag, true);
                break;

            case R.id.dial_in_pwd:
                ChangeDialInPassword changeDialInPassword = new ChangeDialInPassword();
                loadFragment(changeDialInPassword, true);

                break;
            case R.id.mac_reset:
                ResetMacFragment resetMacFragment = new ResetMacFragment();
                loadFragment(resetMacFragment, true);
                break;

            case R.id.home_check_data_usage:
                AverageUserReportFragment averageUserReportFragment = new AverageUserReportFragment();
                loadFragment(averageUserReportFragment, true);
                break;

            case R.id.ticket_status:
                TicketsStatusFragment ticketsStatusFragment = new TicketsStatusFragment();
                loadFragment(ticketsStatusFragment, true);
                break;

        }

    }

    /**
     * Replaces whatever is in frame_container. With addToback set, the back button returns to this
     * screen. It requires the fragment to be attached, since getActivity supplies the fragment
     * manager.
     */
    public void loadFragment(Fragment AFragment, boolean addToback) {
        FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, AFragment);
        if (addToback) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Sends the service key, the user id and the selected fofi and voip ids. The selected internet
     * id is stored in preferences but not added to this request.
     */
    private void getPlanDetails() {

        MyPlanDetailsRequestModel planDetailsRequestModel = new MyPlanDetailsRequestModel();
        planDetailsRequestModel.setServicekey(serviceKey);
        planDetailsRequestModel.setUserid(userId);
        planDetailsRequestModel.setFofiboxid(selectedFofiId);
        planDetailsRequestModel.setVoipnumber(selectedVoipId);

        callMyPlanDetails(planDetailsRequestModel);
    }

    /**
     * Opens the channel selection screen with the current ids, plan and price. The fixed
     * "fromfrag" value tells that screen which home screen opened it.
     */
    private void callChannelSelectionFragment() {
        CreateOwnPackageFragment fragment = new CreateOwnPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("servicekey", serviceKey);
        bundle.putString("userId", userId);

        bundle.putString("serviceUserName", serviceUserName);
        bundle.putString("app_userName", app_userName);
        bundle.putString("serviceid", serviceId);
        bundle.putString("planid", planId);
        bundle.putString("priceid", priceId);

        bundle.putString("selected_fofi_id", selectedFofiId);
        bundle.putString("selected_voip_id", selectedVoipId);


        bundle.putString("fromfrag", "commoncableHomeFrag");
        bundle.putString("service_icon", serviceIcon);

        fragment.setArguments(bundle);
        loadFragment(fragment, true);
    }


    private void callPackageSelectionFragment() {
        PackageSelectionFragment fragment = new PackageSelectionFragment();
        Bundle bundle = new Bundle();
        // The list is null when no category reply with entries has arrived yet. The count travels
        // with it as a separate int.
        bundle.putParcelableArrayList("PackageCategoryDetailsList", PackageCategoryDetailsList);
        bundle.putInt("packageCategories_count", packageCategories_count);
        bundle.putString("userid", userId);
        bundle.putString("serviceUserName", serviceUserName);

        bundle.putString("serviceid", serviceId);
        bundle.putString("servicekey", serviceKey);
        bundle.putString("planid", planId);
        bundle.putString("priceid", priceId);

        bundle.putString("selected_fofi_id", selectedFofiId);
        bundle.putString("selected_voip_id", selectedVoipId);

        bundle.putString("fromfrag", "commoncableHomeFrag");
        bundle.putString("service_icon", serviceIcon);


        fragment.setArguments(bundle);
        loadFragment(fragment, true);

    }

    /**
     * Request code used when asking for the microphone permission and matched again in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 1;

    /**
     * Asks for the microphone permission when it is missing, showing a toast first if the system
     * says a rationale is due. If the permission is already granted it calls recordAudio at once.
     */
    private void requestAudioPermissions() {
        //first check if permissions are available
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            //if permissions are not available,
            //check if they have been denied or not

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {

                Toast.makeText(getActivity(), "Please grant permissions to record audio",
                        Toast.LENGTH_LONG).show();

                //And finally ask for the permission
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            } else {
                //permission has not been granted yet. request it directly.
                ActivityCompat.requestPermissions(getActivity(), new String[]
                                {Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            }
        }
        //if permission is already available, record audio
        else if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            recordAudio();
        }
    }

    /**
     * Only the first grant result is checked, because one permission is requested. An empty result
     * array, as when the request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_RECORD_AUDIO:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    recordAudio();
                } else {
                    Toast.makeText(getActivity(),
                            "Permissions Denied to record audio",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void recordAudio() {

    }
}
