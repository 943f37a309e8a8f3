/*
 * Shows the channels of one package for one subscriber, and lets the user narrow them by genre, by
 * language or by a search string. onCreateView reads the subscriber and package from the arguments
 * and fills the header. It then starts three ServerManager requests: the channel list, the filter
 * options and the package categories. Every reply comes back to requestFinished, which branches on
 * the request code. That fills the price, counts and grid, the genre and language lists the filter
 * dialog uses, and the category list the back action hands to PackageSelectionFragment. Applying
 * filters in the dialog sends the channel request again with the chosen ids.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.ChannelListWithoutCheckboxAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.ItemOffsetDecoration;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.FilterOptionsModel;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageCategoryModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageChannelsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageChannelsModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PackageChannelsListRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.StateVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the reply handler for the requests it starts, and as the click listener for the back,
 * genre and language text views.
 */
public class PackageDetailsFragment extends Fragment implements ServerManager.ServerResponseHandler,
        View.OnClickListener
{
    private RecyclerView  channelsGrid_rView;
    private TextView package_price_tv,pkg_save_percent_tv,channelsCounts_tv,filterGenre_tv,filterLanguages_tv,emptyView;
    private TextView backFromPackageDetails_tv,back_tv;
    private SearchView packageChannels_sv;
    /**
     * packageID, serviceUserName, userId, serviceId and serviceKey come from the arguments.
     * app_userName and serviceIcon come from shared preferences.
     */
    private String packageID,serviceUserName,userId,app_userName,rupeeSymbol,serviceIcon,serviceId,serviceKey;
    /**
     * Genre and language ids sent with the latest channel request. Each filter choice replaces
     * both lists rather than adding to them.
     */
    private ArrayList<Integer> genere,lang;
    private GridLayoutManager gridLayoutManager;
    /**
     * Stays null until a channel reply with at least one item arrives, and is rebuilt on every
     * such reply.
     */
    private ChannelListWithoutCheckboxAdapter mChannelListWithoutCheckboxAdapter;
    private ArrayList<PackageChannelsDetails> channelsList;
    /**
     * Title lists kept in the same order as genreList and langList, so a checked index in the
     * filter dialog finds its id at the same position.
     */
    private ArrayList<String> genreTitleList,langTitleList;
    /**
     * Null until a category reply succeeds with at least one entry; the back action passes it on
     * as it stands.
     */
    private ArrayList<IdTitleDetails> genreList,langList,PackageCategoryDetailsList;
    private Spinner genreCategories_spinner,langCategories_spinner;
    /**
     * Number of package categories from the 5007 reply; stays 0 until that reply succeeds.
     */
    private int packageCategories_count;
    private ImageView serviceImg;
    private String TAG = "PackageDetails";
    @Override
    public View onCreateView(LayoutInflater inflater,

                             final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.package_details_fragment, container, false);
        channelsGrid_rView = (RecyclerView) view.findViewById(R.id.channels_grid_rv);
        package_price_tv = (TextView) view.findViewById(R.id.package_price);
        pkg_save_percent_tv = (TextView) view.findViewById(R.id.pkg_save_percent);
        channelsCounts_tv = (TextView) view.findViewById(R.id.channel_counts_detail);
        backFromPackageDetails_tv = (TextView) view.findViewById(R.id.back_tv);
        filterGenre_tv = (TextView) view.findViewById(R.id.genre_filter_tv);
        filterLanguages_tv = (TextView) view.findViewById(R.id.language_filter_tv);
        pkg_save_percent_tv = (TextView) view.findViewById(R.id.pkg_save_percent);
        TextView customerName_tv = (TextView) view.findViewById(R.id.cust_name);
        TextView casNum_tv = (TextView) view.findViewById(R.id.id_value);
        packageChannels_sv = (SearchView) view.findViewById(R.id.package_channels_search);
        serviceImg = (ImageView) view.findViewById(R.id.serviceImg);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        rupeeSymbol = getResources().getString(R.string.Rs);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        ItemOffsetDecoration mItemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        channelsGrid_rView.addItemDecoration(mItemOffsetDecoration);
        channelsGrid_rView.setHasFixedSize(true);
        channelsGrid_rView.setLayoutManager(gridLayoutManager);
        filterLanguages_tv.setOnClickListener(this);
        filterGenre_tv.setOnClickListener(this);
        backFromPackageDetails_tv.setOnClickListener(this);

        // These values are read only when arguments exist; without them, the request fields and
        // the header text stay null.
        if (getArguments()!= null)
        {
            app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
            userId = getArguments().getString("userid");
            packageID = getArguments().getString("packageID");
            serviceUserName = getArguments().getString("serviceUserName");
            serviceId = getArguments().getString("serviceid");
            serviceKey = getArguments().getString("servicekey");
        }
        // The stored icon path is appended to the API client's base URL to form the image address.
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        Glide
                .with(getActivity())
                .load(ApiClient.getApiClient().baseUrl() + serviceIcon)
                .into(serviceImg);
        customerName_tv.setText(serviceUserName);
        casNum_tv.setText(userId);
        // Search text filters the current adapter in place. Typing before the first channel reply
        // has built an adapter does nothing.
        packageChannels_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mChannelListWithoutCheckboxAdapter != null)
                    mChannelListWithoutCheckboxAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // The first request carries empty genre and language id lists, so no filter ids are sent.
        PackageChannelsListRequestModel mPackageChannelsListRequestModel = new PackageChannelsListRequestModel();
        genere = new ArrayList<>();
        lang = new ArrayList<>();
        mPackageChannelsListRequestModel.setUserid(userId);
        mPackageChannelsListRequestModel.setUsername(app_userName);
        mPackageChannelsListRequestModel.setGeneres(genere);
        mPackageChannelsListRequestModel.setLang(lang);
        mPackageChannelsListRequestModel.setPkgcode(packageID);
        // The three requests are sent back to back, and their replies may arrive in any order;
        // requestFinished handles each one on its own.
        getChannelsOfParticularPackage(mPackageChannelsListRequestModel);
        getFilteroptions(app_userName, userId, "android");
        getPackageCategories(app_userName, userId);
        // The view has to hold focus for the key listener below to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Consume the back key press without navigating
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Shows a progress dialog, then sends the request with code 5012, which routes the reply to
     * the channel branch of requestFinished. Filtering calls this again with new id lists.
     */
    private void getChannelsOfParticularPackage(PackageChannelsListRequestModel mPackageChannelsListRequestModel)
    {
        Common.showProgressDialog("Please wait...", "", getActivity());
        // A new ServerManager is created per request, using the application context and this
        // fragment as the reply handler.
        ServerManager mServerManager = new ServerManager(AppInit.getContext(),PackageDetailsFragment.this);
        mServerManager.getPackageChannelsList(mPackageChannelsListRequestModel, 5012);
    }

    /**
     * Sends with code 5014 and shows no progress dialog; the reply fills the genre and language
     * lists.
     */
    private void getFilteroptions(String app_userName, String userId, String dataKeyTypeAndroid)
    {
        ServerManager mServerManager = new ServerManager(AppInit.getContext(),PackageDetailsFragment.this);
        mServerManager.getFilterOption(app_userName, userId, dataKeyTypeAndroid, 5014);
    }

    /**
     * status carries the code the request was sent with: 5012 for channels, 5014 for filter
     * options, 5007 for categories. Any other code is ignored.
     */
    @Override
    public void requestFinished(Object response, int serviceKey, int status) {
        // Runs for every reply, including the filter and category replies, which never opened a
        // dialog.
        Common.dismissDialog(getActivity());
        if (status == 5012) {
            PackageChannelsModel mPackageChannelsModel = (PackageChannelsModel) response;
            String status_msg = mPackageChannelsModel.getStatus().getErr_msg();
            int status_code = mPackageChannelsModel.getStatus().getErr_code();
            // A non-zero error code in the channel reply leaves the screen as it was.
            if (status_code == 0) {

                if (mPackageChannelsModel.getBody() != null) {
                    ArrayList<PackageChannelsDetails> channelsDetailsArrayList = mPackageChannelsModel.getBody().getResult();
                    // The totals block is optional; without it, the price and count texts keep
                    // their previous values.
                    if(mPackageChannelsModel.getBody().getTotals() != null){
                        String totpkgprice = mPackageChannelsModel.getBody().getTotals().getPkgprice();
                        String totalFTAChannels = mPackageChannelsModel.getBody().getTotals().getTotftachnls();
                        String totalPaidChannels = mPackageChannelsModel.getBody().getTotals().getTotpaidchnls();
                        String pkgChannelsPrice = mPackageChannelsModel.getBody().getTotals().getTotchnlprice();
                        package_price_tv.setText(rupeeSymbol+totpkgprice);
                        // totftachnls must be a numeric string, or parseInt throws. For example,
                        // "12" FTA and "40" paid gives "12 FTA channels+40 Paid channels", while
                        // "0" FTA gives "40 Paid channels".
                        if(Integer.parseInt(totalFTAChannels)>0)
                        channelsCounts_tv.setText(totalFTAChannels + " FTA channels+" + totalPaidChannels + " Paid channels");
                        else
                        channelsCounts_tv.setText(totalPaidChannels+" Paid channels");
                    }
                    // Once a body is present, its result list must be non-null for this size
                    // check.
                    if (channelsDetailsArrayList.size() > 0) {
                        channelsGrid_rView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Each reply builds a fresh list holding only the logo, MRP, title and
                        // ptype of each channel.
                        channelsList = new ArrayList<>();
                        for (int i = 0; i < channelsDetailsArrayList.size(); i++)
                        {
                            PackageChannelsDetails details = new PackageChannelsDetails();
                            details.setChlogo(channelsDetailsArrayList.get(i).getChlogo());
                            details.setChmrp(channelsDetailsArrayList.get(i).getChmrp());
                            details.setChtitle(channelsDetailsArrayList.get(i).getChtitle());
                            details.setPtype(channelsDetailsArrayList.get(i).getPtype());
                            channelsList.add(details);
                        }
                        mChannelListWithoutCheckboxAdapter= new ChannelListWithoutCheckboxAdapter(getActivity(), channelsList);
                        channelsGrid_rView.setAdapter(mChannelListWithoutCheckboxAdapter);
                    }
                    else{
                        // An empty result, as after a filter that matches nothing, hides the grid
                        // and shows the empty view.
                        channelsGrid_rView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        else if (status == 5014) {
            FilterOptionsModel mFilterOptionsModel = (FilterOptionsModel) response;
            String err_msg = mFilterOptionsModel.getStatus().getErr_msg();
            int err_code = mFilterOptionsModel.getStatus().getErr_code();
            // Error code 1 is only logged; other non-zero codes are ignored.
            if (err_code == 0) {
                // The genre lists are rebuilt only when the reply has genres. Otherwise they stay
                // null, or keep an earlier reply's values, and the genre filter click shows
                // nothing.
                if (mFilterOptionsModel.getBody().getGeneres() != null && mFilterOptionsModel.getBody().getGeneres().size() > 0) {
                    genreList = new ArrayList<>();
                    genreTitleList = new ArrayList<>();
                    ArrayList<StateVO> stateVOS = new ArrayList<>();
                    StateVO stateVO = new StateVO();
                    stateVO.setTitle("Genre");
                    stateVO.setSelected(false);
                    stateVOS.add(stateVO);
                    // Each genre is added to genreList and genreTitleList at the same index, which
                    // is the pairing the filter dialog relies on.
                    for (int i = 0; i < mFilterOptionsModel.getBody().getGeneres().size(); i++) {
                        IdTitleDetails details = new IdTitleDetails();
                        details.setTitle(mFilterOptionsModel.getBody().getGeneres().get(i).getTitle());
                        details.setId(mFilterOptionsModel.getBody().getGeneres().get(i).getId());
                        genreList.add(details);
                        stateVO = new StateVO();
                        stateVO.setTitle(mFilterOptionsModel.getBody().getGeneres().get(i).getTitle());
                        stateVO.setSelected(false);
                        stateVOS.add(stateVO);
                        genreTitleList.add(mFilterOptionsModel.getBody().getGeneres().get(i).getTitle());
                    }
                }

                // Languages follow the same rule as genres: rebuilt only when present and
                // non-empty, with titles and ids kept index-aligned.
                if (mFilterOptionsModel.getBody().getLanguages() != null && mFilterOptionsModel.getBody().getLanguages().size() > 0) {
                    langList = new ArrayList<>();
                    langTitleList = new ArrayList<>();
                    ArrayList<StateVO> stateVOS = new ArrayList<>();
                    StateVO stateVO = new StateVO();
                    stateVO.setTitle("Language");
                    stateVO.setSelected(false);
                    stateVOS.add(stateVO);
                    for (int i = 0; i < mFilterOptionsModel.getBody().getLanguages().size(); i++) {
                        IdTitleDetails details = new IdTitleDetails();
                        details.setTitle(mFilterOptionsModel.getBody().getLanguages().get(i).getTitle());
                        details.setId(mFilterOptionsModel.getBody().getLanguages().get(i).getId());
                        langList.add(details);
                        stateVO = new StateVO();
                        stateVO.setTitle(mFilterOptionsModel.getBody().getLanguages().get(i).getTitle());
                        stateVO.setSelected(false);
                        stateVOS.add(stateVO);
                        langTitleList.add(mFilterOptionsModel.getBody().getLanguages().get(i).getTitle());

                    }
                }

            } else if (err_code == 1) {
                Log.i(TAG, "requestFinished: " + err_msg);
            }

        } else if (status == 5007) {
            PackageCategoryModel packageCategoryModel = (PackageCategoryModel) response;
            String mesage = packageCategoryModel.getStatus().getErr_msg();
            int err_code = packageCategoryModel.getStatus().getErr_code();
            // Only a zero error code is handled; any other code leaves the category list and count
            // untouched.
            if (err_code == 0) {
                ArrayList<IdTitleDetails> packageCategoryArrayList = packageCategoryModel.getBody();
                if (packageCategoryArrayList != null &&
                        packageCategoryArrayList.size() > 0) {
                    // The count always equals the size of the list built below, and the selection
                    // screen receives both.
                    packageCategories_count = packageCategoryArrayList.size();
                    PackageCategoryDetailsList = new ArrayList<>();
                    for (int i = 0; i < packageCategoryArrayList.size(); i++) {
                        // Copies id, title, selection type, mandatory flag and base-pack flag into
                        // new objects, so the list can be put into a Bundle as parcelables.
                        IdTitleDetails details = new IdTitleDetails();
                        details.setId(packageCategoryArrayList.get(i).getId());
                        details.setTitle(packageCategoryArrayList.get(i).getTitle());
                        details.setSelectiontype(packageCategoryArrayList.get(i).getSelectiontype());
                        details.setMandatory(packageCategoryArrayList.get(i).getMandatory());
                        details.setBasepack(packageCategoryArrayList.get(i).getBasepack());
                        PackageCategoryDetailsList.add(details);
                    }
                }

            }

        }
    }

    @Override
    public void requestFailed(String errorMsg, int serviceKey) {
        Common.dismissDialog(getActivity());
        Log.i(TAG, "requestFailed: +errorMessage" + errorMsg);
    }

    /**
     * Opens a checkbox dialog over the given titles. On OK, it sends a new channel request
     * filtered by the checked ids. filterTitle must be "Genre" or "Language", and both callers
     * pass a non-empty list.
     */
    private void showMultichoiceAlertDialog(ArrayList<String> list, final String filterTitle) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // When the array passed to toArray is smaller than the list, toArray allocates a new array
        // of exactly the list's size, so cLanguages holds every title.
        String[] cLanguages = list.toArray(new String[list.size() - 1]);
        // Every box starts unchecked on each opening, so earlier choices are not shown again.
        final boolean[] checkedColors = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            checkedColors[i] = false;
        }
        final List<String> colorsList = Arrays.asList(cLanguages);

        builder.setMultiChoiceItems(cLanguages, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {

            // indexSelected contains the index of item (of which checkbox checked)
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked)
            {
                // Records the state of each box by its index, for the OK handler to read.
                checkedColors[indexSelected] = isChecked;

                String currentItem = colorsList.get(indexSelected);
            }
        });
        builder.setCancelable(false);
        builder.setTitle("Filter Options");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Turns checked indices into ids by position. For example, genres Sports (id 3)
                // and News (id 7) with only the second checked give [7].
                ArrayList<Integer> resultsList = new ArrayList<>();
                for (int i = 0; i < checkedColors.length; i++)
                {
                    boolean checked = checkedColors[i];
                    if (checked)
                    {
                        if(filterTitle.equals("Language")){
                            resultsList.add(langList.get(i).getId());
                        }
                        else if(filterTitle.equals("Genre"))
                        {
                            resultsList.add(genreList.get(i).getId());
                        }
                    }
                }
                // A language filter sends an empty genre list, so it replaces any genre filter
                // applied before; the genre branch does the reverse.
                if(filterTitle.equals("Language")){
                    PackageChannelsListRequestModel mPackageChannelsListRequestModel = new PackageChannelsListRequestModel();
                    genere = new ArrayList<>();
                    lang = new ArrayList<>();
                    for(int i=0;i<resultsList.size();i++){
                        lang.add(resultsList.get(i));
                    }
                    mPackageChannelsListRequestModel.setUserid(userId);
                    mPackageChannelsListRequestModel.setUsername(app_userName);
                    mPackageChannelsListRequestModel.setGeneres(genere);
                    mPackageChannelsListRequestModel.setLang(lang);
                    mPackageChannelsListRequestModel.setPkgcode(packageID);
                    getChannelsOfParticularPackage(mPackageChannelsListRequestModel);
                }
                else if(filterTitle.equals("Genre"))
                {
                    PackageChannelsListRequestModel mPackageChannelsListRequestModel = new PackageChannelsListRequestModel();
                    genere = new ArrayList<>();
                    lang = new ArrayList<>();
                    for(int i=0;i<resultsList.size();i++){
                        genere.add(resultsList.get(i));
                    }
                    mPackageChannelsListRequestModel.setUserid(userId);
                    mPackageChannelsListRequestModel.setUsername(app_userName);
                    mPackageChannelsListRequestModel.setGeneres(genere);
                    mPackageChannelsListRequestModel.setLang(lang);
                    mPackageChannelsListRequestModel.setPkgcode(packageID);
                    getChannelsOfParticularPackage(mPackageChannelsListRequestModel);
                }
            }
        });
        // Cancel sends nothing and keeps the channels shown now.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void onClick(View v)
    {
       switch (v.getId())
       {
           // The back action rebuilds the selection screen from the category data fetched here. It
           // passes on whatever the 5007 reply has provided so far, which may be null or empty.
           // The log lines read get(0) only when the list has items.
           case R.id.back_tv:
           {
               PackageSelectionFragment mPackageSelectionFragment = new PackageSelectionFragment();
               Bundle mBundle = new Bundle();
               mBundle.putString("userid",userId);
               mBundle.putString("app_userName",app_userName);
               mBundle.putString("serviceUserName",serviceUserName);
               mBundle.putString("serviceid",serviceId);
               mBundle.putString("servicekey",serviceKey);
               mBundle.putString("fromfrag","packageDetailsFrag");
               if (PackageCategoryDetailsList != null && PackageCategoryDetailsList.size() > 0) {
                   Log.i(TAG, "onClick: " + PackageCategoryDetailsList.get(0).getTitle());
                   Log.i(TAG, "onClick: " + PackageCategoryDetailsList.get(0).getMandatory());
               }
               mBundle.putParcelableArrayList("PackageCategoryDetailsList",PackageCategoryDetailsList);
               mBundle.putInt("packageCategories_count",packageCategories_count);
               mPackageSelectionFragment.setArguments(mBundle);
               loadFragment(mPackageSelectionFragment,false);
           }
           break;
           // The genre dialog opens only after a filter reply has filled the genre titles.
           case R.id.genre_filter_tv:
           {
               if (genreTitleList != null && genreTitleList.size() > 0)
               {
                   showMultichoiceAlertDialog(genreTitleList, "Genre");
               }
           }break;
           // The language dialog likewise waits for the language titles from the 5014 reply.
           case R.id.language_filter_tv:
           {
               if(langTitleList !=null && langTitleList.size()>0){
                   showMultichoiceAlertDialog(langTitleList, "Language");
               }
           }break;
       }
    }
    /**
     * Replaces the frame_container content in the activity's fragment manager and commits without
     * adding to the back stack, whatever the flag says. It needs the fragment to be attached to an
     * activity.
     */
    public void loadFragment(Fragment fragment, boolean isReplace)
    {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }
    /**
     * Sends with code 5007; the reply supplies the category list and count that the back action
     * forwards.
     */
    private void getPackageCategories(String app_userName, String userId) {
        ServerManager mServerManager = new ServerManager(AppInit.getContext(), PackageDetailsFragment.this);
        mServerManager.getPackageCategories(app_userName, userId, 5007);
    }
}
