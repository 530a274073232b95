/*
 * Edit-page block for an index's base data: it inflates index_edit_index_info_area, shows values
 * from a bound BeanIndexDetail in IndexEditChoiceItem rows, and lets the user change city, source,
 * company and due date. Clicking a row opens a picker through the FragmentManager given by
 * setFragmentManager. City, source and company choices come back as EventBus events handled on the
 * main thread, while the date comes back through the date picker listener. Each result is written
 * into carIndex, hasChanged is called on the detail, and the matching row label is updated. The
 * view registers with EventBus while being built and unregisters when detached from the window.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import com.valronia.staff.index.components.company.CompanyListFragment
import com.valronia.staff.index.components.picker.CityPickerSheet
import com.valronia.staff.index.components.picker.SourcePickerSheet
import com.valronia.staff.index.event.EventApplyCommonItem
import com.valronia.staff.index.event.EventCompany
import com.valronia.staff.index.event.EventIndexCommonItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * 编辑指标页面基础数据录入模块
 */
class IndexEditIndexInfoArea(
        context: Context?,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val tag: String = "IndexEditIndexInfoArea"

    /**
     * Set by bindIndexDetail; until then every picker result only updates the row label, because
     * all writes go through safe calls on this field.
     */
    private var indexDetail: BeanIndexDetail? = null
    private var datePicker: SelectDateFragment? = null
    /**
     * Without a call to setFragmentManager, clicks on the picker rows do nothing, since every show
     * is wrapped in a safe call on this field.
     */
    private var fragmentManager: FragmentManager? = null

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(
                R.layout.index_edit_index_info_area,
                this,
                true
        )
        initDatePicker()
        initClickListeners()
        // The isRegistered check keeps a second register call from being made for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initDatePicker() {
        // The picker is built once; its range runs from the current moment to the same moment ten
        // years later, with the current moment preselected.
        if (datePicker == null) {
            datePicker = SelectDateFragment.Factory.create()
            datePicker?.setLeftText(AppContextHolder.getString(R.string.text_affirm))
            datePicker?.setRightText(AppContextHolder.getString(R.string.text_cancel))
            val calendarStart = Calendar.getInstance()
            val calendarEnd = Calendar.getInstance()
            calendarEnd.add(Calendar.YEAR, 10)
            datePicker?.setRange(calendarStart.timeInMillis, calendarEnd.timeInMillis)
            datePicker?.setSelectedTime(calendarStart.timeInMillis)
        }
        // The listener is set outside the null check, so it is attached even when the picker
        // already existed.
        datePicker?.setListener(object: SelectDateFragment.DateSelectListener{
            override fun onSelected(l: Long?) {
                // A null selection is ignored; otherwise the millis value is formatted with
                // DateUtils.dateDash and the same string is both shown in the due date row and
                // stored on carIndex.
                if(l != null){
                    val dateFormatted = DateUtils.dateDash.format(Date(l))
                    findViewById<IndexEditChoiceItem>(
                            R.id.item_index_active_due_date
                    )?.setValue(dateFormatted)
                    indexDetail?.carIndex?.indexEffectiveDueDateString = dateFormatted
                    indexDetail?.hasChanged()
                }
            }

            override fun onConfirmed() {
                // do nothing
            }

        })
    }

    private fun initClickListeners() {
        findViewById<IndexEditChoiceItem>(R.id.item_company)?.run {
            setOnClickListener {
                // The company list receives the currently stored city code, which is null before a
                // detail with a city is bound or a city is chosen.
                fragmentManager?.run { CompanyListFragment(indexDetail?.carIndex?.indexCity)
                        .show(this, this@IndexEditIndexInfoArea.tag) }
            }
        }

        findViewById<IndexEditChoiceItem>(R.id.item_index_active_due_date)?.run {
            setOnClickListener {
                fragmentManager?.run { datePicker?.show(this, this@IndexEditIndexInfoArea.tag) }
            }
        }

        findViewById<IndexEditChoiceItem>(R.id.item_index_source)?.run {
            setOnClickListener {
                fragmentManager?.run { SourcePickerSheet().show(this, this@IndexEditIndexInfoArea.tag) }
            }
        }

        findViewById<IndexEditChoiceItem>(R.id.item_city)?.run {
            setOnClickListener {
                fragmentManager?.run { CityPickerSheet().show(this, this@IndexEditIndexInfoArea.tag) }
            }
        }
    }

    /**
     * Handles EventIndexCommonItem as a city choice: the code goes to indexCity, while the name
     * goes to indexCityName and the city row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(event: EventIndexCommonItem){
        val commonItem = event.bean
        indexDetail?.carIndex?.indexCity = commonItem.code
        indexDetail?.carIndex?.indexCityName = commonItem.name
        indexDetail?.hasChanged()

        findViewById<IndexEditChoiceItem>(R.id.item_city)?.setValue(commonItem.name)
    }

    /**
     * Handles EventApplyCommonItem as an index source choice, storing code and display name the
     * same way as the city handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectIndexSource(event: EventApplyCommonItem){
        val commonItem = event.bean
        indexDetail?.carIndex?.indexSource = commonItem.code
        indexDetail?.carIndex?.indexSourceString = commonItem.name
        indexDetail?.hasChanged()

        findViewById<IndexEditChoiceItem>(R.id.item_index_source)?.setValue(commonItem.name)
    }


    /**
     * Stores both the company's structName and its assetStructId, but shows only the name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCompany(event: EventCompany) {
        val company = event.bean
        indexDetail?.carIndex?.indexAffiliatedEnterprises = company.structName
        indexDetail?.carIndex?.indexAffiliatedEnterprisesStructId = company.assetStructId
        indexDetail?.hasChanged()

        findViewById<IndexEditChoiceItem>(R.id.item_company)?.setValue(company.structName)
    }

    /**
     * Status, type and property are only displayed here; no row in this view writes them back.
     * Passing null drops any previous detail, so later picker results are no longer stored.
     */
    fun bindIndexDetail(data: BeanIndexDetail?) {
        this.indexDetail = data
        val carIndex = data?.carIndex
        findViewById<IndexEditChoiceItem>(R.id.item_index_status)?.setValue(carIndex?.indexStatusString)
        findViewById<IndexEditChoiceItem>(R.id.item_index_type)?.setValue(carIndex?.indexTypeString)
        findViewById<IndexEditChoiceItem>(R.id.item_index_property)?.setValue(carIndex?.indexPropertyString)

        findViewById<IndexEditChoiceItem>(R.id.item_city)?.setValue(carIndex?.indexCityName)
        findViewById<IndexEditChoiceItem>(R.id.item_company)?.setValue(carIndex?.indexAffiliatedEnterprises)
        findViewById<IndexEditChoiceItem>(R.id.item_index_source)?.setValue(carIndex?.indexSourceString)
        findViewById<IndexEditChoiceItem>(R.id.item_index_active_due_date)?.setValue(carIndex?.indexEffectiveDueDateString)
    }

    /**
     * Unregistering here stops events from reaching a view that is no longer on screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
