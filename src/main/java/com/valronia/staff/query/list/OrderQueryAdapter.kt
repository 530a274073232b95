/*
 * Shows order query results as list rows: onCreateViewHolder inflates one row layout per holder.
 * Each OrderItemViewHolder then fills a rounded car picture and three formatted text lines from a
 * QueryOrderItem when bindItem is called.
 */
package com.valronia.staff.query.list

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
import com.valronia.staff.R
import com.valronia.staff.bean.QueryOrderItem

class OrderQueryAdapter(context: Context) : BaseAdapter<QueryOrderItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<QueryOrderItem> {
        // Passing the parent with attachToRoot false lets the parent supply layout params but
        // leaves attaching the row to the list.
        val view = (context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_order_query, parent, false)
        return OrderItemViewHolder(context, view)
    }

    inner class OrderItemViewHolder(context: Context, itemView: View) : BaseViewHolder<QueryOrderItem>(context, itemView) {
        /**
         * The picture view is typed non-null, so the row layout must contain it. The three text
         * views are nullable, and their text is skipped when they are absent.
         */
        private val carPicture: ImageView = itemView.findViewById<ImageView>(R.id.iv_order_query_item)
        private val orderNoView: TextView? = itemView.findViewById<TextView>(R.id.tv_order_query_id_item)
        private val nameView: TextView? = itemView.findViewById<TextView>(R.id.tv_order_query_name_item)
        private val phoneView: TextView? = itemView.findViewById<TextView>(R.id.tv_order_query_phone_item)

        override fun bindItem(item: QueryOrderItem, position: Int) {
            ImageLoader.loadRoundedUrl(context, carPicture, item.carModelPictureUrl, R.drawable.image_place_holder, 10)
            orderNoView?.text = formatString(R.string.order_query_order_no_form, item.orderNo)
            nameView?.text = formatString(R.string.order_query_name_form, item.bookingUserName)
            phoneView?.text = formatString(R.string.order_query_phone_form, item.bookingUserPhone)
        }

        /**
         * Formats through the application context from AppContextHolder, not through the holder's
         * own context.
         */
        private fun formatString(resId: Int, param: String?): String {
            return AppContextHolder.getContext().getString(resId, param)
        }
    }
}
