/*
 * Shows one sales dynamic with its comments, identified by the dynamic_id intent extra, and lets
 * the user post a comment or, when the record allows it, open clue creation from it. It acts as
 * the view for DynamicDetailPresenter. The presenter reads the id through getDetailId, pushes the
 * loaded record into showDetail, and fills the list through getAdapter and getEmptyViewController.
 * showDetail keeps the latest record in detail, and that record gates both the send button and the
 * top-right action. An EventBus subscription reloads the record after a clue is created, so the
 * registration in onCreated is paired with the unregister in onDestroy.
 */
package com.valronia.staff.crm.salesdynamic.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.common.KeyboardUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanBaseDynamicDetail
import com.valronia.staff.crm.bean.BeanDynamicDetail
import com.valronia.staff.crm.event.EventDynamicClueCreate
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/crm/dynamic/detail")
class DynamicDetailActivity : MvpActivity<DynamicDetailPresenter>(), DynamicDetailView, OnLoadMoreListener {

    /**
     * Holds the latest record from showDetail; it stays null until the first non-null load, and
     * while null both the send button and the top-right action do nothing.
     */
    private var detail: BeanDynamicDetail? = null
    private var dynamicId: Int = 0
    private var adapter: DynamicDetailAdapter? = null
    private var emptyView: EmptyStateView? = null

    override fun onCreated(state: Bundle?) {
        setContentView(R.layout.crm_activity_dynamic_detail)
        // The default of getIntExtra and the elvis operator both turn a missing intent or extra
        // into 0.
        dynamicId = intent?.getIntExtra("dynamic_id", 0) ?: 0
        // A missing extra reads as 0. The loading view is then shown, but loadDetail below still
        // runs.
        if (dynamicId == 0) {
            closePage()
        }
        registerEventBus()
        setupRefreshAndEmpty()
        setHideKeyboardOnTouch(false)
        initListener()

        findViewById<TopView>(R.id.top_view_dynamic_detail)?.setLeftImageClickListener {
            closePage()
        }

        presenter.loadDetail()
    }

    private fun initListener() {
        findViewById<TopView>(R.id.top_view_dynamic_detail)?.setRightTextClickListener {
            // Passes the whole record under key_intent_dynamic_detail to the clue-creation route.
            detail?.let {
                ARouter.getInstance()
                    .build("/crm/create/clue")
                    .withSerializable("key_intent_dynamic_detail", it)
                    .navigation()
            }
        }

        findViewById<TextView>(R.id.tv_send)?.setOnClickListener {
            if (detail != null) {
                val content =
                    findViewById<EditText>(R.id.et_content)?.text.toString()
                // Only blank-after-trim input is rejected; the untrimmed text is what goes to
                // addComment.
                if (content.trim().isEmpty()) {
                    // Builds the warning by inserting the comment label into the generic
                    // empty-field message format.
                    val message = String.format(
                        AppContextHolder.getString(R.string.crm_sales_dynamic_null_message),
                        AppContextHolder.getString(R.string.crm_sales_dynamic_comment)
                    )
                    ToastUtils.showShort(message)
                    return@setOnClickListener
                }
                presenter.addComment(content)
            }
        }

        findViewById<RecyclerView>(R.id.rv_list)?.setOnTouchListener { _, event ->
            KeyboardUtils.hideSoftInputOnTouch(this, event)
            // Returning false leaves the touch unconsumed so the list still scrolls; hiding the
            // soft keyboard is only a side effect.
            false
        }
    }

    private fun setupRefreshAndEmpty() {
        val layoutInflater = layoutInflater
        // The layout must contain fl_empty_root, since the !! throws otherwise.
        emptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_empty_root)!!, 14)
        emptyView?.hide()

        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableRefresh(true)
        // The load-more listener is attached but load-more starts disabled, so onLoadMore fires
        // only after it is enabled on this layout.
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableLoadMore(false)
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnLoadMoreListener(this)
    }

    override fun getDetailId(): Int {
        return dynamicId
    }

    override fun showDetail(detail: BeanDynamicDetail?) {
        // A null result is ignored, which leaves the previous record and list in place.
        if (detail == null) {
            return
        }
        this.detail = detail

        // The first load creates the adapter and attaches it with a vertical LinearLayoutManager
        // (orientation 1), while later loads, such as the one after a clue event, only hand the
        // new record to the existing adapter.
        adapter?.let {
            it.setDetail(detail)
        } ?: run {
            adapter = DynamicDetailAdapter(this, detail)
            findViewById<RecyclerView>(R.id.rv_list)?.setLayoutManager(
                LinearLayoutManager(this, 1, false)
            )
            findViewById<RecyclerView>(R.id.rv_list)?.setAdapter(adapter)
        }

        // The right-hand label is shown only for records with ifTransferClue set; otherwise it is
        // set to an empty string.
        if (detail.ifTransferClue) {
            findViewById<TopView>(R.id.top_view_dynamic_detail)?.setRightText(
                AppContextHolder.getString(R.string.crm_sales_dynamic_detail_right_title)
            )
        } else {
            findViewById<TopView>(R.id.top_view_dynamic_detail)?.setRightText("")
        }

        // Every successful load chains into presenter.refresh(), so loadDetail also triggers a
        // refresh.
        showLoadingDialog(true)
        presenter.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventDynamicClueCreate) {
        // Clears the label right away; the reload's showDetail then sets it again from the fresh
        // ifTransferClue.
        findViewById<TopView>(R.id.top_view_dynamic_detail)?.setRightText("")
        presenter.loadDetail()
    }

    /**
     * Empties the comment box and then refreshes the list through the presenter.
     */
    override fun resetCommentInput() {
        findViewById<EditText>(R.id.et_content)?.setText("")
        presenter.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    override fun getAdapter(): BaseAdapter<BeanBaseDynamicDetail>? {
        return adapter
    }

    /**
     * Exposes the empty-state view built in setupRefreshAndEmpty; it is null before that runs.
     */
    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    /**
     * Passes the load-more result and the no-more-data flag to the refresh layout.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_list)?.finishLoadMore(success)
        findViewById<RefreshLayout>(R.id.srl_list)?.setNoMoreData(noMoreData)
    }

    override fun onRefreshComplete(success: Boolean) {
    }

    companion object
}
