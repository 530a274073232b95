/*
 * A form section built on LinearLayout that collects a city, then a supplier, then a repair shop,
 * and shows the chosen shop's address, phone and invoice details. Each pick is made on a separate
 * screen opened through ARouter, and the result comes back as an EventBus event. The event
 * handlers store the result in one of three nullable fields and fill the matching rows. Choosing a
 * city or a supplier wipes the shop, so any shop kept was picked under the current city and
 * supplier. The view registers with EventBus while it is being built, and the host must call
 * unregisterEventBus when it is done.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanFactoryItem
import com.valronia.staff.maintenance.bean.BeanSupplierItem
import com.valronia.staff.maintenance.event.EventSelectFactory
import com.valronia.staff.maintenance.event.EventSelectSupplier
import com.valronia.thirdplatform.select.city.bean.BeanCity
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 合作修理厂信息：选择城市、供应商和修理厂
 * */
class MaintenanceShopInfoCoop(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object

    /**
     * 选择的城市
     * */
    private var selectedCity: BeanCity? = null

    /**
     * 选择的供应商
     * */
    private var selectedSupplier: BeanSupplierItem? = null

    /**
     * 维修的修理厂
     * */
    private var selectedFactory: BeanFactoryItem? = null

    /** 获取修理厂信息 */
    fun getFactoryInfo(): BeanFactoryItem? {
        // This is null until a factory event arrives. It becomes null again whenever a city or
        // supplier change calls clearFactoryFields.
        return selectedFactory
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        val inflater = getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is attached to this view, so the findViewById calls on this view later in the
        // class find the inflated rows.
        inflater.inflate(R.layout.maintenance_create_repair_shop_info_coop, this, true)
        val styleAttrs = resources.obtainAttributes(attrs, R.styleable.MaintenanceArriveShopInfo)
        // A missing attribute reads as 0, which leaves the invoice block visible.
        val infoType = styleAttrs.getInt(R.styleable.MaintenanceArriveShopInfo_arrive_shop_info_type, 0)
        updateInvoiceVisibility(infoType)
        styleAttrs?.recycle()
        bindClickListeners()
        // The view is registered as soon as it is constructed. Selection events reach it only
        // while it is registered. EventBus holds the view until unregisterEventBus is called.
        EventBus.getDefault().register(this)
    }

    private fun bindClickListeners() {
        // A single listener object is shared by every instance. It only opens the city screen, and
        // the chosen city arrives later through onSelectCity.
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_city)?.setOnClickListener(WholeCityClickListener)
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_supplier)?.run {
            setOnClickListener {
                if (selectedCity == null) {
                    ToastUtils.showShort("请先选择城市")
                    return@setOnClickListener
                }

                // The supplier screen gets no arguments. Its result comes back through
                // onSelectRepairSupplier.
                ARouter.getInstance().build("/maintenance/select/supplier").navigation()
            }
        }
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_name)?.run {
            setOnClickListener {
                if (selectedCity == null) {
                    ToastUtils.showShort("请先选择城市")
                    return@setOnClickListener
                }

                if (selectedSupplier == null) {
                    ToastUtils.showShort("请先选择供应商")
                    return@setOnClickListener
                }

                // The city's areaCode and the supplier type are passed on, with -1 when the type
                // is null. The current factory id is also passed, and it is null right after any
                // city or supplier change.
                ARouter.getInstance().build("/maintenance/select/factory")
                        .withString("garage_city_code", selectedCity?.areaCode)
                        .withInt("supplier_type", selectedSupplier?.supplierType ?: -1)
                        .withString("select_factory_id", selectedFactory?.id)
                        .navigation()
            }
        }
    }

    /**
     * Type 0 shows the invoice block and 1 hides it. Any other value leaves the visibility set in
     * the layout.
     */
    private fun updateInvoiceVisibility(type: Int) {
        when (type) {
            0 -> {
                findViewById<LinearLayout?>(R.id.ll_invoice_info)?.visibility = View.VISIBLE
            }
            1 -> {
                findViewById<LinearLayout?>(R.id.ll_invoice_info)?.visibility = View.GONE
            }
        }
    }

    /**
     * 选择城市
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(event: CityWrapper) {
        // ThreadMode.MAIN delivers the event on the main thread, so the handler can update views
        // directly.
        selectCity(event.city)
    }

    /**
     * 设置选择的城市
     * */
    private fun selectCity(city: BeanCity?) {
        // A null city is ignored, and the earlier selection and rows stay as they were.
        if (city == null) return

        selectedCity = city
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_repair_city)?.setContent(selectedCity?.areaName)

        // The supplier is kept, but the shop is dropped, so isInputValid fails until a new shop is
        // chosen.
        clearFactoryFields()
    }

    /**
     * 选择供应商
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRepairSupplier(event: EventSelectSupplier) {
        // A null supplier in the event is ignored by setSelectedSupplier.
        setSelectedSupplier(event.beanSupplierItem)
    }

    /**
     * 设置选择的供应商
     * */
    private fun setSelectedSupplier(bean: BeanSupplierItem?) {
        if (bean == null) return

        selectedSupplier = bean
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_supplier)?.setContent(selectedSupplier?.supplierTypeName)

        // A supplier change also drops the shop, because the shop list on the next screen depends
        // on the supplier type.
        clearFactoryFields()
    }

    /**
     * 选择修理厂
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRepairShop(event: EventSelectFactory) {
        setSelectedFactory(event.beanFactoryItem)
    }

    /**
     * 设置选择的修理厂
     * */
    private fun setSelectedFactory(bean: BeanFactoryItem?) {
        if (bean == null) return

        // The city and supplier are left as they are. Only the shop rows below are filled.
        selectedFactory = bean

        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_name)?.setContent(selectedFactory?.garageName)
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_repair_shop_address)?.setContent(selectedFactory?.garageAddress)
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_phone)?.setContent(selectedFactory?.garageContactorPhone)

        // The code is turned into text through InvoiceType. A null or unknown code shows an empty
        // row.
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_type)?.setContent(getInvoiceTypeText(selectedFactory?.contructionInvoiceType))
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_open_type)?.setContent(getInvoiceOpenTypeText(selectedFactory?.contructionInvoiceOpenType))


        //是否是专票
        if (isSpecialInvoice(selectedFactory?.contructionInvoiceType)) {
            // The rate row is shown only for invoice code 1. For codes 0 and 2, null, or any other
            // value, it is hidden.
            findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_rate)?.visibility = View.VISIBLE
            findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_rate)?.setContent(selectedFactory?.contructionInvoiceRateStr)
        } else {
            findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_rate)?.visibility = View.GONE
        }
    }

    /**
     * This returns true only for TYPE_SPECIAL, code 1. For example, 2 gives false and null gives
     * false.
     */
    private fun isSpecialInvoice(invoiceTypeCode: Int?): Boolean {
        if (invoiceTypeCode == InvoiceType.TYPE_SPECIAL.code)
            return true
        else if (invoiceTypeCode == InvoiceType.TYPE_NONE.code)
            return false
        else if (invoiceTypeCode == InvoiceType.TYPE_NORMAL.code)
            return false
        return false
    }

    /**
     * The field and six rows are cleared. The rate row keeps whatever visibility the last shop
     * gave it, now with empty text.
     */
    private fun clearFactoryFields() {
        selectedFactory = null

        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_name)?.setContent("")
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_repair_shop_address)?.setContent("")
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_phone)?.setContent("")
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_type)?.setContent("")
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_open_type)?.setContent("")
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_invoice_rate)?.setContent("")

    }

    /**
     * The nullable code is compared with each entry's code. For example, 2 gives TYPE_NORMAL.str,
     * while 5 or null gives an empty string.
     */
    private fun getInvoiceTypeText(code: Int?): String {
        if (code == InvoiceType.TYPE_NONE.code) {
            return InvoiceType.TYPE_NONE.str
        } else if (code == InvoiceType.TYPE_SPECIAL.code) {
            return InvoiceType.TYPE_SPECIAL.str
        } else if (code == InvoiceType.TYPE_NORMAL.code) {
            return InvoiceType.TYPE_NORMAL.str
        }
        return ""
    }

    /**
     * The text for each entry is read from resources once, when the enum is first used. It is not
     * read again later.
     */
    enum class InvoiceType(val code: Int, val str: String) {
        TYPE_NONE(0, AppContextHolder.getString(R.string.maintenance_create_invoice_type_none)),
        TYPE_SPECIAL(1, AppContextHolder.getString(R.string.maintenance_create_invoice_type_special)),
        TYPE_NORMAL(2, AppContextHolder.getString(R.string.maintenance_create_invoice_type_normal)),
    }

    /**
     * Both entries have non-null codes, so a null code matches neither and getInvoiceOpenTypeText
     * returns an empty string.
     */
    enum class InvoiceOpenType(val code: Int?, val str: String) {
        TYPE_PAPER(0, AppContextHolder.getString(R.string.maintenance_create_invoice_open_type_paper)),
        TYPE_ELEC(1, AppContextHolder.getString(R.string.maintenance_create_invoice_open_type_elec)),
    }

    private fun getInvoiceOpenTypeText(code: Int?): String {

        // For example, 1 matches TYPE_ELEC and returns its text.
        if (code == InvoiceOpenType.TYPE_PAPER.code) {
            return InvoiceOpenType.TYPE_PAPER.str
        } else if (code == InvoiceOpenType.TYPE_ELEC.code) {
            return InvoiceOpenType.TYPE_ELEC.str
        }
        return ""
    }

    private object WholeCityClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // business_source is passed as 2. The selected city returns as a CityWrapper event.
            ARouter.getInstance().build("/thirdplatform/select/city/whole").withInt("business_source", 2).navigation()
        }
    }

    fun unregisterEventBus() {
        // This is the only place the view is unregistered. Without it, events keep reaching this
        // view after its screen is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The checks run in the same order the pickers demand. Only the first missing choice is
     * reported, with one toast, before returning false.
     */
    fun isInputValid(): Boolean {
        if (selectedCity == null) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_city)
            return false
        }

        if (selectedSupplier == null) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_supplier)
            return false
        }

        if (selectedFactory == null) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_repair_shop_name_select)
            return false
        }

        return true
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // The parent state is nested under its own key, so onRestoreInstanceState can hand it back
        // to the parent separately.
        bundle.putParcelable("key_super_data", super.onSaveInstanceState())
        selectedCity?.run {
            // Each bean is saved only when it is set. The bean classes must implement
            // Serializable, or these casts throw.
            bundle.putSerializable("key_bean_city", this as Serializable)
        }

        selectedSupplier?.run {
            bundle.putSerializable("key_bean_supplier", this as Serializable)
        }

        selectedFactory?.run {
            bundle.putSerializable("key_bean_factory", this as Serializable)
        }
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle produced by onSaveInstanceState is unpacked here.
        if (state != null && state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable("key_super_data"))
            state.getSerializable("key_bean_city")?.run {
                selectCity(this as BeanCity)
            }

            state.getSerializable("key_bean_supplier")?.run {
                setSelectedSupplier(this as BeanSupplierItem)
            }

            state.getSerializable("key_bean_factory")?.run {
                // The shop must be restored last. Restoring the city and supplier each calls
                // clearFactoryFields, which would wipe a shop restored earlier.
                setSelectedFactory(this as BeanFactoryItem)
            }

        } else {
            // Any other state object is passed to the parent unchanged.
            super.onRestoreInstanceState(state)
        }

    }

    /** 隐藏修理厂电话底部线 */
    fun clearShopPhone() {
        // Only the divider under the phone row is hidden. Its text and the selection stay the
        // same.
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_phone)?.hideBottomLine()
    }

    /** 显示修理厂电话底部线 */
    fun refreshShopPhone() {
        // This brings back the divider that clearShopPhone hides.
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_repair_shop_phone)?.showBottomLine()
    }

}
