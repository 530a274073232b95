/*
 * Draws one checklist row for a car facility item in one of several modes: read-only value texts,
 * one or two good/broken indicators, or an editable checkbox the user can toggle. The show*Status
 * methods store the passed CarFacilityStatus in status and use its localType to choose the rent or
 * the return side. onClick later reads that same field to flip the item and redraw the checkbox.
 * Each mode sets the visibility of the edit icon, the status area and the value texts itself, so a
 * reused row switches fully when another mode is called.
 */
package com.valronia.staff.check

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R
import com.valronia.staff.bean.CarFacilityStatus

class OrderCheckItemView : LinearLayout, View.OnClickListener {
    /**
     * Set by showStatus, showBothStatus and showEditableStatus. While it is null, a click on the
     * edit icon does nothing, because the when matches neither branch.
     */
    private var status: CarFacilityStatus? = null

    constructor(context: Context) : this(context, null)
    /**
     * Inflates the row layout into this view, attaches it, then registers this view as the click
     * listener of the edit icon.
     */
    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        LayoutInflater.from(mContext).inflate(R.layout.order_item_rent_car_check_ext, this, true)
        findViewById<ImageView>(R.id.item_status_edit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Compares against a fresh lookup, so only the edit icon triggers a toggle.
        if (v == findViewById<ImageView>(R.id.item_status_edit)) {
            // local type 1 is rent (fetch), 2 is return
            when (status?.localType) {
                1 -> {
                    // Flips the rent state on the stored status, then redraws the checkbox from
                    // what isRentGood returns afterwards.
                    status?.reverseRent()
                    setSingleEditStatus(status?.isRentGood())
                }
                2 -> {
                    status?.reverseReturn()
                    setSingleEditStatus(status?.isReturnGood())
                }
            }
        }
    }

    /**
     * Read-only mode with one value: hides the edit icon, the status area and the rent column, and
     * writes rentValue into the return column.
     */
    fun showReturnValue(name: String?, rentValue: String?) {
        findViewById<TextView>(R.id.item_name).text = name
        findViewById<ImageView>(R.id.item_status_edit).visibility = View.GONE

        findViewById<LinearLayout>(R.id.order_check_status_area).visibility = View.GONE
        findViewById<TextView>(R.id.item_value_rent).visibility = View.GONE
        findViewById<TextView>(R.id.item_value_return).visibility = View.VISIBLE
        findViewById<TextView>(R.id.item_value_return).text = rentValue
    }

    /**
     * Read-only mode with both value columns shown and the status area hidden.
     */
    fun showRentAndReturnValues(name: String?, rentValue: String?, returnValue: String?) {
        findViewById<TextView>(R.id.item_name).text = name
        findViewById<ImageView>(R.id.item_status_edit).visibility = View.GONE

        findViewById<LinearLayout>(R.id.order_check_status_area).visibility = View.GONE
        findViewById<TextView>(R.id.item_value_rent).visibility = View.VISIBLE
        findViewById<TextView>(R.id.item_value_return).visibility = View.VISIBLE
        findViewById<TextView>(R.id.item_value_return).text = returnValue
        findViewById<TextView>(R.id.item_value_rent).text = rentValue

    }

    /**
     * Shows only the right indicator. Its trailing drawable is the perfect icon when isGood is
     * true, otherwise the broke icon.
     */
    private fun showFetchRightStatus(name: String?, isGood: Boolean) {
        findViewById<TextView>(R.id.item_name).text = name
        findViewById<ImageView>(R.id.item_status_edit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_check_status_area).visibility = View.VISIBLE
        findViewById<TextView>(R.id.fetch_left_iv).visibility = View.GONE
        findViewById<TextView>(R.id.fetch_right_iv).visibility = View.VISIBLE

        //图片设置
        var imgSrc = R.drawable.order_check_broke
        if (isGood) {
            imgSrc = R.drawable.order_check_perfect
        }
        val checkBackDrawable = context.resources.getDrawable(imgSrc)
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized
        // to its intrinsic dimensions.
        checkBackDrawable.setBounds(0, 0, checkBackDrawable.intrinsicWidth, checkBackDrawable.intrinsicHeight)
        findViewById<TextView>(R.id.fetch_right_iv).setCompoundDrawables(
                null, null, checkBackDrawable, null)
    }

    /**
     * localType 1 shows the rent result and 2 the return result. Any other value stores status but
     * leaves the row unchanged.
     */
    fun showStatus(status: CarFacilityStatus) {
        this.status = status
        when (status.localType) {
            1 -> showFetchRightStatus(status.itemName, status.isRentGood())
            2 -> showFetchRightStatus(status.itemName, status.isReturnGood())
        }
    }

    /**
     * The left indicator follows isGoodLeft and the right one follows isGoodRight. Each gets a
     * drawable from its own getDrawable call.
     */
    private fun showFetchBothStatus(name: String?, isGoodLeft: Boolean, isGoodRight: Boolean) {
        findViewById<TextView>(R.id.item_name).text = name
        findViewById<ImageView>(R.id.item_status_edit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_check_status_area).visibility = View.VISIBLE
        findViewById<TextView>(R.id.fetch_left_iv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.fetch_right_iv).visibility = View.VISIBLE

        var imgSrc = R.drawable.order_check_broke
        if (isGoodLeft) {
            imgSrc = R.drawable.order_check_perfect
        }
        val checkBackDrawable = context.resources.getDrawable(imgSrc)
        checkBackDrawable.setBounds(0, 0, checkBackDrawable.intrinsicWidth, checkBackDrawable.intrinsicHeight)
        findViewById<TextView>(R.id.fetch_left_iv).setCompoundDrawables(
                null, null, checkBackDrawable, null)

        imgSrc = R.drawable.order_check_broke
        if (isGoodRight) {
            imgSrc = R.drawable.order_check_perfect
        }
        val checkBackDrawable2 = context.resources.getDrawable(imgSrc)
        checkBackDrawable2.setBounds(0, 0, checkBackDrawable2.intrinsicWidth, checkBackDrawable2.intrinsicHeight)
        findViewById<TextView>(R.id.fetch_right_iv).setCompoundDrawables(
                null, null, checkBackDrawable2, null)
    }

    fun showBothStatus(status: CarFacilityStatus) {
        this.status = status
        when (status.localType) {
            // Both branches pass the rent result as the left value and the return result as the
            // right value.
            1 -> showFetchBothStatus(status.itemName, status.isRentGood(), status.isReturnGood())
            2 -> showFetchBothStatus(status.itemName, status.isRentGood(), status.isReturnGood())
        }
    }

    private fun showSingleEditStatus(name: String?, isGood: Boolean) {
        findViewById<TextView>(R.id.item_name).text = name
        findViewById<ImageView>(R.id.item_status_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_check_status_area).visibility = View.GONE
        setSingleEditStatus(isGood)

    }

    fun showEditableStatus(status: CarFacilityStatus) {
        this.status = status
        when (status.localType) {
            1 -> showSingleEditStatus(status.itemName, status.isRentGood())
            2 -> showSingleEditStatus(status.itemName, status.isReturnGood())
        }
    }

    private fun setSingleEditStatus(isGood: Boolean?) {
        // A null isGood, which onClick passes when status is null, counts as good. For example,
        // null or true gives common_checkbox_normal, and false gives common_checkbox_selected.
        val defaultIcon = isGood ?: true
        val imgSrc: Int =
                if (defaultIcon) R.drawable.common_checkbox_normal
                else R.drawable.common_checkbox_selected

        findViewById<ImageView>(R.id.item_status_edit).setImageResource(imgSrc)
    }
}
