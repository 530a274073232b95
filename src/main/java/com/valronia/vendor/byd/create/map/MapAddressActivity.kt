/*
 * Lets the user pick an address from a map and a list of places, then sends the choice back on the
 * event bus. The screen needs a nonzero rent_car_type and a shop_info extra, or it closes at once.
 * MapLocationHelper reports the current city and nearby places, which fill the list with paging
 * turned off. Typing a non-blank keyword turns paging back on and asks the presenter for results,
 * which it can read through getCityName and getSearchKeyword. A city chosen in the city picker
 * arrives as a CityWrapper event and starts a new address search through the helper.
 */
package com.valronia.vendor.byd.create.map

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.MapView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.EmojiEditText
import com.valronia.core.widget.TopView
import com.valronia.staff.byd.R
import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper
import com.valronia.vendor.byd.bean.BeanMapInfo
import com.valronia.vendor.byd.event.EventSelectMapAddress
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/byd/map/address")
class MapAddressActivity : MvpActivity<MapAddressPresenter>(),
    View.OnClickListener,
    BaseAdapter.OnItemClickListener<BeanMapInfo>,
    MapAddressView,
    MapLocationHelper.MapAddressCallback,
    OnLoadMoreListener,
    OnRefreshListener {

    private var mapView: MapView? = null
    private var listAdapter: MapAddressAdapter? = null
    private var emptyView: EmptyStateView? = null
    private var cityName: String?= null

    // 地图服务工具类
    private var locationHelper: MapLocationHelper? = null
    private var rentCarType:Int = 0
    // 商户信息
    private var shopInfo: ShopConfig? = null

    override fun getEmptyViewController(): EmptyStateView? {
        return emptyView
    }

    override fun getAdapter(): MapAddressAdapter? {
        return listAdapter
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_map_address)
        // A missing intent or extra yields 0, which the check below rejects.
        rentCarType = intent?.getIntExtra("rent_car_type", 0)?: 0
        shopInfo = intent?.getSerializableExtra("shop_info") as ShopConfig?
        if (rentCarType == 0 || shopInfo == null) {
            finish()
            return
        }

        // Registration is needed for onEvent to receive the CityWrapper from the city picker, and
        // onDestroy undoes it.
        registerEventBus()

        mapView = findViewById(R.id.map_view)
        // MapView must get onCreate with the saved state before initMap hands it to the helper,
        // and the other lifecycle methods below forward to it the same way.
        mapView?.onCreate(savedInstanceState)

        initMap()

        initListeners()

        initList()
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        locationHelper = MapLocationHelper(this, mapView)
        locationHelper?.initMap()
        locationHelper?.setCallback(this)
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // The empty state starts hidden, and only onNoPoisFound shows it.
        emptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_search_list_empty_root), 5)

        emptyView?.hide()

        listAdapter = MapAddressAdapter(this)

        findViewById<RecyclerView>(R.id.rv_nearby_architecture_name_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_nearby_architecture_name_list)?.adapter = listAdapter
        listAdapter?.setOnItemClickListener(this)

        // Pull refresh goes to presenter.reload and load more goes to presenter.loadMore through
        // onRefresh and onLoadMore below.
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setEnableLoadMore(true)
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    /**
     * 初始化事件监听器
     */
    private fun initListeners() {
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener { finish() }
        findViewById<TextView>(R.id.tv_city_name)?.setOnClickListener(this)

        findViewById<EmojiEditText>(R.id.et_search_keyword)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Blank or whitespace-only text sends no request, so clearing the box leaves the
                // current list on screen.
                val searchKeyword = findViewById<EmojiEditText>(R.id.et_search_keyword)?.text.toString()
                if (searchKeyword.trim().isNotEmpty()) {
                    // onNearbyPois turns paging off, so a keyword search must turn it on again
                    // before asking the presenter.
                    findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setEnableRefresh(true)
                    findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setEnableLoadMore(true)
                    presenter?.refresh()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        v ?.let {
            // Only the city label is handled here; other views fall through to the empty branch.
            when (it.id) {
                R.id.tv_city_name -> {
                    // The picked city is expected back through onEvent as a CityWrapper, not as an
                    // activity result.
                    ARouter.getInstance().build("/thirdplatform/select/city/whole")
                            .withInt("business_source", 1)
                            .navigation(this)
                }
                else -> {}
            }
        }
    }

    override fun onCityResolved(cityName: String?, cityId: String?) {
        this.cityName = cityName
        // A null or empty city shows a placeholder. getCityName reads the label, so in that case
        // the presenter gets the placeholder text rather than an empty string.
        if (cityName == null || cityName.isEmpty()) {
            findViewById<TextView>(R.id.tv_city_name)?.text = AppContextHolder.getString(R.string.byd_create_order_map_unknown_char)
        } else {
            findViewById<TextView>(R.id.tv_city_name)?.text = cityName
        }

    }

    override fun onNearbyPois(nearbyPosList: ArrayList<BeanMapInfo>?) {
        // A nearby result from the helper is a single list with no pages, so refresh and load more
        // stay off until the user types a keyword.
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setEnableRefresh(false)
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setEnableLoadMore(false)
        emptyView?.hide()
        listAdapter?.replaceItems(nearbyPosList)
    }

    override fun onNoPoisFound() {
        // Passing null clears the adapter before the empty state is shown.
        listAdapter?.replaceItems(null)
        emptyView?.showEmpty()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // The helper is deactivated along with the map on every pause.
        locationHelper?.deactivate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The null casts pick the listener-type overloads, and the listeners are detached before
        // teardown so no paging callback reaches the presenter after destroy starts.
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
        mapView?.onDestroy()
        unregisterEventBus()
    }

    override fun getContext(): Context {
        return this
    }

    override fun getCityName(): String {
        // The label text is returned trimmed, so it can be the unknown-city placeholder.
        return findViewById<TextView>(R.id.tv_city_name)?.text.toString().trim()
    }

    override fun getSearchKeyword(): String {
        // The keyword is returned trimmed, so a blank box gives an empty string.
        return findViewById<EmojiEditText>(R.id.et_search_keyword)?.text.toString().trim()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(hasMoreItems: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info)?.finishRefresh(hasMoreItems)
        // The common dialog is hidden here and in onLoadMoreComplete, so both paging paths close
        // it.
        hideCommonDialog()
    }

    override fun onLoadMoreComplete(needResetAdapter: Boolean, hasMoreItems: Boolean) {
        // This passes 300 together with both flags to the refresh layout. Unlike the other calls,
        // it assumes the layout exists.
        findViewById<RefreshLayout>(R.id.srl_nearby_location_info).finishLoadMore(300, needResetAdapter, hasMoreItems)
        hideCommonDialog()
    }

    override fun onItemClick(position: Int, postData: BeanMapInfo) {
        // The event carries the rent type and shop info taken from the intent along with the
        // tapped place. The screen then closes, so each visit returns one choice.
        org.greenrobot.eventbus.EventBus.getDefault().post(EventSelectMapAddress.create(rentCarType, postData, shopInfo))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityWrapper) {
        // The new city replaces the label right away, before any result comes back from the
        // helper.
        cityName = event.city.areaName
        findViewById<TextView>(R.id.tv_city_name)?.text = cityName
        locationHelper?.searchAddress(cityName)
    }

    companion object

}
