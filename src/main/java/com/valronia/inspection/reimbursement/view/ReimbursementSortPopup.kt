/*
 * Shows a drop-down popup for picking one of five reimbursement statuses. The constructor inflates
 * the layout and fills the fixed option list. bindSortAdapter must then be called to render the
 * rows and highlight the current choice, and showAt displays the popup under an anchor view.
 * Tapping a row passes that option to the caller's callback and closes the popup.
 */
package com.valronia.inspection.reimbursement.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementScreen.BeanSortCase

class ReimbursementSortPopup(private val context: Context?): PopupWindow(context) {

    /**
     * Filled once in init with status codes 0 to 4, and every adapter built by bindSortAdapter
     * reads this same list.
     */
    private val sortCases = arrayListOf<BeanSortCase>()
    private var sortList: VerticalListLayout? = null
    private var maskView: View? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.inspection_layout_reimbursement_sort_list, null)
        setContentView(contentView)

        sortList = contentView.findViewById(R.id.vertical_list_sort)
        maskView = contentView.findViewById(R.id.view_mask)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty ColorDrawable background is set together with isFocusable and
        // isOutsideTouchable so that a touch outside the popup dismisses it.
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
        // Tapping the mask view closes the popup without invoking any selection callback.
        maskView?.setOnClickListener { dismiss() }

        // one option per reimbursement status, keyed by upload status
        sortCases.add(BeanSortCase(0, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_saved_text)))
        sortCases.add(BeanSortCase(1, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_under_approval_text)))
        sortCases.add(BeanSortCase(2, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_paid_text)))
        sortCases.add(BeanSortCase(3, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_rejected_text)))
        sortCases.add(BeanSortCase(4, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_repealed_text)))
    }

    fun bindSortAdapter(selected: BeanSortCase?, chooseNameCallBack: (BeanSortCase) -> Unit) {
        val adapter = object: VerticalListLayout.Adapter<BeanSortCase>(sortCases) {
            override fun getLayoutId(): Int = R.layout.inspection_list_item_reimbursement_screen_sort_case

            override fun bindView(position: Int, v: View?, bean: BeanSortCase?) {
                if (bean == null || v == null) return
                val vCaseName = v.findViewById<TextView>(R.id.tv_case_name)
                vCaseName.setText(bean.sortName)
                // Rows match the selection by uploadStatus, not by identity, so a selection object
                // built elsewhere with status 2 still turns the paid row green.
                if (selected?.uploadStatus == bean.uploadStatus) {
                    vCaseName.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
                } else {
                    vCaseName.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
                }
                // Only the tapped row is recolored and the previously green row is left as it was.
                // The popup closes right after the callback, so both rows are never shown green
                // together.
                vCaseName.setOnClickListener {
                    vCaseName.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
                    chooseNameCallBack(bean)
                    dismiss()
                }
            }
        }
        sortList?.setAdapter(adapter)
    }

    fun showAt(anchorView: View) {
        showAsDropDown(anchorView)
    }
}
