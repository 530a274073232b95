/*
 * Turns the message_item_list layout into its binding object. A layout id is first mapped to a
 * local constant, and the root view's tag must equal "layout/message_item_list_0" before a
 * MessageItemListBindingImpl is built. The mapper also maps its one binding variable id to a name,
 * and names a single other mapper for layouts it does not know.
 */
package com.valronia.staff.message;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.valronia.staff.message.databinding.MessageItemListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class MessageDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_MESSAGEITEMLIST = 1;

  private static final SparseIntArray layoutIdLookup = new SparseIntArray(1);

  static {
    layoutIdLookup.put(R.layout.message_item_list, LAYOUT_MESSAGEITEMLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id, so any other layout falls through to null.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MESSAGEITEMLIST: {
          if ("layout/message_item_list_0".equals(tag)) {
            return new MessageItemListBindingImpl(component, view);
          }
          // A tag that is present but different is rejected with an exception rather than answered
          // with null.
          throw new IllegalArgumentException("The tag for message_item_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only messageBean maps to a name ("message"); every other id gives null.
    return localId == MessageDataBindingIds.messageBean ? "message" : null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/message_item_list_0".equals(tag) ? R.layout.message_item_list : 0;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Layouts this mapper does not handle go to the base-adapters mapper, listed as its only
    // dependency.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
