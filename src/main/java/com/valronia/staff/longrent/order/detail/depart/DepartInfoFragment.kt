/*
 * Hosts the departure list of one order, reading the order code from the fragment arguments and
 * asking the presenter to load departures for it. onViewCreated sets up, in this order, the
 * empty-state manager, pull-to-refresh with load-more turned off, and the list with its adapter,
 * then starts the first load. The presenter answers through the DepartView callbacks, which end
 * the refresh and switch between the list, the empty view and the error view. Tapping a row opens
 * the departure detail route with the row's delivery id. Instances should come from newInstance so
 * that the order code is present in the arguments.
 */
package com.valronia.staff.longrent.order.detail.depart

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
import com.valronia.staff.longrent.bean.BeanItemDepart
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.longrent_framgent_depart_info.*

/**
 * 编写说明：出发信息
 */
class DepartInfoFragment : MvpViewFragment<DepartPresenter>(), DepartView, BaseAdapter.OnItemClickListener<BeanItemDepart> {

    // Created only when the fragment has an activity.
    private var departAdapter: DepartInfoAdapter? = null

    private var emptyViewManager: EmptyViewManagerV2? = null

    // Read from the arguments and sent unchanged with every load, including reloads and refreshes;
    // it is null if the fragment was not built by newInstance.
    private var orderCode: String? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.longrent_framgent_depart_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        orderCode = arguments?.getString(DepartInfoFactory.ORDER_CODE)
        // A reload from the empty or error view shows a loading dialog before requesting the list
        // again.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, fl_order_list_empty_root, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                showLoadingDialog(true)
                presenter?.loadDeparts(orderCode)
            }
        })

        // The empty view starts hidden until the first result arrives.
        emptyViewManager?.hide()

        srl_order_list?.setEnableRefresh(true)
        // Only pull-to-refresh is enabled, because all departures come back in one response and
        // there is no paging.
        srl_order_list?.setEnableLoadMore(false)
        srl_order_list?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.loadDeparts(orderCode)
            }
        })


        // The adapter and layout manager need an activity context, so without one the list stays
        // unset.
        activity?.let {
            departAdapter = DepartInfoAdapter(it)
            rv_order_list?.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            rv_order_list?.adapter = departAdapter
            departAdapter?.setOnItemClickListener(this)
        }

        presenter?.loadDeparts(orderCode)
    }

    // Both finish calls are made so that whichever indicator is showing stops; a null or empty
    // list switches to the empty view and leaves the adapter untouched.
    override fun showDeparts(list: ArrayList<BeanItemDepart>?) {
        srl_order_list?.finishRefresh()
        srl_order_list?.finishLoadMore()

        if (list.isNullOrEmpty()) {
            emptyViewManager?.showEmpty()
        } else {
            emptyViewManager?.hide()
            departAdapter?.replaceItems(list)
        }
    }

    override fun showLoadError() {
        // finishRefresh(false) ends the pull indicator marked as failed before the error view is
        // shown.
        srl_order_list?.finishRefresh(false)
        emptyViewManager?.showLoadError()
    }

    override fun showEmptyState() {
        emptyViewManager?.showEmpty()
    }

    // The detail screen receives the row's deliveryId under the key "delivery_id".
    override fun onItemClick(position: Int, item: BeanItemDepart) {
        ARouter.getInstance().build("/longrent/order/depart/detail")
                .withString("delivery_id", item.deliveryId)
                .navigation(context)
    }

    override fun onDestroyView() {
        // Both listeners are cleared before super, so
        // the view holds no reference to this fragment.
        srl_order_list?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        srl_order_list?.setOnRefreshListener(null as OnRefreshListener?)

        super.onDestroyView()
    }
    // Builds the fragment and stores the order code under ORDER_CODE, the same key onViewCreated
    // reads back.
    companion object DepartInfoFactory {
        fun newInstance(orderCode : String?): DepartInfoFragment {
            return DepartInfoFragment().apply {
                arguments=Bundle().apply {
                    putString(ORDER_CODE, orderCode)
                }
            }
        }

        private const val ORDER_CODE: String = "order_code"

    }
}
