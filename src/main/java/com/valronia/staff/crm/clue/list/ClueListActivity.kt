/*
 * Shows a paged, searchable and filterable list of sales clues, and lets the user call a clue's
 * contact and report that call. The activity is the view for ClueListPresenter: on each refresh,
 * reload or loadMore, the presenter reads the applied filters, sort states, search text, adapter
 * and empty-view controller back through the getter overrides. Text and date filters are edited in
 * a right-hand drawer and only take effect on confirm; the two sort selectors apply as soon as an
 * option is picked. A call runs as phone dialog, then permission request, then registering
 * PhoneReceiver, dialing and a first report; hangUp unregisters the receiver, reads the call log
 * and sends a second report. shouldShowCreateDialog is cleared at dial time and set at hang-up, so
 * showCallResult offers the dynamic-create dialog at most once per finished call.
 */
package com.valronia.staff.crm.clue.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.widget.refresh.RefreshLayout as SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.BeanLocalCallRecord
import com.valronia.common.bean.IBeanListMenu
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.ContactsCallLogHelper
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.log.Logger
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.SafeHandler
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.TopView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanReportCall
import com.valronia.staff.crm.bean.BeanSortRuleCase
import com.valronia.staff.crm.clue.view.ClueScreenItemLayout
import com.valronia.staff.crm.event.EventRefreshClue
import com.valronia.staff.crm.select.callrecord.ContactPermissionHelper
import com.valronia.staff.crm.select.contacts.PhoneReceiver
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.crm_activity_clue_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/crm/clue/list")
class ClueListActivity : MvpActivity<ClueListPresenter>(), View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, DrawerLayout.DrawerListener, ClueListView, PhoneReceiver.CallStateListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Clue whose phone number was last confirmed for calling; startCallMonitor and hangUp read its
     * number, showCallResult writes callRecordId into it, and the dynamic-create page receives it
     * as a serializable extra.
     */
    private var clue:BeanClueList? = null

    /**
     * Starts true and is only read or changed by the presenter through shouldLoadMenuButtons and
     * setShouldLoadMenuButtons.
     */
    private var menuButtonsPending = true

    /**
     * Applied filter values, which change only when tv_confirm is pressed; edits left unconfirmed
     * in the drawer are overwritten by restoreFilterInputs the next time the drawer opens.
     */
    private var startTime: String? = ""
    private var endTime: String? = ""
    private var createName: String? = ""
    private var ownerName: String? = ""
    private var customerName: String? = ""

    /**
     * Currently chosen sort states, handed to the presenter by getStatus and getFollowStatus; each
     * becomes the sortStats of the rule picked in setScreenStatus and can become null if the
     * callback passes no rule.
     */
    private var receiveSortType: Int? = 0
    private var followUpSortType: Int? = 0

    private var clueAdapter: ClueListAdapter? = null
    /**
     * Created on first use and then shared by both date fields; showDatePicker swaps its listener
     * on every show so the result goes to the field that was tapped.
     */
    private var datePicker: SelectDateFragment? = null
    private var emptyViewManager: EmptyViewController? = null
    private var searchWatcher: DebouncedTextWatcher? = null

    /**
     * Created in initEmptyViewAndList but registered only while a call is being monitored.
     */
    private var contactsSelector: PhoneReceiver? = null
    /**
     * Guards every unregisterReceiver call, because Android throws IllegalArgumentException when a
     * receiver that is not registered is unregistered.
     */
    private var isPhoneReceiverRegistered = false
    private var shouldShowCreateDialog = false

    /**
     * initEmptyViewAndList must run before initListener and setupItemListener, since they attach
     * listeners to clueAdapter and contactsSelector; if the order were reversed, their ?. calls
     * would silently do nothing.
     */
    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.crm_activity_clue_list)

        val findViewById = findViewById<TopView>(R.id.top_view)
        findViewById?.setLeftImageClickListener { closePage() }
        registerEventBus()
        initEmptyViewAndList()
        initListener()
        setupItemListener()
    }

    /**
     * Pending callbacks on handler4 are removed first, so a burst of events within one second
     * leads to a single refresh, one second after the last event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRefreshClue) {//订阅事件
        showLoadingDialog(true)
        Logger.debug("ClueListActivity", "进入event-----EventRefreshClue")
        handler4?.removeCallbacksAndMessages(null)
        handler4?.postDelayed({
            showLoadingDialog(true)
            presenter?.refresh()
        }, 1000)
    }

    override fun onClick(v: View?) {
    }

    /**
     * When focus moves to or away from a drawer text field, its cursor goes back to the start.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v is EditText) {
            val et = v
            et?.setSelection(0)
        }
    }

    /**
     * While the finger is down or moving, the parent is asked not to intercept, so the field keeps
     * the gesture; the request is lifted on ACTION_UP. Returning false leaves normal EditText
     * handling in place.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN
                || event.action == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true)
        }
        if (event.action == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    /**
     * Locking the drawer closed stops edge swipes from opening it, so it opens only through
     * csil_more.
     */
    override fun onDrawerClosed(drawerView: View) {
        dl_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Unlocked while open so it can be swiped shut. The clickable right view takes taps on its
     * empty area, so they do not reach the list underneath.
     */
    override fun onDrawerOpened(drawerView: View) {
        ll_right_view.isClickable = true
        dl_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Called by the presenter when the list must be reloaded, for example after a status update.
     */
    override fun refreshList() {
        showLoadingDialog(true)
        presenter.refresh()
    }

    override fun showCreateClueEntry() {
        top_view?.setRightImageResource(R.drawable.common_on_create)
        top_view?.setRightImageClickListener {
            ARouter.getInstance().build("/crm/create/sales/clue").navigation()
        }
    }

    /**
     * Keeps the returned record id on the current clue, and hangUp later sends it back as a
     * string. The dialog opens only for reportType 1 and only if a hang-up has set
     * shouldShowCreateDialog.
     */
    override fun showCallResult(callRecord: BeanReportCall?, reportType: Int) {
        clue?.callRecordId = callRecord?.callRecordId?.toInt()
        if (reportType == 1) {
            showDynamicCreateDialog()
        }
    }

    override fun getCreatorName(): String? {
        return createName
    }

    override fun getCreateStartTime(): String? {
        return startTime
    }

    override fun getCreateEndTime(): String? {
        return endTime
    }

    /**
     * Reads the live text of the search box rather than a stored copy, so a refresh always uses
     * what is currently typed.
     */
    override fun getSearchContent(): String {
        return et_search?.text.toString()
    }

    override fun getCustomerName(): String? {
        return customerName
    }

    override fun getOwnerName(): String? {
        return ownerName
    }

    override fun getStatus(): Int? {
        return receiveSortType
    }

    override fun getFollowStatus(): Int? {
        return followUpSortType
    }

    override fun getAdapter(): BaseAdapter<BeanClueList>? {
        return clueAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    override fun shouldLoadMenuButtons(): Boolean {
        return menuButtonsPending
    }

    override fun setShouldLoadMenuButtons(shouldLoad: Boolean) {
        menuButtonsPending = shouldLoad
    }


    override fun onRefreshComplete(success: Boolean) {
        srl_list?.finishRefresh(success)
    }

    /**
     * setNoMoreData(true) makes the refresh layout stop offering further load-more until it is
     * reset.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        srl_list?.finishLoadMore(success)
        srl_list?.setNoMoreData(noMoreData)
    }

    /**
     * Pull-to-refresh calls reload and shows no loading dialog, unlike the other refresh triggers,
     * which use refresh with the dialog.
     */
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter?.loadMore()
    }

    /**
     * Removes any delayed refresh still queued by onEvent and unregisters the phone receiver if a
     * call was still being monitored.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler4?.removeCallbacksAndMessages(null)
        dl_drawer.removeDrawerListener(this)
        unregisterEventBus()
        if (isPhoneReceiverRegistered) {
            unregisterReceiver(contactsSelector)
            isPhoneReceiverRegistered = false
        }
    }

    private fun initEmptyViewAndList() {
        val layoutInflater = layoutInflater
        // The reload button of the empty or error view runs the same loading-dialog-plus-refresh
        // path as the other triggers, whatever the reload type.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, fl_list_empty_root, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                showLoadingDialog(true)
                presenter?.refresh()
            }

        })
        rv_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        clueAdapter = ClueListAdapter(this)
        rv_list?.adapter = clueAdapter

        // First page load of the screen.
        showLoadingDialog(true)
        presenter?.refresh()

        contactsSelector = PhoneReceiver()
    }

    private fun requestCallPermission() {
        // PROCESS_OUTGOING_CALLS covers the ACTION_NEW_OUTGOING_CALL broadcast, and READ_CALL_LOG
        // is needed for the call-log query in hangUp.
        val permissions = arrayListOf(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG)
        ContactPermissionHelper.requestPermissions(this, permissions, object : ContactPermissionHelper.PermissionCallback {
            override fun onGranted() {
                startCallMonitor()
            }

            override fun onDenied() {
                ContactPermissionHelper.showNoPermissionDialog(this@ClueListActivity, false)
            }
        })
    }

    /**
     * The receiver is registered before dialing so that it catches the state broadcasts of this
     * call. Clearing shouldShowCreateDialog stops a result arriving before hang-up from opening
     * the dialog. The first report carries only the phone number.
     */
    private fun startCallMonitor() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        this.registerReceiver(contactsSelector, intentFilter)
        isPhoneReceiverRegistered = true
        shouldShowCreateDialog = false
        IntentUtil.dial(this, clue?.linkmanPhone)
        presenter.reportCall(null, clue?.linkmanPhone, null, null, null, 1, null, 0)
    }

    private fun initListener() {
        srl_list?.setEnableRefresh(true)
        srl_list?.setEnableLoadMore(true)
        srl_list?.setOnLoadMoreListener(this)
        srl_list?.setOnRefreshListener(this)
        // Runs after typing settles. Callbacks that arrive once the activity is detached are
        // dropped; otherwise the clear icon follows whether text is present and the list
        // refreshes. Clearing with iv_clean_keyword fires this too, which hides the icon and
        // refreshes.
        searchWatcher = DebouncedTextWatcher { et ->
            if (!isAttached) {
                return@DebouncedTextWatcher
            }
            //显示或不显示叉号
            if (et_search.text.toString().length > 0) {
                iv_clean_keyword.visibility = View.VISIBLE
            } else {
                iv_clean_keyword.visibility = View.GONE
            }

            showLoadingDialog(true)
            presenter?.refresh()
        }
        et_search?.addTextChangedListener(searchWatcher)
        iv_clean_keyword?.setOnClickListener(View.OnClickListener { et_search?.setText("") })
        // Refills the drawer with the applied values and closes any open sort dropdown before the
        // drawer is shown.
        csil_more?.setOnClickListener(View.OnClickListener {
            dl_drawer?.openDrawer(Gravity.END)
            restoreFilterInputs()
            drop_down_view?.hide()
            csil_receive?.setOpenStatus(false)
            csil_follow_up?.setOpenStatus(false)
        })
        // Copies the drawer inputs into the applied fields and marks csil_more as chosen if at
        // least one is non-empty. For example, only an owner name gives true, while all five empty
        // gives false.
        tv_confirm?.setOnClickListener(View.OnClickListener {
            dl_drawer?.closeDrawer(Gravity.END)

            customerName = et_customer_name?.text.toString()
            createName = et_create_name?.text.toString()
            ownerName = et_owner_name?.text.toString()
            startTime = tv_start_time?.text.toString()
            endTime = tv_end_time?.text.toString()
            if (TextUtils.isEmpty(customerName) && TextUtils.isEmpty(createName) && TextUtils.isEmpty(ownerName) && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                csil_more?.setChooseStatus(false)
            } else {
                csil_more?.setChooseStatus(true)
            }

            showLoadingDialog(true)
            presenter?.refresh()
        })
        // Clears only the inputs; the applied filters and the list stay the same until confirm is
        // pressed.
        tv_reset?.setOnClickListener(View.OnClickListener {
            et_customer_name?.setText("")
            et_create_name?.setText("")
            et_owner_name?.setText("")
            tv_start_time?.setText("")
            tv_end_time?.setText("")
        })
        dl_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        dl_drawer?.addDrawerListener(this)
        // Sort type 0 is passed for the receive selector and 1 for follow-up, together with that
        // selector's current state.
        csil_receive?.setOnClickListener(View.OnClickListener { setScreenStatus(csil_receive, receiveSortType, 0, AppContextHolder.getString(R.string.crm_clue_list_receive_status)) })
        csil_follow_up?.setOnClickListener(View.OnClickListener { setScreenStatus(csil_follow_up, followUpSortType, 1, AppContextHolder.getString(R.string.crm_clue_list_follow_up_status)) })

        val dropListener = object : DropDownView.CancelListener {
            override fun onCancel() {
                csil_receive?.setOpenStatus(false)
                csil_follow_up?.setOpenStatus(false)
            }
        }

        drop_down_view?.setOnCancelListener(dropListener)

        tv_start_time?.setOnClickListener(View.OnClickListener { showDatePicker(tv_start_time) })
        tv_end_time?.setOnClickListener(View.OnClickListener { showDatePicker(tv_end_time) })

        clueAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanClueList> {
            override fun onItemClick(adapterPosition: Int, item: BeanClueList) {
                ARouter.getInstance().build("/crm/details").withInt("key_sales_no", item.id).navigation()
            }

        })

        contactsSelector?.setCallStateListener(this)

        et_customer_name?.onFocusChangeListener = this
        et_create_name?.onFocusChangeListener = this
        et_owner_name?.onFocusChangeListener = this
        et_customer_name?.setOnTouchListener(this)
        et_create_name?.setOnTouchListener(this)
        et_owner_name?.setOnTouchListener(this)
    }

    /**
     * Works as a toggle: if the dropdown is already open, any selector tap just closes it and
     * clears both open marks. Otherwise the list is bound for sortType and shown, and the picked
     * rule is stored in the field that matches the tapped view's id. A rule with sortIndex 1
     * brings back the default title and clears the chosen mark; any other rule shows its own name
     * and marks the selector.
     */
    private fun setScreenStatus(csilView: ClueScreenItemLayout?, status: Int?, sortType: Int, string: String?) {
        if (drop_down_view != null && drop_down_view?.isExpanded!!) {
            drop_down_view?.hide()
            csil_receive?.setOpenStatus(false)
            csil_follow_up?.setOpenStatus(false)
        } else {
            lv_sort_list?.bindSortList(sortType, status) { bsrc: BeanSortRuleCase? ->
                drop_down_view?.hide()
                when (csilView?.id) {
                    R.id.csil_receive -> {
                        receiveSortType = bsrc?.sortStats
                    }
                    R.id.csil_follow_up -> {
                        followUpSortType = bsrc?.sortStats
                    }
                }

                if (bsrc?.sortIndex == 1) {
                    csilView?.setText(string)
                    csilView?.setChooseStatus(false)
                } else {
                    csilView?.setText(bsrc?.sortName)
                    csilView?.setChooseStatus(true)
                }

                showLoadingDialog(true)
                presenter?.refresh()
            }
            drop_down_view?.show()
            csilView?.setOpenStatus(true)
        }
    }

    /**
     * Shows the last confirmed values again, discarding edits that were never confirmed.
     */
    private fun restoreFilterInputs() {
        et_customer_name?.setText(customerName)
        et_create_name?.setText(createName)
        et_owner_name?.setText(ownerName)
        tv_start_time?.setText(startTime)
        tv_end_time?.setText(endTime)
    }

    /**
     * Consumes the flag before building the dialog, so each hang-up gives at most one prompt.
     * Confirming opens the dynamic-create page with the called clue and type 2.
     */
    private fun showDynamicCreateDialog() {
        if (shouldShowCreateDialog) {
            shouldShowCreateDialog = false
            val dialog = GreenDialog(this)
            dialog.setTitleText(AppContextHolder.getString(R.string.crm_clue_list_dynamic_create_dialog_title))
            dialog.setMessageText(AppContextHolder.getString(R.string.crm_clue_list_dynamic_create_dialog_hint))
            dialog.setLeftButtonText(AppContextHolder.getString(R.string.common_text_cancel))
            dialog.setRightButtonText(AppContextHolder.getString(R.string.common_text_confirm))
            dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                override fun onLeftButtonClick(greenDialog: GreenDialog?, view: View?) {
                    dialog.dismiss()
                }

                override fun onRightButtonClick(greenDialog: GreenDialog?, view: View?) {
                    ARouter.getInstance().build("/crm/dynamic/create")
                            .withSerializable("call_clue", clue)
                            .withInt("dynamic_create_type", 2)
                            .navigation(this@ClueListActivity)
                }
            })
            DialogUtils.showDialog(this, dialog)
        }
    }

    private fun showDatePicker(view: TextView?) {
        if (datePicker == null) {
            datePicker = SelectDateFragment.create()
            datePicker?.setLeftText(AppContextHolder.getString(R.string.text_affirm))
            datePicker?.setRightText(AppContextHolder.getString(R.string.common_time_all))
            // The picker is built on the current instant, so only year, month and day are replaced
            // and the time of day stays as now; Calendar.MONTH is zero-based. The upper bound is
            // the moment the picker is first created.
            val calendar = Calendar.getInstance()

            calendar?.set(Calendar.YEAR, 2020)
            calendar?.set(Calendar.MONTH, 8)
            calendar?.set(Calendar.DATE, 1)
            datePicker?.setRange(calendar.timeInMillis, System.currentTimeMillis())
        }
        datePicker?.setListener(object : SelectDateFragment.DateSelectListener {
            // A null date is ignored; otherwise the date is written in DateUtils.dateDash format
            // into the field that opened the picker.
            override fun onSelected(date: Long?) {
                if (date != null) {
                    val time = DateUtils.dateDash.format(Date(date))
                    view?.text = time
                }
            }

            // Empties the field, which leaves that date bound unset once confirmed.
            override fun onConfirmed() {
                view?.text = ""
            }

        })


        datePicker?.show(supportFragmentManager, "key_crm_clue_date_select")
    }

    private fun setupItemListener() {
        clueAdapter?.setOnItemClickListener(object : ClueListAdapter.ClueListListener {
            override fun onMenuButtonClick(item: BeanClueList, itemData: IBeanListMenu, buttonType: String) {
                // Each button code is mapped to a status value for updateClueStatus; codes not
                // listed here do nothing.
                when (buttonType) {
                    "50302" -> {
                        presenter?.updateClueStatus(item.id, 106)
                    }
                    "50308" -> {
                        presenter?.updateClueStatus(item.id, 105)
                    }
                }
            }

            override fun onPhoneClick(item: BeanClueList) {
                val dialog = GreenDialog(this@ClueListActivity)
                dialog.setTitleText(AppContextHolder.getString(R.string.crm_clue_list_call_dialog_title))
                // The contact's phone number is filled into the localized hint text.
                val message = String.format(AppContextHolder.getString(R.string.crm_clue_list_call_dialog_hint), item.linkmanPhone)
                dialog.setMessageText(message)
                dialog.setLeftButtonText(AppContextHolder.getString(R.string.common_text_cancel))
                dialog.setRightButtonText(AppContextHolder.getString(R.string.common_text_confirm))
                dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                    override fun onLeftButtonClick(greenDialog: GreenDialog?, view: View?) {
                        dialog.dismiss()
                    }

                    override fun onRightButtonClick(greenDialog: GreenDialog?, view: View?) {
                        // The item is stored before the permission request, because
                        // startCallMonitor, and later hangUp, read the number from clue.
                        this@ClueListActivity.clue = item
                        requestCallPermission()
                    }
                })
                DialogUtils.showDialog(this@ClueListActivity, dialog)
            }
        })
    }

    /**
     * Only acts while the receiver is registered, so it runs once per monitored call and ignores
     * hang-ups from calls not started here. The flag is set before the report is sent, so the
     * result can open the dynamic-create dialog.
     */
    override fun hangUp() {
        if (isPhoneReceiverRegistered) {
            this@ClueListActivity.unregisterReceiver(contactsSelector)
            isPhoneReceiverRegistered = false
            shouldShowCreateDialog = true
            // The number is captured now, so the delayed task uses the clue of this call.
            val phoneNumber = clue?.linkmanPhone
            // The call log is read 500 ms later rather than right away inside the callback.
            SafeHandler().postDelayed({
                Logger.debug("ClueListActivity", "拨打电话的号码-----$phoneNumber")
                val callRecord: BeanLocalCallRecord = ContactsCallLogHelper.queryCallRecord(phoneNumber.orEmpty())
                val currentTimeMillis = System.currentTimeMillis()
                Logger.debug("ClueListActivity", "当前时间----" + DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentTimeMillis))
                // The start time is counted back from now by the logged duration in seconds; for
                // example, a 30 s call gives now minus 30000 ms.
                val callTime = DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentTimeMillis - callRecord.callDuration * 1000)
                Logger.debug("ClueListActivity", "开始接听的时间----$callTime")
                // Only outgoing call-log entries are reported. The second report includes the
                // record id kept by showCallResult.
                if (ContactsCallLogHelper.isOutgoingType(callRecord.callType)) {
                    presenter.reportCall(callRecord.callName, callRecord.callNum, null, callTime, callRecord.callDuration, 2, clue?.callRecordId.toString(), 1)
                }
            }, 500)
        }
    }
}
