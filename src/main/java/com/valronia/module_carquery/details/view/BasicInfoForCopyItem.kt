/*
 * Inflates a row with left and right text, a copy icon and a clickable layout into this
 * LinearLayout, and takes its starting values from the ItemForCopy styled attributes. The copy
 * icon is shown only while the right-hand text is non-empty. Both the init block and the rightText
 * setter go through updateCopyIconVisibility to keep that rule.
 */
package com.valronia.module_carquery.details.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valronia.module_carquery.R

import java.util.HashMap

class BasicInfoForCopyItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var attrs: AttributeSet? = null
    private lateinit var rootView: View
    private var leftTextView: TextView? = null
    private var rightTextView: TextView? = null
    private var copyIcon: ImageView? = null
    private var clickLayout: LinearLayout? = null

    init {
        this.attrs = attrs
        this.rootView = LayoutInflater.from(context).inflate(R.layout.carquery_item_carcard_for_copy,this,true)
        this.leftTextView = this.rootView.findViewById(R.id.tv_left)
        this.rightTextView = this.rootView.findViewById(R.id.tv_right)
        this.copyIcon = this.rootView.findViewById(R.id.iv_copy)
        this.clickLayout = this.rootView.findViewById(R.id.ll_click)
        // The icon starts hidden and stays hidden when no attributes are given.
        copyIcon?.visibility = View.GONE
        if (null != attrs && null != context) {
            // Both attribute reads must happen before ta.recycle(), because the TypedArray may not
            // be used after it is recycled.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ItemForCopy)
            ta.getString(R.styleable.ItemForCopy_tvLeftText).apply {
                leftTextView?.text = this ?: ""
            }
            // A missing right text becomes "", which hides the icon; here the value only decides
            // visibility.
            ta.getString(R.styleable.ItemForCopy_tvRightText).run {
                this ?: ""
            }.apply {
                this@BasicInfoForCopyItem.updateCopyIconVisibility(this)
            }


            ta.recycle()
        }
    }

    private fun updateCopyIconVisibility(text: String?) {
        // isEmpty is true for both null and "", so either one hides the icon.
        if (TextUtils.isEmpty(text)) {
            copyIcon?.visibility = View.GONE
        } else {
            copyIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * If tv_right was not found, the getter returns the text "null". Setting "" hides the icon and
     * setting "A1" shows it.
     */
    var rightText: String
        get() = rightTextView?.text.toString()
        set(text) {
            rightTextView?.text = text
            updateCopyIconVisibility(text)
        }

    val leftText: String
        get() = leftTextView?.text.toString()

    var mLlClick: LinearLayout?
        get() = clickLayout
        set(layout) {
            // This only swaps the stored reference; the inflated ll_click stays in the view tree.
            clickLayout = layout
        }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, remembering the result for later calls
    fun findCachedView(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }

        var view: View? = this.viewCache!![id]
        if (view != null) {
            return view
        }

        view = this.findViewById(id)
        this.viewCache!![id] = view
        return view
    }

}
