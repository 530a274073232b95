/*
 * Lists re-rent fee groups. Each BeanRerentFeeInfo shows its title and, below it, one
 * RentFeeRowView per entry in contents with that entry's left and right text. The adapter has a
 * single holder type, so viewType is ignored, and the fee rows are rebuilt from scratch on every
 * bind.
 */
package com.valronia.vendor.byd.detail.rerent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.res.R
import com.valronia.vendor.byd.bean.BeanRerentFeeInfo

class RentFeeAdapter(context: Context) : BaseAdapter<BeanRerentFeeInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanRerentFeeInfo> {
        return createFeeInfoHolder(parent, viewType)
    }

    fun createFeeInfoHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanRerentFeeInfo> {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.byd_rerent_fee_info, parent, false)
        return FeeInfoViewHolder(context, inflate)
    }

    private inner class FeeInfoViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanRerentFeeInfo>(context, itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val feesLayout: LinearLayout = itemView.findViewById(R.id.ll_fees)

        override fun bindItem(item: BeanRerentFeeInfo, position: Int) {
            titleView.text = item.title

            val contents = item.contents
            // A null or empty list hides the container without removing its rows. Those rows stay
            // hidden until a later non-empty bind clears them.
            if (contents == null || contents.isEmpty()) {
                feesLayout.visibility = View.GONE
            } else {
                feesLayout.visibility = View.VISIBLE
                // rows from an earlier bind of this holder are dropped before adding the new ones
                feesLayout.removeAllViews()
                for (fee in contents) {
                    val row = RentFeeRowView(context)
                    row.setFeeText(fee.left, fee.right)
                    // Each row spans the full width and wraps its height, so an item with three
                    // contents entries ends up with exactly three rows.
                    val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    feesLayout.addView(row, param)
                }
            }
        }
    }
}
