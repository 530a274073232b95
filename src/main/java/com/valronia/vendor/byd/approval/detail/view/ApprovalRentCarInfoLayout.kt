/*
 * Vertical section that shows a rental order's booking details. bindOrderInfo writes each field
 * into an ApprovalItemViewLayout row and formats the time fields with the dateTimeDotMinute
 * pattern. The remarks and attachment blocks appear only when they have content. Attachments go
 * into a three-column image grid, and tapping one opens the image browser route at that index. The
 * extra info list is handed to the nested ApprovalOtherInfoLayout. Nothing is bound when
 * bookingInfo is null.
 */
package com.valronia.vendor.byd.approval.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.app.R
import com.valronia.vendor.byd.approval.detail.image.ImageAdapter
import com.valronia.vendor.byd.approval.detail.image.ItemSpacingDecoration
import com.valronia.vendor.byd.bean.BeanApprovalDetail
import kotlinx.android.synthetic.main.byd_layout_approval_rent_car_info.view.*

/**
 * 审批单租车信息
 */
class ApprovalRentCarInfoLayout : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {

        orientation = LinearLayout.VERTICAL

        LayoutInflater.from(context).inflate(R.layout.byd_layout_approval_rent_car_info, this, true)

    }

    fun bindOrderInfo(
        bookingInfo: BeanApprovalDetail.OrderBookingInfoVO?,
        list: ArrayList<BeanApprovalDetail.CommonDisplayInfoForPairsVO>?,
        priceType: Int?
    ) {
        // When bookingInfo is null the other-info list is not shown either, because setContent is
        // called inside this block.
        bookingInfo?.let {

            // 按价格类型设置价格项名称
            if (priceType == 1) {
                this.aivl_price_type?.setName(AppContextHolder.getString(R.string.byd_approval_detail_price_order_type))
            } else if (priceType == 2) {
                this.aivl_price_type?.setName(AppContextHolder.getString(R.string.byd_approval_detail_price_rent_type))
            }

            this.aivl_order_number?.setValue(it.orderNo)

            this.aivl_car_license?.setValue(it.carLicense)

            this.aivl_gain_car_store?.setValue(it.bookingGainCarStoreName)

            this.aivl_still_car_store?.setValue(it.bookingBackCarStoreName)

            this.aivl_gain_car_locat?.setValue(it.homeGainCarShortAddress)

            this.aivl_still_car_locat?.setValue(it.homeSendCarShortAddress)

            // Each time goes through formatParsed with the same pattern, and setValue skips a null
            // or empty result.
            this.aivl_estimate_gain_time?.setValue(DateUtils.formatParsed(DateUtils.dateTimeDotMinute, it.bookingGainCarTime))

            this.aivl_estimate_still_time?.setValue(DateUtils.formatParsed(DateUtils.dateTimeDotMinute, it.bookingBackCarTime))

            this.aivl_actual_gain_time?.setValue(DateUtils.formatParsed(DateUtils.dateTimeDotMinute, it.actualGainCarTime))

            // The row's value is the payment type name, while its label was chosen from priceType
            // above.
            this.aivl_price_type?.setValue(it.paymentTypeName)

            // The renewal time is only written when present, so otherwise the row keeps its layout
            // text.
            if (it.reletBackCarTime != null) {
                this.aivl_renewal_still_time?.setValue(DateUtils.formatParsed(DateUtils.dateTimeDotMinute, it.reletBackCarTime))

            }

            // The remarks block stays hidden unless userMemo has text.
            if (!it.userMemo.isNullOrEmpty()) {//用户备注
                this.ll_remarks?.visibility = View.VISIBLE
                this.tv_remarks?.text = it.userMemo
            }

            // The enclosure block and image grid appear only when the list holds at least one URL.
            if (it.attachUrlList.size > 0) {//附件
                ll_enclosure?.visibility = View.VISIBLE

                val adapter = ImageAdapter(context)

                rv_image?.adapter = adapter
                rv_image?.layoutManager = GridLayoutManager(context, 3)
                // Top and right offsets are both 16dp converted to pixels, for the three spans set
                // on the GridLayoutManager.
                rv_image?.addItemDecoration(ItemSpacingDecoration(DensityUtils.dpToPx(16f), DensityUtils.dpToPx(16f)).setSpanCount(3))

                adapter.replaceItems(it.attachUrlList)
                // The handler sends the whole URL list plus the tapped position, so the browser
                // opens at that image. For example, tapping the second thumbnail sends index 1.
                adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<String> {
                    override fun onItemClick(position: Int, item: String) {
                        ARouter
                            .getInstance()
                            .build("/order/image/browser")
                            .withStringArrayList("key_image_browser_url_list", it.attachUrlList)
                            .withInt("key_image_browser_index", position)
                            .navigation(context)
                    }
                })

            }

            aoil_other_info?.setContent(list)

        }
    }
}
