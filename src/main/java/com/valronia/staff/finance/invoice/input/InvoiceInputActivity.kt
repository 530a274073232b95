/*
 * A form screen for requesting an invoice against a list of order numbers, delivered either
 * electronically to an email address or on paper to a postal address. City data arrives from the
 * presenter through showCityData, which feeds the picker and, once, restores the last-used region
 * for paper mode; onSaveResult and onCitySelected then refresh the shown region text. Text edits
 * in any input area are debounced before validateForm recolors and enables the confirm button.
 * Pressing it re-checks contact formats, shows a confirmation dialog, and only the dialog's
 * confirm button builds and submits the InvoiceOpenRequest. Bank and remark details round-trip
 * through a separate page under request code 767, and the activity stays registered on the default
 * EventBus from bindListeners until onDestroy.
 */
package com.valronia.staff.finance.invoice.input

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.bean.LocationInfo
import com.valronia.core.bean.event.EventInvoice
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.finance.Cons
import com.valronia.staff.finance.R
import com.valronia.staff.finance.bean.CityAllData
import com.valronia.staff.finance.bean.InvoiceOpenRequest
import com.valronia.staff.finance.bean.InvoiceRecentAddress
import com.valronia.staff.finance.city.CityPicker
import com.valronia.staff.finance.event.EventCreateInvoiceSuccess
import com.valronia.staff.finance.invoice.input.callbacks.ActionCallback
import com.valronia.staff.finance.invoice.input.callbacks.TitleTypeCallback
import com.valronia.staff.finance.invoice.input.callbacks.ToggleCallback
import com.valronia.staff.finance.invoice.input.views.ElecConfirmView
import com.valronia.staff.finance.invoice.input.views.PaperConfirmView
import com.valronia.staff.finance.invoice.input.views.TwoButtonDialog
import kotlinx.android.synthetic.main.finance_activity_invoice_input.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开发票输入页面
 */
@Route(path = "/finance/invoice/input")
class InvoiceInputActivity : MvpActivity<InvoiceInputPresenter>(), View.OnClickListener, CityPicker.OnCitySelectListener, InvoiceInputView {

    companion object

    private var rootLayout: FrameLayout? = null
    /**
     * Read from the "orderNumList" extra and copied unchanged into every request; an empty value
     * closes the page in initFromIntent.
     */
    private var orderNumbers: String? = ""
    /**
     * Starts as company; switching between company and personal clears every input.
     */
    private var titleType = Cons.TitleType.VALUES.company()
    /**
     * Starts as electronic, forced to paper when the "isPaperOnly" extra is true; it decides which
     * receiver view is shown, validated and submitted.
     */
    private var invoiceType = Cons.InvoiceType.VALUES.elec()
    /**
     * Only displayed, in the detail area and in both confirmation dialogs; submitRequest does not
     * send it.
     */
    private var amount: String? = ""
    private var picker: CityPicker? = null
    /**
     * Stays null until showCityData runs, so an area map is only available to matchLocation after
     * city data has arrived.
     */
    private var cityAllData: CityAllData? = null
    /**
     * The chosen province, city and area; null until a picker selection or a restored address, and
     * reset by clearInputs. Paper validation needs all three ids and all three names set.
     */
    private var location: LocationInfo? = null


    /**
     * Set on the first showCityData so the last-used address is restored only once, even if city
     * data is delivered again.
     */
    private var addressInitialized: Boolean = false

    /**
     * True while a delayed validation is pending; further edits during that window schedule
     * nothing new.
     */
    private var textChanging: Boolean = false
    /**
     * Debounce example: keystrokes at 0, 100 and 300 ms schedule one validation at 500 ms, which
     * reads all three edits; a keystroke at 600 ms schedules another at 1100 ms.
     */
    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if(!textChanging){
                textChanging = true
                handler4.postDelayed({
                    textChanging = false
                    validateForm("inputWatcher")
                },500)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * The form is inflated inside a common_selector_root frame, which is also the parent the city
     * picker is shown in. initFromIntent runs first so the paper-only mode is fixed before
     * bindListeners disables the button and initData fills and validates the recent values.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        rootLayout = LayoutInflater.from(this).inflate(R.layout.common_selector_root, null) as FrameLayout
        setContentView(rootLayout)
        LayoutInflater.from(this).inflate(R.layout.finance_activity_invoice_input, rootLayout)
        initFromIntent()
        bindListeners()
        initData()
    }

    private fun initData() {
        presenter.loadCityData()
        presenter.checkCityDataVersion()
        fillRecentData()
    }

    /**
     * Prefills title, tax number and bank details from the last-used title and the receiver fields
     * for the current mode; remark is passed as null. The region is not restored here because it
     * needs city data, see loadDefaultAddress.
     */
    private fun fillRecentData() {
        val recentAddress = presenter.getRecentAddress(invoiceType)
        val recentInvoiceTitle = presenter.getRecentTitle()

        detail_area.setTitle(recentInvoiceTitle?.title)
        detail_area.setTaxNum(recentInvoiceTitle?.identificationNum)
        detail_area.updateMoreInfo(null, recentInvoiceTitle?.bankOfDeposit, recentInvoiceTitle?.bankAccount)

        if (invoiceType == Cons.InvoiceType.VALUES.elec()) {
            receiver_elec.setEmail(recentAddress?.email)
        } else {
            receiver_paper.setAddress(recentAddress?.address)
            receiver_paper.setReceiverName(recentAddress?.name)
            receiver_paper.setPhone(recentAddress?.phone)
            receiver_paper.setZipCode(recentAddress?.zipCode)
        }
        validateForm("dataInsertNormal")
    }

    /**
     * Marks the address as initialized even in electronic mode, so a later switch to paper does
     * not restore the region.
     */
    private fun loadDefaultAddress() {
        addressInitialized = true
        val recentAddress = presenter.getRecentAddress(invoiceType)

        if (invoiceType == Cons.InvoiceType.VALUES.paper()) {
            applyAddressLocation(recentAddress)
        }
    }

    /**
     * Reuses the existing location or creates one, then overwrites only the three ids; names are
     * left as they were, so paper validation still fails until names are set by matchLocation or a
     * picker selection.
     */
    private fun applyAddressLocation(recentAddress: InvoiceRecentAddress?) {
        if (location == null) {
            location = LocationInfo()
        }
        location?.provinceId = recentAddress?.provinceId
        location?.cityId = recentAddress?.cityId
        location?.areaId = recentAddress?.areaId

        presenter.matchLocation(location, cityAllData?.areaMap)
    }

    /**
     * A stricter format check than validateForm, which only requires a non-empty email and a phone
     * of valid length. On failure it shows a toast naming the bad field and returns false.
     */
    private fun checkContactInfo(): Boolean {
        val email = receiver_elec.getEmail()
        val phone = receiver_paper.getPhone()
        if (invoiceType == Cons.InvoiceType.VALUES.elec()) {
            if(!presenter.isValidEmail(email)) {
                ToastUtils.showShort(R.string.finance_invoice_input_email_error)
                return false
            }
        } else if (invoiceType == Cons.InvoiceType.VALUES.paper()) {
            if(!presenter.isValidPhone(phone)) {
                ToastUtils.showShort(R.string.finance_invoice_input_phone_error)
                return false
            }
        }
        return true
    }

    /**
     * source only labels the debug log. Electronic needs a title and a non-empty email; paper also
     * needs receiver, a phone of valid length, street address and every location id and name. The
     * tax number is never checked, and any other invoice type returns false without changing the
     * button.
     */
    private fun validateForm(source: String): Boolean {
        val invoiceTitle = detail_area.getInvoiceTitle()

        if (invoiceType == Cons.InvoiceType.VALUES.elec()) {
            val email = receiver_elec.getEmail()

            if (TextUtils.isEmpty(invoiceTitle) || !presenter.isNotEmpty(email)) {
                setConfirmEnabled(false)
                Logger.debug("InvoiceInputActivity-->", source+"-->ELEC_checkFormInput-->FALSE")
                return false
            } else {
                setConfirmEnabled(true)
                Logger.debug("InvoiceInputActivity-->", source+"-->ELEC_checkFormInput-->TRUE")
                return true
            }

        } else if (invoiceType == Cons.InvoiceType.VALUES.paper()) {
            val receiver = receiver_paper.getReceiver()
            val phone = receiver_paper.getPhone()
            val address = receiver_paper.getAddress()


            if (TextUtils.isEmpty(invoiceTitle) || TextUtils.isEmpty(receiver) || !presenter.isPhoneLengthValid(phone) || TextUtils.isEmpty(address)
                    || location?.provinceId == null || location?.cityId == null || location?.areaId == null
                    || TextUtils.isEmpty(location?.provinceName) || TextUtils.isEmpty(location?.cityName) || TextUtils.isEmpty(location?.areaName)
            ) {
                setConfirmEnabled(false)
                Logger.debug("InvoiceInputActivity-->", source+"-->PAPER_checkFormInput-->FALSE")
                return false
            } else {
                setConfirmEnabled(true)
                Logger.debug("InvoiceInputActivity-->", source+"-->PAPER_checkFormInput-->TRUE")
                return true
            }
        }
        return false
    }

    /**
     * Background, clickable and enabled are always changed together so the button looks as usable
     * as it is.
     */
    private fun setConfirmEnabled(enable: Boolean) {
        if (enable) {
            btn_confirm.setBackgroundResource(R.drawable.red_big_button)
        } else {
            btn_confirm.setBackgroundResource(R.drawable.round_rect_big_gray)
        }
        btn_confirm.isClickable = enable
        btn_confirm.isEnabled = enable
    }

    /**
     * With the paper-only extra the top switch is hidden, so the user cannot move back to
     * electronic.
     */
    private fun initFromIntent() {
        val onlyPaper = intent?.getBooleanExtra("isPaperOnly", false)
        amount = intent?.getStringExtra("amount")

        detail_area.setAmountContent(amount)
        if (onlyPaper as Boolean) {
            top_switch.setVisibility(View.GONE)
            receiver_elec.setVisibility(View.GONE)
            receiver_paper.setVisibility(View.VISIBLE)
            invoiceType = Cons.InvoiceType.VALUES.paper()

            setTopTitle(true)
        } else {
            setTopTitle(false)
        }

        orderNumbers = intent?.getStringExtra("orderNumList")

        // closePage is called but the method does not return; setup in onCreated continues after
        // it.
        if (TextUtils.isEmpty(orderNumbers)) {
            closePage()
        }
    }

    private fun setTopTitle(paper: Boolean) {
        if (paper) {
            top_view_invoice_input.setTitle(R.string.finance_invoice_input_title_paper)
        } else {
            top_view_invoice_input.setTitle(R.string.finance_invoice_input_title_elec)
        }
    }

    /**
     * Clears title, tax number and bank details as well as receiver fields and the location, so
     * any mode or title-type switch starts the form empty.
     */
    private fun clearInputs() {
        detail_area.clear()
        receiver_elec.clear()
        receiver_paper.clear()
        location = null
    }

    private fun bindListeners() {
        setConfirmEnabled(false)
        btn_confirm.setOnClickListener(this)
        // Each toggle callback ignores a tap on the mode already active, so reselecting does not
        // wipe inputs.
        top_switch.setSwitchAreaChangeCallback(object : ToggleCallback {
            override fun onPrimary() {
                if (invoiceType != Cons.InvoiceType.VALUES.elec()) {
                    receiver_elec.setVisibility(View.VISIBLE)
                    receiver_paper.setVisibility(View.GONE)
                    invoiceType = Cons.InvoiceType.VALUES.elec()
                    setTopTitle(false)
                    clearInputs()
                }
            }

            override fun onSecondary() {
                if (invoiceType != Cons.InvoiceType.VALUES.paper()) {
                    receiver_elec.setVisibility(View.GONE)
                    receiver_paper.setVisibility(View.VISIBLE)
                    invoiceType = Cons.InvoiceType.VALUES.paper()
                    setTopTitle(true)
                    clearInputs()
                }

            }
        })
        detail_area.setTitleTypeListener(object : TitleTypeCallback {
            override fun onCompanySelected() {
                if (titleType != Cons.TitleType.VALUES.company()) {
                    titleType = Cons.TitleType.VALUES.company()
                    detail_area.setTaxNumItemVisiable(true)
                    clearInputs()
                }
            }

            override fun onPersonSelected() {
                if (titleType != Cons.TitleType.VALUES.personal()) {
                    titleType = Cons.TitleType.VALUES.personal()
                    detail_area.setTaxNumItemVisiable(false)
                    clearInputs()
                }
            }

        })
        // Passes the current extra details to the more page; its result comes back in
        // onActivityResult under request code 767.
        detail_area.setMoreCallback(object : ActionCallback {
            override fun invoke() {
                val moreInfo = detail_area.moreInfo
                ARouter.getInstance().build("/finance/invoice/more")
                        .withString("remark", moreInfo?.remark)
                        .withString("bank", moreInfo?.bank)
                        .withString("bank_account", moreInfo?.bankAccount)
                        .navigation(this@InvoiceInputActivity, 767)
            }

        })
        // The picker is created at the end of this method; the ?. call does nothing while it is
        // still null.
        receiver_paper.setLocationCallback(object : ActionCallback {
            override fun invoke() {
                picker?.show(rootLayout)
            }

        })

        top_view_invoice_input.setLeftImageClickListener {
            closePage()
        }
        // One watcher is shared by all three areas, so edits anywhere share a single pending
        // validation.
        detail_area.addTextWatcher(inputWatcher)
        receiver_paper.addTextWatcher(inputWatcher)
        receiver_elec.addTextWatcher(inputWatcher)
        picker = CityPicker(this, this)

        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    /**
     * Posts the success event before opening the result page, then closes this screen.
     */
    override fun onInvoiceCreated() {
        org.greenrobot.eventbus.EventBus.getDefault().post(EventCreateInvoiceSuccess.create())
        ARouter.getInstance().build("/finance/invoice/result").navigation(this)
        closePage()
    }

    /**
     * Falls back to a generic request-failure text when the presenter gives no message.
     */
    override fun showError(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(resources.getString(R.string.finance_invoice_common_request_fail))
        } else {
            ToastUtils.showLong(msg)
        }
    }

    /**
     * Each dialog method repeats checkContactInfo, so the check runs twice on a valid form and a
     * toast appears once on an invalid one.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_confirm) {
            if (invoiceType == Cons.InvoiceType.VALUES.elec()) {
                if (checkContactInfo()) {
                    showElecConfirmDialog()
                }
            } else if (invoiceType == Cons.InvoiceType.VALUES.paper()) {
                if (checkContactInfo()) {
                    showPaperConfirmDialog()
                }
            }
        }
    }

    /**
     * Cancel uses a listener that does nothing, so the dialog only dismisses; confirm calls
     * submitRequest. The tax number row is hidden for personal titles.
     */
    private fun showElecConfirmDialog() {
        if (!checkContactInfo()) return
        val content = ElecConfirmView(this)
        //增加金额
        content.setAmount(resources.getString(R.string.finance_invoice_common_amount, amount))
        val email = receiver_elec.getEmail()
        content.setEmail(email ?: "")

        if (titleType == Cons.TitleType.VALUES.personal()) {
            content.hideTaxNum()
        } else {
            content.showTaxNum()
            val taxNum = detail_area.getTaxNum()
            content.setTaxNum(taxNum ?: "")
        }

        val title = detail_area.getInvoiceTitle()
        content.setTitle(title ?: "")
        val dialog = TwoButtonDialog(this, content,
                resources.getString(R.string.text_cancel), resources.getString(R.string.finance_invoice_input_confirm_commit),
                EmptyClickListenerElec, View.OnClickListener { submitRequest() })
        dialog.show()
    }

    private object EmptyClickListenerElec : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Joins the three names with single spaces; for names P, C and A the result is "P C A".
     */
    private fun buildLocationText(): String {
        return StringBuilder().append(location?.provinceName)
                .append(" ")
                .append(location?.cityName)
                .append(" ")
                .append(location?.areaName).toString()
    }

    /**
     * Shows title, tax number, receiver, phone, region and street address for the user to confirm
     * before submitRequest runs.
     */
    private fun showPaperConfirmDialog() {
        if (!checkContactInfo()) return
        val content = PaperConfirmView(this)

        //增加金额
        content.setAmount(resources.getString(R.string.finance_invoice_common_amount, amount))
        if (titleType == Cons.TitleType.VALUES.personal()) {
            content.hideTaxNum()
        } else {
            content.showTaxNum()
            val taxNum = detail_area.getTaxNum()
            content.setTaxNum(taxNum ?: "")
        }

        val title = detail_area.getInvoiceTitle()
        content.setTitle(title ?: "")

        val receiver = receiver_paper.getReceiver()
        content.setReceiver(receiver ?: "")

        val phone = receiver_paper.getPhone()
        content.setPhone(phone ?: "")

        content.setLocation(buildLocationText())

        val address = receiver_paper.getAddress()
        content.setAddress(address ?: "")

        val dialog = TwoButtonDialog(this, content,
                resources.getString(R.string.text_cancel), resources.getString(R.string.finance_invoice_input_confirm_commit),
                EmptyClickListenerPaper, View.OnClickListener { submitRequest() })
        dialog.show()
    }

    private object EmptyClickListenerPaper : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Every field is read again from the views at confirm time. Electronic mode puts the email
     * into the address field; paper mode puts the street address there and adds receiver, phone,
     * zip code and the region ids as strings with their names.
     */
    private fun submitRequest() {
        val request = InvoiceOpenRequest()
        val type = invoiceType

        if (type == Cons.InvoiceType.VALUES.elec()) {
            val receiver = receiver_elec
            request.address = receiver?.getEmail()
            request.type = invoiceType.toString()
            request.titleType = titleType.toString()
            request.invoiceTitle = detail_area.getInvoiceTitle()
            request.identificationNum = detail_area.getTaxNum()
            request.orderNumList = orderNumbers
            request.bankAccount = detail_area.moreInfo?.bankAccount
            request.bankOfDeposit = detail_area.moreInfo?.bank
            request.remarks = detail_area.moreInfo?.remark
            presenter.submitInvoice(request)

        } else if (type == Cons.InvoiceType.VALUES.paper()) {
            val receiver = receiver_paper
            request.invoiceTitle = detail_area.getInvoiceTitle()
            request.type = invoiceType.toString()
            request.titleType = titleType.toString()
            request.identificationNum = detail_area.getTaxNum()
            request.orderNumList = orderNumbers
            request.bankAccount = detail_area.moreInfo?.bankAccount
            request.bankOfDeposit = detail_area.moreInfo?.bank
            request.remarks = detail_area.moreInfo?.remark
            request.zipCode = receiver.getPostcode()
            request.recipients = receiver.getReceiver()
            request.recipientsPhone = receiver.getPhone()
            request.address = receiver.getAddress()
            request.provinceId = location?.provinceId.toString()
            request.provinceName = location?.provinceName
            request.cityId = location?.cityId.toString()
            request.cityName = location?.cityName
            request.areaId = location?.areaId.toString()
            request.areaName = location?.areaName
            presenter.submitInvoice(request)
        }
    }

    /**
     * Only result code 8767 from request 767 is accepted; the returned remark, bank and account
     * replace the detail area's extra info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 767 && resultCode == 8767) {
            if (data != null) {
                val bank = data.getStringExtra("bank")
                val bankAccount = data.getStringExtra("bank_account")
                val remark = data.getStringExtra("remark")
                detail_area.updateMoreInfo(remark, bank, bankAccount)
            }
        }
    }

    /**
     * Stores the data for later matching and hands it to the picker before restoring the default
     * address once.
     */
    override fun showCityData(data: CityAllData) {
        cityAllData = data
        picker?.loadData(data)
        if (!addressInitialized) {
            loadDefaultAddress()
        }
    }

    /**
     * Returns the application context held by AppContextHolder rather than this activity.
     */
    override fun getContext(): Context {
        return AppContextHolder.getContext()
    }

    /**
     * A null selection keeps the previous location but still revalidates the form.
     */
    override fun onCitySelected(v: LocationInfo?) {
        if (v != null) {
            location = v
            receiver_paper.setLocation(v.provinceName + " " + v.cityName + " " + v.areaName)
        }
        validateForm("onSetAddressSelectListener")
    }

    /**
     * Any successful EventInvoice closes this page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventInvoice) {
        if (event.isSuccess) {
            closePage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * On true the shown region text is rebuilt from the current location names; the form is
     * revalidated either way.
     */
    override fun onSaveResult(b: Boolean?) {
        if (b == true) {
            Logger.debug("InvoiceInputActivity-->", "init location....")
            receiver_paper.setLocation(buildLocationText())
        }
        validateForm("insertLocationInfo")
    }
}
