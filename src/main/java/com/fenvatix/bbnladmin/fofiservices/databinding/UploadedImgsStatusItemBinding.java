/*
 * Abstract binding for one upload-status list row: it holds the status icon view and the
 * ImageUploadToCloundDetails item the row shows. The subclass implements setItem and writes the
 * item's fields into the row's text views. The static inflate creates a detached row for a caller
 * to attach.
 */
package com.fenvatix.bbnladmin.fofiservices.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloundDetails;

/**
 * Written by hand in the form the data-binding compiler generates for
 * layout/uploaded_imgs_status_item: the status icon view and the variable item.
 */
public abstract class UploadedImgsStatusItemBinding extends ViewDataBinding {
  @NonNull
  public final View uploadStatusIcon;

  /**
   * Written only through the subclass's setItem and read by getItem and by the subclass during
   * rebinding; it stays null until an item is set.
   */
  @Bindable
  protected ImageUploadToCloundDetails mItem;

  protected UploadedImgsStatusItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View uploadStatusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.uploadStatusIcon = uploadStatusIcon;
  }

  public abstract void setItem(@Nullable ImageUploadToCloundDetails item);

  @Nullable
  public ImageUploadToCloundDetails getItem() {
    return mItem;
  }

  @NonNull
  public static UploadedImgsStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, using the default binding component, so
    // the returned row's root has no parent and the caller must add it to one.
    return ViewDataBinding.<UploadedImgsStatusItemBinding>inflateInternal(inflater, R.layout.uploaded_imgs_status_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
