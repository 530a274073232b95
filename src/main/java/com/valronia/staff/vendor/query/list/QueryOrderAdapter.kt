/*
 * A recycler adapter for order query results in which every row uses the same layout and a single
 * holder type. Each holder looks up its views once, when created, and bindItem then fills them
 * from a QueryOrderItem: a rounded car picture, and order number, booker name, phone and creator
 * name, each placed into a string resource format, plus the status text.
 */
package com.valronia.staff.vendor.query.list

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
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.QueryOrderItem

/**
 * onCreateViewHolder inflates vendor_item_order_query and builds a QueryOrderViewHolder for every
 * view type.
 */
class QueryOrderAdapter(context: Context, private val viewType: Int) : BaseAdapter<QueryOrderItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<QueryOrderItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing parent with attach set to false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        val itemView = inflater.inflate(R.layout.vendor_item_order_query, parent, false)
        return QueryOrderViewHolder(context, itemView)
    }

    inner class QueryOrderViewHolder(context: Context, itemView: View) : BaseViewHolder<QueryOrderItem>(context, itemView) {

        /**
         * The image and status views are typed non-null, while the other four are nullable and
         * written with safe calls, so a row layout without those ids still binds.
         */
        private val carImage: ImageView
        //订单ID
        private val tvOrderNo: TextView?
        //订单车主名字
        private val tvOrderName: TextView?
        //订单车主电话
        private val tvOrderPhone: TextView?
        //订单当前状态
        private val tvOrderStatus: TextView
        //操作人姓名
        private val tvOrderCreateName: TextView?

        init {
            // Lookups run once per holder, so rebinding a recycled holder does no view searches.
            carImage = itemView.findViewById(R.id.iv_order_query_item)
            tvOrderNo = itemView.findViewById(R.id.tv_order_query_id_item)
            tvOrderName = itemView.findViewById(R.id.tv_order_query_name_item)
            tvOrderPhone = itemView.findViewById(R.id.tv_order_query_phone_item)
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status)
            tvOrderCreateName = itemView.findViewById(R.id.tv_order_query_create_name)
        }

        override fun bindItem(item: QueryOrderItem, position: Int) {
            //加载车图片
            ImageLoader.loadRoundedUrl(context, carImage, item.carModelPictureUrl, R.drawable.image_place_holder, 10)
            //订单ID
            tvOrderNo?.text = formatString(R.string.vendor_order_query_order_no_form, item.orderNo)
            //订单车主名字
            tvOrderName?.text = formatString(R.string.vendor_order_query_name_form, item.bookingUserName)
            //订单车主电话
            tvOrderPhone?.text = formatString(R.string.order_query_phone_form, item.bookingUserPhone)
            //操作员
            tvOrderCreateName?.text = formatString(R.string.order_query_create_name_form, item.creatorName)

            //订单当前状态
            tvOrderStatus.text = item.orderStatusText
            // Set visible on every bind, so the status shows whatever visibility the layout or an
            // earlier bind left.
            tvOrderStatus.visibility = View.VISIBLE
            tvOrderStatus.text = item.orderStatusText
        }

        /**
         * content may be null (creatorName is optional); a null is formatted as the text "null".
         */
        private fun formatString(format: Int, content: String?): String {
            // Formats with the application context from AppContextHolder rather than the holder's
            // context; content fills the format's placeholder.
            return AppContextHolder.getContext().getString(format, content)
        }
    }
}
