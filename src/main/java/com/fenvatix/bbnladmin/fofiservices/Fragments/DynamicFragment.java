/*
 * Lists the packages of one category on a tab page, fetched from the server, and lets the user
 * build a shared package selection that later screens use. newInstance packs the caller's values
 * into arguments. onCreateView reads them, picks the category at the section index and sends
 * request 5008, and requestFinished turns the reply into the list adapter. The adapter reports
 * checks through onPackageSelected, which adds, removes or replaces entries in the static
 * PackageSelectionFragment.selectedChannelsList. Every change is also saved to shared preferences
 * under "package_details_list", so all tabs work on one selection. onClick checks that each
 * mandatory category is covered, then moves to the payment screen or the create-own-package
 * screen.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Adapters.PackageListAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.AvailablePackageModel;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.IptvLastSubscriptionInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetailsBody;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GetPackagesListRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.IptvSubscribedChannReqModel;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gets server replies through ServerManager.ServerResponseHandler, package checks and detail taps
 * from PackageListAdapter, and clicks on its two footer text views through View.OnClickListener.
 */
public class DynamicFragment extends Fragment implements ServerManager.ServerResponseHandler, PackageListAdapter.packageSelectListener,View.OnClickListener {

    /**
     * Same key as the "section_number" literal that onCreateView reads into pos, so both fields
     * hold the section index.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static String TAG=DynamicFragment.class.getSimpleName();
    /**
     * Fresh copies of the current category's packages, rebuilt on each successful 5008 reply; add
     * and replace search it by pkgid.
     */
    private ArrayList<PackageDetails>packageDetailsList;
    private AbstractList<PackageDetails>packageDetailsList_temp;
    private ArrayList<PackageDetails> selectedChannelsList;
    /**
     * Set in onCreate, and 1 when no arguments were given.
     */
    private int sectionNumber;
    private RecyclerView packagesRecyclerView;
    private PackageListAdapter mPackageListAdapter;
    private String userId,slectedVoipNum,serviceId,fromFrag;
    private String serviceUserName;
    private String selectedFofiId;
    /**
     * packageCategoriesDetails is indexed by pos to pick this tab's category; mandatoryPackages
     * comes from preferences and drives the skip button and the check in onClick.
     */
    private ArrayList<IdTitleDetails>packageCategoriesDetails,mandatoryPackages;
    /**
     * pos is the section index into packageCategoriesDetails, and categoty is the id of the
     * category at that index.
     */
    private int pos,categoty;
    private LinearLayoutManager layoutManager;
    private TextView emptyView, continueToSelectChannels_tv,skipToSelectChannels_tv;
    private SearchView packagesSearch_sv;
    private ImageView serviceImg;
    private String serviceKey,serviceIcon,app_userName;
    /**
     * Starts true and is recomputed in onClick only when mandatory categories exist, so with none
     * it stays true.
     */
    private boolean isAllMandatoryCategorySelected=true;

    public DynamicFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DynamicFragment.
     */
    public static DynamicFragment newInstance(int sectionnumber,
                                              ArrayList<IdTitleDetails>packageCategoryDetailsList,
                                              String users_id,
                                              String serviceUserName,
                                              String servicId,
                                              String fromActivityOrFragment,
                                              String serviceIcon,
                                              String serviceKey,
                                              String selected_fofi_id,
                                              String selected_voip_num) {
        // Bundle keys here must match those read in onCreateView; selected_voip_num is stored
        // under "selected_voip_id".
        DynamicFragment fragment = new DynamicFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionnumber);
        args.putParcelableArrayList("pkgCatDetailsLsit",packageCategoryDetailsList);
        args.putString("userid",users_id);
        args.putString("serviceUserName",serviceUserName);
        args.putString("serviceid",servicId);
        args.putString("fromfrag",fromActivityOrFragment);
        args.putString("servicekey",serviceKey);
        args.putString("selected_fofi_id",selected_fofi_id);
        args.putString("selected_voip_id",selected_voip_num);
        args.putString("service_icon",serviceIcon);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the section falls back to 1.
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }else{
            sectionNumber=1;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_dynamic, container, false);
        packagesRecyclerView=v.findViewById(R.id.packages_list);
        continueToSelectChannels_tv=v.findViewById(R.id.continue_to_channel_selection);
        skipToSelectChannels_tv=v.findViewById(R.id.skip_and_continue_to_create_new_pack);
        emptyView=v.findViewById(R.id.empty_view);
        packagesSearch_sv=v.findViewById(R.id.search_packages_searchview);

        // Categories whose selection is required before continuing, as stored in preferences.
        mandatoryPackages=GenericSharedPrefsUtil.getArrayListOfPackageCategories("mandatory_category",getActivity());

        // Skip clears the selection and moves on without the mandatory check, so it is offered
        // only when no category is mandatory.
        if(mandatoryPackages.size()>0){
            skipToSelectChannels_tv.setVisibility(View.GONE);
        }else{
            skipToSelectChannels_tv.setVisibility(View.VISIBLE);
        }
        // Row size does not change with the content, so the list can skip relayout on data
        // changes.
        packagesRecyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getActivity());
        packagesRecyclerView.setLayoutManager(layoutManager);

        packagesSearch_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            public boolean onQueryTextChange(String newText)
            {
                // The adapter exists only after a 5008 reply with results; until then typing
                // filters nothing.
                if(mPackageListAdapter !=null) {
                    mPackageListAdapter.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView's own handling in place.
                return false;
            }

            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }
        });

        // Reloads the shared static selection from preferences each time this view is built, so it
        // reflects what other tabs saved.
        PackageSelectionFragment.selectedChannelsList=GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list",getActivity());

        continueToSelectChannels_tv.setOnClickListener(this);
        skipToSelectChannels_tv.setOnClickListener(this);

        if(getArguments()!=null){
            userId=getArguments().getString("userid");
            serviceUserName=getArguments().getString("serviceUserName");
            serviceId=getArguments().getString("serviceid");
            fromFrag=getArguments().getString("fromfrag");
            // The fofi id, voip number and service key default to an empty string when absent; the
            // other strings may be null.
            selectedFofiId=getArguments().getString("selected_fofi_id","");
            slectedVoipNum=getArguments().getString("selected_voip_id","");
            serviceIcon=getArguments().getString("service_icon");
            packageCategoriesDetails=getArguments().getParcelableArrayList("pkgCatDetailsLsit");
            serviceKey=getArguments().getString("servicekey","");

            // Read with the same key as sectionNumber, so pos equals the section index.
            pos =getArguments().getInt("section_number");
        }

        // "fromfrag" must be present in the arguments, because equals is called on it directly.
        // Coming from "paymentInfoFrag" always hides skip and blocks back.
        if(fromFrag.equals("paymentInfoFrag")){
            skipToSelectChannels_tv.setVisibility(View.GONE);
            // The root view needs focus in touch mode, or the key listener below never receives
            // key events.
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            // Swallow the back key while coming from the payment screen
            v.setOnKeyListener( new View.OnKeyListener()
            {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    // Returns true only for the down event of BACK, which consumes it; other keys
                    // and the up event pass through.
                    return event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_BACK ;

                }
            } );
        }else if(mandatoryPackages.size()>0){

        // Same visibility rule as above, applied again after the payment-screen case.
        skipToSelectChannels_tv.setVisibility(View.GONE);

        }else{
            skipToSelectChannels_tv.setVisibility(View.VISIBLE);
        }

        // pos must be a valid index; for example, pos 2 takes the id of the third category and
        // sends it as the request's category.
        categoty=packageCategoriesDetails.get(pos).getId();
        app_userName= GenericSharedPrefsUtil.getPreference(getActivity(),"app_username","");

        ArrayList<String>packages_locl_str_array=new ArrayList<String>();
        // A null list from preferences becomes an empty list, so the request always carries a
        // package id list.
        if(GenericSharedPrefsUtil.getArrayListOfString("active_packages_list",getActivity())!=null){
            packages_locl_str_array=GenericSharedPrefsUtil.getArrayListOfString("active_packages_list",getActivity());
        }else{
            packages_locl_str_array=new ArrayList<String>();
        }

        GetPackagesListRequestModel getPackagesListRequestModel=new GetPackagesListRequestModel();

        getPackagesListRequestModel.setCategory(String.valueOf(categoty));
        getPackagesListRequestModel.setUserid(userId);
        getPackagesListRequestModel.setUsername(app_userName);
        getPackagesListRequestModel.setPackageid(packages_locl_str_array);

        // The reply arrives in requestFinished with request code 5008.
        getPackagesOfParticularCategory(getPackagesListRequestModel);
        return v;
    }

    private void getPackagesOfParticularCategory(GetPackagesListRequestModel getPackagesListRequestModel) {
        // Passing this makes the fragment the handler, and the request code is how requestFinished
        // tells this reply apart from 5042.
        ServerManager setDetailsApi=new ServerManager(AppInit.getContext(),this);
        setDetailsApi.getAvailablePackes_API(getPackagesListRequestModel,5008);
    }

    @Override
    public void requestFinished(Object response, int responseCode, int reqCode) {
        // Closes the progress dialog for every reply, before the request code is checked.
        Common.dismissDialog(getActivity());
        if(reqCode==5008){
            AvailablePackageModel availablePackageModel=(AvailablePackageModel)response;
            final String msg = availablePackageModel.getStatus().getErr_msg();
            final int status = availablePackageModel.getStatus().getErr_code();
            // Only error code 0 is handled; other codes for 5008 leave the screen as it is, with
            // no message.
            if(status==0) {
                PackageDetailsBody packageDetailsBody = availablePackageModel.getBody();
                if(packageDetailsBody!=null){
                    ArrayList<PackageDetails> packageDetailsArrayList= packageDetailsBody.getResult();
                    // An empty result hides the list and shows the empty view; a null body changes
                    // nothing.
                    if(packageDetailsArrayList.size()>0) {

                        packagesRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        int len = packageDetailsArrayList.size();

                        // Each result is copied field by field into a new PackageDetails, and
                        // these copies are the objects later put into the shared selection.
                        packageDetailsList = new ArrayList<>();
                        for (int i = 0; i < packageDetailsArrayList.size(); i++) {
                            PackageDetails p = new PackageDetails();
                            p.setPkgname(packageDetailsArrayList.get(i).getPkgname());
                            p.setPkgid(packageDetailsArrayList.get(i).getPkgid());
                            p.setPkgicon(packageDetailsArrayList.get(i).getPkgicon());
                            p.setTotchnls(packageDetailsArrayList.get(i).getTotchnls());
                            p.setPkgprice(packageDetailsArrayList.get(i).getPkgprice());
                            p.setTotchnlprice(packageDetailsArrayList.get(i).getTotchnlprice());
                            p.setPkgctg(packageDetailsArrayList.get(i).getPkgctg());
                            p.setPkgcode(packageDetailsArrayList.get(i).getPkgcode());
                            p.setIssubscribed(packageDetailsArrayList.get(i).getIssubscribed());
                            p.setDisable(packageDetailsArrayList.get(i).getDisable());
                            packageDetailsList.add(p);
                        }

                        ArrayList<PackageDetails> packageDetailsList_temp = new ArrayList<>();
                        // The saved selection is handed to the adapter together with the list and
                        // the category at pos.
                        packageDetailsList_temp = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", getActivity());

                        mPackageListAdapter = new PackageListAdapter(getActivity(),
                                packageDetailsList,
                                packageDetailsList_temp,
                                this,
                                packageCategoriesDetails.get(pos));
                        packagesRecyclerView.setAdapter(mPackageListAdapter);

                    }else{

                        packagesRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }
                }
            }
        }else if(reqCode==5042){
            // Reply to the request built in callIPTVSubscriptionAPI; on success the body fields
            // are only read into locals, and on failure err_msg is shown as a toast.
            IptvLastSubscriptionInfoModel iptvLastSubscriptionInfoModel=(IptvLastSubscriptionInfoModel)response;
            final String msg = iptvLastSubscriptionInfoModel.getStatus().getErr_msg();
            final int status = iptvLastSubscriptionInfoModel.getStatus().getErr_code();
            IptvLastSubscriptionInfoModel.BodyBean body= iptvLastSubscriptionInfoModel.getBody();

            if(status==0){
                if(body!=null){

                    String direct_pay= body.getDirectpay();
                    ArrayList<String> channelid = body.getChannelid();
                    ArrayList<String> packageid= body.getPackageid();
                }


            }else{
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestFailed(String errMsg, int requestCode) {
        // A failed request only closes the progress dialog; no message is shown.
        Common.dismissDialog(getActivity());
    }

    @Override
    public void onPackageSelected(int pos,
                                  boolean checked,
                                  String str,
                                  String selectionType,
                                  String category_id,
                                  String disableStatus) {

        // Only disableStatus "no" allows a change; any other value shows the block dialog. "multi"
        // adds or removes by check state, and "single" swaps out the package already chosen in
        // that category. Any other selection type does nothing.
        if(disableStatus.equals("no")) {
            if (selectionType.equals("multi")) {
                if (checked) {

                    addToSelectedChannelsArrayList(pos, str);

                } else {

                    removeFromSelectedChannelsArrayList(pos, str);
                }

            } else if (selectionType.equals("single")) {
                if (checked) {
                    replaceInSelectedChannelsArrayList(pos, str, category_id);

                } else {

                    removeFromSelectedChannelsArrayList(pos, str);
                }
            }
        }else{
            Common.showBlockDialog(getActivity());
        }


    }

    @Override
    public void onPackageDetailsOptionClicked(String option, String packageId) {
        // Saves the selection before leaving, so the next screen and this tab's reload see it.
        GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());

        PackageDetailsFragment packageDetailsFragment=new PackageDetailsFragment();

        Bundle bundle=new Bundle();
        bundle.putString("packageID",packageId);
        bundle.putString("userid",userId);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("serviceid",serviceId);
        bundle.putString("servicekey",serviceKey);
        bundle.putParcelableArrayList("PackageCategoryDetailsList",packageCategoriesDetails);
        bundle.putString("service_icon",serviceIcon);

        packageDetailsFragment.setArguments(bundle);
        loadFragment(packageDetailsFragment,true);
    }

    /**
     * True when any selected package's pkgctg equals the given text; for example, category id 4
     * must be passed as "4".
     */
    public boolean containsLocation(String category){
        for (PackageDetails q: PackageSelectionFragment.selectedChannelsList){
            if((q.getPkgctg()!=null)&&(q!=null)) {

                if (q.getPkgctg().equals(category)) return true;
            }
        }
        return false;
    }

    void replaceInSelectedChannelsArrayList(int pos,String packageName, String category){
        PackageDetails packageDetails=null;
        // The loop does not stop at a match, so the last package whose pkgid equals packageName is
        // used; packageName is compared against ids.
        for(int p=0;p<packageDetailsList.size();p++){
            if(packageDetailsList.get(p).getPkgid().equals(packageName)){
                packageDetails=packageDetailsList.get(p);
            }
        }

        // If the category already has an entry, every entry of that category is overwritten with
        // the new package; otherwise the package is appended. For example, [A(cat 3), B(cat 5)]
        // with C picked in cat 3 becomes [C, B].
        if(containsLocation(category)){
            // Replace the package already selected for this category
            for (int t=0;t<PackageSelectionFragment.selectedChannelsList.size();t++){
                String b=PackageSelectionFragment.selectedChannelsList.get(t).getPkgctg();
                if(b!=null) {
                    if (b.equals(category)) {
                        PackageSelectionFragment.selectedChannelsList.set(t, packageDetails);
                        GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());

                    } else {
                        // Logged once for each selected entry of another category.
                        Log.i(TAG, "Oh no!! match not found");
                    }
                }
            }

        }else{
            PackageSelectionFragment.selectedChannelsList.add(packageDetails);
            GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());
        }
    }

    void addToSelectedChannelsArrayList(int pos,String packageName){
        // Appends every package with this id; there is no duplicate check, so checking the same
        // package twice stores it twice.
        for(int k=0;k< packageDetailsList.size();k++){

            if(packageName.equals(packageDetailsList.get(k).getPkgid())){

                PackageDetails p= packageDetailsList.get(k);
                PackageSelectionFragment.selectedChannelsList.add(p);

            }

        }


        ArrayList<String>packageList=new ArrayList<>();
        if(PackageSelectionFragment.selectedChannelsList.size()>0){
            for(int i=0;i<PackageSelectionFragment.selectedChannelsList.size();i++){
                packageList.add(PackageSelectionFragment.selectedChannelsList.get(i).getPkgid());

            }
        }

        // Persists the new selection so other tabs and screens read the same list.
        GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());
        ArrayList<PackageDetails>a= GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list",getActivity());
    }

    void removeFromSelectedChannelsArrayList(int pos,String packageName){
        // Removal goes through the iterator, because removing from the list during a for-each loop
        // throws ConcurrentModificationException. Every entry with the id is removed, whatever its
        // category.
        for (Iterator<PackageDetails > it = PackageSelectionFragment.selectedChannelsList.iterator(); it.hasNext(); ) {

            PackageDetails e = it.next();
            if (e.getPkgid().equals(packageName)) {
                it.remove();
            }
        }

        ArrayList<String>packageList=new ArrayList<>();
        if(PackageSelectionFragment.selectedChannelsList.size()>0){
            for(int i=0;i<PackageSelectionFragment.selectedChannelsList.size();i++){
                packageList.add(PackageSelectionFragment.selectedChannelsList.get(i).getPkgid());
            }
        }

        // Persists the shortened selection under the same key as the add path.
        GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());
        ArrayList<String>aa=GenericSharedPrefsUtil.getArrayListOfString("package_list",getActivity());
    }

    //loading fragment method
    public void loadFragment(Fragment fragment,boolean addtobackstack) {

        // Replaces the activity's frame_container through the activity's fragment manager, so this
        // tab's host is swapped out; commit runs asynchronously and needs an attached activity.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.continue_to_channel_selection) {
                // The selection is saved before the mandatory check.
                GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());
                // With no mandatory categories the flag keeps its last value, which starts true.
                if(mandatoryPackages.size()>0){
                    // Every mandatory category needs a selected package.
                    isAllMandatoryCategorySelected=true;
                    for(int k=0;k<mandatoryPackages.size();k++){
                        // Ids are ints but selected categories are text, so id 7 is compared as
                        // "7"; one missing category makes the flag false.
                        if(!containsLocation(Integer.toString(mandatoryPackages.get(k).getId()))) isAllMandatoryCategorySelected=false;
                    }

                }


                // When a mandatory category is missing, only a log line is written and the user
                // stays on this screen.
                if(isAllMandatoryCategorySelected) {
                    // Returning to the payment screen sends the app user name as "username" and
                    // marks the action as "indirect".
                    if (fromFrag.equals("paymentInfoFrag")) {
                        PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment();
                        Bundle part2Bundle = new Bundle();

                        part2Bundle.putString("userid", userId);
                        part2Bundle.putString("serviceid", serviceId);
                        part2Bundle.putString("username", app_userName);
                        part2Bundle.putString("serviceUserName", serviceUserName);

                        part2Bundle.putString("selected_fofi_id", selectedFofiId);
                        part2Bundle.putString("selected_voip_id", slectedVoipNum);

                        part2Bundle.putString("action_from", "indirect");
                        part2Bundle.putString("service_icon", serviceIcon);


                        paymentInfoFragment.setArguments(part2Bundle);
                        loadFragment(paymentInfoFragment, false);
                    }else{

                        // Outside the payment flow, continuing needs at least one selected
                        // package; otherwise a toast asks the user to select one or skip.
                        if(PackageSelectionFragment.selectedChannelsList.size()>0){

                            CreateOwnPackageFragment createOwnPackageFragment=new CreateOwnPackageFragment();
                            Bundle part2Bundle=new Bundle();
                            part2Bundle.putString("serviceUserName",serviceUserName);
                            part2Bundle.putString("userId",userId);
                            part2Bundle.putString("serviceid",serviceId);
                            part2Bundle.putString("servicekey",serviceKey);
                            part2Bundle.putString("selected_fofi_id",selectedFofiId);
                            part2Bundle.putString("selected_voip_id",slectedVoipNum);
                            // Tells the next screen that it was opened from package selection.
                            part2Bundle.putString("fromfrag","packageselectionfrag");
                            part2Bundle.putString("service_icon",serviceIcon);

                            createOwnPackageFragment.setArguments(part2Bundle);
                            loadFragment(createOwnPackageFragment,true);

                        }else{
                            Toast.makeText(getActivity(),"Please select package to continue else skip and continue",Toast.LENGTH_SHORT).show();

                        }
                    }
                }else{
                    Log.i(TAG, "onClick: not all mandatory catg is selected");

                }

        } else if (view.getId() == R.id.skip_and_continue_to_create_new_pack) {
                // Skip empties the shared list and its saved copy, so the next screen starts with
                // no packages.
                PackageSelectionFragment.selectedChannelsList.clear();
                GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(PackageSelectionFragment.selectedChannelsList,"package_details_list",getActivity());

                CreateOwnPackageFragment createOwnPackageFragment=new CreateOwnPackageFragment();
                Bundle part2Bundle=new Bundle();
                part2Bundle.putString("serviceUserName",serviceUserName);
                part2Bundle.putString("userId",userId);
                part2Bundle.putString("serviceid",serviceId);
                part2Bundle.putString("servicekey",serviceKey);
                part2Bundle.putString("selected_fofi_id",selectedFofiId);
                part2Bundle.putString("selected_voip_id",slectedVoipNum);
                part2Bundle.putString("fromfrag","packageselectionfrag");
                part2Bundle.putString("service_icon",serviceIcon);
                createOwnPackageFragment.setArguments(part2Bundle);
                loadFragment(createOwnPackageFragment,true);

        }
    }

    /**
     * Unlike loadFragment, this uses the child fragment manager, and it adds the transaction to
     * the back stack when moveToBackStack is true.
     */
    public void replaceFragment(final Fragment fragment,final boolean moveToBackStack)
    {
        if(moveToBackStack) // True then addtobackstack
        {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
        else
        {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
        }
    }


    private void getIptvSubscriptioinfo(IptvSubscribedChannReqModel iptvSubscribedChannReqModel) {
        ServerManager setDetailsApi=new ServerManager(AppInit.getContext(),this);
        setDetailsApi.getIptvLastSubscriptionStatus(iptvSubscribedChannReqModel,5042);
    }
    /**
     * Asks for the active subscription of the selected fofi item for this user; the reply comes
     * back as request code 5042 in requestFinished.
     */
    private void callIPTVSubscriptionAPI(){
        IptvSubscribedChannReqModel iptvSubscribedChannReqModel=new IptvSubscribedChannReqModel();
        iptvSubscribedChannReqModel.setUserid(userId);
        iptvSubscribedChannReqModel.setItemid(selectedFofiId);
        iptvSubscribedChannReqModel.setValidity_status("active");
        getIptvSubscriptioinfo(iptvSubscribedChannReqModel);
    }
}
