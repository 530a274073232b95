/*
 * Drives the reimbursement form screen. Subclasses supply the id check, the title, the save button
 * and detail loading, while this class wires back navigation, the submit button, input validation
 * and the event that adds year-check records. The shared detail model is the state that every path
 * reads or mutates, and it stays null until a subclass assigns it. Setting hasModified on it is
 * what makes back navigation ask for confirmation. After a successful save, a refresh event is
 * posted and the page closes.
 */
package com.valronia.inspection.reimbursement.create

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.base.mvp.Presenter
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.inspection.MoneyFormatter
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.event.EventInspectionSelectYearCheckRecord
import com.valronia.inspection.event.EventRefreshReimbursementList
import com.valronia.inspection.reimbursement.detail.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ReimbursementCreateActivity2 : MvpActivity<ReimbursementEditPresenter>(), ReimbursementCreateView {

    protected var reimbursementId: String? = ""//报销ID

    protected var adapter: CarListAdapter? = null

    protected var detail: BeanReimbursementDetail? = null //跟服务器交互的model

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.inspection_activity_reimbursement_create)
        // readIntentId both validates and stores the id. On false the page closes before any
        // listener setup, loading or EventBus registration happens.
        if (isIdValid()) {
            initTitle()
            initListeners()
            loadData()
            registerEventBus()
        } else {
            closePage()
        }
    }

    private fun isIdValid(): Boolean {
        return readIntentId()
    }

    abstract fun readIntentId(): Boolean

    private fun initTitle() {
        setupTitleBar()
    }

    abstract fun setupTitleBar()

    private fun initListeners() {
        val mTopView = findViewById<TopView>(R.id.top_view)
        mTopView?.setLeftImageClickListener {
            onBackPressed()
        }

        val mSubmitButton = findViewById<TextView>(R.id.tv_submit)
        mSubmitButton?.setOnClickListener(SubmitClickListener())

        setupSaveListener()
    }

    abstract fun setupSaveListener()

    private inner class SubmitClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Submitting goes through a confirmation dialog, and only its confirm callback sends
            // the detail through submitModify.
            if (validateInput()) {
                ConfirmDialog(
                    this@ReimbursementCreateActivity2,
                    "dialog_type_to_examine",
                    detail?.baoxiaoApplyName,
                    detail?.baoxiaoApplyNo,
                    MoneyFormatter.format(detail?.baoxiaoApplyFeeAmount)
                ) {
                    (presenter as ReimbursementEditPresenter?)?.submitModify(detail)
                }.show()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. A name is required, payer
     * type "2" also requires an agent id, and at least one year-check record must be attached; a
     * null detail fails at the name check.
     */
    protected fun validateInput(): Boolean {
        if (TextUtils.isEmpty(detail?.baoxiaoApplyName)) {
            ToastUtils.showShort(R.string.inspection_reimbursement_create_input_check_issue_name)
            return false
        }

        if (TextUtils.equals("2", detail?.baoxiaoPayerType)) {
            if (TextUtils.isEmpty(detail?.baoxiaoAgentId)) {
                ToastUtils.showShort(R.string.inspection_reimbursement_create_input_check_operator)
                return false
            }
        }

        val records = detail?.vehicleYearcheckRecordDTOList
        if (records == null || records.isEmpty()) {
            ToastUtils.showShort(R.string.inspection_reimbursement_create_input_check_cars)
            return false
        }

        return true
    }


    private fun loadData() {

        loadDetail()
    }

    abstract fun loadDetail()

    override fun createPresenter(): ReimbursementEditPresenter {
        return this.createEditPresenter()
    }

    /**
     * Subclasses can override this to supply a different presenter, since createPresenter always
     * delegates here.
     */
    protected open fun createEditPresenter(): ReimbursementEditPresenter {
        return ReimbursementEditPresenter()
    }

    override fun onBackPressed() {
        // When there are unsaved changes, confirming the dialog closes the page and cancelling
        // keeps it open. Otherwise the default back behaviour runs.
        if (hasUnsavedChanges()) {
            val greenDialog = GreenDialog(this)
            greenDialog.setTitleText(AppContextHolder.getString(R.string.text_prompt))
            greenDialog.setMessageText(AppContextHolder.getString(R.string.inspection_reimbursement_edit_back_tip))
            greenDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
            greenDialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
            greenDialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                override fun onRightButtonClick(dialog: GreenDialog, v: View?) {
                    closePage()
                }

                override fun onLeftButtonClick(dialog: GreenDialog, v: View?) {

                }
            })
            DialogUtils.showDialog(this, greenDialog)
        } else {
            super.onBackPressed()
        }
    }

    private fun hasUnsavedChanges(): Boolean {
        return detail?.hasModified == true
    }

    override fun onDetailLoaded(data: BeanReimbursementDetail) {}

    override fun onSaveSuccess() {
        EventBus.getDefault().post(EventRefreshReimbursementList.create())
        closePage()
    }

    /**
     * New records are inserted at the head of the list: with [A] and an event carrying [B, C], the
     * list becomes [B, C, A]. An empty event changes nothing and does not mark the detail
     * modified. While detail itself is null, the safe calls drop the records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onSelectYearCheckRecord(event: EventInspectionSelectYearCheckRecord) {
        val data = event.data
        if (!data.isEmpty()) {
            if (detail?.vehicleYearcheckRecordDTOList == null) {
                detail?.vehicleYearcheckRecordDTOList = ArrayList()
            }
            detail?.vehicleYearcheckRecordDTOList?.addAll(0, data)
            adapter?.notifyDataSetChanged()
            detail?.hasModified = true
        }
    }

    override fun onSaveFailed() {}

    override fun onDetailMissing(){}

    /**
     * Unregisters from EventBus so that the subscription does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
}
