/*
 * Shows a paged, searchable list of settlement bills for one bill type, wiring a RecyclerView, an
 * empty-state view and a pull-to-refresh layout to BillListPresenter. The bill type is read from
 * the arguments when the view is created, and the presenter reads it back, along with the trimmed
 * search text, through the BillListView properties whenever it loads. A pull, a search edit,
 * onStart, onResume and becoming visible all start a reload. The presenter answers through
 * onRefreshComplete and onLoadMoreComplete, which stop the layout animations and hide the loading
 * dialog. Tapping a bill either opens the settle screen or asks for confirmation first.
 */
package com.valronia.staff.settle.bill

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
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.utils.common.KeyboardUtils
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.BillSettleItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.valronia.staff.R

class BillListFragment : MvpViewFragment<BillListPresenter>(), BillListView,
    BaseAdapter.OnItemClickListener<BillSettleItem>, OnRefreshListener, OnLoadMoreListener {

    private var adapter: BillSettleAdapter? = null
    private var emptyView: EmptyStateView? = null
    /**
     * The presenter sends this value as the isSendCar query value; it stays 0 when the fragment
     * has no arguments.
     */
    override var billType: Int = 0
        private set

    companion object {
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.fragment_return_car_bill_settle,
            container,
            false
        )

        // This runs in createView, so billType is set before onViewCreated wires the listeners and
        // before onStart starts the first load.
        arguments?.let {
            //0-未送车,1-已送车
            billType = it.getInt("bill_type", 0)
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflater = layoutInflater
        val emptyRoot = requireView().findViewById<FrameLayout>(R.id.fl_bill_list_empty_root)
        // The empty-state view is laid over the frame from the layout and starts hidden;
        // getEmptyViewController hands it to the paging base.
        emptyView = EmptyStateView(inflater, emptyRoot, 5)
        emptyView?.hide()

        // With no context the adapter stays null, so getAdapter returns null and the presenter's
        // replaceItems and addItems calls do nothing.
        var context = context
        if (context != null) {
            adapter = BillSettleAdapter(context)
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).adapter = adapter
            val divisionLineDrawable =
                resources.getDrawable(R.drawable.shape_division_line_ffcacaca)
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).addItemDecoration(
                DividerDecoration(divisionLineDrawable)
            )
            // Item taps go to onItemClick below.
            this.adapter?.setOnItemClickListener(this)
        }
        // The same layout handles both gestures: a pull calls onRefresh, which calls
        // presenter.reload, and reaching the end calls onLoadMore, which calls presenter.loadMore.
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setEnableRefresh(true)
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setEnableLoadMore(true)

        // The fragment implements both OnRefreshListener and OnLoadMoreListener and registers as each.
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setOnRefreshListener(this as OnRefreshListener)
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setOnLoadMoreListener(this as OnLoadMoreListener)
        requireView().findViewById<EditText>(R.id.et_search_rent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit of the search box calls presenter.refresh, and each typed character
            // counts as an edit; the new text is read through keyword when the page loads.
            override fun afterTextChanged(editable: Editable) {
                presenter.refresh()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The loading dialog shown here is hidden by whichever completion callback the presenter
        // triggers.
        showLoadingDialog(true)
        presenter.refresh()
    }

    /**
     * The text is read fresh on each access and trimmed, so "  abc " is sent as "abc"; requireView
     * throws if this is read after the view is destroyed.
     */
    override val keyword: String
        get() = requireView().findViewById<EditText>(R.id.et_search_rent).text.toString().trim()


    fun getBillAdapter(): BillSettleAdapter? {
        return adapter
    }

    fun getEmptyStateView(): EmptyStateView? {
        return emptyView
    }

    /**
     * The paging base reaches the adapter through this override and the empty view through
     * getEmptyViewController, typed as BaseAdapter and EmptyViewController.
     */
    override fun getAdapter(): BaseAdapter<BillSettleItem>? {
        return getBillAdapter()
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return getEmptyStateView()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(isSuccess: Boolean) {
        // The safe call means that when the view is already gone, the layout step is skipped and
        // only hideLoading runs.
        view?.findViewById<RefreshLayout>(R.id.srl_gain_car_list)?.finishRefresh(isSuccess)
        hideLoading()
    }

    override fun onLoadMoreComplete(isSuccess: Boolean, noMoreData: Boolean) {
        // Ends the load-more animation after a 300 ms delay, passing whether the load succeeded
        // and whether the list has reached its end.
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).finishLoadMore(300, isSuccess, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setNoMoreData(false)
        hideLoading()
    }

    /**
     * Hides the keyboard first. A bill with a null orderNo does nothing. A bill already being
     * received opens the settle screen only when the current user is its receiver, and does
     * nothing otherwise. Any other bill goes through the confirmation dialog.
     */
    override fun onItemClick(position: Int, item: BillSettleItem) {
        KeyboardUtils.hideSoftInput(
            context,
            requireView().findViewById<EditText>(R.id.et_search_rent)
        )
        val orderNo = item.orderNo
        val bookingUserName = item.bookingUserName
        if (orderNo != null) {
            if (item.inReceiving) {
                // 判断是不是当前用户接待的
                val receiverInfo = item.receptionInfo
                if (receiverInfo != null && receiverInfo.receivedByCurrentUser) {
                    StaffNavigator.openReturnCarSettle(context, orderNo, bookingUserName)
                }
            } else {
                showReceivingConfirm(orderNo, bookingUserName)
            }
        }
    }

    /**
     * Returns without a dialog when the lifecycle is not active. The booking user's name is
     * formatted into the confirmation message. The left button's listener does nothing, and the
     * right one opens the settle screen for the same order.
     */
    private fun showReceivingConfirm(orderNo: String, bookingUserName: String?) {
        if (!isLifecycleActive) {
            return
        }
        val noTitleDialog = NoTitleDialog(context)
        noTitleDialog.setMessageText(
            String.format(
                AppContextHolder.getString(R.string.is_confirm_receiving_customers),
                bookingUserName
            )
        )
        noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_no))
        noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.text_yes))
        noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {
            }

            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                StaffNavigator.openReturnCarSettle(context, orderNo, bookingUserName)
            }
        })
        DialogUtils.showDialog(activity, noTitleDialog)

    }

    override fun onResume() {
        super.onResume()
        // The list is refreshed on resume only while this page is attached and visible to the
        // user, so a hidden pager tab does not reload.
        if (isAttached && isUserVisible){
            presenter?.refresh()
        }
    }

    /**
     * Covers tab switches: a page becoming visible reloads its list with the current keyword.
     */
    override fun onUserVisibleChanged(isVisible: Boolean) {
        if (isAttached && isVisible){
            presenter?.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
