/*
 * Shows a list of services as cards, each with a title, a description and an image loaded by
 * Glide. A tap on a card goes to ServiceClickListener with that service's id, title, description,
 * image path and keyword. The list is read by reference at both bind time and click time, so
 * changes to it must be followed by a notify call.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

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
import com.fenvatix.bbnladmin.fofiservices.model.ServiceListDetails;

import java.util.ArrayList;

public class PrimaryServicesAdapter extends RecyclerView.Adapter<PrimaryServicesAdapter.ViewHolder> {
    private static final String TAG = "primServAdapter";
    private Context context;
    private ArrayList<ServiceListDetails> servicesList;
    private ServiceClickListener listener;

    /**
     * context is used by Glide on every bind. listener is called without a null check, so both
     * must be non-null.
     */
    public PrimaryServicesAdapter(Context context,ArrayList<ServiceListDetails> servicesList,ServiceClickListener listener) {
        this.context = context;
        this.servicesList = servicesList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.primary_services_list_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Tags the row view with its model, so code that holds only the view can get the service
        // back.
        holder.itemView.setTag(servicesList.get(position));
        final ServiceListDetails model = servicesList.get(position);
        holder.serviceName.setText(servicesList.get(position).getTitle());
        holder.serviceDetails.setText(servicesList.get(position).getDescription());
        // The service's image field is appended to the base URL from ApiClient, so it is expected
        // to be a path relative to that base. Glide loads the image into the recycled ImageView
        // and replaces whatever the row showed before.
        Glide.with(context).load(ApiClient.getApiClient().baseUrl() + servicesList.get(position).getImg()).into(holder.ServiceImg);

        // position is fixed when the row is bound. The fields are read from the list again at tap
        // time using that index, so they reflect the list as it is at the moment of the tap.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String serviceName = servicesList.get(position).getTitle();
                String serviceId   = servicesList.get(position).getId();
                String serviceDetails = servicesList.get(position).getDescription();
                String serviceImg = servicesList.get(position).getImg();
                String serviceKeyword = servicesList.get(position).getKeyword();

                    listener.onServiceSelected(position, serviceId,serviceName, serviceDetails, serviceImg,serviceKeyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    /**
     * Holds the title, image, description and card views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView serviceName;
        private final ImageView ServiceImg;
        private final TextView serviceDetails;
        private final CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceName = itemView.findViewById(R.id.serviceName_tv);
            ServiceImg = itemView.findViewById(R.id.serviceImg);
            serviceDetails = itemView.findViewById(R.id.servicedetails_tv);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    public interface ServiceClickListener{
        void onServiceSelected(int position,String serviceCatId,String serviceName,String serviceDetails,String serviceImg,String serviceKeyword);

    }
}
