/*
 * Shows one tab's paged list of receive items in a pull-to-refresh RecyclerView and supplies the
 * tab, search text and city code that ReceiveCarListPresenter reads when it loads a page. The tab
 * comes from the fragment arguments, and the city comes from saved state or else from
 * ReceiveCarCity. Event-bus messages update the search text or city, or mark the list as stale. A
 * refresh runs when the view is created while visible, when the tab becomes visible, on resume if
 * the list was marked stale, or at once when a text change names this tab. The presenter reports
 * back through the completion callbacks, setCity and the adapter getter.
 */
package com.valronia.staff.assets.receive.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.ReceiveCarCity
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.assets.R
import com.valronia.staff.assets.event.EventCitySelected
import com.valronia.staff.assets.event.EventKeyword
import com.valronia.staff.assets.event.EventRefresh
import com.valronia.staff.assets.event.EventReceiveCarTextChanged
import com.valronia.staff.assets.event.EventSearchText
import com.valronia.staff.assets.event.EventStringPair
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/assets/receive/list")
class ReceiveCarListFragment: MvpViewFragment<ReceiveCarListPresenter>(),
    ReceiveListView,
    OnLoadMoreListener,
    OnRefreshListener{

    private var emptyView: EmptyViewController? = null
    private var adapter: ReceiveCarAdapter? = null
    /**
     * 此tab表示归属板块
     */
    private var topTabInfo: TopTabInfo? = null
    //搜索文本
    private var searchText: String? = null
    //城市区号
    private var cityCode: String? = null
    //是否需要在onResume中刷新
    private var pendingRefresh = false
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.assets_fragment_receive_car_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topTabInfo = arguments?.getParcelable(KEY_TOP_TAB_INFO)
        savedInstanceState?.let {
            // A city restored from saved state wins over the shared ReceiveCarCity value.
            cityCode = it.getString(KEY_CITY_CODE)
        }
        if (cityCode == null) {
            cityCode = ReceiveCarCity.cityCode
        }
        // With no activity, the method returns before the adapter, listeners and event-bus
        // registration are set up and before any load starts.
        val activity = activity ?: return
        emptyView = EmptyViewManagerV2(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_receive_car_list_empty_root),
            object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    // The reload button of the empty view runs the same refresh as the first load.
                    presenter?.refresh()
                }
            })
        emptyView?.hide()
        adapter = ReceiveCarAdapter(activity, topTabInfo)
        requireView().findViewById<RecyclerView>(R.id.rv_receive_car_list)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_receive_car_list)?.adapter = adapter
        requireView().findViewById<RefreshLayout>(R.id.srl_receive_car_list)?.setEnableRefresh(true)
        requireView().findViewById<RefreshLayout>(R.id.srl_receive_car_list)?.setEnableLoadMore(true)
        requireView().findViewById<RefreshLayout>(R.id.srl_receive_car_list)?.setOnRefreshListener(this as OnRefreshListener)
        requireView().findViewById<RefreshLayout>(R.id.srl_receive_car_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        val eventBus = EventBus.getDefault()
        // The isRegistered check keeps a second onViewCreated from registering twice, which
        // EventBus would reject.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // Only a visible tab loads at once; a hidden tab waits for onUserVisibleChanged.
        if (isUserVisible) {
            presenter?.refresh()
        }
    }

    override fun onUserVisibleChanged(isUserVisible: Boolean) {
        super.onUserVisibleChanged(isUserVisible)
        if (isUserVisible && isAttached) {
            presenter?.refresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_CITY_CODE, cityCode)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared even when the fragment is not attached, so in that case the stale
        // mark is dropped without a refresh.
        if (isAttached && pendingRefresh) {
            presenter?.refresh()
        }
        pendingRefresh = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventCitySelected) {
        if (!isAttached) {
            return
        }
        // The city is stored now, but the list reloads only on the next onResume.
        pendingRefresh = true
        setCity(event.city?.areaCode, event.city?.areaName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventReceiveCarTextChanged) {
        if (!isAttached) {
            return
        }
        // Every tab keeps the new text, but only the tab named in the event reloads now; the other
        // tabs use the text on their next refresh.
        searchText = event.text
        if (event.tab == topTabInfo?.tabId) {
            presenter?.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRefresh) {
        if (!isAttached) {
            return
        }
        pendingRefresh = true
    }

    /**
     * Called both by the city event and by the presenter after a first page on tab type 0. It
     * updates the code used by later loads, stores it in ReceiveCarCity and posts the pair on the
     * default bus.
     */
    override fun setCity(cityCode: String?, cityName: String?) {
        this.cityCode = cityCode
        ReceiveCarCity.saveCity(cityCode, cityName)
        EventBus.getDefault().post(EventStringPair.create(cityCode, cityName))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSearchText) {
        // Unlike the handlers above, this one and the EventKeyword handler do not check
        // isAttached.
        pendingRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventKeyword) {
        pendingRefresh = true
    }

    override fun onDestroyView() {
        // Unregisters in step with the registration in onViewCreated, so events stop arriving once
        // the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun getPageTab(): TopTabInfo? {
        return topTabInfo
    }

    override fun getSearchText(): String? {
        return searchText
    }

    override fun getCityCode(): String? {
        return cityCode
    }

    fun getReceiveAdapter(): ReceiveCarAdapter? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        // Requires an attached presenter; the !! throws if it is null.
        presenter!!.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter!!.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        // The safe call on view skips this when a response arrives after the view is destroyed.
        view?.findViewById<RefreshLayout>(R.id.srl_receive_car_list)?.finishRefresh(success)
        this.hideCommonDialog()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMoreData: Boolean) {
        // The 300 is the delay passed to finishLoadMore; the dialog is hidden at once.
        view?.findViewById<RefreshLayout>(R.id.srl_receive_car_list)?.finishLoadMore(300, success, hasMoreData)
        this.hideCommonDialog()
    }

    override fun getAdapter(): ReceiveCarAdapter? {
        return adapter
    }

    companion object {
        private const val KEY_TOP_TAB_INFO = "key_top_tab_info"
        private const val KEY_CITY_CODE = "key_city_code"
    }
}
