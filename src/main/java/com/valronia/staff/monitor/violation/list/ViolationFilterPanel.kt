/*
 * Drives the three filter controls above the violation list: purpose, status and time. Purpose
 * options come from a network request started in onCreate, status options are built locally on the
 * first tap, and the time filter opens a date range picker. Each choice is stored in its selected
 * field, restyles its label through bindFilterLabel and is reported through onSelected with a type
 * number (1 purpose, 2 status, 3 time). The activity then reads the chosen codes and formatted
 * times through the getters. onCreate must run before anything else, because it binds the views
 * and listeners.
 */
package com.valronia.staff.monitor.violation.list

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.widget.filter.GenericFilterPopup
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.DateUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanPurpose
import retrofit2.Call
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * onSelected receives the filter type and the chosen item; the default does nothing.
 */
internal class ViolationFilterPanel(
    val activity: ViolationListActivity,
    val onSelected: (Int, ViolationFilterItem) -> Unit = { _, _ -> }
) {

    // View references stay null until onCreate binds them, so every use goes through safe calls.
    private var purposeLayout: View? = null
    private var purposeText: TextView? = null
    private var purposeArrow: ImageView? = null
    // Kept so that a newer load or cancelRequest can cancel the pending purpose request.
    private var purposeCall: Call<BaseResponse<ArrayList<BeanPurpose>>>? = null
    // Null until the first successful purpose load; togglePurposePopup uses this to choose between
    // showing the popup and loading purposes.
    private var purposePopup: GenericFilterPopup<ViolationFilterItem>? = null
    private var selectedPurpose: ViolationFilterItem? = null

    private var statusLayout: View? = null
    private var statusText: TextView? = null
    private var statusArrow: ImageView? = null
    private var statusPopup: GenericFilterPopup<ViolationFilterItem>? = null
    private var selectedStatus: ViolationFilterItem? = null

    private var timeLayout: View? = null
    private var timeText: TextView? = null
    private var timeArrow: ImageView? = null
    // One item is reused for every picked date range; each pick overwrites its times instead of
    // creating a new item.
    private val customTimeItem: ViolationFilterItem = ViolationFilterItem(
        3,
        "3",
        AppContextHolder.getString(R.string.monitor_violation_time_custom),
        true
    )
    // Only ever set to customTimeItem, so the time getters return values only after a range has
    // been picked.
    private var selectedTime: ViolationFilterItem? = null

    fun onCreate(savedInstanceState: Bundle?) {
        purposeLayout = activity.findViewById(R.id.ll_violation_purpose)
        purposeText = activity.findViewById(R.id.tv_violation_purpose)
        purposeArrow = activity.findViewById(R.id.iv_violation_purpose)
        purposeLayout?.setOnClickListener { togglePurposePopup() }

        statusLayout = activity.findViewById(R.id.ll_violation_status)
        statusText = activity.findViewById(R.id.tv_violation_status)
        statusArrow = activity.findViewById(R.id.iv_violation_status)
        statusText?.setOnClickListener { toggleStatusPopup() }

        timeLayout = activity.findViewById(R.id.ll_violation_time)
        timeText = activity.findViewById(R.id.tv_violation_time)
        timeArrow = activity.findViewById(R.id.iv_violation_time)
        // Opening the picker leaves selectedTime alone; state changes only when a range is
        // confirmed.
        timeLayout?.setOnClickListener {
            DateRangePickerFragment().setMinDate(2018, 1, 1).setListener(
                object : DateRangePickerFragment.DateRangeListener {

                    override fun onRangeSelected(start: Calendar, end: Calendar) {
                        customTimeItem.startTime = start.timeInMillis
                        customTimeItem.endTime = end.timeInMillis
                        selectedTime = customTimeItem
                        // show is false here, so the time label always gets a down arrow.
                        bindFilterLabel(
                            timeText,
                            timeArrow,
                            false,
                            selectedTime,
                            AppContextHolder.getString(R.string.monitor_violation_list_time)
                        )
                        // Type 3 tells the listener that the time filter changed.
                        onSelected.invoke(3, customTimeItem)
                    }
                }
            ).show(activity.supportFragmentManager, "ViolationChoiceManager")
        }

        // Preloads purposes silently so the first tap can show the popup at once. A failure here
        // shows no toast and leaves purposePopup null, so the next tap retries the load.
        loadPurposes(false)
    }

    fun onSaveInstanceState(outState: Bundle?) {
    }

    // Clearing the field lets a later load start fresh.
    fun cancelRequest() {
        purposeCall?.cancel()
        purposeCall = null
    }

    fun getSelectedPurposeCode(): String? {
        return selectedPurpose?.code
    }

    fun getSelectedStatusCode(): String? {
        return selectedStatus?.code
    }

    // Returns an empty string until a range is picked: before any pick, selectedTime is null, both
    // times are null and the result is empty.
    fun getSelectedStartTime(): String {
        val startTime = selectedTime?.startTime
        val endTime = selectedTime?.endTime
        if (startTime != null && endTime != null) {
            return DateUtils.formatDate(DateUtils.dateTimeDash, Date(startTime))
        }
        return ""
    }

    // Mirrors getSelectedStartTime but formats the end time; both times must be set.
    fun getSelectedEndTime(): String {
        val startTime = selectedTime?.startTime
        val endTime = selectedTime?.endTime
        if (startTime != null && endTime != null) {
            return DateUtils.formatDate(DateUtils.dateTimeDash, Date(endTime))
        }
        return ""
    }

    // showPopupAfterLoaded separates the silent preload from a user tap: only a tap gets toasts on
    // failure and the popup shown on success.
    private fun loadPurposes(showPopupAfterLoaded: Boolean) {
        // Cancels any earlier request so that an older response cannot rebuild the popup after a
        // newer one.
        purposeCall?.cancel()
        purposeCall = ServiceCache.getService(MonitorApi::class.java).listSystemPurposes()
        purposeCall?.enqueue(object : HttpCallback<ArrayList<BeanPurpose>>(true, false) {

            override fun onSuccess(bodyBean: ArrayList<BeanPurpose>?) {
                // Callbacks may arrive after the activity has finished; touching views is skipped
                // then.
                if (isActivityGone()) return
                if (bodyBean == null || bodyBean.isEmpty()) {
                    if (showPopupAfterLoaded) {
                        ToastUtils.showShort(R.string.monitor_violation_purpose_failed)
                    }
                } else {
                    val purposeItems = ArrayList<ViolationFilterItem>()
                    bodyBean.forEach { purpose ->
                        val systemCode = purpose.systemCode
                        val systemName = purpose.systemName
                        // Keeps an earlier choice marked across reloads: if selectedPurpose has
                        // code "A", the new entry with code "A" is created selected.
                        val selected = (systemCode == selectedPurpose?.code)
                        // Entries missing a code or a name are dropped.
                        if (systemCode != null && systemName != null) {
                            purposeItems.add(ViolationFilterItem(1, systemCode, systemName, selected))
                        }
                    }
                    // The "all" entry has an empty code, which getSelectedPurposeCode returns and
                    // bindFilterLabel treats as no filter. It is added only when at least one
                    // purpose survived filtering.
                    if (purposeItems.isNotEmpty()) {
                        purposeItems.add(0, ViolationFilterItem(
                            1, "", AppContextHolder.getString(R.string.monitor_violation_list_all), true))
                    }
                    // Replaces any earlier purpose popup with one bound to the new list.
                    createFilterPopup(1, purposeItems, purposeText, purposeArrow)
                    if (showPopupAfterLoaded) {
                        purposePopup?.show()
                    }
                }
            }

            override fun onCodeFailure(errcode: Int) {
                if (isActivityGone()) return
                if (showPopupAfterLoaded) {
                    ToastUtils.showShort(R.string.monitor_violation_purpose_failed)
                }
            }

            override fun onBodyEmpty() {
                if (isActivityGone()) return
            }

            override fun onNetworkError() {
                if (isActivityGone()) return
                if (showPopupAfterLoaded) {
                    ToastUtils.showShort(R.string.text_no_network)
                }
            }

            override fun onError(t: Throwable) {
                if (isActivityGone()) return
                if (showPopupAfterLoaded) {
                    ToastUtils.showShort(R.string.monitor_violation_purpose_failed)
                }
            }
        })
    }

    // Shows an existing popup unless it is already visible; with no popup yet, loads purposes and
    // shows the popup once they arrive.
    private fun togglePurposePopup() {
        if (purposePopup != null) {
            if (!purposePopup!!.isShowing()) {
                purposePopup!!.show()
            }
        } else {
            loadPurposes(true)
        }
    }

    // The status popup is built on the first tap from three fixed entries: "all" with an empty
    // code, then "0" and "1".
    private fun toggleStatusPopup() {
        if (statusPopup != null) {
            if (!statusPopup!!.isShowing()) {
                statusPopup!!.show()
            }
        } else {
            val statusItems = ArrayList<ViolationFilterItem>()
            statusItems.add(ViolationFilterItem(
                2, "", AppContextHolder.getString(R.string.monitor_violation_list_all), true))
            statusItems.add(ViolationFilterItem(
                2, "0", AppContextHolder.getString(R.string.monitor_violation_not_processed), false))
            statusItems.add(ViolationFilterItem(
                2, "1", AppContextHolder.getString(R.string.monitor_violation_processed), false))
            createFilterPopup(2, statusItems, statusText, statusArrow)
            statusPopup?.show()
        }
    }

    // Builds a popup for type 1 or 2 and stores it in the matching field. items is captured so
    // that clicks update the selected flags of the same list the popup shows.
    private fun createFilterPopup(
        type: Int,
        items: ArrayList<ViolationFilterItem>,
        anchorView: TextView?,
        rotateView: ImageView?
    ) {
        // Without an anchor no popup is built, so the matching popup field keeps its old value.
        if (anchorView == null) return
        val adapter = object : GenericFilterPopup.FilterItemBinder<ViolationFilterItem> {
            override fun bindItem(itemView: View, item: ViolationFilterItem, position: Int, count: Int) {
                val checkTextView = itemView.findViewById<TextView>(R.id.tv_item_violation_filter)
                val layoutParams = itemView.layoutParams
                // Only the last row gets a bottom margin: with count 4, position 3 gets 9.5dp and
                // the others get 0. Setting 0 matters when a row view is bound again at another
                // position.
                if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin =
                        if (position == count - 1) DensityUtils.dpToPx(9.5f) else 0
                }
                checkTextView?.text = item.name
                // The "all" entry has an empty code, so it is always drawn in the unchecked color,
                // even when selected.
                if (item.selected && item.code.isNotEmpty()) {
                    checkTextView?.setTextColor(CHECKED_COLOR)
                } else {
                    checkTextView?.setTextColor(UNCHECKED_COLOR)
                }
                itemView.setOnClickListener {
                    when (type) {
                        1 -> {
                            selectedPurpose = item
                            // Flags are reset across the whole list, matched by data-class
                            // equality, before the refresh, so only the tapped row shows as
                            // checked.
                            items.forEach { it.selected = (it == item) }
                            purposePopup?.refresh()
                            purposePopup?.dismiss()
                            onSelected.invoke(type, item)
                        }
                        2 -> {
                            selectedStatus = item
                            items.forEach { it.selected = (it == item) }
                            statusPopup?.refresh()
                            statusPopup?.dismiss()
                            onSelected.invoke(type, item)
                        }
                    }
                }
            }
        }
        // Restyles the label and flips the arrow whenever the popup opens or closes, using the
        // current selection.
        val showListener = object : GenericFilterPopup.ShowListener {
            override fun onShowChanged(show: Boolean) {
                when (type) {
                    1 -> bindFilterLabel(
                        anchorView,
                        rotateView,
                        show,
                        selectedPurpose,
                        AppContextHolder.getString(R.string.monitor_violation_list_purpose)
                    )
                    2 -> bindFilterLabel(
                        anchorView,
                        rotateView,
                        show,
                        selectedStatus,
                        AppContextHolder.getString(R.string.monitor_violation_list_status)
                    )
                }
            }
        }
        val popupBuilder = GenericFilterPopup.Builder<ViolationFilterItem>()
            .setActivity(activity)
            .setAnchorView(anchorView)
            .setDataList(items)
            .setItemLayout(R.layout.monitor_item_violation_filter)
            .setAdapter(adapter)
            .setShowDismissListener(showListener)
        // Long lists are capped at five rows in height
        val popup = (if (items.size >= 5) {
            // Computed as dpToPx(44) * 5 - dpToPx(5), which is five 44dp rows less 5dp; lists with
            // fewer than five entries keep the builder's own height.
            popupBuilder.setListHeight(
                DensityUtils.dpToPx(44f) * 5 - DensityUtils.dpToPx(5f)
            )
        } else {
            popupBuilder
        }).build()
        // Type 3 has no popup, so nothing is stored for it.
        when (type) {
            1 -> purposePopup = popup
            2 -> statusPopup = popup
        }
    }

    // Sets the label text, color and arrow from item. An empty resolved text means no filter and
    // gives defaultText, the unchecked color and gray arrows; otherwise the name or range is shown
    // in the checked color with green arrows.
    private fun bindFilterLabel(
        anchorView: TextView?,
        rotateView: ImageView?,
        show: Boolean,
        item: ViolationFilterItem?,
        defaultText: String
    ) {
        // A null item leaves the label untouched: before any choice, opening a popup does not flip
        // the arrow.
        if (item == null) return
        var text: String? = ""
        // Type 3 with code "3" is the custom range item. Its label becomes start-end in
        // shortDateSlash form, or stays empty if either time is missing.
        if (3 == item.type) {
            if (item.code == "3") {
                val startTime = item.startTime
                val endTime = item.endTime
                if (startTime != null && endTime != null) {
                    text = DateUtils.shortDateSlash.format(startTime) + "-" + DateUtils.shortDateSlash.format(endTime)
                }
            } else {
                text = item.name
            }
        } else if (item.code.isNotEmpty()) {
            text = item.name
        }
        if (text.isNullOrEmpty()) {
            anchorView?.text = defaultText
            anchorView?.setTextColor(UNCHECKED_COLOR)
            if (show) {
                rotateView?.setImageResource(R.drawable.common_arrows_up_gray_icon)
            } else {
                rotateView?.setImageResource(R.drawable.common_arrows_down_gray_icon)
            }
        } else {
            anchorView?.text = text
            anchorView?.setTextColor(CHECKED_COLOR)
            if (show) {
                rotateView?.setImageResource(R.drawable.common_arrows_up_green_icon)
            } else {
                rotateView?.setImageResource(R.drawable.common_arrows_down_green_icon)
            }
        }
    }

    // Every network callback checks this first; an activity counts as gone when it is either
    // finishing or destroyed.
    private fun isActivityGone(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    // Text colors shared by bindFilterLabel and the row binder.
    companion object {

        private val UNCHECKED_COLOR = Color.parseColor("#FF969696")

        private val CHECKED_COLOR = Color.parseColor("#FF1ACB97")
    }
}
