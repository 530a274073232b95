/*
 * Top section of the new sales-dynamic form. It inflates its rows, fills customer, contact and
 * phone from a call record, a clue or a search result, and gathers the chosen codes and texts into
 * a BeanDynamicCreate. setSourceData only stores the visit mode and type it implies; setOptions
 * must run after it for them to become the preselected choices. Clue, customer and call-record ids
 * live in fields and reach getData unchanged. Changing the visit type reruns applyScene, which
 * shows the contract row only for CODE_40.
 */
package com.valronia.staff.crm.salesdynamic.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.amap.api.location.AMapLocation
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCallRecord
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanDynamicConfig
import com.valronia.staff.crm.bean.BeanDynamicCreate
import com.valronia.staff.crm.event.EventSearchList
import com.valronia.staff.crm.search.SearchListActivity

/**
 * 新建动态顶部：拜访方式、拜访类型、客户、合同、联系人、电话、标签、位置和可见范围
 */
class DynamicCreateTopView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Called when the location row is tapped; this view shows only a location handed to
     * setLocationData.
     */
    interface OnLocationClickListener {
        fun onLocationClick()
    }

    private val visitModeView: DynamicItemChooseViewLayout
    private val visitTypeView: DynamicItemChooseViewLayout
    private val customerView: DynamicItemViewLayout
    private val contractView: DynamicItemViewLayout
    private val contactsView: DynamicItemViewLayout
    private val phoneView: DynamicItemViewLayout
    private val labelView: DynamicItemChooseViewLayout
    private val locationView: DynamicLocationViewLayout
    private val scopeView: DynamicItemChooseViewLayout

    /**
     * Ids carried into getData from the source or a search result; null when none was given.
     */
    private var clueId: Int? = null
    private var customerId: Int? = null
    private var callRecordId: Int? = null
    /**
     * Preselections set by setSourceData and read only by setOptions; null lets setOptions fall
     * back to the last option.
     */
    private var visitMode: Int? = null
    private var visitType: Int? = null
    private var locationListener: OnLocationClickListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.crm_layout_dynamic_create_top_view, this, true)
        visitModeView = findViewById(R.id.divl_visit_of_way)
        visitTypeView = findViewById(R.id.divl_visit_of_type)
        customerView = findViewById(R.id.divl_customer_name)
        contractView = findViewById(R.id.divl_agreement)
        contactsView = findViewById(R.id.divl_contacts)
        phoneView = findViewById(R.id.divl_phone_number)
        labelView = findViewById(R.id.divl_tag)
        locationView = findViewById(R.id.divl_location)
        scopeView = findViewById(R.id.divl_range)
        // The listener is looked up at tap time, so one set later through setOnItemClickListener
        // still applies.
        locationView.setOnClick { locationListener?.onLocationClick() }
        // 按当前拜访类型、拜访方式搜索客户，电话拜访搜索通话记录；选中结果经EventSearchList回填
        customerView.setOnClick {
            // A type or mode that is not chosen is sent as 0.
            context.startActivity(Intent(context, SearchListActivity::class.java)
                .putExtra("KeySearchType", visitTypeView.chooseCode ?: 0)
                .putExtra("KeySearchVisit", visitModeView.chooseCode ?: 0)
                .putExtra("KeySearchCallRecord", visitModeView.chooseCode == BeanDynamicConfig.InitEnumVO.CODE_10))
        }
        // Only the visit type changes the layout; picking a visit mode changes nothing here.
        visitTypeView.setOnItemSelectListener(object : DynamicItemChooseViewLayout.OnItemSelectListener {
            override fun onItemSelect(code: Int?) {
                applyScene()
            }
        })
    }

    fun setOnItemClickListener(listener: OnLocationClickListener?) {
        locationListener = listener
    }

    /**
     * 通话记录或线索带入客户、联系人和电话；通话为电话拜访，线索为线索跟进
     */
    fun setSourceData(callRecord: BeanCallRecord?, clue: BeanClueList?, createType: Int, fragmentManager: FragmentManager) {
        // Phone-visit mode is also chosen without a record when the form was opened as a
        // call-phone create.
        if (callRecord != null || createType == BeanDynamicCreate.TYPE_CREATE_CALL_PHONE) {
            visitMode = BeanDynamicConfig.InitEnumVO.CODE_10
        }
        if (callRecord != null) {
            callRecordId = callRecord.callRecordId
            customerView.setValue(callRecord.linkmanCompanyName)
            contactsView.setValue(callRecord.linkmanName)
            phoneView.setValue(callRecord.linkmanPhone)
        }
        // Applied after the call record, so the clue's customer, contact and phone replace the
        // record's; the record's id stays only when the clue has none.
        if (clue != null) {
            visitType = BeanDynamicConfig.InitEnumVO.CODE_20
            clueId = clue.id
            customerId = clue.customerId
            callRecordId = clue.callRecordId ?: callRecordId
            customerView.setValue(clue.customerName)
            contactsView.setValue(clue.linkmanName)
            phoneView.setValue(clue.linkmanPhone)
        }
    }

    /**
     * 未带入选项时默认选中第一项，与单选框的默认勾选一致
     */
    fun setOptions(visitModes: ArrayList<BeanDynamicConfig.InitEnumVO>?, visitTypes: ArrayList<BeanDynamicConfig.InitEnumVO>?,
                   followLabels: ArrayList<BeanDynamicConfig.InitEnumVO>?, publishScopes: ArrayList<BeanDynamicConfig.InitEnumVO>?) {
        // Preselects the mode and type from setSourceData if set, otherwise the last option's
        // code, or null for a null or empty list. Labels and scope always start on the last
        // option.
        visitModeView.setItems(visitModes, visitMode ?: visitModes?.lastOrNull()?.code)
        visitTypeView.setItems(visitTypes, visitType ?: visitTypes?.lastOrNull()?.code)
        labelView.setItems(followLabels, followLabels?.lastOrNull()?.code)
        scopeView.setItems(publishScopes, publishScopes?.lastOrNull()?.code)
    }

    /**
     * 合同跟进才填写合同号
     */
    fun applyScene() {
        // A hidden row keeps its text: getData still sends contractView's value when the row is
        // gone.
        contractView.visibility = if (visitTypeView.chooseCode == BeanDynamicConfig.InitEnumVO.CODE_40) VISIBLE else GONE
    }

    fun setLocationData(location: AMapLocation) {
        locationView.setCoordinates(location.latitude.toString(), location.longitude.toString())
        locationView.setValue(location.address)
    }

    fun setEventData(event: EventSearchList) {
        val item = event.mBeanSearch
        // A null or 0 id leaves the current one, so a result without a clue keeps the id from
        // setSourceData. The texts below are always replaced, even by null.
        item.clueId?.takeIf { it != 0 }?.let { clueId = it }
        item.customerId?.takeIf { it != 0 }?.let { customerId = it }
        item.callRecordId?.takeIf { it != 0 }?.let { callRecordId = it }
        customerView.setValue(item.customerName)
        contactsView.setValue(item.linkmanName)
        phoneView.setValue(item.linkmanPhone)
        contractView.setValue(item.contractCode)
    }

    /**
     * 必填项为空时提示并返回null
     */
    fun getData(): BeanDynamicCreate? {
        // Checks run in the order mode, type, customer name, scope; each returns at once, so only
        // the first missing field shows its message.
        val mode = visitModeView.chooseCode ?: return null.also { visitModeView.showNullMessage() }
        val type = visitTypeView.chooseCode ?: return null.also { visitTypeView.showNullMessage() }
        val customerName = customerView.getValue()
        if (customerName.isNullOrEmpty()) {
            customerView.showNullMessage()
            return null
        }
        val scope = scopeView.chooseCode ?: return null.also { scopeView.showNullMessage() }
        // Contract, label, contact, phone and location may be null.
        return BeanDynamicCreate(visitMode = mode, visitType = type, clueId = clueId, customerId = customerId,
            customerName = customerName, contractCode = contractView.getValue(), followLabel = labelView.chooseCode,
            linkmanName = contactsView.getValue(), linkmanPhone = phoneView.getValue(), lngVal = locationView.longitude,
            latVal = locationView.latitude, locationName = locationView.getValue(), publishScope = scope,
            callRecordId = callRecordId)
    }
}
