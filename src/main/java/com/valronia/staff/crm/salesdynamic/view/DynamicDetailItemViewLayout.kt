/*
 * Shows a read-only name and value pair inflated from its own layout. It is styled once from
 * DynamicItemView attributes, and callers then fill in the value through setValue.
 */
package com.valronia.staff.crm.salesdynamic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.crm.R

class DynamicDetailItemViewLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var chooseCode : Int? = null
    /**
     * Styling only applies when the view is inflated from XML with attrs. Both colors default to
     * color_FF0A0607, and the typed array is recycled once read.
     */
    private fun init(context: Context, attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.crm_layout_dynamic_detail_item_view, this, true)
        if(null != attrs){
            var array = context.obtainStyledAttributes(attrs,R.styleable.DynamicItemView)

            var hintTextColor = array.getColor(R.styleable.DynamicItemView_hintTextColor, AppContextHolder.getLocalizedResources().getColor(R.color.color_FF0A0607))
            var textColor = array.getColor(R.styleable.DynamicItemView_textColor, AppContextHolder.getLocalizedResources().getColor(R.color.color_FF0A0607))
            var nameText = array.getString(R.styleable.DynamicItemView_nameText)

            var tvValue =  findViewById<TextView>(R.id.tv_info_item_value)
            tvValue?.setHintTextColor(hintTextColor)
            var tvName =  findViewById<TextView>(R.id.tv_info_item_name)
            tvName?.setTextColor(textColor)

            // A missing nameText becomes an empty string, which setName ignores, so the layout's
            // own label text stays.
            setName(nameText?:"")

            array.recycle()
        }
    }

    init {
        init(context,attrs)
    }


    fun setName(name:String?){
        if(!name.isNullOrEmpty()){
            var tvName =  findViewById<TextView>(R.id.tv_info_item_name)
            tvName?.setText(name)
        }
    }

    /**
     * Null keeps the current value, while an empty string clears it.
     */
    fun setValue(value:String?){
        if(null != value){
            var tvValue =  findViewById<TextView>(R.id.tv_info_item_value)
            tvValue?.setText(value)
        }

    }
}
