/*
 * Builds a header with a big title, a small title and a keyword field with a clear icon. initView
 * inflates the layout, fills the three texts from XML attributes, then attaches a
 * DebouncedTextWatcher. The watcher's debounced callback hands the keyword to the registered
 * listener, while its after-change hook shows or hides the clear icon on every edit. Child views
 * are reached through findCachedView, which remembers each lookup by id.
 */
package com.valronia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.R
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.widget.EmojiEditText

class DoubleTitleHeadWithEditView : LinearLayout {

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
        inflater.inflate(R.layout.common_double_title_head_with_edit_layout, this, true)

        val typedArray = resources.obtainAttributes(attributeSet, R.styleable.DoubleTitleHeadWithEdit)
        val bigTitle = typedArray.getString(R.styleable.DoubleTitleHeadWithEdit_big_title)
        val smallTitle = typedArray.getString(R.styleable.DoubleTitleHeadWithEdit_small_title)
        val hintContent = typedArray.getString(R.styleable.DoubleTitleHeadWithEdit_hint_content)
        findCachedView<TextView>(R.id.tv_big_title)?.apply {
            text = bigTitle
        }
        findCachedView<TextView>(R.id.tv_small_title)?.apply {
            text = smallTitle
        }
        findCachedView<EmojiEditText>(R.id.et_keyword)?.apply {
            hint = hintContent
        }
        typedArray.recycle()
        // The debounced keyword is the raw field text, not trimmed: typing two spaces leaves the
        // clear icon gone yet still sends a two-space keyword.
        val textWatcher = DebouncedTextWatcher { keyword ->
            userOperationListener?.onKeywordChanged(keyword)
        }
        textWatcher.afterTextChangedCallback = {
            val keyword =
                findCachedView<EmojiEditText>(R.id.et_keyword)?.text?.toString()?.trim() ?: ""
            if (keyword.isNotEmpty()) {
                findCachedView<ImageView>(R.id.iv_clean_keyword)?.visibility = VISIBLE
            } else {
                findCachedView<ImageView>(R.id.iv_clean_keyword)?.visibility = GONE
            }
        }
        findCachedView<EmojiEditText>(R.id.et_keyword)?.addTextChangedListener(textWatcher)
        findCachedView<ImageView>(R.id.iv_clean_keyword)?.setOnClickListener {
            // Setting empty text also runs the watcher. After a non-empty keyword, the listener
            // gets null at once and then an empty string about 500 ms later.
            findCachedView<EmojiEditText>(R.id.et_keyword)?.setText("")
            userOperationListener?.onKeywordChanged(null)
        }
    }

    fun setTitles(bigTitle: String?, smallTitle: String?, hintContent: String?) {
        findCachedView<TextView>(R.id.tv_big_title)?.text = bigTitle
        findCachedView<TextView>(R.id.tv_small_title)?.text = smallTitle
        findCachedView<EmojiEditText>(R.id.et_keyword)?.hint = hintContent
    }

    fun setSubTitle(subTitle: String?) {
        findCachedView<TextView>(R.id.tv_small_title)?.text = subTitle
    }

    /**
     * Passing null stops keyword reports; a debounced post already pending still runs but reaches
     * no listener.
     */
    fun setOnUserOperationListener(listener: OnUserOperationListener?) {
        this.userOperationListener = listener
    }

    private fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that returns null is stored as null, which reads back the same as a missing
        // entry, so findViewById runs again next time.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so a wrong type argument fails only where the caller uses the
        // view as that type.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

}
