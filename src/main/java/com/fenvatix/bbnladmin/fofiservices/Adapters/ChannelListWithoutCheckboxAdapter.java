/*
 * Shows the channels of one package without selection. The full channel list is kept for
 * searching, and a second list holds the rows on screen. The filter builds a fresh list of matches
 * from the full list on each search and publishes it as the shown list, then refreshes the grid.
 * It reuses the channel grid layout of the selectable list and hides that layout's check box.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.PackageChannelsDetails;

import java.util.ArrayList;

/**
 * The channels of one package as a grid (PackageDetailsFragment): logo, title, price and pay type,
 * nothing to tick. Its filter keeps the channels whose title contains the searched text.
 */
public class ChannelListWithoutCheckboxAdapter extends RecyclerView.Adapter<ChannelListWithoutCheckboxAdapter.ViewHolder>
        implements Filterable {

    private final Context context;
    /**
     * The full list given to the constructor, which every search starts from.
     */
    private final ArrayList<PackageChannelsDetails> allChannels;
    /**
     * The rows on screen: the full list at first, then the last filter result.
     */
    private ArrayList<PackageChannelsDetails> channels;

    public ChannelListWithoutCheckboxAdapter(Context context, ArrayList<PackageChannelsDetails> channels) {
        this.context = context;
        this.allChannels = channels;
        this.channels = channels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PackageChannelsDetails details = channels.get(position);
        holder.title.setText(details.getChtitle());
        // The price is the R.string.Rs string followed by chmrp unchanged, e.g. a value of "19" is
        // printed straight after the currency string.
        holder.price.setText(context.getResources().getString(R.string.Rs) + details.getChmrp());
        // The type line shows ptype, the channel's pay type in this package.
        holder.type.setText(details.getPtype());
        // The logo path is added to the API base URL; the placeholder is drawn while it loads.
        Glide.with(context).load(ApiClient.getApiClient().baseUrl() + details.getChlogo())
                .placeholder(R.drawable.pkg_channel_logo).into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimming and upper-casing both sides makes the match ignore case and surrounding
                // spaces, so " news " finds "World News".
                String query = constraint == null ? "" : constraint.toString().trim().toUpperCase();
                ArrayList<PackageChannelsDetails> filtered = new ArrayList<>();
                for (PackageChannelsDetails details : allChannels) {
                    // An empty query keeps every channel; otherwise a channel with a null title
                    // cannot match and is dropped.
                    if (query.isEmpty() || (details.getChtitle() != null && details.getChtitle().toUpperCase().contains(query))) {
                        filtered.add(details);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                // count is filled in with values, as Filter's results expect, though the adapter
                // itself only reads values.
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps only the shown list and rebinds everything; the full list is untouched for
                // the next search.
                channels = (ArrayList<PackageChannelsDetails>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView title, price, type;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.channel_logo);
            title = itemView.findViewById(R.id.channel_title);
            price = itemView.findViewById(R.id.channel_price);
            type = itemView.findViewById(R.id.channel_type);
            // channel_grid_item carries a check box for the selectable grid, which is hidden here
            // because these rows cannot be ticked.
            itemView.findViewById(R.id.channel_check).setVisibility(View.GONE);
        }
    }
}
