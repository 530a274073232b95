/*
 * Shows one tab's paged, searchable list of schedule items and leaves all loading to
 * ScheduleListPresenter through the ScheduleCarView callbacks. The presenter reads the search text
 * and receiving status back from this fragment, fills the adapter, and reports the end of each
 * load through onRefreshComplete or onLoadMoreComplete. A tap on an item works in two steps: the
 * item's bill number and ownership flag are stored, a check request is sent, and
 * onReceivingChecked later uses those stored values to open the detail screen, ask first, or
 * reload. A refresh is requested from onStart, from onResume while the tab is visible, when the
 * tab becomes visible, and after every search edit.
 */
package com.valronia.staff.schedule.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.ScheduleCarItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 调度列表看板
 */
class ScheduleListFragment : MvpViewFragment<ScheduleListPresenter>(), BaseAdapter.OnItemClickListener<ScheduleCarItem>, ScheduleCarView, OnRefreshListener, OnLoadMoreListener {

    companion object {}

    /**
     * Bill number of the last tapped item that had one. onReceivingChecked and the dialog read it
     * later, so it must be set before the check request is sent.
     */
    private var orderNo: String? = null

    override fun getEmptyViewController() = emptyView

    /**
     * Pager position taken from the "dispatch_type" argument. Only 0 and any other value are told
     * apart, in getReceivingStatus().
     */
    private var dispatchType = 0

    /**
     * Ownership flag of the last tapped item, kept until the check reply chooses between
     * navigating at once and asking first.
     */
    private var oneSelfReceived = false

    override fun getAdapter() = adapter

    private var adapter: ScheduleListAdapter? = null

    private var emptyView: EmptyStateView? = null

    override fun createView(mInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = mInflater.inflate(R.layout.schedule_fragment_schedule_list, viewGroup, false)
        // Read here so getReceivingStatus() already holds the tab's value before onStart triggers the
        // first load. A missing argument falls back to 0.
        dispatchType = arguments?.getInt("dispatch_type", 0) ?: 0
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty view starts hidden and is handed to the base class through
        // getEmptyViewController().
        emptyView = EmptyStateView(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_bill_list_empty_root), 5)
        emptyView?.hide()
        // The adapter is only created when a context exists. Otherwise it stays null, getAdapter()
        // returns null, and the presenter's adapter?. calls fill nothing.
        context?.let {
            adapter = ScheduleListAdapter(it)
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).addItemDecoration(DividerDecoration(resources.getDrawable(R.drawable.shape_division_line_ffcacaca)))
            adapter?.setOnItemClickListener(this)
        }

        // A pull calls onRefresh, which reloads, and reaching the end calls onLoadMore, which asks
        // for the next page. The presenter ends both through the two completion callbacks.
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // 注册刷新与加载监听
            setOnRefreshListener(this@ScheduleListFragment as OnRefreshListener)
            setOnLoadMoreListener(this@ScheduleListFragment as OnLoadMoreListener)
        }


        // Each edit triggers a refresh, and getSearchStr() supplies the trimmed text as the search
        // term.
        requireView().findViewById<EditText>(R.id.et_search_rent).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                presenter.refresh()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }

    /**
     * The first load happens here, after createView has set dispatchType.
     */
    override fun onStart() {
        super.onStart()
        presenter.refresh()
    }

    /**
     * requireView() throws if the view is gone, so this is only valid while the fragment's view
     * exists.
     */
    override fun getSearchStr(): String {
        return requireView().findViewById<EditText>(R.id.et_search_rent).text.toString().trim()
    }

    /**
     * Example: tab 0 gives 10 and tab 1 gives 20. Any dispatchType other than 0 also gives 20.
     */
    override fun getReceivingStatus() = if (dispatchType == 0) 10 else 20

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }


    /**
     * view?. drops a completion that arrives after the view is destroyed. onLoadMoreComplete uses
     * requireView() instead, which throws in that case.
     */
    override fun onRefreshComplete(succeed: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_gain_car_list)?.finishRefresh(succeed)
        hideLoading()
    }

    override fun onLoadMoreComplete(succeed: Boolean, noMoreData: Boolean) {
        // noMoreData is passed on so the footer can show its end state once no pages remain.
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).finishLoadMore(300, succeed, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or start reload clears it here.
        if (!noMoreData) requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setNoMoreData(false)
        hideLoading()
    }

    /**
     * Taps on items received by someone else (haveReceived true, havaOneSelfReceived false) are
     * ignored. Null flags match neither test. Example: haveReceived true and havaOneSelfReceived
     * null is not ignored, and oneSelfReceived becomes false, so a passed check leads to the
     * dialog.
     */
    override fun onItemClick(position: Int, item: ScheduleCarItem) {
        if (item.haveReceived == true && item.havaOneSelfReceived == false) {
            return
        }
        // Saved before the check so onReceivingChecked() can choose a path when the reply arrives. It is
        // updated even if scheduleBillNo is null, and in that case no request is sent.
        this.oneSelfReceived = item.havaOneSelfReceived == true

        item.scheduleBillNo?.let {
            this.orderNo = it
            this.presenter.checkReceiving(it)
        }
    }

    override fun onReceivingChecked(passed: Boolean?) {
        // passed is the check result. True on the user's own item opens the detail screen
        // directly. True on any other item asks first. False or null reloads the list.
        if (passed == true) {
            if (oneSelfReceived) {
                // If the fragment has no activity, nothing opens and nothing reloads.
                activity?.let {
                    ARouter.getInstance()
                            .build("/schedule/car/order/detail")
                            .withString("order_no", orderNo)
                            .navigation(it)
                }
            } else {
                showStartReceptionDialog()
            }
        } else {
            this.presenter.refresh()
        }
    }


    /**
     * Returns without a dialog when the lifecycle is no longer active, so a late check reply does
     * nothing. The message is formatted with the stored orderNo.
     */
    private fun showStartReceptionDialog() {
        if (!isLifecycleActive) {
            return
        }
        val dialog = NoTitleDialog(context).apply {
            setMessageText(String.format(AppContextHolder.getString(R.string.schedule_start_reception_car), orderNo))
            setLeftButtonText(AppContextHolder.getString(R.string.text_no))
            setRightButtonText(AppContextHolder.getString(R.string.text_yes))
            setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                // Declining only closes the choice. There is no reload or navigation.
                override fun onLeftButtonClick(dialog: NoTitleDialog, view: View?) {

                }

                // Accepting opens the same detail route as the own-item path, with the stored
                // orderNo.
                override fun onRightButtonClick(dialog: NoTitleDialog, view: View?) {
                    activity?.let {
                        ARouter.getInstance()
                                .build("/schedule/car/order/detail")
                                .withString("order_no", orderNo)
                                .navigation(it)
                    }
                }

            })
        }
        DialogUtils.showDialog(activity, dialog)
    }

    /**
     * Together with onStart and onUserVisibleChanged, one return to this tab can request more than
     * one refresh.
     */
    override fun onResume() {
        super.onResume()
        if (isAttached && isUserVisible) {
            presenter?.refresh()
        }
    }

    /**
     * Only refreshes when the tab becomes visible and the fragment is attached. Becoming hidden
     * does nothing.
     */
    override fun onUserVisibleChanged(isVisible: Boolean) {
        if (isAttached && isVisible) {
            presenter?.refresh()
        }
    }

}
