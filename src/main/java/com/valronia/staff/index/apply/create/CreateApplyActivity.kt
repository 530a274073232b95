/*
 * Drives an abstract Android form for creating or editing an index application, with fields for
 * city, company, issue number, index type, use type, operating and non-operating counts, and
 * total. onCreated inflates the layout and asks the subclass through checkEditMode whether to stay
 * open; if it stays, fetchData, bindViews and refreshIssues run in that order, and otherwise the
 * page closes. Picker dialogs report choices back as EventBus events, which the onSelect handlers
 * write into applyDetail.carIndexApplication while clearing the dependent issue data. Text
 * watchers keep the counts and total in sync. validateInput gates both the direct save
 * (submitAsNew) and the confirmed submit (submitAsEdit).
 */
package com.valronia.staff.index.apply.create

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.base.mvp.Presenter
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexApplyDetail
import com.valronia.staff.index.components.company.CompanyListFragment
import com.valronia.staff.index.components.issue.IssueListFragment
import com.valronia.staff.index.components.picker.CityPickerSheet
import com.valronia.staff.index.event.EventCompany
import com.valronia.staff.index.event.EventIndexCommonItem
import com.valronia.staff.index.event.EventIssue
import com.valronia.staff.index.library.IndexDataValidator
import com.valronia.staff.index.view.IndexCreateChoiceItem
import com.valronia.staff.index.view.IndexCreateEditItem
import com.valronia.staff.index.view.IndexCreateOptionItem
import com.valronia.staff.index.view.OptSelect
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class CreateApplyActivity : MvpActivity<IndexApplyPresenter>(), IndexApplyCreateView {
    /**
     * Hooks for subclasses: checkEditMode decides in onCreated whether the form opens at all, and
     * setupContent also runs on a successful save.
     */
    abstract fun checkEditMode(): Boolean
    abstract fun fetchData()
    abstract fun setupContent()
    abstract fun bindListeners()
    abstract fun refreshIssues()

    /**
     * The shared form model; every handler writes through applyDetail?.carIndexApplication?, so
     * edits are silently dropped until a subclass assigns an instance with a non-null
     * carIndexApplication.
     */
    protected var applyDetail: BeanIndexApplyDetail? = null
    protected var pendingKey: String? = null
    /**
     * Host manager for the city, company and issue picker dialogs opened from bindViews.
     */
    private val fragmentManager: FragmentManager = supportFragmentManager

    override fun createPresenter(): IndexApplyPresenter {
        return buildPresenter()
    }

    /**
     * Open so a subclass can supply its own presenter; createPresenter simply delegates here.
     */
    protected open fun buildPresenter(): IndexApplyPresenter {
        return IndexApplyPresenter()
    }

    /**
     * The subclass's setupContent hook runs before the page is closed.
     */
    override fun onSaveSuccess() {
        setupContent()
        closePage()
    }

    /**
     * Click handlers read applyDetail only when clicked, so fetchData does not need to have filled
     * it before bindViews wires them. registerEventBus runs on both branches, matching the
     * unconditional unregister in onDestroy.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.index_activity_apply_create)
        if (checkEditMode()) {
            fetchData()
            bindViews()
            refreshIssues()
        } else {
            closePage()
        }
        registerEventBus()
    }

    private fun bindViews() {
        findViewById<TopView?>(R.id.top_view)?.setLeftImageClickListener { closePage() }

        // The page name is the fragment tag; the chosen city comes back through onSelectCity.
        findViewById<IndexCreateChoiceItem?>(R.id.item_apply_city)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { CityPickerSheet().show(fragmentManager, getPageName()) }
        })

        // Filters companies by the current city id, which is null if no city has been picked yet.
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_company)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cityId = applyDetail?.carIndexApplication?.applicationIndexCity
                CompanyListFragment(cityId).show(fragmentManager, getPageName())
            }
        })

        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // City is checked before company, so the toast names the first missing field; the
                // issue list is queried by city, company struct id and use type, and the pick
                // returns through onSelectIssue.
                when {
                    !IndexDataValidator.isApplyCityValid(applyDetail) -> ToastUtils.showShort(R.string.index_create_tip_choose_city)
                    !IndexDataValidator.isApplyCompanyValid(applyDetail) -> ToastUtils.showShort(R.string.index_create_tip_choose_company)
                    else -> {
                        val cityId = applyDetail?.carIndexApplication?.applicationIndexCity
                        val structId = applyDetail?.carIndexApplication?.applicationIndexStructId
                        val useType = applyDetail?.carIndexApplication?.useType
                        IssueListFragment(cityId, structId, useType).show(fragmentManager, getPageName())
                    }
                }
            }
        })

        // Save sends the form straight to submitAsNew once validation passes, while submit first
        // asks for confirmation in showSubmitDialog.
        findViewById<TextView?>(R.id.tv_save)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { if (validateInput()) { (presenter as IndexApplyPresenter?)?.submitAsNew(applyDetail) } }
        })
        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { if (validateInput()) { showSubmitDialog() } }
        })

        // Numeric input, together with the five-character LengthFilter set below, keeps each count
        // at 99999 or less, so toInt in the watchers stays within Int range.
        findViewById<IndexCreateEditItem?>(R.id.item_operation_index_cnt)?.getEditText()?.inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<IndexCreateEditItem?>(R.id.item_none_operation_index_cnt)?.getEditText()?.inputType = InputType.TYPE_CLASS_NUMBER

        // Mirrors the text into operatingStatusNum; an empty field becomes null rather than 0, so
        // a cleared field is treated as missing by the model, then the total is recomputed.
        findViewById<IndexCreateEditItem?>(R.id.item_operation_index_cnt)?.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                if (!TextUtils.isEmpty(content)) {
                    applyDetail?.carIndexApplication?.operatingStatusNum = content.toInt()
                } else {
                    applyDetail?.carIndexApplication?.operatingStatusNum = null
                }
                updateTotal()
            }
        })

        // Same mirroring for nonOperatingStatusNum: empty text becomes null, then the total is
        // recomputed.
        findViewById<IndexCreateEditItem?>(R.id.item_none_operation_index_cnt)?.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    applyDetail?.carIndexApplication?.nonOperatingStatusNum = s.toString().toInt()
                } else {
                    applyDetail?.carIndexApplication?.nonOperatingStatusNum = null
                }
                updateTotal()
            }
        })

        // Index type codes: LEFT stores "1" and RIGHT stores "2", the same mapping
        // setupIndexFields reads back.
        findViewById<IndexCreateOptionItem?>(R.id.item_index_type)?.setListener(object : IndexCreateOptionItem.OnOptSelectListener {
            override fun onOptSelect(which: OptSelect) {
                when (which) {
                    OptSelect.LEFT -> applyDetail?.carIndexApplication?.indexType = "1"
                    OptSelect.RIGHT -> applyDetail?.carIndexApplication?.indexType = "2"
                    else -> {}
                }
            }
        })

        // Assigning filters replaces any existing ones; the cap is five characters per count, so
        // the total is at most 199998.
        findViewById<IndexCreateEditItem?>(R.id.item_operation_index_cnt)?.getEditText()?.filters = arrayOf(InputFilter.LengthFilter(5))
        findViewById<IndexCreateEditItem?>(R.id.item_none_operation_index_cnt)?.getEditText()?.filters = arrayOf(InputFilter.LengthFilter(5))

        bindListeners()
    }

    /**
     * Cancel only dismisses; confirm passes the current applyDetail to submitAsEdit.
     */
    private fun showSubmitDialog() {
        val dialog = GreenDialog(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_create_tip_submit))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onLeftButtonClick(greenDialog: GreenDialog?, v: View?) {}
            override fun onRightButtonClick(greenDialog: GreenDialog?, v: View?) { (presenter as IndexApplyPresenter?)?.submitAsEdit(applyDetail) }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * Reads the displayed text rather than the model, counting empty fields as 0. For example, 3
     * and empty gives total "3", and both empty gives "0". If toInt throws, the exception is
     * caught and the previous total stays in place.
     */
    private fun updateTotal() {
        try {
            val operationText = findViewById<IndexCreateEditItem?>(R.id.item_operation_index_cnt)?.getValue()
            val operation = if (TextUtils.isEmpty(operationText)) 0 else operationText?.toInt() ?: 0
            val noneOperationText = findViewById<IndexCreateEditItem?>(R.id.item_none_operation_index_cnt)?.getValue()
            val noneOperation = if (TextUtils.isEmpty(noneOperationText)) 0 else noneOperationText?.toInt() ?: 0
            val total = operation + noneOperation
            if (total > 0) {
                applyDetail?.carIndexApplication?.indexTotalNum = total.toString()
                findViewById<IndexCreateChoiceItem?>(R.id.item_index_apply_total)?.setValue(total.toString())
            } else {
                applyDetail?.carIndexApplication?.indexTotalNum = "0"
                findViewById<IndexCreateChoiceItem?>(R.id.item_index_apply_total)?.setValue("0")
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Checks run in a fixed order (city, company, bill number, operating text, non-operating text,
     * then the count bound), and only the first failure is toasted.
     */
    private fun validateInput(): Boolean {
        if (!IndexDataValidator.isApplyCityValid(applyDetail)) { ToastUtils.showShort(R.string.index_create_tip_choose_city); return false }
        if (!IndexDataValidator.isApplyCompanyValid(applyDetail)) { ToastUtils.showShort(R.string.index_create_tip_choose_company); return false }
        if (!IndexDataValidator.isBillNumberFilled(applyDetail)) { ToastUtils.showShort(R.string.index_create_tip_choose_issue_no); return false }

        val operationText = findViewById<IndexCreateEditItem?>(R.id.item_operation_index_cnt)?.getValue()
        if (TextUtils.isEmpty(operationText)) { ToastUtils.showShort(R.string.index_create_tip_input_operation_num); return false }
        val noneOperationText = findViewById<IndexCreateEditItem?>(R.id.item_none_operation_index_cnt)?.getValue()
        if (TextUtils.isEmpty(noneOperationText)) { ToastUtils.showShort(R.string.index_create_tip_input_none_operation_num); return false }

        // Null counts and a null vehicleCount count as 0. For example, 4 + 3 = 7 against 6
        // vehicles fails, while 7 against 7 passes. A total above zero also fails while
        // vehicleCount is 0 after resetIssue.
        val operation = applyDetail?.carIndexApplication?.operatingStatusNum ?: 0
        val none = applyDetail?.carIndexApplication?.nonOperatingStatusNum ?: 0
        val carCount = applyDetail?.carIndexApplication?.vehicleCount ?: 0
        val totalApply = operation + none
        if (totalApply > carCount) { ToastUtils.showShort(R.string.index_create_tip_count_error); return false }
        return true
    }

    /**
     * Copies applyDetail into the widgets. Both index type and use type fall back to LEFT for any
     * code other than "1" or "2".
     */
    fun setupIndexFields() {
        findViewById<IndexCreateChoiceItem?>(R.id.item_apply_city)?.setValue(applyDetail?.carIndexApplication?.applicationIndexCityName)

        val type = applyDetail?.carIndexApplication?.indexType
        if (type == "1") {
            findViewById<IndexCreateOptionItem?>(R.id.item_index_type)?.setSelectOpt(OptSelect.LEFT)
        } else if (type == "2") {
            findViewById<IndexCreateOptionItem?>(R.id.item_index_type)?.setSelectOpt(OptSelect.RIGHT)
        } else {
            findViewById<IndexCreateOptionItem?>(R.id.item_index_type)?.setSelectOpt(OptSelect.LEFT)
        }

        val useType = applyDetail?.carIndexApplication?.useType
        if (useType == "1") {
            findViewById<IndexCreateOptionItem?>(R.id.item_index_use_type)?.setSelectOpt(OptSelect.LEFT)
        } else if (useType == "2") {
            findViewById<IndexCreateOptionItem?>(R.id.item_index_use_type)?.setSelectOpt(OptSelect.RIGHT)
        } else {
            findViewById<IndexCreateOptionItem?>(R.id.item_index_use_type)?.setSelectOpt(OptSelect.LEFT)
        }

        findViewById<IndexCreateChoiceItem?>(R.id.item_index_company)?.setValue(applyDetail?.carIndexApplication?.applicationIndexStructName)
        // A count field is filled only when the model holds a value, so existing text stays when
        // the value is null.
        if (applyDetail?.carIndexApplication?.operatingStatusNum != null) {
            findViewById<IndexCreateEditItem?>(R.id.item_operation_index_cnt)?.setValue(applyDetail?.carIndexApplication?.operatingStatusNum?.toString())
        }
        if (applyDetail?.carIndexApplication?.nonOperatingStatusNum != null) {
            findViewById<IndexCreateEditItem?>(R.id.item_none_operation_index_cnt)?.setValue(applyDetail?.carIndexApplication?.nonOperatingStatusNum?.toString())
        }

        findViewById<IndexCreateChoiceItem?>(R.id.item_index_apply_total)?.setValue(applyDetail?.carIndexApplication?.indexTotalNum)
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setValue(applyDetail?.carIndexApplication?.billNumber)
        if (applyDetail?.carIndexApplication?.vehicleCount != null) {
            findViewById<IndexCreateChoiceItem?>(R.id.item_index_car_cnt)?.setValue(applyDetail?.carIndexApplication?.vehicleCount?.toString())
        }

        // The use-type listener is installed here, after the setSelectOpt calls above, rather than
        // in bindViews. It only exists once this method has run.
        findViewById<IndexCreateOptionItem?>(R.id.item_index_use_type)?.setListener(object : IndexCreateOptionItem.OnOptSelectListener {
            override fun onOptSelect(which: OptSelect) {
                when (which) {
                    // Switching use type changes the issue label and clears the chosen issue,
                    // because the issue list is queried by useType.
                    OptSelect.LEFT -> {
                        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setLabel(AppContextHolder.getString(R.string.index_apply_create_label_issue_no))
                        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setValue("")
                        applyDetail?.carIndexApplication?.useType = "1"
                        resetIssue()
                    }
                    OptSelect.RIGHT -> {
                        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setLabel(AppContextHolder.getString(R.string.index_apply_create_label_switch_issue_no))
                        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setValue("")
                        applyDetail?.carIndexApplication?.useType = "2"
                        resetIssue()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Clears the bill number to "" and vehicleCount to 0 in the model and the view; called after
     * any change of city, company or use type.
     */
    private fun resetIssue() {
        applyDetail?.carIndexApplication?.billNumber = ""
        applyDetail?.carIndexApplication?.vehicleCount = 0
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setValue("")
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_car_cnt)?.setValue("")
    }

    /**
     * Handles EventIndexCommonItem events on the main thread as the city choice, storing its code
     * and name. The company is kept, but the issue is cleared because it depends on city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(event: EventIndexCommonItem) {
        val item = event.bean
        applyDetail?.carIndexApplication?.applicationIndexCity = item.code
        applyDetail?.carIndexApplication?.applicationIndexCityName = item.name
        findViewById<IndexCreateChoiceItem?>(R.id.item_apply_city)?.setValue(item.name)
        resetIssue()
    }

    /**
     * Stores the chosen company's struct id and name, then clears the issue, since the issue list
     * is filtered by company.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCompany(event: EventCompany) {
        val company = event.bean
        applyDetail?.carIndexApplication?.applicationIndexStructId = company.assetStructId
        applyDetail?.carIndexApplication?.applicationIndexStructName = company.structName
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_company)?.setValue(company.structName)
        resetIssue()
    }

    /**
     * Stores the bill number and vehicle count used by the count bound in validateInput; a null
     * count shows a null value in the vehicle field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectIssue(event: EventIssue) {
        val issue = event.bean
        applyDetail?.carIndexApplication?.billNumber = issue.billNumber
        applyDetail?.carIndexApplication?.vehicleCount = issue.vehicleCount
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_issue_no)?.setValue(issue.billNumber)
        findViewById<IndexCreateChoiceItem?>(R.id.item_index_car_cnt)?.setValue(if (issue.vehicleCount == null) null else issue.vehicleCount!!.toString())
    }

    /**
     * A failed save leaves the form open and unchanged.
     */
    override fun onSaveFailure() {}

    /**
     * Unregisters the subscription made in onCreated, which also happens when the page closed at
     * once.
     */
    override fun onDestroy() { super.onDestroy(); unregisterEventBus() }
}
