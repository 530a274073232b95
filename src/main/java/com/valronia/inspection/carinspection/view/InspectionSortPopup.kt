/*
 * Shows a drop-down list of sort options with confirm and reset buttons, working on a copy of the
 * caller's options. bindSortCases copies the list, binds the copy through SortCaseAdapter and
 * hands that copy to the callback on confirm, so the caller's items change only if the callback
 * uses it. showBelow anchors the popup under a view. A tap on the mask view or outside the popup
 * dismisses it.
 */
package com.valronia.inspection.carinspection.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanInspectionScreen
import java.util.ArrayList

class InspectionSortPopup(private val context: Context) : PopupWindow(context) {

    private var sortList : VerticalListLayout? = null
    private var confirmButton: TextView? = null
    private var resetButton: TextView? = null
    private var maskView: View? = null

    init {
        val popLayoutView = LayoutInflater.from(context)
            .inflate(
                R.layout.inspection_layout_inspection_sort_list,
                null
            )
        contentView = popLayoutView
        popLayoutView.run {
            sortList = findViewById(R.id.vertical_list_sort)
            confirmButton = findViewById(R.id.tv_confirm)
            resetButton = findViewById(R.id.tv_reset)
            maskView = findViewById(R.id.view_mask)
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // ColorDrawable() has color 0, so the popup background is transparent.
        setBackgroundDrawable(ColorDrawable())
        // 设置PopupWindow可获得焦点
        isFocusable = true
        isOutsideTouchable = true

        // 遮罩层点击监听
        maskView?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each call makes a fresh copy and replaces both button listeners and the adapter. A reset
     * therefore affects only the copy from the latest call.
     */
    fun bindSortCases(
        sortCases: ArrayList<BeanInspectionScreen.BeanSortCase>?,
        chooseNameCallBack: (ArrayList<BeanInspectionScreen.BeanSortCase>) -> Unit
    ) {
        val data = copySortCases(sortCases)
        val adapterCase = SortCaseAdapter(data)
        confirmButton?.setOnClickListener {
            chooseNameCallBack.invoke(data)
            dismiss()
        }
        resetButton?.setOnClickListener {
            data.forEach {
                if (it.sortChecked) {
                    it.sortChecked = false
                }
            }
            // Setting the adapter again rebinds every row so the cleared checks are drawn.
            sortList?.adapter = adapterCase
        }
        sortList?.adapter = adapterCase
    }

    /**
     * Null input gives an empty list; each item is rebuilt from its four fields.
     */
    private fun copySortCases(datas:ArrayList<BeanInspectionScreen.BeanSortCase>?):ArrayList<BeanInspectionScreen.BeanSortCase> {
        val list = ArrayList<BeanInspectionScreen.BeanSortCase>()
        datas?.forEach {
            list.add(BeanInspectionScreen.BeanSortCase(it.uploadStatus, it.sortName,it.sortStats, it.sortChecked))
        }
        return list
    }

    fun showBelow(anchorView: View) {
        showAsDropDown(anchorView)
    }

    class SortCaseAdapter(
        items: ArrayList<BeanInspectionScreen.BeanSortCase>
    ) : VerticalListLayout.Adapter<BeanInspectionScreen.BeanSortCase>(items) {
        override fun getLayoutId(): Int {
            return R.layout.inspection_list_item_screen_sort_case
        }

        override fun bindView(position: Int, itemView: View?, data: BeanInspectionScreen.BeanSortCase?) {
            if (data == null || itemView == null) return
            val nameText = itemView.findViewById<TextView>(R.id.tv_case_name)
            val checkLayout = itemView.findViewById<InspectionScreenSortItemLayout>(R.id.check_layout)
            nameText.text = data.sortName
            checkLayout.setChecked(data.sortChecked)
            checkLayout.setOnClickListener(SortCheckClickListener(data, checkLayout))
        }

        /**
         * On each click, copies the row layout's checked state into the item. The item belongs to
         * the copied list, so confirm passes the change to the callback.
         */
        class SortCheckClickListener(
            private val item: BeanInspectionScreen.BeanSortCase,
            private val view: InspectionScreenSortItemLayout
        ): View.OnClickListener {
            override fun onClick(v: View?) {
                item.sortChecked = view.isChecked()
            }
        }
    }
}
