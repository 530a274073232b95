/*
 * Lets the user build a list of repair line items for a construction order and returns them
 * through EventAddRepairInfo. Price items come from the intent, or from presenter.loadPriceItems
 * when the intent has none. Either path ends in onDataChanged, which puts a blank row at the top
 * of the list. priceItems feeds the adapter and also drives the category lookup in validateItem.
 * On save, rows are checked in order; the first invalid row is scrolled to and highlighted, and
 * otherwise the list is posted and the page closes.
 */
package com.valronia.staff.maintenance.edit.repair_info.add

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceRepairInfoStandard
import com.valronia.staff.maintenance.event.EventAddRepairInfo
import org.greenrobot.eventbus.EventBus

@Route(path = "/maintenance/edit/repair_info/add_repair_info")
class AddRepairInfoActivity : MvpActivity<AddRepairInfoPresenter>(), AddRepairInfoView {

    private var repairInfoAdapter: AddRepairInfoAdapter? = null
    private val priceItems: ArrayList<BeanPriceItem> = ArrayList()
    /**
     * Read from the construction_no extra and only passed on to the adapter.
     */
    private var constructionNo: String? = ""
    /**
     * Required, since onCreated closes the page when it is empty. The values "1" and "2" also make
     * discountAmount mandatory for every row.
     */
    private var constructionType: String? = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_add_repair_info)
        constructionNo = intent?.getStringExtra("construction_no")
        constructionType = intent?.getStringExtra("construction_type")
        // A null or empty list leaves priceItems empty, so initData asks the presenter to load the
        // items instead.
        val list = intent?.getSerializableExtra("price_items") as ArrayList<BeanPriceItem>?
        if (list != null && list.isNotEmpty()) {
            priceItems.addAll(list)
        }

        if (TextUtils.isEmpty(constructionType)) {
            finish()
            return
        }
        (findViewById(R.id.top_view) as? TopView)?.setLeftImageClickListener { onBackPressed() }
        // The adapter must exist before initData, otherwise addPriceItems would have nothing to
        // fill.
        setupRecyclerView()
        initListener()
        initData()
    }

    private fun initData() {
        if (priceItems.isEmpty()) {
            // This load is asynchronous. It ends in showPriceItems, or in showLoadError, which
            // closes the page.
            presenter?.loadPriceItems(constructionType)
        } else {
            repairInfoAdapter?.addPriceItems(priceItems)
            onDataChanged()
        }
    }

    private fun setupRecyclerView() {
        repairInfoAdapter = AddRepairInfoAdapter(this, constructionNo, constructionType)
        (findViewById(R.id.rv_additional_items) as? RecyclerView)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (findViewById(R.id.rv_additional_items) as? RecyclerView)?.adapter = repairInfoAdapter
    }

    private fun initListener() {
        (findViewById(R.id.top_view) as? TopView)?.setRightTextClickListener { insertBlankRow() }
        (findViewById(R.id.tv_save) as? TextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val list = repairInfoAdapter?.getItemList()
                if (list != null && list.isNotEmpty()) {
                    // indexOfFirst stops at the first row that fails, so only that row's toast is
                    // shown.
                    val position = list.indexOfFirst { !validateItem(it) }

                    // For rows [valid, invalid, invalid] position is 1: the list scrolls to row 1,
                    // marks it selected and then waits for the scroll to settle.
                    if (position > -1) {
                        (findViewById(R.id.rv_additional_items) as? RecyclerView)?.scrollToPosition(position)
                        repairInfoAdapter?.setSelectedPosition(position)
                        scrollToNewItem()
                        return
                    }

                    EventBus.getDefault().post(EventAddRepairInfo.create(repairInfoAdapter?.getItemList()))
                    closePage()
                } else {
                    ToastUtils.showShort(R.string.maintenance_add_repair_info_add_at_least_one)
                }
            }
        })
    }

    /**
     * Checks every 10 ms until the RecyclerView is idle, then redraws so the selection shows and
     * clears it (-1) one second later. If the view is absent, the safe calls post nothing and the
     * loop ends.
     */
    private fun scrollToNewItem() {
        if ((findViewById(R.id.rv_additional_items) as? RecyclerView)?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            (findViewById(R.id.rv_additional_items) as? RecyclerView)?.postDelayed({
                repairInfoAdapter?.notifyDataSetChanged()
                (findViewById(R.id.rv_additional_items) as? RecyclerView)?.postDelayed({ repairInfoAdapter?.setSelectedPosition(-1) }, 1000)
            }, 10)
        } else {
            (findViewById(R.id.rv_additional_items) as? RecyclerView)?.postDelayed({ scrollToNewItem() }, 10)
        }
    }

    /**
     * Checks fields in this order: name, unit price, count, then discount for types 1 and 2. It
     * returns false and shows the toast for the first field that is missing.
     */
    fun validateItem(info: BeanAddRepairInfo?): Boolean {
        if (TextUtils.isEmpty(info?.repairItemName)) {
            // An empty name whose category matches no price item skips this block and returns
            // false without any toast. An isInput value that is not true gets the select-style
            // message.
            priceItems.firstOrNull { info?.itemCategory == it.code }?.let {
                if (it.isInput == true) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_insert_repair_name)
                } else {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_select_repair_name)
                }

                return false
            }
        } else if (info?.itemUnitAmount == null || TextUtils.isEmpty(info.itemUnitAmount.toString())) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_unit_price)
        } else if (info.itemCount == null || TextUtils.isEmpty(info.itemCount.toString())) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_amount)
        } else if (isConstructionTypeOne() || isConstructionTypeTwo()) {
            if (info.discountAmount == null || TextUtils.isEmpty(info.discountAmount.toString())) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_price_after_cut)
            } else {
                return true
            }
        } else {
            return true
        }

        return false
    }

    private fun isConstructionTypeOne(): Boolean {
        return TextUtils.equals("1", constructionType)
    }

    private fun isConstructionTypeTwo(): Boolean {
        return TextUtils.equals("2", constructionType)
    }

    /**
     * Unregisters the bus on mri_standard if that view exists in the layout.
     */
    override fun onDestroy() {
        super.onDestroy()
        (findViewById(R.id.mri_standard) as? MaintenanceRepairInfoStandard)?.unregisterBus()
    }

    override fun showLoadError() {
        closePage()
    }

    /**
     * Null data leaves the page empty, with no blank row added.
     */
    override fun showPriceItems(data: ArrayList<BeanPriceItem>?) {
        data?.let {
            priceItems.addAll(it)
            repairInfoAdapter?.addPriceItems(priceItems)

            onDataChanged()
        }
    }

    private fun onDataChanged() {
        insertBlankRow()
    }

    private fun insertBlankRow() {
        // New rows default to the first price item's code, or to 1 when there are no price items.
        val code = priceItems.firstOrNull()?.code ?: 1
        val repairInfo =
                BeanAddRepairInfo().apply {
                    totalAmount = null
                    repairItemName = ""
                    itemCategory = code
                    repairItemNo = ""
                    itemUnitAmount = null
                    itemCount = null
                    discountAmount = null
                }

        (findViewById(R.id.rv_additional_items) as? RecyclerView)?.smoothScrollToPosition(0)
        repairInfoAdapter?.insertRepairInfo(0, repairInfo)
    }

    companion object
}
