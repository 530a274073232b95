/*
 * A searchable issue picker shown in a sheet that leaves 146dp of the screen uncovered. Once the
 * view is built, it asks IssueListPresenter for issues filtered by the three constructor values
 * and the search text. It sends that request again after each debounced search edit or empty-state
 * reload. Results come back through the IssueListView callbacks, which switch between the list and
 * the no-data or failed state.
 */
package com.valronia.staff.index.components.issue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIssue
import com.valronia.staff.index.event.EventIssue
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * Issue picker. cityCode, companyId and useType are fixed for the fragment's lifetime and sent
 * with every search. A pick is posted as an EventIssue on the default EventBus before the
 * fragment closes.
 */
class IssueListFragment(
    private val cityCode: String?,
    private val companyId: String?,
    private val useType: String?,
) : MvpFragment<IssueListPresenter>(), IssueListView {

    /**
     * adapter, emptyViewManager and layoutManager stay null until initViews runs in onViewCreated.
     */
    private var adapter: IssueAdapter? = null
    private var emptyViewManager: EmptyViewController? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Example: on a 2400px-tall screen where 146dp is 438px, the sheet is 1962px tall.
     */
    override fun getSheetHeight(): Int = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(146f)

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the application context and returned unattached to container.
        return LayoutInflater.from(AppContextHolder.getContext()).inflate(
            R.layout.index_create_issue_list, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: bindListeners needs the adapter from initViews, and the callbacks for
        // requestData use the empty-state controller it sets up.
        initViews()
        bindListeners()
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        view?.findViewById<TextView>(R.id.tv_title)?.apply {
            setText(R.string.index_issue_list_title)
        }

        // The non-null cast requires fl_empty_root in the layout.
        emptyViewManager = EmptyViewManagerV2(
            layoutInflater,
            view?.findViewById<FrameLayout?>(R.id.fl_empty_root) as ViewGroup,
            object : EmptyViewManagerV2.OnReloadListener {
                // Every reload type repeats the current search.
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    requestData()
                }
            }
        ) as EmptyViewController?
        emptyViewManager?.hide()

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.rv_list)?.setLayoutManager(layoutManager)
        adapter = IssueAdapter(context ?: AppContextHolder.getContext())
        view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter

        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.apply {
            // Refresh and paging gestures are off, so each search replaces the whole list.
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
    }

    private fun bindListeners() {
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // No request is sent here, because setText fires the debounced watcher below, which
            // reloads with an empty keyword.
            view?.findViewById<EmojiEditText>(R.id.et_search)?.setText("")
        }
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanIssue> {
            override fun onItemClick(position: Int, item: BeanIssue) {
                EventBus.getDefault().post(EventIssue.Factory.create(item))
                dismiss()
            }
        })
        view?.findViewById<EmojiEditText>(R.id.et_search)?.addTextChangedListener(
            DebouncedTextWatcher { requestData() }
        )
    }

    private fun requestData() {
        presenter?.loadIssues(cityCode, companyId, useType, currentSearchText())
    }

    /**
     * orEmpty turns a missing view or missing text into an empty string, so the keyword sent is
     * never null.
     */
    private fun currentSearchText(): String =
        view?.findViewById<EmojiEditText>(R.id.et_search)?.text?.toString().orEmpty()

    override fun showIssues(issues: ArrayList<BeanIssue>) {
        // An empty list is treated as no data. Hidden rows from an earlier search stay in the
        // adapter until a non-empty result replaces them.
        if (issues.isNotEmpty()) {
            view?.findViewById<SmartRefreshLayout>(R.id.srl)?.visibility = View.VISIBLE
            emptyViewManager?.hide()
            adapter?.replaceItems(issues)
            return
        }

        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.visibility = View.GONE
        emptyViewManager?.showEmpty()
    }

    override fun showEmpty() {
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.visibility = View.GONE
        emptyViewManager?.showEmpty()
    }

    override fun showLoadError() {
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.visibility = View.GONE
        // The failed state's reload runs requestData again through the listener set in initViews.
        emptyViewManager?.showRequestFailed()
    }
}
