/*
 * Shows a pull-to-refresh list of shops and titles the page for renting or returning a car, based
 * on the rent_car_type extra. ChooseShopPresenter loads the pages and fills the ShopAdapter that
 * this activity exposes through getAdapter. It reports back through onRefreshComplete and
 * onLoadMoreComplete. A tap on a shop either opens the map address page or posts an
 * EventSelectShop, depending on server_type, and then the page closes.
 */
package com.valronia.vendor.byd.create.shop

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.vendor.byd.event.EventSelectShop
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 选择店铺界面
 */
@Route(path = "/byd/choose/shop")
class ChooseShopActivity : MvpActivity<ChooseShopPresenter>(), ShopView, BaseAdapter.OnItemClickListener<ShopConfig>, OnRefreshListener, OnLoadMoreListener {

    private var emptyView: EmptyStateView? = null

    private var adapter: ShopAdapter? = null

    /**
     * 1 and 2 select the rent and return titles. 0, which is also the value when the extra is
     * missing, makes onCreated close the page.
     */
    private var rentCarType = 0

    /**
     * 1 means home visit and 0 means in-store. With any other value, a tap on a shop only closes
     * the page.
     */
    private var serverType = 0

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_choose_shop)

        rentCarType = intent?.getIntExtra("rent_car_type", 0) ?: 0
        serverType = intent?.getIntExtra("server_type", 0) ?: 0

        // On 0, returning right after finish skips list setup and the first load. Values above 2
        // set no title, but the list still loads.
        when (rentCarType) {
            0 -> {
                finish()
                return
            }
            1 -> {
                findViewById<TopView>(R.id.top_view_back_title)?.setTitle(AppContextHolder.getString(R.string.byd_choose_rent_car_shop_title))
            }
            2 -> {
                findViewById<TopView>(R.id.top_view_back_title)?.setTitle(AppContextHolder.getString(R.string.byd_choose_return_car_shop_title))
            }
            else -> {
            }
        }

        initRecyclerView()

        initTopViewListener()

        // The first load starts only after the adapter and empty view exist, because the
        // presenter's success callback writes into getAdapter().
        presenter?.refresh()
    }

    private fun initRecyclerView() {
        emptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_choose_shop_empty_root), 5)
        emptyView?.hide()

        val dividerItemDecoration = DividerDecoration(resources.getDrawable(R.drawable.shape_division_line_ffcacaca), DensityUtils.dp2px(16f), DensityUtils.dp2px(16f))

        findViewById<RecyclerView>(R.id.rv_recycler_car_shop)?.addItemDecoration(dividerItemDecoration)
        adapter = ShopAdapter(this)

        // 设置条目布局
        findViewById<RecyclerView>(R.id.rv_recycler_car_shop)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // 设置数据适配器
        findViewById<RecyclerView>(R.id.rv_recycler_car_shop)?.adapter = adapter
        // recyclerView 条目点击
        adapter?.setOnItemClickListener(this)

        findViewById<RefreshLayout>(R.id.srl_refresh_car_shop)?.setEnableRefresh(true)
        // Load-more is turned off, so only pull-to-refresh calls reload. The load-more listener is
        // still registered.
        findViewById<RefreshLayout>(R.id.srl_refresh_car_shop)?.setEnableLoadMore(false)
        findViewById<RefreshLayout>(R.id.srl_refresh_car_shop)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_refresh_car_shop)?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    private fun initTopViewListener() {
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
            closePage()
        }
    }

    override fun onItemClick(position: Int, item: ShopConfig) {
        // Both branches pass rentCarType on, so the map page or the event subscriber receives the
        // same type code that this page got.
        if (serverType == 1) {
            /* 上门服务，跳转地图地址界面 */
            ARouter.getInstance().build("/byd/map/address").withSerializable("shop_info", item).withInt("rent_car_type", rentCarType).navigation(this)
        } else if (serverType == 0) {
            /* 到店服务 */
            // 发送选店结果
            org.greenrobot.eventbus.EventBus.getDefault().post(EventSelectShop.create(rentCarType, item))
        }
        // Runs for every server type, including codes that matched neither branch.
        finish()
    }

    override fun getEmptyViewController(): EmptyStateView? {
        return emptyView
    }

    override fun getAdapter(): ShopAdapter? {
        return adapter
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Besides finishing the refresh state, this hides the loading that the presenter's loadData
     * showed.
     */
    override fun onRefreshComplete(lastPage: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_refresh_car_shop)?.finishRefresh(lastPage)
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, lastPage: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_refresh_car_shop)?.finishLoadMore(300, success, lastPage)
        hideLoading()
    }

    companion object {
        /** 列表限制条数 */
        const val CAR_SHOP_LIST_PAGE_LIMIT = 20
    }
}
