/*
 * Shows a bottom sheet with two date wheels and reports the chosen start and end to a listener.
 * The chained setters only store bounds, initial calendars and a range limit, and onViewCreated
 * pushes them into the wheels, so they must be called before the view is created. Tapping a label
 * shows its wheel and hides the other. Each wheel change posts a refresh of both label texts.
 * Confirm reads both wheels, checks order and span, then dismisses and calls the listener, while
 * view lookups go through a per-id cache that is emptied in onDestroyView.
 */
package com.valronia.common.date

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import java.util.Calendar

class DateRangePickerFragment : BaseFullBottomSheetFragment(), CommonListDateWheel.DateChangeListener {

    companion object

    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var listener: DateRangeListener? = null
    private var minYear = 1970
    private var minMonth = 1
    private var minDay = 1
    /**
     * The -1 values mean no upper bound, because onViewCreated applies the max date only when all
     * three parts are positive.
     */
    private var maxYear = -1
    private var maxMonth = -1
    private var maxDay = -1
    /**
     * The value -1 turns the span check on confirm off. setMaxRangeDays sets this field together
     * with maxRangeDays, which is used only for the toast text.
     */
    private var maxRangeSeconds = -1
    private var maxRangeDays = -1

    // Cache of views looked up by id, cleared when the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    interface DateRangeListener {
        fun onRangeSelected(start: Calendar, end: Calendar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_date_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val startLabel = findViewById<CommonDateLabel>(R.id.aldl_start)
        startLabel?.applyStyle(isSelected = true, backTextColor = true)

        val startWheel = findViewById<CommonListDateWheel>(R.id.aldw_start)
        startWheel?.setMinDate(minYear, minMonth, minDay)

        val endWheel = findViewById<CommonListDateWheel>(R.id.aldw_end)
        endWheel?.setMinDate(minYear, minMonth, minDay)

        // A max date with any part zero or negative, such as a month of 0, leaves both wheels
        // without an upper bound.
        if (maxYear > 0 && maxMonth > 0 && maxDay > 0) {
            findViewById<CommonListDateWheel>(R.id.aldw_start)
                ?.setMaxDate(maxYear, maxMonth, maxDay)
            findViewById<CommonListDateWheel>(R.id.aldw_end)
                ?.setMaxDate(maxYear, maxMonth, maxDay)
        }

        findViewById<CommonListDateWheel>(R.id.aldw_end)
            ?.setCurCalendar(endCalendar)
        findViewById<CommonListDateWheel>(R.id.aldw_start)
            ?.setCurCalendar(startCalendar)

        val endLabel = findViewById<CommonDateLabel>(R.id.aldl_end)
        endLabel?.applyStyle(isSelected = false, backTextColor = false)

        // The refresh is posted rather than run here, so the labels read the wheels' values on a
        // later pass of the main thread.
        postLabelRefresh()
        bindListeners()
        arguments
    }

    private fun postLabelRefresh() {
        findViewById<CommonDateLabel>(R.id.aldl_start)?.post(refreshLabelsTask)
    }

    /**
     * The task reads both wheels with !!, so it throws if either wheel id is missing from the
     * layout. The title row is invalidated 10 ms later.
     */
    private val refreshLabelsTask = Runnable {
        val start = findViewById<CommonDateLabel>(R.id.aldl_start)
        start?.setContent(getStartDateString())

        val end = findViewById<CommonDateLabel>(R.id.aldl_end)
        end?.setContent(getEndDateString())

        findViewById<LinearLayout>(R.id.ll_title)?.postDelayed({
            findViewById<LinearLayout>(R.id.ll_title)?.invalidate()
        }, 10)
    }

    private fun bindListeners() {
        findViewById<CommonListDateWheel>(R.id.aldw_start)
            ?.setDateChangeListener(this)
        findViewById<CommonListDateWheel>(R.id.aldw_end)
            ?.setDateChangeListener(this)

        // Tapping the label that is already selected does nothing. Otherwise the styles and the
        // visibility of the two wheels swap, so only one wheel shows at a time.
        findViewById<CommonDateLabel>(R.id.aldl_start)?.setOnClickListener {
            if (findViewById<CommonDateLabel>(R.id.aldl_start)?.selectStatus != true) {
                findViewById<CommonDateLabel>(R.id.aldl_start)
                    ?.applyStyle(isSelected = true, backTextColor = true)
                findViewById<CommonDateLabel>(R.id.aldl_end)
                    ?.applyStyle(isSelected = false, backTextColor = false)
                findViewById<CommonListDateWheel>(R.id.aldw_start)
                    ?.visibility = View.VISIBLE
                findViewById<CommonListDateWheel>(R.id.aldw_end)
                    ?.visibility = View.GONE
            }
        }

        findViewById<CommonDateLabel>(R.id.aldl_end)?.setOnClickListener {
            if (findViewById<CommonDateLabel>(R.id.aldl_end)?.selectStatus != true) {
                findViewById<CommonDateLabel>(R.id.aldl_start)
                    ?.applyStyle(isSelected = false, backTextColor = true)
                findViewById<CommonDateLabel>(R.id.aldl_end)
                    ?.applyStyle(isSelected = true, backTextColor = false)
                findViewById<CommonListDateWheel>(R.id.aldw_start)
                    ?.visibility = View.GONE
                findViewById<CommonListDateWheel>(R.id.aldw_end)
                    ?.visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            // The range is built from the wheels' current values, not from the calendars passed to
            // setStartCalendar and setEndCalendar.
            val start = Calendar.getInstance()
            start.applyWheelTime(
                findViewById<CommonListDateWheel>(R.id.aldw_start)!!,
                hour = 0, minute = 0, second = 0
            )

            val end = Calendar.getInstance()
            end.applyWheelTime(
                findViewById<CommonListDateWheel>(R.id.aldw_end)!!,
                hour = 23, minute = 59, second = 59
            )

            // Because start is set to 00:00:00 and end to 23:59:59, a range of one single day
            // passes this check.
            if (end < start) {
                ToastUtils.showShort(R.string.common_date_end_less_than_start_tip)
                return@setOnClickListener
            }

            // Worked example with 7 days, where the limit is 604800 s. Start on day 1 and end on
            // day 7 give 6*86400+86399 = 604799 s, which is accepted. An end on day 8 gives 691199
            // s, which is rejected.
            if (maxRangeSeconds > 0 &&
                (end.timeInMillis - start.timeInMillis) / 1000 > maxRangeSeconds
            ) {
                ToastUtils.showShort(
                    AppContextHolder.getLocalizedResources().getString(
                        R.string.common_date_distance_more_than_x_day_tip, maxRangeDays
                    )
                )
                return@setOnClickListener
            }

            // The sheet is dismissed before the listener receives the range.
            dismiss()
            listener?.onRangeSelected(start, end)
        }
    }

    /**
     * The wheel month is 1-based and Calendar.MONTH is 0-based, hence the minus one. MILLISECOND
     * keeps whatever value getInstance gave it.
     */
    private fun Calendar.applyWheelTime(
        wheel: CommonListDateWheel, hour: Int, minute: Int, second: Int
    ) {
        set(Calendar.YEAR, wheel.year)
        set(Calendar.MONTH, wheel.month - 1)
        set(Calendar.DAY_OF_MONTH, wheel.day)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
    }

    private fun getStartDateString(): String {
        val wheel = findViewById<CommonListDateWheel>(R.id.aldw_start)!!
        return formatDate(wheel.year, wheel.month, wheel.day)
    }

    private fun getEndDateString(): String {
        val wheel = findViewById<CommonListDateWheel>(R.id.aldw_end)!!
        return formatDate(wheel.year, wheel.month, wheel.day)
    }

    /**
     * The numbers are joined to the localized unit strings without zero padding, so month 3 is
     * shown as "3" followed by the month unit.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        return "$year${resources.getString(R.string.common_date_unit_year)}${month}${resources.getString(R.string.common_date_unit_month)}${day}${resources.getString(R.string.common_date_unit_day)}"
    }

    /**
     * The sheet height is a fixed 220 dp, converted to pixels.
     */
    override fun getSheetHeight(): Int = DensityUtils.dp2px(220f)

    /**
     * Called by either wheel, since both register this fragment as their listener.
     */
    override fun onDateChanged() {
        postLabelRefresh()
    }

    fun setListener(listener: DateRangeListener): DateRangePickerFragment {
        this.listener = listener
        return this
    }

    fun setMinDate(year: Int, month: Int, day: Int): DateRangePickerFragment {
        minYear = year
        minMonth = month
        minDay = day
        return this
    }

    fun setMaxDate(year: Int, month: Int, day: Int): DateRangePickerFragment {
        maxYear = year
        maxMonth = month
        maxDay = day
        return this
    }

    /**
     * A value of zero or below is ignored and keeps any earlier limit. The seconds are computed in
     * Int, so values above 24855 days overflow.
     */
    fun setMaxRangeDays(days: Int): DateRangePickerFragment {
        if (days > 0) {
            maxRangeDays = days
            maxRangeSeconds = days * 24 * 60 * 60
        }
        return this
    }

    /**
     * The calendar is only stored here and is read in onViewCreated, so calling this after the
     * view exists does not change the wheel.
     */
    fun setEndCalendar(endCalendar: Calendar?): DateRangePickerFragment {
        this.endCalendar = endCalendar
        return this
    }

    fun setStartCalendar(startCalendar: Calendar?): DateRangePickerFragment {
        this.startCalendar = startCalendar
        return this
    }

    /**
     * A lookup that returns null is stored as null, and the code searches again on the next call.
     * When the fragment has no view, it returns null without caching anything.
     */
    fun <T : View> findViewById(id: Int): T? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(id)
            cache[id] = found
        }
        @Suppress("UNCHECKED_CAST")
        return found as T?
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    /**
     * Clearing here keeps views from the destroyed hierarchy from being returned after the view is
     * created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
