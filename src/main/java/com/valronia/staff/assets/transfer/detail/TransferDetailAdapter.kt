/*
 * Shows the cars of one transfer as a list with two kinds of row. Items that carry specialItemInfo
 * get a row with the license number, the two units and the receiver; all others get a car row with
 * serial number, VIN, old license and model. getItemViewType picks the type from specialItemInfo,
 * and onCreateViewHolder inflates the matching layout and holder. Each holder's bindItem then
 * fills its row. A car row whose info is not complete shows an entry button that opens the upload
 * page with transferNo, the car id and the transfer type.
 */
package com.valronia.staff.assets.transfer.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.TransferDetailCarItem

/**
 * transferNo may be null and is passed unchanged as the "key_transfer_no" extra when the entry
 * button is tapped.
 */
class TransferDetailAdapter(
    context: Context,
    val transferNo: String?
) : BaseAdapter<TransferDetailCarItem>(context) {

    companion object {

        /**
         * These are the only values getItemViewType returns; onCreateViewHolder treats any value
         * other than VIEW_TYPE_SPECIAL as a normal row.
         */
        const val VIEW_TYPE_SPECIAL = 1
        const val VIEW_TYPE_NORMAL = 2

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCarViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return if (viewType == VIEW_TYPE_SPECIAL) {
            val itemView = inflater.inflate(
                R.layout.assets_item_transfer_car_detail_info,
                parent,
                false
            )
            SpecialTransferViewHolder(context, itemView)
        } else {
            val itemView = inflater.inflate(
                R.layout.assets_item_transfer_car_detail,
                parent,
                false
            )
            CarInfoViewHolder(context, itemView)
        }
    }

    /**
     * A null item from getItemAt also yields VIEW_TYPE_NORMAL. For example, an item with
     * specialItemInfo set gives 1 and is inflated with the info layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return if (item?.specialItemInfo != null) VIEW_TYPE_SPECIAL else VIEW_TYPE_NORMAL
    }

    private inner class SpecialTransferViewHolder(
        context: Context,
        itemView: View
    ) : BaseCarViewHolder(context, itemView) {

        private val carNoView = itemView.findViewById<TextView>(R.id.tv_item_car_num)// 车证编号
        private val transferOutInfoView =
            itemView.findViewById<TextView>(R.id.tv_item_transfer_out_info)// 调出单位
        private val transferInInfoView =
            itemView.findViewById<TextView>(R.id.tv_item_transfer_in_info)// 调入单位
        private val receiveView = itemView.findViewById<TextView>(R.id.tv_item_receive) // 领取人

        override fun bindItem(item: TransferDetailCarItem, position: Int) {
            // Without specialItemInfo the method returns before touching any view, so the row
            // keeps whatever text it already had.
            val order = item.specialItemInfo ?: return

            // A null license or receiver is shown as empty text, while the two unit names are
            // assigned as they are.
            carNoView?.text = order.vehicleLicenseTransferNo ?: ""
            transferOutInfoView?.text = order.diaochuCompanyFinanceStructName
            transferInInfoView?.text = order.diaoruCompanyFinanceStructName
            receiveView?.text = order.actualReceiverName ?: ""
        }

    }

    private inner class CarInfoViewHolder(
        context: Context,
        itemView: View
    ) : BaseCarViewHolder(context, itemView) {

        private val carNoView = itemView.findViewById<TextView>(R.id.tv_item_car_no)// 车辆编号
        private val vinView = itemView.findViewById<TextView>(R.id.tv_item_car_vin)// vin码
        private val carNumView = itemView.findViewById<TextView>(R.id.tv_item_car_num)// 车证编号
        private val carTypeView = itemView.findViewById<TextView>(R.id.tv_item_car_type)// 车型
        private val enterButton = itemView.findViewById<TextView>(R.id.tv_item_enter) // 录入
        private val dividerView = itemView.findViewById<View>(R.id.view_item_divider) // 线
        private val statusView = itemView.findViewById<View>(R.id.tv_item_status) // 状态
        /**
         * The three format strings are read once per holder from the application context and
         * reused on every bind.
         */
        private val vinFormat =
            AppContextHolder.getString(R.string.assets_transfer_detail_vin_format)
        private val oldCarNumberFormat =
            AppContextHolder.getString(R.string.assets_transfer_detail_old_car_number_format)
        private val carTypeFormat =
            AppContextHolder.getString(R.string.assets_transfer_detail_car_type_format)

        override fun bindItem(item: TransferDetailCarItem, position: Int) {

            // Both branches set the visibility of all three views and the click listener, because
            // a reused holder may last have shown the other state. Clearing the listener keeps a
            // completed row from firing the upload navigation.
            if (item.isInfoCompleted) {
                statusView?.visibility = View.VISIBLE
                dividerView?.visibility = View.GONE
                enterButton?.visibility = View.GONE
                enterButton?.setOnClickListener(null)
            } else {
                statusView?.visibility = View.GONE
                enterButton?.visibility = View.VISIBLE
                dividerView?.visibility = View.VISIBLE
                // The lambda captures this bind's item, so each rebind replaces the listener with
                // one for the current car.
                enterButton?.setOnClickListener {
                    ARouter.getInstance()
                        .build("/assets/transfer/car/edit/upload")
                        .withString("key_transfer_no", transferNo)
                        .withString("key_car_id", item.vehicleId)
                        .withInt("key_transfer_type", item.diaoboType)
                        .navigation(context)
                }
            }

            carNoView?.text = item.vehicleSerialNo ?: ""
            // Null fields are formatted as an empty string, so the label text from the format
            // still appears with nothing after it.
            vinView?.text = String.format(vinFormat, item.vehicleVin ?: "")
            carNumView?.text = String.format(oldCarNumberFormat, item.oldVehicleLicense ?: "")
            carTypeView?.text = String.format(carTypeFormat, item.vehicleModelName ?: "")

        }

    }

    /**
     * Shared holder type that lets onCreateViewHolder return either row kind; it adds no members
     * of its own.
     */
    abstract inner class BaseCarViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<TransferDetailCarItem>(context, itemView)

}
