/*
 * Screen for picking a garage. It reads the city code and supplier type from the launching intent
 * and shows a paged list that can be searched by name. Typing in the name field, pull-to-refresh
 * and scrolling to the end all go through the presenter, which reads the filters back through this
 * class's getters. The completion callbacks close the refresh layout's indicators and the loading
 * dialog. Tapping a row posts the chosen item on the default EventBus and closes the screen.
 */
package com.valronia.staff.maintenance.select.factory

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanFactoryItem
import com.valronia.staff.maintenance.event.EventSelectFactory
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.maintenance_activity_select_factory.*
import org.greenrobot.eventbus.EventBus

/**
 * <p>
 * Function：选择工厂Activity
 * <p>
 */
@Route(path = "/maintenance/select/factory")
class SelectFactoryActivity : MvpActivity<FactoryListPresenter>(), BaseAdapter.OnItemClickListener<BeanFactoryItem>, FactorySelectView, OnLoadMoreListener, OnRefreshListener {

    private var factoryAdapter: FactoryListAdapter? = null
    private var emptyView: EmptyStateView? = null
    /**
     * 0 means the extra was missing, and onCreated closes the screen in that case.
     */
    private var supplierType: Int = 0
    /**
     * Replaced in onCreated by the intent extra, which is null when it is absent.
     */
    private var garageCityCode: String? = ""

    override fun getSupplierType(): Int {
        return supplierType
    }

    override fun getGarageCityCode(): String? {
        return garageCityCode
    }

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.maintenance_activity_select_factory)
        garageCityCode = intent?.getStringExtra("garage_city_code")
        supplierType = intent?.getIntExtra("supplier_type", 0) ?: 0
        // A missing or zero supplier_type closes the screen before any views are set up or any
        // request is made.
        if (supplierType == 0) {
            finish()
            return
        }
        initViews()
        // The dialog is hidden again in onRefreshComplete or onLoadMoreComplete.
        showLoadingDialog(true)
        presenter.refresh()
        // The watcher is added after the first refresh, and from then on every edit, even a single
        // character, starts a new refresh using the current text.
        et_factory_name?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                presenter.refresh()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun initViews() {
        iv_top_view_left_image?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closePage()
            }
        })
        // The empty-state view lives in fl_factory_list_empty_root and starts hidden; paging code
        // gets it through getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, fl_factory_list_empty_root, Gravity.CENTER)
        emptyView?.hide()
        factoryAdapter = FactoryListAdapter(this)
        rv_factory_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_factory_list?.adapter = factoryAdapter
        factoryAdapter?.setOnItemClickListener(this)
        srl_factory_list?.setEnableRefresh(true)
        srl_factory_list?.setEnableLoadMore(true)
        // The casts to the listener interfaces match the typed nulls that onDestroy uses to clear
        // the same setters.
        srl_factory_list?.setOnRefreshListener(this as OnRefreshListener)
        srl_factory_list?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    override fun onItemClick(position: Int, item: BeanFactoryItem) {
        // The result goes back as an event, not through setResult, so only subscribers to
        // EventSelectFactory get the chosen garage.
        EventBus.getDefault().post(EventSelectFactory.create(item))
        finish()
    }

    override fun getEmptyViewController(): EmptyStateView? {
        return emptyView
    }

    override fun getAdapter(): FactoryListAdapter? {
        return factoryAdapter
    }

    override fun getFactoryName(): String {
        // Read afresh on each request, so the presenter always filters by what is in the field at
        // that moment.
        return et_factory_name?.text.toString()
    }

    override fun getPageName(): String {
        return "SelectFactoryActivity"
    }

    /**
     * Clear both listeners before super so the refresh layout holds no reference to this activity.
     */
    override fun onDestroy() {
        srl_factory_list?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        srl_factory_list?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh calls reload, while start-up and text edits call refresh.
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        srl_factory_list?.finishRefresh(success)
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // 300 is a delay in milliseconds before the footer closes; the flags are passed through
        // unchanged from the presenter.
        srl_factory_list?.finishLoadMore(300, success, hasMore)
        hideLoading()
    }

    companion object
}
