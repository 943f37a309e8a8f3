/*
 * Concrete binding for an upload-status row that shows the item's filename, filesize and status in
 * three text views. setItem or setVariable stores the item and sets a dirty bit, which requests a
 * rebind. executeBindings takes and clears the bits under a lock, reads the three strings from the
 * item, and sets the texts. Both flag bits lead to the same full refresh.
 */
package com.fenvatix.bbnladmin.fofiservices.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvatix.bbnladmin.fofiservices.BR;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloundDetails;

/**
 * Written by hand in the form the data-binding compiler generates: binding_1..3 show the item's
 * filename, filesize and status.
 */
public class UploadedImgsStatusItemBindingImpl extends UploadedImgsStatusItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the icon has an id, at slot 4; the root and the three text views take slots 0 to 3,
        // which mapBindings fills from the layout's binding tags.
        sViewsWithIds.put(R.id.upload_status_icon, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public UploadedImgsStatusItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, three text views and the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UploadedImgsStatusItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the item is not observed for field changes; a new item must
        // be passed through setItem to refresh the row.
        super(bindingComponent, root, 0
            , (View) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation, separate from bit 0x1, which marks an item
                // change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            // The cast throws ClassCastException if the value is not an
            // ImageUploadToCloundDetails.
            setItem((ImageUploadToCloundDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ImageUploadToCloundDetails Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is OR-ed in so that a pending invalidation bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // Schedules executeBindings rather than running it, so several setItem calls before the
        // next frame lead to one rebind.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setItem arriving during the rebind sets
            // a new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemFilename = null;
        String itemFilesize = null;
        String itemStatus = null;
        ImageUploadToCloundDetails item = mItem;

        // The mask 0x3 covers both bits. For example, flags 0x1 after setItem give 0x1 & 0x3 = 1,
        // so the row is refreshed. The initial all-ones value also passes.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item the three strings stay null, so the text views below are set to
                // empty.
                if (item != null) {
                    // read item.filename
                    itemFilename = item.getFilename();
                    // read item.filesize
                    itemFilesize = item.getFilesize();
                    // read item.status
                    itemStatus = item.getStatus();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, itemFilename);
            // The same dirty check guards the writes, so the texts change only when the values
            // were just read.
            TextViewBindingAdapter.setText(this.mboundView2, itemFilesize);
            TextViewBindingAdapter.setText(this.mboundView3, itemStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
