/*
 * Shows a searchable, pull-to-refresh list of pick-up orders, for deliveries or returns depending
 * on the keyType argument set by the companion factories. The list is driven by
 * PickUpListPresenter. Pulls, search edits, resume and visibility changes all trigger a reload,
 * and load-more requests fetch further pages. The completion callbacks close the refresh
 * indicators and hide loading. Tapping an unclaimed order asks for confirmation before
 * presenter.checkAndPickUp runs. Tapping an order the current user holds opens its detail page,
 * and tapping the navigation module opens a reused map navigation dialog.
 */
package com.valronia.staff.pickup.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.PickUpOrder
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The OnLoadMoreListener and OnRefreshListener callbacks are registered on the refresh layout in onViewCreated.
 */
class PickUpFragment : MvpViewFragment<PickUpListPresenter>(),BaseAdapter.OnItemClickListener<PickUpOrder>,PickUpListView,OnLoadMoreListener,OnRefreshListener{


    /**
     * Set in createView, before onViewCreated builds the adapter. isDeliveryList and the dialog
     * title both read it.
     */
    private var listType: Int = 1
    /**
     * Null until onViewCreated runs with an AppCompatActivity host; until then getAdapter returns
     * null.
     */
    private var adapter: PickUpAdapter? = null
    private var emptyView : EmptyStateView? = null
    /**
     * Created on the first navigation tap and reused for every later one.
     */
    private var mapDialog: NavigationFragment? = null


    override fun getEmptyViewController(): EmptyStateView? {
        return emptyView
    }

    override fun getAdapter(): PickUpAdapter? {
        return adapter
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_return_car_bill_settle, container, false)

        //listType 的值为1的时候是交车列表，否则为还车，默认按交车处理。
        listType = arguments?.getInt("keyType",1) ?:1
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state view lives in fl_bill_list_empty_root, starts hidden, and is exposed
        // through getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_bill_list_empty_root), 14)
        emptyView?.hide()
        val activity = activity
        // The adapter, list, refresh listeners and search watcher are wired only when the host is
        // an AppCompatActivity.
        if (activity != null && activity is AppCompatActivity) {
            // Any listType other than 1 maps to adapter type 2; for example, 5 becomes 2.
            val type = if (listType==1) 1 else 2
            adapter = PickUpAdapter(activity,type)
            adapter?.setListener(object : PickUpAdapter.OnItemClickListener {
                override fun onItemClick(order: PickUpOrder?) {
                    // A missing order or missing fields fall back to an empty label and 0.0
                    // coordinates, and navigation still opens.
                    openNavigation(AmapPoint(order?.shortAddress?:"",order?.addressLatitude ?: 0.0,order?.addressLongitude ?: 0.0))
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).layoutManager = LinearLayoutManager(activity,
                RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).adapter = adapter

            val divisionLineDecoration = DividerDecoration(resources.getDrawable(
                R.drawable.shape_division_line_ffcacaca))
            requireView().findViewById<RecyclerView>(R.id.rv_bill_list).addItemDecoration(divisionLineDecoration)
            // Whole-row taps go to onItemClick, separately from the navigation-module listener set
            // above.
            adapter?.setOnItemClickListener(this)

            requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setEnableRefresh(true)
            requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setEnableLoadMore(true)
            requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setOnRefreshListener(this as OnRefreshListener)
            requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setOnLoadMoreListener(this as OnLoadMoreListener)


            //监听搜索内容发生变化
            requireView().findViewById<EditText>(R.id.et_search_rent).addTextChangedListener(object : TextWatcher {
                // Every edit, down to each typed character, calls presenter.refresh.
                override fun afterTextChanged(s: Editable) {
                    presenter?.refresh()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

        }
    }

    override fun getSearchText(): String? {
        // The text is trimmed, so input of only spaces gives an empty string.
        return requireView().findViewById<EditText>(R.id.et_search_rent).text.toString().trim()
    }

    override fun isDeliveryList(): Boolean {
        return listType == 1
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        // The safe call view?. skips finishRefresh when the view is already gone.
        view?.findViewById<RefreshLayout>(R.id.srl_gain_car_list)?.finishRefresh(success)
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // In the SmartRefresh API, the first argument delays closing by 300 ms, and noMoreData
        // true marks the end of the list.
        requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).finishLoadMore(300, success, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) requireView().findViewById<RefreshLayout>(R.id.srl_gain_car_list).setNoMoreData(false)
        hideLoading()
    }

    override fun onItemClick(position: Int, date: PickUpOrder) {
        //检查一下该订单是否属于我，如果属于我就可以直接进入详情，否则需要尝试去认领这个订单
        val orderNo = date.orderNo ?: return
        val billNo = date.billNo ?: return
        val userName = date.bookingUserName
        if(!date.isInReceptionMe() && !date.isInReceptionOther()){
            showConfirmDialog(orderNo, billNo, userName)
        }
        else if (date.isInReceptionMe()){
            val pageType = if (isDeliveryList()) 1 else 2
            StaffNavigator.openPickUpDetail(activity as Context?,pageType,orderNo,billNo)
        }
    }

    override fun onClaimResult(orderNo: String, billNo: String, userName: String?, claimed: Boolean) {
        // Once the fragment is detached, a claim result is ignored. A failed claim opens nothing.
        if (!isAttached) return
        if (claimed){
            val pageType = if (isDeliveryList()) 1 else 2
            StaffNavigator.openPickUpDetail(activity as Context?,pageType,orderNo,billNo)
        }
    }

    private fun showConfirmDialog(orderNo: String, billNo: String, userName: String?) {
        // No dialog is shown while the lifecycle is inactive.
        if (!isLifecycleActive) return
        val confirmDialog: NoTitleDialog
        // The title is the start-delivery text for listType 1 and the start-receive text
        // otherwise.
        val title = if (listType == 1) AppContextHolder.getString(R.string.pickup_start_delivery_title) else AppContextHolder.getString(R.string.pickup_start_receive_title)

        confirmDialog = NoTitleDialog(context as Context?)
        confirmDialog.setMessageText(title)
        confirmDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_no))
        confirmDialog.setRightButtonText(AppContextHolder.getString(R.string.text_yes))
        confirmDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            // Only Yes starts the claim, passing the order number, bill number and booking user
            // name; No does nothing here.
            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                //开始取车
                presenter.checkAndPickUp(orderNo,billNo,userName)
            }

            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {}
        })
        DialogUtils.showDialog(activity as Activity?,confirmDialog)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only when the fragment is visible to the user.
        if (isAttached && isUserVisible){
            presenter?.refresh()
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        // Becoming visible reloads the list, so it is current each time it is shown.
        if (isAttached && visible){
            presenter?.refresh()
        }
    }

    private fun openNavigation(point: AmapPoint) {
        // A single NavigationFragment instance is kept, and its selected point is updated before
        // each show.
        if (mapDialog == null) {
            mapDialog = NavigationFragment()
        }
        mapDialog!!.setSelectedPoint(point)

        mapDialog!!.show(childFragmentManager, "tag_up_door_Navigation")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Delivery lists store keyType 1 and receive lists store 2; createView reads the value
         * back with 1 as the default.
         */
        fun newDeliveryInstance(): PickUpFragment = createFragment(1)
        fun newReceiveInstance(): PickUpFragment = createFragment(2)
        private fun createFragment(type: Int): PickUpFragment {
            val fragment = PickUpFragment()
            val bundle = Bundle()
            bundle.putInt("keyType", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
