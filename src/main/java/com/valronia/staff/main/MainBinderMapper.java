/*
 * Owns no layouts of its own: its lookup table is empty, so both getDataBinder overloads return
 * null, and data binding has to find bindings through the mappers listed in collectDependencies.
 */
package com.valronia.staff.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class MainBinderMapper extends DataBinderMapper {

    /**
     * Nothing is ever put into this table, so get returns the default 0 for any id.
     */
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With an empty table this branch is never taken, so the method returns null for every
        // layout id.
        if (layoutIdLookup.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array ends the call before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (layoutIdLookup.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Mappers consulted for layouts this mapper does not know: the start path's modules. The feature modules'
     * mappers (assets, crm, maintenance) are added by name in androidx.databinding.DataBinderMapperImpl.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below; their order is the order in which they
        // are returned.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.valronia.staff.approval.ApprovalBinderMapper());
        result.add(new com.valronia.staff.message.MessageDataBinderMapper());
        result.add(new com.valronia.staff.report.ReportBinderMapper());
        return result;
    }
}
