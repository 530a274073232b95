/*
 * A form section for the dispatcher's name and phone. The constructor inflates the layout, and the
 * two getters read the text of its two edit items. validate checks the name and then the phone,
 * and reports only the first problem by toast.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.R

/**
 * 创建报修单(派单人姓名, 电话)
 */
class MaintenanceSendRepairInfo : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * initialize view elements by inflating layout
     */
    private fun initView(context: Context?, attrs: AttributeSet?) {
        val inflate = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflate.inflate(R.layout.maintenance_create_send_repair_info, this, true)
    }

    /**
     * Checks run in order: the name is not blank once spaces are removed, the phone is not blank,
     * and the phone passes MaintenanceUtils.isPhone. Each failure shows its own toast and returns
     * false.
     */
    fun validate(): Boolean {
        val senderName = getSendPersonName()?.replace(" ", "")
        if (TextUtils.isEmpty(senderName)) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_sender_name)
            return false
        } else {
            val senderPhone = getSendPersonPhone()?.replace(" ", "")
            return if (TextUtils.isEmpty(senderPhone)) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_sender_phone)
                false
            } else if (!MaintenanceUtils.isPhone(getSendPersonPhone())) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_sender_phone_error)
                false
            } else {
                true
            }
        }
    }

    /**
     * Returns null if the item is missing from the layout, which validate treats as empty.
     */
    fun getSendPersonName(): String? {
        return findViewById<MaintenanceEditItemV2?>(R.id.mei_send_person_name)?.getContent()
    }

    fun getSendPersonPhone(): String? {
        return findViewById<MaintenanceEditItemV2?>(R.id.mei_send_person_phone)?.getContent()
    }
}
