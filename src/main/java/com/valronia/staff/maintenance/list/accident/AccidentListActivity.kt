/*
 * Runs a maintenance record list screen with a paged, pull-to-refresh list, a keyword search box
 * and a right-hand drawer of status filters. All of these feed one MaintenanceListPresenter. The
 * intent, the debounced search, the drawer's confirm button, an EventBus event and the pull
 * gesture each trigger presenter.refresh, reload or loadMore. The MaintenanceListView getters at
 * the bottom expose the current code, keyword and joined status codes. The drawer's state lives in
 * three places: mSecondModelList holds the loaded items, the drawer adapter holds the working
 * ticks, and mSelectedList holds the confirmed selection that getStatusStr joins. updateForIntent
 * must run before initListener, because it creates the list adapter that initListener attaches its
 * click and action listeners to.
 */
package com.valronia.staff.maintenance.list.accident

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanDrawerConfig
import com.valronia.staff.maintenance.bean.BeanMaintenanceList
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import com.valronia.staff.maintenance.list.MaintenanceListPresenter
import com.valronia.staff.maintenance.list.MaintenanceListView
import com.valronia.staff.maintenance.widget.dialog.MaintenanceDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the list view contract, both refresh-layout callbacks and the drawer listener itself,
 * so it passes this to each of them.
 */
@Route(path = "/maintenance/accident_list")
class AccidentListActivity : MvpActivity<MaintenanceListPresenter>(), MaintenanceListView,
        OnLoadMoreListener, OnRefreshListener, DrawerLayout.DrawerListener {
    /**
     * Read from the intent, with 0 when the extra is missing. It picks the title, decides whether
     * search and filtering are shown, and is returned by getStatus.
     */
    private var maintenanceCode: Int = 0
    /**
     * Null until the first search. It is set to "" whenever the box holds three characters or
     * fewer.
     */
    private var keyword: String? = null
    private var endDate: String? = null
    private var adapter: MaintenanceListAdapter? = null
    private var mEmptyView: EmptyStateView? = null
    private var mDebouncedTextWatcher: DebouncedTextWatcher? = null
    private var mSelectedItemList: String? = null
    /**
     * Length of the text that last triggered a search. It lets a shrinking query tell whether it
     * has just dropped below the search threshold.
     */
    private var keywordLength: Int = 0
    private var mAccidentAdapter: DrawerListAdapter? = null
    /**
     * Status items from the presenter's drawer config. It stays null until showDrawerConfig runs,
     * which is why the filter icon reloads the config when it is still null.
     */
    private var mSecondModelList: ArrayList<BeanDrawerConfig.BeanDrawerItem>? = null
    /**
     * The confirmed selection, stored as separate copies holding only code and name, so
     * unconfirmed ticks in the drawer never leak into the query.
     */
    private val mSelectedList = ArrayList<BeanDrawerConfig.BeanDrawerItem>()

    /**
     * The content view must be set first, because every later step looks its views up by id.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_accident_list)
        val topView = findViewById<TopView>(R.id.top_view_list)
        topView?.setLeftImageClickListener({ onBackPressed() })
        updateForIntent(intent)
        initListener()
        initDrawer()
        initRecyclerView()
        EventBus.getDefault().register(this)
        presenter?.loadDrawerConfig(2)
    }

    /**
     * Rebuilds the list and reloads for the new intent's code. initListener runs again because
     * updateForIntent replaced the adapter that holds the listeners.
     */
    override fun onNewIntent(intent: Intent?) {
        updateForIntent(intent)
        initListener()
        super.onNewIntent(intent)
    }

    /**
     * 初始化recyclerview
     */
    private fun initRecyclerView() {
        // Created only once, so a repeated call keeps the drawer's current ticks. The grid shows
        // three status chips per row.
        if (null == mAccidentAdapter)
            mAccidentAdapter = DrawerListAdapter(this, DrawerListAdapter.drawerViewType)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_second_model_list)
        recyclerView?.adapter = mAccidentAdapter
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
    }

    /**
     * 初始化筛选抽屉
     */
    private fun initDrawer() {
        // Opening the drawer also requests the config if it has not arrived yet. applySelection
        // then does nothing until showDrawerConfig fills the list.
        findViewById<TopView>(R.id.top_view_list)?.setRightImageClickListener {
            if (mSecondModelList == null) presenter?.loadDrawerConfig(2)
            openFilterDrawer()
        }
        findViewById<FunctionTextView>(R.id.tv_confirm)?.setOnClickListener {
            findViewById<DrawerLayout>(R.id.dl_drawer)?.closeDrawer(Gravity.END)
            // Cleared before copying, because copySelectedItems only appends.
            mSelectedList.clear()
            val mItemList = mAccidentAdapter?.getItemList()
            if (mItemList != null) {
                // The confirmed list becomes the adapter's current items with their ticks, so a
                // later reset or reopen starts from it.
                mSecondModelList?.clear()
                mSecondModelList?.addAll(mItemList)
                copySelectedItems(mSecondModelList, mSelectedList)
            }
            // The refresh runs last so that getStatusStr reads the selection just confirmed.
            showLoadingDialog(true)
            presenter?.refresh()
        }
        // Reset clears ticks in the adapter only. mSelectedList and the list query change only
        // when confirm is pressed.
        findViewById<FunctionTextView>(R.id.tv_reset)?.setOnClickListener { bindDrawerItems(mSecondModelList, mAccidentAdapter) }
        // Locked closed so a swipe cannot open the drawer. Only the filter icon opens it, and
        // onDrawerOpened unlocks it so a swipe can close it.
        findViewById<DrawerLayout>(R.id.dl_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.dl_drawer)?.addDrawerListener(this)
    }

    /**
     * @param drawerList
     * @param drawerAdapter 填充数据
     */
    private fun bindDrawerItems(drawerList: ArrayList<BeanDrawerConfig.BeanDrawerItem>?, drawerAdapter: DrawerListAdapter?) {
        // Builds fresh items rather than clearing flags in place, so the source list keeps its
        // ticks. A null or empty source gives the adapter an empty list.
        val drawerViewToList = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
        if (drawerList != null && drawerList.size > 0) {
            for (i in 0 until drawerList.size) {
                val drawerItem = BeanDrawerConfig.BeanDrawerItem()
                drawerItem.code = drawerList[i].code
                drawerItem.name = drawerList[i].name
                drawerItem.isSelected = false
                drawerViewToList.add(drawerItem)
            }
        }
        drawerAdapter?.replaceItems(drawerViewToList)
    }

    /**
     * @param drawerList
     * @param filterList 去除false的item
     */
    private fun copySelectedItems(drawerList: ArrayList<BeanDrawerConfig.BeanDrawerItem>?, filterList: MutableList<BeanDrawerConfig.BeanDrawerItem>) {
        // Appends a code-and-name copy of each ticked item in list order. Unticked items and a
        // null or empty source add nothing.
        if (drawerList != null && drawerList.size > 0) {
            for (i in 0 until drawerList.size) {
                if (drawerList[i].isSelected) {
                    val drawerItem = BeanDrawerConfig.BeanDrawerItem()
                    drawerItem.code = drawerList[i].code
                    drawerItem.name = drawerList[i].name
                    filterList.add(drawerItem)
                }
            }
        }
    }

    /**
     * 打开筛选抽屉并回显已选项
     */
    private fun openFilterDrawer() {
        // Reapplying the confirmed selection on every open throws away ticks left by a drawer that
        // was closed without confirming.
        findViewById<DrawerLayout>(R.id.dl_drawer)?.openDrawer(Gravity.END)
        applySelection(mSelectedList, mSecondModelList, mAccidentAdapter)
    }

    /**
     * @param selectedList
     * @param drawerList
     * @param drawerAdapter 回显
     */
    private fun applySelection(selectedList: MutableList<BeanDrawerConfig.BeanDrawerItem>, drawerList: ArrayList<BeanDrawerConfig.BeanDrawerItem>?, drawerAdapter: DrawerListAdapter?) {
        // A null or empty item list leaves the adapter untouched.
        if (drawerList != null && !drawerList.isEmpty()) {
            // Every flag is cleared first, so items that are no longer in the selection show as
            // unticked.
            for (i in 0 until drawerList.size)
                drawerList[i].isSelected = false
            // Items are matched by code with TextUtils.equals, which is null-safe. For example, a
            // confirmed set with code "A" ticks every drawer item whose code is "A".
            for (i in selectedList.indices)
                for (j in 0 until drawerList.size)
                    if (TextUtils.equals(selectedList[i].code, drawerList[j].code))
                        drawerList[j].isSelected = true
            drawerAdapter?.replaceItems(drawerList)
        }
    }

    /**
     * 根据intent，切换相应视图
     */
    private fun updateForIntent(intent: Intent?) {
        // A null intent or a missing extra both give 0.
        maintenanceCode = intent?.getIntExtra("key_maintenance_code", 0) ?: 0
        val titleMap = AccidentListTitles.getTitleMap()
        findViewById<TopView>(R.id.top_view_list)?.setTitle(titleMap[maintenanceCode])
        // Only code 0 offers the search row and the filter icon. Any other code hides both.
        if (maintenanceCode == 0) {
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
            findViewById<TopView>(R.id.top_view_list)?.setRightImageVisibility(true)
        } else {
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
            findViewById<TopView>(R.id.top_view_list)?.setRightImageVisibility(false)
        }
        val layoutInflater: LayoutInflater = layoutInflater
        // A new empty view and a new adapter are built on each call, so the list starts blank
        // before the refresh below fills it.
        mEmptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_accident_list_empty_root), Gravity.CENTER)
        mEmptyView?.hide()
        adapter = MaintenanceListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_accident_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_accident_list)?.adapter = adapter
        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun initListener() {
        // Refresh and load-more are enabled here as well as wired, so the gestures work again
        // after onNewIntent.
        findViewById<RefreshLayout>(R.id.srl_accident_list).setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_accident_list).setEnableLoadMore(true)
        findViewById<RefreshLayout>(R.id.srl_accident_list).setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_accident_list).setOnLoadMoreListener(this as OnLoadMoreListener)
        // The debounced callback ignores its argument and rereads the EditText. It returns early
        // once the screen is no longer attached.
        mDebouncedTextWatcher = DebouncedTextWatcher ({ _: String ->
            if (!isAttached()) {
                return@DebouncedTextWatcher
            }
            val searchInput: EditText = findViewById(R.id.et_search)
            val ivClearKewords: ImageView = findViewById(R.id.iv_clean_keyword)
            // The clear icon shows whenever any text is present, even below the search threshold.
            ivClearKewords.visibility = if (searchInput.text.toString().length > 0) View.VISIBLE else View.GONE
            // A search needs at least four characters.
            if (searchInput.text.toString().length > 3) {
                keywordLength = searchInput.text.toString().length
                keyword = findViewById<EditText>(R.id.et_search)?.text.toString()
                showLoadingDialog(true)
                presenter?.refresh()
            } else {
                // Short text never searches. It only refreshes when the text has just fallen from
                // a searched length. For example, "pump" (4) searches; deleting to "pum" (3)
                // refreshes with an empty keyword and stores 3; deleting to "pu" does not refresh,
                // because the stored 3 is not above 3.
                keyword = ""
                if (keywordLength > searchInput.text.toString().length && keywordLength > 3) {
                    keywordLength = searchInput.text.toString().length
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            }
        })
        findViewById<EditText>(R.id.et_search)?.addTextChangedListener(mDebouncedTextWatcher)
        findViewById<ImageView>(R.id.iv_clean_keyword)?.setOnClickListener {
            findViewById<EditText>(R.id.et_search)?.setText("")
        }
        adapter?.setOnItemClickListener(object: BaseAdapter.OnItemClickListener<BeanMaintenanceList> {
            override fun onItemClick(position: Int, item: BeanMaintenanceList) {
                // Tapping a row opens the detail route for that record's constructionNo, with
                // construction_type fixed to 1.
                ARouter.getInstance().build("/maintenance/detail")
                        .withInt("construction_type", 1)
                        .withString("INTENT_MAINTENANCE_ORDER_ID", item.constructionNo)
                        .navigation(this@AccidentListActivity)
            }
        })
        adapter?.setListener(object: MaintenanceListAdapter.OnMaintenanceActionListener{
            override fun assetAudit(position: Int, itemNo: String?) {
                // assetAudit and managerAudit differ only in the dialog mode and in the number
                // passed to approveMaintenance. Both send the entered content and url.
                val maintenanceDialog = MaintenanceDialog(this@AccidentListActivity, 6,
                        object : MaintenanceDialog.OperationListener {
                            override fun onConfirm(content: String, url: String) {
                                presenter?.approveMaintenance(itemNo,
                                        content,
                                        1,
                                        url)
                            }
                            override fun onCancel() {}
                        })
                DialogUtils.showDialog(this@AccidentListActivity, maintenanceDialog)
            }

            override fun managerAudit(position: Int, itemNo: String?) {
                val maintenanceDialog = MaintenanceDialog(this@AccidentListActivity, 5,
                        object : MaintenanceDialog.OperationListener {
                            override fun onConfirm(content: String, url: String) {
                                presenter?.approveMaintenance(itemNo,
                                        content,
                                        2,
                                        url)
                            }
                            override fun onCancel() {}
                        })
                DialogUtils.showDialog(this@AccidentListActivity, maintenanceDialog)
            }

            // The confirm dialog's right button passes the item number to
            // presenter.cancelMaintenance. The left button only dismisses the dialog.
            override fun submitMaterials(position: Int, itemNo: String?) {
                val dialog = GreenDialog(this@AccidentListActivity)
                dialog.setTitleText(AppContextHolder.getString(R.string.maintenance_dialog_submit_title))
                dialog.setMessageText(AppContextHolder.getString(R.string.maintenance_dialog_submit))
                dialog.setLeftButtonText(AppContextHolder.getString(R.string.maintenance_dialog_cancel))
                dialog.setRightButtonText(AppContextHolder.getString(R.string.maintenance_dialog_sure))
                dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                    override fun onRightButtonClick(greenDialog: GreenDialog?, view: View?) {
                        presenter?.cancelMaintenance(itemNo)
                    }
                    override fun onLeftButtonClick(greenDialog: GreenDialog?, view: View?) {
                        dialog.dismiss()
                    }
                })
                DialogUtils.showDialog(this@AccidentListActivity, dialog)
            }

            override fun sendRepair(position: Int, itemNo: String?) {
                // Confirming sends only the item number to completeMaintenance. The dialog's
                // content and url are ignored.
                val maintenanceDialog = MaintenanceDialog(this@AccidentListActivity, 1,
                        object : MaintenanceDialog.OperationListener {
                            override fun onConfirm(content: String, url: String) {
                                presenter?.completeMaintenance(itemNo)
                            }
                            override fun onCancel() {}
                        })
                DialogUtils.showDialog(this@AccidentListActivity, maintenanceDialog)
            }
        })
    }

    /**
     * Delivered on the main thread. Only events with mTabType 1 reload the list, and no loading
     * dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshList(event: EventRefreshMaintenanceList) {
        if (event.mTabType == 1)
            presenter.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        findViewById<DrawerLayout>(R.id.dl_drawer).removeDrawerListener(this)
    }

    /**
     * The 300 ms delay is passed to finishLoadMore along with the success and no-more-data flags.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_accident_list)?.finishLoadMore(300, success, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) findViewById<RefreshLayout>(R.id.srl_accident_list)?.setNoMoreData(false)
        hideLoading()
    }

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_accident_list)?.finishRefresh(success)
        hideLoading()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) = presenter.reload()

    override fun onLoadMore(refreshLayout: IRefreshLayout) = presenter.loadMore()

    override fun getStatus(): Int = maintenanceCode

    override fun getListType(): String = "3"

    override fun getSearchStr(): String? = keyword

    override fun getTypeStr(): String? = endDate

    /**
     * Joins confirmed codes with commas in selection order, so codes "2" and "5" give "2,5". An
     * empty selection gives "". The result is also cached in mSelectedItemList.
     */
    override fun getStatusStr(): String? {
        if (!mSelectedList.isEmpty()) {
            val typeId = StringBuffer()
            for (i in mSelectedList.indices) {
                if (typeId.isNotEmpty())
                    typeId.append(",")
                typeId.append(mSelectedList[i].code)
            }
            mSelectedItemList = typeId.toString()
        } else {
            mSelectedItemList = ""
        }
        return mSelectedItemList
    }

    override fun getAdapter(): BaseAdapter<BeanMaintenanceList>? = adapter

    override fun getEmptyViewController(): EmptyViewController? = mEmptyView

    override fun refreshList() = presenter.refresh()

    /**
     * A null config leaves mSecondModelList null. The same list object is handed to the drawer
     * adapter.
     */
    override fun showDrawerConfig(config: BeanDrawerConfig?) {
        mSecondModelList = config?.statusList
        mAccidentAdapter?.setItems(mSecondModelList)
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * Re-locks the drawer after closing, so only the filter icon can open it again.
     */
    override fun onDrawerClosed(drawerView: View) {
        findViewById<DrawerLayout>(R.id.dl_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onDrawerOpened(drawerView: View) {
        findViewById<DrawerLayout>(R.id.dl_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun getPageName(): String = "AccidentListActivity"
}
