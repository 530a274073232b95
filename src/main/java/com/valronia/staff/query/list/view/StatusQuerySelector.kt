/*
 * A compound view with two status headers, settlement and order, that the host uses to filter a
 * list. A tap on a header's text or its surrounding module is sent through one callback as a tap
 * index: 0 for settlement and 1 for order. The host then calls applySortRule with the chosen rule,
 * which stores its id and shows its name in red. resetStatus restores the default labels, black
 * text and gray icons, and clears both ids. The getters read the stored ids and the current label
 * text.
 */
package com.valronia.staff.query.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.R
import com.valronia.staff.bean.BeanSortRuleCase

class StatusQuerySelector(
    context: Context?, attrs: AttributeSet?
) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Stays null until setCallBack is called, so taps before then are ignored.
     */
    private var mListener: ((Int) -> Unit)? = null

    init {
        // The layout is attached to this view, so every later findViewById on this finds the
        // header children.
        LayoutInflater.from(context).inflate(R.layout.order_query_status_selector, this, true)
        findViewById<TextView>(R.id.tv_settle_status)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_settle_status_module)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order_status)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_order_status_module)?.setOnClickListener(this)
    }

    fun setCallBack(settleStatusCallback: ((Int) -> Unit)) {
        this.mListener = settleStatusCallback
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The text and its container report the same index, so the whole module area acts as
            // one tap target.
            R.id.tv_settle_status, R.id.ll_settle_status_module -> mListener?.invoke(0)
            R.id.tv_order_status, R.id.ll_order_status_module -> mListener?.invoke(1)
            else -> {
            }
        }
    }

    /**
     * Only the icon changes; text colour and stored ids stay as they are. Any tap other than 0,
     * such as 1 or 5, changes the order icon.
     */
    fun highlightIcon(tap: Int) {
            when (tap) {
                0 -> findViewById<ImageView>(R.id.iv_settle_icon)?.setImageResource(R.drawable.icon_down_red)
                else -> findViewById<ImageView>(R.id.iv_order_icon)?.setImageResource(R.drawable.icon_down_red)
            }
        }

    /**
     * Null means no rule has been applied to that header since construction or the last
     * resetStatus.
     */
    private var _settleStatusId: Int? = null
    private var _orderStatusId: Int? = null
    val settleStatusId get() = _settleStatusId
    val orderStatusId get() = _orderStatusId

    /**
     * Holds either the default label set by resetStatus or the last sortName applied to that
     * header.
     */
    val settleStatusName get() = findViewById<TextView>(R.id.tv_settle_status)?.text.toString()
    val orderStatusName get() = findViewById<TextView>(R.id.tv_order_status)?.text.toString()

    fun clearStatuses() {
        // Intentionally empty.
    }

    /**
     * With tap 0 and a rule named "Settled" with sortStats 3, the settlement label shows "Settled"
     * in red, settleStatusId becomes 3, and the order header is left unchanged. Any other tap
     * writes to the order header instead.
     */
    fun applySortRule(tap: Int, beanSortRuleCase: BeanSortRuleCase) {
        when (tap) {
            0 -> {
                findViewById<TextView>(R.id.tv_settle_status)?.text = beanSortRuleCase.sortName
                _settleStatusId = beanSortRuleCase.sortStats
                findViewById<TextView>(R.id.tv_settle_status)?.setTextColor(resources.getColor(
                    R.color.color_FFF9382B))
                findViewById<ImageView>(R.id.iv_settle_icon)?.setImageResource(R.drawable.icon_down_red)
            }
            else -> {
                findViewById<TextView>(R.id.tv_order_status)?.text = beanSortRuleCase.sortName
                _orderStatusId = beanSortRuleCase.sortStats
                findViewById<TextView>(R.id.tv_order_status)?.setTextColor(resources.getColor(
                    R.color.color_FFF9382B))
                findViewById<ImageView>(R.id.iv_order_icon)?.setImageResource(R.drawable.icon_down_red)
            }
        }
    }

    /**
     * Restores both headers at once, so the ids read afterwards are both null and the labels show
     * the default strings.
     */
    fun resetStatus() {
        findViewById<TextView>(R.id.tv_settle_status)?.text = AppContextHolder.getString(R.string.order_query_settlement_status)
        findViewById<TextView>(R.id.tv_order_status)?.text = AppContextHolder.getString(R.string.order_query_order_status)
        _settleStatusId = null
        _orderStatusId = null
        findViewById<TextView>(R.id.tv_settle_status)?.setTextColor(resources.getColor(
            R.color.color_black))
        findViewById<TextView>(R.id.tv_order_status)?.setTextColor(resources.getColor(
            R.color.color_black))

        findViewById<ImageView>(R.id.iv_settle_icon)?.setImageResource(R.drawable.icon_down_gray)
        findViewById<ImageView>(R.id.iv_order_icon)?.setImageResource(R.drawable.icon_down_gray)
    }
}
