/*
 * Renders a list of receive batches, each row showing the batch number, a handover button and a
 * collapsible nested list of vehicles. Binding a row picks the button text, the wait-time
 * visibility and the handover route from openType, then applies the batch's isExpand flag, which a
 * tap on the header toggles. When a row is expanded, a new ReceiveCarListAdapter is attached to
 * its VerticalListLayout and binds each vehicle's labels and action button, again choosing text
 * and route by openType. openType 2 leads to view-only screens, 1 leads to upload screens with VIN
 * labels, and any other value, null included, leads to a first-receive upload that depends on the
 * batch's handover.
 */
package com.valronia.staff.assets.receive.detail

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.VerticalListLayout
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.ReceiveBatchCarItem
import com.valronia.staff.assets.bean.ReceiveCarItem

/**
 * openType is read both by the batch rows and by the nested vehicle rows; only 1 and 2 have their
 * own branches, and every other value, null included, takes the default branch.
 */
class ReceiveBatchCarAdapter(context: Context, private val mLabel: String?,val openType: Int?) : BaseAdapter<ReceiveBatchCarItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReceiveBatchCarItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // parent is passed so the root's layout params resolve against the list, while attaching
        // the view is left to the list itself.
        val itemView = inflater.inflate(/* resource = */ R.layout.assets_item_receive_batch_car_list,
                /* parent = */ parent,
                /* attachToRoot = */ false)
        return ReceiveBatchViewHolder(context, itemView)
    }

    /**
     * The view lookups run once per inflated row and are reused on every rebind; each field is
     * nullable, so every later access uses a safe call.
     */
    private inner class ReceiveBatchViewHolder(context: Context, itemView: View) : BaseViewHolder<ReceiveBatchCarItem>(context, itemView) {

        private var batchNoView: TextView? = itemView.findViewById<TextView>(R.id.tv_receive_batch_no)
        private var handoverView: TextView? = itemView.findViewById<TextView>(R.id.tv_receive_batch_handover)
        private var iconView: View? = itemView.findViewById<View>(R.id.iv_receive_batch_expand)
        private var carList: VerticalListLayout? = itemView.findViewById<VerticalListLayout>(R.id.vll_receive_batch)
        /**
         * Format string that receives the batch's receiveTime in the default branch.
         */
        private val timeFormat =            AppContextHolder.getString(R.string.assets_receive_wait_time_format)
        private var timeView: TextView? = itemView.findViewById<TextView>(R.id.tv_wait_receive_time)

        private var expandLayout: View? = itemView.findViewById<View>(R.id.ll_receive_batch_expand_layout)
        private var expandContent: View? = itemView.findViewById<View>(R.id.ll_receive_batch_expand_content)

        /**
         * A reused holder is rebound with a different batch, so every branch sets the time
         * visibility and replaces the click listener; otherwise a recycled row would keep the
         * previous batch's route.
         */
        override fun bindItem(item: ReceiveBatchCarItem, position: Int) {
            batchNoView?.text = item.batchNo

            // The handover screen's open type is inverted here: adapter openType 2 sends
            // key_handover_open_type 1 with only the batch number.
            if (openType != null && openType == 2) {
                timeView?.visibility=View.GONE
                handoverView?.setText(R.string.assets_receive_detail_view_handover)
                handoverView?.setOnClickListener({
                    val postcard:Postcard  = ARouter.getInstance().build("/assets/receive/handover")
                    postcard.withInt("key_handover_open_type",1)
                            .withString("key_batch_no",item.batchNo)
                            .navigation(context)
                }
                )
            } else if (openType != null && openType == 1) {
               // openType 1 sends handover type 2 together with the batch's handoverNumber as the
               // list count.
               timeView?.visibility=View.GONE
                handoverView?.setText(R.string.assets_receive_detail_upload_handover)
                handoverView?.setOnClickListener({
                    val postcard:Postcard  = ARouter.getInstance().build("/assets/receive/handover")
                    postcard.withInt("key_handover_open_type",2)
                            .withInt("key_handover_count_in_list",item.handoverNumber)
                            .withString("key_batch_no",item.batchNo)
                            .navigation(context)
                }
                        )
            } else {
                // isEmpty covers both null and "", so the time line is shown only when receiveTime
                // has text.
                if (TextUtils.isEmpty(item.receiveTime)){
                    timeView?.visibility=View.GONE
                }else{
                    timeView?.visibility=View.VISIBLE
                    timeView?.text = String.format(timeFormat,item.receiveTime?:"")
                }

                handoverView?.setText(R.string.assets_receive_detail_upload_handover)
                handoverView?.setOnClickListener({
                    val postcard:Postcard  = ARouter.getInstance().build("/assets/receive/handover")
                    postcard.withInt("key_handover_open_type",2)
                            .withInt("key_handover_count_in_list",item.handoverNumber)
                            .withString("key_batch_no",item.batchNo)
                            .navigation(context)
                }
                )
            }



            // The arrow is at 0° when the row is expanded and at 180° when it is collapsed.
            if(item.isExpand) {
                iconView?.rotation = (0f)
            } else {
                iconView?.rotation = (180f)
            }

            // This runs on every bind because a recycled row may still show the content visibility
            // left by its previous batch.
            applyExpandState(item)

            // The flag is flipped on the item itself, so the expanded state is kept when the row
            // is rebound; a tap is dropped when ClickThrottle.isBlocked() returns true.
            expandLayout?.setOnClickListener {
                if (ClickThrottle.isBlocked()) {
                    return@setOnClickListener
                }
                item.isExpand = !item.isExpand
                applyExpandState(item)
            }
        }

        /**
         * Expanding builds a new ReceiveCarListAdapter each time, so the nested list is rebuilt
         * from the batch's vehicles; collapsing only hides the content and leaves the last adapter
         * in place.
         */
        private fun applyExpandState(item: ReceiveBatchCarItem) {
            if (item.isExpand) {
                iconView?.rotation = (0f)
                if (expandContent?.visibility != View.VISIBLE)
                    expandContent?.visibility = View.VISIBLE
                carList?.adapter = ReceiveCarListAdapter(item)
            } else {
                iconView?.rotation = (180f)
                if (expandContent?.visibility != View.GONE)
                    expandContent?.visibility = View.GONE
            }
        }

    }

    /**
     * The rows come from batchItem.vehicles; batchItem is also kept for the hasHandover and
     * batchNo check that gates the start-receive button.
     */
    private inner class ReceiveCarListAdapter(private val batchItem: ReceiveBatchCarItem) : VerticalListLayout.Adapter<ReceiveCarItem>(batchItem.vehicles) {

        /**
         * The colours and format strings are resolved once per adapter instance, which means once
         * for each expansion.
         */
        private val enableColor = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97)
        private val disableColor = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696)

        private val purchaseFormat = AppContextHolder.getString(R.string.assets_receive_purchase_no_format)
        private var vinFormat = AppContextHolder.getString(R.string.assets_receive_vin_format)
        private val carNoFormat = AppContextHolder.getString(R.string.assets_receive_car_no_format)
        private val carMsgFormat = AppContextHolder.getString(R.string.assets_receive_car_info)

        override fun getLayoutId(): Int = R.layout.assets_item_receive_batch_car_list_item

        /**
         * view and item are nullable, so each lookup and field read goes through a safe call, and
         * a missing field is written as "" into its format.
         */
        override fun bindView(position: Int, view: View?, item: ReceiveCarItem?) {
            val carInfoView = view?.findViewById<TextView>(R.id.tv_receive_car_info)
            val carNoView = view?.findViewById<TextView>(R.id.tv_receive_car_no)
            val purchaseView = view?.findViewById<TextView>(R.id.tv_receive_purchase_no)
            val suppView = view?.findViewById<TextView>(R.id.tv_receive_supplementary_info)
            // openType 2 opens the car detail screen in detail type 1, using the vehicle's
            // prvehicleId.
            if (openType != null && openType == 2) {
                suppView?.setText(R.string.assets_receive_view_info)
                setButtonState(suppView, true)
                suppView?.setOnClickListener({
                    val postcard:Postcard = ARouter.getInstance().build("/assets/receive/car/detail")
                    postcard.withString("key_car_id",item?.prvehicleId)
                            .withInt("key_car_detail_type",1)
                            .navigation(context)
                }
                )
            } else if (openType != null && openType == 1) {
                 // openType 1 opens the second-stage upload screen for the vehicle.
                 suppView?.setText(R.string.assets_receive_supplementary_info)
                 setButtonState(suppView, true)
                 suppView?.setOnClickListener({
                     val postcard:Postcard = ARouter.getInstance().build("/assets/receive/edit/second/upload")
                     postcard.withString("key_car_id",item?.prvehicleId).navigation(context)
                 }
                 )
              } else {
                  suppView?.setText(R.string.assets_receive_start_receive)
                  // The start-receive button is enabled only when the batch has a handover and a
                  // batchNo; for example, if hasHandover() is false the button is grey and the
                  // listener is cleared so that a recycled row cannot keep an old route.
                  if (batchItem.hasHandover() && batchItem.batchNo != null) {
                      setButtonState(suppView, true)
                      suppView?.setOnClickListener({
                          val postcard:Postcard = ARouter.getInstance().build("/assets/receive/edit/first/upload")
                          postcard.withString("key_car_id",item?.prvehicleId).navigation(context)
                      }
                      )
                  } else {
                      setButtonState(suppView, false)
                      suppView?.setOnClickListener(null)
                  }
                }

                carNoView?.setText(String.format(carNoFormat,if(item?.vehicleSerialNo!=null) item?.vehicleSerialNo else ""))
                // Types 1 and 2 show the VIN in the second line; every other type shows
                // waitPurchaseCode in the purchase format.
                if (openType != null && (openType == 1 || openType == 2)) {
                    purchaseView?.setText(String.format(vinFormat,if(item?.vehicleVin!=null) item?.vehicleVin else ""))
                } else {
                    purchaseView?.setText(String.format(purchaseFormat,if(item?.waitPurchaseCode!=null)item?.waitPurchaseCode else ""))
                }

                // carMsgFormat takes three arguments in this order: model name, config pack and
                // colour.
                carInfoView?.setText(String.format(carMsgFormat,if(item?.vehicleModelName!=null)item?.vehicleModelName else "",
                        if(item?.configpackName !=null)item?.configpackName else "",
                        if(item?.vehicleColor !=null)item?.vehicleColor else ""))
        }

        /**
         * The enabled flag, text colour and background are changed together so the button's look
         * always matches whether it can be clicked.
         */
        private fun setButtonState(view: TextView?, isEnable: Boolean) {
            view?.setEnabled(isEnable)
            if (isEnable) {
                view?.setTextColor(enableColor)
                view?.setBackgroundResource(R.drawable.assets_to_receive_button)
            } else {
                view?.setTextColor(disableColor)
                view?.setBackgroundResource(R.drawable.assets_receive_cannot)
            }

        }
    }
}
