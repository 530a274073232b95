/*
 * Shows a paged list of maintenance records with pull-to-refresh, load-more, a debounced keyword
 * search and a right-side drawer of type and status filter grids. The presenter reads the query
 * back through the view getters (status code, keyword, joined type and status codes) and fills the
 * adapter and empty view returned by getAdapter and getEmptyViewController. Filter state lives in
 * two layers: typeList and statusList hold every option from the drawer config, while
 * selectedTypes and selectedStatuses keep the confirmed snapshot. Opening the drawer restores that
 * snapshot, and confirming replaces it and reloads. applyIntent builds the adapter before
 * initSearchAndRefresh attaches listeners to it, and the EventBus registration made in onCreated
 * is undone in onDestroy.
 */
package com.valronia.staff.maintenance.list.maintenance

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanDrawerConfig
import com.valronia.staff.maintenance.bean.BeanDrawerConfig.BeanDrawerItem
import com.valronia.staff.maintenance.bean.BeanMaintenanceList
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import com.valronia.staff.maintenance.list.MaintenanceListPresenter
import com.valronia.staff.maintenance.list.MaintenanceListView
import com.valronia.staff.maintenance.list.accident.DrawerListAdapter
import com.valronia.staff.maintenance.widget.dialog.MaintenanceDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.maintenance_activity_maintenance_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 维修保养列表
 */
@Route(path = "/maintenance/maintenance_list")
class MaintenanceListActivity : MvpActivity<MaintenanceListPresenter>(), MaintenanceListView,
        OnLoadMoreListener,
        OnRefreshListener, DrawerLayout.DrawerListener {

    /**
     * Options for the type grid, set by showDrawerConfig and null until the config arrives; on
     * confirm its contents are replaced with the adapter's items, so its checked flags follow the
     * last confirm.
     */
    private var typeList: ArrayList<BeanDrawerItem>? = null
    private var statusList: ArrayList<BeanDrawerItem>? = null
    private var searchWatcher: DebouncedTextWatcher? = null
    /**
     * Read from the launching intent with a default of 0; it keys the title, is returned by
     * getStatus, and only 0 shows the search bar and the filter button.
     */
    private var maintenanceCode: Int = 0
    private var maintenanceAdapter: MaintenanceListAdapter? = null
    private var emptyView: EmptyStateView? = null
    private var statusCodes: String? = null
    private var typeCodes: String? = null
    private var keyword: String? = null
    /**
     * Length of the text that last started a search, kept so a single reload can fire when the
     * text shrinks back to 3 characters or fewer.
     */
    private var searchLength: Int = 0
    private var typeAdapter: DrawerListAdapter? = null
    private var statusAdapter: DrawerListAdapter? = null
    /**
     * Code and name copies of the items checked at the last confirm. getTypeStr and getStatusStr
     * build the query from these, not from what the drawer currently shows.
     */
    private val selectedTypes = ArrayList<BeanDrawerItem>()
    private val selectedStatuses = ArrayList<BeanDrawerItem>()


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_maintenance_list)
        top_view_list?.setLeftImageClickListener {
            onBackPressed()
        }
        // Must run before initSearchAndRefresh, because it creates the list adapter that the click
        // and action listeners are attached to.
        applyIntent(intent)
        initSearchAndRefresh()
        setupDrawer()
        setupModelLists()
        // Lets onRefreshList receive list refresh events from elsewhere; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        presenter?.loadDrawerConfig(1)
    }

    /**
     * Re-reads the extras, which rebuilds the adapter and empty view and reloads, then rewires the
     * listeners onto the new adapter.
     */
    override fun onNewIntent(intent: Intent?) {
        applyIntent(intent)
        initSearchAndRefresh()
        super.onNewIntent(intent)
    }

    /**
     * Each adapter is created only once and reused on later calls; both grids show three options
     * per row.
     */
    private fun setupModelLists() {
        if (typeAdapter == null) {
            typeAdapter = DrawerListAdapter(this, DrawerListAdapter.maintenanceViewType)
        }
        rv_first_model_list?.let { rv ->
            rv.adapter = typeAdapter
            rv.layoutManager = GridLayoutManager(this, 3)
        }
        if (statusAdapter == null) {
            statusAdapter = DrawerListAdapter(this, DrawerListAdapter.maintenanceViewType)
        }
        rv_second_model_list?.let { rv ->
            rv.adapter = statusAdapter
            rv.layoutManager = GridLayoutManager(this, 3)
        }
    }

    private fun setupDrawer() {
        // Refetches the config only while either list is missing; the drawer opens at once either
        // way, and the grids fill once showDrawerConfig runs.
        top_view_list?.setRightImageClickListener {
            if (typeList == null || statusList == null) {
                presenter?.loadDrawerConfig(1)
            }

            closeDrawerAndSync()
        }
        tv_confirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dl_drawer?.closeDrawer(Gravity.END)
                selectedTypes.clear()
                selectedStatuses.clear()
                // The grid's items replace typeList's contents, then the checked ones are
                // snapshotted; if typeList is still null, nothing is copied and the type filter
                // ends up empty.
                typeAdapter?.getItemList()?.let {
                    typeList?.clear()
                    typeList?.addAll(it)
                    copySelected(typeList, selectedTypes)
                }
                statusAdapter?.getItemList()?.let {
                    statusList?.clear()
                    statusList?.addAll(it)
                    copySelected(statusList, selectedStatuses)
                }
                // The reload picks up the new snapshot through getTypeStr and getStatusStr.
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        // Only unchecks what the grids show; the lists and the saved selection keep their state,
        // so closing and reopening the drawer without confirming brings the old checks back.
        tv_reset?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetItems(typeList, typeAdapter)
                resetItems(statusList, statusAdapter)
            }
        })
        // Locked closed so a swipe cannot open it; only the title's right image opens it, and the
        // open and close callbacks switch the lock.
        dl_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        dl_drawer?.addDrawerListener(this)
    }

    /**
     * Copies only code and name of checked items, so later flag changes on source leave the
     * snapshot alone. A null or empty source adds nothing, and target is not cleared here, so the
     * caller clears it first.
     */
    private fun copySelected(source: ArrayList<BeanDrawerItem>?, target: ArrayList<BeanDrawerItem>) {
        if (source != null && source.size > 0) {
            for (i in source.indices) {
                if (source[i].isSelected) {
                    val item = BeanDrawerItem()
                    item.code = source[i].code
                    item.name = source[i].name
                    target.add(item)
                }
            }
        }
    }

    /**
     * Opens the drawer and re-marks both grids from the saved selection, dropping checks that were
     * changed but never confirmed.
     */
    private fun closeDrawerAndSync() {
        dl_drawer?.openDrawer(Gravity.END)
        markSelected(selectedTypes, typeList, typeAdapter)
        markSelected(selectedStatuses, statusList, statusAdapter)
    }

    /**
     * Gives the adapter fresh unchecked copies instead of clearing flags on source, so typeList
     * and statusList keep their flags until the next confirm.
     */
    private fun resetItems(source: ArrayList<BeanDrawerItem>?, adapter: DrawerListAdapter?) {
        val items = ArrayList<BeanDrawerItem>()
        if (source != null && source.size > 0) {
            for (i in source.indices) {
                val item = BeanDrawerItem()
                item.code = source[i].code
                item.name = source[i].name
                item.isSelected = false
                items.add(item)
            }
        }
        adapter?.replaceItems(items)
    }

    /**
     * Clears every flag, then checks each source item whose code equals a saved code. With saved
     * codes [2] and source codes [1, 2, 3], only the item with code 2 ends up checked. Source is
     * changed in place and that same list goes to the adapter.
     */
    private fun markSelected(selected: ArrayList<BeanDrawerItem>, source: ArrayList<BeanDrawerItem>?, adapter: DrawerListAdapter?) {
        if (source == null || source.isEmpty()) {
            return
        }

        for (i in source.indices) {
            source[i].isSelected = false
        }

        for (i in selected.indices) {
            for (j in source.indices) {
                if (TextUtils.equals(selected[i].code, source[j].code)) {
                    source[j].isSelected = true
                }
            }
        }

        adapter?.replaceItems(source)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshList(event: EventRefreshMaintenanceList) {
        // Only events whose tab type is 0 reload this list; any other value is ignored.
        if (event.mTabType == 0) {
            presenter.refresh()
        }
    }

    private fun initSearchAndRefresh() {
        srl_repair_list.setEnableRefresh(true)
        srl_repair_list.setEnableLoadMore(true)
        srl_repair_list.setOnRefreshListener(this as OnRefreshListener)
        srl_repair_list.setOnLoadMoreListener(this as OnLoadMoreListener)
        // Runs after typing settles; the attach check keeps a late callback from touching views
        // once the view is detached.
        searchWatcher = DebouncedTextWatcher { _ ->
            if (!isAttached()) {
                return@DebouncedTextWatcher
            }

            if (et_search.text.toString().isNotEmpty()) {
                iv_clean_keyword.visibility = View.VISIBLE
            } else {
                iv_clean_keyword.visibility = View.GONE
            }

            // More than 3 characters counts as a search: "abcd" sets keyword "abcd" and
            // searchLength 4, then reloads.
            if (et_search.text.toString().length > 3) {
                searchLength = et_search.getText().toString().length
                keyword = et_search?.text.toString()
                showLoadingDialog(true)
                presenter?.refresh()
            } else {
                keyword = ""
                // Fires once when the text drops from above 3 to 3 or fewer, so the keyword filter
                // is removed. "abcd" to "abc" reloads with an empty keyword and sets searchLength
                // to 3. "abc" to "ab" then does nothing, because searchLength is no longer above
                // 3.
                if (searchLength > et_search.text.toString().length && searchLength > 3) {
                    searchLength = et_search.text.toString().length
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            }
        }
        et_search?.addTextChangedListener(searchWatcher)
        // Clearing goes through the watcher, which hides this icon and reloads if a search was
        // active.
        iv_clean_keyword?.setOnClickListener { et_search?.setText("") }
        maintenanceAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanMaintenanceList> {
            override fun onItemClick(position: Int, item: BeanMaintenanceList) {
                // Opens the detail screen for the tapped record, passing its constructionNo as the
                // order id.
                ARouter.getInstance().build("/maintenance/detail")
                        .withInt("construction_type", 0)
                        .withString("INTENT_MAINTENANCE_ORDER_ID", item.constructionNo)
                        .navigation(this@MaintenanceListActivity)
            }
        })

        maintenanceAdapter?.setListener(object : MaintenanceListAdapter.MaintenanceActionListener {
            override fun onSendRepair(position: Int, itemNo: String) {
                val dialog = MaintenanceDialog(this@MaintenanceListActivity, 1,
                        object : MaintenanceDialog.OperationListener {
                            override fun onCancel() {
                            }

                            override fun onConfirm(content: String, url: String) {
                                // Only the item number is sent; the dialog's content and url are
                                // ignored here.
                                presenter?.completeMaintenance(itemNo)
                            }
                        })
                DialogUtils.showDialog(this@MaintenanceListActivity, dialog)
            }

            override fun onFinishRepair(position: Int, itemNo: String) {
                val dialog = MaintenanceDialog(this@MaintenanceListActivity, 3,
                        object : MaintenanceDialog.OperationListener {
                            override fun onCancel() {
                            }

                            override fun onConfirm(content: String, url: String) {
                                // Unlike the other action, this one forwards the dialog's content
                                // and url together with the item number.
                                presenter?.updateMileage(itemNo, content, url)
                            }
                        })
                DialogUtils.showDialog(this@MaintenanceListActivity, dialog)
            }
        })
    }

    private fun applyIntent(intent: Intent?) {
        maintenanceCode = intent?.getIntExtra("key_maintenance_code", 0) ?: 0
        // The page title is looked up by maintenanceCode.
        val titleMap = MaintenanceListTitles.getTitleMap()

        top_view_list?.setTitle(titleMap[maintenanceCode])

        if (maintenanceCode == 0) {
            ll_search.visibility = View.VISIBLE
            top_view_list?.setRightImageVisibility(true)
        } else {
            ll_search.visibility = View.GONE
            top_view_list?.setRightImageVisibility(false)
        }

        // A new empty view and list adapter are made on every call, and the new adapter replaces
        // the old one on the RecyclerView.
        emptyView = EmptyStateView(layoutInflater, fl_repair_list_empty_root, Gravity.CENTER)
        emptyView?.hide()
        maintenanceAdapter = MaintenanceListAdapter(this)

        rv_repair_list?.let { rv ->
            rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        rv_repair_list?.adapter = maintenanceAdapter
        showLoadingDialog(true)
        presenter?.refresh()
    }


    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // Finishing is delayed by 300 ms, and the success and no-more-data flags come from the
        // presenter.
        srl_repair_list?.finishLoadMore(300, success, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) srl_repair_list?.setNoMoreData(false)
        hideLoading()
    }

    override fun onRefreshComplete(success: Boolean) {
        srl_repair_list?.finishRefresh(success)
        hideLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh goes through reload, while search, confirm, events and applyIntent go
        // through refresh.
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun getStatus(): Int {
        return maintenanceCode
    }

    override fun getSearchStr(): String? {
        return keyword
    }

    override fun getTypeStr(): String? {
        // Joins the saved type codes with commas: codes 2 and 5 give "2,5", and no selection gives
        // "". The result is also cached in typeCodes.
        if (selectedTypes.isNotEmpty()) {
            val builder = StringBuffer()
            for (i in selectedTypes.indices) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append("${selectedTypes[i].code}")
            }
            typeCodes = builder.toString()
        } else {
            typeCodes = ""
        }
        return typeCodes
    }

    /**
     * Selected status codes, joined the same way as in getTypeStr.
     */
    override fun getStatusStr(): String? {
        if (selectedStatuses.isNotEmpty()) {
            val builder = StringBuffer()
            for (i in selectedStatuses.indices) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append("${selectedStatuses[i].code}")
            }
            statusCodes = builder.toString()
        } else {
            statusCodes = ""
        }
        return statusCodes
    }

    override fun getAdapter(): BaseAdapter<BeanMaintenanceList>? {
        return maintenanceAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        // The EmptyStateView created in applyIntent, so it is replaced whenever a new intent
        // arrives.
        return emptyView
    }

    override fun refreshList() {
        presenter?.refresh()
    }

    override fun showDrawerConfig(config: BeanDrawerConfig?) {
        // Keeps the config's own lists rather than copies, so confirm and markSelected later edit
        // them in place. A null config leaves both null, which makes the right image request the
        // config again.
        typeList = config?.typeList
        statusList = config?.statusList
        typeAdapter?.replaceItems(typeList)
        statusAdapter?.replaceItems(statusList)
    }

    override fun onDrawerClosed(drawerView: View) {
        // Relocks on close so a swipe cannot reopen the drawer.
        dl_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {
        // Unlocks while open so the drawer can also be swiped shut.
        dl_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus registration from onCreated and detaches the drawer listener added
        // in setupDrawer.
        unregisterEventBus()
        dl_drawer.removeDrawerListener(this)
    }

    override fun getPageName(): String {
        return "MaintenanceListActivity"
    }

    override fun getListType(): String {
        // The same fixed value is returned for every instance of this screen.
        return "1,2"
    }

    companion object {
    }
}
