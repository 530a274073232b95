/*
 * Shows a collapsible fee section: a title row with an arrow and, beneath it, a list of fee
 * details. The title comes from the foldTitleName XML attribute or from setTitleName, and setData
 * fills the list through FeeDetailAdapter. Tapping the title row switches the list container
 * between VISIBLE and GONE and swaps the arrow between the up and down icons. The starting state
 * is whatever the inflated layout sets.
 */
package com.valronia.vendor.byd.detail.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.res.R
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem

class OrderInfoFeeFoldView constructor(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs), View.OnClickListener {

    private var titleView: TextView? = null
    private var arrowView: ImageView? = null
    private var listLayout: VerticalListLayout? = null
    private var listContainer: FrameLayout? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val inflater: LayoutInflater? = context?.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

        inflater?.inflate(R.layout.byd_view_detail_item_clickable, this)
        titleView = findViewById(R.id.tv_item_text)
        arrowView = findViewById(R.id.iv_down)
        listLayout = findViewById(R.id.vll_detail_list)
        listContainer = findViewById(R.id.fl_list_layout)
        val titleContainer: RelativeLayout = findViewById(R.id.rl_title)
        // Without XML attributes the title keeps the layout's own text. With attributes, a missing
        // foldTitleName sets an empty title.
        if (attrs != null) {
            val typedArray: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.OrderInfoFeeFoldView)

            val title = typedArray?.getString(R.styleable.OrderInfoFeeFoldView_foldTitleName)
            titleView?.text = title ?: ""
            typedArray?.recycle()
        }

        // a hidden list is expanded, a visible one is collapsed
        titleContainer.setOnClickListener {
            // GONE is 8 and INVISIBLE is 4, both above VISIBLE's 0, so either one opens the list
            // and shows the up arrow. A null container reads as 0, so the tap only sets the down
            // arrow.
            if ((listContainer?.visibility ?: 0) > 0) {
                listContainer?.visibility = View.VISIBLE
                setRightImageView(true)
            } else {
                listContainer?.visibility = View.GONE
                setRightImageView(false)
            }
        }
    }

    fun setData(userInfoListBean: ArrayList<BeanOrderInfoDetailItem.OrderConsumeBill.OrderFeeBillItem.FeeDetail>) {
        // An empty list returns early and leaves any earlier adapter in place.
        if (userInfoListBean.size == 0) return
        val adapter = FeeDetailAdapter(userInfoListBean)
        listLayout?.setAdapter(adapter)
    }


    private fun setRightImageView(panel_show: Boolean) {
        // true sets the up icon for an open list, and false sets the down icon.
        if (panel_show) {
            arrowView?.setImageResource(R.drawable.icon_red_up)
        } else {
            arrowView?.setImageResource(R.drawable.icon_red_down)
        }
    }

    fun setTitleName(titleName: String?) {
        titleView?.text = titleName
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_list_layout -> {

            }

        }
    }


    /**
     * Binds each FeeDetail to one row of byd_item_order_fee_detail_layout, putting priceName into
     * tv_info_item_name and priceAmountText into tv_info_item_value.
     */
    class FeeDetailAdapter(list1: ArrayList<BeanOrderInfoDetailItem.OrderConsumeBill.OrderFeeBillItem.FeeDetail>)
        : VerticalListLayout.Adapter<BeanOrderInfoDetailItem.OrderConsumeBill.OrderFeeBillItem.FeeDetail>(list1) {
        override fun getLayoutId(): Int {
            return R.layout.byd_item_order_fee_detail_layout
        }

        override fun bindView(position: Int, itemView: View?, data: BeanOrderInfoDetailItem.OrderConsumeBill.OrderFeeBillItem.FeeDetail?) {
            // A null item or a null row view leaves that row unbound instead of failing.
            if (data == null || itemView == null) return
            val tv_info_item_name = itemView.findViewById<TextView>(R.id.tv_info_item_name)
            val tv_info_item_value = itemView.findViewById<TextView>(R.id.tv_info_item_value)
            tv_info_item_name.text = data.priceName
            tv_info_item_value.text = data.priceAmountText
        }
    }

}
