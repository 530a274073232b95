/*
 * Supplies the rows for a horizontal list of control buttons: each row shows an icon chosen from
 * the item's command code and the item's text. onCreateViewHolder only delegates to createHolder,
 * so both paths build the same ButtonHolder. The holder looks up its two views once, and bindItem
 * fills them for the item and position it is given.
 */
package com.valronia.staff.monitor.monitorlocation.details.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanOperationButton

/**
 * 操控按钮适配器
 */
class ControlButtonAdapter(context: Context) : BaseAdapter<BeanOperationButton>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanOperationButton> {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanOperationButton> {
        // The inflater comes from the adapter's context. Inflating with attachToRoot false leaves
        // attaching the row to the RecyclerView.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cellView = inflater.inflate(R.layout.monitor_item_car_control, parent, false)
        return ButtonHolder(context, cellView)
    }

    private inner class ButtonHolder(context: Context, itemView: View) : BaseViewHolder<BeanOperationButton>(context, itemView) {

        /**
         * Both lookups are nullable, so a layout without these ids leaves that part of the row
         * empty instead of failing.
         */
        private val mIcon: ImageView? = itemView.findViewById(R.id.iv_item)
        private val mName: TextView? = itemView.findViewById(R.id.tv_item)

        override fun bindItem(item: BeanOperationButton, position: Int) {

            // Codes 1 to 5 are the same codes ControlDialog turns into listener calls. Any other
            // code gives 0, so the row shows no icon.
            val resId = when (item.cmdCode) {
                1 -> { //解锁
                    R.drawable.monitor_dialog_unlock
                }
                2 -> { //上锁
                    R.drawable.monitor_dialog_lock

                }
                3 -> { //恢复
                    R.drawable.monitor_dialog_resume
                }
                4 -> { //暂停
                    R.drawable.monitor_dialog_pause
                }
                5 -> { //鸣笛
                    R.drawable.monitor_dialog_whistle
                }
                else -> {
                    0
                }
            }

            mIcon?.setImageResource(resId)
            mName?.text = item.cmdText
        }
    }
}
