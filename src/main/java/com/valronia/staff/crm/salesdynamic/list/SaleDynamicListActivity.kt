/*
 * Shows a paged, pull-to-refresh list of sale dynamics with four filters: a keyword box, two
 * drop-down choices (visit method and visit type) that share one sort list, and a creation-date
 * picker. Each filter handler stores its value in a field of this activity and then calls the
 * presenter's refresh, and the values are exposed through the SaleDynamicFilterSource getters.
 * Paging callbacks stop the refresh layout's animations, and the adapter and empty-view manager
 * are handed out through getAdapter and getEmptyViewController. onCreated sets everything up
 * before its closing refresh, and the EventBus subscription it registers is removed in onDestroy.
 */
package com.valronia.staff.crm.salesdynamic.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.DateUtils
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSaleDynamic
import com.valronia.staff.crm.event.EventDynamicCreate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.crm_activity_sale_dynamic_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 销售动态列表页面
 */
@Route(path = "/crm/saledynamic/list")
class SaleDynamicListActivity : MvpActivity<SaleDynamicListPresenter>(),
    BaseAdapter.OnItemClickListener<BeanSaleDynamic>,
    EditTextWithCleanView.OnUserOperationListener,
    SaleDynamicFilterSource,
    OnLoadMoreListener,
    OnRefreshListener {

    /**
     * Current filter values, where null means that filter is not applied; each one is read back
     * through the SaleDynamicFilterSource getters.
     */
    private var keyword: String? = null
    private var visitType: Int? = null
    private var visitMethod: Int? = null
    private var createTime: String? = null
    /**
     * Created lazily on the first date-filter tap and reused afterwards, so its range is set only
     * once.
     */
    private var createTimePicker: SelectDateFragment? = null
    private var adapter: SaleDynamicAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_sale_dynamic_list)
        // Registered here so that onEvent receives EventDynamicCreate; it is paired with
        // unregisterEventBus in onDestroy.
        registerEventBus()

        top_view?.setLeftImageClickListener {
            closePage()
        }
        top_view?.setRightImageClickListener {
            // Opens the create page with type 0; EventDynamicCreate events are handled in onEvent,
            // which refreshes this list.
            ARouter.getInstance().build("/crm/dynamic/create")
                .withInt("dynamic_create_type", 0)
                .navigation()
        }

        srl_list?.setEnableRefresh(true)
        srl_list?.setEnableLoadMore(true)
        // This class implements both listener interfaces and registers as each.
        srl_list?.setOnRefreshListener(this as OnRefreshListener)
        srl_list?.setOnLoadMoreListener(this as OnLoadMoreListener)

        // The reload callback shows the loading dialog and then calls refresh again, letting the
        // empty view retry the query.
        emptyViewManager =
            EmptyViewManagerV2(layoutInflater, fl_list_empty_root, object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            })

        adapter = SaleDynamicAdapter(this)

        rv_list?.apply {
            setAdapter(this@SaleDynamicListActivity.adapter)
            layoutManager = LinearLayoutManager(this@SaleDynamicListActivity, LinearLayoutManager.VERTICAL, false)
        }

        adapter?.setOnItemClickListener(this)

        initFilterListeners()

        // The initial load is issued only after the adapter, the empty view and the filter
        // listeners are in place.
        presenter?.refresh()
    }

    private fun initFilterListeners() {

        et_filter_edit?.setOnUserOperationListener(this)

        // Both drop-down headers share drop_down_view and lv_sort_list. If the drop-down is
        // already open, a tap on either header only closes it and clears both open markers, so
        // switching to the other list takes a second tap.
        layout_visit_method?.setOnClickListener {
            if (drop_down_view?.isExpanded == true) {
                drop_down_view?.hide()
                layout_visit_method?.setOpenStatus(false)
                layout_visit_type?.setOpenStatus(false)
            } else {
                // The current visitMethod is passed in with the list request. The callback closes
                // the drop-down, stores the chosen sortStats (null if cs is null), updates the
                // header and refreshes with the loading dialog shown.
                lv_sort_list?.showSortList(0, visitMethod) { cs ->
                    drop_down_view?.hide()
                    visitMethod = cs?.sortStats
                    // An entry whose sortIndex is 1 puts back the default label and the unchosen
                    // style; any other entry shows its sortName and the chosen style.
                    if (cs?.sortIndex == 1) {
                        layout_visit_method?.apply {
                            setText(AppContextHolder.getString(R.string.crm_list_visit_method_filter))
                            setChooseStatus(false)
                        }
                    } else {
                        layout_visit_method?.apply {
                            setText(cs?.sortName)
                            setChooseStatus(true)
                        }
                    }
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
                drop_down_view?.show()
                layout_visit_method?.setOpenStatus(true)
            }
        }

        // Follows the same flow as the visit method header, but with list index 1 and the
        // visitType field.
        layout_visit_type?.setOnClickListener {
            if (drop_down_view?.isExpanded == true) {
                drop_down_view?.hide()
                layout_visit_type?.setOpenStatus(false)
                layout_visit_method?.setOpenStatus(false)
            } else {
                lv_sort_list?.showSortList(1, visitType) { cs ->
                    drop_down_view?.hide()
                    visitType = cs?.sortStats
                    if (cs?.sortIndex == 1) {
                        layout_visit_type?.apply {
                            setText(AppContextHolder.getString(R.string.crm_list_visit_type_filter))
                            setChooseStatus(false)
                        }
                    } else {
                        layout_visit_type?.apply {
                            setText(cs?.sortName)
                            setChooseStatus(true)
                        }
                    }
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
                drop_down_view?.show()
                layout_visit_type?.setOpenStatus(true)
            }
        }

        ll_create_time?.setOnClickListener {
            showCreateTimePicker()
        }

    }


    override fun getVisitType(): Int? {
        return visitType
    }

    override fun getVisitMethod(): Int? {
        return visitMethod
    }

    override fun getCreateTime(): String? {
        return createTime
    }

    override fun getKeyword(): String? {
        return keyword
    }

    /**
     * Called when a refresh ends, to stop the pull-to-refresh animation with the given success
     * flag.
     */
    override fun onRefreshComplete(success: Boolean) {
        srl_list?.finishRefresh(success)
    }

    override fun getAdapter(): BaseAdapter<BeanSaleDynamic>? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    /**
     * Ends the load-more animation first, then sets the layout's no-more-data state from
     * noMoreData.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        srl_list?.finishLoadMore(success)
        srl_list?.setNoMoreData(noMoreData)
    }

    /**
     * Pull-to-refresh goes through presenter.reload, whereas filter changes, events and the
     * empty-view retry use refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }


    /**
     * Opens the detail page for the tapped item, keyed by its salesmenDynamicId.
     */
    override fun onItemClick(position: Int, item: BeanSaleDynamic) {
        ARouter.getInstance().build("/crm/dynamic/detail")
            .withInt("dynamic_id", item.salesmenDynamicId)
            .navigation()
    }

    /**
     * Delivered on the main thread, so the refresh it triggers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventDynamicCreate) {
        presenter?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    private fun showCreateTimePicker() {
        // maxTime is the current moment. minTime is a fixed calendar day that keeps the current
        // time of day, since only year, month and day are set. Both values are applied only when
        // the picker is first built, so later opens keep the first upper bound.
        var maxTime = System.currentTimeMillis()
        var minTime = Calendar.getInstance().apply {
            set(Calendar.YEAR, 2020)
            set(Calendar.MONTH, 8)
            set(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        if (createTimePicker == null) {
            createTimePicker = SelectDateFragment.create().apply {
                setLeftText(AppContextHolder.getString(R.string.text_affirm))
                setRightText(AppContextHolder.getString(R.string.common_time_all))
                setRange(minTime, maxTime)
            }
        }

        // The listener is set again on each open, just before show.
        createTimePicker?.setListener(object : SelectDateFragment.DateSelectListener {
            // Clears the date filter: it restores the grey label and arrow, sets createTime to
            // null and refreshes.
            override fun onConfirmed() {
                iv_create_time?.setImageResource(R.mipmap.common_arrows_down_gray_icon)
                tv_create_time?.setTextColor(resources.getColor(R.color.color_FF969696))
                tv_create_time?.text =
                    AppContextHolder.getString(R.string.crm_list_create_time_filter)
                createTime = null
                presenter?.refresh()
            }

            // A non-null time is formatted with DateUtils.dateDash, shown in green and stored as
            // createTime. A null time leaves createTime unchanged but still triggers a refresh.
            override fun onSelected(time: Long?) {
                time?.let {
                    val selectTime = DateUtils.dateDash.format(Date(it))
                    tv_create_time?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    iv_create_time?.setImageResource(R.mipmap.common_arrows_down_green_icon)
                    tv_create_time?.text = selectTime
                    createTime = selectTime
                }
                presenter?.refresh()
            }
        })
        createTimePicker?.show(supportFragmentManager, "key_crm_date_select")
    }

    /**
     * Called by the clearable edit text; every change, including a null keyword, is stored and
     * triggers a refresh.
     */
    override fun onKeywordChanged(keyword: String?) {
        this.keyword = keyword
        presenter?.refresh()
    }

    companion object
}
