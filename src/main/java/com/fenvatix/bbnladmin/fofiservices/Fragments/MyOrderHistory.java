/*
 * Shows one user's order history for a service. onCreateView reads the user and service ids from
 * the fragment arguments, fills the header, and sends a GetOrdersListRequestModel through
 * ServerManager while a progress dialog is shown. requestFinished closes the dialog and copies ten
 * fields of each returned OrderDetails into a new list. It binds that list to the RecyclerView
 * through MyOrderHistoryAdapter, or shows the empty view when the result list is empty. Tapping an
 * order calls onOrderSelected, which bundles that order with the display_invoice and
 * display_receipt values kept from the same reply and opens OrderDetailsFragment in the frame
 * container.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.MyOrderHistoryAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GetOrdersListModel;
import com.fenvatix.bbnladmin.fofiservices.model.OrderDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GetOrdersListRequestModel;

import java.util.ArrayList;

public class MyOrderHistory extends Fragment implements ServerManager.ServerResponseHandler, MyOrderHistoryAdapter.orderSelectListener {
    private String TAG = "MyOrderHistory";
    private RecyclerView ordersListRecyclerView;
    /**
     * Rebuilt from scratch on each successful, non-empty reply, and handed to the adapter that is
     * created with it.
     */
    private ArrayList<OrderDetails> orderHistoryList;

    private TextView userName_tv;
    private TextView userId_tv;
    private String userId;
    private String userName;
    private String serviceId;
    private String serviceUserName;
    private String serviceIcon;
    /**
     * Both display values are set only when a non-empty reply arrives; until then they are null
     * and are forwarded to OrderDetailsFragment as null.
     */
    private String display_invoice;
    private String display_receipt;
    private ImageView serviceImg;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        getActivity().setTitle("Order History");
        ordersListRecyclerView = (RecyclerView) rootView.findViewById(R.id.orders_rv);
        userName_tv=(TextView)rootView.findViewById(R.id.cust_name);
        userId_tv=(TextView)rootView.findViewById(R.id.id_value);
        serviceImg=(ImageView)rootView.findViewById(R.id.serviceImg);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        TextView id_holder = (TextView) rootView.findViewById(R.id.cas_num);
        ordersListRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        ordersListRecyclerView.setLayoutManager(layoutManager);
        // The caller must set arguments with the keys userid, app_userName, serviceid and
        // serviceUserName before this fragment is shown.
        userId = getArguments().getString("userid");
        userName= getArguments().getString("app_userName");
        serviceId = getArguments().getString("serviceid");
        serviceUserName=getArguments().getString("serviceUserName");

        id_holder.setText("User ID");
        userId_tv.setText(userId);
        // The header shows serviceUserName; the app user name read above goes only into the
        // request.
        userName_tv.setText(serviceUserName);
        serviceIcon= GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");
        // The icon URL is the API base URL with the stored service_icon path appended directly,
        // with no separator added, so the stored path has to fit the base URL's form.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl()+serviceIcon).into(serviceImg);

        // The six trailing empty strings leave the remaining request fields blank, so only the
        // user id, user name and service id narrow the query.
        GetOrdersListRequestModel getOrdersListRequestModel=new GetOrdersListRequestModel(userId,userName,serviceId,"","","","","","");
        getOrderHistoryList(getOrdersListRequestModel);
        return rootView;
    }

    void getOrderHistoryList(GetOrdersListRequestModel getOrdersListRequestModel){
        // A new ServerManager is made per request with this fragment as its handler, so the reply
        // comes back through requestFinished or requestFailed.
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        Common.showProgressDialog("Please wait...", "", getActivity());
        serverManager.getOrdersHistory(getOrdersListRequestModel, 5016);
    }

    @Override
    public void requestFinished(Object response, int refId, int requestCode) {
        // The progress dialog is closed first, so it closes on every reply, including those that
        // leave the screen unchanged.
        Common.dismissDialog(getActivity());
        GetOrdersListModel getOrders_response = (GetOrdersListModel) response;

        String errMsg = getOrders_response.getStatus().getErr_msg();
        // Only err_code 0 goes on; any other code, or a null body or result, leaves the list and
        // the empty view as they were.
        if (getOrders_response.getStatus().getErr_code() == 0) {
            if(getOrders_response.getBody()!=null) {
                if (getOrders_response.getBody().getResult() != null) {
                    int dataLength = getOrders_response.getBody().getResult().size();
                    // A zero-length result swaps the list for the empty view, and no adapter is
                    // set.
                    if (dataLength>0){
                        ordersListRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        orderHistoryList = new ArrayList<>();
                        display_invoice=getOrders_response.getBody().getDisplay_invoice();
                        display_receipt=getOrders_response.getBody().getDisplay_receipt();
                        ArrayList<OrderDetails> _oh_list = getOrders_response.getBody().getResult();
                        // Only these ten fields are copied, so anything else the reply's
                        // OrderDetails holds does not reach the adapter or the detail screen.
                        for (int i = 0; i < _oh_list.size(); i++) {
                            OrderDetails _oh = new OrderDetails();
                            _oh.setTxnstatus(_oh_list.get(i).getTxnstatus());
                            _oh.setBalanceamount(_oh_list.get(i).getBalanceamount());
                            _oh.setOrdernumber(_oh_list.get(i).getOrdernumber());
                            _oh.setOrderdate(_oh_list.get(i).getOrderdate());
                            _oh.setTxndate(_oh_list.get(i).getTxndate());
                            _oh.setTotalamount(_oh_list.get(i).getTotalamount());
                            _oh.setTaxamount(_oh_list.get(i).getTaxamount());
                            _oh.setDiscountamount(_oh_list.get(i).getDiscountamount());
                            _oh.setOthercharges(_oh_list.get(i).getOthercharges());
                            _oh.setPaymentmode(_oh_list.get(i).getPaymentmode());
                            orderHistoryList.add(_oh);
                        }

                        // The adapter is given this fragment as its select listener, so a tapped
                        // row calls onOrderSelected with that row's OrderDetails.
                        MyOrderHistoryAdapter serviceLaunchActivitiesAdapter = new MyOrderHistoryAdapter(getActivity(), orderHistoryList,this);
                        ordersListRecyclerView.setAdapter(serviceLaunchActivitiesAdapter);
                    }else{
                        ordersListRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    @Override
    public void requestFailed(String errorMsg, int requestCode) {
        Common.dismissDialog(getActivity());
        // A failure only closes the dialog and logs; whatever the list showed before stays on
        // screen.
        Log.i(TAG, "requestFailed: ");
    }

    @Override
    public void onOrderSelected(int pos, OrderDetails selectedOrderDetails) {
        OrderDetailsFragment orderDetailsFragment=new OrderDetailsFragment();
        Bundle bundle=new Bundle();

        // The selected order travels as a Parcelable under selected_order_details, next to the ids
        // and the display values from the last reply.
        bundle.putParcelable("selected_order_details",selectedOrderDetails);
        bundle.putString("userid",userId);
        bundle.putString("serviceUserName",serviceUserName);
        bundle.putString("display_invoice",display_invoice);
        bundle.putString("display_receipt",display_receipt);

        orderDetailsFragment.setArguments(bundle);
        loadFragment(orderDetailsFragment,true);
    }

    /**
     * With backStack true, the replace is added to the back stack under a null name, so Back
     * returns to this history list.
     */
    public void loadFragment(Fragment fragment, boolean backStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        if (backStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

}
