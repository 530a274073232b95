/*
 * A form row view that inflates a title label and an EditText subtitle from a layout. XML
 * attributes set the initial text and hint, and decide whether the field accepts typing or acts
 * instead as a tap target with an arrow icon. In the tap-target mode, taps on the row or on the
 * field invoke the ActionCallback set through setListener. Callers read and write the subtitle and
 * attach text watchers through the accessors.
 */
package com.valronia.staff.finance

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.finance.invoice.input.callbacks.ActionCallback

class InvoiceInputFormItem : RelativeLayout, View.OnClickListener {

    /**
     * While this is null, taps in enterable mode do nothing.
     */
    private var listener: ActionCallback? = null

    private var titleView: TextView? = null

    private var subTitleView: EditText? = null

    private var bottomLine: View? = null

    fun setListener(listener: ActionCallback?) {
        this.listener = listener
    }

    fun addSubTitleTextWatcher(watcher: TextWatcher) {
        subTitleView?.addTextChangedListener(watcher)
    }

    override fun onClick(v: View?) {
        listener?.invoke()
    }

    /**
     * Only the XML constructor exists; the layout is inflated with attachToRoot true, so the
     * findViewById lookups that follow search this row's own children.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_input_form_item, this, true)
        titleView = findViewById(R.id.title)
        subTitleView = findViewById(R.id.sub_title)
        bottomLine = findViewById(R.id.bottom_line)
        // When the attributes are not set, the field defaults to editable true and enterable
        // false.
        val typedArray = resources.obtainAttributes(attrs, R.styleable.InvoiceInputFormItem)
        setContent(
            typedArray.getString(R.styleable.InvoiceInputFormItem_title),
            typedArray.getString(R.styleable.InvoiceInputFormItem_sub_title),
            typedArray.getString(R.styleable.InvoiceInputFormItem_sub_title_hint),
            typedArray.getBoolean(R.styleable.InvoiceInputFormItem_editable, true),
            typedArray.getBoolean(R.styleable.InvoiceInputFormItem_enter_able, false)
        )
        // The TypedArray is recycled after the last read, since it is not used later.
        typedArray.recycle()
    }

    fun setContent(
        title: String?, subTitle: String?, hint: String?,
        editable: Boolean, enterable: Boolean
    ) {
        // A non-editable field only loses focus and gets no click handling, so it is purely a
        // display.
        if (!editable) {
            subTitleView?.isFocusable = false
            subTitleView?.isFocusableInTouchMode = false
        }
        // Removing focus keeps the keyboard from opening; the click listener is set on both the
        // row and the field because the EditText would otherwise handle taps on itself.
        if (enterable) {
            subTitleView?.isFocusable = false
            subTitleView?.isFocusableInTouchMode = false
            setOnClickListener(this)
            subTitleView?.setOnClickListener(this)
            subTitleView?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(
                    R.drawable.icon_enter
                ), null
            )
            // This leaves a 2dp gap between the text and the arrow icon.
            subTitleView?.compoundDrawablePadding =  DensityUtils.dpToPx(2f)
        }
        titleView?.text = title
        subTitleView?.setText(subTitle)
        subTitleView?.hint = hint
    }

    fun getSubTitle(): String {
        return subTitleView?.text.toString()
    }

    fun setSubTitle(subTitle: String?) {
        subTitleView?.setText(subTitle)
    }

    fun setSubTitleHint(hint: String?) {
        subTitleView?.hint = hint
    }

    /**
     * Exposes the inner EditText so callers can change it beyond what the setters cover.
     */
    val subTitleEditText: EditText?
        get() = subTitleView
}
