/*
 * Shows one page of warnings for a single warning type and child page, with pull-to-refresh,
 * load-more and per-row handle or revoke actions. onViewCreated reads the tab and child page from
 * the arguments, builds the empty view and adapter, wires the refresh layout and asks the
 * presenter for the first data. The view callbacks close the refresh, load-more and loading
 * states, open the handle menu, or show a toast and refresh after an action. Event bus messages
 * trigger refreshes and carry the search keyword, exposed through getKeyword. The handle menu
 * buttons and the wheel dialog are cached in fields after their first use.
 */
package com.valronia.staff.monitor.warning

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanListMenuButton
import com.valronia.staff.monitor.bean.warning.IBeanWarning
import com.valronia.staff.monitor.event.EventRefreshWarningList
import com.valronia.staff.monitor.event.EventSearchWarningList
import com.valronia.staff.monitor.warning.dialog.WheelDialogFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WarningListChildFragment : MvpViewFragment<WarningListPresenter>(), WarningListView,
    WarningAdapter.DealClickListener, OnRefreshListener, OnLoadMoreListener {


    /**
     * Returns the child page number 1 or 2, not the pager position: pager position 0 maps to 1 and
     * any other position maps to 2.
     */
    override fun getCurrentIndex(): Int = childTab

    /**
     * search keyword
     */
    override fun getKeyword() = searchKeyword

    override fun getCurrentTitle() = warningTab

    /**
     * Replaced from the arguments in onViewCreated; the dismantle tab only applies before that, or
     * when no tab was passed.
     */
    private var warningTab: WarningTab = WarningTab.getDismantle()

    private var emptyView: EmptyViewController? = null

    /**
     * recycler view adapter
     */
    override fun getAdapter() = adapter

    private var adapter: WarningAdapter? = null

    /**
     * Built on the first showDealMenu call that has buttons and then reused, so its labels come
     * from that first button list.
     */
    private var dealDialog: WheelDialogFragment? = null
    /**
     * Set by showMenu only to a non-empty list; while it is null or empty, onDealClick asks the
     * presenter to load buttons instead of opening the menu.
     */
    private var menuButtons: ArrayList<BeanListMenuButton>? = null

    /**
     * current key word
     */
    private var searchKeyword: String = ""

    /**
     * 1 for the first child page, 2 for the second
     */
    private var childTab = 1

    companion object {
        /**
         *
         * @param childTab 0 for the first child page, otherwise the second
         */
        fun newInstance(warningTab: WarningTab, childTab: Int): WarningListChildFragment {
            val fragment = WarningListChildFragment()
            val bundle = Bundle()
            // These keys are the ones read back in onViewCreated.
            bundle.putParcelable("keyWarningTab", warningTab)
            bundle.putInt("keyChildTab", childTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup, state: Bundle?): View =
            inflater.inflate(R.layout.monitor_fragment_child_warning_list, container, false)

    override fun onViewCreated(root: View, state: Bundle?) {
        super.onViewCreated(root, state)
        // Guarded because onViewCreated can run again for the same instance when its view is
        // recreated, and EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        warningTab = arguments?.getParcelable("keyWarningTab") ?: WarningTab.getDismantle()
        // Elvis binds tighter than ==, so this reads (value ?: 0) == 0: an argument of 0, or none,
        // gives 1, while 1 from the second pager page gives 2.
        childTab = if (arguments?.getInt("keyChildTab")
                        ?: 0 == 0) 1 else 2

        val inflater = layoutInflater

        emptyView = object : EmptyViewManagerV2(inflater,
                requireView().findViewById<FrameLayout>(R.id.fl_warning_list),
                object : EmptyViewManagerV2.OnReloadListener {
                    // Reloading from the empty view calls the same presenter refresh used at
                    // startup.
                    override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {

                        presenter?.refresh()
                    }

                }) {
            override fun showNoData() {
                super.showNoData()
                // Replaces the default no-data text with the no-warning message after the base
                // view is shown.
                showText(AppContextHolder.getString(com.valronia.common.R.string.common_empty_no_warning_order))

            }
        }
        emptyView?.showEmpty()

        activity?.let {
            // Rows are editable only when the user holds the permission code for this warning
            // type; types outside 1 to 5 are not checked and stay read-only.
            adapter = WarningAdapter(it, childTab, warningTab.type).apply {
                this.setEditable(
                        when (warningTab.type) {
                            1 -> FunctionPermissionManager.hasPermission("3020102")
                            2 -> FunctionPermissionManager.hasPermission("3020202")
                            3 -> FunctionPermissionManager.hasPermission("3020302")
                            4 -> FunctionPermissionManager.hasPermission("3020402")
                            5 -> FunctionPermissionManager.hasPermission("3020502")
                            else -> false
                        })
            }

            requireView().findViewById<RecyclerView>(R.id.rv_warning_list)?.run {
                layoutManager = (LinearLayoutManager(it, RecyclerView.VERTICAL, false))
            }
            requireView().findViewById<RecyclerView>(R.id.rv_warning_list)?.run {
                adapter = this@WarningListChildFragment.adapter
            }
            requireView().findViewById<RefreshLayout>(R.id.srl_warning_list)?.run {
                setEnableRefresh(true)
            }
            requireView().findViewById<RefreshLayout>(R.id.srl_warning_list)?.run {
                setEnableLoadMore(true)
            }

            requireView().findViewById<RefreshLayout>(R.id.srl_warning_list)?.run {
                setOnRefreshListener(this@WarningListChildFragment as OnRefreshListener)
            }
            requireView().findViewById<RefreshLayout>(R.id.srl_warning_list)?.run {
                setOnLoadMoreListener(this@WarningListChildFragment as OnLoadMoreListener)
            }
            // The blocking loading dialog appears only for the first child page of type 1; other
            // pages load without it.
            if (warningTab.type == 1 && childTab == 1) {
                showLoadingDialog(true)
            }
            presenter?.refresh()
            adapter?.setDealClick(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshList(event: EventRefreshWarningList) {
        // Both the warning type and the child page number must match, so only the matching page
        // refreshes.
        if (event.mTabType == warningTab.type && event.mChildType == childTab) {
            presenter?.refresh()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSearch(event: EventSearchWarningList) {
        // Every registered child page stores the keyword and refreshes, whatever its tab; the tab
        // and visibility check only decide whether this page shows the loading dialog.
        searchKeyword = event.search
        if (warningTab.type == event.tab && isUserVisible) {
            showLoadingDialog(true)
        }

        presenter?.refresh()
    }


    override fun onDealClick(position: Int, warningId: Int, vehicleLicense: String) {
        // Cached buttons open the menu at once; otherwise the presenter is asked to load them for
        // this row.
        if (menuButtons != null && menuButtons?.size != 0) {
            showDealMenu(menuButtons, position, warningId, vehicleLicense)
        } else {
            presenter.loadMenuButtons(position, warningId, vehicleLicense)
        }
    }

    private fun showDealMenu(buttons: ArrayList<BeanListMenuButton>?, position: Int, warningId: Int, vehicleLicense: String) {
        // The dialog is built once and reused on later clicks; its listener is set on every click.
        if (null == dealDialog) {
            val menus = ArrayList<String>()
            // With no button list the dialog is not built and nothing is shown.
            buttons ?: return
            for (button in buttons) {
                menus.add(button.msg)
            }
            dealDialog = WheelDialogFragment.Factory.newInstance()?.apply {
                setTitle(AppContextHolder.getString(R.string.common_monitor_dialog_go_select_deal_method))
                setConfirmText(AppContextHolder.getString(R.string.text_confirm))
                setMessages(menus)
            }
        }
        dealDialog?.setListener(object : WheelDialogFragment.OnConfirmListener {
            override fun onConfirm(selected: Int, warningId: Int) {
                // Turns the selected wheel index into that button's code; a missing code sends no
                // request.
                val value = buttons?.get(selected)?.code ?: return
                // This warningId is the lambda parameter handed back by the dialog, shadowing the
                // method's; position is captured from this click.
                presenter?.handleWarning(warningId, value, warningTab.type, position)
            }
        })

        (activity)?.let {
            dealDialog?.show(it.supportFragmentManager, "tag_create_handle_warn_wheel_fragment")
            // The dialog keeps the warning id and hands it back to onConfirm.
            dealDialog?.setPosition(warningId)
        }
    }


    override fun onNoDealClick(position: Int, warningId: Int, vehicleLicense: String) {
        // Falls back to the context when the activity is gone; the dialog is still shown against
        // the activity below.
        val dialog = GreenDialog(activity ?: context)
        val warning = adapter?.getItemAt(position) as IBeanWarning?
        dialog.setTitleText(vehicleLicense)
        dialog.setMessageText(AppContextHolder.getString(R.string.monitor_dialog_cancel_alarm_remind))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            // Only the confirm button revokes; the cancel button adds no action.
            override fun onRightButtonClick(dialog: GreenDialog?, widget: View?) {
                presenter?.revokeWarning(warningId, warningTab.type, position)
            }

            override fun onLeftButtonClick(dialog: GreenDialog?, widget: View?) {
            }
        })
        DialogUtils.showDialog(activity as Activity?, dialog)
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        // Load-more asks the presenter for the next data through loadMore.
        presenter?.loadMore()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        // Pull-down uses the presenter's reload, while startup, events, search and the empty view
        // use refresh.
        presenter?.reload()
    }

    override fun onRefreshComplete(isSuccess: Boolean) {

        // view is null-safe here because results can arrive while this fragment has no view.
        view?.findViewById<RefreshLayout>(R.id.srl_warning_list)?.finishRefresh(isSuccess)
        hideLoading()

    }

    /**
     * Shows the success message and refetches the list rather than changing the handled row in the
     * adapter.
     */
    override fun onWarningHandled(position: Int) {
        ToastUtils.showShort(AppContextHolder.getString(R.string.monitor_warning_list_deal_toast))
        presenter?.refresh()
    }

    /**
     * Same pattern as onWarningHandled, for a revoked warning.
     */
    override fun onWarningRevoked(position: Int) {
        ToastUtils.showShort(AppContextHolder.getString(R.string.monitor_warning_list_revoke_toast))
        presenter?.refresh()
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    override fun onLoadMoreComplete(isSuccess: Boolean, noMoreData: Boolean) {
        // noMoreData is passed through so the layout can mark the end of the list.
        view?.findViewById<RefreshLayout>(R.id.srl_warning_list)?.finishLoadMore(300, isSuccess, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) view?.findViewById<RefreshLayout>(R.id.srl_warning_list)?.setNoMoreData(false)
        hideLoading()
    }

    override fun showMenu(buttons: ArrayList<BeanListMenuButton>?, position: Int, warningId: Int, vehicleLicense: String) {
        // A null or empty list is ignored, leaving menuButtons unset so the next click asks the
        // presenter again.
        if (buttons != null && buttons.size != 0) {
            menuButtons = buttons

            showDealMenu(buttons, position, warningId, vehicleLicense)

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than when the view is destroyed keeps the page receiving
        // events while its view is gone, which is why the callbacks look up views with view?.
        EventBus.getDefault().unregister(this)
    }

    override fun getPageName(): String {
        return "WarningListChildFragment"

    }
}
