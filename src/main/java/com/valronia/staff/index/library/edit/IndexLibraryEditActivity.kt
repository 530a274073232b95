/*
 * Screen for editing an existing index, opened by route with an "id" extra. On creation it reads
 * the id, sets up the info area and the buttons, then asks IndexLibraryEditPresenter to load the
 * detail. The presenter answers through the IndexLibraryEditView methods. The loaded
 * BeanIndexDetail is kept in indexDetail, bound to three edit areas, checked by validateInput and
 * sent back by saveIndex. Leaving through back or cancel asks for confirmation when the detail
 * reports unsaved changes.
 */
package com.valronia.staff.index.library.edit

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import com.valronia.staff.index.event.EventApplyRefresh
import com.valronia.staff.index.library.IndexDataValidator
import com.valronia.staff.index.view.IndexEditCarInfoArea
import com.valronia.staff.index.view.IndexEditIndexInfoArea
import com.valronia.staff.index.view.IndexEditIndexInputInfoArea
import org.greenrobot.eventbus.EventBus

@Route(path = "/index/library/edit")
class IndexLibraryEditActivity : MvpActivity<IndexLibraryEditPresenter>(), IndexLibraryEditView {

    companion object

    private var indexId: String? = ""
    /**
     * Null until showDetail runs; validation and saving use whatever this holds at the moment Save
     * is tapped.
     */
    private var indexDetail: BeanIndexDetail? = null


    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.index_activity_library_edit)
        // A missing or empty id closes the page at once, so no listeners are set and no request is
        // made.
        if (readIdFromIntent()) {
            setupIndexInfoArea()
            setupButtons()
            loadDetail()
        } else {
            closePage()
        }
    }

    private fun readIdFromIntent(): Boolean {
        indexId = intent?.getStringExtra("id")
        return !TextUtils.isEmpty(indexId)
    }

    private fun setupIndexInfoArea() {
        val infoArea = findViewById<IndexEditIndexInfoArea>(R.id.index_info_area)
        if (infoArea != null) {
            // The info area gets the activity's fragment manager before loadDetail runs, so it
            // already has it when a detail is bound.
            val m = supportFragmentManager
            infoArea.setFragmentManager(m)
        }
    }

    private fun setupButtons() {
        val topView = findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener {
            onBackPressed()
        }

        val tvSave = findViewById<TextView>(R.id.tv_save)
        tvSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The request is sent only when every check in validateInput passes; otherwise a
                // tip is shown and nothing is sent.
                if (validateInput()) {
                    presenter?.saveIndex(indexId, indexDetail)
                }
            }
        })

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel goes through onBackPressed, so it gets the same unsaved-changes prompt as
                // the top-left button and the system back key.
                onBackPressed()
            }
        })
    }

    override fun onBackPressed() {
        if (!hasChanges()) {
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        val dialog = GreenDialog(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_create_tip_exit_for_edit))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onLeftButtonClick(dialog: GreenDialog, view: View) {

            }

            override fun onRightButtonClick(dialog: GreenDialog, view: View) {

                // Confirming closes the page without sending anything, so the edits are dropped.
                closePage()
            }

        })
        DialogUtils.showDialog(this, dialog)
    }

    private fun hasChanges(): Boolean {
        // False while no detail has been loaded, so back exits directly during the initial load.
        return indexDetail != null && indexDetail!!.hasChange
    }

    private fun loadDetail() {
        presenter?.loadDetail(indexId)
    }

    override fun showDetail(data: BeanIndexDetail) {
        // Each area receives the same instance, and that instance is what validateInput checks and
        // saveIndex sends.
        indexDetail = data
        val editCarInfoArea = findViewById<IndexEditCarInfoArea>(R.id.car_info_area)
        editCarInfoArea?.bindDetail(data)
        val editIndexInfoArea =
            findViewById<IndexEditIndexInfoArea>(R.id.index_info_area)
        editIndexInfoArea?.bindIndexDetail(data)
        val editIndexInputInfoArea =
            findViewById<IndexEditIndexInputInfoArea>(R.id.index_input_info_area)
        editIndexInputInfoArea?.bindIndexDetail(data)
    }

    override fun onSaveSuccess() {
        // The refresh event is posted before the page closes, so subscribers to EventApplyRefresh
        // are told about the save.
        EventBus.getDefault().post(EventApplyRefresh.Factory.create())
        closePage()
    }

    override fun onSaveFailed() {

    }

    /**
     * A failed or empty load closes the page, since there is nothing to edit.
     */
    override fun onLoadFailed() {
        closePage()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * The checks run in a fixed order and stop at the first failure, so only one tip is shown per
     * tap. For example, with neither city nor source chosen, only the choose-city tip appears.
     * Once the city is fixed, the next Save shows the source tip.
     */
    private fun validateInput(): Boolean {
        if (!IndexDataValidator.isCityValid(indexDetail)) {
            ToastUtils.showShort(R.string.index_create_tip_choose_city)
            return false
        }
        if (!IndexDataValidator.isSourceValid(indexDetail)) {
            ToastUtils.showShort(R.string.index_create_tip_choose_source)
            return false
        }
        if (!IndexDataValidator.hasDueDate(indexDetail)) {
            ToastUtils.showShort(R.string.index_create_tip_choose_activated_due_date)
            return false
        }
        if (!IndexDataValidator.isCompanyValid(indexDetail)) {
            ToastUtils.showShort(R.string.index_create_tip_choose_company)
            return false
        }
        if (!IndexDataValidator.isConfirmationNoteFilled(indexDetail)) {
            ToastUtils.showShort(R.string.index_create_tip_upload_confirm_book)
            return false
        }
        return true
    }

}
