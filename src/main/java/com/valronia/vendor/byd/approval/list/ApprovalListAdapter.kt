/*
 * Binds approval-list rows, each showing an order tag, status, customer name, phone, order number,
 * car picture and booking period. Two values shape a row. The item's orderAttachType (1 or 2)
 * picks the tag background and whether the rent-time line appears. The adapter-wide approvalType,
 * fixed at construction, adds a deadline tip for 0 and puts the rejection reason on the bottom
 * line for 2. Holders are reused across items, so bindItem resets the rent-time line's visibility
 * on every bind before deciding whether to show it.
 */
package com.valronia.vendor.byd.approval.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanApprovalList

/**
 * approvalType is the tab index passed in by ApprovalListFragment, the same value the presenter
 * sends with the list request.
 */
class ApprovalListAdapter(
    context: Context,
    val approvalType: Int
) : BaseAdapter<BeanApprovalList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanApprovalList> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.byd_item_approval_list, parent, false)
        return ItemViewHolder(context, view)
    }

    private inner class ItemViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<BeanApprovalList>(context, itemView) {

        private val line = itemView.findViewById<View>(R.id.view_line)
        private val tagText = itemView.findViewById<TextView>(R.id.tv_tag)
        private val tipText = itemView.findViewById<TextView>(R.id.tv_approval_tip)
        private val statusText = itemView.findViewById<TextView>(R.id.tv_approval_status)
        private val image = itemView.findViewById<ImageView>(R.id.iv_image)
        private val nameText = itemView.findViewById<TextView>(R.id.tv_name)
        private val phoneText = itemView.findViewById<TextView>(R.id.tv_phone_number)
        private val orderNumberText = itemView.findViewById<TextView>(R.id.tv_order_number)
        private val bottomText = itemView.findViewById<TextView>(R.id.tv_bottom_text)
        private val rentTimeText = itemView.findViewById<TextView>(R.id.tv_rent_time)

        override fun bindItem(item: BeanApprovalList, position: Int) {
            // INVISIBLE rather than GONE keeps the divider's space in the row at position 0, so
            // every row keeps the same height.
            line.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            tagText.text = item.orderAttachTypeText
            statusText.text = item.auditStatusText
            // Each string resource is a format pattern that receives one field of the item.
            nameText.text = String.format(
                AppContextHolder.getString(R.string.byd_approval_list_customer_name),
                item.bookingUserName
            )
            phoneText.text = String.format(
                AppContextHolder.getString(R.string.byd_approval_list_phone),
                item.bookingUserPhone
            )
            orderNumberText.text = String.format(
                AppContextHolder.getString(R.string.byd_approval_list_order_number),
                item.orderNo
            )
            // Reset first, so a holder last bound to a type-2 row does not keep showing the rent
            // line for a row of another type.
            rentTimeText.visibility = View.GONE
            // Type 1 only sets the order tag background. Type 2 sets the rent tag background and
            // shows the rent line, which gets text only when both checked times are non-null.
            // Other values leave the tag background as it already was.
            when (item.orderAttachType) {
                1 -> {
                    tagText.background = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.byd_approval_list_order_tag_bg)
                }
                2 -> {
                    tagText.background = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.byd_approval_list_rent_tag_bg)
                    rentTimeText.visibility = View.VISIBLE
                    if (item.bookingGainCarTime != null && item.reletBackCarTime != null) {
                        rentTimeText.text = String.format(
                            AppContextHolder.getString(R.string.byd_approval_list_rent_car_time),
                            DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.bookingBackCarTime),
                            DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.reletBackCarTime)
                        )
                    }
                }
            }
            // Loads the car picture through the rounded helper, passing the default drawable and
            // 10 as the rounding argument.
            ImageLoader.loadRoundedUrl(context, image, item.carModelPictureUrl, R.drawable.byd_default_image, 10)
            // The booking period is written only when both booking times are present; otherwise
            // the bottom text keeps whatever it held before.
            if (item.bookingGainCarTime != null && item.bookingBackCarTime != null) {
                bottomText.text = String.format(
                    AppContextHolder.getString(R.string.byd_approval_list_user_car_time),
                    DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.bookingGainCarTime),
                    DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.bookingBackCarTime)
                )
            }

            // Values other than 0 and 2 change nothing here, so the tip view stays as the layout
            // or an earlier bind left it.
            when (approvalType) {
                // 显示审批截止时间
                0 -> {
                    // The tip is visible only when a deadline exists, though its text is formatted
                    // either way.
                    if (item.auditDeadLine != null) {
                        tipText.visibility = View.VISIBLE
                    } else {
                        tipText.visibility = View.GONE
                    }
                    tipText.text = String.format(
                        AppContextHolder.getString(R.string.byd_approval_tip_time),
                        DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.auditDeadLine)
                    )
                }

                // 显示驳回原因
                2 -> {
                    // The rejection reason overwrites the booking period set above, and the rent
                    // line is hidden even for type-2 orders, overriding the earlier choice.
                    bottomText.text = String.format(
                        AppContextHolder.getString(R.string.byd_approval_reject_reason),
                        item.auditMemo
                    )
                    rentTimeText.visibility = View.GONE
                }

            }

        }
    }
}
