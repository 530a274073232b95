/*
 * Renders long-rent order rows: license plate, status, customer, maintainer and order number, plus
 * action buttons built from each item. Each holder looks up its views once in field initializers.
 * bindItem then rewrites each of them on every bind, so recycled rows never keep stale text or
 * visibility. Three text lines fill a resource format string from AppContextHolder with one item
 * field each.
 */
package com.valronia.staff.longrent.order.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanLongRentOrderListItem
import com.valronia.staff.longrent.order.list.view.LongRentOrderListOptionItemsWithMore

class OrderListAdapter(context: Context): BaseAdapter<BeanLongRentOrderListItem>(context){
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<BeanLongRentOrderListItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(
            R.layout.longrent_item_order_manage_list ,parent, false)
        return OrderListViewHolder(context, itemView)
    }

    inner class OrderListViewHolder(context: Context, itemView: View):
        BaseViewHolder<BeanLongRentOrderListItem>(context, itemView) {
        private val carLicenseView: TextView =
            itemView.findViewById<TextView>(R.id.tv_car_license)
        private val orderStatusView: TextView =
            itemView.findViewById<TextView>(R.id.tv_order_status)
        private val clientNameView: TextView =
            itemView.findViewById<TextView>(R.id.tv_client_name)
        private val ownerView:TextView =
            itemView.findViewById<TextView>(R.id.tv_order_owner)
        private val orderNumView: TextView =
            itemView.findViewById<TextView>(R.id.tv_order_num)
        private val bottomButtons: LongRentOrderListOptionItemsWithMore =
            itemView.findViewById<LongRentOrderListOptionItemsWithMore>(
                R.id.v_bottom_buttons_with_more
            )
        private val placeHolderBottom: View =
            itemView.findViewById<View>(R.id.v_place_holder_bottom)

        override fun bindItem(item: BeanLongRentOrderListItem, position: Int) {
            // A null or empty license hides the view instead of leaving blank space; both branches
            // set visibility because holders are reused across items.
            if (!TextUtils.isEmpty(item.vehicleLicense)) {
                carLicenseView.visibility = View.VISIBLE
                carLicenseView.text = item.vehicleLicense
            } else {
                carLicenseView.visibility = View.GONE
            }
            orderStatusView.text = item.bussStatusStr
            // Each resource format gets one argument; if the field is null, a %s placeholder
            // prints it as the text null.
            clientNameView.text = String.format(
                AppContextHolder.getString(
                    R.string.longrent_rent_receive_customer_name
                ), item.customerName
            )
            ownerView.text = String.format(
                AppContextHolder.getString(
                    R.string.longrent_rent_receive_holder_customer
                ), item.maintainStaffName
            )
            orderNumView.text = String.format(
                AppContextHolder.getString(
                    R.string.longrent_rent_receive_order_number
                ), item.orderCode
            )
            bottomButtons.bindButtons(item.makeBottomButtons())
            // bindButtons returns a Boolean; false shows the bottom placeholder view and true
            // hides it.
            if (!bottomButtons.bindButtons(item.makeBottomButtons())){
                    placeHolderBottom.visibility = View.VISIBLE
            } else {
                    placeHolderBottom.visibility = View.GONE
            }
        }
    }
}
