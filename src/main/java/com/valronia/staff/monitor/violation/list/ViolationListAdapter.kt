/*
 * Shows one violation record per row of a list. The adapter inflates the same row layout for every
 * holder it creates, and each holder copies the fields of a BeanViolation into its text views when
 * bound. Labels and formats are loaded once into the holder class's companion object and shared by
 * every row. View lookups are done once per holder, so binding only sets text and colour.
 */
package com.valronia.staff.monitor.violation.list

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanViolation

class ViolationListAdapter(
    context: Context
) : BaseAdapter<BeanViolation>(context) {

    /**
     * itemType is not read, so every row uses one layout; inflating with attachToRoot false leaves
     * attaching the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): BaseViewHolder<BeanViolation> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.monitor_item_violation_list, parent, false)
        return ViolationViewHolder(context, view)
    }


    /**
     * 违章列表item样式ViewHolder
     */
    private class ViolationViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<BeanViolation>(context, itemView) {

        /**
         * These values are resolved through AppContextHolder once, when the companion is first
         * used, rather than on every bind; processed rows get the gray colour and unprocessed rows
         * the green one.
         */
        companion object {
            private val colorGray = Color.parseColor("#FF8C8C8C")
            private val colorGreen = Color.parseColor("#FF1ACB97")

            private val processedText = AppContextHolder.getString(
                R.string.monitor_violation_processed
            )

            private val notProcessedText = AppContextHolder.getString(
                R.string.monitor_violation_not_processed
            )

            private val engineNoFormat = AppContextHolder.getString(
                R.string.monitor_violation_engine_no_format
            )

            private val pointsFormat = AppContextHolder.getString(
                R.string.monitor_violation_points_deducted_format
            )

            private val fineFormat = AppContextHolder.getString(
                R.string.monitor_violation_fine_format
            )

            private val occurTimeFormat = AppContextHolder.getString(
                R.string.monitor_violation_occur_time_format
            )

            private val createTimeFormat = AppContextHolder.getString(
                R.string.monitor_violation_create_time_format
            )
        }

        /**
         * Views are looked up once per holder and reused across binds; the safe calls in bindItem
         * mean a missing id just leaves that field unset.
         */
        private val purposeText = itemView.findViewById<TextView>(R.id.tv_violation_item_purpose)
        private val carLicenseText = itemView.findViewById<TextView>(R.id.tv_violation_item_car_license)

        private val engineNoText = itemView.findViewById<TextView>(R.id.tv_violation_item_engine_no)
        private val statusText = itemView.findViewById<TextView>(R.id.tv_violation_item_status)
        private val pointsText = itemView.findViewById<TextView>(R.id.tv_violation_item_points_deducted)

        private val fineText = itemView.findViewById<TextView>(R.id.tv_violation_item_fine)
        private val occurTimeText = itemView.findViewById<TextView>(R.id.tv_violation_item_occur_time)
        private val createTimeText = itemView.findViewById<TextView>(R.id.tv_violation_item_create_time)


        /**
         * Every nullable field is replaced by an empty string before display, so a record with a
         * null count still shows the fine label from fineFormat, with an empty value in place of
         * the text null.
         */
        override fun bindItem(item: BeanViolation, position: Int) {
            purposeText?.text = item.systemCode ?: ""
            carLicenseText?.text = item.carNo ?: ""

            bindProcessStatus(item)

            engineNoText?.text = String.format(engineNoFormat, item.enginenNo ?: "")

            pointsText?.text = String.format(pointsFormat, item.degree ?: "")

            fineText?.text = String.format(fineFormat, item.count ?: "")

            occurTimeText?.text = String.format(occurTimeFormat, item.time ?: "")
            createTimeText?.text = String.format(createTimeFormat, item.createTime ?: "")
        }

        /**
         * Both branches set colour and text together because holders are reused: a row that showed
         * a processed record must not keep the gray colour when it is rebound to an unprocessed
         * one.
         */
        private fun bindProcessStatus(violation: BeanViolation) {
            if (violation.isProcessed) {
                statusText?.setTextColor(colorGray)
                statusText?.text = processedText
            } else {
                statusText?.setTextColor(colorGreen)
                statusText?.text = notProcessedText
            }
        }
    }
}
