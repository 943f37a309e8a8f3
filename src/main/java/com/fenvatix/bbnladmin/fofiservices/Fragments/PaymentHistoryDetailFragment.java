/*
 * Reuses the history layout to list one date's payments. It hides the CAS number row, fills the
 * name from "service_username" and the logo from the stored "service_icon" path, and shows the
 * parcelled payments. When a row's download icon is tapped, the listener picks the link and hands
 * it, with the payment's date, to the inherited ReqestOTP_async task, but only while a network is
 * connected.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.PaymentHistoryDetailAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentHistoryDetails;

import java.util.ArrayList;

/**
 * The payments of one date of the internet payment history, opened by a tap on that date
 * (arguments "paymentdatehistorylist" and "service_username"). Each row downloads its receipt or
 * invoice as the history screen does.
 */
public class PaymentHistoryDetailFragment extends InternetPaymentHistoryFragment {

    private static final String TAG = "PaymentHistDetail";
    /**
     * Kept as a field so the row listener can look a payment up by the position the adapter
     * reports.
     */
    private ArrayList<PaymentHistoryDetails> datePaymentsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        TextView custname_tv = (TextView) rootView.findViewById(R.id.cust_name);
        ImageView service_icon_iv = (ImageView) rootView.findViewById(R.id.serviceImg);
        rootView.findViewById(R.id.cas_num_ll).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        datePaymentsList = getArguments().getParcelableArrayList("paymentdatehistorylist");
        custname_tv.setText(getArguments().getString("service_username", ""));
        // The stored value is appended to the API client's base URL on the next line to form the
        // logo address.
        String servicelogo = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + servicelogo).into(service_icon_iv);

        recyclerView.setAdapter(new PaymentHistoryDetailAdapter(datePaymentsList, new PaymentHistoryDetailAdapter.OnDownloadIconClickedListener() {
            @Override
            public void onDownloadIconClicked(String position, String textToShow) {
                // The adapter passes the position as a string, so it is parsed back to an index; a
                // non-numeric value would throw NumberFormatException here.
                PaymentHistoryDetails payment = datePaymentsList.get(Integer.parseInt(position));
                // Only the exact text "invoice" selects the invoice link; any other value, such as
                // "receipt", falls through to the receipt link.
                String link = textToShow.equals("invoice") ? payment.getInvoice_link() : payment.getReceipt_link();
                Log.i(TAG, "onDownloadIconClicked: " + link);
                // When offline, no task is started and only the toast is shown.
                if (Common.isConnectedToInternet(getActivity())) {
                    new ReqestOTP_async().execute(link, payment.getDate());
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        }));
        return rootView;
    }
}
