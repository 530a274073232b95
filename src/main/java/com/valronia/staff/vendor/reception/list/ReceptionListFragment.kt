/*
 * Shows a pageable, searchable list of reception orders for one reception type, "1" or "2", which
 * is fixed by the fragment arguments that the two factory methods set. The fragment is the view
 * half of an MVP pair. It exposes the type and the trimmed search keyword to the presenter through
 * the ReceptionListView getters, and forwards refresh, load-more and search changes to it. It then
 * finishes the refresh widget when the presenter reports back. Tapping a row asks for
 * confirmation, then posts EventRentReceived and routes to a page chosen by the reception type and
 * the stored user's role code.
 */
package com.valronia.staff.vendor.reception.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.event.EventRentReceived
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ReceptionItemOfVendor
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

/**
 * 接车列表
 */
class ReceptionListFragment : MvpViewFragment<ReceptionListPresenter>(), View.OnClickListener,
    ReceptionListView,
    OnLoadMoreListener, OnRefreshListener {

    private var adapter: ReceptionListAdapter? = null

    private var emptyView: EmptyStateView? = null

    /**
     * Trimmed text of the search box, which the presenter reads through getSearchKeyword; it stays
     * empty until the user types.
     */
    private var searchKeyword: String? = ""

    // 接车类型
    private var receptionType: String = "1"

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vendor_fragment_vendor_reception, container, false)

    }

    override fun getEmptyViewController(): EmptyStateView? = emptyView

    override fun getAdapter(): ReceptionListAdapter? = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read before setupList because the adapter is built with this type; a missing arguments
        // bundle or key falls back to "1".
        receptionType = arguments?.getString("keyReceptionType", "1") ?: "1"

        setupList()

        val searchView = view.findViewById<EditText>(R.id.et_search_reception)
        searchView?.addTextChangedListener(searchWatcher)

        val clearBtn = view.findViewById<ImageView>(R.id.iv_search_reception_clear)
        clearBtn?.setOnClickListener(this)

        // The first load starts only after setupList, so the adapter and empty view already exist
        // when the load begins.
        presenter?.refresh()
    }

    private fun setupList() {
        // Without an activity the method stops here and leaves adapter and emptyView null, so
        // getAdapter and getEmptyViewController then return null.
        val context = activity ?: return

        emptyView = EmptyStateView(layoutInflater, view!!.findViewById<FrameLayout>(R.id.fl_reception_empty_root), 5)
        // The empty-state view is created hidden; showing it is left to whoever obtains it from
        // getEmptyViewController.
        emptyView?.hide()

        adapter = ReceptionListAdapter(context, receptionType)
        val recyclerList = view?.findViewById<RecyclerView>(R.id.rv_reception_list)
        recyclerList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerList?.adapter = adapter

        val drawable = resources.getDrawable(R.drawable.shape_division_line_ffcacaca)
        val divider = DividerDecoration(drawable)
        view!!.findViewById<RecyclerView>(R.id.rv_reception_list)
            .addItemDecoration(divider)

        val refreshLayout = view?.findViewById<RefreshLayout>(R.id.srl_reception_list)
        // Both pull-to-refresh and load-more are enabled with this fragment as listener; onRefresh
        // maps to presenter.reload and onLoadMore to presenter.loadMore.
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshListener(this as OnRefreshListener)
        refreshLayout?.setOnLoadMoreListener(this as OnLoadMoreListener)

        // A row tap does not navigate directly: it shows a yes/no confirmation, and only the yes
        // button goes on to openReceptionPage with that row's order number, while the no handler
        // does nothing.
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<ReceptionItemOfVendor> {
            override fun onItemClick(position: Int, item: ReceptionItemOfVendor) {
                val activity = this@ReceptionListFragment.activity ?: return
                val dialog = NoTitleDialog(activity)
                dialog.setMessageText(AppContextHolder.getString(R.string.vendor_check_gain_car_dialog_title))
                dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_no))
                dialog.setRightButtonText(AppContextHolder.getString(R.string.text_yes))
                dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                    override fun onLeftButtonClick(dialog: NoTitleDialog?, v: View?) {

                    }

                    override fun onRightButtonClick(dialog: NoTitleDialog?, v: View?) {
                        openReceptionPage(item.orderNo)
                    }
                })
                DialogUtils.showDialog(activity, dialog)
            }
        })
    }

    override fun onClick(v: View?) {
        // Setting empty text fires searchWatcher, which stores an empty keyword and refreshes the
        // list; the clear button is hidden here as well.
        if (v?.id == R.id.iv_search_reception_clear) {
            val searchView = view?.findViewById<EditText>(R.id.et_search_reception)
            searchView?.setText("")
            view?.findViewById<ImageView>(R.id.iv_search_reception_clear)?.visibility = View.GONE
        }
    }

    override fun getReceptionType(): String = receptionType

    /**
     * Always routes to the same rent path with the order number, whatever the user's role, whereas
     * openReceptionPage routes roles "3" and "6" to their own rent paths directly.
     */
    override fun navigateToRentPage(orderNo: String?) {
        val activity = activity ?: return

        ARouter.getInstance().build("/byd/reception/rent").withString("order_no", orderNo)
            .navigation(activity)
    }

    override fun getSearchKeyword(): String? = searchKeyword

    // <editor-fold defaultstate="collapsed" desc="OnRefreshListener">
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Ends the refresh animation and resets the no-more-data flag, so load-more is offered again
     * after a fresh first page; any common dialog still showing is hidden.
     */
    override fun onRefreshComplete(isSuccess: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_reception_list)
            ?.finishRefresh(isSuccess)
            ?.setNoMoreData(false)
        hideCommonDialog()
    }

    /**
     * The widget receives noMore from the presenter, so it can stop offering load-more after the
     * last page.
     */
    override fun onLoadMoreComplete(isSuccess: Boolean, noMore: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_reception_list)
            ?.finishLoadMore(300, isSuccess, noMore)
        hideCommonDialog()
    }
    // </editor-fold>

    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Runs on every edit, so each keystroke triggers presenter.refresh with the new keyword.
        // The clear button hides only when the trimmed text is empty: for example, "  " trims to
        // "" and hides it, while " a" stores "a" and shows it.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val searchView = view?.findViewById<EditText>(R.id.et_search_reception)
            val newText = searchView?.text?.toString()?.trim()

            val clearBtn = view?.findViewById<ImageView>(R.id.iv_search_reception_clear)
            if (newText != null && newText.isEmpty()) {
                clearBtn?.visibility = View.GONE
            } else {
                clearBtn?.visibility = View.VISIBLE
            }

            searchKeyword = newText

            presenter.refresh()
        }
    }

    private fun openReceptionPage(orderNo: String?) {
        val activity = activity ?: return

        // When detached, or when the row has no order number, nothing is posted and no page opens.
        if (!isAttached() || orderNo == null) {
            return
        }

        hideLoading()

        // Posted before the type and role checks, so it goes out even when no route matches, such
        // as a role code other than "3", "6" or "7", and for role "7" before the presenter check.
        EventBus.getDefault().post(EventRentReceived.create())

        // Type "2" routes to return pages and type "1" to rent pages; any other type only posts
        // the event.
        when (receptionType) {
            "2" -> {
                // 按用户角色打开对应的还车页面
                when (UserStore.getInstance().user.roleCode) {
                    "3" -> {
                        ARouter.getInstance().build("/vendor/reception/return").withString("order_no", orderNo)
                            .navigation(activity)
                    }
                    "6" -> {
                        ARouter.getInstance().build("/chongli/reception/return").withString("order_no", orderNo)
                            .navigation(activity)
                    }
                    "7" -> {
                        ARouter.getInstance().build("/byd/reception/return").withString("order_no", orderNo)
                            .navigation(activity)
                    }
                }
            }

            "1" -> {
                // 按用户角色打开对应的接车页面
                when (UserStore.getInstance().user.roleCode) {
                    "3" -> {
                        ARouter.getInstance().build("/vendor/reception/rent").withString("order_no", orderNo)
                            .navigation(activity)
                    }
                    "6" -> {
                        ARouter.getInstance().build("/chongli/reception/rent").withString("order_no", orderNo)
                            .navigation(activity)
                    }
                    "7" -> {
                        // For role "7", the presenter checks the gain car first and opens the rent
                        // page only when the check succeeds.
                        presenter?.checkGainCar(orderNo)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads each time the fragment resumes while attached and visible to the user, for
        // example after coming back from a rent or return page.
        if (isAttached() && isUserVisible()) {
            presenter?.refresh()
        }
    }

    companion object ReceptionFragmentFactory {
        /**
         * Each factory stores the type under keyReceptionType, the key that onViewCreated reads;
         * newRentFragment uses "1" and newReturnFragment uses "2".
         */
        fun newRentFragment(): ReceptionListFragment {
            val bundle = Bundle().apply {
                putString("keyReceptionType", "1")
            }
            return ReceptionListFragment().apply {
                arguments = bundle
            }
        }

        fun newReturnFragment(): ReceptionListFragment {
            val bundle = Bundle().apply {
                putString("keyReceptionType", "2")
            }
            return ReceptionListFragment().apply {
                arguments = bundle
            }
        }
    }
}
