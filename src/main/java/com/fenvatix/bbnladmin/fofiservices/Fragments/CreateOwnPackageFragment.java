/*
 * Lets the user build a custom package by picking channels from a searchable three-column grid
 * fetched from the server, then moves on to a payment screen. onCreateView reads the subscriber
 * and filter options from the fragment arguments and shared preferences, then sends a single
 * channel-list request. requestFinished turns the response into the grid and restores the earlier
 * selection from preferences. Each tap reported by the adapter through onChannelSelected edits
 * selectedChannelsList and writes it straight back to preferences, so the checkout and
 * selected-channels screens read the same selection. The static fromfragment value, set from the
 * arguments, decides whether the bottom bar shows, which channel ids are sent and how the back key
 * behaves.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.ChannelListWithSelectionAdapter;
import com.fenvatix.bbnladmin.fofiservices.Dialogs.CategoryDialogFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.ItemOffsetDecoration;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelListModel;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelsResponseBody;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.ChannelsListRequestModel;

import java.util.ArrayList;
import java.util.Iterator;

public class CreateOwnPackageFragment extends Fragment implements ServerManager.ServerResponseHandler, ChannelListWithSelectionAdapter.channelSelectListener, View.OnClickListener {
    /**
     * Log tag used by requestFailed.
     */
    private String TAG = "CreateOwnPkg";
    private GridLayoutManager gridLayoutManager;
    private TextView packagesCount_tv;
    private TextView channelsCount_tv;
    private ImageView filterIcon_iv;
    private RecyclerView channelsGrid_rView;
    private String userId;
    private String serviceUserName;
    private String serviceId;
    private LinearLayout pkg_channel_count_ll;
    private String serviceKey;
    private TextView checkout_tv;
    /**
     * In-memory selection for this screen: it starts empty in onCreateView, is seeded from the
     * stored channel_details_list when the channel response arrives, and is saved back to that
     * preference on every add or remove.
     */
    private ArrayList<ChannelDetails> selectedChannelsList;
    /**
     * Packages chosen elsewhere, loaded from the package_details_list preference only to show
     * their count; may be null when nothing was stored.
     */
    private ArrayList<PackageDetails> selectedPackagesList;
    private ChannelListWithSelectionAdapter mChannelListWithSelectionAdapter;
    /**
     * Filter options received in the arguments and forwarded unchanged in the channel-list
     * request; the string options fall back to empty strings when their keys are absent, while the
     * list options stay null.
     */
    private String selectedStreamFilterOption;
    private String selectedChannelTypeFilteroption;
    private String selectedSortFilteroption;
    private ArrayList<String> selectedLangListFilteroption;
    private ArrayList<String> SelectedBroadcastListFilterOption;
    private ArrayList<String> selectedGenreListFilterOption;
    /**
     * Key of the screen this one was opened from, compared against paymentinfofrag and
     * commoncableHomeFrag. Being static, it holds the last value assigned by any instance, and the
     * back-key listener reads it when the key is pressed, not when the listener is created.
     */
    public static String fromfragment;
    private ArrayList<String> emptyList;

    private SearchView sv;
    /**
     * Full channel list built from the last successful response; addToSelectedChannelsArrayList
     * looks tapped ids up here, so it must be filled before any selection arrives.
     */
    private ArrayList<ChannelDetails> channelsList;
    /**
     * Selection as stored in preferences at the moment the response arrived; it is handed to the
     * adapter and is null if nothing was stored.
     */
    private ArrayList<ChannelDetails> selectedChannels;
    private TextView emptyView;
    /**
     * Channel ids sent with the request: those passed by the payment info screen, or the stored
     * active_channels_list otherwise.
     */
    private ArrayList<String> selectedChannelIds;
    private ImageView serviceImg;
    /**
     * Value of the is_indigital preference; general sends checkout to CommonPaymentInfoFragment,
     * and any other value sends it to PaymentInfoFragment.
     */
    private String cableType;
    private String app_userName;
    private String selectedFofiId;
    private String planId;
    private String priceId;
    private String selectedVoipId;
    private String serviceIcon;

    /**
     * Goes up on each selection and down on each deselection reported with blockstatus no.
     */
    int channelCount = 0;

    /**
     * Wires the views, reads arguments and preferences, and sends the channel request. The adapter
     * does not exist yet when this returns, because it is created only in requestFinished.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_package, container, false);
        // Three columns per row in the channel grid.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        channelsGrid_rView = view.findViewById(R.id.channels_grid_rv);
        packagesCount_tv = view.findViewById(R.id.packages_count_tv);
        channelsCount_tv = view.findViewById(R.id.channels_count_tv);
        filterIcon_iv = view.findViewById(R.id.filter_icon);
        TextView custNameTv = view.findViewById(R.id.cust_name);
        checkout_tv = view.findViewById(R.id.checkout_create_own_pckg_tv);
        pkg_channel_count_ll = view.findViewById(R.id.pkg_channels_ll);
        serviceImg = view.findViewById(R.id.serviceImg);
        TextView idValueTv = view.findViewById(R.id.id_value);
        sv = view.findViewById(R.id.search_et);
        emptyView = view.findViewById(R.id.empty_view);
        TextView cas_num = view.findViewById(R.id.cas_num);
        // The label view named cas_num is reused to caption the user id set further down.
        cas_num.setText("User Id");
        selectedChannelsList = new ArrayList<>();
        selectedPackagesList = new ArrayList<>();

            // Replaces the empty list just created; the packages label is only updated when a
            // stored list exists.
            selectedPackagesList = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list",getActivity());
            if (selectedPackagesList!=null) {
                packagesCount_tv.setText("Packages(" + selectedPackagesList.size() + ")");

            }


        channelsGrid_rView.setHasFixedSize(true);
        channelsGrid_rView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        channelsGrid_rView.addItemDecoration(itemOffsetDecoration);
        // All three click targets route to onClick, which switches on the view id.
        filterIcon_iv.setOnClickListener(this);
        checkout_tv.setOnClickListener(this);
        channelsCount_tv.setOnClickListener(this);

        //getting values that passed through previous fragment
        if (getArguments() != null) {
            // The preference-backed values (fofi, voip, plan, price) are read only when arguments
            // exist, so they stay null otherwise and callCommonPaymentInfoFragment forwards null.
            userId = getArguments().getString("userId");
            serviceUserName = getArguments().getString("serviceUserName");
            app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
            serviceId = getArguments().getString("serviceid");
            serviceKey = getArguments().getString("servicekey", "");
            selectedFofiId = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_fofi_id", "");
            selectedVoipId = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_voip_id", "");
            planId = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_plan_id", "");
            priceId = GenericSharedPrefsUtil.getPreference(getActivity(), "selected_price_id", "");
            selectedGenreListFilterOption = getArguments().getStringArrayList("selectedGenreList");
            selectedLangListFilteroption = getArguments().getStringArrayList("selectedLangList");
            SelectedBroadcastListFilterOption = getArguments().getStringArrayList("selectedBroadcastedList");
            selectedSortFilteroption = getArguments().getString("sortFilterOption", "");
            selectedStreamFilterOption = getArguments().getString("selectedStreamOption", "");
            selectedChannelTypeFilteroption = getArguments().getString("selectedPriceOption", "");
            // Every later branch compares this value, so it decides the bottom bar, the channel
            // ids sent and the back-key behaviour.
            fromfragment = getArguments().getString("fromfrag");


        }
        cableType = GenericSharedPrefsUtil.getPreference(getActivity(), "is_indigital", "");
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");

        // The icon preference holds a path that is appended to the API base URL.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(serviceImg);
        //hide bottom layout
        if (fromfragment.equals("paymentinfofrag")){
            pkg_channel_count_ll.setVisibility(View.GONE);
        }
        else {
            pkg_channel_count_ll.setVisibility(View.VISIBLE);
            selectedChannelIds = new ArrayList<>();
        }
        //if fragment is called from the payment info page then take the channel ids passed in the arguments and swallow the back key
        if (fromfragment.equals("paymentinfofrag")){
            selectedChannelIds = getArguments().getStringArrayList("selectedChannelIds");
            // The root view must be focusable and focused for its key listener to receive the back
            // key.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {

                            case KeyEvent.KEYCODE_BACK:
                                return true;

                            default:
                                break;
                        }
                    }
                    return false;
                }
            });


        }
        else {
            // Otherwise the stored active channel ids are sent, replacing the empty list created
            // above.
            selectedChannelIds = GenericSharedPrefsUtil.getArrayListOfString("active_channels_list",getActivity());

        }
        custNameTv.setText(serviceUserName);
        idValueTv.setText(userId);


        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter only exists once a non-empty channel list has been received
                if (mChannelListWithSelectionAdapter != null) {
                    mChannelListWithSelectionAdapter.getFilter().filter(newText);
                }

                return true;
            }
        });




        // The counter starts from the stored selection; it keeps the layout's default text when
        // nothing, or an empty list, is stored.
        ArrayList<ChannelDetails>selectedChannelsListToShow = new ArrayList<>();
        selectedChannelsListToShow = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list",getActivity());
        if (selectedChannelsListToShow!=null) {
            if (selectedChannelsListToShow.size() > 0) {
                channelsCount_tv.setText("Channels(" + String.valueOf(selectedChannelsListToShow.size())+")");

            }
        }

        // One request per view creation; the result arrives asynchronously in requestFinished or
        // requestFailed.
        getChannelList(userId, app_userName, selectedGenreListFilterOption, selectedLangListFilteroption,
                SelectedBroadcastListFilterOption, selectedStreamFilterOption, selectedChannelTypeFilteroption,
                selectedSortFilteroption, selectedChannelIds);

        // Only screens other than payment info get the navigating back handler below.
        if (fromfragment.equals("paymentinfofrag")){
        }
        else {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:

                                // From the common cable home, break leaves the switch and the
                                // listener returns false, so the system handles back normally.
                                if (fromfragment.equals("commoncableHomeFrag")){
                                    break;
                                } else {
                                    //go to package selection page
                                    ArrayList<IdTitleDetails> pkgCat = GenericSharedPrefsUtil.getArrayListOfPackageCategories("package_categories_list", getActivity());
                                    if (pkgCat != null) {
                                        if (pkgCat.size() > 0) {
                                            int pkgCatCount = pkgCat.size();
                                            PackageSelectionFragment fragment = new PackageSelectionFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelableArrayList("PackageCategoryDetailsList", pkgCat);
                                            bundle.putInt("packageCategories_count", pkgCatCount);
                                            bundle.putString("userid", userId);
                                            bundle.putString("serviceUserName", serviceUserName);
                                            bundle.putString("serviceid", serviceId);
                                            bundle.putString("servicekey", serviceKey);
                                            // Tells the package selection screen that it was
                                            // opened from here.
                                            bundle.putString("fromfrag", "createOwnFrag");
                                            fragment.setArguments(bundle);

                                            // Replaced without a back stack entry, so the system
                                            // back action does not return to this screen.
                                            loadFragment(fragment, false);

                                        }
                                    }
                                }
                                // Reached for every other origin, so back is consumed even when no
                                // package categories are stored and no screen change occurs.
                                return true;

                            default:
                                break;
                        }
                    }
                    return false;
                }
            });
        }


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a blocking progress dialog and posts the filters and channel ids to the server with
     * request code 5006, with this fragment as the response handler. The dialog is closed in
     * requestFinished or requestFailed.
     */
    private void getChannelList(String userId, String app_userName, ArrayList<String> selectedGenreList, ArrayList<String> selectedLangList,
                                ArrayList<String> selectedBroadCastList, String selectedStream, String selectedChannelType,
                                String selectedSortFilteroption, ArrayList<String> selectedChannelIds) {
        Common.showProgressDialog("Please wait...", "Getting Channels", getActivity());
        new ServerManager(AppInit.getContext(), this).getChannelList(new ChannelsListRequestModel(userId, app_userName, selectedGenreList, selectedLangList, selectedBroadCastList, selectedStream, selectedChannelType, selectedSortFilteroption, selectedChannelIds), 5006);

    }

    /**
     * Handles the response only for code 5006, the number getChannelList sends. err_code 0 with a
     * non-empty result fills the grid, and an empty result shows the empty view. err_code 1 shows
     * the server message. Other codes, or a null body, leave the screen unchanged.
     */
    @Override
    public void requestFinished(Object result, int reqId, int packageConfigCode) {
        Common.dismissDialog(getActivity());
        if (packageConfigCode == 5006) {
            // Checks the shared Common.progressDialog again and dismisses it a second time if it
            // is still showing.
            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }
            ChannelListModel channelListResponse = (ChannelListModel) result;
            String statusMessage = channelListResponse.getStatus().getErr_msg();
            int err_code = channelListResponse.getStatus().getErr_code();
            if (err_code == 0) {


                ChannelsResponseBody channelsResponseBody = channelListResponse.getBody();
                if (channelsResponseBody != null) {
                    if (channelsResponseBody.getResult().size()>0) {
                        channelsGrid_rView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    channelsList = new ArrayList<>();

                    // Copies each server item field by field into a fresh ChannelDetails, so the
                    // grid holds only these fields.
                    for (int i = 0; i < channelsResponseBody.getResult().size(); i++) {

                        ChannelDetails channelDetails = new ChannelDetails();
                        channelDetails.setBroadcaster(channelsResponseBody.getResult().get(i).getBroadcaster());
                        channelDetails.setGenres(channelsResponseBody.getResult().get(i).getGenres());
                        channelDetails.setLanguage(channelsResponseBody.getResult().get(i).getLanguage());
                        channelDetails.setChtitle(channelsResponseBody.getResult().get(i).getChtitle());
                        channelDetails.setChlogo(channelsResponseBody.getResult().get(i).getChlogo());
                        channelDetails.setAgentprice(channelsResponseBody.getResult().get(i).getAgentprice());
                        channelDetails.setChmrp(channelsResponseBody.getResult().get(i).getChmrp());
                        channelDetails.setProvider(channelsResponseBody.getResult().get(i).getProvider());
                        channelDetails.setChannelno(channelsResponseBody.getResult().get(i).getChannelno());
                        channelDetails.setAgentid(channelsResponseBody.getResult().get(i).getAgentid());
                        channelDetails.setProviderid(channelsResponseBody.getResult().get(i).getProviderid());

                        channelDetails.setChstatus(channelsResponseBody.getResult().get(i).getChstatus());
                        channelDetails.setChid(channelsResponseBody.getResult().get(i).getChid());
                        channelDetails.setPriceid(channelsResponseBody.getResult().get(i).getPriceid());
                        channelDetails.setChtype(channelsResponseBody.getResult().get(i).getChtype());
                        channelDetails.setIssubscribed(channelsResponseBody.getResult().get(i).getIssubscribed());
                        channelDetails.setLcochid(channelsResponseBody.getResult().get(i).getLcochid());
                        channelDetails.setDisable(channelsResponseBody.getResult().get(i).getDisable());


                        channelsList.add(channelDetails);
                    }
                    ArrayList<String> selectedchannellist = GenericSharedPrefsUtil.getArrayListOfString("channel_list", getActivity());

                    // The stored selection is read here rather than taken from
                    // selectedChannelsList, which is still empty at this point.
                    selectedChannels = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", getActivity());
                    if (selectedChannels != null) {
                        ArrayList<ChannelDetails> temp = new ArrayList<>();

                        for (ChannelDetails selectedChannel : selectedChannels) {
                            for (int i = 0; i < channelsList.size(); i++) {
                                if (selectedChannel.getChid().equals(channelsList.get(i).getChid())) {

                                    ChannelDetails chD = new ChannelDetails();
                                    chD.setChid(channelsList.get(i).getChid());
                                    chD.setChlogo(channelsList.get(i).getChlogo());
                                    chD.setChtitle(channelsList.get(i).getChtitle());
                                    chD.setGenres(channelsList.get(i).getGenres());
                                    chD.setLanguage(channelsList.get(i).getLanguage());
                                    chD.setChtype(channelsList.get(i).getChtype());
                                    chD.setAgentprice(channelsList.get(i).getAgentprice());
                                    chD.setChmrp(channelsList.get(i).getChmrp());
                                    chD.setLcochid(channelsList.get(i).getLcochid());
                                    chD.setDisable(channelsList.get(i).getDisable());


                                    temp.add(chD);

                                }
                            }
                        }
                        // Seeds the in-memory selection from storage. Because selectedChannelsList
                        // is recreated in onCreateView and only one request is sent per view, this
                        // append starts from empty; for example, two stored channels give a
                        // two-item list.
                        if (selectedChannels.size() > 0) {
                            for (int k = 0; k < selectedChannels.size(); k++) {
                                selectedChannelsList.add(selectedChannels.get(k));
                            }
                        }
                        // Writes the stored list back unchanged.
                        GenericSharedPrefsUtil.saveArrayListOfChannelDetails(selectedChannels, "channel_details_list", getActivity());

                    }

                    // The adapter gets the whole list, the stored selection (which may be null)
                    // and this fragment as its selection listener.
                    mChannelListWithSelectionAdapter = new ChannelListWithSelectionAdapter(getActivity(), channelsList, selectedChannels, this);
                    channelsGrid_rView.setAdapter(mChannelListWithSelectionAdapter);

                }


                else {
                        // An empty result swaps the grid for the empty view.
                        channelsGrid_rView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }

            }

            } else if (err_code == 1) {
                Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes the progress dialog and only logs the error code; the grid and empty view keep their
     * current state.
     */
    @Override
    public void requestFailed(String errorCode, int requestId) {
        Common.dismissDialog(getActivity());
        if (Common.progressDialog.isShowing()) {
            Common.dismissDialog(getActivity());
        }
        Log.i(TAG, "requestFailed:errorMessage " + errorCode);
    }

    /**
     * Adapter callback for each tap. Only blockstatus no changes the selection; any other value
     * shows the block dialog and leaves the count and the lists untouched. The add and remove
     * methods look channels up by id, not by position.
     */
    @Override
    public void onChannelSelected(int position, boolean isSelected, String channelIdSelected, String blockstatus) {


        if (blockstatus.equals("no")) {
            if (isSelected) {
                channelCount++;
                addToSelectedChannelsArrayList(position, channelIdSelected);
            } else {
                channelCount--;
                removeFromSelectedChannelsArrayList(position, channelIdSelected);
            }
        }
        else {
            Common.showBlockDialog(getActivity());
        }
    }

    /**
     * Appends every channelsList entry whose id matches, updates the counter, and saves both the
     * details list and the id list. With [A] selected, selecting B gives [A, B], Channels(2) and
     * channel_list [A, B]. No check is made for an id already present, so a repeated id is
     * appended again.
     */
    void addToSelectedChannelsArrayList(int position, String channelIdSelected) {

        for (int i = 0; i < channelsList.size(); i++) {
            if (channelIdSelected.equals(channelsList.get(i).getChid())) {
                ChannelDetails chD = channelsList.get(i);
                // The same object from channelsList is added, not a copy.
                selectedChannelsList.add(chD);

            }
        }
        ArrayList<String> temp = new ArrayList<>();
        channelsCount_tv.setText("Channels(" + selectedChannelsList.size()+")");
        if (selectedChannelsList.size() > 0) {
            for (int i = 0; i < selectedChannelsList.size(); i++) {
                temp.add(selectedChannelsList.get(i).getChid());
            }
        }
        GenericSharedPrefsUtil.saveArrayListOfChannelDetails(selectedChannelsList, "channel_details_list", getActivity());
        GenericSharedPrefsUtil.saveArrayListOfString(temp, "channel_list", getActivity());
        ArrayList<String> xx = GenericSharedPrefsUtil.getArrayListOfString("channel_list", getActivity());


    }

    /**
     * Drops every entry with the given id, so duplicates go together, then updates the counter and
     * saves the details list; the channel_list id preference is not rewritten here. Removing B
     * from [A, B] leaves [A] and Channels(1).
     */
    void removeFromSelectedChannelsArrayList(int position, String channelIdSelected) {
        Iterator<ChannelDetails> iter = selectedChannelsList.iterator();
        while (iter.hasNext()) {
            ChannelDetails str = iter.next();
            if (str.getChid().equals(channelIdSelected)) {
                // Iterator.remove lets entries be dropped during the loop without a
                // ConcurrentModificationException.
                iter.remove();
            }
        }
        ArrayList<String> temp = new ArrayList<>();
        channelsCount_tv.setText("Channels(" + selectedChannelsList.size()+")");

        if (selectedChannelsList.size() > 0) {
            for (int i = 0; i < selectedChannelsList.size(); i++) {

                temp.add(selectedChannelsList.get(i).getChid());
            }
        }
        GenericSharedPrefsUtil.saveArrayListOfChannelDetails(selectedChannelsList, "channel_details_list", getActivity());
        ArrayList<ChannelDetails>yy = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list",getActivity());
    }


    /**
     * Dispatches the three clickable views by id: the filter icon opens the category dialog, the
     * counter opens the selected-channels list, and checkout moves to a payment screen when
     * anything is selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_icon:

                CategoryDialogFragment categoryDialogFragment = new CategoryDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userid", userId);
                bundle.putString("serviceUserName", serviceUserName);
                bundle.putString("app_userName", app_userName);
                bundle.putString("serviceid", serviceId);
                bundle.putString("servicekey", serviceKey);
                categoryDialogFragment.setArguments(bundle);
                // Shown by replacing this fragment without a back stack entry, with the user and
                // service ids it needs for its filters.
                loadFragment(categoryDialogFragment, false);

                break;
            case R.id.channels_count_tv:

                // Saves the in-memory selection first so the stored list matches the one passed in
                // the bundle.
                GenericSharedPrefsUtil.saveArrayListOfChannelDetails(selectedChannelsList, "channel_details_list", getActivity());

                if (selectedChannelsList.size() > 0) {
                    SelectedChannelsFragment selectPackageFragment = new SelectedChannelsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("userid", userId);
                    bundle1.putString("serviceUserName",serviceUserName);
                    bundle1.putParcelableArrayList("selectedChannelsList", selectedChannelsList);
                    selectPackageFragment.setArguments(bundle1);
                    // Added to the back stack, so back returns to this grid.
                    loadFragment(selectPackageFragment, true);
                }else {
                    Toast.makeText(getActivity(), "No channels selected", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.checkout_create_own_pckg_tv:
                if (fromfragment.equals("paymentinfofrag")){
                }
                else {
                }
                // Reads both selections from preferences, which add and remove keep current;
                // selected packages alone are enough to proceed even when no channel is chosen.
                ArrayList<ChannelDetails> selectedChannels = GenericSharedPrefsUtil.getArrayListOfChannelDetails("channel_details_list", getActivity());
                ArrayList<PackageDetails> selectedPackages = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list",getActivity());

                boolean isPackageSelected = checkIfPackageSelected(selectedPackages);
                boolean isChannelSelected = checkIfChannelSelected(selectedChannels);
                if (!isPackageSelected && !isChannelSelected) {
                    Toast.makeText(getActivity(), "Please select channels or/and packages to proceed", Toast.LENGTH_SHORT).show();

                }
                else {
                    // cableType general goes to the common payment screen, which also receives
                    // plan, price and service values.
                    if (cableType.equals("general")){
                        callCommonPaymentInfoFragment();

                    }
                    else {

                        PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("userid",userId);
                        bundle1.putString("serviceid",serviceId);
                        bundle1.putString("username",app_userName);
                        bundle1.putString("servicekey",serviceKey);
                        bundle1.putString("serviceUserName",serviceUserName);
                        // Marks this route as indirect; callCommonPaymentInfoFragment sends an
                        // empty action_from instead.
                        bundle1.putString("action_from","indirect");


                        paymentInfoFragment.setArguments(bundle1);
                        if (fromfragment.equals("paymentinfofrag")){
                            loadFragment(paymentInfoFragment,false);
                        }
                        else {
                            loadFragment(paymentInfoFragment,false);


                        }
                    }

                }

                break;
        }
    }

    /**
     * Replaces whatever is in frame_container with the given fragment and adds a back stack entry
     * only when asked. It uses getActivity(), so the fragment must still be attached when this is
     * called.
     */
    public void loadFragment(Fragment fragment, boolean isAddToStack) {
        // get the FragmentManager
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frame_container, fragment);
        if (isAddToStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit(); // save the changes
    }

    /**
     * True only for a non-null, non-empty list; null and empty both count as nothing selected.
     */
    private boolean checkIfPackageSelected(ArrayList<PackageDetails> selectedPackages) {
        boolean selected = false;
        if(selectedPackages != null)
        if (selectedPackages.size() > 0) {
            selected = true;
        }
        return selected;

    }
    /**
     * Same rule as checkIfPackageSelected, applied to channels.
     */
    private boolean checkIfChannelSelected(ArrayList<ChannelDetails> selectedChannels) {
        boolean selected = false;
        if(selectedChannels != null)
        if (selectedChannels.size() > 0) {
            selected = true;
        }
        return selected;

    }
    /**
     * Passes the ids together with the plan, price, fofi, voip and icon values read from
     * preferences in onCreateView. Unlike the PaymentInfoFragment route, it adds a back stack
     * entry.
     */
    private void callCommonPaymentInfoFragment(){
        CommonPaymentInfoFragment commonPaymentInfoFragment = new CommonPaymentInfoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("userid",userId);
        bundle1.putString("serviceid",serviceId);
        bundle1.putString("servicekey", serviceKey);
        bundle1.putString("username",app_userName);
        bundle1.putString("serviceUserName",serviceUserName);
        bundle1.putString("action_from","");
        bundle1.putString("planid",planId);
        bundle1.putString("price",priceId);
        bundle1.putString("selected_fofi_id",selectedFofiId);
        bundle1.putString("selected_voip_id",selectedVoipId);
        bundle1.putString("service_icon",serviceIcon);

        commonPaymentInfoFragment.setArguments(bundle1);
        loadFragment(commonPaymentInfoFragment, true);

    }
}
