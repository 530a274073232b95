/*
 * Builds a form row with a label on the left, which can carry a required mark, and a text field on
 * the right, all set up from XML attributes during construction. The constructor inflates the
 * layout and reads two styleable sets. It then shows or hides the right icon, the bottom line and
 * the mark, and finally wires the icon click. Callers read and write the field through getContent
 * and setContent. Its text survives recreation in a Bundle that holds the parent's state plus the
 * text.
 */
package com.valronia.staff.maintenance.edit.views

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

class MaintenanceEditItemV2(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var leftTitle: String? = null

    private var rightHint: String? = null
    /**
     * Kept in a field so setRightIconClickListener can be called after construction. The click
     * handler from setupRightIconClick reads it on every click and does nothing while it is null.
     */
    private var rightIconClickListener: View.OnClickListener? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        (getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.maintenance_edit_item_v2, this, true)
        // ta reads this row's own attributes. ta2 reads CustomEditText's commonEditType from the
        // same attribute set, so the edit type can be declared on the row itself.
        val ta = resources.obtainAttributes(attrs, R.styleable.MaintenanceEditItem)
        val ta2 = resources.obtainAttributes(attrs, R.styleable.CustomEditText)
        leftTitle =
                ta?.getString(R.styleable.MaintenanceEditItem_edit_left_title)
        val leftFlower =
                ta?.getBoolean(
                        R.styleable.MaintenanceEditItem_edit_left_flower,
                        false
                )
        rightHint =
                ta?.getString(R.styleable.MaintenanceEditItem_edit_right_hint)

        // The right icon's visibility is changed only when this flag is true. Otherwise the icon
        // container and spacer keep the visibility set in the inflated layout.
        val modifyRightIcon = ta?.getBoolean(R.styleable.MaintenanceEditItem_edit_modify_right_icon, false) ?: false

        // Defaults to true, so the bottom line shows unless the attribute sets it to false.
        val showBottomLine = ta?.getBoolean(R.styleable.MaintenanceEditItem_edit_show_bottom_line, true)
        if (modifyRightIcon) {
            val icon = ta.getDrawable(R.styleable.MaintenanceEditItem_edit_right_icon)
            // A drawable swaps the trailing spacer for the icon container. A missing drawable
            // hides the container and shows the spacer.
            if (icon != null) {
                findViewById<FrameLayout>(R.id.fl_right_icon)?.visibility = View.VISIBLE
                findViewById<Space>(R.id.space_right)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_right_icon)?.setImageDrawable(icon)
            } else {
                findViewById<FrameLayout>(R.id.fl_right_icon)?.visibility = View.GONE
                findViewById<Space>(R.id.space_right)?.visibility = View.VISIBLE
            }
        }
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.text = leftTitle
        findViewById<CustomEditText>(R.id.et_right)?.hint = rightHint
        // When the attribute is absent, the edit type passed is 0.
        findViewById<CustomEditText>(R.id.et_right)?.applyEditType(ta2?.getInt(
                R.styleable.CustomEditText_commonEditType,
                0
        ))
        findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.setFlowerFlag(leftFlower)
        if (showBottomLine == true) {
            findViewById<View>(R.id.v_btm_line)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.v_btm_line)?.visibility = View.GONE
        }
        // Both typed arrays are recycled only after every attribute has been read from them.
        ta.recycle()
        ta2.recycle()
        // 设置右侧icon的点击事件
        setupRightIconClick()
    }

    private fun setupRightIconClick() {
        // The listener sits on the container rather than the image, so a tap anywhere in the
        // container counts, and the container is the view passed to the callback.
        findViewById<FrameLayout>(R.id.fl_right_icon)?.setOnClickListener {
            rightIconClickListener?.onClick(findViewById(R.id.fl_right_icon))
        }
    }

    fun setRightIconClickListener(listener: View.OnClickListener) {
        rightIconClickListener = listener
    }

    fun getContent(): String? {
        return findViewById<CustomEditText>(R.id.et_right)?.text?.toString()
    }

    /**
     * Null clears the field instead of leaving the previous text in place.
     */
    fun setContent(content: String?) {
        if (content != null) {
            findViewById<CustomEditText>(R.id.et_right)?.setText(content)
        } else {
            findViewById<CustomEditText>(R.id.et_right)?.setText("")
        }
    }

    /**
     * A null or empty label is ignored, so the title set from XML stays.
     */
    fun setLabel(label: String?) {
        if (!TextUtils.isEmpty(label)) {
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_left)?.text = label
        }
    }

    fun setInputType(type: Int) {
        findViewById<CustomEditText>(R.id.et_right)?.inputType = type
    }

    fun getEditText(): EditText? {
        return findViewById<CustomEditText>(R.id.et_right)
    }

    /**
     * Text is stored only when non-empty. An empty field leaves no entry, and restoring such a
     * state keeps whatever the field already holds.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", super.onSaveInstanceState())
        if (!TextUtils.isEmpty(getContent())) {
            bundle.putString("key_item_value", getContent())
        }
        return bundle
    }

    /**
     * A state that is not a Bundle goes straight to the parent unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable("key_super_data"))
            val value: String? = state.getString("key_item_value")
            if (!TextUtils.isEmpty(value)) {
                setContent(value)
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun getLeftTextView(): TextView {
        return findViewById(R.id.tv_left)
    }

    companion object
}
