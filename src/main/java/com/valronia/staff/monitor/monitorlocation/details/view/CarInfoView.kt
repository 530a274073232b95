/*
 * Shows one device as an inflated vertical row. setCarInfo stores the device and fills the license
 * text, setRotate turns the car image about its centre, and setChoice toggles the text's selected
 * state. A tap on the text reports the stored device to the registered listener.
 */
package com.valronia.staff.monitor.monitorlocation.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice

class CarInfoView : LinearLayout {
    /**
     * Stays null until setCarInfo runs, and the click handler skips the callback while it is null.
     */
    private var device: BeanDevice? = null
    // 车辆点击事件监听
    private var listener: OnViewClickListener? = null

    /**
     * Only a Context constructor exists, so the view is built in code, and initView receives a
     * null AttributeSet.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    fun setCarInfo(bean: BeanDevice) {
        device = bean
        val spaceTip = AppContextHolder.getString(R.string.monitor_list_device_space)
        when (bean.deviceType) {
            1 -> findViewById<TextView>(R.id.tv_car_license).text = String.format(spaceTip, AppContextHolder.getString(R.string.monitor_list_device_wired_other_tip), bean.deviceNo)
            2 -> findViewById<TextView>(R.id.tv_car_license).text = String.format(spaceTip, AppContextHolder.getString(R.string.monitor_list_device_wireless_other_tip), bean.deviceNo)
            4 -> findViewById<TextView>(R.id.tv_car_license).text = String.format(spaceTip, AppContextHolder.getString(R.string.monitor_list_device_engine_other_tip), bean.deviceNo)
        }
        // spaceTip is formatted with two arguments, a type text and bean.deviceNo. This line
        // writes the label last, taking the type text from deviceTypeMsg.
        findViewById<TextView>(R.id.tv_car_license)?.text = String.format(spaceTip, bean.deviceTypeMsg, bean.deviceNo)
    }

    /**
     * 更新车辆图片的角度
     */
    fun setRotate(degree: Float) {
        if (findViewById<ImageView>(R.id.iv_car) != null) {
            // The pivot is placed at the image centre so the rotation below spins it in place. For
            // example, a 48 px wide image gets pivotX 24.
            findViewById<ImageView>(R.id.iv_car).pivotX = (findViewById<View>(R.id.iv_car).width / 2).toFloat()
        }
        findViewById<ImageView>(R.id.iv_car).pivotY = (findViewById<View>(R.id.iv_car).height / 2).toFloat()
        // The angle is negated, so degree 30 gives rotation -30, which View draws
        // counter-clockwise.
        findViewById<ImageView>(R.id.iv_car)?.rotation = -degree
    }

    /**
     * 设置车牌的选中状态
     */
    fun setChoice(isChoice: Boolean) {
        findViewById<TextView>(R.id.tv_car_license)?.isSelected = isChoice
    }

    private fun bindClickListener() {
        // Registered once at inflation. listener and device are read at click time, so
        // setOnViewClickListener and setCarInfo may be called in any order afterwards.
        findViewById<View>(R.id.tv_car_license)?.setOnClickListener { v ->
            if (listener != null && null != device) {
                listener?.onViewClick(v, device!!)
            }
        }
    }

    /**
     * 设置车辆被点击后的回调接口
     */
    fun setOnViewClickListener(listener: OnViewClickListener) {
        this.listener = listener
    }

    interface OnViewClickListener {
        /**
         * 车牌被点击
         */
        fun onViewClick(view: View, item: BeanDevice)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the findViewById calls in the other methods find them here.
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_car_info_new, this, true)
        bindClickListener()
    }
}
