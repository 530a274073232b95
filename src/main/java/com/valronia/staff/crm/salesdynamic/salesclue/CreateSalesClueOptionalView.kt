/*
 * A LinearLayout that inflates a data-bound form for a sales clue's optional contact details and
 * reads them back. setData fills the form from a BeanSalesClueDetail and rebuilds the gender radio
 * buttons. setLabels fills a three-column label grid and pre-marks chosen labels. collectContent
 * gathers every field into a BeanOptionalContent and hands it to a callback. The gender choice is
 * kept in sexCode, which initSexOptions seeds from the detail and the radio listener overwrites,
 * and labels are collected only after setLabels has created the adapter.
 */
package com.valronia.staff.crm.salesdynamic.salesclue

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.common.bean.BooleanDictItem
import com.valronia.common.bean.DictItem
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.common.widget.RemarkInput
import com.valronia.common.widget.input.CustomEditText
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.decoration.GridSpacingDecoration
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSalesClueDetail
import com.valronia.staff.crm.databinding.LinkmanInfoBinding

/**
 * 联系人、地址及备注
 */
class CreateSalesClueOptionalView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Snapshot passed to the collectContent callback; sexId is null when no gender is known or
     * picked, and selectLabelStr is a comma-joined list of label codes.
     */
    data class BeanOptionalContent(val sexId:Int?,val mobilePhone:String,val departmentStr:String ,val positionStr:String,
        val phoneStr: String,val addressStr: String,val emailStr: String,val idCardStr: String,val remarkStr: String,
        val selectLabelStr: String=""
    )

    private lateinit var context: Context
    /**
     * Gender code as text ("1" or "2"), null until seeded from the detail or chosen by the user.
     */
    private var sexCode: String? = null
    /**
     * Stays null until setLabels gets a non-empty list; while null, collectContent reports an
     * empty label string.
     */
    private var labelAdapter: LabelSelectAdapter?=null
    private var binding:LinkmanInfoBinding?=null
    private var salesClueDetail: BeanSalesClueDetail?=null
    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        this.context = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view makes the layout's widgets children of it, which initRemarkInputs
        // and later findViewById lookups rely on.
        binding = DataBindingUtil.inflate(inflater, R.layout.crm_layout_create_sale_clue_option,this,true)
        initRemarkInputs()
    }

    fun setData(dates: BeanSalesClueDetail?){
        binding?.salesClueDetail = dates
        // Must be stored before initSexOptions, which reads the gender from this field.
        salesClueDetail = dates
        initSexOptions()
        val remarkInput = findViewById<RemarkInput>(R.id.et_remark)
        remarkInput?.setText(dates?.remark)
        binding?.addressInput?.setText(dates?.customerAddress)
    }
    fun collectContent(content:(BeanOptionalContent)->Unit){
        // Converts the stored code back to a number, e.g. "2" becomes 2.
        val sexId = sexCode?.toInt()
        val mobilePhone = findViewById<CustomEditText>(R.id.tv_crm_create_clue_mobile_phone)?.text.toString()
        val departmentStr = findViewById<CustomEditText>(R.id.tv_crm_create_clue_department)?.text.toString()
        val positionStr = findViewById<CustomEditText>(R.id.tv_crm_create_clue_position)?.text.toString()
        val phoneStr = findViewById<CustomEditText>(R.id.tv_crm_create_clue_phone)?.text.toString()
        val addressStr = findViewById<RemarkInput>(R.id.et_address)?.remark.toString()
        // Only the email value is trimmed; the other fields keep surrounding whitespace.
        val emailStr = findViewById<CustomEditText>(R.id.tv_crm_create_clue_email)?.text?.trim().toString()
        val idCardStr = findViewById<CustomEditText>(R.id.tv_clue_car_id)?.text.toString()
        val remarkStr = findViewById<RemarkInput>(R.id.et_remark)?.remark.toString()
        val selectLabelStr: String = getLabelStr(labelAdapter?.getItemList())

        content(BeanOptionalContent(sexId,mobilePhone,departmentStr,positionStr,phoneStr,addressStr,emailStr,idCardStr,remarkStr,selectLabelStr))
    }
    private fun initSexOptions() {
        val mList = arrayListOf<DictItem>()

        val dictMaleItem = DictItem()
        dictMaleItem.cldtCode = "1"
        dictMaleItem.cldtName = "男"

        val dictFeMaleItem = DictItem()
        dictFeMaleItem.cldtCode = "2"
        dictFeMaleItem.cldtName = "女"

        mList.add(dictMaleItem)
        mList.add(dictFeMaleItem)

        val builder = RadioGroupBuilder.create()
                .apply {

                    // Seeds sexCode from the detail, so an untouched radio group still reports the
                    // stored gender; a null code leaves sexCode as it was.
                    salesClueDetail?.linkmanInfo?.linkmanGenderCode?.let { sexCode = it.toString() }

                }
        // Maps gender code to button index, following mList's order: 1 selects index 0 (男), 2
        // selects index 1 (女), anything else selects nothing.
        val checkedPosition = when (salesClueDetail?.linkmanInfo?.linkmanGenderCode) {
            1 -> 0
            2 -> 1
            else -> -1
        }
        builder.buildRadioButtons(context, findViewById<RadioGroup>(R.id.rg_select_sex_type),
                mList, 2, checkedPosition, 18f, 18f, 4f, 4f)

        // Each user pick replaces sexCode with that item's code.
        builder.setListener(object : RadioGroupBuilder.OnItemSelectedListener {
            override fun onItemSelected(dictItem: DictItem) {
                sexCode = dictItem.cldtCode
            }

        })
    }

    /**
     * 设置标签数据
     */
    fun setLabels(labelList:ArrayList<BooleanDictItem>?,selectLabels:ArrayList<BooleanDictItem>){
        // A null or empty list leaves the grid and adapter untouched.
        if (labelList == null||labelList.size==0) return
        labelAdapter = LabelSelectAdapter(context)
        labelAdapter?.apply {
            val dWidth = ScreenUtils.getScreenWidth()
            val padding = DensityUtils.dp2px(16f)
            // Item width is derived from the screen width and a 16dp padding.
            updateItemWidth(dWidth,padding)
        }
        findViewById<RecyclerView>(R.id.rv_label)?.apply {
            adapter = labelAdapter
            // Three columns, matching the span count given to the spacing decoration below.
            layoutManager = GridLayoutManager(this@CreateSalesClueOptionalView.context, 3)
            val spaceHorizontal = DensityUtils.dp2px(16f)
            addItemDecoration(GridSpacingDecoration(3, spaceHorizontal, false))
        }
        // Sets flag on every item in labelList whose code matches any selected label. For example,
        // selected codes A and C in a list A, B, C flag A and C. This changes the caller's objects
        // and never clears a flag that is already true.
        if (selectLabels.size != 0) {
            for (dictItem in labelList) {
                for (label in selectLabels) {
                    if (label.cldtCode == dictItem.cldtCode) {
                        dictItem.flag = true
                    }
                }
            }
        }
        labelAdapter?.replaceItems(labelList)
    }

    private fun initRemarkInputs(){

        findViewById<RemarkInput>(R.id.et_address)?.labelView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<RemarkInput>(R.id.et_remark)?.labelView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        findViewById<RemarkInput>(R.id.et_address)?.editText?.apply {
            // Address is capped at 50 characters and remark at 200.
            filters = arrayOf(InputFilter.LengthFilter(50))
            setHintTextColor(AppContextHolder.getContext().getColor(R.color.color_FFC8C8C8))
            setTextColor(AppContextHolder.getContext().getColor(R.color.color_FF282828))
        }
        findViewById<RemarkInput>(R.id.et_remark)?.editText?.apply {
            filters = arrayOf(InputFilter.LengthFilter(200))
            setHintTextColor(AppContextHolder.getContext().getColor(R.color.color_FFC8C8C8))
            setTextColor(AppContextHolder.getContext().getColor(R.color.color_FF282828))
        }

        findViewById<RemarkInput>(R.id.et_address)?.outRl?.setBackgroundResource(R.drawable.crm_create_sales_clue_remark_bg)
        findViewById<RemarkInput>(R.id.et_remark)?.outRl?.setBackgroundResource(R.drawable.crm_create_sales_clue_remark_bg)
    }
    //获取标签选中的数据
    private fun getLabelStr(labelSlist: ArrayList<BooleanDictItem>?):String{
        // A null or empty list yields "".
        if (labelSlist==null||labelSlist.isNullOrEmpty()) return ""
        val buffer = StringBuilder()
        for (label in labelSlist) {
            if (label.flag == true) {
                buffer.append(label.cldtCode).append(",")
            }
        }
        val tempStr = buffer.toString()

        // Drops the trailing separator, so flagged codes 3 and 7 give "3,7," and then "3,7"; if
        // nothing is flagged, the result stays "".
        return if (tempStr.endsWith(",")) tempStr.substringBeforeLast(",") else tempStr

    }
}
