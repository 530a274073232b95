/*
 * A compound row view that inflates its own layout and fills it with one year-check record.
 * bindRecord routes each record field to a setter. Each setter looks up its TextView and writes
 * the value, using a string resource for every field except the license. A setter does nothing
 * when its TextView is absent, and it treats a null value as an empty string.
 */
package com.valronia.inspection.reimbursement.car_list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord
import com.valronia.inspection.MoneyFormatter

/**
 * 选择车辆条目视图
 */

class ReimbursementCreateAndAddCarNode(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        initView(context, attrs)
    }

    /**
     * Inflating with attachToRoot set to true adds the layout's children to this LinearLayout,
     * which is what lets the setters find their TextViews by id.
     */
    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.inspection_reimbursement_create_add_car_item, this, true)

    }

    fun setLicense(license: String?) {
        val content = license ?: ""
        val view = findViewById<TextView>(R.id.tv_car_license)
        if (view != null) {
            view.text = content
        }
    }

    fun setAmount(amount: String?) {
        val view = findViewById<TextView>(R.id.tv_amount)
        if (view != null) {
            // The string comes from the application context held by AppContextHolder, not from
            // this view's context, and the value fills the resource's format argument.
            val tempContent = AppContextHolder.getContext().getString(R.string.inspection_reimbursement_add_car_item_amount, amount ?: "")
            view.text = tempContent
        }
    }

    fun setDueDate(dueDate: String?) {
        val view = findViewById<TextView>(R.id.tv_due_date)
        if (view != null) {
            val tempContent = AppContextHolder.getContext().getString(R.string.inspection_reimbursement_add_car_item_due_date, dueDate ?: "")
            view.text = tempContent
        }
    }

    fun setRealDate(realDate: String?) {
        val view = findViewById<TextView>(R.id.tv_real_date)
        if (view != null) {
            val tempContent = AppContextHolder.getContext().getString(R.string.inspection_reimbursement_add_car_item_real_date, realDate ?: "")
            view.text = tempContent
        }
    }

    fun setCarOwner(carOwner: String?) {
        val view = findViewById<TextView>(R.id.tv_car_owner)
        if (view != null) {
            val tempContent = AppContextHolder.getContext().getString(R.string.inspection_reimbursement_add_car_item_car_owner, carOwner ?: "")
            view.text = tempContent
        }
    }

    fun setCarUser(carUser: String?) {
        val view = findViewById<TextView>(R.id.tv_car_user)
        if (view != null) {
            val tempContent = AppContextHolder.getContext().getString(R.string.inspection_reimbursement_add_car_item_car_user, carUser ?: "")
            view.text = tempContent
        }
    }

    /**
     * A null record leaves every field as it was. The fee amount goes through
     * MoneyFormatter.format before display, and the owner and user come from the belonging and
     * operating business names.
     */
    fun bindRecord(record: BeanReimbursementYearCheckRecord?) {
        if (record != null) {
            setAmount(MoneyFormatter.format(record.yearcheckFeeAmount))
            setCarOwner(record.vehicleBelongBussName)
            setCarUser(record.vehicleOperateBussName)
            setDueDate(record.thisCheckDate)
            setRealDate(record.currentCheckDate)
            setLicense(record.vehicleLicense)
        }
    }
}
