/*
 * Shows the per-day system rent amounts of an order's consume bill as a list. setRentDayAmountList
 * turns each SystemRent into a ParcelItem and gives the whole list, through an
 * OrderInfoFeeAdapter, to the TypedVerticalListLayout in the inflated layout.
 */
package com.valronia.vendor.byd.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.common.bean.ParcelItem
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.res.R
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem

class OrderInfoDayRentAmountItem constructor(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    private lateinit var viewCache: HashMap<Int, View?>
    /**
     * The constructor context is kept so the adapter built later uses it. It is set in init,
     * before any setter can run.
     */
    private lateinit var context: Context

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.byd_order_info_rent_day_amount_item, this, true)
        this.context = context
    }


    fun setRentDayAmountList(rentDayAmountList: ArrayList<BeanOrderInfoDetailItem.OrderConsumeBill.SystemRent>?) {
        // A null or empty list returns early and leaves any list from an earlier call in place.
        if (rentDayAmountList == null || rentDayAmountList.size == 0) {
            return
        }
        val items: ArrayList<ParcelItem> = arrayListOf()
        for (rent in rentDayAmountList) {
            // Each ParcelItem is built from systemDayRentKey and systemDayRentValue, in the same
            // order as the input list.
            items.add(ParcelItem.CREATOR.create(
                    rent.systemDayRentKey, rent.systemDayRentValue))
        }
        (findCachedView(R.id.vertical_list_order_info) as TypedVerticalListLayout?)?.setAdapter(OrderInfoFeeAdapter(context, items))
    }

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
