/*
 * Fills four text inputs of the detail screen from a BeanDynamicDetail. The public constructor
 * locates the views with mapBindings, and the private one stores them and calls invalidateAll.
 * setDynamicDetail or setVariable then stores the bean, marks it dirty and requests a rebind, and
 * executeBindings later copies the bean's strings into the views. dirtyFlags holds the pending
 * work and is shared under the object's lock by the setters and executeBindings.
 */
package com.valronia.staff.crm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valronia.common.widget.input.CustomEditText;
import com.valronia.core.widget.FunctionTextView;
import com.valronia.core.widget.TopView;
import com.valronia.staff.crm.CrmConstants;
import com.valronia.staff.crm.R;
import com.valronia.staff.crm.bean.BeanDynamicDetail;
import com.valronia.staff.crm.salesdynamic.exchange.CreateClueOptionalView;

public class DynamicDetailBindingImpl extends DynamicDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps layout ids to the bindings-array slots 5 to 9, which hold views that are only located
     * and never written. Slots 0 to 4 hold the root and the four bound inputs, whose tags the
     * private constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_view, 5);
        sViewsWithIds.put(R.id.tv_crm_create_clue_owned_high_seas, 6);
        sViewsWithIds.put(R.id.tv_crm_create_clue_owned_department, 7);
        sViewsWithIds.put(R.id.crm_create_clue_optional_view, 8);
        sViewsWithIds.put(R.id.btn_save, 9);
    }

    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit, so the binding reports pending work from construction. invalidateAll then
     * replaces it with 2.
     */
    private long dirtyFlags = -1;

    public DynamicDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 is the size of the bindings array, one slot for each index 0 to 9 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sViewsWithIds));
    }

    private DynamicDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // localFieldCount is 0, so no observable fields are registered. Only setDynamicDetail or
        // invalidateAll schedules a rebind; edits made inside the bean are not picked up.
        super(bindingComponent, root, 0, (FunctionTextView) bindings[9] /* btnSave */, (CreateClueOptionalView) bindings[8] /* optionalView */, (TopView) bindings[5] /* topView */, (CustomEditText) bindings[2] /* linkmanName */, (CustomEditText) bindings[3] /* linkmanPhone */, (TextView) bindings[6] /* ownedHighSeas */, (TextView) bindings[7] /* ownedDepartment */, (TextView) bindings[4] /* visitModeDisplay */, (CustomEditText) bindings[1] /* customerName */);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.linkmanName.setTag(null);
        this.linkmanPhone.setTag(null);
        this.visitModeDisplay.setTag(null);
        this.customerName.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending flag value 1 is dropped; executeBindings masks
            // with 3, so the value 2 alone still writes all four texts.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDynamicDetail(BeanDynamicDetail dynamicDetail) {
        // The bean is stored before the flag is raised, so the rebind that the flag triggers reads
        // the new value. Null is accepted, and each of the four views is then passed null.
        this.mDynamicDetail = dynamicDetail;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(CrmConstants.STATE_THREE);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the variable id that the setter also passes to notifyPropertyChanged is accepted.
        // Any other id returns false, and a non-null value of another type throws
        // ClassCastException at the cast.
        if (variableId == CrmConstants.STATE_THREE) {
            setDynamicDetail((BeanDynamicDetail) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter call made during this pass
        // raises bits for the next pass. Example: after construction and one setter call the flags
        // are 2 | 1 = 3, and 3 & 3 is nonzero, so all four views are written.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String linkmanPhone = null;
        String visitModeDisplay = null;
        String customerName = null;
        BeanDynamicDetail dynamicDetail = this.mDynamicDetail;
        String linkmanName = null;

        if((dirtyFlags & 3L) != 0) {

                if (dynamicDetail != null) {
                    // read dynamicDetail.linkmanPhone
                    linkmanPhone = dynamicDetail.getLinkmanPhone();
                    // read dynamicDetail.visitModeDisplay
                    visitModeDisplay = dynamicDetail.getVisitModeDisplay();
                    // read dynamicDetail.linkmanName
                    linkmanName = dynamicDetail.getLinkmanName();
                    // read dynamicDetail.customerName
                    customerName = dynamicDetail.getCustomerName();
                }
        }
        if ((dirtyFlags & 3L) != 0) {

            TextViewBindingAdapter.setText(this.linkmanName, linkmanName);
            TextViewBindingAdapter.setText(this.linkmanPhone, linkmanPhone);
            TextViewBindingAdapter.setText(this.visitModeDisplay, visitModeDisplay);
            TextViewBindingAdapter.setText(this.customerName, customerName);
        }
    }
}
