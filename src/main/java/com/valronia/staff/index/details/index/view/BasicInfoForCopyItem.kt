/*
 * Compound row view that inflates a left label, a right value, a copy icon and a clickable
 * container into itself, and fills both texts from the ItemForCopy XML attributes. The copy icon
 * follows the right text: it shows only while that text is non-empty, whether the text came from
 * XML or from setRightText. findCachedView keeps each child view after its first lookup.
 */
package com.valronia.staff.index.details.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.index.R

class BasicInfoForCopyItem(context: Context?, var attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var leftTextView: TextView? = null
    private var rightTextView: TextView? = null
    private var copyIcon: ImageView? = null
    var mLlClick: LinearLayout? = null

    init {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.index_item_index_for_copy, this, true)
        leftTextView = rootView.findViewById(R.id.tv_left)
        rightTextView = rootView.findViewById(R.id.tv_right)
        copyIcon = rootView.findViewById(R.id.iv_copy)
        mLlClick = rootView.findViewById(R.id.ll_click)
        // Hidden up front, so the icon stays gone when the view is built without attributes.
        copyIcon?.visibility = View.GONE

        context?.apply {
            if (attrs != null) {
                val typedArray = obtainStyledAttributes(attrs, R.styleable.ItemForCopy)
                // A missing attribute reads as null and becomes "", which also keeps the copy icon
                // hidden.
                val lText = typedArray.getString(R.styleable.ItemForCopy_tvLeftText) ?: ""
                leftTextView?.text = lText
                val rText = typedArray.getString(R.styleable.ItemForCopy_tvRightText) ?: ""
                rightTextView?.text = rText
                toggleCopyIcon(rText)
                // Android requires a TypedArray to be recycled once its values have been read.
                typedArray.recycle()
            }
        }

    }

    private fun toggleCopyIcon(rText: String?) {
        // isEmpty is true for both null and "", so setRightText("") hides the icon and
        // setRightText("A1") shows it.
        if (TextUtils.isEmpty(rText)) {
            copyIcon?.visibility = View.GONE
        } else {
            copyIcon?.visibility = View.VISIBLE
        }
    }

    fun getRightText(): String {
        return rightTextView?.text.toString()
    }

    fun setRightText(str: String) {
        rightTextView?.text = str
        toggleCopyIcon(str)
    }

    fun getLeftText(): String {
        return leftTextView?.text.toString()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var iv: View? = viewCache?.get(id)
        // A miss, or an id whose earlier lookup stored null, triggers a fresh findViewById.
        if (iv == null) {
            iv = findViewById(id)
            viewCache?.put(id, iv)
        }
        return iv
    }
}
