/*
 * Provides the list page's header: it inflates longrent_order_list_top_view into itself and
 * exposes setters for the title and for the back, scan and filter actions. Each setter looks up
 * its child by id and does nothing if that id is not in the layout.
 */
package com.valronia.staff.longrent.order.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.staff.longrent.R

class LongRentOrderListTopView : RelativeLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context?, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.longrent_order_list_top_view, this, true)
    }

    fun setTitle(s: String) {
        findViewById<TextView>(R.id.tv_top_view_title)?.text = s
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.setOnClickListener(listener)
    }

    fun showScanButton() {
        findViewById<ImageView>(R.id.iv_scan)?.visibility = View.VISIBLE
    }

    fun hideScanButton() {
        // INVISIBLE, not GONE, keeps the scan icon's space in the layout, so views placed relative
        // to it do not move when it is hidden.
        findViewById<ImageView>(R.id.iv_scan)?.visibility = View.INVISIBLE
    }

    fun setOnScanClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_scan)?.setOnClickListener(listener)
    }

    fun setOnFilterClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_filter)?.setOnClickListener(listener)
    }

}
