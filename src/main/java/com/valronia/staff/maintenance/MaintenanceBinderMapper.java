/*
 * Turns an inflated maintenance layout into its generated binding class. getDataBinder converts
 * the app-wide layout resource id to a local number through layoutIdLookup, checks the root view's
 * tag, and builds the binding whose tag matches. getLayoutId performs the reverse lookup from tag
 * to resource id, and collectDependencies names the mappers consulted for layouts not listed here.
 */
package com.valronia.staff.maintenance;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.staff.maintenance.databinding.MaintenanceActivityDetailBinding;
import com.valronia.staff.maintenance.databinding.MaintenanceChoiceItemBinding;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceBinderMapper extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, which
     * getDataBinder reads as "not ours".
     */
    private static final int LAYOUT_MAINTENANCEACTIVITYDETAIL = 1;

    private static final int LAYOUT_MAINTENANCECHOICEITEMBIND = 2;

    private static final SparseIntArray layoutIdLookup = new SparseIntArray(2);
    static {
        layoutIdLookup.put(com.valronia.staff.maintenance.R.layout.maintenance_activity_detail, LAYOUT_MAINTENANCEACTIVITYDETAIL);
        layoutIdLookup.put(com.valronia.staff.maintenance.R.layout.maintenance_choice_item_bind, LAYOUT_MAINTENANCECHOICEITEMBIND);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
        // For example, R.layout.maintenance_activity_detail gives 1, while any other layout id
        // gives 0 and the method returns null.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_MAINTENANCEACTIVITYDETAIL: {
                    // The tag must match exactly; a root with a different tag, such as a layout
                    // variant, throws IllegalArgumentException rather than returning null.
                    if ("layout/maintenance_activity_detail_0".equals(tag)) {
                        return new MaintenanceActivityDetailBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for maintenance_activity_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINTENANCECHOICEITEMBIND: {
                    if ("layout/maintenance_choice_item_bind_0".equals(tag)) {
                        return new MaintenanceChoiceItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for maintenance_choice_item_bind is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Both layouts bind a single root view, so after the tag check this overload returns null
        // even for a known layout.
        if (layoutIdLookup.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The maintenance bindings declare no variables of their own.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Inverse of the mapping above: an unknown or null tag returns 0.
        if ("layout/maintenance_activity_detail_0".equals(tag)) {
            return com.valronia.staff.maintenance.R.layout.maintenance_activity_detail;
        }
        if ("layout/maintenance_choice_item_bind_0".equals(tag)) {
            return com.valronia.staff.maintenance.R.layout.maintenance_choice_item_bind;
        }
        return 0;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Includes the base adapters mapper and the assets mapper, so their layouts resolve when
        // this mapper returns null.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.valronia.staff.assets.AssetsDataBinderMapper());
        return result;
    }
}
