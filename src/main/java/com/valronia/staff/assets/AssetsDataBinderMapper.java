/*
 * Maps this module's data-bound layout to its generated binding class, so the data-binding
 * framework can build a DeviceItemBindingImpl when that layout is inflated. A static table
 * translates the layout resource id into a local id from DataBindingIds, and that local id selects
 * the binding. The view's tag must match the expected layout tag. getLayoutId performs the reverse
 * lookup from tag to resource id, and collectDependencies supplies the base-adapters mapper.
 */
package com.valronia.staff.assets;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.valronia.staff.assets.databinding.DeviceItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers exactly one layout, assets_device_item_list. Each switch and string comparison below
 * handles only that layout.
 */
public class AssetsDataBinderMapper extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and the lookups test
   * for a value greater than 0.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(R.layout.assets_device_item_list, DataBindingIds.LAYOUT_DEVICE_ITEM_LIST);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An unregistered layout id yields 0, skips every check, and ends in null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper. A view with no
      // tag is rejected before any binding is attempted.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  DataBindingIds.LAYOUT_DEVICE_ITEM_LIST: {
          // The binding is built only when the tag matches this exact text.
          if ("layout/assets_device_item_list_0".equals(tag)) {
            return new DeviceItemBindingImpl(component, view);
          }
          // Any other non-null tag on this layout throws instead of returning null.
          throw new IllegalArgumentException("The tag for assets_device_item_list is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper built no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Guards the views[0] access below: a null or empty array returns null at once.
    if(views == null || views.length == 0) {
      return null;
    }
    // For the registered layout, only the first view's tag is checked. A null tag throws, and
    // every other path reaches the null return.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Only local id 1 maps to a name, so 1 gives "device" and 2 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The device variable is the only one, under the id DeviceItemBindingImpl notifies.
    return localId == DataBindingIds.LAYOUT_DEVICE_ITEM_LIST ? "device" : null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for any other tag, the same "not found" value the SparseIntArray uses.
    return "layout/assets_device_item_list_0".equals(tag) ? R.layout.assets_device_item_list : 0;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper is created on each call and listed as this mapper's single
    // dependency.
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
