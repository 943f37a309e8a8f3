/*
 * Binds a list of AnnouncementModel objects to rows of the push-notification history layout, one
 * row per list element. Each row shows the item's description, start date and title.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.AnnouncementModel;

import java.util.List;

public class AnnouncementDetailAdapter extends RecyclerView.Adapter<AnnouncementDetailAdapter.ViewHolder> {
    /**
     * The list is held by reference, so outside changes to it only show after a notify call.
     */
    private final List<AnnouncementModel> notificationsList;
    private Context context;

    public AnnouncementDetailAdapter(List<AnnouncementModel> notificationsList) {
        this.notificationsList = notificationsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is taken from the parent view at creation time and is only used for
        // inflation here.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pushnotification_history_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The description goes into the subject view and the title into the message view.
        holder.notificationSub_tv.setText(notificationsList.get(position).getDescription());
        holder.notificationDate_tv.setText(notificationsList.get(position).getStartdate());
        holder.notificationMessage_tv.setText(notificationsList.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        return notificationsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView notificationSub_tv;
        private final TextView notificationDate_tv;
        private final TextView notificationMessage_tv;

        public ViewHolder(View view) {
            super(view);

            notificationSub_tv = view.findViewById(R.id.notification_subject);
            notificationDate_tv = view.findViewById(R.id.notification_date);
            notificationMessage_tv = view.findViewById(R.id.notification_msg);
        }
    }
}
