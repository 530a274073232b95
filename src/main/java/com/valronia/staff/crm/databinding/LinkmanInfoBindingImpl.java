/*
 * Fills six contact text inputs from the LinkmanInfo nested inside a BeanSalesClueDetail.
 * Construction locates the views through mapBindings and calls invalidateAll. setSalesClueDetail
 * or setVariable stores the bean, raises flag value 1 and requests a rebind, and executeBindings
 * then reads the nested object and writes its strings. The setters and executeBindings share
 * dirtyFlags under the object's lock.
 */
package com.valronia.staff.crm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.common.widget.RemarkInput;
import com.valronia.common.widget.input.CustomEditText;
import com.valronia.staff.crm.CrmConstants;
import com.valronia.staff.crm.R;
import com.valronia.staff.crm.bean.BeanSalesClueDetail;
import com.valronia.staff.crm.bean.LinkmanInfo;

public class LinkmanInfoBindingImpl extends LinkmanInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slots 7 to 11 of the bindings array come from these ids. Slots 0 to 6 hold the root and the
     * six bound inputs, whose tags the private constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_info_item, 7);
        sViewsWithIds.put(R.id.rg_select_sex_type, 8);
        sViewsWithIds.put(R.id.rv_label, 9);
        sViewsWithIds.put(R.id.et_address, 10);
        sViewsWithIds.put(R.id.et_remark, 11);
    }

    private final FrameLayout rootLayout;

    /**
     * -1 sets every bit so pending work is reported from construction. invalidateAll replaces it
     * with 2.
     */
    private long dirtyFlags = -1;

    public LinkmanInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 sizes the bindings array for indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, sViewsWithIds));
    }

    private LinkmanInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // localFieldCount is 0, so edits inside the detail or its LinkmanInfo do not trigger a
        // rebind. Only the setter or invalidateAll does.
        super(bindingComponent, root, 0, (RemarkInput) bindings[10] /* addressInput */, (RemarkInput) bindings[11] /* remarkInput */, (LinearLayout) bindings[7] /* linkmanInfoItem */, (RadioGroup) bindings[8] /* sexRadioGroup */, (RecyclerView) bindings[9] /* labelList */, (CustomEditText) bindings[6] /* idCard */, (CustomEditText) bindings[2] /* linkmanDepartment */, (CustomEditText) bindings[5] /* linkmanEmail */, (CustomEditText) bindings[1] /* linkmanPhone */, (CustomEditText) bindings[4] /* linkmanFixPhone */, (CustomEditText) bindings[3] /* linkmanDuty */);

        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.idCard.setTag(null);
        this.linkmanDepartment.setTag(null);
        this.linkmanEmail.setTag(null);
        this.linkmanPhone.setTag(null);
        this.linkmanFixPhone.setTag(null);
        this.linkmanDuty.setTag(null);
        // Ties this binding to the root view so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs; because executeBindings tests the mask 3, the value 2
            // alone still causes all six inputs to be written.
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
    public void setSalesClueDetail(BeanSalesClueDetail salesClueDetail) {
        // The bean is stored before the flag is raised so the scheduled rebind reads it. Passing
        // null makes every one of the six inputs receive null.
        this.mSalesClueDetail = salesClueDetail;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(CrmConstants.STATE_TWO);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Uses STATE_TWO, the same id the setter passes to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (variableId == CrmConstants.STATE_TWO) {
            setSalesClueDetail((BeanSalesClueDetail) variable);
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
        // Taking and zeroing the flags under the lock lets a setter call made during this pass
        // schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String linkmanPhone = null;
        String linkmanFixPhone = null;
        String idCard = null;
        String linkmanDuty = null;
        String linkmanDepartment = null;
        String linkmanEmail = null;
        com.valronia.staff.crm.bean.BeanSalesClueDetail salesClueDetail = this.mSalesClueDetail;
        LinkmanInfo salesClueDetailLinkmanInfo = null;

        if((dirtyFlags & 3L) != 0) {

                // Each level is null-checked. With no detail, or with a detail whose
                // getLinkmanInfo returns null, all six strings stay null and the block below
                // writes null to every input.
                if (salesClueDetail != null) {
                    // read salesClueDetail.linkmanInfo
                    salesClueDetailLinkmanInfo = salesClueDetail.getLinkmanInfo();
                }


                if (salesClueDetailLinkmanInfo != null) {
                    // read salesClueDetail.linkmanInfo.linkmanPhone
                    linkmanPhone = salesClueDetailLinkmanInfo.getLinkmanPhone();
                    // read salesClueDetail.linkmanInfo.linkmanFixPhone
                    linkmanFixPhone = salesClueDetailLinkmanInfo.getLinkmanFixPhone();
                    // read salesClueDetail.linkmanInfo.idCard
                    idCard = salesClueDetailLinkmanInfo.getIdCard();
                    // read salesClueDetail.linkmanInfo.linkmanDuty
                    linkmanDuty = salesClueDetailLinkmanInfo.getLinkmanDuty();
                    // read salesClueDetail.linkmanInfo.linkmanDepartment
                    linkmanDepartment = salesClueDetailLinkmanInfo.getLinkmanDepartment();
                    // read salesClueDetail.linkmanInfo.linkmanEmail
                    linkmanEmail = salesClueDetailLinkmanInfo.getLinkmanEmail();
                }
        }
        // Example: flags of 3 (invalidateAll, then the setter) give 3 & 3 = 3, so all six inputs
        // are written; flags of 0 skip the writes entirely.
        if ((dirtyFlags & 3L) != 0) {

            TextViewBindingAdapter.setText(this.idCard, idCard);
            TextViewBindingAdapter.setText(this.linkmanDepartment, linkmanDepartment);
            TextViewBindingAdapter.setText(this.linkmanEmail, linkmanEmail);
            TextViewBindingAdapter.setText(this.linkmanPhone, linkmanPhone);
            TextViewBindingAdapter.setText(this.linkmanFixPhone, linkmanFixPhone);
            TextViewBindingAdapter.setText(this.linkmanDuty, linkmanDuty);
        }
    }
}
