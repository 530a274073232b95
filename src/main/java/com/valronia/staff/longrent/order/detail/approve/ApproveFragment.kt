/*
 * Lists the approval items of one order and opens an item's detail page on tap. The fragment reads
 * the order code from its arguments and sets up an empty-state manager, a pull-to-refresh layout
 * and a RecyclerView adapter. It then asks the presenter for the list. The presenter answers
 * through showApproveList, closePage or showEmpty, which stop the refresh spinner and choose
 * between the list, a no-data state, a load-error state and a network-error state.
 */
package com.valronia.staff.longrent.order.detail.approve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanItemApprove
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.longrent_framgent_approve_info.*

class ApproveFragment: MvpViewFragment<ApprovePresenter>(), BaseAdapter.OnItemClickListener<BeanItemApprove>,
    ApproveView {
    private var orderCode: String? = null
    private var adapter: ApproveAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.longrent_framgent_approve_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance sets this value, but it may still be null, and a null is passed to the
        // presenter unchanged.
        orderCode = arguments?.getString("order_code")
        emptyViewManager = EmptyViewManagerV2(layoutInflater, fl_approve_list_empty_root,
            object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                    // A retry from the empty view shows the loading dialog, while pull-to-refresh
                    // relies on the layout's own spinner.
                    showLoadingDialog(true)
                    presenter?.loadApproveList(orderCode)
                }
            })
        emptyViewManager?.hide()
        srl_approve_list?.setEnableRefresh(true)
        // Load-more is off, so each load replaces the whole list.
        srl_approve_list?.setEnableLoadMore(false)
        srl_approve_list?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.loadApproveList(orderCode)
            }
        })
        // The adapter exists only while the fragment has an activity. Without one, adapter stays
        // null and the safe calls drop any later results.
        activity?.let {
            adapter = ApproveAdapter(it)
            rv_approve_list?.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            rv_approve_list?.adapter = adapter
            adapter?.setOnItemClickListener(this)
        }
        // This runs last, so the adapter and empty view are in place before any result arrives.
        presenter?.loadApproveList(orderCode)
    }
    override fun showApproveList(data: ArrayList<BeanItemApprove>?) {
        srl_approve_list?.finishRefresh()
        srl_approve_list?.finishLoadMore()
        // A null or empty list shows the no-data state and leaves the adapter's old items in
        // place; a non-empty list replaces every item.
        if(data != null && data!!.size > 0) {
            emptyViewManager?.hide()
            adapter?.replaceItems(data)
        } else {
            emptyViewManager?.showNoData()
        }
    }

    override fun closePage() {
        srl_approve_list?.finishRefresh()
        emptyViewManager?.showLoadError()
    }

    override fun showEmpty() {
        srl_approve_list?.finishRefresh()
        emptyViewManager?.showNetworkError()
    }

    override fun onItemClick(position: Int, data: BeanItemApprove) {
        // Passes the item's delivery code and vehicle license to the detail route.
        ARouter.getInstance().build("/longrent/order/approve/detail")
            .withString("delivery_code", data.deliveryCode)
            .withString("car_license", data.vehicleLicense).navigation(context)
    }


    // The listeners are cleared before super so the layout keeps no reference to this fragment.
    // Both refresh listeners are cleared here.
    override fun onDestroyView() {
        srl_approve_list?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        srl_approve_list?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(orderCode: String?): ApproveFragment {
            val fragment = ApproveFragment()
            val arguments = Bundle().apply {
                putString("order_code", orderCode)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
