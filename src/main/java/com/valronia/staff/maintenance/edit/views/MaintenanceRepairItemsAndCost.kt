/*
 * A form section that collects a list of repair items through a RecyclerView adapter, plus a cost
 * field and a pre-pay field, checks them, and hands their values to the caller. The constructor
 * inflates the layout and gives the list the adapter and a vertical layout manager. It also makes
 * the add row append a blank BeanRepairItem. Callers may preload items with setRepairItems and
 * amounts with the two setters, then call validate before reading getCost, getPrePay and
 * getItemInfo. The adapter is the shared state behind both the item checks and the JSON.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairItem

/**
 * 创建报修单(帝维修了什么, 花费费用)
 *
 * 包含两部分
 * 1.维修了那些项
 * 2.申请价格
 */
class MaintenanceRepairItemsAndCost : LinearLayout {

    /**
     * Created in initView and null only before that, so every use goes through a safe call.
     */
    private var adapter: RepairItemAdapter? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * initialize view elements by inflating layout
     */
    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.maintenance_repair_items_and_cost, this, true)

        // Built after inflation so that the list view it is attached to already exists.
        adapter = RepairItemAdapter(this.context)
        findViewById<MaintenanceNoneLostFocusRecyclerView>(R.id.rv_repair_items)
                ?.also { maintenanceNoneLostFocusRecyclerView ->
                    maintenanceNoneLostFocusRecyclerView.adapter = adapter
                }
        findViewById<MaintenanceNoneLostFocusRecyclerView?>(R.id.rv_repair_items)
                ?.also { maintenanceNoneLostFocusRecyclerView ->
                    maintenanceNoneLostFocusRecyclerView.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                }
        // Each tap adds an empty item, which validate rejects until a name is entered.
        findViewById<RelativeLayout>(R.id.rl_add_item)
                ?.also { relativeLayout ->
                    relativeLayout.setOnClickListener { adapter?.addItem(BeanRepairItem()) }
                }
    }

    /**
     * Passes the list, including null, straight to the adapter's replaceItems.
     */
    fun setRepairItems(itemData: ArrayList<BeanRepairItem>?){
        adapter?.replaceItems(itemData)
    }

    fun validate(): Boolean {
        val itemList = adapter?.getItemList()
        if (!itemList.isNullOrEmpty()) {
            itemList?.forEach {
                // Null items and null names count as empty here.
                if (TextUtils.isEmpty(it?.repairItemName?.replace(" ", ""))) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_repair_item_name)
                    return false
                }
            }
            // Spaces are removed before both the emptiness check and the parse.
            val cost = findViewById<MaintenanceEditItem?>(R.id.mei_cost_item)?.getContent()?.replace(" ", "")
            if (TextUtils.isEmpty(cost)) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_repair_cost)
                return false
            }
            try {
                if ((cost?.toDouble() ?: 0.toDouble()) <= 0) {
                    ToastUtils.showShort(R.string.maintenance_toast_valid_tip_repair_cost)
                    return false
                }
            } catch (e: Exception) {
                if (AppContextHolder.isDebuggable()) {
                    e.printStackTrace()
                }
                ToastUtils.showShort(R.string.maintenance_toast_valid_tip_repair_cost)
                return false
            }
            return true
        } else {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_item)
            return false
        }
    }

    fun getCost(): String? {
        return findViewById<MaintenanceEditItem?>(R.id.mei_cost_item)?.getContent()
    }

    fun getPrePay(): String? {
        return findViewById<MaintenanceEditItem?>(R.id.mei_pre_pay_item)?.getContent()
    }

    /**
     * Serializes the adapter's current items without filtering, so blank rows are included if
     * validate was skipped.
     */
    fun getItemInfo(): String {
        return MaintenanceUtils.toJson(adapter?.getItemList())
    }

    /**
     * Writes into the same cost field that validate and getCost read.
     */
    fun setLossAssessmentAmount(str : String?){
        findViewById<MaintenanceEditItem?>(R.id.mei_cost_item)?.setContent(str)
    }

    fun setMatCostsAmount(str: String?){
        findViewById<MaintenanceEditItem?>(R.id.mei_pre_pay_item)?.setContent(str)
    }

}
