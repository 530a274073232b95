/*
 * Binds each approval record to a card. The card shows a type label, a status label and a small
 * key/value list of times and memo. The card's values are built as ParcelItem pairs and rendered
 * by OrderInfoFeeAdapter inside a TypedVerticalListLayout.
 */
package com.valronia.vendor.byd.detail.check

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.ParcelItem
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanOtherInfo
import com.valronia.vendor.byd.detail.view.OrderInfoFeeAdapter

class CheckProgressAdapter(context: Context) : BaseAdapter<BeanOtherInfo>(context){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanOtherInfo> {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = layoutInflater.inflate(R.layout.byd_item_check_progress, parent, false)
        return ItemViewHolder(context, rootView)
    }
    /**
     * Declared inner, so the holder can use the enclosing adapter's context.
     */
    inner class ItemViewHolder(context:Context, rootView: View):BaseViewHolder<BeanOtherInfo>(context, rootView){

        private val orderInfoLayout = rootView.findViewById<TypedVerticalListLayout>(R.id.vll_order_info)
        override fun bindItem(item: BeanOtherInfo, pos: Int) {
            // The server text is the fallback; types 1 and 2 are then replaced with local strings,
            // and any other type keeps the server's text.
            itemTypeTextView.text = item.orderAttachTypeText
            itemStateTextView.text = item.auditStatusText
            when(item.orderAttachType){
                1->itemTypeTextView.text = AppContextHolder.getString(R.string.byd_approval_progress_create_order)
                2->itemTypeTextView.text = AppContextHolder.getString(R.string.byd_approval_progress_renewal)
            }
            val parcelItems = ArrayList<ParcelItem>()
            // The submit time always appears first, formatted from createTime with the
            // dateTimeDotMinute pattern.
            parcelItems.add(ParcelItem.create((AppContextHolder.getString(R.string.byd_approval_progress_submit_time)), DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.createTime)))


            // For a status other than 1 or 2 the title stays empty, yet the audit time is still
            // listed if present, just without a label.
            var timeTitle = ""
            when(item.auditStatus){
                //1审核通过 2审核不通过
                1->timeTitle = AppContextHolder.getString(R.string.byd_approval_progress_pass_time)
                2->timeTitle = AppContextHolder.getString(R.string.byd_approval_progress_reject_time)
            }
            if (!item.auditTime.isNullOrEmpty()){
                parcelItems.add(ParcelItem.create(timeTitle, DateUtils.formatParsed(DateUtils.dateTimeDotMinute, item.auditTime)))
            }
            // The memo row is added only for a non-null, non-empty memo, and it always uses the
            // reject-content label whatever the status.
            if (item.auditMemo?.length?:0 > 0){
                parcelItems.add(ParcelItem.create(AppContextHolder.getString(R.string.byd_approval_progress_reject_content), item.auditMemo?:""))
            }
            // A new list adapter is built on every bind, so recycled holders never keep rows from
            // a previous item.
            orderInfoLayout?.setAdapter(OrderInfoFeeAdapter(context,parcelItems))
        }

        /**
         * These run as property initializers at construction, so they are set before any bindItem
         * call despite appearing after it.
         */
        private val itemTypeTextView: TextView = itemView.findViewById(R.id.tv_check_progress_type)
        private val itemStateTextView: TextView = itemView.findViewById(R.id.tv_check_progress_status)

    }
}
