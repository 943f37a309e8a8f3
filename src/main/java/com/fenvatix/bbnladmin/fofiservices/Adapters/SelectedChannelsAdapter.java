/*
 * Shows the user's selected channels with logo, title, genres, language and price, and lets each
 * row be removed. A remove tap first notifies RemoveSelectedChannelListener. It then drops the
 * channel from the lists, refreshes the affected rows and passes the remaining list to
 * GenericSharedPrefsUtil for saving. The adapter also implements Filterable through a
 * SelectedChannelsFilter that is created once over filterList.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.util.Log;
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
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;

import java.util.ArrayList;

public class SelectedChannelsAdapter extends RecyclerView.Adapter<SelectedChannelsAdapter.ViewHolder> implements Filterable{

    Context context;
    /**
     * Rows and the item count come from selectedChannels.
     */
    ArrayList<ChannelDetails> selectedChannels;
    /**
     * The constructor assigns this the same list object as selectedChannels. It is the list the
     * filter is built over and the list saved after a removal.
     */
    ArrayList<ChannelDetails> filterList;
    SelectedChannelsFilter filter;
    private RemoveSelectedChannelListener listener;
    private static final String TAG ="selectedChannelsAptr";

    public SelectedChannelsAdapter(Context context, ArrayList<ChannelDetails> selectedChannels,RemoveSelectedChannelListener listener) {
        this.context = context;
        this.selectedChannels = selectedChannels;
        this.filterList = selectedChannels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channels_rowitem,parent,false );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Displaying channelname & number;
        holder.channelNameAndNumber_tv.setText(selectedChannels.get(position).getChtitle());
        // Displaying channel genres;
        holder.channelGenre_tv.setText(selectedChannels.get(position).getGenres());
        // Displaying channel language
        holder.channelLang_tv.setText(selectedChannels.get(position).getLanguage());
        // Displaying channel price
        holder.channelPrice_tv.setText(selectedChannels.get(position).getChmrp());
        //Displaying channel logos
        Glide.with(context).load(ApiClient.getApiClient().baseUrl() + selectedChannels.get(position).getChlogo()).into(holder.channelLogo);


        holder.channelremoveOption_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: selected Channels position="+position);
                // The listener runs before the removal, so it still sees the tapped channel at
                // this position.
                listener.onRemoveSelectedChannel(position);

                // remove(position) returns the removed channel, and that object is then removed
                // from filterList by equality.
                filterList.remove(selectedChannels.remove(position));
                // Animates the row out. Without this, the view would not match the shorter list.
                notifyItemRemoved(position);
                // Rebinds the rows from position onward so each click handler captures its new
                // index. Otherwise, after row 2 is removed, the row that moved up from 3 would
                // still send 3.
                notifyItemRangeChanged(position,selectedChannels.size());
                // Stores the remaining list under the key "channel_details_list".
                GenericSharedPrefsUtil.saveArrayListOfChannelDetails(filterList,"channel_details_list",context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedChannels.size();
    }

    @Override
    public Filter getFilter() {

        // The filter is created on first request and reused after that, so it stays tied to the
        // filterList held at that moment and to this adapter.
        if (filter == null)
        {
            filter = new SelectedChannelsFilter(filterList,this);
        }

        return filter;
    }

    public interface RemoveSelectedChannelListener{
        /**
         * Receives the adapter position of the channel whose remove option was tapped.
         */
        void onRemoveSelectedChannel(int position);
    }

    /**
     * Looks up the logo, text and remove views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView channelLogo;
        private final TextView channelNameAndNumber_tv;
        private final TextView channelGenre_tv;
        private final TextView channelLang_tv;
        private final TextView channelPrice_tv;
        private final TextView channelremoveOption_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            channelLogo = itemView.findViewById(R.id.sel_channelrow_channel_logo);
            channelNameAndNumber_tv = itemView.findViewById(R.id.channelrow_name_num);
            channelGenre_tv = itemView.findViewById(R.id.channelrow_genre);
            channelLang_tv = itemView.findViewById(R.id.channelrow_lang);
            channelPrice_tv = itemView.findViewById(R.id.channelrow_chanel_price);
            channelremoveOption_tv = itemView.findViewById(R.id.channelrow_remove_channel);

        }
    }
}
