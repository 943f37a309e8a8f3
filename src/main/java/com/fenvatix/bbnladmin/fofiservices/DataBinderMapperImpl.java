/*
 * Maps layout resource ids and root-view tags to the binding classes for two layouts.
 * getDataBinder turns a resource id into a local constant, checks the root view's tag and builds
 * the matching binding. getLayoutId goes the other way, from a tag to a resource id, and
 * convertBrIdToString names the two ids in BR. collectDependencies adds the library's
 * base-adapters mapper so its layouts can also be resolved.
 */
package com.fenvatix.bbnladmin.fofiservices;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvatix.bbnladmin.fofiservices.databinding.FragmentUploadImgForScreenSaverBindingImpl;
import com.fenvatix.bbnladmin.fofiservices.databinding.UploadedImgsStatusItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTUPLOADIMGFORSCREENSAVER = 1;

  private static final int LAYOUT_UPLOADEDIMGSSTATUSITEM = 2;

  /**
   * SparseIntArray.get returns 0 for an unknown key, which is why the local constants start at 1
   * and callers test for a value above 0. An unregistered layout gives 0 and the lookup returns
   * null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload_img_for_screen_saver, LAYOUT_FRAGMENTUPLOADIMGFORSCREENSAVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.uploaded_imgs_status_item, LAYOUT_UPLOADEDIMGSSTATUSITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTUPLOADIMGFORSCREENSAVER: {
          // A null tag has already thrown RuntimeException; a tag that is present but does not
          // match the expected string exactly throws IllegalArgumentException.
          if ("layout/fragment_upload_img_for_screen_saver_0".equals(tag)) {
            return new FragmentUploadImgForScreenSaverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_img_for_screen_saver is invalid. Received: " + tag);
        }
        case  LAYOUT_UPLOADEDIMGSSTATUSITEM: {
          if ("layout/uploaded_imgs_status_item_0".equals(tag)) {
            return new UploadedImgsStatusItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uploaded_imgs_status_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout has a multi-view case, so this returns null after the tag check, though an
    // untagged first view still throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unregistered tag gives 0, the same "no layout" value SparseIntArray uses above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }
  }

  /**
   * Its tag strings must match the ones tested in getDataBinder, or getLayoutId and getDataBinder
   * will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_upload_img_for_screen_saver_0", com.fenvatix.bbnladmin.fofiservices.R.layout.fragment_upload_img_for_screen_saver);
      sKeys.put("layout/uploaded_imgs_status_item_0", com.fenvatix.bbnladmin.fofiservices.R.layout.uploaded_imgs_status_item);
    }
  }
}
