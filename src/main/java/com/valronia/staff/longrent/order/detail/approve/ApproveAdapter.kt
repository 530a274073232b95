/*
 * Binds each approval item to a row that shows its vehicle license and a formatted line built from
 * its delivery code. Rows are inflated from a fixed layout. Each holder looks up its two text
 * views once and reuses them on every bind.
 */
package com.valronia.staff.longrent.order.detail.approve

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanItemApprove

class ApproveAdapter(context: Context): BaseAdapter<BeanItemApprove>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApproveViewHolder {
        // attachToRoot is false, so the RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        val itemView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.longtent_item_approve_info_list, parent, false)
        return ApproveViewHolder(context, itemView)
    }

    inner class ApproveViewHolder(context: Context, itemView: View): BaseViewHolder<BeanItemApprove>(context, itemView) {
        private val licenseText = itemView.findViewById<TextView>(R.id.tv_car_license)
        private val connectOrderText = itemView.findViewById<TextView>(R.id.tv_connect_order_num)
        override fun bindItem(data: BeanItemApprove, position: Int) {
            licenseText.text = data.vehicleLicense
            connectOrderText.text =
                String.format(AppContextHolder.getString(R.string.longtent_order_manage_detail_connect_order_num_char), data.deliveryCode)
        }

    }
}
