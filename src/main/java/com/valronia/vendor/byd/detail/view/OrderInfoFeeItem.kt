/*
 * A compound view that inflates a fee layout into itself and fills it from an OrderFeeBillItem in
 * setData. It shows two amount texts, a three-row list of discount, relief and extra-fee entries
 * through OrderInfoFeeAdapter, and two fold views for the rent and received-amount detail lists.
 * Child views are found through findCachedView, which keeps a map from id to view. A null item
 * leaves everything unchanged.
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
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem

/**
 * 订单详情——费用信息条目视图
 */
class OrderInfoFeeItem : LinearLayout {

    /**
     * Created lazily by findCachedView and maps a view id to the child that findViewById returned
     * for it.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Set in initView from the constructor argument and handed to OrderInfoFeeAdapter for image
     * loading and navigation.
     */
    private lateinit var context: Context

    /**
     * This is the only constructor, the two-argument form used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // With attachToRoot true the layout's views become children of this LinearLayout, which is
        // what lets findViewById on this view reach them.
        LayoutInflater.from(context).inflate(R.layout.byd_order_info_fee_item, this, true)
        this.context = context
    }

    fun setData(item: BeanOrderInfoDetailItem.OrderConsumeBill.OrderFeeBillItem?) {
        if (item != null){

            // 设置总租金
            (findCachedView(R.id.tv_rent_fee_amount) as? TextView)?.text = item.dailyRentAmount

            // 设置总实收
            (findCachedView(R.id.tv_fee_use_car_amount) as? TextView)?.text = item.actualReceiveAmount

            // 设置减免项
            val reliefList = ArrayList<ParcelItem>()
            // Each row pairs a string-resource label with an amount; a new list and adapter are
            // built on every setData call.
            reliefList.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_detail_order_company_discounts), item.autoReductionAmount))
            reliefList.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_detail_order_manual_relief), item.artificialReductionAmount))
            reliefList.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_detail_order_add_other_fee), item.otherFeeAmount))

            val reliefAdapter = OrderInfoFeeAdapter(context, reliefList)
            (findCachedView(R.id.vertical_list_fee_info) as? TypedVerticalListLayout)?.setAdapter(reliefAdapter)


            // 设置租金详情
            if (item.dailyRentAmountList.size == 0){
                (findCachedView(R.id.fee_view_rent_detail) as? OrderInfoFeeFoldView)?.visibility = View.GONE
            } else {
                (findCachedView(R.id.fee_view_rent_detail) as? OrderInfoFeeFoldView)?.visibility = View.VISIBLE
                (findCachedView(R.id.fee_view_rent_detail) as? OrderInfoFeeFoldView)?.setData(item.dailyRentAmountList)
            }


            // 设置实收详情
            if (item.actualReceiveAmountList.size == 0){
                (findCachedView(R.id.fee_view_pay_detail) as? OrderInfoFeeFoldView)?.visibility = View.GONE
            } else {
                (findCachedView(R.id.fee_view_pay_detail) as? OrderInfoFeeFoldView)?.visibility = View.VISIBLE
                (findCachedView(R.id.fee_view_pay_detail) as? OrderInfoFeeFoldView)?.setData(item.actualReceiveAmountList)
            }


        }
    }

    fun findCachedView(id: Int): View?{
        if (viewCache == null){
            viewCache = HashMap()
        }

        // A stored null reads back the same as a missing entry, so ids that are not found are
        // looked up again on each call.
        var view = viewCache!![id]
        if (view == null){
            view = findViewById(id)
            // For example, two calls for tv_rent_fee_amount do one findViewById and then serve the
            // map entry.
            viewCache!![id] = view
        }

        return view
    }

}
