/*
 * Shows one card per ServiceValidityDetails entry, with its name, expiry date and icon. The icon
 * is loaded with Glide from the API client's base URL. Tapping a row's renew text reports that
 * row's position, id, key and icon to the listener given at construction. Row count follows
 * serviceValidityList only.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.RenewalServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceValidityDetails;

import java.util.ArrayList;

public class ScanPayServiceListAdapter extends RecyclerView.Adapter<ScanPayServiceListAdapter.ViewHolder> {
    private ArrayList<ServiceValidityDetails> serviceValidityList;
    private ArrayList<RenewalServiceDetails> renewalDetailslist;
    private ScanPayServiceClickListener listener;
    private Context context;
    private static final String TAG="ScanPayServiceListAdapt";

    /**
     * Called with the values captured when the row was bound, not re-read at click time.
     */
    public interface ScanPayServiceClickListener {
        public void onServiceSelected(int index, String serviceId, String serviceKey, String icon);
    }

    public ScanPayServiceListAdapter(Context context, ArrayList<ServiceValidityDetails> serviceValidityList, ArrayList<RenewalServiceDetails> renewalDetailslist, ScanPayServiceClickListener listener) {
        this.serviceValidityList = serviceValidityList;
        this.renewalDetailslist = renewalDetailslist;
        this.listener = listener;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Overwrites the context passed to the constructor with the parent's context, which Glide
        // then uses in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.scan_pay_service_listitem, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Values are copied into final locals so the click listener below reports this row's data.
        final String serviceId = serviceValidityList.get(position).getServid();
        final String serviceIcon = serviceValidityList.get(position).getIcon();
        final String serviceKey = serviceValidityList.get(position).getServkey();
        holder.serviceName.setText(serviceValidityList.get(position).getServname());
        holder.serviceDetails.setText(serviceValidityList.get(position).getExpirydate());
        // The icon path is appended to baseUrl() with no separator added, so an icon of "a.png" on
        // a base ending in "/" gives base + "a.png".
        Glide.with(context).load(ApiClient.getApiClient().baseUrl() + serviceValidityList.get(position).getIcon()).into(holder.ServiceImg);

        // Only the renew text is clickable, not the whole card. The listener is replaced on every
        // rebind, so a recycled row reports its newest item.
        holder.renew_service_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    listener.onServiceSelected(position, serviceId, serviceKey, serviceIcon);

            }
        });


    }


    @Override
    public int getItemCount() {
        return serviceValidityList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView serviceName;
        private final TextView serviceDetails;
        private final TextView renew_service_tv;
        private final CardView cardView;
        private final ImageView ServiceImg;

        public ViewHolder(View view) {
            super(view);

            serviceName = view.findViewById(R.id.serviceName_tv);
            ServiceImg = view.findViewById(R.id.serviceImg);
            serviceDetails = view.findViewById(R.id.servicedetails_tv);
            renew_service_tv = view.findViewById(R.id.renew_tv);
            cardView = view.findViewById(R.id.card_view);
        }
    }
}
