/*
 * Shows a car schedule's operation history as a vertical list. Each call to bindDetail wires a
 * fresh CarScheduleProgressAdapter, built with the schedule info and filled with the operation
 * details.
 */
package com.valronia.staff.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleDetail
import com.valronia.staff.schedule.detail.info.CarScheduleProgressAdapter
import kotlinx.android.synthetic.main.schedule_layout_progress.view.*

class DispatchProgressView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {
    private var progressAdapter: CarScheduleProgressAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.schedule_layout_progress, this, true)
    }

    fun bindDetail(context: Context, detail: CarScheduleDetail?) {
        // Nested scrolling is turned off so the list moves with an enclosing scrolling parent
        // instead of scrolling on its own.
        rv_progress_list.isNestedScrollingEnabled = false
        progressAdapter = CarScheduleProgressAdapter(context, detail?.scheduleInfo)
        rv_progress_list.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        rv_progress_list.adapter = progressAdapter
        progressAdapter?.replaceItems(detail?.operateDetails)
    }
}
