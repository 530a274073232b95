/*
 * Shows a pull-to-refresh, paged list of shop stock that depends on the device position. On
 * creation the page wires up the list, divider, empty view and refresh listeners, then asks for
 * location permission. Refusal closes the page. A grant shows a loading dialog and starts a
 * location request; on each fix the page stores longitude and latitude and calls
 * presenter.refresh(). The presenter reads those coordinates back through getLongitude and
 * getLatitude when it loads a page, so a load must come after a fix to use the real position.
 */
package com.valronia.staff.vendor.stock

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.vendor.LocationPermission
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ShopStockItem
import com.valronia.thirdplatform.amap.AmapLocationManager
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 库存列表
 */
@Route(path = "/vendor/stock/list")
class StockListActivity : MvpActivity<StockListPresenter>(), BaseAdapter.OnItemClickListener<ShopStockItem>, StockListView,
        OnLoadMoreListener, OnRefreshListener {

    private val locationClient = AmapLocationManager()
    private var emptyView: EmptyStateView? = null
    private var adapter: StockListAdapter? = null
    /**
     * Coordinates stay 0.0 until the first location fix, so any load started before then (for
     * example a pull to refresh) sends 0.0, 0.0.
     */
    private var longitude = 0.0
    private var latitude = 0.0

    override fun getEmptyViewController(): EmptyViewController? {
        return getEmptyView()
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.vendor_activity_stock_list)

        val group = findViewById<ViewGroup>(R.id.fl_stock_list_empty_parent)
        // The empty view is inflated into its own container and starts hidden; it is exposed
        // through getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, group, 14)
        emptyView?.hide()

        adapter = StockListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_stock_list)?.layoutManager = LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_stock_list)?.adapter = adapter
        val drawable = resources.getDrawable(R.drawable.shape_division_line_ffcacaca)
        val decoration = DividerDecoration(drawable, 0, 0)
        findViewById<RecyclerView>(R.id.rv_stock_list)?.addItemDecoration(decoration)
        adapter?.setOnItemClickListener(this)
        findViewById<RefreshLayout>(R.id.srl_stock_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_stock_list)?.setEnableLoadMore(true)
        // The class implements both OnLoadMoreListener and OnRefreshListener and registers as
        // each listener.
        findViewById<RefreshLayout>(R.id.srl_stock_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_stock_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        findViewById<TopView>(R.id.top_view_stock_list)?.setLeftImageClickListener {
            closePage()
        }
        //权限管理
        requestLocation()
    }

    override fun onDestroy() {
        // Stops the location client that onGranted started, before the base class tears the
        // activity down.
        locationClient.stopLocation()
        super.onDestroy()
    }

    /**
     * 经度
     * @return 经度
     */
    override fun getLongitude(): Double {
        return longitude
    }

    /**
     * 纬度
     * @return 纬度
     */
    override fun getLatitude(): Double {
        return latitude
    }

    /**
     * 向用户申请定位权限
     */
    private fun requestLocation() {
        LocationPermission.requestLocationPermission(this, LocationCallback())
    }

    /**
     * 刷新完成
     * @param success 是否成功
     */
    override fun onRefreshComplete(success: Boolean) {
        // Ends the refresh animation with the given outcome and hides the loading shown in
        // onGranted.
        findViewById<RefreshLayout>(R.id.srl_stock_list)?.finishRefresh(success)
        hideLoading()
    }

    /**
     * 加载更多
     * @param success 是否成功
     * @param hasMore 是否有更多
     */
    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_stock_list)?.finishLoadMore(300, success, hasMore)
        hideLoading()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        // Both gestures hand off to the presenter, whose loadData reads the stored coordinates.
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    override fun onItemClick(position: Int, item: ShopStockItem) {

    }

    /**
     * 获取列表
     * @return 列表
     */
    override fun getAdapter(): BaseAdapter<ShopStockItem>? {
        return adapter
    }

    /**
     * 获取空布局
     * @return 空布局
     */
    fun getEmptyView(): EmptyStateView? {
        return emptyView
    }

    private inner class LocationCallback : LocationPermission.PermissionCallback {

        override fun onGranted() {
            showLoadingDialog(true)
            // For each fix delivered, the coordinates are saved before refresh() so the
            // presenter's loadData reads the new position rather than the 0.0 defaults.
            locationClient.requestLocation { aMapLocation ->
                longitude = aMapLocation.longitude
                latitude = aMapLocation.latitude
                presenter?.refresh()
            }
        }

        override fun onDenied() {
            // Denial closes the page, since every stock query is built from a position.
            closePage()
        }
    }
}
