/*
 * Builds a labelled form row whose value appears in either an editable EmojiEditText or a
 * read-only TextView, depending on setEditable. The row can also show a required-star on its name
 * and an optional trailing arrow icon. Layout attributes are read once in the constructor, and
 * public setters let callers configure the row at runtime. setValue, setHintText and getValue each
 * check which of the two value views is visible, so the editable mode must be set before values
 * and hints. chooseCode is a caller-held field that only clearValue resets.
 */
package com.valronia.staff.crm.salesdynamic.view

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.crm.R

/**
 * desc   : 信息列表项布局
 */
class DynamicItemViewLayout : LinearLayout {
  /**
   * Decides whether the name label carries the star drawable; it is kept in a field so
   * updateRequiredMark can be run again from setRequired.
   */
  private var requiredFlag = false
  var chooseCode: Int? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?) {
    // attachToRoot is true, so the child views exist before the findViewById calls below.
    LayoutInflater.from(context)
        .inflate(R.layout.crm_layout_dynamic_create_item_view, this, true)
    // With null attrs, only the layout is inflated: name, hint, colours, required mark and
    // value-view visibility keep their layout XML defaults.
    attrs?.let {
      val a = context.obtainStyledAttributes(it, R.styleable.DynamicItemView)
      val hintText = a.getString(R.styleable.DynamicItemView_hintText) ?: ""
      val hintTextColor = a.getColor(
          R.styleable.DynamicItemView_hintTextColor,
          AppContextHolder.getLocalizedResources().getColor(R.color.color_FF0A0607)
      )
      val textColor = a.getColor(
          R.styleable.DynamicItemView_textColor,
          AppContextHolder.getLocalizedResources().getColor(R.color.color_FF0A0607)
      )
      findViewById<EmojiEditText>(R.id.et_info_item_value)?.setHintTextColor(hintTextColor)
      findViewById<TextView>(R.id.tv_info_item_value)?.setHintTextColor(hintTextColor)
      findViewById<TextView>(R.id.tv_info_item_name)?.setTextColor(textColor)
      // Order matters here: setName and setEditable must run before setHintText, because
      // setHintText formats the current name text and picks its target by which value view is
      // visible.
      setName(a.getString(R.styleable.DynamicItemView_nameText) ?: "")
      // editable defaults to true and isRequired defaults to false when the attribute is absent.
      setEditable(a.getBoolean(R.styleable.DynamicItemView_editable, true))
      requiredFlag = a.getBoolean(R.styleable.DynamicItemView_isRequired, false)
      updateRequiredMark()
      setHintText(hintText)
      // The TypedArray is released here, so no reads of a may follow.
      a.recycle()
    }
  }

  private fun updateRequiredMark() {
    val drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_must_star)
    // setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
    // minimum size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
    findViewById<TextView>(R.id.tv_info_item_name).also {
      if (requiredFlag) {
        it?.setCompoundDrawables(drawable, null, null, null)
      } else {
        it?.setCompoundDrawables(null, null, null, null)
      }
    }
  }

  //是否可编辑
  fun setEditable(editable: Boolean) {
    // Both value texts are cleared on every mode change, and the arrow icon is removed, so call
    // setValue and setOnClick after this.
    findViewById<EmojiEditText>(R.id.et_info_item_value)?.setText("")
    findViewById<TextView>(R.id.tv_info_item_value)?.setText("")
    if (editable) {
      findViewById<EmojiEditText>(R.id.et_info_item_value)?.visibility = VISIBLE
      findViewById<TextView>(R.id.tv_info_item_value)?.visibility = GONE
    } else {
      findViewById<EmojiEditText>(R.id.et_info_item_value)?.visibility = GONE
      findViewById<TextView>(R.id.tv_info_item_value)?.visibility = VISIBLE
    }
    findViewById<ImageView>(R.id.iv_icon)?.setImageResource(0)
    findViewById<ImageView>(R.id.iv_icon)?.setPadding(0, 0, 0, 0)
  }

  //设置点击事件
  fun setOnClick(onClickListener: OnClickListener?) {
    // A non-null listener also shows the arrow with 4 dp left padding; null removes both the
    // listener and the arrow.
    findViewById<LinearLayout>(R.id.ll_info_item)?.setOnClickListener(onClickListener)
    if (onClickListener != null) {
      findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.icon_enter_ffc8c8c8)
      findViewById<ImageView>(R.id.iv_icon)?.setPadding(DensityUtils.dp(4f), 0, 0, 0)
    } else {
      findViewById<ImageView>(R.id.iv_icon)?.setImageResource(0)
      findViewById<ImageView>(R.id.iv_icon)?.setPadding(0, 0, 0, 0)
    }
  }

  //设置必填
  fun setRequired(required: Boolean) {
    requiredFlag = required
    updateRequiredMark()
  }

  //设置输入类型
  fun setInputType(inputType: Int) {
    findViewById<EmojiEditText>(R.id.et_info_item_value)?.inputType = inputType
  }

  //限制文本长度
  fun setTextLength(length: Int) {
    // The length is handed to EmojiEditText.setProhibitEmoji; only the edit field receives it, so
    // read-only mode is unaffected.
    findViewById<EmojiEditText>(R.id.et_info_item_value)?.setProhibitEmoji(length)
  }

  //设置名称
  fun setName(name: String?) {
    // A null or empty name is ignored and the previous label text stays.
    if (!name.isNullOrEmpty()) {
      findViewById<TextView>(R.id.tv_info_item_name)?.text = name
    }
  }

  //设置内容
  fun setValue(value: String?) {
    // A null value leaves the current text; otherwise the value goes to whichever view is showing,
    // e.g. after setEditable(false) it lands in the TextView.
    if (value != null) {
      if (findViewById<EmojiEditText>(R.id.et_info_item_value) != null && findViewById<EmojiEditText>(
              R.id.et_info_item_value
          ).visibility == VISIBLE) {
        findViewById<EmojiEditText>(R.id.et_info_item_value)?.setText(value)
      } else {
        findViewById<TextView>(R.id.tv_info_item_value)?.text = value
      }
    }
  }

  //空格屏蔽
  fun blockSpaces() {
    // The filter compares the whole inserted chunk to a single space: typing " " returns "" and
    // drops it, while pasting "a b" returns null and is kept unchanged.
    val spaceInputFilter = InputFilter { source, _, _, _, _, _ ->
      if (source == " ") "" else null
    }
    findViewById<EmojiEditText>(R.id.et_info_item_value)?.addFilter(spaceInputFilter)
  }

  fun clearValue() {
    findViewById<EmojiEditText>(R.id.et_info_item_value)?.setText("")
    findViewById<TextView>(R.id.tv_info_item_value)?.setText("")
    // Visibility, hints and the required mark are left as they are; only the texts and the code
    // are reset.
    chooseCode = null
  }

  fun setHintText(hint: String?) {
    // An empty or null hint is written only to the read-only view. A non-empty hint only selects
    // the formatted branch, and its own text is not used: a name of "Phone" yields the edit or
    // choice hint string with "Phone" inserted.
    if (TextUtils.isEmpty(hint)) {
      findViewById<TextView>(R.id.tv_info_item_value)?.hint = hint
    } else {
      if (findViewById<EmojiEditText>(R.id.et_info_item_value) != null && findViewById<EmojiEditText>(
              R.id.et_info_item_value
          ).visibility == VISIBLE) {
        findViewById<EmojiEditText>(R.id.et_info_item_value)?.hint = String.format(
            AppContextHolder.getString(R.string.crm_sales_dynamic_detail_edit_hint),
            findViewById<TextView>(R.id.tv_info_item_name)?.text
        )
      } else {
        findViewById<TextView>(R.id.tv_info_item_value)?.hint = String.format(
            AppContextHolder.getString(R.string.crm_sales_dynamic_detail_choice_hint),
            findViewById<TextView>(R.id.tv_info_item_name)?.text
        )
      }
    }
  }
  /**
   * Shows a toast built from the null-message format string with the current name text.
   */
  fun showNullMessage() {
    ToastUtils.showShort(
        String.format(
            AppContextHolder.getString(R.string.crm_sales_dynamic_null_message),
            findViewById<TextView>(R.id.tv_info_item_name)?.text
        )
    )
  }

  fun getValue(): String? {
    val value = if (findViewById<EmojiEditText>(R.id.et_info_item_value) != null && findViewById<EmojiEditText>(
            R.id.et_info_item_value
        ).visibility == VISIBLE) {
      findViewById<EmojiEditText>(R.id.et_info_item_value)?.text.toString()
    } else {
      findViewById<TextView>(R.id.tv_info_item_value)?.text.toString()
    }
    // Returns null whenever the whole row is not VISIBLE, so hidden rows read as absent; otherwise
    // it returns the visible view's text, with "" when it is empty.
    return if (visibility == VISIBLE) {
      if (value.isEmpty()) "" else value
    } else null
  }
}
