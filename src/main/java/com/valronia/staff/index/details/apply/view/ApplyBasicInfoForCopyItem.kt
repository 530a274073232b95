/*
 * Custom row that pairs a left label with a right value and shows a copy icon only while the right
 * value is non-empty. The init block inflates the layout into this view, looks up its child views
 * and hides the icon. It then reads the left text and right text from the ItemForCopy XML
 * attributes. Setting rightText later re-runs the same empty check, so the icon follows every
 * value change.
 */
package com.valronia.staff.index.details.apply.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.index.R

/**
 * Description : 申请业务编号, eirNumber 为 复制样式
 */

class ApplyBasicInfoForCopyItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Root returned by inflate; since the layout is attached to this, it is this row itself.
     */
    private var rootView: View? = null
    private var viewCache: HashMap<Int, View?>? = null

    private var leftTextView: TextView? = null
    private var rightTextView: TextView? = null
    var attrs: AttributeSet? = attrs
    /**
     * Public so callers can reach the clickable container directly.
     */
    var mLlClick: LinearLayout? = null

    private var copyImageView: ImageView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.index_item_index_for_copy, this, true)
        leftTextView = findViewById(R.id.tv_left)
        rightTextView = findViewById(R.id.tv_right)
        copyImageView = findViewById(R.id.iv_copy)
        mLlClick = findViewById(R.id.ll_click)

        // Hidden by default, so the icon stays hidden when no attributes are supplied.
        copyImageView?.visibility = View.GONE

        if (attrs != null && context != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemForCopy)
            leftTextView?.text = typedArray.getString(R.styleable.ItemForCopy_tvLeftText) ?: ""

            // The XML right text only decides whether the icon shows; it is not written into
            // rightTextView here.
            val rightText = typedArray.getString(R.styleable.ItemForCopy_tvRightText) ?: ""
            updateCopyIconVisibility(rightText)
            // The TypedArray must be recycled once the attributes are read.
            typedArray.recycle()
        }
    }

    /**
     * Both null-free empty ("") and any non-empty string are handled; for example "" gives GONE
     * and "A1" gives VISIBLE.
     */
    private fun updateCopyIconVisibility(text: String) {
        if (TextUtils.isEmpty(text)) {
            copyImageView?.visibility = View.GONE
        } else {
            copyImageView?.visibility = View.VISIBLE
        }
    }

    var leftText: String
        set(text) {
            leftTextView?.text = text
        }
        get() {
            // If leftTextView is null, toString on the null text returns the string "null".
            return leftTextView?.text.toString()
        }
    var rightText: String
        set(text) {
            rightTextView?.text = text
            updateCopyIconVisibility(text)
        }
        get() {
            return rightTextView?.text.toString()
        }

    /**
     * Looks up a child once and stores it by id; a null lookup is stored too, but because null is
     * treated as a miss it is searched again on the next call.
     */
    fun <T : View?> findCachedViewById(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = this.findViewById(resId)
            viewCache!![resId] = view
        }
        // Unchecked cast: asking for the wrong view type fails only where the result is used.
        return view as T?
    }
}
