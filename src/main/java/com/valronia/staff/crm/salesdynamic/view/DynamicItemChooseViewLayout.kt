/*
 * Shows a named single-choice field whose options are radio buttons built from enum entries.
 * setItems converts the entries to DictItems, preselects the matching code and records it in
 * chooseCode and value. Later taps update both fields and notify the registered listener. The
 * required flag, set from XML or through setRequired, controls a star drawable beside the name.
 * showNullMessage toasts a prompt naming the field.
 */
package com.valronia.staff.crm.salesdynamic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.valronia.common.bean.DictItem
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanDynamicConfig

class DynamicItemChooseViewLayout  (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var required = false
    var chooseCode : Int? = null
        private set
    var value:String? = null
        private set

    init {
        init(context,attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.crm_layout_dynamic_item_choose_view, this, true)
        if(null != attrs){
            var array = context.obtainStyledAttributes(attrs,R.styleable.DynamicItemView)
            var nameText = array.getString(R.styleable.DynamicItemView_nameText)
            setName(nameText?:"")

            // isRequired defaults to false, so the star only appears when the attribute is set.
            required = array.getBoolean(R.styleable.DynamicItemView_isRequired, false)
            updateRequiredMark()

            array.recycle()
        }
    }

    /**
     * When required, the star goes at the left of the name; when not required, all four compound
     * drawables are cleared.
     */
    private fun updateRequiredMark(){
        val drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_must_star)
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        if(required){
            findViewById<TextView>(R.id.tv_info_item_name)?.setCompoundDrawables(drawable,null,null,null)
        }else{
            findViewById<TextView>(R.id.tv_info_item_name)?.setCompoundDrawables(null,null,null,null)
        }
    }

    fun setRequired(required:Boolean){
        this.required = required
        updateRequiredMark()
    }

    fun setName(name:String?){
        if(!name.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_info_item_name)?.setText(name)
        }
    }

    /**
     * Entries are listed last to first. With three entries and selectedCode equal to the first
     * entry's code, i is 0 and index becomes 2, the last button. With no match, index stays 0, and
     * chooseCode and value keep whatever they held before.
     */
    fun setItems(items:ArrayList<BeanDynamicConfig.InitEnumVO>?,selectedCode:Int?){
        var list = ArrayList<DictItem>()
        var index = 0
        val size = if(null != items){
            items.size
        }else{
            0
        }
        if(null != items && size > 0){
            for(i in size-1 downTo 0){
                var item = DictItem()
                item.cldtCode = items.get(i).code.toString()
                item.cldtName = items.get(i).name
                list.add(item)
                val itemCode = items.get(i).code
                if (null != selectedCode && itemCode == selectedCode) {
                    // items are added in reverse order, so map the position accordingly
                    index = size - 1 - i
                    chooseCode = items.get(i).code
                    value = items.get(i).name
                }
            }
        }

        val b = RadioGroupBuilder.create()
        // index is the button preselected when the group is built.
        b.buildRadioButtons(context, findViewById<RadioGroup>(R.id.rg_select), list, 2, index, 12f, 12f, 4f, 4f)
        b.setListener(object : RadioGroupBuilder.OnItemSelectedListener {
            override fun onItemSelected(dictItem: DictItem) {
                value = dictItem.cldtName
                // cldtCode was produced from an Int's toString above, so it parses back to the
                // same code; a null code leaves chooseCode unchanged.
                dictItem.cldtCode?.let {
                    chooseCode = it.toInt()
                }
                // With no listener registered, a tap only updates chooseCode and value.
                listener?.onItemSelect(chooseCode)
            }
        })
    }

    interface OnItemSelectListener {
        fun onItemSelect(code:Int?)
    }

    private var listener: OnItemSelectListener? = null

    fun showNullMessage() {
        // The prompt fills the string resource's placeholder with the label currently shown in the
        // name view.
        val value = String.format(
            AppContextHolder.getString(R.string.crm_sales_dynamic_null_message),
            findViewById<TextView>(R.id.tv_info_item_name)?.text
        )
        ToastUtils.showShort(value)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }
}
