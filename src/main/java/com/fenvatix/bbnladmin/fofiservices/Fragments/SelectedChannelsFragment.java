/*
 * Lists the channels handed over by the previous screen and lets the user filter them by search
 * text. Whenever the adapter reports a removal, the list is written back to shared preferences.
 * The arguments supply the user id, the user name and the channel list; the service icon comes
 * from shared preferences. The search listener is attached before the adapter is created, and the
 * back button pops this fragment.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.SelectedChannelsAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;

import java.util.ArrayList;

public class SelectedChannelsFragment extends Fragment implements SelectedChannelsAdapter.RemoveSelectedChannelListener,View.OnClickListener {

    private String serviceUserName;
    private String userId;
    private SearchView sv;
    private String TAG="SelectedChann";
    private ImageView serviceImg;
    private TextView serviceUserName_tv,buttonToGoBack_tv;
    SelectedChannelsAdapter mSelectedChannelsAdapter ;
    private String serviceIcon;
    private RecyclerView selectedChannelsRecyclerView;
    private LinearLayoutManager layoutManager;
    private ArrayList<ChannelDetails> selectedChannelsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_selected_channels_list, container, false);
        selectedChannelsRecyclerView = (RecyclerView) v.findViewById(R.id.selected_channels_list_rv);
        serviceUserName_tv= (TextView) v.findViewById(R.id.cust_name);
        TextView serviceUserID_tv = (TextView) v.findViewById(R.id.id_value);
        serviceImg= (ImageView) v.findViewById(R.id.serviceImg);
        buttonToGoBack_tv= (TextView) v.findViewById(R.id.continue_tv);
        sv= (SearchView) v.findViewById(R.id.search_et);
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when its items change,
        // which holds only while its own size does not depend on the content.
        selectedChannelsRecyclerView.setHasFixedSize(true);
        layoutManager= new LinearLayoutManager(getActivity());
        selectedChannelsRecyclerView.setLayoutManager(layoutManager);
        buttonToGoBack_tv.setOnClickListener(this);
        // Without arguments, userId, serviceUserName and selectedChannelsList stay null, and the
        // adapter is then built with a null list.
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
            serviceUserName = getArguments().getString("serviceUserName");
            // This list reference is handed to the adapter below and is the one saved in
            // onRemoveSelectedChannel.
            selectedChannelsList= getArguments().getParcelableArrayList("selectedChannelsList");
        }


        serviceIcon=GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(serviceImg);
        serviceUserName_tv.setText(serviceUserName);
        serviceUserID_tv.setText(userId);
        // The listener is attached before mSelectedChannelsAdapter is assigned below; it only runs
        // on later text changes, by which time the adapter has been set.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens while the user types.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Each text change reruns the adapter's filter with the full current query;
                // returning true marks the change as handled.
                mSelectedChannelsAdapter.getFilter().filter(s);
                return true;
            }
        });
        mSelectedChannelsAdapter= new SelectedChannelsAdapter( getActivity(),selectedChannelsList, SelectedChannelsFragment.this);
        selectedChannelsRecyclerView.setAdapter(mSelectedChannelsAdapter);


        return v;
    }

    /**
     * Called by the adapter after a channel is removed. It saves the whole current
     * selectedChannelsList under 'channel_details_list' rather than only the entry that was
     * removed.
     */
    @Override
    public void onRemoveSelectedChannel(int position) {
        GenericSharedPrefsUtil.saveArrayListOfChannelDetails(selectedChannelsList, "channel_details_list", getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.continue_tv) {
            // Pops this fragment, which returns to the screen that opened it.
            getFragmentManager().popBackStack();
        }
    }
}
