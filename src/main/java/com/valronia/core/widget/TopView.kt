/*
 * A title bar that inflates a fixed layout with a left image, a title, a right text and a right
 * image, fills them from XML attributes, then exposes setters. The right text and the right image
 * act as alternatives: most setters for one hide the other with GONE. setRightImageVisibility can
 * show the image again, but no setter here makes the right text visible again. Every click
 * listener is wrapped in ClickWrapper, which drops clicks while ClickThrottle reports blocked.
 */
package com.valronia.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.valronia.core.R
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.ClickThrottle

/**
 * 标题栏
 */
class TopView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var leftImage: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Readable from outside so callers can reach the right TextView directly, but assigned only
     * during inflation.
     */
    var rightTextView: TextView? = null
        private set
    private var rightImage: ImageView? = null
    private var titleDrawable : Drawable? = null
    private var titleTextColor = Color.parseColor("#FF1B1B1B")
    private var rightTextColor = Color.parseColor("#FF969696")
    // 是否设置右加粗
    private var rightTextBold = false
    private var rightTextDrawable: Drawable? = null

    init {
        applyAttributes(context, attrs)
    }

    /**
     * 应用属性
     */
    private fun applyAttributes(context: Context?, attrs: AttributeSet?) {
        // Uses the view's own context, so inflation and view lookup run even when the
        // constructor's context or attrs is null; only the attribute block needs both.
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_top_view, this)
        leftImage = findViewById(R.id.iv_top_view_left_image)
        rightImage = findViewById(R.id.iv_top_view_right_image)
        titleView = findViewById(R.id.tv_top_view_title)
        rightTextView = findViewById(R.id.tv_top_view_right_text)
        if (context != null && attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.TopView)
            // A missing attribute gives null here, which clears the left image.
            val leftImageResId = attributes.getDrawable(R.styleable.TopView_topViewLeftImage)
            leftImage?.setImageDrawable(leftImageResId)
            val title = attributes.getString(R.styleable.TopView_topViewTitle) ?: ""
            titleView?.text = title
            titleTextColor = attributes.getColor(R.styleable.TopView_topViewTitleColor, titleTextColor)
            titleView?.setTextColor(titleTextColor)
            titleDrawable = attributes.getDrawable(R.styleable.TopView_topViewTitleDrawableLeft)
            // The title drawable is kept in a field shared with setTitleDrawableLeft; null means
            // no left drawable.
            titleView?.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null)
            rightTextColor = attributes.getColor(R.styleable.TopView_topViewRightTextColor, rightTextColor)
            rightTextView?.setTextColor(rightTextColor)
            val rightText = attributes.getString(R.styleable.TopView_topViewRightText) ?: ""
            rightTextView?.text = rightText
            val rightImageResId = attributes.getDrawable(R.styleable.TopView_topViewRightImage)
            rightImage?.setImageDrawable(rightImageResId)
            rightTextBold = attributes.getBoolean(R.styleable.TopView_topViewRightTextBold, false)
            // Boldness is faked on the text paint rather than by changing the typeface.
            rightTextView?.paint?.isFakeBoldText = rightTextBold
            rightTextDrawable = attributes.getDrawable(R.styleable.TopView_topViewRightTextRightDrawable)
            if (rightTextDrawable != null) {
                // The 4dp gap is only set when an end drawable exists.
                rightTextView?.compoundDrawablePadding = DensityUtils.dpToPx(4f)
            }

            // The relative variant puts the drawable at the end, which is the right in LTR layouts
            // and the left in RTL.
            rightTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightTextDrawable, null)
            attributes.recycle()
        }
    }

    /**
     * 设置标题文字
     */
    fun setTitle(@StringRes title: Int) {
        titleView?.setText(title)
    }

    /**
     * 设置标题文字
     */
    fun setTitle(title: String?) {
        // Null and empty both clear the title.
        if (title != null && title.isNotEmpty()) {
            titleView?.text = title
        } else {
            titleView?.text = ""
        }
    }

    /**
     * 右边文字
     */
    fun setRightText(@StringRes rightText: Int) {
        rightTextView?.setText(rightText)
        // Unlike the String overload, this always hides the right image.
        rightImage?.visibility = View.GONE
    }

    /**
     * 右边文字
     */
    fun setRightText(rightText: String?) {
        if (rightText != null && rightText.isNotEmpty()) {
            rightTextView?.text = rightText
            rightImage?.visibility = View.GONE
        } else {
            // Clearing the text leaves the right image's visibility unchanged.
            rightTextView?.text = ""
        }
    }

    /**
     * 设置左边资源图
     */
    fun setLeftImageResource(@DrawableRes leftImageResId: Int) {
        leftImage?.setImageResource(leftImageResId)
    }

    /**
     * 设置左边资源图
     */
    fun setLeftImageDrawable(leftImageResId: Drawable?) {
        leftImage?.setImageDrawable(leftImageResId)
    }

    /**
     * 设置右边资源图
     */
    fun setRightImageResource(@DrawableRes rightImageResId: Int) {
        rightImage?.setImageResource(rightImageResId)
        // Always hides the right text, whichever image is set.
        rightTextView?.visibility = View.GONE
    }

    /**
     * 设置右边资源图
     */
    fun setRightImageDrawable(rightImageResId: Drawable?) {
        rightImage?.setImageDrawable(rightImageResId)
        // Clearing the image with null keeps the right text's visibility as it was.
        if (rightImageResId != null) {
            rightTextView?.visibility = View.GONE
        }
    }

    /**
     * 设置右图显示隐藏
     */
    fun setRightImageVisibility(visibility: Boolean) {
        if (visibility) {
            rightImage?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike the GONE used by the text
            // setters.
            rightImage?.visibility = View.INVISIBLE
        }
    }

    /**
     * 设置标题左边drawable
     */
    fun setTitleDrawableLeft(@DrawableRes id: Int) {
        // Updates the shared field too, so it holds the latest title drawable from either source.
        titleDrawable = resources.getDrawable(id)
        titleView?.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null)
    }

    /**
     * 设置标题字体颜色
     */
    fun setTitleTextColor(color: Int) {
        titleTextColor = color
        titleView?.setTextColor(color)
    }

    /**
     * 设置右侧字体颜色
     */
    fun setRightTextColor(color: Int) {
        rightTextColor = color
        rightTextView?.setTextColor(color)
    }

    /**
     * 设置左侧图标的点击监听事件
     */
    fun setLeftImageClickListener(body: (View) -> Unit) {
        // Each call replaces the previous listener, so only the latest one is throttled and run.
        leftImage?.setOnClickListener(wrapClick(body))
    }

    /**
     * 设置左侧图标的点击监听事件
     */
    fun setLeftImageClickListener(listener: OnClickListener) {
        leftImage?.setOnClickListener(wrapClick(listener))
    }

    /**
     * 设置右侧图标的点击监听事件
     */
    fun setRightImageClickListener(body: (View) -> Unit) {
        rightImage?.setOnClickListener(wrapClick(body))
    }

    /**
     * 设置右侧图标的点击监听事件
     */
    fun setRightImageClickListener(listener: OnClickListener) {
        rightImage?.setOnClickListener(wrapClick(listener))
    }

    /**
     * 设置中间标题的点击监听事件
     */
    fun setTitleClickListener(body: (View) -> Unit) {
        titleView?.setOnClickListener(wrapClick(body))
    }

    /**
     * 设置中间标题的点击监听事件
     */
    fun setTitleClickListener(listener: OnClickListener) {
        titleView?.setOnClickListener(wrapClick(listener))
    }

    /**
     * 设置右侧文字的点击监听事件
     */
    fun setRightTextClickListener(body: (View) -> Unit) {
        rightTextView?.setOnClickListener(wrapClick(body))
    }

    /**
     * 设置右侧文字的点击监听事件
     */
    fun setRightTextClickListener(listener: OnClickListener) {
        rightTextView?.setOnClickListener(wrapClick(listener))
    }

    /**
     * 点击处理
     */
    private fun wrapClick(listener: OnClickListener): ClickWrapper = ClickWrapper(wrappedListener = listener)

    /**
     * Each overload fills only one ClickWrapper slot; the other stays null or a no-op.
     */
    private fun wrapClick(listener: (View) -> Unit): ClickWrapper = ClickWrapper(callback = listener)

    private class ClickWrapper(private val wrappedListener: OnClickListener? = null, private val callback: (View) -> Unit = {}) : OnClickListener {
        override fun onClick(view: View?) {
            // The throttle is checked before either callback, so a blocked click reaches neither.
            if (ClickThrottle.isBlocked()) {
                return
            }
            wrappedListener?.onClick(view)
            // The lambda runs only for a non-null view, since its parameter is non-null.
            view?.let { callback(it) }
        }
    }
}
