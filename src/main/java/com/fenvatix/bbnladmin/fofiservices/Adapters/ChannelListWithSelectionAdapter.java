/*
 * Keeps three pieces of state: the full channel list that searches run on, the list currently
 * shown, and the set of ticked channel ids. Ticks are stored by chid rather than by position, so
 * they survive filtering and view recycling. Binding reads the tick from that set. A click changes
 * the set only for a channel whose disable status is "no", and it calls the listener in every
 * case. The filter builds a new list from the full one and swaps it in as the shown list.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The channel grid of CreateOwnPackageFragment. A tap on a cell ticks or unticks the channel and
 * tells the listener; a channel whose disable status is not "no" keeps its state and the listener
 * hears its status, so the screen can say it is blocked. Channels of the given selection start
 * ticked. Its filter keeps the channels whose title contains the searched text.
 */
public class ChannelListWithSelectionAdapter extends RecyclerView.Adapter<ChannelListWithSelectionAdapter.ViewHolder>
        implements Filterable {

    private final Context context;
    /**
     * The unfiltered list, the base of every search.
     */
    private final ArrayList<ChannelDetails> allChannels;
    /**
     * The list on screen, either the full list or the last filter result; positions in bind and
     * click refer to this list.
     */
    private ArrayList<ChannelDetails> channels;
    /**
     * Ticked ids, compared by chid string; a set, so an id listed twice in the initial selection
     * is held once.
     */
    private final HashSet<String> selectedIds = new HashSet<>();
    private final channelSelectListener listener;

    public ChannelListWithSelectionAdapter(Context context, ArrayList<ChannelDetails> channels,
                                           ArrayList<ChannelDetails> selectedChannels, channelSelectListener listener) {
        this.context = context;
        this.allChannels = channels;
        this.channels = channels;
        this.listener = listener;
        // A null selection starts the grid with nothing ticked.
        if (selectedChannels != null) {
            for (ChannelDetails details : selectedChannels) {
                selectedIds.add(details.getChid());
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ChannelDetails details = channels.get(position);
        holder.title.setText(details.getChtitle());
        // The price text is the R.string.Rs string followed by chmrp as it comes, with no
        // formatting.
        holder.price.setText(context.getResources().getString(R.string.Rs) + details.getChmrp());
        holder.type.setText(details.getChtype());
        holder.check.setChecked(selectedIds.contains(details.getChid()));
        // Any disable value other than exactly "no", null included, draws the cell at half opacity
        // to match the click rule below.
        holder.itemView.setAlpha("no".equals(details.getDisable()) ? 1f : 0.5f);
        // The logo path is added to the API base URL; the placeholder is drawn while the image
        // loads.
        Glide.with(context).load(ApiClient.getApiClient().baseUrl() + details.getChlogo())
                .placeholder(R.drawable.pkg_channel_logo).into(holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select is the flipped state, worked out before the block check, so a blocked
                // channel still reports the state a tap would have given although its tick stays
                // as it was.
                boolean select = !selectedIds.contains(details.getChid());
                // A null disable status becomes an empty string, so the equals check cannot throw
                // and the listener never gets null; an empty status counts as blocked.
                String blockstatus = details.getDisable() == null ? "" : details.getDisable();
                if (blockstatus.equals("no")) {
                    if (select) {
                        selectedIds.add(details.getChid());
                    } else {
                        selectedIds.remove(details.getChid());
                    }
                    holder.check.setChecked(select);
                }
                // getAdapterPosition is the row's place in the shown, possibly filtered, list, not
                // its index in the full list.
                listener.onChannelSelected(holder.getAdapterPosition(), select, details.getChid(), blockstatus);
            }
        });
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
                // The query is trimmed and upper-cased and compared with upper-cased titles, so "
                // star " matches "Star Gold".
                String query = constraint == null ? "" : constraint.toString().trim().toUpperCase();
                ArrayList<ChannelDetails> filtered = new ArrayList<>();
                for (ChannelDetails details : allChannels) {
                    // An empty query keeps every channel; for any other query a channel with a
                    // null title is left out.
                    if (query.isEmpty() || (details.getChtitle() != null && details.getChtitle().toUpperCase().contains(query))) {
                        filtered.add(details);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list changes; the full list stays whole, so each search starts
                // from all channels again.
                channels = (ArrayList<ChannelDetails>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface channelSelectListener {
        void onChannelSelected(int position, boolean isSelected, String chid, String blockstatus);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView title, price, type;
        final CheckBox check;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.channel_logo);
            title = itemView.findViewById(R.id.channel_title);
            price = itemView.findViewById(R.id.channel_price);
            type = itemView.findViewById(R.id.channel_type);
            check = itemView.findViewById(R.id.channel_check);
        }
    }
}
