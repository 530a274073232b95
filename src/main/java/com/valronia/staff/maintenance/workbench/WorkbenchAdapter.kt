/*
 * A recycler adapter for workbench operation entries that picks a layout by tabNum: 803 uses the
 * receive-order layout and every other value uses the create-order layout. getItemViewType maps
 * each item to view type 1 or 2, and onCreateViewHolder inflates the matching layout and wraps it
 * in a holder. Both holders bind the same way, loading tabIcon with a placeholder drawable and
 * showing tabName. Both layouts therefore need the ids iv_img_icon and tv_create_name.
 */
package com.valronia.staff.maintenance.workbench

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench

class WorkbenchAdapter(context: Context) : BaseAdapter<BeanMaintenanceWorkBench.BeanCreateOrderItem>(context) {

    // Tab 803 uses the receive-order layout (1), all others the create-order layout (2)
    override fun getItemViewType(position: Int): Int {
        return if (items[position].tabNum == 803) {
            1
        } else {
            2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<BeanMaintenanceWorkBench.BeanCreateOrderItem> {
        // The inflater is fetched from the adapter's context for each new holder.
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (viewType == 1) {
            // attachToRoot is false, so the parent's layout params apply but the RecyclerView
            // attaches the view itself.
            val holder =
                inflater.inflate(R.layout.maintenance_item_home_receive_order, parent, false)
            return ReceiveOrderViewHolder(context, holder)
        } else {
            val holder =
                inflater.inflate(R.layout.maintenance_item_home_create_order, parent, false)
            return CreateOrderViewHolder(context, holder)
        }
    }

    /**
     * Differs from CreateOrderViewHolder only in the layout it is given; the views and binding are
     * identical.
     */
    inner class ReceiveOrderViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<BeanMaintenanceWorkBench.BeanCreateOrderItem>(context, itemView) {
        private val imgUrl: ImageView = itemView.findViewById(R.id.iv_img_icon)
        private val name: TextView = itemView.findViewById(R.id.tv_create_name)


        override fun bindItem(item: BeanMaintenanceWorkBench.BeanCreateOrderItem, position: Int) {
            // The icon url is passed with image_place_holder as the placeholder drawable.
            ImageLoader.loadUrlWithPlaceholder(
                context, imgUrl, item.tabIcon,
                R.drawable.image_place_holder
            )
            name.text = item.tabName
        }
    }

    inner class CreateOrderViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<BeanMaintenanceWorkBench.BeanCreateOrderItem>(context, itemView) {
        private val imgUrl: ImageView = itemView.findViewById(R.id.iv_img_icon)
        private val name: TextView = itemView.findViewById(R.id.tv_create_name)

        override fun bindItem(item: BeanMaintenanceWorkBench.BeanCreateOrderItem, position: Int) {
            ImageLoader.loadUrlWithPlaceholder(
                context, imgUrl, item.tabIcon,
                R.drawable.image_place_holder
            )
            name.text = item.tabName
        }
    }

    companion object {

    }
}
