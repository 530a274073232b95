/*
 * Shows the booked return time and a chosen re-rent return time, and reports taps on the time
 * block to a ClickListener. The layout is inflated into this view at construction, and its views
 * are looked up through findCachedView, which caches findViewById results by resource id. The
 * re-rent time is set as epoch milliseconds and read back as displayed text, so
 * getRerentReturnTime returns whatever string was last shown.
 */
package com.valronia.vendor.byd.detail.rerent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.utils.DateUtils
import com.valronia.staff.res.R
import java.util.Date

/**
 * Compound view for the re-rent time row. Tapping the time block forwards to the listener's
 * onClick, and does nothing until setListener is called.
 */
class ReRentTimeArea constructor(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    private lateinit var viewCache: HashMap<Int, View?>
    private var listener: ClickListener? = null


    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        // With a null context the inflater is null and nothing is inflated. Every later lookup
        // then finds no view, so the setters do nothing.
        val inflater: LayoutInflater? = context?.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

        inflater?.inflate(R.layout.byd_rerent_time_area, this, true)
        val viewRentTime = findCachedView(R.id.rl_rerent_time) as? RelativeLayout
        viewRentTime?.setOnClickListener {
            listener?.onClick()
        }
    }

    fun setPreReturnTime(preReturnTime: String?) {
        (findCachedView(R.id.tv_pre_return_time) as? TextView)?.text = preReturnTime
    }

    fun setRerentReturnTime(time: Long) {
        val date = formatDate(time)
        (findCachedView(R.id.tv_rerent_return_time) as? TextView)?.text = date
    }

    private fun formatDate(time: Long): String? {
        // time is milliseconds since the epoch, as java.util.Date expects, and it is formatted
        // with the DateUtils.dateTimeDash pattern.
        return DateUtils.formatDate(DateUtils.dateTimeDash, Date(time))
    }

    fun getRerentReturnTime(): String {
        // If the view is missing, text is null and toString() yields the string "null".
        return (findCachedView(R.id.tv_rerent_return_time) as? TextView)?.text.toString()
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }


    /**
     * The map is created on first use, which can happen during init. A lookup that found nothing
     * stores null, so that id is searched again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var cacheV = viewCache[resId]
        if (cacheV == null) {
            cacheV = findViewById(resId)
            viewCache[resId] = cacheV
        }
        return cacheV
    }

    interface ClickListener {
        fun onClick()
    }
}
