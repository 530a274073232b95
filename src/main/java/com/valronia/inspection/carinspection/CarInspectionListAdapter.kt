/*
 * RecyclerView adapter that inflates one inspection card per BeanItemInspection and fills it in.
 * The card shows the plate, a colour-coded status tag, formatted date, state, user and serial
 * lines, and action buttons. Each button is shown only when the server lists it in permitButtons
 * and the local FunctionPermissionManager also grants the matching permission code. Clicks route
 * through ARouter with the row's vehicle id and, for the go and edit actions, the last inspection
 * id.
 */
package com.valronia.inspection.carinspection

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemInspection
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder

/**
 * 年审列表适配器
 */
class CarInspectionListAdapter(context: Context) : BaseAdapter<BeanItemInspection>(context) {

    /**
     * This delegates to the typed factory below, so the base adapter receives a
     * CarInspectionViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemInspection> {
        return createCarInspectionViewHolder(parent, viewType)
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    fun createCarInspectionViewHolder(parent: ViewGroup, viewType: Int): CarInspectionViewHolder {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.inspection_list_car_inspection_item, parent, false)
        return CarInspectionViewHolder(context, view)
    }

    /**
     * 年审列表ViewHolder
     */
    inner class CarInspectionViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanItemInspection>(context, itemView) {

        private val tvLicense: TextView = itemView.findViewById(R.id.tv_car_license)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_inspection_status)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvCarState: TextView = itemView.findViewById(R.id.tv_car_state)
        private val tvCarUser: TextView = itemView.findViewById(R.id.tv_car_user)
        private val tvNextInspection: TextView = itemView.findViewById(R.id.tv_car_next_inspection)
        private val tvCarNumber: TextView = itemView.findViewById(R.id.tv_car_number)
        private val viewLine: View = itemView.findViewById(R.id.view_line)
        private val llButton: LinearLayout = itemView.findViewById(R.id.ll_button)
        private val tvInspectionRecord: TextView = itemView.findViewById(R.id.tv_inspection_record)
        private val tvGoInspection: TextView = itemView.findViewById(R.id.tv_go_inspection)
        private val tvEditInspection: TextView = itemView.findViewById(R.id.tv_edit_inspection)

        /**
         * The format strings are read once per holder and reused on every bind instead of being
         * looked up for each row.
         */
        private val registerTimeFormat = AppContextHolder.getString(R.string.inspection_list_item_time_register_text)
        private val carStatusFormat = AppContextHolder.getString(R.string.inspection_list_item_car_status_text)
        private val carUserFormat = AppContextHolder.getString(R.string.inspection_list_item_car_user_text)
        private val nextInspectionFormat = AppContextHolder.getString(R.string.inspection_list_item_next_inspection_text)
        private val serialNumFormat = AppContextHolder.getString(R.string.inspection_list_item_car_serial_num_text)

        /**
         * Every view is written on each bind because holders are recycled, so a value left unset
         * would still show the previous row's data.
         */
        override fun bindItem(item: BeanItemInspection, position: Int) {
            tvLicense.text = item.vehicleLicense
            tvStatus.text = item.yearcheckStatusName


            //根据年审状态变颜色
            when (item.yearcheckStatus) {
                // Status 0, 1 and 2 each select a different tag background. Any other value leaves
                // whatever background the view already had.
                0 -> {
                    tvStatus.setBackgroundResource(R.drawable.inspection_list_tag_bg_ff359bee)
                }
                1 -> {
                    tvStatus.setBackgroundResource(R.drawable.inspection_list_tag_bg_ff1acb97)
                }
                2 -> {
                    tvStatus.setBackgroundResource(R.drawable.inspection_list_tag_bg_fff25768)
                }
            }

            //注册日期
            if (!TextUtils.isEmpty(item.registerDate)) {
                tvTime.text = String.format(registerTimeFormat, item.registerDate)
            } else {
                tvTime.text = ""
            }

            tvCarState.text = String.format(carStatusFormat, item.operateStatusName)
            tvCarUser.text = String.format(carUserFormat, item.operateBussName)

            // An empty or null next date is replaced by an empty string, so the formatted line
            // shows only its label.
            var nextYearCheckDateStr: String = ""
            if (!TextUtils.isEmpty(item.yearcheckNextDate)) {
                nextYearCheckDateStr = item.yearcheckNextDate!!
            }
            tvNextInspection.text = String.format(nextInspectionFormat, nextYearCheckDateStr)

            tvCarNumber.text = String.format(serialNumFormat, item.vehicleSerialNo)

            val permitButtons = item.permitButtons

            // All three buttons are hidden first, and then each permitted type turns its own
            // button back on. Unknown types are ignored, and a repeated type just sets the same
            // visibility again.
            if (permitButtons != null && permitButtons.size > 0) {
                //有按钮
                viewLine.visibility = View.VISIBLE
                llButton.visibility = View.VISIBLE
                tvInspectionRecord.visibility = View.GONE
                tvGoInspection.visibility = View.GONE
                tvEditInspection.visibility = View.GONE

                for (type in permitButtons) {
                    when (type) {
                        "VIEW_RECORDS" -> {
                            // Each action is gated by its own permission code. VIEW_RECORDS,
                            // GOTO_CHECK and MOD_RECORD check 2050103, 2050101 and 2050102
                            // respectively.
                            if (FunctionPermissionManager.hasPermission("2050103"))
                                tvInspectionRecord.visibility = View.VISIBLE
                        }
                        "GOTO_CHECK" -> {
                            if (FunctionPermissionManager.hasPermission("2050101"))
                                tvGoInspection.visibility = View.VISIBLE
                        }
                        "MOD_RECORD" -> {
                            if (FunctionPermissionManager.hasPermission("2050102"))
                                tvEditInspection.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                viewLine.visibility = View.GONE
                llButton.visibility = View.GONE
                tvInspectionRecord.visibility = View.GONE
                tvGoInspection.visibility = View.GONE
                tvEditInspection.visibility = View.GONE
            }

            // The listeners are replaced on every bind so that each click closure captures the
            // current row's item. They are attached even when the button is hidden.
            tvInspectionRecord?.setOnClickListener {
                ARouter.getInstance().build("/inspection/history/record")
                        .withString("vehicle_id", item.vehicleId).navigation()
            }

            // The go and edit actions open the same route and differ only in function_module_type,
            // which is 1 for going to inspection and 2 for editing.
            tvGoInspection?.setOnClickListener {
                ARouter.getInstance().build("/inspection/information/new/change/info")
                        .withInt("function_module_type", 1)
                        .withString("vehicle_id", item.vehicleId)
                        .withString("year_check_id", item.lastYearcheckId)
                        .navigation()
            }

            tvEditInspection?.setOnClickListener {
                ARouter.getInstance().build("/inspection/information/new/change/info")
                        .withInt("function_module_type", 2)
                        .withString("vehicle_id", item.vehicleId)
                        .withString("year_check_id", item.lastYearcheckId)
                        .navigation()
            }
        }

    }

}
