/*
 * Declares the view holder for a contact information form. Eleven views located by the subclass
 * are kept in public final fields, and the BeanSalesClueDetail sits in a protected field that only
 * the subclass's setSalesClueDetail writes. The fields expose every view, including the ones the
 * implementation never writes: the sex radio group, the label list, the item layout and both
 * remark inputs. getSalesClueDetail hands back the stored bean.
 */
package com.valronia.staff.crm.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.common.widget.RemarkInput;
import com.valronia.common.widget.input.CustomEditText;
import com.valronia.staff.crm.bean.BeanSalesClueDetail;

public abstract class LinkmanInfoBinding extends ViewDataBinding {

    public final RemarkInput addressInput;

    public final RemarkInput remarkInput;

    public final LinearLayout linkmanInfoItem;

    public final RadioGroup sexRadioGroup;

    public final RecyclerView labelList;

    public final CustomEditText idCard;

    public final CustomEditText linkmanDepartment;

    public final CustomEditText linkmanEmail;

    public final CustomEditText linkmanPhone;

    public final CustomEditText linkmanFixPhone;

    public final CustomEditText linkmanDuty;

    /**
     * Null until setSalesClueDetail runs; getSalesClueDetail returns the reference stored last,
     * null included.
     */
    protected BeanSalesClueDetail mSalesClueDetail;

    protected LinkmanInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RemarkInput addressInput
        , RemarkInput remarkInput
        , LinearLayout linkmanInfoItem
        , RadioGroup sexRadioGroup
        , RecyclerView labelList
        , CustomEditText idCard
        , CustomEditText linkmanDepartment
        , CustomEditText linkmanEmail
        , CustomEditText linkmanPhone
        , CustomEditText linkmanFixPhone
        , CustomEditText linkmanDuty
    ) {
        // localFieldCount goes to the base class before the views are stored; the implementation
        // passes 0, so nothing inside the bean is observed.
        super(bindingComponent, root, localFieldCount);
        this.addressInput = addressInput;
        this.remarkInput = remarkInput;
        this.linkmanInfoItem = linkmanInfoItem;
        this.sexRadioGroup = sexRadioGroup;
        this.labelList = labelList;
        this.idCard = idCard;
        this.linkmanDepartment = linkmanDepartment;
        this.linkmanEmail = linkmanEmail;
        this.linkmanPhone = linkmanPhone;
        this.linkmanFixPhone = linkmanFixPhone;
        this.linkmanDuty = linkmanDuty;
    }

    public abstract void setSalesClueDetail(BeanSalesClueDetail salesClueDetail);

    public BeanSalesClueDetail getSalesClueDetail() {
        return mSalesClueDetail;
    }

}
