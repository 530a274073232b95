/*
 * One row of the operator list. It inflates its layout into itself and offers setters for its text
 * and bottom divider, which the adapter calls on each bind.
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.inspection.R

class ReimbursementCreateOperatorItemView(context: Context) : LinearLayout(context) {

    init {
        inflateLayout(context, null)
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.inspection_reimbursement_create_operator_item, this, true)
    }

    fun showBottomLine() {
        findViewById<View?>(R.id.v_bottom_line)?.visibility = View.VISIBLE
    }

    fun hideBottomLine() {
        // INVISIBLE keeps the line's layout space, so hiding it does not change the row's size.
        findViewById<View?>(R.id.v_bottom_line)?.visibility = View.INVISIBLE
    }

    /**
     * A null content leaves the text empty.
     */
    fun setContent(content: String?) {
        findViewById<TextView?>(R.id.tv_name)?.text = content
    }
}
