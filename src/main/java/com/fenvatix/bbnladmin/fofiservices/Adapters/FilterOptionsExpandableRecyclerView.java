/*
 * Maps a list of Category objects to an expandable list. Each group's children are its
 * subcategory_array, and group and child ids are just their positions. Rows are built from
 * Android's stock layouts, with the group name capitalised and each child's tick read from its
 * selected flag on every bind. The adapter changes no selection itself; the caller updates the
 * flags and refreshes it.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvatix.bbnladmin.fofiservices.model.Category;
import com.fenvatix.bbnladmin.fofiservices.model.SubCategory;

import java.util.ArrayList;

/**
 * The filter groups of CategoryDialogFragment (genres, languages, broadcasters) in an
 * ExpandableListView: a group per Category, a tickable row per SubCategory, ticked while selected.
 * The screen's child-click listener flips the selection and refreshes this adapter.
 */
public class FilterOptionsExpandableRecyclerView extends BaseExpandableListAdapter {

    private final Context context;
    private final ExpandableListView expandableListView;
    private final ArrayList<Category> categories;

    public FilterOptionsExpandableRecyclerView(Context context, ExpandableListView expandableListView, ArrayList<Category> categories) {
        this.context = context;
        this.expandableListView = expandableListView;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // subcategory_array must not be null for any category, or counting children throws.
        return categories.get(groupPosition).subcategory_array.size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public SubCategory getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).subcategory_array.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list view does not rely on ids
        // to keep expanded state when data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        // Only the first letter is upper-cased, e.g. "languages" becomes "Languages"; an empty or
        // null category_name would throw here.
        String name = getGroup(groupPosition).category_name;
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(name.substring(0, 1).toUpperCase() + name.substring(1));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is and only its text and tick are reset below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        SubCategory subCategory = getChild(groupPosition, childPosition);
        CheckedTextView row = convertView.findViewById(android.R.id.text1);
        row.setText(subCategory.subcategory_name);
        // The tick is read from the model on each bind, so a recycled row never keeps another
        // child's state.
        row.setChecked(subCategory.selected);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver child clicks to the screen's listener.
        return true;
    }
}
