/*
 * Shows a filter bar with start time, end time and search text views, inflated from a layout. Taps
 * on the start and end views go to one OnViewClickListener, while the search view takes a plain
 * click listener through setSearchClick. Callers push text, the enabled state of search and the
 * selected state of both time views back in through setters. All child lookups go through
 * findCachedView.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.monitor.R

/**
 * Start and end time filter bar with a search button.
 */
class TimeFilterLinearLayout : LinearLayout {
    /**
     * Null until setOnViewClickListener is called; taps before then do nothing.
     */
    private var listener: OnViewClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_time_filter, this, true)

        // The click handlers read the listener field when tapped, so a listener set after
        // construction still receives the calls.
        bindClicks()
    }

    private fun bindClicks() {
        (findCachedView(R.id.tv_start_time) as TextView?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onStartTimeClick()
            }
        })
        (findCachedView(R.id.tv_end_time) as TextView?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onEndTimeClick()
            }
        })
    }

    /**
     * Cache of child views by id, created on the first lookup.
     */
    private val viewMap: HashMap<Int, View?> by lazy {
        HashMap<Int, View?>()
    }

    /**
     * Looks up a child view by id and caches the result.
     */
    fun findCachedView(viewId: Int): View? {
        var itemView: View? = viewMap.get(viewId)
        // A cached null counts as a miss, so an id missing from the layout is looked up again on
        // each call.
        if (itemView == null) {
            itemView = findViewById(viewId)
            viewMap.put(viewId, itemView)
        }
        return itemView
    }

    fun setOnViewClickListener(listener: OnViewClickListener) {
        this.listener = listener
    }

    interface OnViewClickListener {
        fun onStartTimeClick()
        fun onEndTimeClick()
    }

    fun setStartTime(startTime: String) {
        (findCachedView(R.id.tv_start_time) as TextView?)?.setText(startTime)
    }

    fun setEndTime(endTime: String) {
        (findCachedView(R.id.tv_end_time) as TextView?)?.setText(endTime)
    }

    /**
     * A disabled view does not run its click listener, so passing false also stops the click set
     * through setSearchClick.
     */
    fun setSearchEnable(enabled: Boolean) {
        (findCachedView(R.id.tv_search) as TextView?)?.setEnabled(enabled)
    }

    /**
     * Replaces any click listener set before on the search view.
     */
    fun setSearchClick(clickListener: View.OnClickListener) {
        (findCachedView(R.id.tv_search) as TextView?)?.setOnClickListener(clickListener)
    }

    /**
     * The two flags are set independently, so both, one or neither view can be selected at once;
     * the selected state drives any state-list colors or drawables in the layout.
     */
    fun setTimeSelected(isStartSelected: Boolean, isEndSelected: Boolean) {
        val startTimeTextView = findCachedView(R.id.tv_start_time) as TextView?
        startTimeTextView?.isSelected = isStartSelected
        val endTimeTextView = findCachedView(R.id.tv_end_time) as TextView?
        endTimeTextView?.isSelected = isEndSelected
    }
}
