/*
 * Manages one editable repair-item row, showing either a standard panel or a free-input panel
 * depending on the chosen price type. bind stores the shared BeanAddRepairInfo and flags the price
 * item whose code matches the item's itemCategory. It picks that price item, or the first one, as
 * current and shows the matching panel. It also wires the price-type selector, which writes the
 * choice back into the bean. Choosing a different code clears the panels' error highlights and the
 * bean's amounts and names. validate later reads the same bean and the cached discountType, so
 * bind must run first.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem

/**
 * MaintenanceAddRepairInfoItem: 新增维修项目的Item,
 * 1.固定报价或者自定义报价
 * 2.提供删除功能
 * 3.单个维修信息的增删改查都在该类中
 */
class MaintenanceAddRepairInfoItem : LinearLayout {

    /**
     * The bean is edited in place: the selector callback and clearFields write straight into it,
     * so the caller holding the same object sees every change.
     */
    private var repairInfo: BeanAddRepairInfo? = null       // 维修项目信息
    /**
     * Decides which panel shows; while it is null, the isInput == true tests fail and the standard
     * panel is used.
     */
    private var selectedPriceItem: BeanPriceItem? = null            // 当前选中的报价类型
    /**
     * Cached by updateStandardViews so that clearFields can redraw with the last spec and discount
     * type.
     */
    private var selectedSpec: String? = null                 // 当前选中的规格
    private var discountType: String? = null                 // 折扣类型

    private var deleteListener: DeleteListener? = null           // 删除监听

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        //初始化视图
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.maintenance_add_repair_info_item, this, true)

        // The tap only forwards to the listener, which must do the actual removal; with no
        // listener set, the tap does nothing.
        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            deleteListener?.onDelete()
        }
    }

    /**
     * bind: 绑定新增维修信息的数据
     */
    fun bind(item: BeanAddRepairInfo?, spec: String?,
             discountType: String?, priceItems: ArrayList<BeanPriceItem>) {

        this.repairInfo = item

        // Must run before findSelectedIndex, which reads the isSelected flags set here.
        markSelectedType(priceItems)
        val selectedIndex = findSelectedIndex(priceItems);
        // get(0) would throw on an empty list; in that case selectedPriceItem keeps whatever value
        // it held before.
        if (priceItems.isNotEmpty()) {
            selectedPriceItem = priceItems.get(selectedIndex)
        }

        updateStandardViews(repairInfo, spec, discountType)

        findViewById<MaintenanceOptPriceTypeNew>(R.id.moi_price_type)?.setItems(priceItems)
        findViewById<MaintenanceOptPriceTypeNew>(R.id.moi_price_type)?.setListener(
            object : MaintenanceOptPriceTypeNew.PriceItemListener {
                override fun onItemSelected(priceItem: BeanPriceItem) {
                    //价格类型选择以后，需要更新标准型item的信息
                    val shouldClear = selectedPriceItem?.code != priceItem?.code
                    if (shouldClear) resetNoneStandardPanels()
                    selectedPriceItem = priceItem
                    // Storing the category in the bean lets a later bind re-mark this price item
                    // as selected.
                    repairInfo?.itemCategory = priceItem?.code
                    repairInfo?.itemCategoryStr = priceItem?.name
                    // clearFields redraws on its own, using the cached spec and discount type.
                    if (shouldClear) clearFields() else updateStandardViews(repairInfo, spec, discountType)
                }
            }
        )
    }

    private fun clearFields() {
        repairInfo?.totalAmount = null
        repairInfo?.discountAmount = null
        repairInfo?.repairItemName = null
        repairInfo?.repairItemNo = null
        repairInfo?.itemCount = null
        repairInfo?.itemUnitAmount = null
        repairInfo?.itemUnitAmount = null
        updateStandardViews(this.repairInfo, this.selectedSpec, this.discountType)
    }

    /**
     * Example: with itemCategory equal to the second item's code, only that item is flagged; if no
     * code matches, every flag becomes false.
     */
    private fun markSelectedType(priceItems: ArrayList<BeanPriceItem>) {
        priceItems.forEach {
            it.isSelected = it.code == repairInfo?.itemCategory
        }
    }

    /**
     * Returns the first flagged index, or 0 when nothing is flagged or the list is empty; flags
     * [false, true, true] give 1.
     */
    private fun findSelectedIndex(priceItems: ArrayList<BeanPriceItem>): Int {
        var selectedIndex = 0
        for (index in priceItems.indices) {
            if (priceItems[index].isSelected) {
                selectedIndex = index
                break
            }
        }
        return selectedIndex
    }

    /**
     * Binds data only into the panel that will be visible, then toggles visibility so exactly one
     * panel shows. The standard panel gets the price code, or 1 when no price item is selected.
     */
    private fun updateStandardViews(item: BeanAddRepairInfo?, specName: String?, discountType: String?) {
        this.discountType = discountType
        this.selectedSpec = specName
        if (selectedPriceItem?.isInput == true) {
            findViewById<MaintenanceRepairInfoNoneStandard>(R.id.mri_none_standard)?.bindRepairInfo(item, discountType.orEmpty())
        } else {
            findViewById<MaintenanceRepairInfoStandard>(R.id.mri_standard)?.bindRepairInfo(
                    item, specName, selectedPriceItem?.code ?: 1, discountType)
        }

        if (selectedPriceItem?.isInput == true) {
            findViewById<MaintenanceRepairInfoStandard>(R.id.mri_standard)?.visibility = View.GONE
            findViewById<MaintenanceRepairInfoNoneStandard>(R.id.mri_none_standard)?.visibility = View.VISIBLE
        } else {
            findViewById<MaintenanceRepairInfoStandard>(R.id.mri_standard)?.visibility = View.VISIBLE
            findViewById<MaintenanceRepairInfoNoneStandard>(R.id.mri_none_standard)?.visibility = View.GONE
        }
    }

    /**
     * setOnDeleteListener: 设置删除的监听
     * @param l 删除监听回调
     */
    fun setOnDeleteListener(l: DeleteListener) {
        deleteListener = l
    }

    /**
     * DeleteListener: 删除项的回调类
     */
    interface DeleteListener {
        fun onDelete()
    }

    /**
     * Checks the name, unit price, count, then the discount amount, stopping at the first gap with
     * a single toast.
     */
    fun validate(): Boolean {
        // The toast wording depends on the panel: the free-input panel asks the user to type a
        // name, the standard one to pick one.
        if (TextUtils.isEmpty(repairInfo?.repairItemName)) {
            //非标准没输入，就显示
            if (selectedPriceItem?.isInput == true) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_insert_repair_name)
            } else {
                ToastUtils.showShort(R.string.maintenance_empty_tip_select_repair_name)
            }
            return false
        }

        if (repairInfo?.itemUnitAmount == null || TextUtils.isEmpty(repairInfo?.itemUnitAmount?.toString())) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_unit_price)
            return false
        }

        if (repairInfo?.itemCount == null || TextUtils.isEmpty(repairInfo?.itemCount?.toString())) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_amount)
            return false
        }

        // Discount types "1" and "2" both require a discount amount; any other value, null
        // included, skips this check.
        if (isDiscountByAmount() || isDiscountByRate()) {
            if (repairInfo?.discountAmount == null || TextUtils.isEmpty(repairInfo?.discountAmount?.toString())) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_price_after_cut)
                return false
            }
        }

        return true
    }

    private fun isDiscountByAmount() = TextUtils.equals("1", discountType)

    private fun isDiscountByRate() = TextUtils.equals("2", discountType)

    /**
     * Calls the field-check routine of both panels, whichever one is visible.
     */
    fun resetStandardPanels() {
        findViewById<MaintenanceRepairInfoStandard>(R.id.mri_standard)?.validateFields()
        findViewById<MaintenanceRepairInfoNoneStandard>(R.id.mri_none_standard)?.validateInputs()
    }

    /**
     * Clears the error marks on both panels; the selector calls this before switching to a
     * different price code.
     */
    fun resetNoneStandardPanels() {
        findViewById<MaintenanceRepairInfoStandard>(R.id.mri_standard)?.clearAllErrors()
        findViewById<MaintenanceRepairInfoNoneStandard>(R.id.mri_none_standard)?.clearErrorHighlights()
    }

    fun showBottomDivider() {
        findViewById<View>(R.id.bottom_divider)?.visibility = View.VISIBLE
    }

    fun hideBottomDivider() {
        findViewById<View>(R.id.bottom_divider)?.visibility = View.GONE
    }

}
