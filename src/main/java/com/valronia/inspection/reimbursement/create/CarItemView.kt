/*
 * Inflates a car row layout into this LinearLayout and forwards a non-null year-check record to
 * the embedded ReimbursementCreateAndAddCarNode for display. Taps on the delete text go to
 * whichever DeleteListener was set last, and do nothing until one is set.
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord
import com.valronia.inspection.reimbursement.car_list.ReimbursementCreateAndAddCarNode

class CarItemView : LinearLayout {

    interface DeleteListener {
        fun onDeleteClicked()
    }

    /**
     * The click handler reads this field at tap time, so a listener set after inflation still
     * receives taps.
     */
    private var listener: DeleteListener? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    private fun initView(
        context: Context,
        attrs: AttributeSet?
    ) {

        LayoutInflater.from(context).inflate(
            R.layout.inspection_reimbursement_create_car_item,
            this,
            true
        )

        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            listener?.onDeleteClicked()
        }
    }

    fun bindRecord(record: BeanReimbursementYearCheckRecord?) {

        // A null record pushes nothing to the child node, so any content it already shows stays in
        // place.
        if (record != null) {
            findViewById<ReimbursementCreateAndAddCarNode>(R.id.add_car_item)?.bindRecord(
                record
            )
        }
    }

    fun setDeleteListener(listener: DeleteListener) {
        this.listener = listener
    }

}
