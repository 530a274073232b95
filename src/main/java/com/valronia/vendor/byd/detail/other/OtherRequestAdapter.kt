/*
 * Renders each BeanOtherInfo as a card with a type label, a vertical list of label/value rows and
 * an optional three-column picture grid of attachment URLs. Every bind builds a fresh ParcelItem
 * list and a new OrderInfoFeeAdapter, so rows from an earlier item do not remain in a recycled
 * holder. The attachment URLs go to a new OrderImageAdapter on each bind.
 */
package com.valronia.vendor.byd.detail.other

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.ParcelItem
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.core.widget.decoration.GridSpacingDecoration
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanOtherInfo
import com.valronia.vendor.byd.detail.view.OrderImageAdapter
import com.valronia.vendor.byd.detail.view.OrderInfoFeeAdapter

class OtherRequestAdapter(context: Context) : BaseAdapter<BeanOtherInfo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanOtherInfo> {
        // Inflates with attachToRoot false so that RecyclerView attaches the item view itself.
        return ItemViewHolder(context, (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.byd_item_other_reuest, parent, false))
    }

    inner class ItemViewHolder(private val mContext: Context, view: View) : BaseViewHolder<BeanOtherInfo>(mContext, view) {

        /**
         * These views are looked up once per holder and reused on every bind.
         */
        private val pictureRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_picture)
        private val orderInfoLayout = itemView.findViewById<TypedVerticalListLayout>(R.id.vll_order_info)
        private val attachmentTitle = itemView.findViewById<TextView>(R.id.tv_attachment_title)
        private val typeName = itemView.findViewById<TextView>(R.id.tv_type_name)

        override fun bindItem(item: BeanOtherInfo, position: Int) {
            // Rows are added in this order: renewal time (type 2 only), payment type, audit
            // status, memo. For example, type 2 with an empty paymentTypeName, empty
            // auditStatusText and a memo yields two rows: renewal time, then memo.
            val list = ArrayList<ParcelItem>()
            when (item.orderAttachType) {
                1 -> {
                    typeName.text = AppContextHolder.getString(R.string.byd_other_request_order_info)
                }
                2 -> {
                    typeName.text = AppContextHolder.getString(R.string.byd_other_request_renewal_info)
                    // Type 2 also gets a renewal-time row, formatted from the createTime text.
                    list.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_other_request_renewal_time),
                            DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.createTime)))
                }
            }
            // paymentTypeName and auditStatusText are tested with isNotEmpty, so they are
            // non-null; userMemo needs isNullOrEmpty.
            if (item.paymentTypeName.isNotEmpty()) {
                list.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_other_request_pay_request), item.paymentTypeName))
            }
            if (item.auditStatusText.isNotEmpty()) {
                list.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_approval_progress), item.auditStatusText))
            }
            if (!item.userMemo.isNullOrEmpty()) {
                // Unlike the other rows, the memo row passes a third argument, 1, to
                // ParcelItem.create.
                list.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_create_order_remark_char), item.userMemo, 1))
            }
            // Assigning a new adapter replaces whatever rows the previous bind left in this
            // layout.
            orderInfoLayout?.adapter = OrderInfoFeeAdapter(mContext, list)
            // A null or empty list hides both the title and the grid. The else branch sets them
            // VISIBLE again because a recycled holder may arrive with them hidden.
            if (item.attachUrlList.isNullOrEmpty()) {
                attachmentTitle.visibility = View.GONE
                pictureRecyclerView.visibility = View.GONE
            } else {
                attachmentTitle.visibility = View.VISIBLE
                pictureRecyclerView.visibility = View.VISIBLE
                val pictureAdapter = OrderImageAdapter(mContext)
                pictureRecyclerView?.apply {
                    adapter = pictureAdapter
                    layoutManager = GridLayoutManager(mContext, 3)
                    // The adapter and layout manager are replaced on every bind, but decorations
                    // accumulate. Checking the count keeps the 22dp spacing from stacking on each
                    // rebind.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(GridSpacingDecoration(3, DensityUtils.dpToPx(22F), false))
                    }
                }
                // The URLs are supplied after the adapter is attached to the grid.
                pictureAdapter.replaceItems(item.attachUrlList)
            }
        }
    }

    companion object
}
