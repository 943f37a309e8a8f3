/*
 * Asks the server for the "prim" service list, copies each returned entry into a new
 * ServiceListDetails, and shows the copies in a vertical RecyclerView. The adapter reports taps
 * back through onServiceSelected. That method saves the chosen service's icon, id, key,
 * description and name in shared preferences, then opens LinkCableAccounts_Fragment with the same
 * values as arguments, except for the keywords "games" and "ipcamera". Server results come back
 * through requestFinished or requestFailed.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Adapters.PrimaryServicesAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceListDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceListModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class PrimaryServicesFragment extends Fragment implements ServerManager.ServerResponseHandler,
        PrimaryServicesAdapter.ServiceClickListener {

   private LinearLayoutManager layoutManager;
    private Fragment fragment;
    private static final String TAG="PrimaryServFrag";

    private PrimaryServicesAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on each successful response with a non-empty body, and passed to the adapter.
     */
    ArrayList<ServiceListDetails> ServicesList;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public PrimaryServicesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_primary_services, container, false);

        Log.i(TAG, "onCreateView: called");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewContainer);
        recyclerView.setHasFixedSize(true);

// use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so recyclerView is already bound here, and
        // this layout manager replaces the one set there.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        ImageLoaderConfiguration imgconfig=new ImageLoaderConfiguration.Builder(getActivity()).build();
        // ImageLoader is a process-wide singleton. It gets a default configuration here, before
        // the service request that leads to the adapter being built.
        ImageLoader.getInstance().init(imgconfig);
        ImageLoader imageLoader=ImageLoader.getInstance();
        getServicesList("prim");
    }

    private void getServicesList(String section) {
        ServerManager servermanvger = new ServerManager(AppInit.getContext(), this);
        // The request is tagged 5001, and its result arrives asynchronously in requestFinished or
        // requestFailed.
        servermanvger.getServiceList(section, 5001);
    }

    @Override
    public void requestFinished(Object data, int tag, int totalCount) {
        // Assumes the response object is a ServiceListModel.
        ServiceListModel serviceListModelResponse = (ServiceListModel) data;
        String status_msg = serviceListModelResponse.getStatus().getErr_msg();
        int status_code = serviceListModelResponse.getStatus().getErr_code();
        ArrayList<ServiceListDetails> ServicesListDetails = serviceListModelResponse.getBody();
        int size;
        // Error code 0 means success. Any other code shows the server's err_msg in a toast, and
        // the list is left as it was.
        if (status_code == 0) {
                // With an empty body the list is not rebuilt, and the adapter below receives
                // whatever ServicesList already holds.
                if (ServicesListDetails.size() > 0) {
                    size = ServicesListDetails.size();
                    ServicesList = new ArrayList<ServiceListDetails>();

                    // Copies nine fields per entry into a new object, so the adapter's items are
                    // not the response's own objects. For example, a body of three entries gives
                    // three new items, in the same order.
                    for (int i = 0; i < size; i++) {
                        ServiceListDetails servicesListDetails = new ServiceListDetails();
                        servicesListDetails.setId(ServicesListDetails.get(i).getId());
                        servicesListDetails.setTitle(ServicesListDetails.get(i).getTitle());
                        servicesListDetails.setImg(ServicesListDetails.get(i).getImg());
                        servicesListDetails.setDescription(ServicesListDetails.get(i).getDescription());
                        servicesListDetails.setIcon(ServicesListDetails.get(i).getIcon());
                        servicesListDetails.setCommission(ServicesListDetails.get(i).getCommission());
                        servicesListDetails.setPlanavailable(ServicesListDetails.get(i).getPlanavailable());
                        servicesListDetails.setKeyword(ServicesListDetails.get(i).getKeyword());
                        servicesListDetails.setServicetype(ServicesListDetails.get(i).getServicetype());

                        ServicesList.add(servicesListDetails);
                    }
                }

                // specify an adapter
                mAdapter = new PrimaryServicesAdapter(getActivity(), ServicesList, this);
                // Setting a new adapter replaces any adapter from an earlier response.
                recyclerView.setAdapter(mAdapter);
            }
            else {
                Toast.makeText(getActivity(), status_msg, Toast.LENGTH_SHORT).show();
            }


    }
    @Override
    public void requestFailed(String errorMsg, int tag) {
        // Shows the failure message from ServerManager as given.
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServiceSelected(int position, String serviceId, String serviceName, String serviceDescription,String serviceIcon,String role_keyword) {

        // All five preferences are written before the keyword check, so tapping an "In
        // Development" service still overwrites the saved selection.
        GenericSharedPrefsUtil.storePreference(getActivity(),"service_icon", serviceIcon);
        GenericSharedPrefsUtil.storePreference(getActivity(),"service_id", serviceId);
        GenericSharedPrefsUtil.storePreference(getActivity(),"serviceKey",role_keyword);
        GenericSharedPrefsUtil.storePreference(getActivity(),"serviceDescription",serviceDescription);
        GenericSharedPrefsUtil.storePreference(getActivity(),"serviceName",serviceName);

        // role_keyword must not be null, because equals is called on it.
        if(role_keyword.equals("games")||role_keyword.equals("ipcamera"))
        {
            Toast.makeText(getActivity(),"In Development",Toast.LENGTH_SHORT).show();
        }
        else {
            // Both branches end up with a LinkCableAccounts_Fragment. For service id "1", this
            // block sets arguments and calls replaceFragment, then the code after the if/else sets
            // a fresh bundle with the same six values and calls replaceFragment again.
            if (serviceId.equals("1")) {

                fragment = new LinkCableAccounts_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("serviceId", serviceId);
                bundle.putString("serviceKey",role_keyword);
                bundle.putString("serviceName", serviceName);
                bundle.putString("serviceDescription", serviceDescription);
                // "fromfrag" tells the opened fragment that it was reached from this screen.
                bundle.putString("fromfrag", "primaryServiceFrag");
                bundle.putString("service_icon", serviceIcon);
                fragment.setArguments(bundle);
                replaceFragment(fragment);

            } else {

                fragment = new LinkCableAccounts_Fragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("serviceId", serviceId);
            bundle.putString("serviceKey",role_keyword);
            bundle.putString("serviceName", serviceName);
            bundle.putString("serviceDescription", serviceDescription);
            bundle.putString("fromfrag", "primaryServiceFrag");
            bundle.putString("service_icon", serviceIcon);
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }
    }


    /**
     * Uses the fragment's full class name as the back-stack name to look for.
     */
    private void replaceFragment(Fragment f) {
        String fragmentTag = f.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // With flag 0, popping stops at the named entry and keeps it, so a fragment of that class
        // already on the back stack is shown again. When no entry matches, the call returns false,
        // and frame_container's content is replaced without adding a back-stack entry.
        if (!fragmentManager.popBackStackImmediate(fragmentTag, 0)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, f);
            fragmentTransaction.commit();
        }

    }
    /**
     * Replaces frame_container's content with the given fragment and adds no back-stack entry.
     */
    private void loadFragment(Fragment fragment, String tag, String title,
                              String fromfrag, String description) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();

    }
}
