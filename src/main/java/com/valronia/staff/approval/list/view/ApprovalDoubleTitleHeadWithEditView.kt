/*
 * Inflates a header with a large title, a subtitle and a keyword box, fills all three from XML
 * attributes, then reports keyword changes to one optional listener. Typing goes through a
 * DebouncedTextWatcher. The watcher forwards the keyword to the listener and separately shows or
 * hides the clear icon. Tapping the clear icon empties the box and reports null. setTitles and
 * setSubTitle overwrite the same three views after construction.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.approval.R

/**
 * Desc: 审批列表，包含两行标题搜索框的视图
 */

class ApprovalDoubleTitleHeadWithEditView constructor(
    context: Context?,
    attributeSet: AttributeSet?
) :
    LinearLayout(context, attributeSet) {

    /**
     * Nullable. Every call goes through a safe call, so keyword events that happen before
     * setOnUserOperationListener are dropped.
     */
    private var listener: OnUserOperationListener? = null

    init {
        initView(context, attributeSet)
    }

    /**
     * Requires a non-null context. With null, the safe call yields null and the cast to
     * LayoutInflater throws.
     */
    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.approval_double_title_head_with_edit_layout, this, true
        )

        // Attributes are read from the localized resources, not from the theme. A title or hint
        // that is missing from the XML becomes null and leaves its view empty.
        val attributes = AppContextHolder.getLocalizedResources()
            .obtainAttributes(attributeSet, R.styleable.DoubleTitleHeadWithEdit)

        //标题
        val bigTitle =
            attributes.getString(R.styleable.DoubleTitleHeadWithEdit_big_title)
        //副标题
        val smallTitle =
            attributes.getString(R.styleable.DoubleTitleHeadWithEdit_small_title)
        //输入框文案
        val hint =
            attributes.getString(R.styleable.DoubleTitleHeadWithEdit_hint_content)

        findViewById<TextView>(R.id.tv_big_title)?.text = bigTitle
        findViewById<ApprovalLimitTextView>(R.id.tv_small_title)?.text = smallTitle
        findViewById<EmojiEditText>(R.id.et_keyword)?.hint = hint

        // Recycled only after all three strings are read; the TypedArray must not be used after
        // this.
        attributes.recycle()

        // The lambda hands each keyword the watcher delivers to whatever listener is set at that
        // moment, so swapping listeners later needs no re-registration.
        val onTextChangedListener =
            DebouncedTextWatcher({ keyword -> listener?.onTextChanged(keyword) })

        // Reads the field directly and trims it, so whitespace-only input such as "  " becomes ""
        // and hides the clear icon.
        onTextChangedListener.afterTextChangedCallback = {
            val keyword = findViewById<EmojiEditText>(R.id.et_keyword)?.text?.toString()?.trim()?:""
            if (keyword.isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_clean_keyword)?.visibility = View.VISIBLE
            } else {
                    findViewById<ImageView>(R.id.iv_clean_keyword)?.visibility = View.GONE
            }
        }
        findViewById<EmojiEditText>(R.id.et_keyword)?.addTextChangedListener(onTextChangedListener)

        // setText("") also runs the watcher, which hides the icon. The listener gets null here
        // directly and may also receive the watcher's report for the emptied text.
        findViewById<ImageView>(R.id.iv_clean_keyword)?.setOnClickListener {
            findViewById<EmojiEditText>(R.id.et_keyword)?.setText("")
            listener?.onTextChanged(null)
        }
    }


    /**
     * 更新标题文字
     */
    fun setTitles(bigTitle: String?, smallTitle: String?, hint: String?) {
        // Same assignments as at inflation; passing null clears the corresponding text or hint.
        findViewById<TextView>(R.id.tv_big_title)?.text = bigTitle
        findViewById<ApprovalLimitTextView>(R.id.tv_small_title)?.text = smallTitle
        findViewById<EmojiEditText>(R.id.et_keyword)?.hint = hint
    }

    /**
     * 更新副标题文字
     */
    fun setSubTitle(smallTitle: String?) {
        findViewById<ApprovalLimitTextView>(R.id.tv_small_title)?.text = smallTitle
    }

    /**
     * 设置文本变化的监听
     */
    fun setOnUserOperationListener(listener: OnUserOperationListener?) {
        this.listener = listener
    }

    /**
     * Implemented by the host screen to react to the keyword; null means the box was cleared.
     */
    interface OnUserOperationListener {

        /**
         * 输入框文字变化
         *
         * @param keyword 输入的字符
         */
        fun onTextChanged(keyword: String?)
    }
}
