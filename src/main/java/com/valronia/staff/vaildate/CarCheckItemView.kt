/*
 * Shows one checklist row for a CarAuxiliaryStatus: bindStatus stores it and fills the name and
 * check icon, and tapping the edit image calls partsStatus and then redraws the icon from isGood.
 * Taps do nothing until bindStatus has run.
 */
package com.valronia.staff.vaildate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R
import com.valronia.staff.bean.CarAuxiliaryStatus

class CarCheckItemView : LinearLayout, View.OnClickListener {
    /**
     * Stays null until bindStatus runs; while it is null, onClick's when matches no branch, so
     * taps change nothing.
     */
    private var status: CarAuxiliaryStatus? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        // Attaching the layout to this row makes its views children of this view, which every
        // later findViewById here relies on.
        LayoutInflater.from(context).inflate(R.layout.order_item_rent_car_check_ext, this, true)
        val itemStatusEdit = findViewById<ImageView>(R.id.item_status_edit)
        itemStatusEdit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val statusEdit = findViewById<ImageView>(R.id.item_status_edit)
        if (v == statusEdit) {
            when (status?.localType) {
                1 -> {
                    // The icon is re-read from isGood after partsStatus runs, so it shows whatever
                    // state that call leaves.
                    status?.partsStatus()
                    setSingleEditStatus(status?.isGood())
                }
                2 -> {
                    status?.partsStatus()
                    setSingleEditStatus(status?.isGood())
                }
            }
        }
    }

    private fun bindItem(title: String?, selected: Boolean) {
        val itemNameView = findViewById<TextView>(R.id.item_name)
        itemNameView.setText(title)
        val itemStatusEditView = findViewById<ImageView>(R.id.item_status_edit)
        itemStatusEditView.visibility = View.VISIBLE
        val statusArea = findViewById<LinearLayout>(R.id.order_check_status_area)
        statusArea.visibility = View.GONE
        setSingleEditStatus(selected)
    }

    fun bindStatus(status: CarAuxiliaryStatus) {
        this.status = status
        // Any other localType keeps the status but leaves the name and icon as they were.
        when (status.localType) {
            1 -> {
                bindItem(status.itemName, status.isGood())
            }
            2 -> {
                bindItem(status.itemName, status.isGood())
            }
        }
    }

    private fun setSingleEditStatus(selected: Boolean?) {
        //设置检测结果
        val isNormal = selected ?: true
        findViewById<ImageView>(R.id.item_status_edit).setImageResource(if (isNormal) R.drawable.common_checkbox_normal else R.drawable.common_checkbox_selected)
    }

}
