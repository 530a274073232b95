/*
 * Binds bill adjustment records into a RecyclerView, one inflated row per record. Each row shows
 * the fee name, the amount formatted with a yuan string resource, the adjustment type, its time
 * and its creator. A row hides its divider when it is the last item. The holder is its own click
 * listener: tapping the amount or the arrow toggles a detail block and swaps the arrow image.
 */
package com.valronia.staff.longrent.order.detail.bill.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBillDetail.BeanAdjustmentBillProcess

/**
 * 账单调整记录列表适配器。
 *
 */
class BillAdjustmentAdapter(context: Context) : BaseAdapter<BeanAdjustmentBillProcess>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdjustmentViewHolder {

        // Inflating with the parent but attachToRoot false gives the row its layout params and
        // leaves attaching it to the RecyclerView.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.longtent_item_bill_adjustment_detail_list, parent, false)

        return AdjustmentViewHolder(context, view)
    }

    inner class AdjustmentViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanAdjustmentBillProcess>(context, itemView), View.OnClickListener {

        private val feeNameView: TextView = itemView.findViewById(R.id.tv_fee_name)

        private val feeAmountView: TextView = itemView.findViewById(R.id.tv_fee_amount)

        private val arrowIcon: ImageView = itemView.findViewById(R.id.iv_arrows_icon)

        private val detailLayout = itemView.findViewById<LinearLayout>(R.id.ll_detail_module)

        private val adjustTypeView: TextView = itemView.findViewById(R.id.tv_adjustment_type)

        private val adjustTimeView: TextView = itemView.findViewById(R.id.tv_adjustment_time)

        private val sponsorView: TextView = itemView.findViewById(R.id.tv_sponsor)

        private val lineView: View = itemView.findViewById(R.id.view_line)

        override fun bindItem(item: BeanAdjustmentBillProcess, position: Int) {

            feeNameView.text = item.feeName

            // The resource string supplies the surrounding text and item.feeAmount fills its
            // placeholder.
            feeAmountView.text = String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), item.feeAmount)

            feeAmountView.setOnClickListener(this)

            arrowIcon.setOnClickListener(this)

            adjustTypeView.text = item.adjustType

            adjustTimeView.text = item.createTime

            sponsorView.text = item.createName

            // Only the row at items.size - 1 hides its divider. With three items, position 2 hides
            // it and positions 0 and 1 show it, so a recycled row gets its divider back.
            when (position) {

                items.size - 1 -> lineView.visibility = View.GONE

                else -> lineView.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View?) {

            when (v?.id) {

                R.id.tv_fee_amount, R.id.iv_arrows_icon -> {

                    // Any state other than VISIBLE, including INVISIBLE, counts as collapsed and
                    // expands; the arrow points up while open and down while closed.
                    if (detailLayout.visibility == View.VISIBLE) {

                        detailLayout.visibility = View.GONE

                        arrowIcon.setImageResource(R.drawable.longrent_bill_detail_arrows_down)

                    } else {

                        detailLayout.visibility = View.VISIBLE

                        arrowIcon.setImageResource(R.drawable.longrent_bill_detail_arrows_up)
                    }
                }
            }
        }

    }

}
