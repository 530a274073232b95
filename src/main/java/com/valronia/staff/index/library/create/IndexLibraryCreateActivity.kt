/*
 * A form page for creating an index record, where pickers, option toggles and an image uploader
 * each write into one BeanIndexDetail draft and update their row's label. City, source and company
 * come back through event-bus handlers that run on the main thread, and the due date comes from
 * one reused date picker. Submit runs validateInput, which stops at the first missing field with a
 * toast, and only then passes the draft to the presenter. The presenter answers through
 * onSubmitSuccess, which posts a refresh event and closes the page, or through onSubmitFailed.
 * Leaving always goes through a confirmation dialog.
 */
package com.valronia.staff.index.library.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import com.valronia.staff.index.components.company.CompanyListFragment
import com.valronia.staff.index.components.picker.CityPickerSheet
import com.valronia.staff.index.components.picker.SourcePickerSheet
import com.valronia.staff.index.event.EventApplyCommonItem
import com.valronia.staff.index.event.EventApplyRefresh
import com.valronia.staff.index.event.EventCompany
import com.valronia.staff.index.event.EventIndexCommonItem
import com.valronia.staff.index.library.IndexDataValidator
import com.valronia.staff.index.view.IndexCreateChoiceItem
import com.valronia.staff.index.view.IndexCreateOptionItem
import com.valronia.staff.index.view.IndexGetterImageView
import com.valronia.staff.index.view.OptSelect
import com.valronia.thirdplatform.widget.image.ImageChangeListener
import java.io.File
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/index/library/create")
class IndexLibraryCreateActivity : MvpActivity<IndexCreatePresenter>(), IndexLibraryCreateView {

    /**
     * Host for every picker sheet, company list and date picker shown from this page.
     */
    private val fragmentManager: FragmentManager = supportFragmentManager
    /**
     * The single draft that every listener and event handler writes into and that submit sends.
     * Every write goes through carIndex?., so nothing is stored while carIndex is null.
     */
    private val indexDetail = BeanIndexDetail()
    /**
     * Built once in createDatePicker and reused, so its range and last selection persist between
     * openings.
     */
    private var datePicker: SelectDateFragment? = null

    override fun getPageName(): String = "IndexLibraryCreateActivity"

    /**
     * The layout is set first because each later init step looks its views up by id.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.index_activity_library_create)
        initDatePicker()
        initViewListeners()
        initOptionSelections()
        registerEventBus()
    }

    private fun initDatePicker() {
        createDatePicker()
    }

    private fun initViewListeners() {
        val topView = findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener {
            onBackPressed()
        }

        // 选择指标来源
        val itemIndexSource = findViewById<IndexCreateChoiceItem>(R.id.item_index_source)
        itemIndexSource?.setOnClickListener {
            // No result is read here; the draft and label change only in the @Subscribe handlers
            // below.
            SourcePickerSheet().show(fragmentManager, pageName)
        }

        // 选择城市
        val itemApplyCity = findViewById<IndexCreateChoiceItem>(R.id.item_apply_city)
        itemApplyCity?.setOnClickListener {
            CityPickerSheet().show(fragmentManager, pageName)
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel?.setOnClickListener { onBackPressed() }

        // 提交
        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        tvSubmit?.setOnClickListener {
            // Nothing is sent unless every check passes, and a failing check has already shown its
            // own toast.
            if (validateInput()) presenter?.createIndex("", indexDetail)
        }

        // 选择公司
        val itemIndexCompany = findViewById<IndexCreateChoiceItem>(R.id.item_index_company)
        itemIndexCompany?.setOnClickListener {
            // Receives the city code currently in the draft, which is null until a city event has
            // arrived.
            CompanyListFragment(indexDetail.carIndex?.indexCity).show(fragmentManager, pageName)
        }

        val itemIndexDueDate = findViewById<IndexCreateChoiceItem>(R.id.item_index_due_date)
        itemIndexDueDate?.setOnClickListener {
            datePicker?.show(fragmentManager, pageName)
        }

        val itemProperty = findViewById<IndexCreateOptionItem>(R.id.item_index_property)
        // LEFT stores "1" and RIGHT stores "2", and any other OptSelect leaves the field
        // unchanged; initOptionSelections maps these codes back to the same sides.
        itemProperty?.setListener(object : IndexCreateOptionItem.OnOptSelectListener {
            override fun onOptSelect(which: OptSelect) {
                when (which) {
                    OptSelect.LEFT -> {
                        indexDetail.carIndex?.indexProperty = "1"
                    }
                    OptSelect.RIGHT -> {
                        indexDetail.carIndex?.indexProperty = "2"
                    }
                    else -> {}
                }
            }
        })

        val itemType = findViewById<IndexCreateOptionItem>(R.id.item_index_type)
        itemType?.setListener(object : IndexCreateOptionItem.OnOptSelectListener {
            override fun onOptSelect(which: OptSelect) {
                when (which) {
                    OptSelect.LEFT -> {
                        indexDetail.carIndex?.indexType = "1"
                    }
                    OptSelect.RIGHT -> {
                        indexDetail.carIndex?.indexType = "2"
                    }
                    else -> {}
                }
            }
        })

        val ivConfirmBook = findViewById<IndexGetterImageView>(R.id.iv_confirm_book)
        ivConfirmBook?.setChangeListener(object : ImageChangeListener {
            override fun onImageSet(file: File?, url: String?) {
                super.onImageSet(file, url)
                // The URL becomes the confirmation note that isConfirmationNoteFilled requires
                // before submit.
                indexDetail.carIndex?.indexConfirmationNote = url
            }

            override fun onImageClick(file: File?, url: String?) {
                super.onImageClick(file, url)
                // Clicking the image clears the note, so submit is rejected until onImageSet
                // supplies a URL again.
                indexDetail.carIndex?.indexConfirmationNote = ""
            }
        })
    }

    /**
     * The top bar arrow and the cancel button also call this, so every way out asks for
     * confirmation first.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        val dialog = GreenDialog(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_create_tip_exit))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onLeftButtonClick(dialog: GreenDialog?, clickView: View?) {}

            // Only the right (confirm) button closes the page; the left button's handler does
            // nothing.
            override fun onRightButtonClick(dialog: GreenDialog?, clickView: View?) {
                closePage()
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    private fun createDatePicker() {
        // Creates and configures the picker only on first use, keeping range and selection on
        // later calls.
        if (datePicker == null) {
            datePicker = SelectDateFragment.Factory.create()
            datePicker?.setLeftText(AppContextHolder.getString(R.string.text_affirm))
            datePicker?.setRightText(AppContextHolder.getString(R.string.text_cancel))
            val calendarStart = Calendar.getInstance()
            val calendarEnd = Calendar.getInstance()
            // The range runs from the moment of creation to ten years later, and the initial
            // selection is that same starting moment.
            calendarEnd.add(Calendar.YEAR, 10)
            datePicker?.setRange(calendarStart.timeInMillis, calendarEnd.timeInMillis)
            datePicker?.setSelectedTime(calendarStart.timeInMillis)
        }
        // Set outside the null check, so each call replaces the listener even when the picker
        // already exists.
        datePicker?.setListener(object : SelectDateFragment.DateSelectListener {
            override fun onSelected(time: Long?) {
                if (time != null) {
                    // The same formatted string goes to the row label and to the draft field that
                    // isDueDateValid checks.
                    val dueDate = DateUtils.dateDash.format(Date(time))
                    findViewById<IndexCreateChoiceItem>(R.id.item_index_due_date)
                        ?.setValue(dueDate)
                    indexDetail.carIndex?.indexEffectiveDueDateString = dueDate
                }
            }

            override fun onConfirmed() {}
        })
    }

    /**
     * Stores both code and name, because isCityValid fails unless both are present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(event: EventIndexCommonItem) {
        val item = event.bean
        // A company picked earlier stays in the draft when the city changes.
        indexDetail.carIndex?.indexCity = item.code
        indexDetail.carIndex?.indexCityName = item.name
        findViewById<IndexCreateChoiceItem>(R.id.item_apply_city)?.setValue(item.name)
    }

    /**
     * Fills the source code and its display string together, as isSourceValid requires both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectIndexSource(event: EventApplyCommonItem) {
        val item = event.bean
        indexDetail.carIndex?.indexSource = item.code
        indexDetail.carIndex?.indexSourceString = item.name
        findViewById<IndexCreateChoiceItem>(R.id.item_index_source)?.setValue(item.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCompany(event: EventCompany) {
        val company = event.bean
        indexDetail.carIndex?.indexAffiliatedEnterprises = company.structName
        indexDetail.carIndex?.indexAffiliatedEnterprisesStructId = company.assetStructId
        findViewById<IndexCreateChoiceItem>(R.id.item_index_company)?.setValue(company.structName)
    }

    /**
     * Checks run in a fixed order (city, source, due date, company, confirmation note), and only
     * the first failure's toast is shown, e.g. with source and company both missing only the
     * source tip appears.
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

        if (!IndexDataValidator.isDueDateValid(indexDetail)) {
            ToastUtils.showShort(R.string.index_create_tip_choose_valid_due_date)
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

    private fun initOptionSelections() {
        // Code "2" selects RIGHT, while "1", any other value or null selects LEFT, so a null code
        // starts on LEFT.
        when (indexDetail.carIndex?.indexProperty) {
            "2" -> findViewById<IndexCreateOptionItem>(R.id.item_index_property)
                ?.setSelectOpt(OptSelect.RIGHT)
            "1" -> findViewById<IndexCreateOptionItem>(R.id.item_index_property)
                ?.setSelectOpt(OptSelect.LEFT)
            else -> findViewById<IndexCreateOptionItem>(R.id.item_index_property)
                ?.setSelectOpt(OptSelect.LEFT)
        }

        when (indexDetail.carIndex?.indexType) {
            "2" -> findViewById<IndexCreateOptionItem>(R.id.item_index_type)
                ?.setSelectOpt(OptSelect.RIGHT)
            "1" -> findViewById<IndexCreateOptionItem>(R.id.item_index_type)
                ?.setSelectOpt(OptSelect.LEFT)
            else -> findViewById<IndexCreateOptionItem>(R.id.item_index_type)
                ?.setSelectOpt(OptSelect.LEFT)
        }
    }

    /**
     * Posts an EventApplyRefresh for other subscribers before closing the page.
     */
    override fun onSubmitSuccess() {
        EventBus.getDefault().post(EventApplyRefresh.Factory.create())
        closePage()
    }

    /**
     * Nothing closes here, so the page and its draft stay as they were for another submit.
     */
    override fun onSubmitFailed() {}

    /**
     * Releases the confirmation image view and unregisters this page from the event bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        val ivConfirmBook = findViewById<IndexGetterImageView>(R.id.iv_confirm_book)
        ivConfirmBook?.release()
        unregisterEventBus()
    }
}
