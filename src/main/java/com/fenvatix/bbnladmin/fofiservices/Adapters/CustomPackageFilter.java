package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.widget.Filter;

import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;

import java.util.ArrayList;

/**
 * The search of PackageListAdapter: keeps the packages whose name contains the typed text (any
 * case) and gives them to the adapter; an empty text brings back the whole list.
 */
public class CustomPackageFilter extends Filter {

    private final ArrayList<PackageDetails> filterList;
    private final PackageListAdapter adapter;

    /**
     * filterList is the full package list that every search runs over; it is read, never changed.
     */
    public CustomPackageFilter(ArrayList<PackageDetails> filterList, PackageListAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<PackageDetails> filtered = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().trim().toUpperCase();
        for (PackageDetails details : filterList) {
            // A package with no name matches only the empty query.
            if (query.isEmpty() || (details.getPkgname() != null && details.getPkgname().toUpperCase().contains(query))) {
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
        // Writes the adapter's packagesList directly, so that field must stay visible to this
        // package.
        adapter.packagesList = (ArrayList<PackageDetails>) results.values;
        adapter.notifyDataSetChanged();
    }
}
