/*
 * Lists real-time violations, wrapping each record in a ViolationRealTimeItemView whose bindData
 * fills the row.
 */
package com.valronia.staff.monitor.violation.realtime

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.monitor.bean.BeanViolationRealTime
import com.valronia.staff.monitor.violation.realtime.view.ViolationRealTimeItemView

class ViolationRealTimeAdapter(context: Context) : BaseAdapter<BeanViolationRealTime>(context) {



  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanViolationRealTime> {
    // The row view is built in code, not inflated, so parent and viewType are unused.
    val itemView = ViolationRealTimeItemView(context)
    return ItemViewHolder(context, itemView)
  }

  inner class ItemViewHolder(context: Context, itemView: View) :
    BaseViewHolder<BeanViolationRealTime>(context, itemView) {
    /**
     * The safe cast skips binding if the holder's view is not a ViolationRealTimeItemView.
     */
    override fun bindItem(item: BeanViolationRealTime, position: Int) {
      (itemView as? ViolationRealTimeItemView)?.bindData(item)
    }
  }

}
