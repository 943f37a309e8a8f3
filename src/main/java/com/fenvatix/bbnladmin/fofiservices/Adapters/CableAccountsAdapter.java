/*
 * Binds a list of LinkedCableIdsDetails to cards, one per entry, and hands taps to a
 * CableConnectionSelectedListener as plain positions. The constructor keeps the caller's list as
 * given, so the listener can look up the tapped entry in that same list by index. A change to the
 * list only shows on screen after the caller calls one of the adapter's notify methods.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsDetails;

import java.util.ArrayList;

/**
 * One card per account linked to the service (name, user id, operator, subscription); a tap
 * reports the row's position to the listener.
 */
public class CableAccountsAdapter extends RecyclerView.Adapter<CableAccountsAdapter.ViewHolder> {
    private static final String TAG = "CableAccountsAdapter";
    private Context context;
    private ArrayList<LinkedCableIdsDetails> linkedIdsList;
    private CableConnectionSelectedListener listener;

    public CableAccountsAdapter(Context context, ArrayList<LinkedCableIdsDetails> linkedIdsList, CableConnectionSelectedListener listener) {
        this.context = context;
        this.linkedIdsList = linkedIdsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cable_accounts_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LinkedCableIdsDetails details = linkedIdsList.get(position);
        holder.name_tv.setText(details.getName());
        holder.userId_tv.setText(details.getUserid());
        holder.company_tv.setText(details.getCompname());
        // Only an issubscribed value of exactly "yes" reads "Subscribed"; null, "no" or any other
        // text reads "Not subscribed", and calling equals on the literal keeps null from throwing.
        holder.subscribed_tv.setText("yes".equals(details.getIssubscribed()) ? "Subscribed" : "Not subscribed");
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured at bind time, and the listener uses it
                // as an index into the list it gave this adapter.
                listener.onCableConnectionSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the list must not be null.
        return linkedIdsList.size();
    }

    /**
     * Looks up the card and its four text views once per inflated row so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final TextView name_tv, userId_tv, company_tv, subscribed_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.linked_acc_card);
            name_tv = itemView.findViewById(R.id.linked_acc_name);
            userId_tv = itemView.findViewById(R.id.linked_acc_userid);
            company_tv = itemView.findViewById(R.id.linked_acc_compname);
            subscribed_tv = itemView.findViewById(R.id.linked_acc_subscribed);
        }
    }

    public interface CableConnectionSelectedListener {
        void onCableConnectionSelected(int pos);
    }
}
