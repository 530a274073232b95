/*
 * Shows a list of maintenance work orders and picks one of ten row layouts from each item's
 * constructionStatusAll. getItemViewType turns the status code into a view type from 1 to 10.
 * onCreateViewHolder inflates the matching layout into a private holder, and that holder's
 * bindItem fills the shared ListCommonView header, the fields for that status and the row's action
 * bar. Whether the bar shows depends on flags in the item's appListButton. Most actions open a
 * screen through ARouter with the order's constructionNo, while sending and finishing a repair are
 * handed to the MaintenanceActionListener set through setListener.
 */
package com.valronia.staff.maintenance.list.maintenance

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceList
import com.valronia.staff.maintenance.list.view.ListCommonView
import com.valronia.staff.maintenance.MaintenanceUtils

/**
 * 维保列表Adapter
 */
class MaintenanceListAdapter(context: Context) : BaseAdapter<BeanMaintenanceList>(context) {

    companion object

    /**
     * Nullable. While it is null, taps on send-repair and finish-repair do nothing, because both
     * calls use ?. on this field. The lambdas read the field when the tap happens, not when the
     * row is bound, so a listener set after binding still gets the taps.
     */
    private var actionListener: MaintenanceActionListener? = null

    /**
     * These numbers must match the ones getItemViewType returns; the two when blocks are the only
     * link between a status and its layout. Any other view type gets an EmptyViewHolder around a
     * bare View with no layout, so the row shows nothing and binding does not fail.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMaintenanceList> {
        return when (viewType) {
            1 -> // 新建工单
                CreateViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_create))
            2 -> // 已送修
                SendRepairViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_send_repair))
            3 -> // 已到厂
                ArriveRepairViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_arrive_repair))
            4 -> // 待审批
                RepairApprovalViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_repair_approval))
            5 -> // 维修中
                RepairingViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_repairing_repair))
            6 -> // 追加待审批
                AddApprovalViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_add_approval))
            7 -> // 待提车
                PickUpViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_pick_up_repair))
            8 -> // 驳回重提
                ResubmitViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_rejection_repair))
            9 -> // 已取消
                CancelViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_cancel))
            10 -> // 已完成
                FinishRepairViewHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_finish_repair))
            else -> EmptyViewHolder(context, View(context))
        }
    }

    private fun inflateItem(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        // The inflater comes from the adapter's context, so every row is inflated with the same
        // context that each holder gets.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the view is not added to parent here. parent is passed only so
        // the layout's root params are worked out against it.
        return inflater.inflate(layoutRes,
                parent, false)
    }

    // Maps the construction status of an item to its view type
    override fun getItemViewType(position: Int): Int {
        // Status codes are not consecutive, and the types are not in status order. For example,
        // status 20 gives type 5 (repairing) while status 12 gives type 6 (added items awaiting
        // approval). Any other status falls through to the base adapter's view type, and a result
        // outside 1–10 ends in the empty row.
        return when (items[position].constructionStatusAll) {
            0 -> 1
            2 -> 2
            5 -> 3
            10 -> 4
            20 -> 5
            12 -> 6
            25 -> 7
            // Statuses 11 and 13 both map to type 8, so both use the rejected/resubmit layout.
            11,
            13 -> 8
            90 -> 9
            35 -> 10
            else -> super.getItemViewType(position)
        }
    }

    /**
     * May be called at any time, including after rows are bound. Passing null detaches the
     * listener.
     */
    fun setListener(listener: MaintenanceActionListener?) {
        this.actionListener = listener
    }

    /**
     * 列表类型1-新建工单
     */
    private inner class CreateViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /**
         * Each holder looks up its views once, when it is created. The inflated layout must
         * contain every id listed, or setting up these non-null properties fails.
         */
        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val shopView: TextView = itemView.findViewById(R.id.tv_maintenance_shop)
        private val mileageView: TextView = itemView.findViewById(R.id.tv_create_mileage)
        private val createPeopleView: TextView = itemView.findViewById(R.id.tv_create_people)
        private val createTimeView: TextView = itemView.findViewById(R.id.tv_create_time)
        private val sendRepairView: TextView = itemView.findViewById(R.id.tv_send_repair)
        private val divider: View = itemView.findViewById(R.id.v_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /**
         * The mileage unit format is read once per holder rather than on every bind.
         */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            // Every real holder starts by handing the whole item to ListCommonView.setContent,
            // which fills the header shared by all layouts.
            commonView.setContent(item)
            shopView.text = item.constructionGarageName
            // An empty, null or literal "0" mileage clears the field. Any other string, such as
            // "12345", is put into the format as it is, with no number parsing, so "0.0" would
            // still be shown. The clearing branch matters because a holder can be bound again for
            // another item.
            if (!TextUtils.isEmpty(item.mileage) && "0" != item.mileage) {
                val mileage = String.format(mileageFormat, item.mileage)
                mileageView.text = mileage
            } else {
                mileageView.text = ""
            }
            createPeopleView.text = item.createrName
            createTimeView.text = item.createTime
            // The lambda keeps this bind's position and constructionNo. The click only goes to
            // actionListener.onSendRepair and does not navigate itself.
            sendRepairView.setOnClickListener { actionListener?.onSendRepair(position, item.constructionNo) }
            // Only sendRepairButton controls the bar here. A null appListButton hides it just as a
            // false flag does, and the divider and the button layout always change together.
            val appListButton = item.appListButton
            if (null != appListButton) {
                if (appListButton.sendRepairButton) {
                    divider.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                }
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }

    }

    /**
     * 列表类型2-已送修
     */
    private inner class SendRepairViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val shopView: TextView = itemView.findViewById(R.id.tv_maintenance_shop)
        private val mileageView: TextView = itemView.findViewById(R.id.tv_create_mileage)
        private val sendPeopleView: TextView = itemView.findViewById(R.id.tv_send_repair_people)
        private val sendTimeView: TextView = itemView.findViewById(R.id.tv_send_repair_time)
        /**
         * Opens the arrive-at-factory screen for this item.
         */
        private val arriveView: TextView = itemView.findViewById(R.id.tv_arrive_factory)
        private val divider: View = itemView.findViewById(R.id.v_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            shopView.text = item.constructionGarageName
            // Same mileage rule as the new-order row, using item.mileage.
            if (!TextUtils.isEmpty(item.mileage) && "0" != item.mileage) {
                val mileage = String.format(mileageFormat, item.mileage)
                mileageView.text = mileage
            } else {
                mileageView.text = ""
            }

            //送修人
            sendPeopleView.text = item.reportRepairName
            //送修时间
            sendTimeView.text = item.constructionSendTime
            // Confirming arrival goes straight to the arrive route, with only construction_no as
            // an extra, and bypasses actionListener.
            arriveView.setOnClickListener {
                ARouter.getInstance()
                        .build("/maintenance/factory/maintenance/arrive")
                        .withString("construction_no", item.constructionNo)
                        .navigation(context)
            }


            // confirmArrivalButton decides whether the bar shows; a null appListButton hides it.
            val appListButton = item.appListButton
            if (null != appListButton) {
                if (appListButton.confirmArrivalButton) {
                    divider.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                }
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }

    }

    /**
     * 列表类型3-已到厂
     */
    private inner class ArriveRepairViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /**
         * Shows the factory-in mileage, not item.mileage.
         */
        private val arriveMileageView: TextView = itemView.findViewById(R.id.tv_arrive_mileage)
        private val arrivePeopleView: TextView = itemView.findViewById(R.id.tv_arrive_people)
        private val arriveTimeView: TextView = itemView.findViewById(R.id.tv_arrive_time)
        private val submitOfferView: TextView = itemView.findViewById(R.id.tv_submit_repair_offer)
        private val divider: View = itemView.findViewById(R.id.v_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            // The empty/"0" rule applies to receptionFactoryInMileage here; "0" gives a blank
            // field.
            if (!TextUtils.isEmpty(item.receptionFactoryInMileage) && "0" != item.receptionFactoryInMileage) {
                val mileage = String.format(mileageFormat, item.receptionFactoryInMileage)
                arriveMileageView.text = mileage
            } else {
                arriveMileageView.text = ""
            }
            arrivePeopleView.text = item.receptionFactoryInName
            arriveTimeView.text = item.constructionInTime
            // The same commit_repair_price route is opened from three rows, told apart by
            // commitType: 1 here, 2 from RepairingViewHolder and 3 from ResubmitViewHolder.
            // constructionType is always sent as a string through toString().
            submitOfferView.setOnClickListener {
                ARouter.getInstance()
                        .build("/maintenance/edit/await_repair/maintenance/commit_repair_price")
                        .withString("construction_no", item.constructionNo)
                        .withInt("commitType", 1)
                        .withString("construction_type", item.constructionType.toString())
                        .navigation(context)
            }

            val appListButton = item.appListButton
            if (null != appListButton) {
                // submitRepairButton decides whether the submit-offer bar shows.
                if (appListButton.submitRepairButton) {
                    divider.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                }
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 列表类型4-待审批
     */
    private inner class RepairApprovalViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val totalPriceView: TextView = itemView.findViewById(R.id.tv_discount_total_price)
        private val pricePeopleView: TextView = itemView.findViewById(R.id.tv_price_people)
        private val priceTimeView: TextView = itemView.findViewById(R.id.tv_price_time)

        /**
         * The price unit format is read once per holder.
         */
        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            // The price string goes through MaintenanceUtils.formatAmount before being inserted
            // into the price format. This holder has no action buttons.
            val price = String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionDiscountFeeAmountStr))
            totalPriceView.text = price
            // The offerer and offer time fill the people and time fields.
            pricePeopleView.text = item.offererName
            priceTimeView.text = item.offerTime
        }

    }

    /**
     * 列表类型6-追加待审批
     */
    private inner class AddApprovalViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val totalPriceView: TextView = itemView.findViewById(R.id.tv_discount_total_price)
        private val pricePeopleView: TextView = itemView.findViewById(R.id.tv_price_people)
        private val priceTimeView: TextView = itemView.findViewById(R.id.tv_price_time)

        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)

        /**
         * Binds the same way as RepairApprovalViewHolder, with the same view ids and price format,
         * and likewise has no action bar. The two differ only in the layout onCreateViewHolder
         * inflates for types 4 and 6.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            val price = String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionDiscountFeeAmountStr))
            totalPriceView.text = price
            pricePeopleView.text = item.offererName
            priceTimeView.text = item.offerTime
        }
    }

    /**
     * 列表类型5-维修中
     */
    private inner class RepairingViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val totalPriceView: TextView = itemView.findViewById(R.id.tv_discount_total_price)
        private val pricePeopleView: TextView = itemView.findViewById(R.id.tv_price_people)
        private val priceTimeView: TextView = itemView.findViewById(R.id.tv_price_time)
        /**
         * Two buttons share one bar in this row, and each has its own visibility.
         */
        private val addOfferView: TextView = itemView.findViewById(R.id.tv_add_repair_offer)
        private val finishView: TextView = itemView.findViewById(R.id.tv_finish_repair)
        private val divider: View = itemView.findViewById(R.id.v_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            // The discounted total goes through MaintenanceUtils.formatAmount before it is put
            // into the price format, as in the other priced rows.
            val price = String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionDiscountFeeAmountStr))
            totalPriceView.text = price
            pricePeopleView.text = item.offererName
            priceTimeView.text = item.offerTime
            // Finishing a repair goes to actionListener.onFinishRepair with the bound position.
            // Adding an offer navigates on its own with commitType 2.
            finishView.setOnClickListener { actionListener?.onFinishRepair(position, item.constructionNo) }
            addOfferView.setOnClickListener {
                ARouter.getInstance().build("/maintenance/edit/await_repair/maintenance/commit_repair_price")
                        .withString("construction_no", item.constructionNo)
                        .withInt("commitType", 2)
                        .withString("construction_type", item.constructionType.toString())
                        .navigation(context)
            }
            // The bar shows if either flag is true. A null appListButton makes both comparisons
            // false and hides it. For example, submitAdditemButton true and completeRepairButton
            // false shows the bar with only the add-offer button. When both flags are false, the
            // two buttons keep whatever visibility they had, but they sit inside the hidden
            // layout.
            if (item.appListButton?.submitAdditemButton == true || item.appListButton?.completeRepairButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
                if (item.appListButton?.submitAdditemButton == true) {
                    addOfferView.visibility = View.VISIBLE
                } else {
                    addOfferView.visibility = View.GONE
                }
                if (item.appListButton?.completeRepairButton == true) {
                    finishView.visibility = View.VISIBLE
                } else {
                    finishView.visibility = View.GONE
                }
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 列表类型7-待提车
     */
    private inner class PickUpViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val totalPriceView: TextView = itemView.findViewById(R.id.tv_discount_total_price)
        /**
         * Shows who finished the repair and when, not the offer details.
         */
        private val finishPeopleView: TextView = itemView.findViewById(R.id.tv_finish_repair_people)
        private val finishTimeView: TextView = itemView.findViewById(R.id.tv_finish_repair_time)
        private val pickUpView: TextView = itemView.findViewById(R.id.tv_pick_up_factory)
        private val divider: View = itemView.findViewById(R.id.v_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            // The price is formatted the same way as in the approval rows.
            val price = String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionDiscountFeeAmountStr))
            totalPriceView.text = price
            finishPeopleView.text = item.constructionEndUserName
            finishTimeView.text = item.constructionEndTime
            pickUpView.setOnClickListener {
                // Unlike the commit_repair_price routes, construction_type here is a fixed Int 0,
                // not the item's constructionType string. cooperation_type is 1 when isCooperation
                // is true, otherwise 0. The send-repair signature URL and the reporter's name and
                // phone are passed as the pick-up contact.
                ARouter.getInstance()
                        .build("/maintenance/factory/leave")
                        .withString("construction_no", item.constructionNo)
                        .withInt("construction_type", 0)
                        .withInt("cooperation_type", if (item.isCooperation) 1 else 0)
                        .withString("send_repair_signature_url", item.sendSignature)
                        .withString("pick_up_car_name", item.reportRepairName)
                        .withString("pick_up_car_phone", item.reportRepairPhone)
                        .navigation(context)
            }
            val appListButton = item.appListButton
            if (null != appListButton) {
                // confirmDeliveryButton decides whether the pick-up bar shows.
                if (appListButton.confirmDeliveryButton) {
                    divider.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                }
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 列表类型8-驳回重提
     */
    private inner class ResubmitViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val totalPriceView: TextView = itemView.findViewById(R.id.tv_discount_total_price)
        private val pricePeopleView: TextView = itemView.findViewById(R.id.tv_price_people)
        private val priceTimeView: TextView = itemView.findViewById(R.id.tv_price_time)
        private val resubmitView: TextView = itemView.findViewById(R.id.tv_resubmit)
        private val divider: View = itemView.findViewById(R.id.v_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            // The rejected offer's price, offerer and time are shown so the order can be
            // resubmitted.
            val price = String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionDiscountFeeAmountStr))
            totalPriceView.text = price
            pricePeopleView.text = item.offererName
            priceTimeView.text = item.offerTime
            // Resubmitting reopens the repair price screen with commitType 3.
            resubmitView.setOnClickListener {
                ARouter.getInstance().build("/maintenance/edit/await_repair/maintenance/commit_repair_price")
                        .withString("construction_no", item.constructionNo)
                        .withInt("commitType", 3)
                        .withString("construction_type", item.constructionType.toString())
                        .navigation(context)
            }
            val appListButton = item.appListButton
            if (null != appListButton) {
                // resubmitButton decides whether the bar shows; a null appListButton hides it.
                if (appListButton.resubmitButton) {
                    divider.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                }
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }

    }

    /**
     * 列表类型9-已取消
     */
    private inner class CancelViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /**
         * This row has no action bar; it only reports the cancellation.
         */
        private val cancelPeopleView: TextView = itemView.findViewById(R.id.tv_cancel_people)
        private val cancelTimeView: TextView = itemView.findViewById(R.id.tv_cancel_time)
        private val cancelReasonView: TextView = itemView.findViewById(R.id.tv_cancel_reason)

        private val cancelReasonFormat: String = AppContextHolder.getString(R.string.maintenance_list_cancel_reason)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            // The updater and update time are shown as the person who cancelled and the
            // cancellation time.
            cancelPeopleView.text = item.updaterName
            cancelTimeView.text = item.updateTime
            // The cancel reason is put into the cancel-reason resource format before it is shown.
            val cancelReason = String.format(cancelReasonFormat, item.constructionCancleReason)
            cancelReasonView.text = cancelReason
        }

    }

    /**
     * 列表类型10-已完成
     */
    private inner class FinishRepairViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        private val commonView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        private val totalPriceView: TextView = itemView.findViewById(R.id.tv_discount_total_price)
        /**
         * This row has no action bar and reads two formats: one for the price and one for the
         * pick-up mileage.
         */
        private val pickUpMileageView: TextView = itemView.findViewById(R.id.tv_pick_up_mileage)
        private val pickUpPeopleView: TextView = itemView.findViewById(R.id.tv_pick_up_people)
        private val pickUpTimeView: TextView = itemView.findViewById(R.id.tv_pick_up_time)

        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            commonView.setContent(item)
            val price = String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionDiscountFeeAmountStr))
            totalPriceView.text = price
            // Uses the factory-out mileage, with the same rule: empty or "0" clears the field, and
            // any other string is formatted as it is.
            if (!TextUtils.isEmpty(item.receptionFactoryOutMileage) && "0" != item.receptionFactoryOutMileage) {
                val mileage = String.format(mileageFormat, item.receptionFactoryOutMileage)
                pickUpMileageView.text = mileage
            } else {
                pickUpMileageView.text = ""
            }
            //提车人
            pickUpPeopleView.text = item.receptionFactoryOutName
            //提车时间
            pickUpTimeView.text = item.constructionOutTime
        }


    }

    /**
     * Used for every view type outside 1–10. It wraps a bare View, and its bindItem leaves that
     * view untouched, so the item at that position is not shown at all.
     */
    private inner class EmptyViewHolder(context: Context, itemView: View)
        : BaseViewHolder<BeanMaintenanceList>(context, itemView) {
        override fun bindItem(item: BeanMaintenanceList, position: Int) {

        }

    }

    /**
     * Only two row actions call back to the owner. onSendRepair comes from the new-order row and
     * onFinishRepair from the repairing row, and both get the position from the last bind plus
     * constructionNo. Every other action navigates on its own through ARouter.
     */
    interface MaintenanceActionListener {
        fun onSendRepair(position: Int, constructionNo: String)
        fun onFinishRepair(position: Int, constructionNo: String)
    }
}
