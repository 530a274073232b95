/*
 * Binds ReceiveItem rows for a three-tab receiving list, choosing one of three row layouts and
 * holders from the tab type that countProvider reports. getItemViewType returns the same type for
 * every position. onCreateViewHolder passes that type to createItemHolder, which inflates the
 * matching layout and wraps it in WaitViewHolder, ReceivingViewHolder or HistoryViewHolder. Each
 * holder's bindItem fills its text from the item using format strings shared in the companion
 * object. It also wires action buttons that route through ARouter, passing the item's
 * receiveVehicleCode under key_receive_no, and the wait and receiving rows show those buttons only
 * when an item flag and a FunctionPermissionManager check both pass.
 */
package com.valronia.staff.assets.receive.list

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
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.utils.ClickThrottle
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.ReceiveItem

/**
 * countProvider is read on each getItemViewType call rather than captured once, so a later change
 * to its tabType changes which holder is built for newly created rows; a null provider means type
 * 0.
 */
class ReceiveCarAdapter(
    context: Context,
    private val countProvider: TopTabInfo?
) : BaseAdapter<ReceiveItem>(context) {

    companion object {
        /**
         * These format strings are resolved once, when the adapter class is first initialized, and
         * are then shared by every instance, so AppContextHolder must already be able to return
         * resources at that point.
         */
        private val carInfoFormat =
            AppContextHolder.getString(R.string.assets_receive_car_info_format)
        private val waitTimeFormat =
            AppContextHolder.getString(R.string.assets_receive_wait_time_format)
        private val notReceivedFormat =
            AppContextHolder.getString(R.string.assets_receive_not_received_format)
        private val receivedTimeFormat =
            AppContextHolder.getString(R.string.assets_receive_received_time_format)
        private val receiveCityFormat =
            AppContextHolder.getString(R.string.assets_receive_receive_city_format)
        private val contractFormat =
            AppContextHolder.getString(R.string.assets_receive_contract_format)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReceiveItem> {
        // The layout choice lives only in createItemHolder; viewType here is whatever
        // getItemViewType returned.
        return createItemHolder(parent, viewType)
    }

    // Every row uses the view type of the current tab (0 = waiting, 1 = receiving, 2 = history)
    override fun getItemViewType(position: Int): Int {
        // A null countProvider falls back to 0, which createItemHolder maps to the wait row.
        return countProvider?.tabType ?: 0
    }

    fun createItemHolder(parent: ViewGroup, type: Int): BaseViewHolder<ReceiveItem> {
        // The inflater comes from the adapter's context, so rows are inflated with that context's
        // theme.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Any type other than 1 or 2 falls to the wait holder; for example, a tabType of 5 or -1
        // inflates the wait layout.
        return when (type) {
            2 -> {
                // Inflating with attachToRoot false lets RecyclerView add the view itself, while
                // parent still supplies the layout params.
                HistoryViewHolder(
                    context,
                    inflater.inflate(
                        R.layout.assets_item_receive_car_list_history,
                        parent,
                        false
                    )
                )
            }
            1 -> {
                ReceivingViewHolder(
                    context,
                    inflater.inflate(
                        R.layout.assets_item_receive_car_list_receiving,
                        parent,
                        false
                    )
                )
            }
            else -> {
                WaitViewHolder(
                    context,
                    inflater.inflate(
                        R.layout.assets_item_receive_car_list_wait,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Row for the wait tab. It shows code, car info, supplier and city, plus optional receive and
     * logistics buttons whose visibility is recomputed on every bind because holders are recycled.
     */
    private inner class WaitViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<ReceiveItem>(context, itemView) {

        /**
         * Views are looked up once per holder and kept nullable, so if a layout lacks an id, the
         * safe calls in bindItem skip that view.
         */
        private val tvVehicleCode: TextView? =
            itemView.findViewById(R.id.tv_item_vehicle_code)
        private val tvViewOrReceive: TextView? =
            itemView.findViewById(R.id.tv_item_to_receive)
        private val tvLogistics: TextView? =
            itemView.findViewById(R.id.tv_create_logistics)
        private val tvCarInfo: TextView? =
            itemView.findViewById(R.id.tv_item_car_info)
        private val tvReceiveCity: TextView? =
            itemView.findViewById(R.id.tv_item_receive_city)
        private val tvSupplier: TextView? =
            itemView.findViewById(R.id.tv_item_receive_provider)
        private val viewDivider: View? =
            itemView.findViewById(R.id.view_divider)
        private val llBottomButton: View? =
            itemView.findViewById(R.id.ll_bottom_button)

        override fun bindItem(item: ReceiveItem, position: Int) {
            // A null code is shown as empty text.
            tvVehicleCode?.text = item.receiveVehicleCode ?: ""
            // The arguments are passed to String.format unchanged, so null values go through
            // Java's formatter rules and are not replaced with empty strings.
            tvCarInfo?.text = String.format(carInfoFormat, item.leasePurposeName, item.vehicleNumber)
            // A null supplier label falls back to a single space.
            tvSupplier?.text = item.getSupplierNameAndPrefix() ?: " "
            tvReceiveCity?.text = item.receiveCityName

            val hasReceivePermission = FunctionPermissionManager.hasPermission("20303")
            val showToReceive = tvViewOrReceive

            // The receive button needs both the item's receiveFlag and permission code "20303".
            // Each branch sets both visibility and listener, so a recycled holder does not keep
            // the previous item's button state or click target.
            if (item.receiveFlag && hasReceivePermission) {
                showToReceive?.setText(R.string.assets_receive_list_to_receive)
                showToReceive?.visibility = View.VISIBLE
                showToReceive?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // When ClickThrottle reports the tap as blocked, nothing is opened.
                        if (ClickThrottle.isBlocked()) return
                        // The listener captures this bind's item, and a later rebind replaces the
                        // listener with one holding the new code.
                        ARouter.getInstance().build("/assets/receive/detail/tab")
                            .withString("key_receive_no", item.receiveVehicleCode)
                            .navigation(context)
                    }
                })
            } else {
                showToReceive?.visibility = View.GONE
                showToReceive?.setOnClickListener(null)
            }

            val hasLogisticsPermission = FunctionPermissionManager.hasPermission("20302")
            val showLogistics = tvLogistics

            // The logistics button follows the same pattern, gated by the item's logisticsFlag and
            // permission code "20302".
            if (item.logisticsFlag && hasLogisticsPermission) {
                showLogistics?.visibility = View.VISIBLE
                showLogistics?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickThrottle.isBlocked()) return
                        ARouter.getInstance().build("/assets/logistics/create")
                            .withString("key_receive_no", item.receiveVehicleCode)
                            .navigation()
                    }
                })
            } else {
                showLogistics?.visibility = View.GONE
                showLogistics?.setOnClickListener(null)
            }

            // The divider and bottom bar are visible only if at least one button was made visible
            // above. For example, receiveFlag true without the permission plus logisticsFlag false
            // hides the whole bar. This check must run after both branches.
            if ((showToReceive != null && showToReceive.visibility == View.VISIBLE) ||
                (showLogistics != null && showLogistics.visibility == View.VISIBLE)
            ) {
                viewDivider?.visibility = View.VISIBLE
                llBottomButton?.visibility = View.VISIBLE
            } else {
                viewDivider?.visibility = View.GONE
                llBottomButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Row for the receiving tab. It has the same two buttons as the wait row, and shows the count
     * still to be received and the purchase contract in place of the city.
     */
    private inner class ReceivingViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<ReceiveItem>(context, itemView) {

        private val tvVehicleCode: TextView? =
            itemView.findViewById(R.id.tv_item_vehicle_code)
        private val tvViewOrReceive: TextView? =
            itemView.findViewById(R.id.tv_item_to_receive)
        private val tvLogistics: TextView? =
            itemView.findViewById(R.id.tv_create_logistics)
        private val tvCarInfo: TextView? =
            itemView.findViewById(R.id.tv_item_car_info)
        private val tvSupplier: TextView? =
            itemView.findViewById(R.id.tv_item_receive_provider)
        private val tvNotReceived: TextView? =
            itemView.findViewById(R.id.tv_item_receive_not_receive)
        private val tvContract: TextView? =
            itemView.findViewById(R.id.tv_item_receive_contract)
        private val viewDivider: View? =
            itemView.findViewById(R.id.view_divider)
        private val llBottomButton: View? =
            itemView.findViewById(R.id.ll_bottom_button)

        override fun bindItem(item: ReceiveItem, position: Int) {
            tvVehicleCode?.text = item.receiveVehicleCode ?: ""
            tvCarInfo?.text = String.format(carInfoFormat, item.leasePurposeName, item.vehicleNumber)
            tvSupplier?.text = item.getSupplierNameAndPrefix() ?: " "
            // waitReceiveNumber is passed straight into notReceivedFormat.
            tvNotReceived?.text = String.format(notReceivedFormat, item.waitReceiveNumber)
            // A null contract code becomes an empty string before formatting, so the label prints
            // with nothing in that slot.
            tvContract?.text = String.format(contractFormat, item.purchaseContractCode ?: "")

            val hasReceivePermission = FunctionPermissionManager.hasPermission("20303")
            val showToReceive = tvViewOrReceive

            // The receive button gating and reset are identical to the wait row: receiveFlag plus
            // permission code "20303".
            if (item.receiveFlag && hasReceivePermission) {
                showToReceive?.setText(R.string.assets_receive_list_to_receive)
                showToReceive?.visibility = View.VISIBLE
                showToReceive?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickThrottle.isBlocked()) return
                        ARouter.getInstance().build("/assets/receive/detail/tab")
                            .withString("key_receive_no", item.receiveVehicleCode)
                            .navigation(context)
                    }
                })
            } else {
                showToReceive?.visibility = View.GONE
                showToReceive?.setOnClickListener(null)
            }

            val hasLogisticsPermission = FunctionPermissionManager.hasPermission("20302")
            val showLogistics = tvLogistics

            // Logistics visibility and listener are reset in both branches, as in the wait row.
            if (item.logisticsFlag && hasLogisticsPermission) {
                showLogistics?.visibility = View.VISIBLE
                showLogistics?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ARouter.getInstance().build("/assets/logistics/create")
                            .withString("key_receive_no", item.receiveVehicleCode)
                            .navigation()
                    }
                })
            } else {
                showLogistics?.visibility = View.GONE
                showLogistics?.setOnClickListener(null)
            }

            // The divider and bottom bar follow the same rule as in the wait row, evaluated only
            // after both buttons are set.
            if ((showToReceive != null && showToReceive.visibility == View.VISIBLE) ||
                (showLogistics != null && showLogistics.visibility == View.VISIBLE)
            ) {
                viewDivider?.visibility = View.VISIBLE
                llBottomButton?.visibility = View.VISIBLE
            } else {
                viewDivider?.visibility = View.GONE
                llBottomButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Row for the history tab. It has no flag or permission check, so its view button is always
     * wired, and it opens the history detail route instead of the tab route used by the other
     * rows.
     */
    private inner class HistoryViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<ReceiveItem>(context, itemView) {

        private val tvVehicleCode: TextView? =
            itemView.findViewById(R.id.tv_item_vehicle_code)
        private val tvViewOrReceive: TextView? =
            itemView.findViewById(R.id.tv_item_view)
        private val tvCarInfo: TextView? =
            itemView.findViewById(R.id.tv_item_car_info)
        private val tvSupplier: TextView? =
            itemView.findViewById(R.id.tv_item_receive_provider)
        private val tvContract: TextView? =
            itemView.findViewById(R.id.tv_item_receive_contract)
        private val tvCompletedTime: TextView? =
            itemView.findViewById(R.id.tv_completed_time)

        override fun bindItem(item: ReceiveItem, position: Int) {
            tvVehicleCode?.text = item.receiveVehicleCode ?: ""
            tvCarInfo?.text = String.format(carInfoFormat, item.leasePurposeName, item.vehicleNumber)
            tvSupplier?.text = item.getSupplierNameAndPrefix() ?: " "
            tvContract?.text = String.format(contractFormat, item.purchaseContractCode ?: "")
            // A null completion time is formatted as an empty value.
            tvCompletedTime?.text = String.format(receivedTimeFormat, item.receiveCompleteTime ?: "")

            // The button text and listener are set on every bind, so a recycled holder's button
            // points at the current item's code.
            tvViewOrReceive?.setText(R.string.assets_receive_list_to_view)

            tvViewOrReceive?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A blocked tap returns before any navigation.
                    if (ClickThrottle.isBlocked()) return
                    // Unlike the other rows, which open the receive detail tab route, this row
                    // opens the history detail route.
                    ARouter.getInstance().build("/assets/receive/detail/history")
                        .withString("key_receive_no", item.receiveVehicleCode)
                        .navigation(context)
                }
            })
        }
    }
}
