/*
 * Binds a list of SubscribedServicesDetails to rows, one service each, with text fields set
 * straight from the model. The constructor keeps the caller's list as given, and the row count
 * follows its size. Icons are loaded by Glide from each entry's image URL.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.SubscribedServicesDetails;

import java.util.ArrayList;

/**
 * One row per service of a multi-service plan: its icon (an absolute URL), title, plan name and
 * expiry date.
 */
public class MultiServicesDetailsAdapter extends RecyclerView.Adapter<MultiServicesDetailsAdapter.ViewHolder> {
    private static final String TAG = "MultiServDetailsAdapter";
    private ArrayList<SubscribedServicesDetails> servicesList;
    private Context context;

    public MultiServicesDetailsAdapter(ArrayList<SubscribedServicesDetails> servicesList, Context context) {
        this.servicesList = servicesList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_service_details_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows the entry at its position with no filtering, so the list's order is the
        // order on screen.
        SubscribedServicesDetails details = servicesList.get(position);
        holder.title_tv.setText(details.getTitle());
        holder.planName_tv.setText(details.getPlanname());
        holder.expiryDate_tv.setText(details.getExpirydate());
        // imgurl is loaded as given, with no base URL added in front as the channel adapters do;
        // no placeholder is set, so the image view is empty until the load finishes.
        Glide.with(context).load(details.getImgurl()).into(holder.icon_iv);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return servicesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title_tv, planName_tv, expiryDate_tv;
        private final ImageView icon_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.multi_service_title);
            planName_tv = itemView.findViewById(R.id.multi_service_plan_name);
            expiryDate_tv = itemView.findViewById(R.id.multi_service_expiry_date);
            icon_iv = itemView.findViewById(R.id.multi_service_icon);
        }
    }
}
