/*
 * A form row with a label and a radio group of two buttons. The choice is reported as
 * OptSelect.LEFT or OptSelect.RIGHT, both to a listener when the check changes and on request
 * through getSelectOpt. Any state other than the left button being checked counts as RIGHT. Button
 * texts and the label come from XML attributes, and all views are found through the per-id cache.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valronia.staff.index.R
import java.util.HashMap

/**
 * Index Create Option Item
 */
class IndexCreateOptionItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Only one listener is held, and setListener replaces it. Changes made before a listener is
     * set are not reported.
     */
    private var listener: OnOptSelectListener? = null

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.index_create_option_item, this, true)
        val attr = context?.obtainStyledAttributes(attrs, R.styleable.IndexCreateOptionItem)
        val leftFlower = attr?.getBoolean(R.styleable.IndexCreateChoiceItem_index_create_left_flower, false)
        val leftLabel = attr?.getString(R.styleable.IndexCreateChoiceItem_index_create_left_label)
        val leftCheckText = attr?.getString(R.styleable.IndexCreateOptionItem_index_create_left_opt_text)
        val rightCheckText = attr?.getString(R.styleable.IndexCreateOptionItem_index_create_right_opt_text)

        if (!TextUtils.isEmpty(leftLabel)) {
            val labelView: IndexCreateLeftFlowerLabel? = getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?
            labelView?.text = leftLabel
        }

        (getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?)?.setFlowerFlag(leftFlower)

        // Empty option texts keep the texts defined in the layout.
        if (!TextUtils.isEmpty(leftCheckText)) {
            val leftRadioButton: RadioButton? = getCachedView(R.id.rb_left) as RadioButton?
            leftRadioButton?.text = leftCheckText
        }

        if (!TextUtils.isEmpty(rightCheckText)) {
            val leftRadioButton: RadioButton? = getCachedView(R.id.rb_right) as RadioButton?
            leftRadioButton?.text = rightCheckText
        }

        (getCachedView(R.id.rg_types) as RadioGroup?)?.setOnCheckedChangeListener { group, checkId ->
            val leftRadioButton: RadioButton? = getCachedView(R.id.rb_left) as RadioButton?
            if (leftRadioButton != null && checkId == leftRadioButton.id) {
                // The left button is recognised by its id. Any other id, including -1 when the
                // group is cleared, is reported as RIGHT.
                listener?.onOptSelect(OptSelect.LEFT)
            } else {
                listener?.onOptSelect(OptSelect.RIGHT)
            }
        }

        attr?.recycle()
    }

    /**
     * When neither button is checked, or the left button is missing, this returns RIGHT.
     */
    fun getSelectOpt() : OptSelect {
        val leftRadioButton: RadioButton? = getCachedView(R.id.rb_left) as RadioButton?
        if (leftRadioButton != null && leftRadioButton.isChecked) {
            return OptSelect.LEFT
        }
        return OptSelect.RIGHT
    }

    /**
     * Checking a button here also fires the group's change listener, so a listener that is already
     * set gets notified.
     */
    fun setSelectOpt(which: OptSelect) {
        if (which == OptSelect.LEFT) {
            val leftRadioButton: RadioButton? = getCachedView(R.id.rb_left) as RadioButton?
            leftRadioButton?.isChecked = true
        } else {
            val rightRadioButton: RadioButton? = getCachedView(R.id.rb_right) as RadioButton?
            rightRadioButton?.isChecked = true
        }
    }

    fun setListener(listener: OnOptSelectListener) {
        this.listener = listener
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            return@getOrPut findViewById(id)
        }
    }

    /**
     * This is invoked from the radio group's change callback with the side that is now selected.
     */
    interface OnOptSelectListener {
        fun onOptSelect(select: OptSelect)
    }
}
