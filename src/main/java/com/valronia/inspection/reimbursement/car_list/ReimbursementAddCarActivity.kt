/*
 * Lets the user pick vehicle year-check records to add to a reimbursement. The screen fills a
 * refreshable list through its presenter, toggles selection on tap, and on confirm posts the
 * chosen records over EventBus before closing. Through ReimbursementAddCarView it gives the
 * presenter the search text and the exclude_cars extra, and hands back the adapter and empty-view
 * controller for the presenter to fill. The first load, typing in the search box and pulling to
 * refresh all restart loading through the presenter.
 */
package com.valronia.inspection.reimbursement.car_list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.EmojiEditText
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord
import com.valronia.inspection.event.EventInspectionSelectYearCheckRecord
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

/**
 * 选择添加的车辆
 */

@Route(path = "/inspection/reimbursement/add_car")
class ReimbursementAddCarActivity : MvpActivity<ReimbursementCarListPresenter>(),
        ReimbursementAddCarView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Built over fl_empty_root in initRecyclerView and handed out by getEmptyViewController; it
     * stays null until then.
     */
    private var emptyViewManager: EmptyViewController? = null
    private var carAdapter: ReimbursementCarAdapter? = null

    /**
     * Holds the exclude_cars intent extra; getExcludeCars turns null into an empty string.
     */
    private var excludeCars: String? = ""

    /**
     * Order matters: the layout must be set before any findViewById, and the adapter must exist
     * before initListeners attaches its click listener.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.inspection_activity_reimbursement_add_car)
        if (readIntentExtras()) {
            initRecyclerView()
            initListeners()
            loadInitialData()
        } else {
            closePage()
        }
    }

    private fun readIntentExtras(): Boolean {
        val intent = intent
        if (intent != null) {
            excludeCars = intent.getStringExtra("exclude_cars")
            return true
        }
        return true
    }

    private fun initRecyclerView() {
        val inflater = layoutInflater
        emptyViewManager = EmptyViewManagerV2(inflater, findViewById(R.id.fl_empty_root), null)
        carAdapter = ReimbursementCarAdapter(this)
        findViewById<RecyclerView>(R.id.rv_cars)?.adapter = carAdapter
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_cars)?.layoutManager = layoutManager

        // Pull-to-refresh is on and load-more starts off, so this setup alone does not trigger
        // onLoadMore.
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableLoadMore(false)
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener {
            closePage()
        }
        carAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanReimbursementYearCheckRecord> {
            override fun onItemClick(position: Int, item: BeanReimbursementYearCheckRecord) {
                // Only selectable records toggle, and notifyItemChanged redraws just that row.
                if (item.canSelect()) {
                    item.isSelected = !item.isSelected
                    carAdapter?.notifyItemChanged(position)
                }

            }
        })

        // Each debounced text change restarts the list through refresh, and the call is skipped
        // once the activity is no longer attached.
        findViewById<EmojiEditText>(R.id.et_search)?.addTextChangedListener(DebouncedTextWatcher(callback = {
            if (isAttached) {
                presenter?.refresh()
            }
        }))

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { v -> closePage() }
        // An empty or null list closes the page without posting. Otherwise only records that are
        // both selectable and selected are sent. For example, with three rows, where one is
        // selected but not selectable and one is selectable and selected, the event carries one
        // record. A non-empty list with nothing selected still posts an empty list.
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            val dataList = carAdapter?.getItemList()
            if (dataList.isNullOrEmpty()) {
                closePage()
                return@setOnClickListener
            }
            val newList: ArrayList<BeanReimbursementYearCheckRecord> = ArrayList()
            for (bean in dataList) {
                if (bean.canSelect() && bean.isSelected) {
                    newList.add(bean)
                }
            }
            EventBus.getDefault().post(EventInspectionSelectYearCheckRecord.create(newList))
            closePage()
        }
    }

    private fun loadInitialData() {
        presenter?.refresh()
    }

    /**
     * Returns an empty string when the field or its text is missing.
     */
    override fun getSearchKeyword(): String {
        return findViewById<EmojiEditText>(R.id.et_search)?.text?.toString() ?: ""
    }

    override fun getExcludeCars(): String {
        return this.excludeCars ?: ""
    }

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_list)?.finishRefresh(success)
    }

    override fun getAdapter(): BaseAdapter<BeanReimbursementYearCheckRecord>? {
        return this.carAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return this.emptyViewManager

    }

    /**
     * Pull-to-refresh calls reload, while the first load and search changes call refresh.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    /**
     * Runs the interface's default handling first, then lets RefreshHelper finish the refresh
     * layout using success and hasMore.
     */
    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        super<ReimbursementAddCarView>.onLoadMoreComplete(success, hasMore)
        RefreshHelper.finishRefreshing(findViewById<RefreshLayout>(R.id.srl_list), success, hasMore)
    }

}
