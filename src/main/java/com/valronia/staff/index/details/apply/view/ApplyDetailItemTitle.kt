/*
 * Title bar for detail sections: a title, an optional number, a status text hidden by default and
 * a right arrow that can point up or down or be hidden. The init block inflates the layout and
 * binds the children. Callers then drive it through setters, with getRightImageViewVisiable
 * reporting whether the arrow is visible.
 */
package com.valronia.staff.index.details.apply.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.index.R

/**
 * Description :详情页面中,标题加右边说明部分
 */

class ApplyDetailItemTitle(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var titleView: TextView? = null
    private var statusTextView: TextView? = null
    private var rightImageView: ImageView? = null
    private var numberView: TextView? = null

    init {
        initView(context, attrs)
    }

    /**
     * If context is null no inflater is found, nothing is inflated, and every child reference
     * stays null, so later setters do nothing.
     */
    private fun initView(context: Context?, attrs: AttributeSet?) {
        //加载文本,标题,剪头(点击)
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        inflater?.let {
            // Passing this as root attaches the inflated children directly to this LinearLayout.
            it.inflate(R.layout.index_layout_detail_title_item_clickable, this)
        }

        titleView = findViewById(R.id.tv_item_text)
        rightImageView = findViewById(R.id.iv_item_clickable_right)
        statusTextView = findViewById(R.id.tv_item_clickable_status_text)
        numberView = findViewById(R.id.tv_item_number)
        //默认不显示
        statusTextView?.visibility = View.GONE

    }

    /**
     * Writes to the same view as setLeftText; the two differ only in accepting null.
     */
    fun setTitleName(title: String?) {
        titleView?.text = title
    }

    fun setNumber(text: String) {
        numberView?.text = text
    }

    fun setLeftText(text: String) {
        titleView?.text = text
    }

    /**
     * true shows icon_up and false shows icon_down; visibility is not changed here.
     */
    fun setRightImageView(isUp: Boolean) {
        if (isUp) {
            rightImageView?.setImageResource(R.drawable.icon_up)
        } else
            rightImageView?.setImageResource(R.drawable.icon_down)

    }

    //rightImageView显示或隐藏
    fun getRightImageViewVisiable(): Boolean {
        // Returns false both when the arrow is hidden and when it was never found.
        if (rightImageView?.visibility == View.VISIBLE)
            return true
        return false
    }

    /**
     * Hiding uses GONE, so the arrow gives up its layout space.
     */
    fun setRightImageViewVisiable(isVisiable: Boolean) {
        if (isVisiable)
            rightImageView?.visibility = View.VISIBLE
        else
            rightImageView?.visibility = View.GONE
    }
}
