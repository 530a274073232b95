/*
 * Fills the sales clue screen from a BeanSalesClueDetail. Four top-level strings go into text
 * views, the linkman name comes from the nested LinkmanInfo, and optionalView receives the whole
 * bean. The setters store the bean, raise flag value 1 under the object's lock and request a
 * rebind; executeBindings then takes and clears the flags and writes every bound view. The top
 * view, the clue type layout, the clue type radio group and the save button are only located here.
 */
package com.valronia.staff.crm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valronia.common.widget.input.CustomEditText;
import com.valronia.core.widget.FunctionTextView;
import com.valronia.core.widget.TopView;
import com.valronia.staff.crm.CrmConstants;
import com.valronia.staff.crm.R;
import com.valronia.staff.crm.bean.BeanSalesClueDetail;
import com.valronia.staff.crm.bean.LinkmanInfo;
import com.valronia.staff.crm.salesdynamic.salesclue.CreateSalesClueOptionalView;

public class SalesClueDetailBindingImpl extends SalesClueDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slots 7 to 10 of the bindings array come from these ids. Slots 0 to 6 hold the root,
     * optionalView and the five text views, whose tags the private constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_view, 7);
        sViewsWithIds.put(R.id.fl_clue_type, 8);
        sViewsWithIds.put(R.id.rg_select_clue_type, 9);
        sViewsWithIds.put(R.id.btn_save, 10);
    }

    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit until invalidateAll in the constructor replaces it with 2.
     */
    private long dirtyFlags = -1;

    public SalesClueDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 sizes the bindings array for indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, sViewsWithIds));
    }

    private SalesClueDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // localFieldCount is 0, so changes inside the bean or its LinkmanInfo are not observed.
        // Only a new setter call or invalidateAll rebinds.
        super(bindingComponent, root, 0, (FunctionTextView) bindings[10] /* btnSave */, (CreateSalesClueOptionalView) bindings[6] /* optionalView */, (FrameLayout) bindings[8] /* clueTypeLayout */, (RadioGroup) bindings[9] /* clueTypeGroup */, (TopView) bindings[7] /* topView */, (CustomEditText) bindings[2] /* linkmanName */, (TextView) bindings[5] /* companyName */, (TextView) bindings[4] /* publicPonName */, (TextView) bindings[3] /* clueChannel */, (CustomEditText) bindings[1] /* customerName */);

        // optionalView has its tag cleared along with the text views; it is the one bound view
        // that is not a text view.
        this.optionalView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.linkmanName.setTag(null);
        this.companyName.setTag(null);
        this.publicPonName.setTag(null);
        this.clueChannel.setTag(null);
        this.customerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment drops any pending flag value 1, but the mask 3 in executeBindings still
            // rebinds everything on the value 2 alone.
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
        // The bean is stored before the flag is raised so the scheduled rebind reads this bean.
        this.mSalesClueDetail = salesClueDetail;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(CrmConstants.STATE_THREE);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Uses the same STATE_THREE id that the setter passes to notifyPropertyChanged. Other ids
        // return false, and a value of the wrong type throws ClassCastException.
        if (variableId == CrmConstants.STATE_THREE) {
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
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter call during this pass
            // raises bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LinkmanInfo salesClueDetailLinkmanInfo = null;
        String publicPonNameSalesClueDetailPublicPonName = null;
        String clueChannelSalesClueDetailClueChannel = null;
        String companyNameSalesClueDetailCompanyName = null;
        String customerName = null;
        com.valronia.staff.crm.bean.BeanSalesClueDetail salesClueDetail = this.mSalesClueDetail;
        String linkmanName = null;

        if((dirtyFlags & 3L) != 0) {

                if (salesClueDetail != null) {
                    // read salesClueDetail.companyName
                    companyNameSalesClueDetailCompanyName = salesClueDetail.getCompanyName();
                    // read salesClueDetail.linkmanInfo
                    salesClueDetailLinkmanInfo = salesClueDetail.getLinkmanInfo();
                    // read salesClueDetail.publicPonName
                    publicPonNameSalesClueDetailPublicPonName = salesClueDetail.getPublicPonName();
                    // read salesClueDetail.clueChannel
                    clueChannelSalesClueDetailClueChannel = salesClueDetail.getClueChannel();
                    // read salesClueDetail.customerName
                    customerName = salesClueDetail.getCustomerName();
                }


                // Runs after the bean check. A null bean, or a bean whose getLinkmanInfo returns
                // null, leaves linkmanName null, while the other four strings still come from the
                // bean when it is present.
                if (salesClueDetailLinkmanInfo != null) {
                    // read salesClueDetail.linkmanInfo.linkmanName
                    linkmanName = salesClueDetailLinkmanInfo.getLinkmanName();
                }
        }
        if ((dirtyFlags & 3L) != 0) {

            // optionalView gets the same reference held in mSalesClueDetail, null included, on
            // every pass that writes the texts. Example: flags of 1 after a setter call give 1 & 3
            // = 1, so all six writes run; flags of 0 skip them.
            this.optionalView.setData(salesClueDetail);
            TextViewBindingAdapter.setText(this.linkmanName, linkmanName);
            TextViewBindingAdapter.setText(this.companyName, companyNameSalesClueDetailCompanyName);
            TextViewBindingAdapter.setText(this.publicPonName, publicPonNameSalesClueDetailPublicPonName);
            TextViewBindingAdapter.setText(this.clueChannel, clueChannelSalesClueDetailClueChannel);
            TextViewBindingAdapter.setText(this.customerName, customerName);
        }
    }
}
