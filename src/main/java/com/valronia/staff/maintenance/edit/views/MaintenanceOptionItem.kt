/*
 * A titled single-choice row: it inflates a label and a radio group, styles the label from XML
 * attributes, and fills the group from a dictionary list through a RadioGroupBuilder. The builder
 * is created once during construction and gets a listener that records the picked item and then
 * calls the overridable onItemSelected hook, so subclasses already see selectValue updated.
 * Callers fill the buttons with setOptionItems, and selectValue stays null until the builder
 * reports a selection.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.common.bean.DictItem
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.staff.maintenance.R
import android.widget.RadioGroup

/**
 * 带标题的单选项：标题 + 字典项单选组
 */
open class MaintenanceOptionItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var selector: RadioGroupBuilder? = null
    /**
     * Last item reported by the builder's listener; selectValue reads its code.
     */
    private var selectedItem: DictItem? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.maintenance_create_option_item, this, true)
        val typedArray = resources.obtainAttributes(attrs, R.styleable.MaintenanceOptionItem)
        // The flower flag falls back to true when the attribute is absent, and the title may be
        // null.
        val left = typedArray?.getBoolean(R.styleable.MaintenanceOptionItem_option_left_flower, true)
        val leftStr = typedArray?.getString(R.styleable.MaintenanceOptionItem_option_left_title)


        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(left)
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setText(leftStr)
        typedArray?.recycle()

        // The builder must exist before setSelectListener runs, because that method reaches it
        // through a safe call and would silently drop the listener if it were still null.
        selector = RadioGroupBuilder.create()

        setSelectListener(object : RadioGroupBuilder.OnItemSelectedListener {
            override fun onItemSelected(item: DictItem) {
                this@MaintenanceOptionItem.selectedItem = item
                this@MaintenanceOptionItem.onItemSelected(item)
            }
        })
    }

    fun setOptionItems(data: ArrayList<DictItem>?, defIndex: Int = 0): RadioGroupBuilder? {
        // Null or empty data leaves the radio group untouched, but the builder is still returned.
        if (data?.isEmpty()?.not() == true) {
            // 单字选项用较宽的左右边距
            if((data?.get(0)?.cldtName?.length ?: 1) <= 1) {
                selector?.buildRadioButtons(context,
                        findViewById<RadioGroup>(R.id.rg_select_type),
                        data,
                        2,
                        defaultSelectedIndex = defIndex,
                        horizontalPadding = 18.4f,
                        horizontalPadding2 = 18.4f,
                        verticalPadding = 4f,
                        verticalPadding2 = 4f)
            } else {
                selector?.buildRadioButtons(context,
                        findViewById<RadioGroup>(R.id.rg_select_type),
                        data,
                        2,
                        defaultSelectedIndex = defIndex,
                        horizontalPadding = 12f,
                        horizontalPadding2 = 12f,
                        verticalPadding = 4f,
                        verticalPadding2 = 4f)
            }
        }
        return selector
    }

    private fun setSelectListener(listener: RadioGroupBuilder.OnItemSelectedListener) {
        selector?.setListener(listener)
    }

    protected fun getResourceString(resId: Int): String? {
        // Ids of zero or below return an empty string instead of a resource lookup.
        return if (resId > 0) resources?.getString(resId) else ""
    }

    val selectValue
        get() = selectedItem?.cldtCode

    // 选中某项后回调，子类可覆盖
    open fun onItemSelected(item: DictItem) {

    }
}
