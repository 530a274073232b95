/*
 * A LinearLayout that inflates the optional lead fields, builds a two-option sex radio group, and
 * packs every input into a BeanOptionalContent handed to a callback. The sole constructor calls
 * initView, which inflates the layout, sets up the remark and address inputs, then builds the
 * radio group. The radio listener writes the chosen code into sexId. collectContent later reads
 * that field together with the current text of each input.
 */
package com.valronia.staff.crm.salesdynamic.exchange

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.valronia.common.bean.DictItem
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.common.widget.RemarkInput
import com.valronia.common.widget.input.CustomEditText
import com.valronia.staff.crm.R

class CreateClueOptionalView : LinearLayout {

    /**
     * Stays null until the radio listener fires, so collectContent reports null when no option was
     * picked.
     */
    private var sexId: String? = null //1男 2女
    /**
     * Assigned first in initView; initSexOptions passes it to the button builder, so it must be
     * set before that call.
     */
    private lateinit var context: Context

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        this.context = context

        // attachToRoot is true, so the children become children of this view and the later
        // findViewById calls on this find them.
        LayoutInflater.from(context).inflate(
            R.layout.crm_layout_create_clue_option,
            this,
            true
        )
        // Assigning a new one-element array replaces any filters the field had, leaving only the
        // 200-character cap.
        findViewById<RemarkInput>(R.id.et_remark)?.editText?.run {
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = InputFilter.LengthFilter(200)
            this.filters = filterArray
        }
        findViewById<RemarkInput>(R.id.et_address)?.editText?.run {
            this.setHintTextColor(this@CreateClueOptionalView.resources.getColor(R.color.color_FFC8C8C8))
        }
        findViewById<RemarkInput>(R.id.et_remark)?.editText?.run {
            this.setHintTextColor(this@CreateClueOptionalView.resources.getColor(R.color.color_FFC8C8C8))
        }
        // Runs after inflation because it looks up rg_select_sex_type in the inflated layout.
        initSexOptions()
    }

    /**
     * 初始化性别
     */
    private fun initSexOptions() {
        // The list order sets the button order: "1" first, then "2".
        val sexs = ArrayList<DictItem>()
        val sexMale = DictItem().apply {
            cldtCode = "1"
            cldtName = "男"
        }
        val sexFemale = DictItem().apply {
            cldtCode = "2"
            cldtName = "女"
        }
        sexs.add(sexMale)
        sexs.add(sexFemale)
        RadioGroupBuilder.create().apply {
            buildRadioButtons(
                context,
                findViewById<RadioGroup>(R.id.rg_select_sex_type),
                sexs,
                2,
                -1,
                18f,
                18f,
                4f,
                4f
            )
            // The selected item's cldtCode is the only state kept from the radio group.
            setListener(object : RadioGroupBuilder.OnItemSelectedListener {
                override fun onItemSelected(dictItem: DictItem) {
                    sexId = dictItem.cldtCode
                }
            })
        }
    }

    /**
     * 收集输入内容
     */
    fun collectContent(content: (BeanOptionalContent) -> Unit) {
        // Local copy of the field, so the bean gets the selection as it was at the moment of
        // collection.
        val sexId = sexId
        val departmentStr =
            findViewById<CustomEditText>(R.id.tv_crm_create_clue_department)?.text.toString()
        val positionStr =
            findViewById<CustomEditText>(R.id.tv_crm_create_clue_position)?.text.toString()
        val phoneStr =
            findViewById<CustomEditText>(R.id.tv_crm_create_clue_phone)?.text.toString()
        val addressStr =
            findViewById<RemarkInput>(R.id.et_address)?.getRemark().toString()
        // Only the email text is trimmed; every other field is passed exactly as entered.
        val emailStr = findViewById<CustomEditText>(R.id.tv_crm_create_clue_email)?.text.toString().trim()
        val idCardStr = findViewById<CustomEditText>(R.id.tv_clue_car_id)?.text.toString()
        val remarkStr = findViewById<RemarkInput>(R.id.et_remark)?.getRemark().toString()
        // The callback runs synchronously on the caller's thread before collectContent returns.
        return content.invoke(
            BeanOptionalContent(
                sexId,
                departmentStr,
                positionStr,
                phoneStr,
                addressStr,
                emailStr,
                idCardStr,
                remarkStr
            )
        )
    }

    /**
     * sexId is the only nullable field; every text field is a non-null String.
     */
    data class BeanOptionalContent(
         val sexId: String?,
         val departmentStr: String,
         val positionStr: String,
         val phoneStr: String,
         val addressStr: String,
         val emailStr: String,
         val idCardStr: String,
         val remarkStr: String
    )

}
