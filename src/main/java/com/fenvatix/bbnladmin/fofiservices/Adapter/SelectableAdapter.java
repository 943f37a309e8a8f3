/*
 * Wraps each AvailableServiceDetails as a SelectableItem with a selection flag, and marks as
 * selected those whose id appears in the given id list. Items are shown as checkable text rows
 * with a checkbox or radio indicator. Clicks come back to this adapter first. In single-selection
 * mode it clears any other selected item and redraws all rows before passing the click to the
 * outer listener. getSelectedItems then reads the flags back in list order.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class SelectableAdapter extends RecyclerView.Adapter implements SelectableViewHolder.OnItemSelectedListener {
    private static final String TAG = "SelectableAdapter";
    SelectableViewHolder.OnItemSelectedListener listener;
    ArrayList<String> selectedServiceIds;

    private boolean isMultiSelectionEnabled = false;
    /**
     * Built once in the constructor; selection state lives in these items, not in the views.
     */
    private final List<SelectableItem> mValues;

    public SelectableAdapter(SelectableViewHolder.OnItemSelectedListener listener, List<AvailableServiceDetails> items, boolean isMultiSelectionEnabled, ArrayList<String> selectedServiceIds) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.selectedServiceIds = selectedServiceIds;
        mValues = new ArrayList<>();
        for (AvailableServiceDetails item : items) {
            mValues.add(new SelectableItem(item, false));
        }

        // Each id is compared with every item, so an item matching any id is replaced by a
        // selected copy; duplicate ids just repeat the replacement. For ids ["7"] and items with
        // ids 3 and 7, only the second item starts selected.
        if (selectedServiceIds!=null && selectedServiceIds.size() > 0) {
            for (int i = 0; i < selectedServiceIds.size(); i++) {
                for (int j = 0; j < mValues.size(); j++) {
                    if (mValues.get(j).getId().equals(selectedServiceIds.get(i))) {
                        mValues.set(j, new SelectableItem(mValues.get(j), true));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checked_item, parent, false);
        // The adapter itself is the holder's listener, so row clicks reach onItemSelected here
        // before the outer listener.
        return new SelectableViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableViewHolder selectableViewHolder = (SelectableViewHolder) holder;
        SelectableItem item = mValues.get(position);
        String title = item.getTitle();
        selectableViewHolder.textView.setText(title);

        // The theme attribute is resolved to a drawable id: the multiple-choice indicator draws as
        // a checkbox and the single-choice one as a radio button.
        if (isMultiSelectionEnabled) {
            TypedValue outValue = new TypedValue();
            selectableViewHolder.textView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, outValue, true);
            int checkMarkDrawableResId = outValue.resourceId;
            selectableViewHolder.textView.setCheckMarkDrawable(checkMarkDrawableResId);
        } else {
            TypedValue outValue = new TypedValue();
            selectableViewHolder.textView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, outValue, true);
            int checkMarkDrawableResId = outValue.resourceId;
            selectableViewHolder.textView.setCheckMarkDrawable(checkMarkDrawableResId);
        }

        // The holder keeps its item so a click can report it and setChecked reflects its stored
        // flag.
        selectableViewHolder.mItem = item;
        selectableViewHolder.setChecked(selectableViewHolder.mItem.isSelected());
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flag is only set in the constructor, so every row in one adapter has the same view
        // type.
        return isMultiSelectionEnabled ? 2 : 1;
    }

    @Override
    public void onItemSelected(SelectableItem item) {
        // In single mode, every other selected item is cleared and the clicked item is kept
        // selected only if it already reports itself selected. For example, with A selected,
        // clicking B (selected) leaves only B set. All rows are then redrawn. In multi mode, the
        // flags are left as the holder set them.
        if (!isMultiSelectionEnabled) {
            for (SelectableItem sitem : mValues) {
                if (!sitem.equals(item) && sitem.isSelected()) {
                    sitem.setSelected(false);
                } else if (sitem.equals(item) && item.isSelected()) {
                    sitem.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }

        listener.onItemSelected(item);

    }

    /**
     * Builds a new list on each call, in adapter order; it is empty when nothing is selected.
     */
    public List<SelectableItem> getSelectedItems() {
        List<SelectableItem> selectedItems = new ArrayList<>();
        for (SelectableItem item : mValues) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
}
