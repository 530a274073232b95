/*
 * Builds a read-only form row for a location: a name label, a value TextView and a trailing icon,
 * with latitude and longitude stored alongside. Callers attach a click handler with setOnClick,
 * then pass the picked place's text to setValue and its coordinates to setCoordinates. A non-empty
 * value locks the row by hiding the icon and dropping the click listener.
 */
package com.valronia.staff.crm.salesdynamic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.crm.R

/**
 * desc   :位置信息
 */
class DynamicLocationViewLayout : LinearLayout {

  var chooseCode: Int? = null
  var longitude: String? = null
    private set
  var latitude: String? = null
    private set

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?) {
    LayoutInflater.from(context)
        .inflate(R.layout.crm_layout_dynamic_loction_view, this, true)
    attrs?.let {
      // Reads the same DynamicItemView styleable as the item row, but only the hint text, hint
      // colour and name are applied here.
      val a = context.obtainStyledAttributes(it, R.styleable.DynamicItemView)
      val hintText = a.getString(R.styleable.DynamicItemView_hintText) ?: ""
      val hintTextColor = a.getColor(
          R.styleable.DynamicItemView_hintTextColor,
          AppContextHolder.getLocalizedResources().getColor(R.color.color_FF0A0607)
      )
      findViewById<TextView>(R.id.tv_info_item_value).setHintTextColor(hintTextColor)
      setName(a.getString(R.styleable.DynamicItemView_nameText) ?: "")
      findViewById<TextView>(R.id.tv_info_item_value)
          ?.hint = hintText
      a.recycle()
    }
  }

  //设置点击事件
  fun setOnClick(onClickListener: OnClickListener?) {
    findViewById<LinearLayout>(R.id.ll_info_item)?.setOnClickListener(onClickListener)
  }

  /**
   * Parameter order is latitude first, then longitude; this is the only method that writes the two
   * public read-only properties.
   */
  fun setCoordinates(mlatitude: String, mLongitude: String) {
    longitude = mLongitude
    latitude = mlatitude
  }

  //设置名称
  fun setName(name: String?) {
    if (!name.isNullOrEmpty()) {
      findViewById<TextView>(R.id.tv_info_item_name)?.text = name
    }
  }

  //设置内容
  fun setValue(value: String?) {
    // A null or empty value is ignored and the row stays clickable; nothing in this class restores
    // the icon or listener once a value is set.
    if (!value.isNullOrEmpty()) {
      findViewById<TextView>(R.id.tv_info_item_value)?.text = value
      findViewById<ImageView>(R.id.iv_icon)?.visibility = GONE
      findViewById<LinearLayout>(R.id.ll_info_item)?.setOnClickListener(null)
    }
  }

  fun setHintText(hint: String?) {
    findViewById<TextView>(R.id.tv_info_item_value)?.hint = hint
  }

  fun showNullMessage() {
    ToastUtils.showShort(
        String.format(
            AppContextHolder.getString(R.string.crm_sales_dynamic_null_message),
            findViewById<TextView>(R.id.tv_info_item_name)?.text
        )
    )
  }

  /**
   * Unlike the item row, this never returns null and ignores the row's own visibility.
   */
  fun getValue(): String? {
    val value = findViewById<TextView>(R.id.tv_info_item_value)?.text.toString()
    return if (value.isEmpty()) "" else value
  }
}
