/*
 * A searchable company picker shown in a sheet that leaves 146dp of the screen uncovered. Once its
 * view exists, it builds the list and the empty-state controller and wires the listeners. It then
 * asks CompanyListPresenter for companies that match the search text and the fixed scope. A search
 * edit, a tap on clear or an empty-state reload sends the same request again. The presenter
 * replies through the CompanyListView callbacks, which switch between the list and the empty or
 * failed state. Tapping a company posts it as an EventCompany on the default EventBus and closes
 * the picker.
 */
package com.valronia.staff.index.components.company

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
import com.valronia.staff.index.bean.BeanCompany
import com.valronia.staff.index.event.EventCompany
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * scope is fixed at construction and sent unchanged with every request.
 */
class CompanyListFragment(private val scope: String?) : MvpFragment<CompanyListPresenter>(), CompanyListView {
    private var adapter: CompanyAdapter? = null
    private var emptyViewManager: EmptyViewController? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Example: if 146dp converts to 438px on a 2400px-tall screen, the sheet is 1962px tall.
     */
    override fun getSheetHeight(): Int = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(146f)

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the application context instead of the given inflater, and the view is
        // returned unattached to container.
        return LayoutInflater.from(AppContextHolder.getContext()).inflate(
            R.layout.index_create_issue_list, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first, because bindListeners registers the click listener on the
        // adapter it creates. The request goes last so its answers find the empty-state controller
        // ready.
        initViews()
        bindListeners()
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // no additional cleanup required
    }

    private fun initViews() {
        view?.findViewById<TextView>(R.id.tv_title)?.apply {
            setText(R.string.index_company_list_title)
        }
        // The layout must contain fl_empty_root, or the non-null cast fails.
        emptyViewManager = EmptyViewManagerV2(
            layoutInflater,
            view?.findViewById<FrameLayout?>(R.id.fl_empty_root) as ViewGroup,
            object : EmptyViewManagerV2.OnReloadListener {
                // Any reload type repeats the current search.
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    requestData()
                }
            }
        ) as EmptyViewController?
        emptyViewManager?.hide()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.rv_list)?.setLayoutManager(layoutManager)
        adapter = CompanyAdapter(context ?: AppContextHolder.getContext())
        view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.apply {
            // Pull-to-refresh and load-more are off, so each search replaces the whole list.
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
    }

    private fun bindListeners() {
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // Clearing the search sends a request at once with the empty text, instead of waiting
            // for the debounced watcher.
            view?.findViewById<EmojiEditText>(R.id.et_search)?.setText("")
            requestData()
        }
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanCompany> {
            override fun onItemClick(position: Int, item: BeanCompany) {
                // The picked company leaves the sheet only through this event, and dismiss follows
                // it.
                EventBus.getDefault().post(EventCompany.Factory.create(item))
                dismiss()
            }
        })
        view?.findViewById<EmojiEditText>(R.id.et_search)?.addTextChangedListener(
            DebouncedTextWatcher {
                requestData()
            }
        )
    }

    private fun requestData() {
        presenter?.loadCompanies(currentSearchText(), scope)
    }

    /**
     * Returns null when the view is gone or the field has no text, and that value is passed on as
     * the name filter.
     */
    private fun currentSearchText(): String? {
        return view?.findViewById<EmojiEditText>(R.id.et_search)?.text?.toString()
    }

    override fun showCompanies(companies: ArrayList<BeanCompany>) {
        // An empty list is shown the same way as showEmpty. The adapter keeps its old rows hidden
        // until the next non-empty result replaces them.
        if (companies.isNotEmpty()) {
            view?.findViewById<SmartRefreshLayout>(R.id.srl)?.visibility = View.VISIBLE
            emptyViewManager?.hide()
            adapter?.replaceItems(companies)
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
        // The failed state's reload runs requestData again through the listener set in initViews.
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.visibility = View.GONE
        emptyViewManager?.showRequestFailed()
    }
}
