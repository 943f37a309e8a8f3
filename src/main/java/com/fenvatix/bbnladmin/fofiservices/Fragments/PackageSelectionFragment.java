/*
 * Shows the package categories for one user as tabs over a ViewPager. onCreateView reads the user,
 * service and category list from the arguments (PackageDetailsFragment's back action sends one
 * such set) and fills the header. It builds the pager only when a category list arrived, then ties
 * the tabs to the pager. Each view creation resets the static selectedChannelsList, which other
 * classes can reach through the class name.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.PackageCategoriesPagerAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class PackageSelectionFragment extends Fragment implements ServerManager.ServerResponseHandler
{
    private int packageCategories_count;
    private String userid,serviceIcon,serviceUserName,app_userName,fromFrag,serviceID,serviceKey,selectedFofiId,selectedVoipNumber;
    private ArrayList<String> genreTitleList,langTitleList;
    private ArrayList<IdTitleDetails> genreList,langList,packageCategotyDetailsList;
    private TextView customerName_tv, casNum_tv;
    private ImageView serviceImg;
    /**
     * Static, so it is shared across instances; it is replaced with an empty list every time a
     * view of this fragment is created.
     */
    public static ArrayList<PackageDetails> selectedChannelsList;
    private static final String TAG= "packageSelection";
    /**
     * Taken from the "packageCategories_count" argument; it is 0 when the key is missing.
     */
    private int count;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.available_channels_list_item, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager_channel_price);
        customerName_tv = (TextView)view.findViewById(R.id.cust_name);
        casNum_tv = (TextView)view.findViewById(R.id.id_value);
        selectedChannelsList = new ArrayList<>();
        serviceImg =(ImageView)view.findViewById(R.id.serviceImg);
        TextView userIdOrLabel = (TextView)view.findViewById(R.id.cas_num);
        userIdOrLabel.setText("User Id");
        // The user name always comes from preferences; this screen reads no user-name argument.
        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        // Missing string keys default to "", so the header and pager receive empty strings rather
        // than null.
        if(getArguments()!=null){
            userid = getArguments().getString("userid","");
            count = getArguments().getInt("packageCategories_count");
            serviceID = getArguments().getString("serviceid","");
            serviceUserName = getArguments().getString("serviceUserName","");
            fromFrag = getArguments().getString("fromfrag","");
            serviceKey = getArguments().getString("servicekey","");
            selectedFofiId = getArguments().getString("selected_fofi_id","");
            selectedVoipNumber = getArguments().getString("selected_voip_id","");

        }
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        Glide
                .with(getActivity())
                .load(ApiClient.getApiClient().baseUrl() + serviceIcon)
                .into(serviceImg);
        casNum_tv.setText(userid);
        customerName_tv.setText(serviceUserName);
        // Needs arguments to be set. A missing category list leaves the pager without an adapter
        // and the tabs empty.
        packageCategotyDetailsList = getArguments().getParcelableArrayList("PackageCategoryDetailsList");
        if(packageCategotyDetailsList!=null){
            // The pages are children of this fragment.
            pager.setAdapter(new PackageCategoriesPagerAdapter(getChildFragmentManager(),count,packageCategotyDetailsList,userid,serviceUserName,serviceID,fromFrag,serviceIcon,serviceKey,selectedFofiId,selectedVoipNumber));
        }
        TabLayout tab = (TabLayout) view.findViewById(R.id.tablayout);
        // The tabs are created from the pager adapter's pages and stay in step with swipes.
        tab.setupWithViewPager(pager);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }
    /**
     * This fragment sends no server requests, so both reply callbacks do nothing.
     */
    @Override
    public void requestFinished(Object response, int serviceKey, int status) {

    }

    @Override
    public void requestFailed(String errorMsg, int serviceKey) {

    }
    /**
     * Swaps fragments inside frame_container using the child fragment manager. When isBackStack is
     * true, the back key returns to the previous child.
     */
    public void replaceFragment(Fragment mFragment, boolean isBackStack)
    {

        if (isBackStack) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.frame_container, mFragment).addToBackStack(null).commit();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, mFragment).commit();
        }

    }

}
