package com.valronia.staff.message.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.event.EventRecord
import com.valronia.common.event.EventSelectOrganization
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.jump.JumpManager
import com.valronia.common.widget.DoubleTitleHeadWithEditView
import com.valronia.common.widget.TopToastView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.log.Logger
import com.valronia.push.event.EventMessageRefresh
import com.valronia.staff.message.R
import com.valronia.staff.message.bean.BeanFilterModel
import com.valronia.staff.message.bean.BeanMessageList
import com.valronia.staff.message.filter.drawer.FilterDrawLayoutDialogFragment
import com.valronia.staff.message.pair.StringPair
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通知栏消息分页列表.
 */
@Route(path = "/message/list")
class MessageListFragment : MvpViewFragment<MessageListPresenter>(), View.OnClickListener,
        BaseAdapter.OnItemClickListener<BeanMessageList>, MessageListView,
        OnLoadMoreListener, OnRefreshListener {

    private var adapter: MessageListAdapter? = null
    private var emptyView: EmptyViewController? = null

    private var keyword: String? = ""
    private var resultCountPending = false

    private var filterDialog: FilterDrawLayoutDialogFragment? = null
    private var filterList: ArrayList<BeanFilterModel>? = null

    private var filterKey: String? = ""
    private var filterValue: String? = ""

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.message_fragment_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // set title
        (view.findViewById<DoubleTitleHeadWithEditView>(R.id.top_view))?.let {
            it.setTitles(
                    AppContextHolder.getString(R.string.message_list_title),
                    OrganizationInfoStore.getInstance().load().structName,
                    AppContextHolder.getString(R.string.message_list_search_hint))
        }

        emptyView = EmptyViewManagerV2(layoutInflater, view.findViewById(R.id.fl_empty_root),
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        showLoadingDialog(true)
                        presenter?.refresh()
                    }
                })
        emptyView?.hide()

        adapter = MessageListAdapter(activity)
        (view.findViewById<RefreshLayout>(R.id.srl_list))?.let {
            it.setEnableRefresh(true)
            it.setEnableLoadMore(true)
            it.setOnRefreshListener(this as OnRefreshListener)
            it.setOnLoadMoreListener(this as OnLoadMoreListener)
        }
        (view.findViewById<RecyclerView>(R.id.rv_list))?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        adapter?.setOnItemClickListener(this)
        (view.findViewById<TextView>(R.id.tv_unread_message))?.let {
            it.text = AppContextHolder.getString(R.string.message_list_no__un_read_message)
        }
        (view.findViewById<TextView>(R.id.tv_unread_message_num))?.let {
            it.visibility = View.GONE
        }
        (view.findViewById<TextView>(R.id.tv_clear_unread_message))?.let {
            it.visibility = View.GONE
        }
        initListeners()
        presenter?.refresh()
    }

    private fun initListeners() {
        // Set search view listener.
        (view?.findViewById<DoubleTitleHeadWithEditView>(R.id.top_view))?.let {
            it.setOnUserOperationListener(object : DoubleTitleHeadWithEditView.OnUserOperationListener {
                override fun onKeywordChanged(keyword: String?) {
                    this@MessageListFragment.keyword = keyword
                    if (!this@MessageListFragment.keyword.isNullOrEmpty()) {
                        this@MessageListFragment.resultCountPending = true
                    }
                    presenter?.refresh()
                }
            })
        }

        // Filter models.
        (view?.findViewById<ImageView>(R.id.iv_filter))?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (filterList != null && filterList!!.size != 0) {
                        showFilterDialog(filterList)
                    } else {
                        presenter?.loadFilters()
                    }
                }
            })
        }

        (view?.findViewById<TextView>(R.id.tv_clear_unread_message))?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter!!.markAllRead()
                }
            })
        }
    }

    private fun showFilterDialog(modelCodes: ArrayList<BeanFilterModel>?) {
        if (filterDialog == null) {
            filterDialog = FilterDrawLayoutDialogFragment.createInstance()
            filterDialog?.setData(modelCodes)
        }
        filterDialog?.show(childFragmentManager, "TAG_FilterDrawLayoutDialogFragment")
    }

    override fun getAdapter(): BaseAdapter<BeanMessageList>? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    override fun onLoadMoreComplete(isSuccess: Boolean, hasMore: Boolean) {
        RefreshHelper.finishRefreshing((view?.findViewById<RefreshLayout>(R.id.srl_list)), isSuccess, hasMore)
    }

    override fun onClick(view: View) {
    }

    override fun onItemClick(position: Int, bean: BeanMessageList) {
        try {
            // 标记已读
            if (bean.logId.length != 0 && bean.readState == 0) {
                //标记已读
                presenter!!.markMessageRead(bean.logId.toInt(), position)
            }

            // 跳转
            val jumpParams = bean.extraMsg
            val jumpPageCode = bean.jumpPageCode
            val tag = if (jumpPageCode.length != 0) jumpPageCode.toInt() else -1
            // 如果跳转参数不为空就装入消息标题
            jumpParams?.let { it.title = bean.msgTitle }
            JumpManager.executeJump(2, tag, jumpParams)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showFilters(models: ArrayList<BeanFilterModel>?) {
        filterList = models
        showFilterDialog(models)
    }

    override val searchKeyword: String?
        get() = keyword
    override val modelCode: String?
        get() = filterKey
    override val secondModelCode: String?
        get() = filterValue

    override fun showResultCount(count: Int?) {
        val notNullCount = count ?: 0
        (view?.findViewById<TopToastView>(R.id.top_toast_view))?.let {
            it.showMessage(String.format(AppContextHolder.getString(R.string.message_list_query_message_number_x), notNullCount))
        }
    }

    override fun markItemRead(position: Int) {
        val bean = adapter?.getItemAt(position) as BeanMessageList?
        bean?.readState = 1
        adapter?.notifyItemChanged(position)
    }

    override fun onRefreshComplete(success: Boolean) {
        (view?.findViewById<RefreshLayout>(R.id.srl_list))?.finishRefresh(success)
    }

    override fun clearResultCountPending() {
        resultCountPending = false
    }

    override val isResultCountPending: Boolean
        get() = resultCountPending

    /**
     * Applies the selected filter and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: StringPair) {
        filterKey = data.first
        filterValue = data.second
        showLoadingDialog(true)
        presenter?.refresh()
        resultCountPending = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        if (!isAttached) {
            return
        }
        (view?.findViewById<DoubleTitleHeadWithEditView>(R.id.top_view))?.let { it.setSubTitle(OrganizationInfoStore.getInstance().load().structName) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageCount(event: EventRecord) {
        if (!isAttached) {
            return
        }
        if (event.type == 0) {
            updateUnreadBadge(event.count)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageRefresh(event: EventMessageRefresh) {
        presenter?.refresh()
        presenter?.loadUnreadCount()
        Logger.debug("MessageListFragment", "收到通知栏消息之后，点击通知栏，onEventMessageRefresh---requestList")
    }


    private fun updateUnreadBadge(count: Int?) {

        if (count != 0) {
            (view?.findViewById<TextView>(R.id.tv_unread_message))?.let {
                it.text = AppContextHolder.getString(R.string.message_list_un_read_message)
            }
            (view?.findViewById<TextView>(R.id.tv_unread_message_num))?.let {
                it.visibility = View.VISIBLE
            }
            (view?.findViewById<TextView>(R.id.tv_clear_unread_message))?.let {
                it.visibility = View.VISIBLE
            }
            (view?.findViewById<TextView>(R.id.tv_unread_message_num))?.let {
                it.text = count.toString()
            }
        } else {
            (view?.findViewById<TextView>(R.id.tv_unread_message))?.let {
                it.text = AppContextHolder.getString(R.string.message_list_no__un_read_message)
            }
            (view?.findViewById<TextView>(R.id.tv_unread_message_num))?.let {
                it.visibility = View.GONE
            }
            (view?.findViewById<TextView>(R.id.tv_clear_unread_message))?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun getPageName(): String {
        return "MessageListFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
    }
}
