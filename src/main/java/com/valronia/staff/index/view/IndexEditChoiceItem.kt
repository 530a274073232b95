/*
 * A form row with a label, a value text and an arrow icon, set up from XML attributes. setValue
 * changes the value after construction. Views are found once per id through getCachedView and
 * reused after that.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.index.R
import java.util.HashMap

/**
 * Index Edit Choice Item
 */
class IndexEditChoiceItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.index_edit_choice_item, this, true)
        // If the context is null, attr is null. Then the star is cleared, the arrow is GONE and
        // the hint is left as in the layout.
        val attr = context?.obtainStyledAttributes(attrs, R.styleable.IndexEditChoiceItem)
        val leftFlower = attr?.getBoolean(R.styleable.IndexEditChoiceItem_index_create_left_flower, false)
        val leftLabel = attr?.getString(R.styleable.IndexEditChoiceItem_index_create_left_label)
        val rightHint = attr?.getString(R.styleable.IndexEditChoiceItem_index_create_right_hint)
        val rightEnter = attr?.getBoolean(R.styleable.IndexEditChoiceItem_index_create_right_enter, true)
        // The elvis operator keeps rightShowHint non-null, so a missing TypedArray counts as
        // showing the hint.
        val rightShowHint = attr?.getBoolean(R.styleable.IndexCreateChoiceItem_index_create_right_show_hint, true) ?: true

        // An empty or missing right_hint leaves the layout hint in place.
        if (!TextUtils.isEmpty(rightHint)) {
            val hintView: TextView? = getCachedView(R.id.tv_value) as TextView?
            hintView?.hint = rightHint
        }

        // This runs after the hint assignment, so hiding the hint overrides any right_hint value.
        if (!rightShowHint) {
            val hintView: TextView? = getCachedView(R.id.tv_value) as TextView?
            hintView?.hint = ""
        }

        if (!TextUtils.isEmpty(leftLabel)) {
            val labelView: IndexCreateLeftFlowerLabel? = getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?
            labelView?.text = leftLabel
        }

        (getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?)?.setFlowerFlag(leftFlower)

        // Only an explicit true shows the arrow. False or null sets it to GONE, which removes its
        // space from the row.
        if (rightEnter == true) {
            val enterView: ImageView? = getCachedView(R.id.iv_enter) as ImageView?
            enterView?.visibility = View.VISIBLE
        } else {
            val enterView: ImageView? = getCachedView(R.id.iv_enter) as ImageView?
            enterView?.visibility = View.GONE
        }

        // The TypedArray is recycled after its last read.
        attr?.recycle()
    }

    /**
     * Passing null shows an empty value, so any hint becomes visible.
     */
    fun setValue(value: String?) {
        (getCachedView(R.id.tv_value) as TextView?)?.text = value
    }

    /**
     * The first call per id runs findViewById and stores the result. Later calls return the stored
     * view.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            return@getOrPut findViewById(id)
        }
    }
}
