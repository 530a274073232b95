/*
 * Shows one tab of an application detail screen, picked by the TopTabInfo passed in the arguments:
 * basic info with copyable fields, two collapsible use-record lists, or an approval record list.
 * The fragment registers with EventBus in onViewCreated and unregisters in onDestroyView. Between
 * those, EventApplyDetails, EventApplyActInstList and EventApplyItemNotice are delivered on the
 * main thread and fill the adapters and views. Setup runs only when an activity is present and
 * tabInfo is not null. If it is skipped, the adapters and emptyView stay null, and later events
 * update only the views reached through safe calls.
 */
package com.valronia.staff.index.details.apply.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseFragment
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.widget.TopToastView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.staff.index.R
import com.valronia.staff.index.details.apply.ApprovalRecordAdapter
import com.valronia.staff.index.details.apply.UseRecordAdapter
import com.valronia.staff.index.details.apply.view.ApplyBasicInfoForCopyItem
import com.valronia.staff.index.details.apply.view.ApplyBasicInfoItem
import com.valronia.staff.index.details.apply.view.ApplyDetailItemTitle
import com.valronia.staff.index.event.EventApplyActInstList
import com.valronia.staff.index.event.EventApplyDetails
import com.valronia.staff.index.event.EventApplyItemNotice
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path under which this fragment can be looked up and built by route.
 */
@Route(path = "/index/details/apply/tab")
class ApplyInfoFragment : BaseFragment() {

    /**
     * Read from the "key_top_tab_info" argument; when it is null, none of the list or tab setup in
     * onViewCreated runs.
     */
    private var tabInfo: TopTabInfo? = null
    /**
     * Adapters for the operating and non-operating use-record lists; they are created in
     * setupLists and refilled on each EventApplyDetails.
     */
    private var serviceAdapter: UseRecordAdapter? = null
    private var noServiceAdapter: UseRecordAdapter? = null
    /**
     * Adapter for the approval records, filled by EventApplyActInstList.
     */
    private var recordAdapter: ApprovalRecordAdapter? = null
    /**
     * Empty-state view built over fl_record_list_empty_root; it is hidden at setup and shown when
     * the approval list is null or empty or a notice event asks for it.
     */
    private var emptyView: EmptyStateView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.index_fragment_apply_info_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens before the early return below, so it is still paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this)
        arguments?.run {
            tabInfo = getParcelable<TopTabInfo>("key_top_tab_info")
        }

        // The adapters are built with `activity as Context`, which would throw without an
        // activity, so setup stops here.
        if (activity == null) {
            return
        }
        // The setup steps run in this order, and all of them need requireView(), which is
        // available from onViewCreated onward.
        tabInfo?.run {
            setupLists()
            updateTabVisibility(this)
            setupRecordList()
            bindCopyClickListeners()
        }
    }

    private fun setupLists() {
        requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setLeftText(AppContextHolder.getString(R.string.index_apply_operating))
        requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setLeftText(AppContextHolder.getString(R.string.index_apply_no_operating))

        // The two use-record lists get separate adapter instances so each list keeps its own
        // items.
        serviceAdapter = UseRecordAdapter(activity as Context)
        noServiceAdapter = UseRecordAdapter(activity as Context)

        requireView().findViewById<RecyclerView>(R.id.rv_service_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_service_list)?.adapter = serviceAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_noservice_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_noservice_list)?.adapter = noServiceAdapter

        // Both sections start collapsed, with the title arrow hidden, until the user taps a
        // header.
        setServiceExpanded(false)
        setNoServiceExpanded(false)
        requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setRightImageViewVisiable(false)
        requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setRightImageViewVisiable(false)
    }

    /**
     * The container, the list and the title arrow change together, so isServiceExpanded, which
     * reads only ll_service, matches what the list shows.
     */
    private fun setServiceExpanded(expanded: Boolean) {
        if (expanded) {
            requireView().findViewById<RelativeLayout>(R.id.ll_service)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_service_list)?.visibility = View.VISIBLE
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setRightImageView(true)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_service)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_service_list)?.visibility = View.GONE
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setRightImageView(false)
        }
    }

    private fun setNoServiceExpanded(expanded: Boolean) {
        if (expanded) {
            requireView().findViewById<RelativeLayout>(R.id.ll_noservice)?.visibility = View.VISIBLE
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setRightImageView(true)
            requireView().findViewById<RecyclerView>(R.id.rv_noservice_list)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_noservice)?.visibility = View.GONE
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setRightImageView(false)
            requireView().findViewById<RecyclerView>(R.id.rv_noservice_list)?.visibility = View.GONE
        }
    }

    private fun isServiceExpanded(): Boolean {
        // Only VISIBLE and GONE are ever set on ll_service here, so any state other than GONE
        // counts as expanded.
        return requireView().findViewById<RelativeLayout>(R.id.ll_service).visibility != View.GONE
    }

    private fun isNoServiceExpanded(): Boolean {
        return requireView().findViewById<RelativeLayout>(R.id.ll_noservice).visibility != View.GONE
    }

    private fun setupRecordList() {
        // The empty view is created hidden; the two record events decide later whether it appears.
        emptyView = EmptyStateView(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_record_list_empty_root), 19)
        emptyView?.hide()

        recordAdapter = ApprovalRecordAdapter(activity as Context)
        requireView().findViewById<RecyclerView>(R.id.rv_record_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_record_list)?.adapter = recordAdapter
    }

    /**
     * Each listener reads the label and the value when it is clicked, not when it is bound, so it
     * copies whatever setContent has filled in since. An empty value does nothing: nothing is
     * copied and no toast appears.
     */
    private fun bindCopyClickListeners() {
        requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)
            .findViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_number)
            ?.findViewById<LinearLayout>(R.id.ll_click)
            ?.setOnClickListener {
                val copyTitle = requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.findViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_number)?.leftText
                val copyString = requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.findViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_number)?.rightText
                if (TextUtils.isEmpty(copyString)) {
                    return@setOnClickListener
                }
                showCopyToast(copyTitle, copyString)
            }

        requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)
            .findViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_eir_no)
            ?.findViewById<LinearLayout>(R.id.ll_click)
            ?.setOnClickListener {
                val copyTitle = requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.findViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_eir_no)?.leftText
                val copyString = requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.findViewById<ApplyBasicInfoForCopyItem>(R.id.bi_apply_eir_no)?.rightText
                if (TextUtils.isEmpty(copyString)) {
                    return@setOnClickListener
                }
                showCopyToast(copyTitle, copyString)
            }
    }

    /**
     * The toast text is the field label followed by the success or failure string, chosen by the
     * boolean result of copyToClipboard.
     */
    private fun showCopyToast(copyTitle: String?, copyString: String?) {
        val copyToastSuc = AppContextHolder.getString(R.string.index_details_basic_copy_success)
        val copyToastFailed = AppContextHolder.getString(R.string.index_details_basic_copy_failed)
        if (ValidationUtils.copyToClipboard(copyString)) {
            requireView().findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(copyTitle + copyToastSuc)
        } else {
            requireView().findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(copyTitle + copyToastFailed)
        }
    }

    // Tab type 0 shows the basic info, 1 the use records, 2 the approval records.
    private fun updateTabVisibility(info: TopTabInfo) {
        // Each branch shows exactly one of the three sections and hides the other two; a tabType
        // outside 0 to 2 leaves the layout's default visibility untouched.
        when (info.tabType) {
            0 -> {
                requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_indexical)?.visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_record_list_empty_root)?.visibility = View.GONE
            }
            1 -> {
                requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_indexical)?.visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_record_list_empty_root)?.visibility = View.GONE
            }
            2 -> {
                requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_indexical)?.visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_record_list_empty_root)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Delivered on the main thread; it returns early when isAttached() is false, before any view
     * lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventApplyDetails) {
        if (!isAttached()) {
            return
        }
        requireView().findViewById<ApplyBasicInfoItem>(R.id.ll_apply_basic_info)?.setContent(event.data)

        // When event.data is null, both lists are null, both counts show "0", and null is passed
        // to replaceItems.
        val serviceList = event.data?.carIndexUseRecordOperatingList
        val noServiceList = event.data?.carIndexUseRecordNonOperatingList

        // The count shown is the list size: a list of 3 records gives "3", while null or empty
        // gives "0".
        if (serviceList != null && serviceList.size > 0) {
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setNumber(serviceList.size.toString())
        } else {
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setNumber("0")
        }

        if (noServiceList != null && noServiceList.size > 0) {
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setNumber(noServiceList.size.toString())
        } else {
            requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setNumber("0")
        }

        // Every details event collapses both sections again, so a refresh closes any section the
        // user had opened.
        setServiceExpanded(false)
        setNoServiceExpanded(false)
        requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_service)?.setRightImageViewVisiable(false)
        requireView().findViewById<ApplyDetailItemTitle>(R.id.item_title_noservice)?.setRightImageViewVisiable(false)

        // setOnClickListener replaces the previous listener, so repeated events leave one toggle
        // per header; each tap flips the section based on its current visibility.
        requireView().findViewById<LinearLayout>(R.id.ll_layout_service)?.setOnClickListener {
            if (isServiceExpanded()) {
                setServiceExpanded(false)
            } else {
                setServiceExpanded(true)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_layout_noservice)?.setOnClickListener {
            if (isNoServiceExpanded()) {
                setNoServiceExpanded(false)
            } else {
                setNoServiceExpanded(true)
            }
        }

        // The lists are handed to the adapters only after the counts and headers are set; both
        // calls are skipped when setup never created the adapters.
        serviceAdapter?.replaceItems(serviceList)
        noServiceAdapter?.replaceItems(noServiceList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventApplyActInstList) {
        if (!isAttached()) {
            return
        }
        // A null or empty list shows the empty state; a non-empty list only replaces the adapter
        // items.
        val beanActInstList = event.data
        if (beanActInstList == null || beanActInstList.isEmpty()) {
            emptyView?.showEmpty()
            // The 130 dp top padding moves the empty message down inside its container;
            // requestLayout then applies the new padding.
            emptyView?.container?.setPadding(0, dpToPx(context as Context, 130f), 0, 0)
            requireView().findViewById<FrameLayout>(R.id.fl_record_list_empty_root)?.requestLayout()
        } else {
            recordAdapter?.replaceItems(beanActInstList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventApplyItemNotice) {
        if (!isAttached()) {
            return
        }
        // show == true swaps the record list for the empty state; show == false leaves the views
        // as they are.
        if (event.show) {
            emptyView?.showEmpty()
            emptyView?.container?.setPadding(0, dpToPx(context as Context, 130f), 0, 0)
            requireView().findViewById<FrameLayout>(R.id.fl_record_list_empty_root)?.requestLayout()
            requireView().findViewById<RecyclerView>(R.id.rv_record_list)?.visibility = View.GONE
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding half up: 130 dp at
     * density 2.75 gives 357.5 + 0.5 = 358 px.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops events from reaching handlers that call
        // requireView() after the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
