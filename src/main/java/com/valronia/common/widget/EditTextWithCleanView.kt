/*
 * Wraps a keyword field and a clear icon. initView inflates the layout and sets the hint from the
 * optional hint_content attribute. It then attaches a DebouncedTextWatcher whose delayed callback
 * forwards the keyword to the listener and whose after-change hook toggles the icon at once. The
 * setters and getEditContent reach the field through findCachedView, which keeps each child found
 * by id in a lazily created map.
 */
package com.valronia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.valronia.common.R
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.widget.EmojiEditText

class EditTextWithCleanView: LinearLayout {

    private var viewCache: HashMap<Int, View?>? = null
    
    private var userOperationListener: OnUserOperationListener? = null

    interface OnUserOperationListener {

        /**
         * 关键字变化
         */
        fun onKeywordChanged(keyword: String?)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        val inflater: LayoutInflater = context
            ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.common_edittext_with_clean_layout, this, true)
        
        // Stays empty when there is no attribute set or the attribute is absent, so the field then
        // shows no hint.
        var hintContent = ""
        attributeSet?.run {
            val typedArray = context!!.obtainStyledAttributes(attributeSet, R.styleable.EditTextWithCleanView)
            hintContent = typedArray.getString(R.styleable.EditTextWithCleanView_hint_content) ?: ""
            typedArray.recycle()
        }
        findCachedView<EmojiEditText>(R.id.et_keyword)?.apply {
            hint = hintContent
        }

        val textWatcher = DebouncedTextWatcher { keyword ->
            userOperationListener?.onKeywordChanged(keyword)
        }
        // Visibility follows the trimmed text, so a field holding only spaces keeps the icon gone.
        textWatcher.afterTextChangedCallback = {
            val keyword = findCachedView<EmojiEditText>(R.id.et_keyword)?.text?.toString()?.trim() ?: ""
            if (keyword.isNotEmpty()) {
                findCachedView<ImageView>(R.id.iv_clean_keyword)?.visibility = VISIBLE
            } else {
                findCachedView<ImageView>(R.id.iv_clean_keyword)?.visibility = GONE
            }
        }
        findCachedView<EmojiEditText>(R.id.et_keyword)?.addTextChangedListener(textWatcher)
        findCachedView<ImageView>(R.id.iv_clean_keyword)?.setOnClickListener {
            // Clearing also triggers the watcher. The listener first sees null and, if the field
            // held text, an empty string about half a second later.
            findCachedView<EmojiEditText>(R.id.et_keyword)?.setText("")
            userOperationListener?.onKeywordChanged(null)
        }

    }

    fun setEditHintContent(hintContent: String?) {
        findCachedView<EmojiEditText>(R.id.et_keyword)?.hint = hintContent
    }

    /**
     * Returns the trimmed text, or an empty string when the field view is not found.
     */
    fun getEditContent(): String {
        return findCachedView<EmojiEditText>(R.id.et_keyword)?.text?.toString()?.trim() ?: ""
    }

    fun setEditHintTextColor(color: Int) {
        findCachedView<EmojiEditText>(R.id.et_keyword)?.setHintTextColor(color)
    }
    
    fun setOnUserOperationListener(listener: OnUserOperationListener?) {
        this.userOperationListener = listener
    }

    /**
     * Ids found as null are looked up again on each call, since a stored null reads the same as an
     * absent key.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }
}
