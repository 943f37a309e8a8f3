/*
 * Shows a home screen for a customer with several services: an ad carousel, the customer name and
 * icon, one drop-down per connection type and a list of subscribed services. On view creation it
 * clears the saved selection preferences, then sends the ads request (5019) and the user
 * connections request (5029). Each reply comes back through requestFinished, which branches on the
 * request code. The connections reply fills the fofi, voip and internet spinners, picks a first
 * product and then asks for plan details (5028), whose reply saves the plan and price ids and
 * fills the list; spinner picks update the ids and prefs, and the renew button hands them to the
 * payment screen.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.MultiServicesDetailsAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.Imglist;
import com.fenvatix.bbnladmin.fofiservices.model.MyPlanDetailsResponseModel;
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
 * Acts as its own ServerManager response handler and click listener; the request codes 5019, 5028
 * and 5029 tie each ServerManager call to its branch in requestFinished.
 */
public class MultiServicesHomeFragment extends Fragment implements ServerManager.ServerResponseHandler, View.OnClickListener {
    private View rootView;
    private RecyclerView multiServiceDetails_rv;
    private MultiServicesDetailsAdapter multiServicesDetailsAdapter;
    private String TAG="MutliServiceHome";
    private CarouselView carouselView;
    private ArrayList<Imglist> sampleNetworkImageURLs_list;
    /**
     * Read from the fragment arguments in onCreateView, sent with the connections and plan
     * requests, and passed on to the payment screen.
     */
    private String userId,serviceId,serviceKey;
    private String serviceUserName,service_user_mobile,service_user_email;
    /**
     * priceId and planId stay null until a plan details reply with err_code 0 arrives; onClick
     * passes them as they are at that moment.
     */
    private String priceId,planId,app_userName,app_user_mailid,app_user_mobile;
    /**
     * Scratch list rebuilt for each connection type in the 5029 branch; afterwards it holds the
     * list of the last non-empty type handled, in the order fofi, voip, internet.
     */
    private ArrayList<ServiceConnectionDetils> specificServiceConnectionsList;

    private RelativeLayout cable_rl,fofi_rl,voip_rl,internet_rl;
    private Spinner cable_spinner,fofi_spinner,voip_spinner,internet_spinner;
    private ImageView cable_spinner_dropdown_iv,fofi_spinner_dropdown_iv,voip_spinner_dropdown_iv,internet_spinner_dropdown_iv;
    private TextView cable_label_tv,fofi_lable_tv,internet_label_tv,voip_label_tv;

    /**
     * Product names chosen per connection type; they stay empty until a connections reply or a
     * spinner pick sets them and are sent as is, so a user with no voip connection gets a plan
     * request with an empty voip number.
     */
    private String selectedFofiId="",selectedVoipId="",selectedInternetId="";
    private static final String SERVICE_KEY = "fofi";
    private String serviceIcon;
    private ImageView service_icon_iv;
    private TextView renew_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multi_service_home_fragment, container, false);
        getActivity().setTitle("Home");

        cable_rl=rootView.findViewById(R.id.cable_spinnerLayout);
        fofi_rl=rootView.findViewById(R.id.fofi_spinnerLayout);
        voip_rl=rootView.findViewById(R.id.voip_spinnerLayout);
        internet_rl=rootView.findViewById(R.id.internet_spinnerLayout);
        multiServiceDetails_rv=rootView.findViewById(R.id.multi_service_details_list);
        renew_tv=rootView.findViewById(R.id.multi_service_renew);
        carouselView = (CarouselView) rootView.findViewById(R.id.carouselView);
        TextView name_tv=rootView.findViewById(R.id.cust_name);
        LinearLayout cas_num_ll=rootView.findViewById(R.id.cas_num_ll);
        TextView cas_num_or_service_tv=rootView.findViewById(R.id.cas_num);
        TextView cas_num_tv=rootView.findViewById(R.id.id_value);
        cable_label_tv=rootView.findViewById(R.id.cable_label);
        fofi_lable_tv=rootView.findViewById(R.id.fofi_lable);
        internet_label_tv=rootView.findViewById(R.id.internet_label);
        voip_label_tv=rootView.findViewById(R.id.voip_label);
        service_icon_iv=rootView.findViewById(R.id.serviceImg);

        renew_tv.setOnClickListener(this);
        cable_spinner=rootView.findViewById(R.id.cableSpinner);
        fofi_spinner=rootView.findViewById(R.id.fofiSpinner);
        voip_spinner=rootView.findViewById(R.id.voipSpinner);
        internet_spinner=rootView.findViewById(R.id.internetSpinner);

        cable_spinner_dropdown_iv=rootView.findViewById(R.id.cable_spinner_dropdown);
        fofi_spinner_dropdown_iv=rootView.findViewById(R.id.fofi_spinner_dropdown);
        voip_spinner_dropdown_iv=rootView.findViewById(R.id.voip_spinner_dropdown);
        internet_spinner_dropdown_iv=rootView.findViewById(R.id.internet_spinner_dropdown);

        // Two managers are created and the one set last replaces mLayoutManager; with no
        // orientation given, it lays the items out vertically.
        LinearLayoutManager horizontalLayout = new LinearLayoutManager(getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        multiServiceDetails_rv.setLayoutManager(mLayoutManager);
        multiServiceDetails_rv.setHasFixedSize(true);

        multiServiceDetails_rv.setLayoutManager(horizontalLayout);

        // Runs on every view creation, so picks and plan ids from an earlier visit don't linger in
        // prefs; the spinner listener and the plan reply write them again.
        clearselectedVoip_Fofi_internet_ids_in_pref();
        // Without arguments, userId, serviceId and serviceKey stay null; serviceId is dereferenced
        // just below, so this screen expects a bundle holding serviceid.
        if(getArguments()!=null) {
            userId = getArguments().getString("userid");
            serviceId = getArguments().getString("serviceid");
            serviceKey = getArguments().getString("serviceKey");
        }
        // Each preference falls back to an empty string when absent.
        serviceUserName= GenericSharedPrefsUtil.getPreference(getActivity(),"service_username","");

        service_user_mobile=GenericSharedPrefsUtil.getPreference(getActivity(),"user_mobile","");
        service_user_email=GenericSharedPrefsUtil.getPreference(getActivity(),"user_email","");
        app_userName=GenericSharedPrefsUtil.getPreference(getActivity(),"app_username","");
        app_user_mailid=GenericSharedPrefsUtil.getPreference(getActivity(),Constants.PREFS_APP_USER_EMIAL,"");
        app_user_mobile=GenericSharedPrefsUtil.getPreference(getActivity(),"app_user_mobile","");
        serviceIcon=GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");

        // Service id 11 relabels the id row to read as a multi-service account; any other id keeps
        // the layout's own text.
        if(serviceId.equals("11")){
            cas_num_or_service_tv.setText("Service");
            cas_num_tv.setText("Multi Service");
        }
        // The icon path from prefs is appended to the API base URL; a later plan reply may load a
        // different image into the same view.
        Glide
                .with(getActivity())
                .load(ApiClient.getApiClient().baseUrl() + serviceIcon)
                .into(service_icon_iv);

        name_tv.setText(serviceUserName);
        // Ads and connections are requested back to back; their replies update separate views, so
        // either may arrive first.
        getAds();

        UserConnectionRequestModel userConnectionObj=new UserConnectionRequestModel();
        userConnectionObj.setServkey(serviceKey);
        userConnectionObj.setUserid(userId);
        getUserConnectionDetails(userConnectionObj);
        return rootView;
    }
    /**
     * A fresh ServerManager reports to this fragment, and code 5028 routes its reply to the plan
     * branch of requestFinished.
     */
    private void callMyPlanDetails(MyPlanDetailsRequestModel obj)
    {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getMyPlanDetails(obj,5028);
    }
    /**
     * Code 5029 routes the reply to the connections branch, which in turn starts the plan request.
     */
    private void getUserConnectionDetails(UserConnectionRequestModel obj)
    {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getUserConnections(obj,5029);
    }
    /**
     * Code 5019 routes the reply to the ads branch that fills the carousel.
     */
    private void getAds() {
        ServerManager manager = new ServerManager(AppInit.getContext(), this);
        manager.getAds("custapp",5019);
    }
    @Override
    public void requestFinished(Object response, int responseCode, int requestCode) {
        // The response is cast to the model of the request that carries this code, so each code
        // must stay paired with its matching ServerManager call.
        if(requestCode==5028)
        {
            MyPlanDetailsResponseModel myPlanDetailsResponse = (MyPlanDetailsResponseModel) response;
            // Only a reply with err_code 0 and a body is used; any other reply leaves the earlier
            // plan ids and list as they were.
            if(myPlanDetailsResponse.getStatus().getErr_code() ==0 && myPlanDetailsResponse.getBody()!=null)
            {
                priceId=myPlanDetailsResponse.getBody().getPriceid();
                planId=myPlanDetailsResponse.getBody().getPlanid();

                // Refills the plan and price prefs that were cleared at view creation.
                GenericSharedPrefsUtil.storePreference(getActivity(),"selected_plan_id",planId);
                GenericSharedPrefsUtil.storePreference(getActivity(),"selected_price_id",priceId);

                // With no subscribed services, no adapter is set, so the list keeps whatever it
                // showed before.
                if(myPlanDetailsResponse.getBody().getSubscribed_services().size()>0)
                {
                    ArrayList<SubscribedServicesDetails> listdata = new ArrayList<SubscribedServicesDetails>();
                    for(int i=0;i<myPlanDetailsResponse.getBody().getSubscribed_services().size();i++)
                    {
                        // Only expiry date, plan name, title and image URL are copied into the
                        // rows the adapter shows.
                        SubscribedServicesDetails obj = new SubscribedServicesDetails();
                        obj.setExpirydate(myPlanDetailsResponse.getBody().getSubscribed_services().get(i).getExpirydate());
                        obj.setPlanname(myPlanDetailsResponse.getBody().getSubscribed_services().get(i).getPlanname());
                        obj.setTitle(myPlanDetailsResponse.getBody().getSubscribed_services().get(i).getTitle());
                        obj.setImgurl(myPlanDetailsResponse.getBody().getSubscribed_services().get(i).getImgurl());
                        listdata.add(obj);
                        // Each pass loads into the same header icon. Glide cancels an earlier load
                        // on a target when a new one starts, so the last subscribed service's
                        // image is the one that stays, replacing the icon taken from prefs.
                        Glide
                                .with(getActivity())
                                .load(myPlanDetailsResponse.getBody().getSubscribed_services().get(i).getImgurl())
                                .into(service_icon_iv);
                    }
                    // A new adapter is built on every successful plan reply, so each changed pick
                    // rebuilds the whole list.
                    multiServicesDetailsAdapter = new MultiServicesDetailsAdapter(listdata,getActivity());
                    multiServiceDetails_rv.setAdapter(multiServicesDetailsAdapter);
                }
            }
        }
        else if(requestCode==5029)
        {
            UserConnectionResponseModel userConnectionsObj = (UserConnectionResponseModel) response;
            int err_code=userConnectionsObj.getStatus().getErr_code();
            String errMessage = userConnectionsObj.getStatus().getErr_msg();

            // On err_code 0 with a body, the three types are handled in turn: a non-empty list
            // fills its spinner, and an empty one hides that row and its label.
            if(err_code==0 && userConnectionsObj.getBody()!=null)
            {
                if(userConnectionsObj.getBody().getFofi().size()>0)
                {
                    // Names are copied into ServiceConnectionDetils objects and then back out into
                    // a string list, which is the form the spinner adapter takes.
                    specificServiceConnectionsList=new ArrayList<ServiceConnectionDetils>();
                    for(int i=0;i<userConnectionsObj.getBody().getFofi().size();i++)
                    {
                        ServiceConnectionDetils obj = new ServiceConnectionDetils();
                        obj.setProduct_name(userConnectionsObj.getBody().getFofi().get(i).getProduct_name());
                        specificServiceConnectionsList.add(obj);
                    }
                    ArrayList<String> productsList = new ArrayList<String>();
                    if (specificServiceConnectionsList.size() > 0) {
                        for(int j=0;j<specificServiceConnectionsList.size();j++)
                        {
                            productsList.add(specificServiceConnectionsList.get(j).getProduct_name());
                        }
                        // The first product matches the spinner's initial position, so it is
                        // selected up front. This runs before populateSpinner sets up that spinner.
                        if(productsList.size()>0)
                        {
                            selectedFofiId=productsList.get(0);
                        }
                        populateSpinner(fofi_spinner,fofi_spinner_dropdown_iv,productsList,"fofi");
                    }
                }
                else
                {
                    // With no fofi connection, the row and label are hidden and selectedFofiId
                    // stays empty for the plan request.
                    fofi_rl.setVisibility(View.GONE);
                    fofi_lable_tv.setVisibility(View.GONE);
                }

                if(userConnectionsObj.getBody().getVoip().size()>0)
                {
                    // Same steps as for fofi, applied to the voip connections.
                    specificServiceConnectionsList=new ArrayList<ServiceConnectionDetils>();
                    for(int i=0;i<userConnectionsObj.getBody().getVoip().size();i++)
                    {
                        ServiceConnectionDetils obj = new ServiceConnectionDetils();
                        obj.setProduct_name(userConnectionsObj.getBody().getVoip().get(i).getProduct_name());
                        specificServiceConnectionsList.add(obj);
                    }
                    ArrayList<String> productsList = new ArrayList<String>();
                    if (specificServiceConnectionsList.size() > 0) {
                        for(int j=0;j<specificServiceConnectionsList.size();j++)
                        {
                            productsList.add(specificServiceConnectionsList.get(j).getProduct_name());
                        }
                    }
                    // Same preselection of the first product as for fofi.
                    if(productsList.size()>0)
                    {
                        selectedVoipId=productsList.get(0);
                    }
                    populateSpinner(voip_spinner,voip_spinner_dropdown_iv,productsList,"voip");
                }
                else
                {
                    voip_rl.setVisibility(View.GONE);
                    voip_label_tv.setVisibility(View.GONE);
                }

                if(userConnectionsObj.getBody().getInternet().size()>0)
                {
                    // Same steps again, for the internet connections.
                    specificServiceConnectionsList=new ArrayList<ServiceConnectionDetils>();
                    for(int i=0;i<userConnectionsObj.getBody().getInternet().size();i++)
                    {
                        ServiceConnectionDetils obj = new ServiceConnectionDetils();
                        obj.setProduct_name(userConnectionsObj.getBody().getInternet().get(i).getProduct_name());
                        specificServiceConnectionsList.add(obj);
                    }
                    ArrayList<String> productsList = new ArrayList<String>();
                    if (specificServiceConnectionsList.size() > 0) {
                        for(int j=0;j<specificServiceConnectionsList.size();j++)
                        {
                            productsList.add(specificServiceConnectionsList.get(j).getProduct_name());
                        }
                    }
                    // Unlike fofi and voip, only a single internet connection is preselected here;
                    // with two or more, selectedInternetId stays empty until the spinner listener
                    // records a pick.
                    if(productsList.size()==1)
                    {
                        selectedInternetId=productsList.get(0);
                    }
                    // Internet ids are only stored in prefs; they never go into the plan request.
                    populateSpinner(internet_spinner,internet_spinner_dropdown_iv,productsList,"internet");
                }
                else
                {
                    internet_rl.setVisibility(View.GONE);
                    internet_label_tv.setVisibility(View.GONE);
                }

                // The plan request is sent only after all three connection lists are handled, so
                // it uses the fofi and voip ids picked here, the first product of each type.
                // Picking another connection in a spinner sends a new plan request.
                getMyPlanDetails(selectedFofiId,selectedVoipId);
            }

        }
        else if(requestCode==5019)
        {
            int i;

            WebadsSlider response_json = (WebadsSlider) response;
            int count = response_json.getCount();
            // The reply's count, not the length of imglist, picks the branch; the page count is
            // then taken from the copied list, so the listener only gets positions inside it.
            if (count > 0) {
                sampleNetworkImageURLs_list = new ArrayList<Imglist>();
                List<Imglist> imglist = response_json.getImglist();

                for (i = 0; i < imglist.size(); i++) {
                    // Only content, desc, descId and id are copied; content is what Picasso loads
                    // for each page.
                    Imglist obj = new Imglist();
                    obj.setContent(imglist.get(i).getContent());
                    obj.setDesc(imglist.get(i).getDesc());
                    obj.setDescId(imglist.get(i).getDescId());
                    obj.setId(imglist.get(i).getId());
                    sampleNetworkImageURLs_list.add(obj);

                }

                carouselView.setImageListener(imageListener);
                carouselView.setPageCount(sampleNetworkImageURLs_list.size());
            } else {
                carouselView.setImageListener(imageListener);
                // no ads loaded yet: show an empty carousel
                carouselView.setPageCount(sampleNetworkImageURLs_list == null ? 0 : sampleNetworkImageURLs_list.size());
            }
        }
    }
    @Override
    public void requestFailed(String message, int requestCode) {
    }
    /**
     * The carousel calls this with a page index; each ad is stretched to fill the view and its
     * content is loaded with Picasso from sampleNetworkImageURLs_list.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.get().load(sampleNetworkImageURLs_list.get(position).getContent()).into(imageView);
        }
    };
    /**
     * Callers always pass at least one name. Two or more enable the spinner and show its arrow,
     * and exactly one locks it and hides the arrow because there is nothing to choose. The
     * listener then maps a pick to the selected id that spinner_type names.
     */
    private void populateSpinner(Spinner spin,ImageView dropdown_iv,ArrayList<String> id_list,String spinner_type) {
        if(id_list.size()>1)
            enableSpinner(spin,dropdown_iv);
        else if(id_list.size()==1) {
            disableSpinner(spin,dropdown_iv);
        }

        ArrayAdapter<String> adapter = null;
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.id_spinner_layout, R.id.textView, id_list);
        spin.setAdapter(adapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The picked item is read back from the spinner instead of being looked up by the
                // position argument.
                String selectedString = String.valueOf(spin.getSelectedItem());
                if (arg2 == 0)
                    spin.setSelection(0);

                // Example: fofi names A and B with selectedFofiId A. Picking B differs, so
                // selectedFofiId becomes B and a plan request goes out with B and the current voip
                // id; picking A again sends another. Reporting the current item sends nothing, but
                // the pref is written each time.
                if(spinner_type.equals("fofi") || spinner_type.equals("cabletv"))
                {
                    if(!selectedString.equals(selectedFofiId)) {
                        selectedFofiId=selectedString;
                        getMyPlanDetails(selectedFofiId,selectedVoipId);
                    }
                    GenericSharedPrefsUtil.storePreference(getActivity(),"selected_fofi_id",selectedFofiId);
                }
                else if(spinner_type.equals("voip")) {
                    if(!selectedString.equals(selectedVoipId)) {
                        selectedVoipId=selectedString;
                        getMyPlanDetails(selectedFofiId,selectedVoipId);
                    }
                    GenericSharedPrefsUtil.storePreference(getActivity(),"selected_voip_id",selectedVoipId);
                }
                else if(spinner_type.equals("internet")) {
                    // Internet picks are always stored, with no comparison and no plan request.
                    selectedInternetId=selectedString;
                    GenericSharedPrefsUtil.storePreference(getActivity(),"selected_internet_id",selectedInternetId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    private void clearselectedVoip_Fofi_internet_ids_in_pref() {
        GenericSharedPrefsUtil.storePreference(getActivity(),"selected_fofi_id","");
        GenericSharedPrefsUtil.storePreference(getActivity(),"selected_voip_id","");
        GenericSharedPrefsUtil.storePreference(getActivity(),"selected_internet_id","");
        GenericSharedPrefsUtil.storePreference(getActivity(),"selected_plan_id","");
        GenericSharedPrefsUtil.storePreference(getActivity(),"selected_price_id","");
    }

    /**
     * Used when a type has a single connection; GONE also frees the space the arrow took.
     */
    private void disableSpinner(Spinner spinner,ImageView dropdown_iv) {
        // Disable sppiner
        spinner.setEnabled(false);
        // Hide the drop down arrow
        dropdown_iv.setVisibility(View.GONE);
    }

    /**
     * Used when a type has two or more connections.
     */
    private void enableSpinner(Spinner spinner,ImageView dropdown_iv) {
        // enable sppiner
        spinner.setEnabled(true);
        // show the drop down arrow
        dropdown_iv.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        // Hands the current ids to the payment screen. planid and price are null if no plan reply
        // has succeeded yet, and the fofi and voip ids are empty for types the user does not have.
        if (view.getId() == R.id.multi_service_renew) {
            CommonPaymentInfoFragment commonPaymentInfoFragment = new CommonPaymentInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("serviceid", serviceId);
            bundle.putString("servicekey", serviceKey);
            bundle.putString("username", app_userName);
            bundle.putString("serviceUserName", serviceUserName);
            bundle.putString("action_from", "direct");
            bundle.putString("planid", planId);
            bundle.putString("price", priceId);
            bundle.putString("selected_fofi_id", selectedFofiId);
            bundle.putString("selected_voip_id", selectedVoipId);
            bundle.putString("service_icon", serviceIcon);

            commonPaymentInfoFragment.setArguments(bundle);
            loadFragment(commonPaymentInfoFragment);
        }
    }
    /**
     * Swaps the content of frame_container and adds the change to the back stack, so Back returns
     * here; this view is then created again, which clears the prefs and repeats the ads and
     * connections requests.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack("");
        transaction.commit();
    }
    /**
     * Builds the plan request from serviceKey, userId and the two given ids; the internet id is
     * not part of it. It is called once after the connections load and again for each changed fofi
     * or voip pick.
     */
    private void getMyPlanDetails(String fofi_Id,String voip_id) {


        MyPlanDetailsRequestModel plan_details_req = new MyPlanDetailsRequestModel();
        plan_details_req.setServicekey(serviceKey);
        plan_details_req.setUserid(userId);
        plan_details_req.setFofiboxid(fofi_Id);
        plan_details_req.setVoipnumber(voip_id);

        callMyPlanDetails(plan_details_req);


    }
}
