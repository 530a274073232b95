/*
 * Builds a form row with a left label that can show a star flag and a right `CustomEditText`,
 * configured from both its own styleable and `CustomEditText`'s attributes. An optional right icon
 * can be shown, and its clicks go to whatever listener `setRightIconClickListener` has stored, so
 * that listener may be set after inflation. Text is read, written and checked through the edit
 * text, and non-empty text is carried across saved instance state.
 */
package com.valronia.staff.maintenance.edit.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.valronia.common.widget.input.CustomEditText
import com.valronia.staff.maintenance.R

@SuppressLint("CustomViewStyleable", "Recycle")
class MaintenanceEditItem(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var title: String? = null

    private var rightHint: String? = null

    private var rightIconClickListener: View.OnClickListener? = null

    init {
        initView(context, attributeSet)
    }

    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.maintenance_edit_item, this, true
        )
        val array = resources.obtainAttributes(attributeSet,
            R.styleable.MaintenanceEditItem
        )
        // Reading `CustomEditText`'s styleable from the same attribute set lets this row's XML
        // choose the edit type, with 0 as the default.
        val etArray = resources.obtainAttributes(attributeSet,
            R.styleable.CustomEditText
        )
        title = array?.getString(R.styleable.MaintenanceEditItem_edit_left_title)
        val needStar =
            array?.getBoolean(R.styleable.MaintenanceEditItem_edit_left_flower, false)
        rightHint = array?.getString(R.styleable.MaintenanceEditItem_edit_right_hint)

        // 展示右侧按钮
        val modifyRightIcon = array?.getBoolean(
            R.styleable.MaintenanceEditItem_edit_modify_right_icon,
            false
        ) ?: false
        // Icon and spacer visibility change only when this flag is true; otherwise both keep their
        // layout defaults. With the flag set but no drawable, the icon is hidden and the spacer
        // shown.
        if (modifyRightIcon) {
            // 右侧icon
            val drawable = array.getDrawable(
                R.styleable.MaintenanceEditItem_edit_right_icon
            )
            if (drawable != null) {
                findViewById<FrameLayout>(R.id.fl_right_icon)?.visibility = View.VISIBLE
                findViewById<Space>(R.id.space_right)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_right_icon)?.setImageDrawable(drawable)
            } else {
                findViewById<FrameLayout>(R.id.fl_right_icon)?.visibility = View.GONE
                findViewById<Space>(R.id.space_right)?.visibility = View.VISIBLE
            }
        }

        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.text = title
        findViewById<CustomEditText>(R.id.et_right)?.hint = rightHint
        findViewById<CustomEditText>(R.id.et_right)?.applyEditType(
            etArray?.getInt(
                R.styleable.CustomEditText_commonEditType,
                0
            )
        )
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(needStar)
        array.recycle()
        etArray.recycle()
        setupRightIconClick()
    }

    private fun setupRightIconClick() {
        // The click handler looks the listener up at click time, so a listener stored later still
        // receives clicks, and clicks before one is set do nothing.
        findViewById<FrameLayout>(R.id.fl_right_icon)?.setOnClickListener {
            rightIconClickListener?.onClick(it)
        }
    }

    fun setRightIconClickListener(listener: View.OnClickListener) {
        this.rightIconClickListener = listener
    }


    fun getContent() = findViewById<CustomEditText>(R.id.et_right)?.text?.toString()

    /**
     * A null value clears the field to empty instead of leaving the old text.
     */
    fun setContent(item: String?) {
        item?.let {
            findViewById<CustomEditText>(R.id.et_right)?.setText(it)
        } ?: run {
            findViewById<CustomEditText>(R.id.et_right)?.setText("")
        }
    }

    fun setLabel(item: String?) {
        // Null or empty labels are ignored, keeping the current label.
        item?.let {
            if (!TextUtils.isEmpty(item)) {
                findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.text = item
            }
        }
    }

    fun setInputType(type: Int) {
        findViewById<CustomEditText>(R.id.et_right)?.inputType = type
    }

    fun getEditText(): EditText? {
        return findViewById(R.id.et_right)
    }

    /**
     * Only plain spaces are stripped, so "   " counts as no content, while text made of tabs or
     * line breaks still counts.
     */
    fun hasContent(): Boolean = !TextUtils.isEmpty(getContent()?.replace(" ", ""))

    override fun onSaveInstanceState(): Parcelable? {
        val superData = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", superData)
        // Empty text is not stored, so restoring finds no value and leaves the field as it is.
        if (!TextUtils.isEmpty(getContent())) {
            bundle.putString("key_item_value", getContent())
        }
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Non-Bundle state goes straight to the superclass; a Bundle's nested super state is
        // unwrapped first.
        if (state != null && state is Bundle) {
            val superData = state.getParcelable<Parcelable>("key_super_data")
            super.onRestoreInstanceState(superData)
            val content = state.getString("key_item_value")
            if (!TextUtils.isEmpty(content)) {
                setContent(content)
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun getLeftTextView(): TextView {
        return this@MaintenanceEditItem.findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)
    }
}
