/*
 * Shows the vehicles of one transfer as a paged list with pull-to-refresh and load-more. onCreated
 * builds the transfer header from the intent, sets up the top bar, the empty view and the list,
 * then asks the presenter for the first page. Refresh and load-more gestures go to the presenter's
 * reload and loadMore, and the presenter reports back through onRefreshComplete and
 * onLoadMoreComplete. Any EventTransferCar posted while the page is open triggers another refresh.
 * The bus is registered at the end of onCreated and unregistered in onDestroy.
 */
package com.valronia.staff.assets.transfer.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.TransferDetailCarItem
import com.valronia.staff.assets.bean.TransferItem
import com.valronia.staff.assets.event.EventTransferCar
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/assets/transfer/detail")
class TransferCarDetailActivity : MvpActivity<TransferCarDetailPresenter>(), TransferCarDetailView, OnLoadMoreListener, OnRefreshListener {
    override fun getEmptyViewController(): EmptyViewController? =
        mEmptyViewManager

    /**
     * The presenter reads this header for the request's transfer number and for the summary row at
     * the top of the first page.
     */
    override var transferItem: TransferItem? = null
        private set
    private var adapter: TransferDetailAdapter? = null
    override fun getAdapter(): TransferDetailAdapter? = adapter
    private var mEmptyViewManager: EmptyViewController? = null

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.assets_activity_transfer_car_detail)
        transferItem = intent?.getParcelableExtra("key_transfer")
        // With no parcelable under "key_transfer", the header is assembled from separate extras,
        // and any extra that is absent stays null.
        if (transferItem == null) {
            transferItem = TransferItem()
            transferItem!!.vehicleLicenseTransferNo = intent?.getStringExtra("key_vehicle_license_transfer_no")
            transferItem!!.diaoruCompanyFinanceStructName = intent?.getStringExtra("key_in_department_name")
            transferItem!!.diaochuCompanyFinanceStructName = intent?.getStringExtra("key_out_department_name")
            // The Elvis fallback covers a null intent, so vehicleCount is 0 whenever no count
            // arrives.
            transferItem!!.vehicleCount = intent?.getIntExtra("key_vehicle_count", 0) ?: 0
            transferItem!!.actualReceiverName = intent?.getStringExtra("key_actual_receiver_name")
        }
        // Only a value of 1 hides the help icon, and a missing extra reads as 0, which keeps the
        // icon.
        val i = intent?.getIntExtra("key_transfer_completed_type", 0) ?: 0
        if (transferItem == null) {
            finish()
            return
        }

        findViewById<TopView>(R.id.top_view_transfer_car_detail)?.setLeftImageClickListener {
            closePage()
        }
        if (i == 1) {
            findViewById<TopView>(R.id.top_view_transfer_car_detail)?.setRightImageDrawable(null)
            // The empty lambda makes taps on the hidden right icon do nothing.
            findViewById<TopView>(R.id.top_view_transfer_car_detail)?.setRightImageClickListener { }
        } else {
            findViewById<TopView>(R.id.top_view_transfer_car_detail)?.setRightImageResource(R.drawable.common_help)
            findViewById<TopView>(R.id.top_view_transfer_car_detail)?.setRightImageClickListener {
                ARouter.getInstance().build("/assets/transfer/help").navigation(this)
            }
        }
        val mInflater = layoutInflater
        val fr = findViewById<FrameLayout>(R.id.fl_transfer_car_detail_empty_root)
        val reloadListener = object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                presenter?.refresh()
            }
        }

        // The empty view is drawn inside the FrameLayout and starts hidden, and each reload tap
        // from it runs the same presenter refresh as the first load.
        mEmptyViewManager = EmptyViewManagerV2(mInflater, fr, reloadListener)
        mEmptyViewManager!!.hide()

        val context: Context = this
        // The adapter is given the transfer number, which is null if the intent carried none.
        adapter = TransferDetailAdapter(context, transferItem?.vehicleLicenseTransferNo)
        findViewById<RecyclerView>(R.id.rv_transfer_car_detail)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_transfer_car_detail)?.adapter = adapter
        findViewById<RefreshLayout>(R.id.srl_transfer_car_detail)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_transfer_car_detail)?.setEnableLoadMore(true)
        // The casts choose which listener interface this activity is registered as.
        findViewById<RefreshLayout>(R.id.srl_transfer_car_detail)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_transfer_car_detail)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<TransferDetailCarItem> { override fun onItemClick(position: Int, item: TransferDetailCarItem) {
            // Rows whose info is not complete ignore taps, and complete rows open the car info
            // page with the transfer number and that row's vehicleId.
            if (!item.isInfoCompleted) {
                return
            }
            ARouter.getInstance()
                    .build("/assets/transfer/car/info")
                    .withString("key_transfer_no", transferItem?.vehicleLicenseTransferNo)
                    .withString("key_car_id", item.vehicleId)
                    .navigation(this@TransferCarDetailActivity)
        } })
        // The first load starts before the bus is registered, so an event posted in between does
        // not cause a second refresh.
        presenter?.refresh()
        registerEventBus()
    }

    /**
     * Events are delivered on the main thread, so the presenter is refreshed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventTransferCar) {
        presenter?.refresh()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a page that is being
        // destroyed.
        unregisterEventBus()
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter!!.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter!!.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        // Ends the refresh animation with the success flag and closes the loading dialog that the
        // presenter opens for the first page.
        findViewById<RefreshLayout>(R.id.srl_transfer_car_detail)?.finishRefresh(success)
        hideCommonDialog()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // Passes a 300 delay with the success and hasMore flags, then closes the dialog in the
        // same way as a refresh.
        findViewById<RefreshLayout>(R.id.srl_transfer_car_detail)?.finishLoadMore(300, success, hasMore)
        hideCommonDialog()
    }

}
