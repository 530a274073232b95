/*
 * Builds a vertical card that displays one repair price entry: category, name, unit price, count,
 * total and discounted price, each in a MaintenanceChoiceItem. bindData fills these rows from a
 * BeanAddRepairInfo, formatting money through MaintenanceUtils.formatAmount. It then applies the
 * must flag, which switches between a title-only layout and the full price breakdown with a modify
 * link. Construction inflates the layout into the view itself and wires the modify link once, so
 * bindData can be called again to refresh the same view.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.MaintenanceUtils

class RepairPriceItemView(context: Context) : LinearLayout(context) {
    init {
        initView(context, null)
    }

    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        // inflation uses the view's own context
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating into this with attachToRoot true makes the layout's views children of this
        // LinearLayout, which is why the later findViewById calls on the view itself find them.
        inflater.inflate(R.layout.maintenance_item_repair_price, this, true)
        orientation = VERTICAL

        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        attributeSet?.let {
            // Reads is_must_item, defaulting to false, and recycles the TypedArray once it has
            // been read.
            val typedArray = resources.obtainAttributes(it, R.styleable.MaintenanceRepairInfoItem)
            val isMust = typedArray?.getBoolean(R.styleable.MaintenanceRepairInfoItem_is_must_item, false)
            setMustFlag(isMust == true)
            typedArray?.recycle()
        }

        bindModifyClick()
    }

    // A must item shows its title and hides the price details and the modify action.
    private fun setMustFlag(flag: Boolean) {
        if (flag) {
            findViewById<TextView>(R.id.tv_must_title)?.visibility = View.VISIBLE
            findViewById<MaintenanceChoiceItem>(R.id.mci_unit_price)?.visibility = View.GONE
            findViewById<MaintenanceChoiceItem>(R.id.mci_amount)?.visibility = View.GONE
            findViewById<MaintenanceChoiceItem>(R.id.mci_price_after_cut)?.visibility = View.GONE
            findViewById<View>(R.id.divider_line)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_modify)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_must_title)?.visibility = View.GONE
            findViewById<MaintenanceChoiceItem>(R.id.mci_unit_price)?.visibility = View.VISIBLE
            findViewById<MaintenanceChoiceItem>(R.id.mci_amount)?.visibility = View.VISIBLE
            findViewById<MaintenanceChoiceItem>(R.id.mci_price_after_cut)?.visibility = View.VISIBLE
            findViewById<View>(R.id.divider_line)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_modify)?.visibility = View.VISIBLE
        }
    }

    private fun bindModifyClick() {
        findViewById<TextView>(R.id.tv_modify)?.setOnClickListener(NavigateClickListener)
    }


    /**
     * A stateless object, so every instance of the view shares this one listener.
     */
    private object NavigateClickListener : OnClickListener {
        override fun onClick(p0: View?) {
            ARouter.getInstance().build("").navigation()
        }
    }

    fun bindData(bean: BeanAddRepairInfo?, priceList:ArrayList<BeanPriceItem>?) {
        // Every lookup and field access uses a safe call, so a null bean or null fields give null
        // content rather than an exception. The bean derives the category text from its
        // itemCategory and priceList.
        findViewById<MaintenanceChoiceItem>(R.id.mci_price_type)?.setContent(bean?.getItemCategoryViaPriceItems(bean.itemCategory, priceList))
        findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.setContent(bean?.repairItemName)
        findViewById<MaintenanceChoiceItem>(R.id.mci_unit_price)?.setContent(MaintenanceUtils.formatAmount(bean?.itemUnitAmount))
        findViewById<MaintenanceChoiceItem>(R.id.mci_amount)?.setContent(bean?.itemCount?.toString())
        findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent(MaintenanceUtils.formatAmount(bean?.totalAmount))
        findViewById<MaintenanceChoiceItem>(R.id.mci_price_after_cut)?.setContent(MaintenanceUtils.formatAmount(bean?.discountAmount))
        // The flag is applied last, so a must entry hides the unit price, count and discounted
        // rows after they have been filled. A null bean counts as not must.
        setMustFlag(bean?.isMust == true)
    }
}
