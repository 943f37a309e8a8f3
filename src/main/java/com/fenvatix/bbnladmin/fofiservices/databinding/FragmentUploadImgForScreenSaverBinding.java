/*
 * Abstract binding for the screen-saver upload layout that exposes its image switcher,
 * upload-status list and gallery button as final fields. The Impl subclass finds the views in the
 * inflated layout and hands them to the protected constructor, so the fields are fixed once the
 * binding exists.
 */
package com.fenvatix.bbnladmin.fofiservices.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Written by hand in the form the data-binding compiler generates for
 * layout/fragment_upload_img_for_screen_saver: one field per view with an id.
 */
public abstract class FragmentUploadImgForScreenSaverBinding extends ViewDataBinding {
  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final RecyclerView imgUploadStatusRv;

  @NonNull
  public final Button selectImgsFromGallery;

  protected FragmentUploadImgForScreenSaverBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageSwitcher imageSwitcher, RecyclerView imgUploadStatusRv,
      Button selectImgsFromGallery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSwitcher = imageSwitcher;
    this.imgUploadStatusRv = imgUploadStatusRv;
    this.selectImgsFromGallery = selectImgsFromGallery;
  }
}
