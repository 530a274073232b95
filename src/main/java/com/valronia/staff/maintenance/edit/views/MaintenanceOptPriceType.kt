/*
 * Builds a price-type picker that sets no option list itself. It maps a chosen item's code against
 * the BeanAddRepairInfo.PriceType values to one of three listener callbacks.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import com.valronia.common.bean.DictItem
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo

class MaintenanceOptPriceType : MaintenanceOptionItem{


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    interface PriceTypeListener{
        fun onStandardSelected()
        fun onCustomizeSelected()
        fun onMaterialsFeeSelected()
    }

    private var listener: PriceTypeListener? = null

    /**
     * Keeps only one listener, so a later call replaces it.
     */
    fun setListener(listener: PriceTypeListener) {
        this.listener = listener
    }

    /**
     * Unlike the invoice picker, this override does not call super.onItemSelected. A code that
     * matches none of the three typeStr values is ignored, and so is every code when no listener
     * is set.
     */
    override fun onItemSelected(dictItem: DictItem) {
        val type = dictItem.cldtCode
        if (type == BeanAddRepairInfo.PriceType.TYPE_STANDARD.typeStr) {
            listener?.onStandardSelected()
        } else if (type == BeanAddRepairInfo.PriceType.TYPE_CUSTOMIZE.typeStr) {
            listener?.onCustomizeSelected()
        } else if (type == BeanAddRepairInfo.PriceType.TYPE_MATERIALS_FEE.typeStr) {
            listener?.onMaterialsFeeSelected()
        }
    }

}
