/*
 * Shows a right-hand filter drawer for reimbursements. It copies a BeanReimbursementScreen, given
 * through setFilterScreen, into its own fields and inputs. The user picks a status from a grid and
 * a date range from a picker. On confirm it writes everything back into that same screen object,
 * posts it on EventBus and dismisses. Reset clears only the dialog's own state, so the screen
 * object changes only on confirm.
 */
package com.valronia.inspection.reimbursement.view

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.StatusBarUtil
import com.valronia.core.utils.AppUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.core.widget.FunctionTextView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementScreen
import com.valronia.inspection.event.EventReimbursementScreenData
import com.valronia.inspection.reimbursement.SortDrawerAdapter
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ReimbursementFilterDialogFragment : DialogFragment() {
    /**
     * Held by reference: confirm mutates this object directly, so whoever passed it in sees the
     * new values even before the event is handled.
     */
    private var screen: BeanReimbursementScreen? = null
    private var statusAdapter: SortDrawerAdapter? = null
    /**
     * Currently chosen status; null means no status filter, which is what reset leaves.
     */
    private var sortCase: BeanReimbursementScreen.BeanSortCase? = null
    /**
     * startTime and endTime hold the picked range in the dash date format for use as query values.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * timeStr is the short slash form joined by "-", and timeLongStr is the dash form joined by
     * "至", which is what tv_create_time displays.
     */
    private var timeStr: String? = null
    private var timeLongStr: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.inspection_filter_drawer_reimbursement_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setGravity(Gravity.TOP or Gravity.END)
            // Width is 82.4% of the screen, e.g. 1080 px gives 889 px after truncation; height
            // fills the screen, and the gravity pins the drawer to the top end edge.
            window.setLayout((ScreenUtils.getScreenWidth() * 0.824f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only when a dialog window exists. initFilterData must come before
        // initListener, because it creates statusAdapter, which initListener attaches its listener
        // to.
        dialog?.window?.let { window ->
            applyWindowInsets(window)
            initFilterData()
            initListener()
        }
    }

    private fun initListener() {
        Logger.debug("---------initListener--------------")
        view?.findViewById<FunctionTextView>(R.id.tv_reset)?.setOnClickListener {
            clearFilterInputs()
        }
        view?.findViewById<FunctionTextView>(R.id.tv_confirm)?.setOnClickListener {
            screen?.mReimbursementStatus = sortCase
            screen?.mApplicantName = view?.findViewById<EmojiEditText>(R.id.et_applicant)?.text?.toString()
            screen?.mReimbursementName = view?.findViewById<EmojiEditText>(R.id.et_reimbursement_name)?.text?.toString()
            screen?.mReimbursementNumber = view?.findViewById<EmojiEditText>(R.id.et_reimbursement_number)?.text?.toString()

            screen?.mStartTime = startTime
            screen?.mEndTime = endTime
            screen?.mTimeStr = timeStr
            screen?.mTimeLongStr = timeLongStr
            // The event is posted only if a screen was supplied, but the drawer dismisses either
            // way.
            screen?.let { selectedScreen -> EventBus.getDefault().post(EventReimbursementScreenData.create(selectedScreen)) }
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_create_time)?.setOnClickListener {
            showDatePicker()
        }
        statusAdapter?.setListener(object : SortDrawerAdapter.OnSortSelectedListener {
            override fun onSortSelected(position: Int, bean: BeanReimbursementScreen.BeanSortCase) {
                sortCase = bean
                // The whole grid is redrawn so the highlight moves from the old status to the new
                // one.
                statusAdapter?.setSelectedStatus(sortCase?.uploadStatus)
                statusAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun clearFilterInputs() {
        view?.findViewById<TextView>(R.id.tv_create_time)?.text = ""
        view?.findViewById<EmojiEditText>(R.id.et_reimbursement_number)?.setText("")
        view?.findViewById<EmojiEditText>(R.id.et_reimbursement_name)?.setText("")
        view?.findViewById<EmojiEditText>(R.id.et_applicant)?.setText("")
        timeLongStr = null
        timeStr = null
        startTime = null
        endTime = null
        // -1 is used as "nothing selected"; the list is rebuilt so every item rebinds without a
        // highlight.
        statusAdapter?.setSelectedStatus(-1)
        statusAdapter?.replaceItems(buildStatusList())
        sortCase = null
    }

    private fun initFilterData() {
        Logger.debug("---------initFilterData--------------")
        context?.let { context ->
            view?.findViewById<EmojiEditText>(R.id.et_reimbursement_number)?.isSaveEnabled = false
            view?.findViewById<EmojiEditText>(R.id.et_reimbursement_name)?.isSaveEnabled = false
            view?.findViewById<EmojiEditText>(R.id.et_applicant)?.isSaveEnabled = false
            statusAdapter = SortDrawerAdapter(context)
            // A 3-column grid lays the five statuses out as one row of three and one of two.
            view?.findViewById<RecyclerView>(R.id.rv_reimbursement_status_list)?.layoutManager = GridLayoutManager(context, 3)
            view?.findViewById<RecyclerView>(R.id.rv_reimbursement_status_list)?.adapter = statusAdapter
            // The selection is set before replaceItems, so the first bind already shows the saved
            // status highlighted.
            statusAdapter?.setSelectedStatus(screen?.mReimbursementStatus?.uploadStatus)
            sortCase = screen?.mReimbursementStatus
            statusAdapter?.replaceItems(buildStatusList())
            timeStr = screen?.mTimeStr
            timeLongStr = screen?.mTimeLongStr
            startTime = screen?.mStartTime
            endTime = screen?.mEndTime
            view?.findViewById<EmojiEditText>(R.id.et_reimbursement_number)?.setText(screen?.mReimbursementNumber ?: "")
            view?.findViewById<EmojiEditText>(R.id.et_reimbursement_name)?.setText(screen?.mReimbursementName ?: "")
            view?.findViewById<EmojiEditText>(R.id.et_applicant)?.setText(screen?.mApplicantName ?: "")
            // When no range was chosen before, timeLongStr is null and the field shows empty.
            view?.findViewById<TextView>(R.id.tv_create_time)?.text = timeLongStr
        }
    }

    private fun showDatePicker() {
        // If the fragment is not attached to a manager, the picker is not shown.
        val fm = fragmentManager ?: return
        DateRangePickerFragment()
            .setMinDate(1970, 1, 1)
            .setListener(object : DateRangePickerFragment.DateRangeListener {
                override fun onRangeSelected(start: Calendar, end: Calendar) {
                    val startParam = DateUtils.formatInZone(DateUtils.dateDash, null, start.timeInMillis)
                    val endParam = DateUtils.formatInZone(DateUtils.dateDash, null, end.timeInMillis)
                    // Both display strings are built from the same Calendars, so the short and
                    // long labels always describe the same range.
                    timeStr = formatDateRange(start.time, end.time, DateUtils.shortDateSlash, "-")
                    timeLongStr = formatDateRange(start.time, end.time, DateUtils.dateDash, "至")
                    view?.findViewById<TextView>(R.id.tv_create_time)?.text = timeLongStr
                    startTime = startParam
                    endTime = endParam
                }
            })
            .show(fm, "ReimbursementDrawLayoutDialogFragment")
    }

    /**
     * Returns an empty string if either end is null; otherwise it gives start, separator and end
     * with no spaces.
     */
    private fun formatDateRange(startDate: Date?, endDate: Date?, format: SimpleDateFormat, separator: String): String {
        if (startDate == null || endDate == null) {
            return ""
        }
        return "${format.format(startDate)}$separator${format.format(endDate)}"
    }

    /**
     * Status codes 0 to 4 are in display order. A fresh list is built on each call, so the adapter
     * never shares a list with an earlier load.
     */
    private fun buildStatusList(): ArrayList<BeanReimbursementScreen.BeanSortCase> {
        val list = ArrayList<BeanReimbursementScreen.BeanSortCase>()
        list.add(BeanReimbursementScreen.BeanSortCase(0, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_saved_text)))
        list.add(BeanReimbursementScreen.BeanSortCase(1, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_under_approval_text)))
        list.add(BeanReimbursementScreen.BeanSortCase(2, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_paid_text)))
        list.add(BeanReimbursementScreen.BeanSortCase(3, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_rejected_text)))
        list.add(BeanReimbursementScreen.BeanSortCase(4, AppContextHolder.getString(R.string.inspection_reimbursement_list_status_repealed_text)))
        return list
    }

    /**
     * Removes this fragment from the manager before showing it again. Any exception is logged and
     * swallowed, so a failed show leaves the drawer hidden without crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Drop this fragment from the manager before showing it again
            manager.beginTransaction().remove(this).commit()
            activity?.window
            super.show(manager, tag)
        } catch (e: Exception) {
            Logger.error("ReimbursementDrawLayoutDialogFragment", "BaseFullBottomSheetFragment#show - $tag is exception:$e")
        }
    }

    private fun applyWindowInsets(window: Window?) {
        window?.let { currentWindow ->
            if (Build.VERSION.SDK_INT >= 28) {
                val layoutParams = currentWindow.attributes
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                currentWindow.attributes = layoutParams
                val decorView = currentWindow.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
        }
        // Push the drawer content below the status bar
        if (!AppUtils.isFullScreen(activity)) {
            val contentLayout = view?.findViewById<ScrollView>(R.id.ll_drawer)
            val layoutParams = contentLayout?.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = layoutParams
                // Adds the status bar height to the existing margin, e.g. 16 px plus a 63 px bar
                // gives 79 px. The layout is freshly inflated for each view, so the margin does
                // not build up.
                marginLayoutParams.topMargin = marginLayoutParams.topMargin + StatusBarUtil.getStatusBarHeight()
                view?.findViewById<ScrollView>(R.id.ll_drawer)?.layoutParams = layoutParams
            }
        }
    }

    override fun onDestroy() {
        // Guarded so unregister runs only when this fragment is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Must be called before the view is created, because initFilterData reads screen once during
     * onViewCreated.
     */
    fun setFilterScreen(screen: BeanReimbursementScreen?) {
        Logger.debug("---------initFilterData  1111--------------")
        this.screen = screen
    }

    companion object {
        /**
         * Takes no arguments; the screen to edit is passed separately through setFilterScreen.
         */
        fun newInstance(): ReimbursementFilterDialogFragment {
            return ReimbursementFilterDialogFragment()
        }
    }
}
