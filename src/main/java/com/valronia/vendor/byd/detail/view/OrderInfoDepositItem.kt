/*
 * Shows an order's deposit section: a title plus a list of deposit bill details given to an
 * OrderInfoFeeAdapter. setDepositBillVOList accepts null, and the title and the list each fall
 * back or are skipped independently.
 */
package com.valronia.vendor.byd.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.ParcelItem
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.res.R
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem

class OrderInfoDepositItem constructor(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    private lateinit var viewCache: HashMap<Int, View?>
    private lateinit var context: Context

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.byd_order_info_deposit_item, this, true)
        this.context = context
    }


    fun setDepositBillVOList(orderDepositBillVO: BeanOrderInfoDetailItem.OrderConsumeBill.OrderDepositBillItem?) {
        // A null bean and a null title both fall back to the vendor_order_deposit string resource.
        val title = orderDepositBillVO?.title ?: AppContextHolder.getString(R.string.vendor_order_deposit)
        (findCachedView(R.id.tv_car_deposit) as TextView?)?.text = title

        val depositBillDetailList = orderDepositBillVO?.depositBillDetailList
        // Only a null list is skipped. An empty list still sets an adapter with no items, unlike
        // OrderInfoDayRentAmountItem, which returns early when its list is empty.
        if (depositBillDetailList != null) {
            val items: ArrayList<ParcelItem> = arrayListOf()
            // Each detail becomes one ParcelItem built from depositBillVOKey and
            // depositBillVOValue, in list order.
            depositBillDetailList.forEach {
                items.add(ParcelItem.CREATOR.create(
                        it.depositBillVOKey, it.depositBillVOValue))
            }
            (findCachedView(R.id.vertical_list_deposit_bill) as TypedVerticalListLayout?)?.setAdapter(OrderInfoFeeAdapter(context, items))
        }
    }

    /**
     * The map is created on first call. A lookup that found nothing is retried on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var cacheV = viewCache[resId]
        if (cacheV == null) {
            cacheV = findViewById(resId)
            viewCache[resId] = cacheV
        }
        return cacheV
    }
}
