/*
 * Renders a schedule's operation history as a vertical timeline, one row per
 * CarScheduleOperateDetailItem. The adapter inflates each row and hands it to ProgressViewHolder,
 * whose bindItem fills the texts, wires the click handlers and styles the row. Row position drives
 * the styling: the top row gets dark text, its own icon set and possibly the cancel action, later
 * rows are grey, and the last row hides its connecting line. The CarScheduleInfo given at
 * construction is shared by every row and is only read when the cancel action opens its route.
 */
package com.valronia.staff.schedule.detail.info

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleInfo
import com.valronia.staff.schedule.bean.CarScheduleOperateDetailItem
import java.io.Serializable

/**
 * scheduleInfo may be null and is not tied to any single item; only the cancel click handler reads
 * it.
 */
class CarScheduleProgressAdapter(context: Context, private val scheduleInfo: CarScheduleInfo?) :
        BaseAdapter<CarScheduleOperateDetailItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        return createProgressViewHolder(parent, viewType)
    }



    /**
     * viewType is not read, so every row uses the same progress layout; inflating with
     * attachToRoot false leaves attaching the view to the list.
     */
    fun createProgressViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.schedule_item_dispatch_progress, parent, false)
        return ProgressViewHolder(context, itemView)
    }

    inner class ProgressViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<CarScheduleOperateDetailItem>(context, itemView) {
        private val progressIcon: ImageView = itemView.findViewById(R.id.iv_progress)
        private val progressName: TextView = itemView.findViewById(R.id.tv_progress_status_name)
        private val progressLine: TextView = itemView.findViewById(R.id.tv_progress_line)
        private val operateName: TextView = itemView.findViewById(R.id.tv_operate_name)
        private val orderNumber: TextView = itemView.findViewById(R.id.tv_dispatch_order_number)
        private val contactPhone: ImageView = itemView.findViewById(R.id.iv_contact_phone)
        private val progressTime: TextView = itemView.findViewById(R.id.tv_time)
        private val operateType: TextView = itemView.findViewById(R.id.tv_operate_type)
        private val cancelDispatch: TextView = itemView.findViewById(R.id.tv_cancel_dispatch)

        override fun bindItem(item: CarScheduleOperateDetailItem, position: Int) {
            // Listeners are reassigned on every bind so that a recycled row never acts on the item
            // it showed before.
            contactPhone.setOnClickListener {
                IntentUtil.callPhone(context,item.operatorPhone)
            }
            orderNumber.text = item.checkBillNo
            progressTime.text = item.operateTime
            operateName.text = item.operatorKey + ": " + item.operatorName
            progressName.text = item.billStatusText

            if (item.canDisplayCheckBillNo) {
                orderNumber.visibility = View.VISIBLE
            } else {
                orderNumber.visibility = View.GONE
            }
            // Opens the check-bill info route with the row's bill number. The dispatch_type extra
            // comes from billStatus: 20 sends "dispatch_out", 30 sends "dispatch_in", and any
            // other status does nothing. A null or empty checkBillNo returns early, so the route
            // never opens without an order number.
            orderNumber.setOnClickListener {
                val checkBillNo = item.checkBillNo
                if (checkBillNo.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                when (item.billStatus) {
                    20 -> {
                        ARouter.getInstance()
                                .build("/schedule/order/check/info")
                                .withString(
                                    "order_no",
                                    item.checkBillNo
                                ).withString(
                                    "dispatch_type",
                                    "dispatch_out"
                                )
                                .navigation(context)
                    }
                    30 -> {
                        ARouter.getInstance()
                                .build("/schedule/order/check/info")
                                .withString(
                                    "order_no",
                                    item.checkBillNo
                                ).withString(
                                    "dispatch_type",
                                    "dispatch_in"
                                )
                                .navigation(context)
                    }
                }
            }
            // Cancel uses the adapter-wide scheduleInfo and its billNo rather than the row's item,
            // so every row's button targets the same schedule; the button is only made visible on
            // the top row.
            cancelDispatch.setOnClickListener {
                val cancelPostcard = ARouter.getInstance()
                        .build("/schedule/car/order/cancel")
                val postcard =
                    cancelPostcard.withString("order_no", scheduleInfo?.billNo)
                        .withSerializable("schedule_info", scheduleInfo as Serializable?)
                postcard.navigation(context)
            }
            // Only an exactly empty string hides the call icon; any other value keeps it visible.
            if (item.operatorPhone != "") {
                contactPhone.visibility = View.VISIBLE
            } else {
                contactPhone.visibility = View.GONE
            }
            // The last item has no connecting line below it
            if (getItemList().size == position + 1) {
                progressLine.visibility = View.GONE;
            } else {
                progressLine.visibility = View.VISIBLE
            }
            // The top row is styled as the current state: dark text, a status-specific icon and,
            // for statuses 10 and 20, the cancel action.
            if (position == 0) {
                progressName.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B));
                operateName.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B));
                operateType.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B));
                // Each of the four branches sets operateType, progressIcon and cancelDispatch
                // explicitly because holders are recycled. Status 10 shows scheduleTypeText and 40
                // shows cancelReason in operateType.
                when (item.billStatus) {
                    10 -> {
                        progressIcon.setImageResource(R.drawable.schedule_progress_created)
                        progressIcon.visibility = View.VISIBLE
                        operateType.visibility = View.VISIBLE
                        operateType.text = item.scheduleTypeText
                        cancelDispatch.visibility = View.VISIBLE
                    }

                    30 -> {
                        operateType.visibility = View.GONE
                        progressIcon.setImageResource(R.drawable.schedule_progress_over)
                        progressIcon.visibility = View.VISIBLE
                        cancelDispatch.visibility = View.GONE
                    }
                    40 -> {
                        operateType.visibility = View.VISIBLE
                        operateType.text = item.cancelReason
                        progressIcon.setImageResource(R.drawable.schedule_progress_fail)
                        progressIcon.visibility = View.VISIBLE
                        cancelDispatch.visibility = View.GONE
                    }
                    20 -> {
                        operateType.visibility = View.GONE
                        progressIcon.setImageResource(R.drawable.schedule_progress_output_red)
                        progressIcon.visibility = View.VISIBLE
                        cancelDispatch.visibility = View.VISIBLE
                    }
                }
            } else {
                // Rows below the top never offer cancel and use grey text; only statuses 10 and 20
                // keep an icon, so, for example, a lower row with status 30 shows neither an icon
                // nor an operate type.
                cancelDispatch.visibility = View.GONE
                progressName.setTextColor(context.resources.getColor(R.color.color_FF969696));
                operateName.setTextColor(context.resources.getColor(R.color.color_FF969696));
                operateType.setTextColor(context.resources.getColor(R.color.color_FF969696));
                when (item.billStatus) {
                    10 -> {
                        operateType.visibility = View.VISIBLE
                        operateType.text = item.scheduleTypeText
                        progressIcon.setImageResource(R.drawable.schedule_progress_create)
                        progressIcon.visibility = View.VISIBLE
                    }
                    20 -> {
                        operateType.visibility = View.GONE
                        progressIcon.setImageResource(R.drawable.schedule_progress_output)
                        progressIcon.visibility = View.VISIBLE
                    }
                    else -> {
                        operateType.visibility = View.GONE
                        progressIcon.visibility = View.GONE
                    }
                }
            }
        }

    }

}
