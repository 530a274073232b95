/*
 * Lets the user pick a contact from the device and call it. Contacts are read on a background
 * task, sorted by pinyin and shown in a list with sticky headers and a letter index. Typed text
 * filters the list. Tapping a contact, or entering a number and pressing the right title text,
 * opens a confirm dialog. Confirming registers PhoneReceiver, dials the number and reports the
 * call as type 1. When the receiver calls hangUp, the matching call-log record is reported as type
 * 2 with the id last stored by showReportCall. isCallPending tracks whether the receiver is
 * registered, and selectedNumber holds the number hangUp looks up.
 */
package com.valronia.staff.crm.select.contacts

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.bean.BeanLocalCallRecord
import com.valronia.common.bean.BeanLocalContacts
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.helper.ContactsCallLogHelper
import com.valronia.common.widget.CommonCharIndexView
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.core.utils.pinyin.StickyDecoration
import com.valronia.core.utils.SafeHandler
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanReportCall
import kotlinx.android.synthetic.main.crm_activity_select_contacts.*

/**
 * 选择联系人页面
 */
@Route(path = "/crm/select/contacts")
class SelectContactsActivity : MvpActivity<ContactsPresenter>(),
    BaseAdapter.OnItemClickListener<CNPinyin<BeanLocalContacts>>, ContactsView,
    PhoneReceiver.CallStateListener {

    // Its pending callbacks are cleared in onDestroy; hangUp posts on its own separate
    // SafeHandler.
    private var taskRunner: SafeHandler? = null
    // 联系人
    private var emptyView: EmptyStateView? = null
    // The full list, sorted by pinyin. loadContacts fills it, the letter index searches it,
    // filterContacts reads it, and it is restored to the adapter whenever the filter text is
    // cleared.
    private var contactsList = ArrayList<CNPinyin<BeanLocalContacts>>()
    // Reused buffer that is cleared at the start of every filter pass and then handed to the
    // adapter.
    private val filteredList = ArrayList<CNPinyin<BeanLocalContacts>>()

    private var adapter: ContactsAdapter? = null
    // 选中的联系人号码
    private var selectedNumber: String? = null
    // 电话拨打监听
    private var callReceiver: PhoneReceiver? = null
    // 是否拨打电话
    private var isCallPending = false

    // Id from the last showReportCall response. It is sent with the type-2 report after hang-up
    // and stays null until a response arrives.
    private var callRecordId: String? = null
    // 加载联系人任务
    private var loadTask:Runnable? = null
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_select_contacts)
        taskRunner = SafeHandler()
        // 电话拨打监听
        callReceiver = PhoneReceiver()
        callReceiver?.setCallStateListener(this)
        // The empty view is placed in fl_contacts_list_empty_root and starts hidden until a load
        // or filter shows it.
        emptyView = EmptyStateView(layoutInflater, fl_contacts_list_empty_root, 18)
        emptyView?.hide()
        val layoutManager = LinearLayoutManager(this)
        rv_recycler_contacts_list?.setLayoutManager(layoutManager)

        cciv_city_list?.setOnCharIndexChangedListener(object :
            CommonCharIndexView.OnCharIndexChangedListener {
            override fun onCharSelected(value: Char) {
                // Linear scan for the first entry with the chosen letter. Because contactsList is
                // sorted, that is the start of the letter's section: choosing 'B' in [A, A, B, C]
                // scrolls index 2 to the top. A letter with no entries leaves the list where it
                // is.
                val n = contactsList.size
                for (i in 0 until n) {
                    if (contactsList[i].firstChar == value) {
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }

            override fun onIndexChanged(value: String?) {
                // A null value hides the letter bubble, and any other value shows it with that
                // text.
                if (value == null) {
                    tv_index.visibility = View.INVISIBLE
                } else {
                    tv_index.visibility = View.VISIBLE
                    tv_index.setText(value)
                }
            }
        })
        et_filter_edit?.addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            @Override
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            @Override
            override fun afterTextChanged(editable: Editable) {
                // Empty text restores the full list and hides the empty view. Any other text runs
                // filterContacts on every edit.
                val filterString = et_filter_edit?.text.toString()
                if (TextUtils.isEmpty(filterString)) {
                    emptyView?.hide()
                    rv_recycler_contacts_list?.visibility = View.VISIBLE
                    adapter?.replaceItems(contactsList)
                } else {
                    filterContacts(filterString)
                }
            }
        })
        // The adapter must exist before loadContacts, because the load's UI callback pushes items
        // into it.
        adapter = ContactsAdapter(this)
        rv_recycler_contacts_list?.adapter = adapter
        rv_recycler_contacts_list?.addItemDecoration(StickyDecoration(adapter))
        adapter?.setOnItemClickListener(this)
        loadContacts()
        top_view_title_back?.setLeftImageClickListener {
            finish()
        }
        top_view_title_back?.setRightTextClickListener {
            // Manual entry is accepted only when ValidationUtils.isNumeric passes. The number is
            // stored in selectedNumber for hangUp and has no company attached.
            val phoneNum: String = et_filter_edit?.text.toString()
            if (!TextUtils.isEmpty(phoneNum)) {
                val isMmatch: Boolean =
                    ValidationUtils.isNumeric(phoneNum)
                if (isMmatch) {
                    selectedNumber = phoneNum
                    showCallConfirm(phoneNum, null)
                } else {
                    ToastUtils.showShort(R.string.crm_toast_please_enter_phone_number)
                }
            } else {
                ToastUtils.showShort(R.string.crm_toast_please_enter_phone_number)
            }
        }
    }

    /**
     * 查询联系人信息
     */
    private fun loadContacts() {
        // A still-running earlier load is cancelled, so only the newest task delivers results.
        loadTask?.let {
            TaskExecutor.getInstance().cancel(it)
        }
        showLoadingDialog(true)
        loadTask = TaskExecutor.getInstance().submit(Runnable {
            val originList: List<BeanLocalContacts>? =
                ContactsCallLogHelper.queryLocalContacts()
            // A null or empty result shows the empty view and hides both the list and the letter
            // index.
            if (originList == null || originList.size <= 0) {
                runOnUiThread {
                    hideLoading()
                    emptyView?.showEmpty()
                    rv_recycler_contacts_list?.visibility = View.GONE
                    cciv_city_list?.visibility = View.GONE
                }
            } else {
                val cnPinyinLit: ArrayList<CNPinyin<BeanLocalContacts>> =
                    PinyinUtils.toPinyinList(originList)
                // Sorting relies on CNPinyin's own ordering, which the letter scan in
                // onCharSelected depends on.
                cnPinyinLit.sort()
                // 获取所有的联系人名称字母
                val set: HashSet<Char?> = HashSet<Char?>()
                for (pinyin in cnPinyinLit) {
                    set.add(pinyin.firstChar)
                }
                runOnUiThread {
                    hideLoading()
                    emptyView?.hide()
                    rv_recycler_contacts_list?.visibility = View.VISIBLE
                    // Results are appended on the UI thread, not replacing existing items, so
                    // contactsList grows with each load that completes.
                    contactsList.addAll(cnPinyinLit)
                    adapter?.replaceItems(contactsList)
                    cciv_city_list?.visibility = View.VISIBLE
                    cciv_city_list?.setDataSource(set)
                }
            }
        })
    }

    /**
     * 过滤联系人
     */
    private fun filterContacts(key: String) {
        // Entries with a null name or a null number are always skipped. A match is a
        // case-sensitive substring of either one: the key "138" matches the number "13800001111".
        val origin = contactsList
        filteredList.clear()
        val originSize = origin.size
        if (originSize > 0) {
            for (item in origin) {
                val name = item.data.contactName
                if (name != null) {
                    val num = item.data.contactNum
                    if (num != null) {
                        if (name.contains(key) || num.contains(key)) {
                            filteredList.add(item)
                        }
                    }
                }
            }
        }
        val filterCount = filteredList.size
        // No matches hides the list and shows the empty view. The letter index stays as it was.
        if (filterCount > 0) {
            emptyView?.hide()
            rv_recycler_contacts_list?.visibility = View.VISIBLE
            adapter?.replaceItems(filteredList)
        } else {
            emptyView?.showEmpty()
            rv_recycler_contacts_list?.visibility = View.GONE
        }
    }

    /**
     * 点击联系人列表拨打电话
     */
    @Override
    override fun onItemClick(
        position: Int,
        item: CNPinyin<BeanLocalContacts>
    ) {
        // selectedNumber is overwritten even when the number is null or empty, and no dialog opens
        // in that case.
        val phoneNumber = item.data.contactNum
        selectedNumber = phoneNumber
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return
        }
        showCallConfirm(phoneNumber, item.data.contactCompany)
    }

    // Cancel does nothing. Only confirm dials and reports.
    private fun showCallConfirm(phoneNumber: String, company: String?) {
        val dialog = ConfirmDialog(this)
        dialog.setLeftText(AppContextHolder.getString(R.string.text_call_phone_button_cancel))
        dialog.setRightText(AppContextHolder.getString(R.string.text_call_phone_button_confirm))
        dialog.setMessage(phoneNumber)
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onLeftClick(dialog: ConfirmDialog?, view: View?) {
            }

            override fun onRightClick(
                dialog: ConfirmDialog?,
                view: View?
            ) {
                val phoneReceiver: PhoneReceiver? = callReceiver
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.intent.action.PHONE_STATE")
                intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL")
                if (phoneReceiver != null) {
                    // If a previous confirm left the receiver registered, it is unregistered first
                    // so it is never registered twice.
                    if (isCallPending) {
                        unregisterReceiver(phoneReceiver)
                    }
                    registerReceiver(phoneReceiver, intentFilter)
                    isCallPending = true
                }
                AppUtils.IntentUtil.dial(this@SelectContactsActivity, phoneNumber)
                // First report for the dial attempt, type 1, with the number and the company (null
                // for manual entry).
                presenter.reportCall(null, phoneNumber, company, null, null, 1, null)
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * 上传电话拨打记录
     */
    @Override
    override fun hangUp() {
        // Once the page is gone nothing is reported.
        if (!isAttached()) {
            // 跳转到下一个页面后不在调用上传通话记录接口
            return
        }
        // Only a call started by this page's confirm is handled. The flag is reset here, so a
        // second hangUp for the same call reports nothing.
        if (isCallPending) {
            val phoneReceiver: PhoneReceiver? = callReceiver
            if (phoneReceiver != null) {
                unregisterReceiver(phoneReceiver)
            }
            isCallPending = false
            // The call log is queried 500 ms after the hang-up callback rather than at once.
            SafeHandler().postDelayed(Runnable {
                val callNumber = selectedNumber
                Logger.debug(TAG, "拨打电话的号码-----$callNumber")
                val record: BeanLocalCallRecord =
                    ContactsCallLogHelper.queryCallRecord(callNumber.orEmpty())
                //开始接听时间是根据当前时间减去当前通话时间
                var currentTimeMillis = System.currentTimeMillis()
                val currTime: String? =
                    DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentTimeMillis)
                Logger.debug(TAG, "当前时间----$currTime");
                val callDuration: Long = record.callDuration
                // The start time is worked out backwards from now: with now at 10:00:30 and
                // callDuration 30 s, the start becomes 10:00:00. The duration is in seconds, hence
                // the factor of 1000.
                currentTimeMillis -= callDuration * 1000
                val startCallTime: String? =
                    DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentTimeMillis)
                Logger.debug(TAG, "开始接听的时间----$startCallTime")
                val status = record.callType
                // Only records whose type ContactsCallLogHelper treats as outgoing are reported,
                // as type 2 with callRecordId.
                if (ContactsCallLogHelper.isOutgoingType(status)) {
                    //外呼挂断后上报通话记录
                    presenter.reportCall(
                        record.callName,
                        record.callNum,
                        null,
                        startCallTime,
                        record.callDuration,
                        2,
                        callRecordId
                    )
                }
            }, 500)
        }
    }

    @Override
    protected override fun onDestroy() {
        // Cancels any pending load and unregisters the receiver if a call is still pending, so it
        // is not left registered. Handler messages are cleared after super.onDestroy.
        loadTask?.let {
            TaskExecutor.getInstance().cancel(it)
        }
        loadTask = null;
        if (isCallPending) {
            callReceiver?.let { unregisterReceiver(it) }
            isCallPending = false
        }
        super.onDestroy()
        taskRunner?.removeCallbacksAndMessages(null)
    }

    @Override
    override fun getPageName(): String? {
        return TAG
    }

    companion object {
        private const val TAG = "SelectContactsActivity"
    }

    @Override
    override fun showReportCall(beanReportCall: BeanReportCall?) {
        // A null response stores a null id, which the next hang-up report then sends.
        callRecordId = beanReportCall?.callRecordId
    }
}
