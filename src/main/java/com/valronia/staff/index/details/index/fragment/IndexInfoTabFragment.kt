/*
 * Shows one tab of index details, either a basic-info panel or a used-record list, chosen by the
 * TopTabInfo passed in the fragment arguments. onViewCreated registers with EventBus and reads the
 * tab info. Only when an activity and tab info are both present does it set visibility, build the
 * list and wire the copy clicks. The data comes later as an EventIndexDetails on the main thread,
 * which fills the panel and either the adapter or the empty-state view. onDestroyView unregisters,
 * which pairs with the register call.
 */
package com.valronia.staff.index.details.index.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.app.contract.BaseFragment
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.widget.TopToastView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.staff.index.R
import com.valronia.staff.index.details.index.UsedCarAdapter
import com.valronia.staff.index.details.index.view.BasicInfoForCopyItem
import com.valronia.staff.index.details.index.view.BasicInfoItem
import com.valronia.staff.index.event.EventIndexDetails

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/index/details/index/tab")
class IndexInfoTabFragment : BaseFragment() {

    /**
     * This is read from the arguments. When it is missing, none of the setup in onViewCreated
     * runs.
     */
    private var topTabInfo: TopTabInfo? = null
    /**
     * This stays null until initUsedList runs, so the event handler's calls through it do nothing
     * if the setup was skipped.
     */
    private var emptyStateView : EmptyStateView? = null
    private var usedCarAdapter: UsedCarAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.index_fragment_index_info_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        topTabInfo = arguments?.getParcelable("key_top_tab_info")

        activity?.let { _ ->
            topTabInfo?.let {
                applyTabVisibility(it)
                initUsedList()
                bindCopyClicks()
            }
        }
    }

    private fun initUsedList() {
        val layoutInflater = layoutInflater
        // The !! throws if the inflated layout has no empty-state container.
        val fl_used_list_empty_root = view?.findViewById<FrameLayout>(R.id.fl_used_list_empty_root)!!
        emptyStateView = EmptyStateView(layoutInflater, fl_used_list_empty_root, 19)
        // The view starts hidden and is shown only when an event brings a null or empty record
        // list.
        emptyStateView?.hide()

        usedCarAdapter = UsedCarAdapter(activity as Context)
        view?.findViewById<RecyclerView>(R.id.rv_used_list)?.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.rv_used_list)?.also {
            it.adapter = usedCarAdapter
        }
    }

    private fun bindCopyClicks() {
        // The !! throws if the basic-info panel is missing. The listener sits on the inner
        // ll_click area of the index-id row. The other two rows use the same pattern for the
        // license and number rows.
        view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)!!.findViewById<BasicInfoForCopyItem>(R.id.bi_index_id)?.findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
            // The label and value are read again at click time, so the copy uses whatever
            // setContent last put in the row.
            val label = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_index_id)?.getLeftText()
            val content = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_index_id)?.getRightText()
            // An empty value copies nothing and shows no toast.
            if (TextUtils.isEmpty(content)) {
                return@setOnClickListener
            }
            showCopyResult(label, content)
        }
        view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)!!.findViewById<BasicInfoForCopyItem>(R.id.bi_index_license)?.findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
            val label = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_index_license)?.getLeftText()
            val content = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_index_license)?.getRightText()
            if (TextUtils.isEmpty(content)) {
                return@setOnClickListener
            }
            showCopyResult(label, content)
        }
        view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)!!.findViewById<BasicInfoForCopyItem>(R.id.bi_index_number)?.findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
            val label = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_index_number)?.getLeftText()
            val content = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_index_number)?.getRightText()
            if (TextUtils.isEmpty(content)) {
                return@setOnClickListener
            }
            showCopyResult(label, content)
        }
    }

    /**
     * The message is the label followed directly by the success or failure text, with no
     * separator. A null label appears as "null" in the message.
     */
    private fun showCopyResult(label: String?, content: String?) {
        val suc = AppContextHolder.getString(R.string.index_details_basic_copy_success)
        val fail = AppContextHolder.getString(R.string.index_details_basic_copy_failed)
        if (ValidationUtils.copyToClipboard(content)) {
            view?.findViewById<TopToastView>(R.id.top_toast_view)?.showMessage("${label}${suc}")
        } else {
            view?.findViewById<TopToastView>(R.id.top_toast_view)?.showMessage("${label}${fail}")
        }
    }

    /**
     * Tab type 0 shows the panel and hides the empty-state container, and type 1 does the reverse.
     * Any other value leaves both as they were inflated. The RecyclerView itself is never hidden
     * or shown here.
     */
    private fun applyTabVisibility(it: TopTabInfo) {
        when (it.tabType) {
            0 -> {
                view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.fl_used_list_empty_root)?.visibility = View.GONE
            }

            1 -> {
                view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.visibility = View.GONE
                view?.findViewById<FrameLayout>(R.id.fl_used_list_empty_root)?.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventIndexDetails) {
        // Events that arrive while isAttached is false are dropped.
        if (!isAttached) return

        val ll_basic_info = view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)
        // The whole event data goes to the panel, whichever tab this is.
        ll_basic_info?.setContent(event.data)
        val carIndexUseRecordList = event.data?.carIndexUseRecordList
        // A null or empty list shows the empty state pushed down by 130dp. Otherwise the adapter's
        // items are replaced with the new list.
        if (carIndexUseRecordList.isNullOrEmpty()) {
            emptyStateView?.showEmpty()
            // At a density of 2.0, 130dp becomes 130 × 2.0 + 0.5 = 260.5, which truncates to 260
            // px.
            emptyStateView?.container?.setPadding(0, dpToPx(context as Context, 130F), 0, 0)
            view?.findViewById<FrameLayout>(R.id.fl_used_list_empty_root)?.requestLayout()
        } else {
            usedCarAdapter?.replaceItems(carIndexUseRecordList)
        }
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 2.75,
        // 130 × 2.75 + 0.5 = 358.0, which gives 358.
        return (dp * scale + 0.5f).toInt()
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops events from reaching a fragment whose
        // view is going away.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

}
