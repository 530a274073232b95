/*
 * Maps crm layout ids to their binding classes for the data binding library. A layout id is first
 * looked up in LAYOUT_IDS to get a local index from 1 to 3. The root view's tag is then checked
 * against that layout's expected tag, and the matching binding is constructed. getLayoutId does
 * the reverse lookup from tag to layout id, and collectDependencies adds the library's base
 * adapters mapper.
 */
package com.valronia.staff.crm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.valronia.staff.crm.databinding.DynamicDetailBindingImpl;
import com.valronia.staff.crm.databinding.LinkmanInfoBindingImpl;
import com.valronia.staff.crm.databinding.SalesClueDetailBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class CrmDataBinderMapper extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key, so local indexes start at 1 and 0 means the
     * layout is not in this table.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

    static {
        LAYOUT_IDS.put(R.layout.crm_activity_create_clue, 1);
        LAYOUT_IDS.put(R.layout.crm_activity_create_sale_clue, 2);
        LAYOUT_IDS.put(R.layout.crm_layout_create_sale_clue_option, 3);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        final int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // An unknown layout id gives 0 here and falls through to return null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // Without a tag the view cannot be matched to a layout variant, so this fails
                // rather than returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly; any other tag on a known layout throws instead
                    // of returning null.
                    if ("layout/crm_activity_create_clue_0".equals(tag)) {
                        return new DynamicDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for crm_activity_create_clue is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/crm_activity_create_sale_clue_0".equals(tag)) {
                        return new SalesClueDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for crm_activity_create_sale_clue is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/crm_layout_create_sale_clue_option_0".equals(tag)) {
                        return new LinkmanInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for crm_layout_create_sale_clue_option is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns before views[0] is read, so a null or empty array never throws.
        if(views == null || views.length == 0) {
            return null;
        }
        final int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/crm_activity_create_clue_0".equals(tag)) {
            return R.layout.crm_activity_create_clue;
        }
        if ("layout/crm_activity_create_sale_clue_0".equals(tag)) {
            return R.layout.crm_activity_create_sale_clue;
        }
        if ("layout/crm_layout_create_sale_clue_option_0".equals(tag)) {
            return R.layout.crm_layout_create_sale_clue_option;
        }
        // 0 is returned for any tag not listed above.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
