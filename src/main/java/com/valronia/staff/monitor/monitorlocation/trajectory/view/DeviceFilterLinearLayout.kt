/*
 * Inflates a device-filter header that shows the chosen device's type message and number. It
 * switches its arrow icon to show whether the filter list is open: up when open, down when closed.
 * setDevice and setOpenStatus are independent, so callers update the text and the icon separately,
 * in any order.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice

/**
 *created for 设备筛选
 */
class DeviceFilterLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_device_filter, this, true)
    }

    /**
     * Both fields come from the same BeanDevice, and a null device blanks both texts.
     */
    fun setDevice(device: BeanDevice?) {
        findViewById<TextView>(R.id.tv_device_name)?.text = device?.deviceTypeMsg
        findViewById<TextView>(R.id.tv_device_number)?.text = device?.deviceNo
    }


    fun setOpenStatus(isOpen: Boolean) {
        val downDrawable: Drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
        downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
        val upDrawable: Drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_gray_icon)
        upDrawable.setBounds(0, 0, upDrawable.minimumWidth, upDrawable.minimumHeight)

        // The icon is set by resource id, so the two drawables loaded above do not change what is
        // shown.
        if (isOpen) {
            findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.common_arrows_up_gray_icon)
        } else {
            findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }

    }
}
