/*
 * Concrete binding for the upload screen: it resolves the three views with ids from the root,
 * clears their tags and keeps one dirty flag. Because the layout binds no variables, a rebind only
 * clears that flag.
 */
package com.fenvatix.bbnladmin.fofiservices.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;

/**
 * Written by hand in the form the data-binding compiler generates: the layout binds no
 * variables, so executeBindings has nothing to set.
 */
public class FragmentUploadImgForScreenSaverBindingImpl extends FragmentUploadImgForScreenSaverBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a fixed slot in the bindings array; slot 0 is always the root
        // LinearLayout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_switcher, 1);
        sViewsWithIds.put(R.id.select_imgs_from_gallery, 2);
        sViewsWithIds.put(R.id.img_upload_status_rv, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentUploadImgForScreenSaverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 4 is the root plus the three views with ids, so slots 0 to 3 are
        // filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentUploadImgForScreenSaverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the parent constructor's parameter order (switcher, list,
        // button), which differs from their slot order 1, 3, 2.
        super(bindingComponent, root, 0
            , (ImageSwitcher) bindings[1]
            , (RecyclerView) bindings[3]
            , (Button) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag on the root removes the layout tag the binding system uses to find it,
        // so that it does not remain on a live view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag this binding has; it stands for a full invalidation.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that executeBindings uses to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
            dirtyFlags = mDirtyFlags;
            // Resetting to zero under the lock makes hasPendingBindings report false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
