/*
 * Collects details for a non-cooperating repair shop: it inflates the form, reads an XML type
 * attribute that shows or hides the invoice section, and wires the city and tax-rate rows to
 * shared click handlers. City and tariff choices arrive as EventBus events on the main thread.
 * They are stored in fields and echoed into their rows. Text, invoice type and open type are read
 * straight from child views. The view registers on the default bus when built and stays registered
 * until unregisterEventBus is called. validate checks the fields in order, and the saved-state
 * pair carries city and tariff across recreation.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanTariffItem
import com.valronia.staff.maintenance.event.EventSelectTariff
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.thirdplatform.select.city.bean.BeanCity
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintenanceShopInfoNoneCoop(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * With 0 the invoice block is shown and validate may require a tax rate; with 1 the block is
     * hidden; other values leave visibility as inflated.
     */
    private var arriveShopInfoType: Int = 0

    /**
     * Both fields are set only from non-null events or restored state, and nothing in this class
     * clears them back to null.
     */
    private var tariffItem: BeanTariffItem? = null
    private var cityInfo: BeanCity? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.maintenance_create_repair_shop_info_none_coop, this, true)
        val typedArray = resources.obtainAttributes(attrs, R.styleable.MaintenanceArriveShopInfo)
        // getInt falls back to 0 when the attribute is absent, so the invoice block is shown by
        // default.
        setArriveShopInfoType(typedArray.getInt(R.styleable.MaintenanceArriveShopInfo_arrive_shop_info_type, 0))
        typedArray?.recycle()
        bindClickListeners()
        // This registration keeps the view reachable from the default bus until unregisterEventBus
        // is called, so the owning screen needs to call that method when it is done with the view.
        EventBus.getDefault().register(this)
    }

    // 事件绑定
    private fun bindClickListeners() {
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_city)?.setOnClickListener(CityClickListener)
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_tax_rate)?.setOnClickListener(TariffClickListener)
        // The tax-rate row shows only for the special invoice choice and hides for the common one,
        // matching validate, which skips the tax check when the common type is selected.
        findViewById<MaintenanceOptInvoiceType>(R.id.moi_invoice_type)?.addSelectListener(object : MaintenanceOptInvoiceType.SelectionListener {
            override fun onCommonSelected() {
                findViewById<MaintenanceChoiceItemV2>(R.id.mci_tax_rate)?.visibility = View.GONE
            }

            override fun onSpecialSelected() {
                findViewById<MaintenanceChoiceItemV2>(R.id.mci_tax_rate)?.visibility = View.VISIBLE
            }
        })
    }

    // OBTAIN 获取信息
    val shopName
        get() = findViewById<MaintenanceEditItemV2>(R.id.mei_repair_shop_name)?.getContent()

    val shopAddress
        get() = findViewById<MaintenanceEditItemV2>(R.id.mei_repair_shop_address)?.getContent()

    val shopPhone
        get() = findViewById<MaintenanceEditItemV2>(R.id.mei_repair_shop_phone)?.getContent()

    val invoiceType
        get() = findViewById<MaintenanceOptInvoiceType>(R.id.moi_invoice_type)?.selectValue

    val invoiceOpenType
        get() = findViewById<MaintenanceOptInvoiceOpenType>(R.id.moi_invoice_open_type)?.selectValue

    /**
     * Null until a tariff event or a restore supplies an item.
     */
    val taxRate
        get() = tariffItem?.value

    fun getCityInfo(): BeanCity? {
        return cityInfo
    }

    // 事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(event: CityWrapper) {
        // Every registered instance receives each CityWrapper, so all such views adopt the same
        // city; an event with a null city is ignored.
        setCityInfo(event.city)
    }

    private fun setCityInfo(beanCity: BeanCity?) {
        beanCity?.let {
            this@MaintenanceShopInfoNoneCoop.cityInfo = beanCity
            findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_city)?.setContent(cityInfo?.areaName)
        }
    }

    // 事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectTaxRate(event: EventSelectTariff) {
        setTariffItem(event.beanTariffItem)
    }

    private fun setTariffItem(item: BeanTariffItem?) {
        item?.let {
            tariffItem = item
            findViewById<MaintenanceChoiceItemV2>(R.id.mci_tax_rate)?.setContent(tariffItem?.name)
        }
    }

    private fun setArriveShopInfoType(type: Int) {
        this@MaintenanceShopInfoNoneCoop.arriveShopInfoType = type
        when (type) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_invoice_info)?.visibility = View.VISIBLE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_invoice_info)?.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    // 数据有效性验证
    fun validate(): Boolean {
        if (cityInfo == null) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_city)
            return false
        }
        // Checks stop at the first failure and show one toast, in this order: city, name, address,
        // phone presence, phone format, tax rate. Name and address count as empty when they hold
        // only spaces, but the phone is checked as typed.
        if (TextUtils.isEmpty(shopName?.replace(" ", ""))) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_shop_name_insert)
            return false
        }
        if (TextUtils.isEmpty(shopAddress?.replace(" ", ""))) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_shop_address)
            return false
        }

        if (TextUtils.isEmpty(shopPhone)) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_shop_phone)
            return false
        }

        if (!MaintenanceUtils.isPhone(shopPhone)) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_shop_phone_error)
            return false
        }

        if (arriveShopInfoType == 0) {
            // A missing invoice-type view also counts as not common, because null is not equal to
            // true, so the tax rate is then required.
            if (findViewById<MaintenanceOptInvoiceType>(R.id.moi_invoice_type)?.isCommonType() != true) {
                if (tariffItem == null) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_tax_rate)
                    return false
                }
            }
        }
        return true
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superData = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", superData)
        // City and tariff are stored only when set, beside the parent's state under its own key.
        cityInfo?.let { bundle.putSerializable("key_bean_city", it) }
        tariffItem?.let { bundle.putSerializable("key_bean_tariff", it) }
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is Bundle -> {
                // The parent state is restored first. City and tariff then go through their
                // setters, which refill the rows' text as well as the fields.
                super.onRestoreInstanceState(state.getParcelable("key_super_data"))
                (state.getSerializable("key_bean_city") as BeanCity?)?.let {
                    setCityInfo(it)
                }
                (state.getSerializable("key_bean_tariff") as BeanTariffItem?)?.let {
                    setTariffItem(it)
                }
            }
            else -> {
                super.onRestoreInstanceState(state)
            }
        }
    }

    companion object

}
