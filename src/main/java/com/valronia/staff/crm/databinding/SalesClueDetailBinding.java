/*
 * Declares the view holder for the sales clue detail screen. Ten views located by the subclass are
 * kept in public final fields, and the BeanSalesClueDetail sits in a protected field that only the
 * subclass's setSalesClueDetail writes. Callers read the views and the bean directly. Moving bean
 * values into the views, including handing the whole bean to optionalView, is left to the
 * implementation.
 */
package com.valronia.staff.crm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.common.widget.input.CustomEditText;
import com.valronia.core.widget.FunctionTextView;
import com.valronia.core.widget.TopView;
import com.valronia.staff.crm.bean.BeanSalesClueDetail;
import com.valronia.staff.crm.salesdynamic.salesclue.CreateSalesClueOptionalView;

public abstract class SalesClueDetailBinding extends ViewDataBinding {

    public final FunctionTextView btnSave;

    /**
     * In the implementation this view receives the whole bean on each rebind rather than single
     * strings.
     */
    public final CreateSalesClueOptionalView optionalView;

    public final FrameLayout clueTypeLayout;

    public final RadioGroup clueTypeGroup;

    public final TopView topView;

    public final CustomEditText linkmanName;

    public final TextView companyName;

    public final TextView publicPonName;

    public final TextView clueChannel;

    public final CustomEditText customerName;

    /**
     * Null until setSalesClueDetail runs; getSalesClueDetail returns the reference stored last,
     * null included.
     */
    protected BeanSalesClueDetail mSalesClueDetail;

    protected SalesClueDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FunctionTextView btnSave
        , CreateSalesClueOptionalView optionalView
        , FrameLayout clueTypeLayout
        , RadioGroup clueTypeGroup
        , TopView topView
        , CustomEditText linkmanName
        , TextView companyName
        , TextView publicPonName
        , TextView clueChannel
        , CustomEditText customerName
    ) {
        // The base class gets localFieldCount before any view is stored; the implementation passes
        // 0.
        super(bindingComponent, root, localFieldCount);
        this.btnSave = btnSave;
        this.optionalView = optionalView;
        this.clueTypeLayout = clueTypeLayout;
        this.clueTypeGroup = clueTypeGroup;
        this.topView = topView;
        this.linkmanName = linkmanName;
        this.companyName = companyName;
        this.publicPonName = publicPonName;
        this.clueChannel = clueChannel;
        this.customerName = customerName;
    }

    public abstract void setSalesClueDetail(BeanSalesClueDetail salesClueDetail);

    public BeanSalesClueDetail getSalesClueDetail() {
        return mSalesClueDetail;
    }

}
