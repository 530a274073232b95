/*
 * Binds transfer orders into list rows, each showing the transfer number, the vehicle count, and
 * the transfer-out and transfer-in company names. The tab that owns the list decides the row
 * action. When tabType is 1 the action view and divider are hidden and the click handler is
 * cleared; otherwise the action opens the transfer detail route with the whole item. Holders are
 * recycled, so each bind sets visibility, text and listener in both branches and no state carries
 * over from a previous row.
 */
package com.valronia.staff.assets.transfer.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.toptab.TopTabInfo
import com.valronia.core.AppContextHolder
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.TransferItem

/**
 *     desc   : 车辆转移列表
 */

class TransferListAdapter(context: Context, val tabConfig: TopTabInfo?)
    : BaseAdapter<TransferItem>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TransferItem>
            = createItemHolder(parent, viewType)


    /**
     * Rows are inflated with attachToRoot false so RecyclerView attaches them itself; viewType is
     * ignored, so every row uses the same layout.
     */
    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TransferItem>
            = TransferItemHolder(context, (context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
        R.layout.assets_item_transfer_car_list, parent, false))

    /**
     * 车辆转移列表项holder
     */
    private inner class TransferItemHolder(context: Context, itemView: View)
        : BaseViewHolder<TransferItem>(context, itemView) {

        private val carNoView = itemView.findViewById<TextView>(R.id.tv_item_car_no)
        private val carCountView = itemView.findViewById<TextView>(R.id.tv_item_car_num)
        private val enterView = itemView.findViewById<TextView>(R.id.tv_item_enter)
        private val transferInView = itemView.findViewById<TextView>(R.id.tv_item_transfer_in_info)
        private val transferOutView = itemView.findViewById<TextView>(R.id.tv_item_transfer_out_info)
        private val dividerView = itemView.findViewById<View>(R.id.view_item_transfer_car_divider)

        // The format strings are read once per holder, not on every bind.
        private val transferInFormat = AppContextHolder.getString(R.string.assets_transfer_in_format)
        private val transferOutFormat = AppContextHolder.getString(R.string.assets_transfer_out_format)
        private val countFormat = AppContextHolder.getString(R.string.assets_transfer_num_format)

        override fun bindItem(item: TransferItem, position: Int) {
            // A null tabConfig falls into the else branch, so its rows behave like rows in the
            // not-completed tab.
            if (tabConfig != null && 1 == tabConfig.tabType) {
                enterView?.visibility = View.GONE
                enterView?.setText(R.string.assets_transfer_car_to_view)
                enterView?.setOnClickListener(null)
                dividerView?.visibility = View.GONE
            } else {
                enterView?.visibility = View.VISIBLE
                enterView?.setText(R.string.assets_transfer_car_to_completed)
                enterView?.setOnClickListener {
                    //查看详情
                    ARouter.getInstance().build("/assets/transfer/detail")
                        .withParcelable("key_transfer", item)
                        .withInt("key_transfer_completed_type", 0)
                        .navigation(context)
                }
                dividerView?.visibility = View.VISIBLE
            }

            carNoView?.text = item.vehicleLicenseTransferNo ?: ""
            // Null fields become 0 or an empty string, so format never receives null; for example,
            // a vehicleCount of 3 is passed to countFormat as 3, and a null count is passed as 0.
            carCountView?.text = String.format(countFormat, item.vehicleCount ?: 0)
            transferOutView?.text = String.format(transferOutFormat, item.diaochuCompanyFinanceStructName ?: "")
            transferInView?.text = String.format(transferInFormat, item.diaoruCompanyFinanceStructName ?: "")

        }
    }
}
