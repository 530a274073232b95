/*
 * Shows the car's basic details at the top of a check screen. The caller sets the name, the
 * license and an optional fetch time, while the input tip and edit entrance come from XML
 * attributes. The two XML strings are applied once in init, and a null or empty value hides the
 * matching view. setTipAndEditVisible shows or hides the tip_and_edit container as a whole,
 * whatever the state of the views inside it.
 */
package com.valronia.staff.check

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R

/**
 * 车辆基本信息，此view就是绑定view，也是绑定数据
 */
class OrderCheckTopInfo(mContext: Context, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {
    init {
        LayoutInflater.from(mContext).inflate(R.layout.order_check_top_info,
                this, true)
        val typeArray = this.resources.obtainAttributes(attrs, R.styleable.OrderCheckTopInfo)
        val mInputTip = typeArray.getString(R.styleable.OrderCheckTopInfo_input_tip)
        val mEditEntrance = typeArray.getString(R.styleable.OrderCheckTopInfo_edit_entrance)

        setInputTip(mInputTip)
        setEditEntrance(mEditEntrance)
        typeArray.recycle()
    }

    /**
     * A null or empty tip hides the view. Any other value is shown as its text.
     */
    private fun setInputTip(inputTip: String?) {
        if (TextUtils.isEmpty(inputTip)) {
            findViewById<TextView>(R.id.input_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.input_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.input_tip).text = inputTip
        }
    }

    /**
     * The attribute value only decides visibility; it is not written into the view.
     */
    private fun setEditEntrance(editEntrance: String?) {
        if (TextUtils.isEmpty(editEntrance)) {
            findViewById<TextView>(R.id.edit_entrance).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.edit_entrance).visibility = View.VISIBLE
        }
    }

    fun setTipAndEditVisible(isShow: Boolean) {
        if (isShow) {
            findViewById<LinearLayout>(R.id.tip_and_edit).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.tip_and_edit).visibility = View.GONE
        }
    }

    fun setCarName(carName: String?) {
        findViewById<TextView>(R.id.car_name).text = carName
    }

    fun setCarLicense(carLicense: String?) {
        findViewById<TextView>(R.id.car_license).text = carLicense

    }

    /**
     * A null or empty time hides the field so no blank line remains. Otherwise the field is shown
     * with the given text.
     */
    fun setFetchTime(time: String?) {
        if (TextUtils.isEmpty(time)) {
            findViewById<TextView>(R.id.fetch_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.fetch_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.fetch_time).text = time
        }
    }
}
