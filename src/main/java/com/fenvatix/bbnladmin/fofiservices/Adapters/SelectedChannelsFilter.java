/*
 * Runs the search of the chosen channels and writes the result into the adapter's selectedChannels
 * list, then refreshes the adapter. Each search starts from the list passed in at construction,
 * never from the adapter's current, possibly filtered, list.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.widget.Filter;

import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;

import java.util.ArrayList;

/**
 * The search of SelectedChannelsAdapter: keeps the chosen channels whose title contains the typed
 * text (any case); an empty text shows the list it was made with again.
 */
public class SelectedChannelsFilter extends Filter {

    private final ArrayList<ChannelDetails> filterList;
    private final SelectedChannelsAdapter adapter;

    public SelectedChannelsFilter(ArrayList<ChannelDetails> filterList, SelectedChannelsAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        String query = constraint == null ? "" : constraint.toString().trim().toUpperCase();
        // An empty query publishes the construction-time list object itself rather than a copy, so
        // the adapter again shares that list.
        if (query.isEmpty()) {
            results.count = filterList.size();
            results.values = filterList;
            return results;
        }
        ArrayList<ChannelDetails> filtered = new ArrayList<>();
        for (ChannelDetails details : filterList) {
            // Matching ignores case and spaces around the query; channels with a null title never
            // match.
            if (details.getChtitle() != null && details.getChtitle().toUpperCase().contains(query)) {
                filtered.add(details);
            }
        }
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replacing the adapter's list and calling notifyDataSetChanged rebinds every visible row
        // to the result.
        adapter.selectedChannels = (ArrayList<ChannelDetails>) results.values;
        adapter.notifyDataSetChanged();
    }
}
