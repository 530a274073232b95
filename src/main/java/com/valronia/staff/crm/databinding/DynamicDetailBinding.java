/*
 * Declares the view holder for a detail screen. The constructor receives nine views that are
 * already located and keeps each one in a public final field. The detail bean sits in a protected
 * field that only a subclass's setDynamicDetail writes. Callers reach the views through the fields
 * and read the bean back through getDynamicDetail, while moving bean values into the views is left
 * to the implementation.
 */
package com.valronia.staff.crm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.common.widget.input.CustomEditText;
import com.valronia.core.widget.FunctionTextView;
import com.valronia.core.widget.TopView;
import com.valronia.staff.crm.bean.BeanDynamicDetail;
import com.valronia.staff.crm.salesdynamic.exchange.CreateClueOptionalView;

public abstract class DynamicDetailBinding extends ViewDataBinding {

    public final FunctionTextView btnSave;

    public final CreateClueOptionalView optionalView;

    public final TopView topView;

    public final CustomEditText linkmanName;

    public final CustomEditText linkmanPhone;

    public final TextView ownedHighSeas;

    public final TextView ownedDepartment;

    public final TextView visitModeDisplay;

    public final CustomEditText customerName;

    /**
     * Null until setDynamicDetail runs; getDynamicDetail returns whatever reference was stored
     * last, null included.
     */
    protected BeanDynamicDetail mDynamicDetail;

    protected DynamicDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FunctionTextView btnSave
        , CreateClueOptionalView optionalView
        , TopView topView
        , CustomEditText linkmanName
        , CustomEditText linkmanPhone
        , TextView ownedHighSeas
        , TextView ownedDepartment
        , TextView visitModeDisplay
        , CustomEditText customerName
    ) {
        // The base class receives localFieldCount before any view is stored; the implementation in
        // this package passes 0.
        super(bindingComponent, root, localFieldCount);
        this.btnSave = btnSave;
        this.optionalView = optionalView;
        this.topView = topView;
        this.linkmanName = linkmanName;
        this.linkmanPhone = linkmanPhone;
        this.ownedHighSeas = ownedHighSeas;
        this.ownedDepartment = ownedDepartment;
        this.visitModeDisplay = visitModeDisplay;
        this.customerName = customerName;
    }

    public abstract void setDynamicDetail(BeanDynamicDetail dynamicDetail);

    public BeanDynamicDetail getDynamicDetail() {
        return mDynamicDetail;
    }

}
