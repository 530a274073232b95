/*
 * Lists call records with search, pull-to-refresh and load-more. Tapping an eligible record opens
 * post creation, and the header's right action leads to the contacts picker. onCreated builds the
 * views, shows a loading dialog and asks the presenter to refresh. The presenter reads getKeyword
 * and writes into the adapter from getAdapter. Two watchers are attached to the search field. One
 * refreshes after every edit. The other is debounced and refreshes only when KeywordChecker
 * accepts the text. Refresh-layout gestures map to reload and loadMore, and onDestroy removes the
 * listeners and cancels any pending debounce.
 */
package com.valronia.staff.crm.select.callrecord

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.helper.KeywordChecker
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCallRecord
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.crm_activity_select_call_record.*

/**
 * 选择沟通记录
 */
@Route(path = "/crm/select/callRecord")
class SelectCallRecordActivity : MvpActivity<CallRecordPresenter>(), BaseAdapter.OnItemClickListener<BeanCallRecord>, CallRecordView, OnLoadMoreListener, OnRefreshListener {

    // These fields stay null until onCreated and initView assign them.
    private var adapter: CallRecordAdapter? = null
    private var emptyView: EmptyStateView? = null
    // The debounced watcher is kept so onDestroy can cancel its pending callback and remove it.
    private var keywordListener: DebouncedTextWatcher? = null

    override fun onCreated(bundle: Bundle?) {
        // 创建视图
        setContentView(R.layout.crm_activity_select_call_record)
        initView()
        showLoadingDialog(true)
        presenter.refresh()

        // 监听搜索框文字变化
        et_keyword?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // This watcher refreshes on every change, whatever KeywordChecker would say about
                // the text.
                presenter.refresh()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // 监听搜索框关键词变化
        keywordListener =
            DebouncedTextWatcher {
                // 如果页面已经被销毁了，忽略接口请求
                if (!isAttached) {
                    return@DebouncedTextWatcher
                }
                // 检查关键词是否合法
                if (!KeywordChecker.check(it)) {
                    return@DebouncedTextWatcher
                }
                presenter?.refresh()
            }
        // 防止重复注册监听器，反注册一次
        et_keyword?.removeTextChangedListener(keywordListener)
        et_keyword?.addTextChangedListener(keywordListener)
    }

    // Returning to this stopped screen, for example from contacts or post creation, reloads the
    // list.
    override fun onRestart() {
        super.onRestart()
        showLoadingDialog(true)
        presenter.refresh()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        top_view_title_back?.setLeftImageClickListener { closePage() }
        // 右侧跳转
        top_view_title_back?.setRightTextClickListener { requestContactPermissions() }
        // 列表无数据界面
        emptyView = EmptyStateView(layoutInflater, fl_call_record_list_empty_root, 17)
        // The empty view starts hidden until the paging flow decides there is nothing to show.
        emptyView?.hide()

        val divider = resources.getDrawable(R.drawable.shape_division_line)
        // The 14dp inset on each side is converted to pixels, so the divider inset looks the same
        // on every screen density.
        val leftPadding = DensityUtils.dpToPx(14f)
        val rightPadding = DensityUtils.dpToPx(14f)
        val decoration = DividerDecoration(divider, leftPadding, rightPadding)

        // 配置列表
        adapter = CallRecordAdapter(this)
        rv_call_record_list?.addItemDecoration(decoration)
        rv_call_record_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_call_record_list?.adapter = adapter
        adapter?.setOnItemClickListener(this)
        srl_call_record_list?.setEnableRefresh(true)
        srl_call_record_list?.setEnableLoadMore(true)
        // This activity registers once as OnRefreshListener and once as OnLoadMoreListener.
        srl_call_record_list?.setOnRefreshListener(this as OnRefreshListener)
        srl_call_record_list?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    /**
     * 请求通信录权限
     */
    private fun requestContactPermissions() {
        // 申请读取通讯录相关权限
        val permissionList = ArrayList<String>()
        // These are the same three permissions hasContactPermissions checks, so its fallback
        // matches this request.
        permissionList.add(Manifest.permission.READ_CONTACTS)
        permissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS)
        permissionList.add(Manifest.permission.READ_CALL_LOG)

        ContactPermissionHelper.requestPermissions(
            this, permissionList,
            object : ContactPermissionHelper.PermissionCallback {
                override fun onGranted() {
                    ARouter.getInstance().build("/crm/select/contacts").navigation(this@SelectCallRecordActivity)
                }

                override fun onDenied() {
                    // Passing false means Back cannot close the dialog. Only its button, which
                    // opens settings, dismisses it.
                    ContactPermissionHelper.showNoPermissionDialog(this@SelectCallRecordActivity, false)
                }
            })
    }

    override fun onRefreshComplete(isSuccess: Boolean) {
        srl_call_record_list?.finishRefresh(isSuccess)
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // For load-more, RefreshHelper gets the noMoreData flag as well as the success flag.
        RefreshHelper.finishRefreshing(srl_call_record_list, success, noMoreData)
    }

    override fun getEmptyViewController(): EmptyStateView? {
        return emptyView
    }

    override fun getKeyword(): String {
        // The current search text is read fresh on each load.
        return et_keyword?.text.toString()
    }

    override fun getAdapter(): CallRecordAdapter? {
        return adapter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-down calls reload, while the first load, typing and onRestart call refresh.
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    // The check matches the adapter's label, so only rows that show the label open post creation.
    // Tapping any other row does nothing.
    override fun onItemClick(position: Int, item: BeanCallRecord) {
        // 可发布动态时跳转到创建动态
        if (item.isShowReleaseNews(item.bindStatus)) {
            // The chosen record goes to the post-creation route as a parcelable, together with a
            // fixed type value.
            ARouter.getInstance().build("/crm/dynamic/create")
                .withParcelable("call_record", item)
                .withInt("dynamic_create_type", 1)
                .navigation(this)
        }
    }

    override fun onDestroy() {
        // 清除所有监听器，防止内存泄露
        srl_call_record_list?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        srl_call_record_list?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
        // Cancelling here drops a debounce that is still waiting. The isAttached check also covers
        // a callback that already got past this point.
        keywordListener?.cancelPendingCallback()
        et_keyword?.removeTextChangedListener(keywordListener)
    }

    override fun getPageName(): String {
        return "SelectCallRecordActivity"
    }
}
