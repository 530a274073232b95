/*
 * Lists the offered payment types vertically and records the one the user taps. A click on the
 * adapter reaches onItemClick and then selectPayType, which stores the type's id and bean and has
 * the adapter mark it as selected. The area hides itself when no types are offered, and
 * isPayTypeValid counts that case as valid.
 */
package com.valronia.vendor.byd.detail.rerent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.recycler.BaseAdapter
import com.valronia.staff.R
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig.BeanPaymentType
import com.valronia.vendor.byd.create.order.PaymentTypeAdapter
import kotlinx.android.synthetic.main.byd_rerent_pay_type_area.view.*

class ReRentPayTypeArea(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), BaseAdapter.OnItemClickListener<BeanPaymentType> {

    private var payTypeAdapter: PaymentTypeAdapter? = null

    // A null or empty list hides the area and leaves the adapter's items unchanged.
    fun setPayTypes(list: ArrayList<BeanPaymentType>?) {
        if (list == null || list.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            payTypeAdapter?.replaceItems(list)
        }
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        inflater?.inflate(R.layout.byd_rerent_pay_type_area, this, true)

        rv_select_payment_type_list?.isNestedScrollingEnabled = false
        payTypeAdapter = PaymentTypeAdapter(context)
        rv_select_payment_type_list?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_select_payment_type_list?.adapter = payTypeAdapter
        // This area is the adapter's click listener, so taps reach selectPayType.
        payTypeAdapter?.setOnItemClickListener(this)

    }

    override fun onItemClick(position: Int, item: BeanPaymentType) {
        selectPayType(item)
    }

    // Stays 0 until a type is tapped.
    var payTypeId: Int = 0
        private set

    var payType:BeanPaymentType? = null
        private set

    // Sets the id and the bean together, then has the adapter highlight the type by its id.
    private fun selectPayType(type: BeanPaymentType) {
        payTypeId = type.paymentTypeId
        payType = type
        payTypeAdapter?.setSelectedTypeId(payTypeId)
    }


    // True when the adapter has no items or a type has been picked; false only when types exist
    // and none is chosen.
    fun isPayTypeValid(): Boolean {
        val items = payTypeAdapter?.getItemList()
        return items.isNullOrEmpty() || payType!=null

    }
}
