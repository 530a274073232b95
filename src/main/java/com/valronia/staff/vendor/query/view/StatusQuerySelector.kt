/*
 * Inflates a bar with two status pickers, settlement and order, and reports a tap on either
 * picker's label or its surrounding module as a type code through one callback: 0 for settlement,
 * 1 for order. That code matches the type taken by applySortRule and highlightIcon, and the type
 * of SortListView.showSortOptions, where 0 also picks the settlement list. applySortRule stores
 * the chosen entry's sortStats as the matching id, shows its sortName and turns label and arrow to
 * the highlight state; resetStatus restores default titles, black text and gray arrows and clears
 * both ids to null.
 */
package com.valronia.staff.vendor.query.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.BeanSortRuleCase

class StatusQuerySelector(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Both ids stay null until applySortRule sets them and return to null on resetStatus; only
     * this class can write them.
     */
    var orderStatusId: Int? = null
        private set
    var settleStatusId: Int? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.vendor_order_query_status_selector, this, true)

        findViewById<TextView>(R.id.tv_settle_status)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_settle_status_module)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order_status)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_order_status_module)?.setOnClickListener(this)
    }

    /**
     * A single callback; setCallBack replaces any earlier one, and taps made before it is set are
     * ignored.
     */
    private var statusCallback: ((type: Int) -> Unit)? = null

    fun setCallBack(settleStatusCallback: (type: Int) -> Unit) {
        this.statusCallback = settleStatusCallback
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // The text label and its module container report the same code, so a tap anywhere
                // on a picker counts.
                R.id.tv_settle_status, R.id.ll_settle_status_module -> {
                    statusCallback?.invoke(0)
                }
                R.id.tv_order_status, R.id.ll_order_status_module -> {
                    statusCallback?.invoke(1)
                }
                else -> {

                }
            }
        }

    }

    /**
     * Any type other than 0 affects the order icon. Only the arrow changes; text color and stored
     * ids stay as they are, and only resetStatus turns the arrow back to gray.
     */
    fun highlightIcon(type: Int) {
        if (type == 0) {
            findViewById<ImageView>(R.id.iv_settle_icon)?.setImageResource(R.drawable.icon_down_red)

        } else {
            findViewById<ImageView>(R.id.iv_order_icon)?.setImageResource(R.drawable.icon_down_red)
        }
    }

    /**
     * Returns the default title until applySortRule runs and again after resetStatus, so a caller
     * passing it to SortListView as the current name gets no row highlighted.
     */
    val settleStatusName: String
        get() {
            return findViewById<TextView>(R.id.tv_settle_status)?.text.toString()
        }

    val orderStatusName: String
        get() {
            return findViewById<TextView>(R.id.tv_order_status)?.text.toString()
        }

    /**
     * For type 0 only the settlement label, color, icon and settleStatusId change while
     * orderStatusId keeps its value, so the two choices combine; any non-zero type updates the
     * order side.
     */
    fun applySortRule(type: Int, beanSortRuleCase: BeanSortRuleCase) {
        if (type == 0) {
            findViewById<TextView>(R.id.tv_settle_status)?.text = beanSortRuleCase.sortName
            settleStatusId = beanSortRuleCase.sortStats
            findViewById<TextView>(R.id.tv_settle_status)?.setTextColor(resources.getColor(R.color.color_FFF9382B))
            findViewById<ImageView>(R.id.iv_settle_icon)?.setImageResource(R.drawable.icon_down_red)
        } else {
            findViewById<TextView>(R.id.tv_order_status)?.text = beanSortRuleCase.sortName
            orderStatusId = beanSortRuleCase.sortStats
            findViewById<TextView>(R.id.tv_order_status)?.setTextColor(resources.getColor(R.color.color_FFF9382B))
            findViewById<ImageView>(R.id.iv_order_icon)?.setImageResource(R.drawable.icon_down_red)

        }
    }

    /**
     * Both pickers are reset together; nothing here resets only one of them.
     */
    fun resetStatus() {
        findViewById<TextView>(R.id.tv_settle_status)?.text = AppContextHolder.getString(R.string.order_query_settlement_status)
        findViewById<TextView>(R.id.tv_order_status)?.text = AppContextHolder.getString(R.string.order_query_order_status)
        orderStatusId = null
        settleStatusId = null
        findViewById<TextView>(R.id.tv_settle_status)?.setTextColor(resources.getColor(R.color.color_black))
        findViewById<TextView>(R.id.tv_order_status)?.setTextColor(resources.getColor(R.color.color_black))
        findViewById<ImageView>(R.id.iv_settle_icon)?.setImageResource(R.drawable.icon_down_gray)
        findViewById<ImageView>(R.id.iv_order_icon)?.setImageResource(R.drawable.icon_down_gray)
    }


    fun clear() {

    }
}
