package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.SelectableItem;

/**
 * One row of the service/plan selection list: a checked text; a tap flips the item's selection
 * and tells the listener.
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder {
    public CheckedTextView textView;
    public SelectableItem mItem;
    private final OnItemSelectedListener itemSelectedListener;

    /**
     * mItem must be set when the row is bound, before any tap, because the click handler reads it.
     */
    public SelectableViewHolder(View view, OnItemSelectedListener listener) {
        super(view);
        itemSelectedListener = listener;
        textView = (CheckedTextView) view.findViewById(R.id.checked_text_item);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectableAdapter gives multi-selection rows view type 2: a tap there unticks a ticked row.
                if (mItem.isSelected() && getItemViewType() == 2) {
                    setChecked(false);
                } else {
                    // Rows of other view types only ever tick, so a second tap keeps them
                    // selected.
                    setChecked(true);
                }
                // The listener hears every tap, even one that changed nothing.
                itemSelectedListener.onItemSelected(mItem);
            }
        });
    }

    public void setChecked(boolean value) {
        mItem.setSelected(value);
        textView.setChecked(value);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableItem item);
    }
}
