/*
 * Shows a searchable, paged list of cars waiting for a condition check and opens the check page
 * for a chosen car. ConditionCarPresenter does the loading. It reads back through getAdapter,
 * getEmptyViewController and getStaffKey, which returns the current search text, and it reports
 * through onRefreshComplete and onLoadMoreComplete. A load starts in onCreated with the common
 * dialog shown, and again on every later resume and on every text change. Pull-down calls reload
 * and pull-up calls loadMore. Tapping a car does nothing, opens the check page, or asks for
 * confirmation first, depending on its in-progress state and its isSelf flag.
 */
package com.valronia.staff.condition

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.event.EventRentReceived
import com.valronia.common.helper.ShopTextHelper
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.dialog.ConfirmDialog2
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.ConditionCar
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

/**
 * 车况检查
 */
@Route(path = "/order/preparation/list")
class ConditionCarActivity: MvpActivity<ConditionCarPresenter>(), View.OnClickListener, ConditionCarView, OnLoadMoreListener, OnRefreshListener {

    /**
     * This is created in initViews, and the presenter reaches it through getAdapter.
     */
    private var adapter: ConditionCarAdapter? = null
    private var emptyViewHelper: EmptyStateView? = null
    /**
     * This is set to true at the start of initViews. onResume refreshes only once it is true.
     */
    private var initialized = false
    /**
     * This holds the trimmed search text after each change, and getStaffKey passes it to the
     * presenter.
     */
    private var searchKeyWords: String? = ""
    /**
     * Cleared on the first resume only. It keeps that resume from repeating the refresh onCreated
     * started.
     */
    private var firstResume = true

    override fun onCreated(savedInstancedState: Bundle?) {
        setContentView(R.layout.order_activity_condition_car)
        findViewById<TopView>(R.id.top_view_condition)?.setLeftImageClickListener { onBackPressed () }

        // initViews runs before the watcher is attached and before refresh, so the adapter and
        // empty view exist before the first load starts.
        initViews()
        //输入框关键字改变监听
        findViewById<EditText>(R.id.et_search_condition_car).addTextChangedListener(searchTextWatcher)
        findViewById<ImageView>(R.id.iv_conditon_clear).setOnClickListener(this)
        // The dialog is closed by hideCommonDialog in onRefreshComplete or onLoadMoreComplete.
        showCommonDialog(true)
        presenter.refresh()
    }

    override fun onResume() {
        super.onResume()
        // onCreated already refreshes, so the first resume is skipped. Later resumes, such as
        // returning from the check page, reload the list.
        if (initialized && !firstResume) {
            presenter?.refresh()
        }
        firstResume = false
        // The shop text is bound again on every resume, including the first.
        ShopTextHelper.bindShopText(this, findViewById<TextView>(R.id.tv_current_shop_info))
    }

    private fun initViews() {
        initialized = true
        // The empty-state view sits inside fl_check_list_empty_root and starts hidden. The
        // presenter reaches it through getEmptyViewController.
        emptyViewHelper = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_check_list_empty_root), 5)
        emptyViewHelper?.hide()
        adapter = ConditionCarAdapter(this)
        findViewById<RecyclerView>(R.id.rv_condition_car_list).apply {
            this.layoutManager = LinearLayoutManager(this@ConditionCarActivity, RecyclerView.VERTICAL, false)
            this.adapter = this@ConditionCarActivity.adapter
        }
        findViewById<RefreshLayout>(R.id.srl_condiition_car_list).apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // The explicit casts pick out the smart-refresh listener interfaces that this activity
            // implements.
            setOnRefreshListener(this@ConditionCarActivity as OnRefreshListener)
            setOnLoadMoreListener(this@ConditionCarActivity as OnLoadMoreListener)
        }
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<ConditionCar> {
            override fun onItemClick(position: Int, item: ConditionCar) {
                val gaincarNo = item.gaincarNo
                // Items with no gaincarNo are ignored, because the check page is opened by that
                // number.
                if (gaincarNo.isEmpty()) return
                // The cases run as follows. A check in progress with isSelf false does nothing.
                // isSelf true opens the page directly. Anything else opens the confirm dialog: not
                // in progress with isSelf false or null, or in progress with isSelf null.
                if (item.isConditionInProgress() && item.isSelf == false) {
                    //正在检查中且不是自己检查的
                }else if (item.isSelf == true){//自己发起的检车直接进入检查页面
                    // The event is posted just before navigating, on both the direct path and the
                    // confirmed path.
                    EventBus.getDefault().post(EventRentReceived.create())
                    StaffNavigator.openPrepareCarCheck(this@ConditionCarActivity, gaincarNo)
                }else {
                    val dialog = ConfirmDialog2(this@ConditionCarActivity)
                    dialog.run {
                        setTitleText(resources.getString(R.string.main_is_check_car))
                        setMessageText(resources.getString(R.string.main_enter_form))
                        setLeftButtonText(resources.getString(R.string.check_car_return_dialog_left_button))
                        setRightButtonText(resources.getString(R.string.check_car_return_dialog_right_button))
                        setOnButtonClickListener(object : ConfirmDialog2.ConfirmDialogListener {
                            override fun onRightButtonClick(confirmDialog: ConfirmDialog2?, view: View?) {
                                EventBus.getDefault().post(EventRentReceived.create())
                                StaffNavigator.openPrepareCarCheck(this@ConditionCarActivity, gaincarNo)
                            }
                            override fun onLeftButtonClick(confirmDialog: ConfirmDialog2?, view: View?) {
                                // Only the left button dismisses the dialog inside this listener.
                                // The right button navigates without a dismiss call here.
                                dialog.dismiss()
                            }
                        })
                    }
                    DialogUtils.showDialog(this@ConditionCarActivity, dialog)
                }
            }
        })
    }

    /**
     * 输入框关键字改变监听
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The test uses trimmed text, so input of only spaces hides the clear icon. For
            // example, "  " trims to "" and gives GONE, and searchKeyWords also becomes "".
            if (findViewById<EditText>(R.id.et_search_condition_car)?.text?.toString()?.trim()?.isEmpty() == true) {
                findViewById<ImageView>(R.id.iv_conditon_clear)?.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_conditon_clear)?.visibility = View.VISIBLE
            }
            searchKeyWords = findViewById<EditText>(R.id.et_search_condition_car)?.text?.toString()?.trim()
            // Each character typed or deleted starts its own refresh, so typing three letters
            // sends three refreshes.
            presenter.refresh()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_conditon_clear -> {
                // Clearing the text fires onTextChanged, which resets searchKeyWords and refreshes
                // the list. The icon is then hidden again, as the watcher already did.
                findViewById<EditText>(R.id.et_search_condition_car)?.setText("")
                findViewById<ImageView>(R.id.iv_conditon_clear)?.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getAdapter(): ConditionCarAdapter? = adapter

    override fun getEmptyViewController(): EmptyStateView? = emptyViewHelper

    /**
     * This is the initial value before any typing; after that, it is the last trimmed text from
     * the watcher.
     */
    override fun getStaffKey(): String? = searchKeyWords

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        // Pull-down calls reload, while onCreated, onResume and the search box call refresh.
        presenter.reload()
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * 下拉刷新完成
     */
    override fun onRefreshComplete(success: Boolean) {
        // This ends the pull animation with the success flag and also hides the dialog shown in
        // onCreated.
        findViewById<RefreshLayout>(R.id.srl_condiition_car_list)?.finishRefresh(success)
        hideCommonDialog()
    }

    /**
     * 上拉加载完成
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // The load-more state ends after a 300 ms delay. noMoreData tells the layout whether to
        // stop offering further loads.
        findViewById<RefreshLayout>(R.id.srl_condiition_car_list).finishLoadMore(300, success, noMoreData)
        hideCommonDialog()
    }
}
