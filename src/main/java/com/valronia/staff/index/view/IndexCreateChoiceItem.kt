/*
 * A form row that inflates its own layout and sets up a label, a value text, an arrow icon and a
 * bottom divider from XML attributes. Child views are looked up through getCachedView, which
 * stores each findViewById result by id. setValue and setLabel change the texts after
 * construction.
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
 * Index Create Choice Item
 */
class IndexCreateChoiceItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * This is created on the first getCachedView call and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // With attachToRoot set to true, the layout's children become children of this row, and
        // every later lookup depends on that. This is why inflation comes before any attribute is
        // applied.
        LayoutInflater.from(context).inflate(R.layout.index_create_choice_item, this, true)
        // If the context is null, attr is null and every read below is null. Then no star is
        // shown, the arrow is GONE, and rightShowHint and bottomLine fall back to true through the
        // elvis operators.
        val attr = context?.obtainStyledAttributes(attrs, R.styleable.IndexCreateChoiceItem)
        val leftFlower = attr?.getBoolean(R.styleable.IndexCreateChoiceItem_index_create_left_flower, false)
        val leftLabel = attr?.getString(R.styleable.IndexCreateChoiceItem_index_create_left_label)
        val rightHint = attr?.getString(R.styleable.IndexCreateChoiceItem_index_create_right_hint)
        val rightEnter = attr?.getBoolean(R.styleable.IndexCreateChoiceItem_index_create_right_enter, true)
        val rightShowHint = attr?.getBoolean(R.styleable.IndexCreateChoiceItem_index_create_right_show_hint, true) ?: true
        val bottomLine = attr?.getBoolean(R.styleable.IndexCreateChoiceItem_index_create_show_bottom_line, true) ?: true

        // An empty or missing right_hint leaves the hint defined in the layout untouched.
        if (!TextUtils.isEmpty(rightHint)) {
            val hintView: TextView? = getCachedView(R.id.tv_value) as TextView?
            hintView?.hint = rightHint
        }

        // This runs after the hint is set, so show_hint=false wins. For example, a right_hint of
        // "Select" with show_hint false ends with an empty hint.
        if (!rightShowHint) {
            val hintView: TextView? = getCachedView(R.id.tv_value) as TextView?
            hintView?.hint = ""
        }

        if (!TextUtils.isEmpty(leftLabel)) {
            val labelView: IndexCreateLeftFlowerLabel? = getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?
            labelView?.text = leftLabel
        }

        (getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?)?.setFlowerFlag(leftFlower)

        // rightEnter is a nullable Boolean, so only an explicit true shows the arrow. A null
        // TypedArray hides it.
        if (rightEnter == true) {
            val enterView: ImageView? = getCachedView(R.id.iv_enter) as ImageView?
            enterView?.visibility = View.VISIBLE
        } else {
            val enterView: ImageView? = getCachedView(R.id.iv_enter) as ImageView?
            enterView?.visibility = View.GONE
        }

        if (bottomLine) {
            val bottomLineView = getCachedView(R.id.v_bottom_line)
            bottomLineView?.visibility = View.VISIBLE
        } else {
            val bottomLineView = getCachedView(R.id.v_bottom_line)
            // INVISIBLE hides the divider but keeps its space, so the row height is the same
            // either way.
            bottomLineView?.visibility = View.INVISIBLE
        }

        // The TypedArray is recycled only after every attribute has been read from it.
        attr?.recycle()
    }

    fun setValue(value: String?) {
        (getCachedView(R.id.tv_value) as TextView?)?.text = value
    }

    fun setLabel(label: String?) {
        (getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?)?.text = label
    }

    /**
     * The first call for an id runs findViewById and stores the result. Later calls return the
     * stored view without searching the tree again.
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
