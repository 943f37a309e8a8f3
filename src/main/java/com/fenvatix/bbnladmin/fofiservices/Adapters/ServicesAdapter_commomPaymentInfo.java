/*
 * A display-only adapter that fills each row with an item's title, quantity and price, with the
 * price prefixed by the R.string.Rs resource. It has no click handling and reads the constructor's
 * list by reference, so the owner must notify it after changing that list.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.CommonPaymentInfoContents_model;

import java.util.ArrayList;

public class ServicesAdapter_commomPaymentInfo extends RecyclerView.Adapter<ServicesAdapter_commomPaymentInfo.ViewHolder> {
    private ArrayList<CommonPaymentInfoContents_model> listItems;
    private Context context;
    String TAG ="ServicesAdapter";

    /**
     * context must be non-null because every bind uses it to read the currency prefix from
     * resources.
     */
    public ServicesAdapter_commomPaymentInfo(ArrayList<CommonPaymentInfoContents_model> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.services_row_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommonPaymentInfoContents_model listItem = listItems.get(position);

        // The prefix is read from resources on each bind and joined to the price with no
        // separator, so a price of "250" shows as the prefix immediately followed by 250.
        String Price = context.getResources().getString(R.string.Rs);

        holder.planName_tv.setText(listItem.getTitle());
        holder.quantity_tv.setText(listItem.getQuantity());
        holder.price_tv.setText(Price + listItem.getPrice());

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Holds the three text views of a row, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView planName_tv;
        public TextView quantity_tv;
        public TextView price_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            planName_tv = itemView.findViewById(R.id.cpi_plan_name);
            quantity_tv = itemView.findViewById(R.id.cpi_quantity);
            price_tv = itemView.findViewById(R.id.cpi_price);
        }

    }
}
