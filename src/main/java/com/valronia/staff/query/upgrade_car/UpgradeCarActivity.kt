/*
 * Lists cars that can be assigned to an order, or swapped onto it, and submits the one the user
 * confirms. onCreated fixes the setup order: initView creates the adapter and list,
 * readIntentExtras sets the title and the adapter's operateName, and loadInitialData asks the
 * presenter for data. Tapping a row's operate label opens a confirmation dialog. Confirming sends
 * that row's carId, with orderNo and operationType, through UpgradeCarPresenter.submitUpgrade. On
 * success, onSaveSuccess posts EventQueryChangeCar, shows a toast and closes the page.
 */
package com.valronia.staff.query.upgrade_car

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.bean.UpgradeCar
import com.valronia.staff.event.EventQueryChangeCar
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

class UpgradeCarActivity : MvpActivity<UpgradeCarPresenter>(), UpgradeCarView,
    UpgradeCarAdapter.OnCarClickListener, OnLoadMoreListener, OnRefreshListener {

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_query_upgrade_car)
        // initView has to run before readIntentExtras. Until initView runs, adapter is null, and
        // the adapter?.operateName writes would be skipped without any error.
        initView()
        readIntentExtras()
        setupListeners()
        loadInitialData()
    }

    private fun readIntentExtras() {
        orderNo = intent.getStringExtra("orderNo")
        // A missing extra defaults to 1, which selects the order-car title and texts.
        operationType =
            intent.getIntExtra("ChangeCarOperationType", 1)
        curCarLicense = intent.getStringExtra("cur_car_license")
        // Type 1 assigns a car to the order; any other type upgrades the car
        if (operationType != 1) {
            findViewById<TopView>(R.id.top_view_upgrade_car)?.setTitle(
                R.string.order_query_upgrade_car_title_upgrade_car
            )
            adapter?.operateName =
                resources.getString(R.string.order_query_upgrade_car_title_upgrade_car)
        } else {
            findViewById<TopView>(R.id.top_view_upgrade_car)?.setTitle(
                R.string.order_query_upgrade_car_title_order_car
            )
            adapter?.operateName =
                resources.getString(R.string.order_query_upgrade_car_title_order_car)
        }
    }

    private fun initView() {
        findViewById<TopView>(R.id.top_view_upgrade_car)?.setLeftImageClickListener {
            closePage()
        }
        val emptyRoot = findViewById<FrameLayout>(R.id.upgrade_car_empty_root)
        emptyView = EmptyStateView(layoutInflater, emptyRoot, 13)
        emptyView?.hide()

        adapter = UpgradeCarAdapter(this).apply {
            listener = this@UpgradeCarActivity
        }
        findViewById<RecyclerView>(R.id.rv_upgrade_car)?.let {
            val layout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.layoutManager = layout
            it.adapter = adapter
        }
        // Pull-to-refresh is switched off and only load-more stays enabled on this layout.
        findViewById<RefreshLayout>(R.id.srl_upgrade_car)?.setEnableRefresh(false)
        findViewById<RefreshLayout>(R.id.srl_upgrade_car)?.setEnableLoadMore(true)
    }

    /**
     * The dialog text is chosen by operationType and formatted with curCarLicense. The cancel
     * button does nothing beyond the dialog's own handling.
     */
    private fun showSaveDialog(position: Int) {
        val dialog = NoTitleDialog(this)
        val dialogContent: String = if (operationType == 1) {
            getString(
                R.string.order_query_upgrade_car_save_remind_order,
                curCarLicense
            )
        } else {
            getString(
                R.string.order_query_upgrade_car_save_remind_upgrade,
                curCarLicense
            )
        }
        dialog.setMessageText(dialogContent)
        dialog.setLeftButtonText(getString(R.string.text_cancel))
        dialog.setRightButtonText(getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog, view: View) {}
            override fun onRightButtonClick(dialog: NoTitleDialog, view: View) {
                // The item is looked up by position in the adapter's current list at the moment of
                // confirmation, not captured when the dialog opens.
                val list = adapter?.getItemList()
                if (null != list && list.size > 0) {
                    val bean = list[position]
                    // operationType is passed through unchanged, so the server gets the same mode
                    // that chose the title and dialog text.
                    presenter.submitUpgrade(orderNo, bean.carId, operationType)
                }
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    private fun loadInitialData() {
        // Starts the first load through the paging presenter, which ends in
        // UpgradeCarPresenter.loadData.
        presenter?.refresh()
    }

    private var adapter: UpgradeCarAdapter? = null

    private var curCarLicense = ""
    var emptyView: EmptyStateView? = null
        private set
    /**
     * emptyView is exposed through a nullable cast, so before initView this returns null.
     */
    override fun getEmptyViewController(): EmptyViewController? =
        emptyView as EmptyViewController?

    override fun onItemClick(pos: Int, item: UpgradeCar) {
        showSaveDialog(pos)
    }

    /**
     * Read by UpgradeCarPresenter.loadData to build the list request.
     */
    override fun getOrderNo(): String? = orderNo

    override fun getOperationType(): Int = operationType

    override fun getAdapter(): BaseAdapter<UpgradeCar>? = adapter

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_upgrade_car)?.finishRefresh(success)
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_upgrade_car)?.finishLoadMore(
            300,
            success,
            hasMore
        )
    }

    /**
     * Both refresh-layout callbacks only forward to the paging presenter; the presenter reports
     * back through onRefreshComplete and onLoadMoreComplete.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * The event is posted before the page closes, so subscribers learn of the changed car while
     * this screen is still finishing.
     */
    override fun onSaveSuccess() {
        EventBus.getDefault().post(EventQueryChangeCar.create())
        ToastUtils.showShort(R.string.query_save_success)
        closePage()
    }

    private var orderNo: String? = null
    /**
     * Defaults to 1, matching the intent default, until readIntentExtras overwrites it.
     */
    private var operationType = 1
    private fun setupListeners() {}
}
