/*
 * Shows the payment types from the order config as radio-style rows. The adapter holds one
 * selected type id, and each view holder compares its item's paymentTypeId with it to pick the
 * checked or unchecked icon. Changing the selection rebinds every row.
 */
package com.valronia.vendor.byd.create.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig

class PaymentTypeAdapter(context: Context) : BaseAdapter<BeanCreateOrderConfig.BeanPaymentType>(context) {

    /**
     * Starts at 0, so no row appears checked unless some item's paymentTypeId is 0.
     */
    private var selectedTypeId: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTypeViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent is passed for layout params, but attachToRoot is false because the list adds
        // the view itself.
        val view = inflater.inflate(R.layout.byd_item_payment_type_list, parent, false)
        return PaymentTypeViewHolder(context, view)
    }

    fun setSelectedTypeId(id: Int) {
        selectedTypeId = id
        // The previous position isn't tracked, so every row is rebound; with 3 items that notifies
        // positions 0 to 2.
        notifyItemRangeChanged(0, items.size)
    }

    inner class PaymentTypeViewHolder(
            context: Context,
            itemView: View
    ) : BaseViewHolder<BeanCreateOrderConfig.BeanPaymentType>(context, itemView) {

        private val nameText = itemView.findViewById<TextView>(R.id.tv_name)
        private val checkIcon = itemView.findViewById<ImageView>(R.id.iv_check)

        /**
         * This inner class reads the adapter's current selectedTypeId at bind time.
         */
        override fun bindItem(item: BeanCreateOrderConfig.BeanPaymentType, position: Int) {
            nameText.text = item.paymentTypeName
            if (selectedTypeId == item.paymentTypeId) {
                checkIcon.setImageResource(R.drawable.icon_radio_btn_select)
            } else {
                checkIcon.setImageResource(R.drawable.icon_radio_btn_normal)
            }
        }
    }
}
