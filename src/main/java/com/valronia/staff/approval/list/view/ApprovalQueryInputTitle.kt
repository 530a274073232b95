/*
 * Provides a search header with a back button, a keyword field and a clear button, and reports
 * keyword changes to one KeywordListener after typing pauses. Each edit cancels the pending search
 * and reposts it 300 ms later, so only the last edit in a burst is reported, and only if the text
 * differs from the last reported keyword. The handler's queue is emptied when the view leaves the
 * window, so no delayed search fires afterwards.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.staff.approval.R
import kotlinx.android.synthetic.main.approval_query_input_title.view.*

/**
 * 查询筛选title
 * 输入型
 */
class ApprovalQueryInputTitle(
    context: Context?,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet)  {

    private var listener: KeywordListener? = null

    interface KeywordListener {
        fun onKeywordChanged(keyword: String)

        fun onBackClick()
    }

    // Last keyword sent to the listener; it starts empty, so clearing an untouched field reports
    // nothing.
    private var keyword = ""

    private val handler = Handler()

    private val searchRunnable = Runnable {
        val text = "${et_keyword?.text}"
        if (!TextUtils.equals(text, keyword)) {
            keyword = text
            listener?.onKeywordChanged(keyword)
        }
    }

    init {
        initView(context, attributeSet)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.approval_query_input_title, this, true)
        iv_back?.setOnClickListener { listener?.onBackClick() }
        et_keyword?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                handler.removeCallbacks(searchRunnable)
                // With edits 100 ms apart, only the run 300 ms after the final edit executes.
                handler.postDelayed(searchRunnable, 300)
                if (TextUtils.isEmpty(s?.toString())) {
                    iv_clean_keyword?.visibility = View.GONE
                } else {
                    iv_clean_keyword?.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        iv_clean_keyword?.setOnClickListener { et_keyword?.setText("") }
    }

    fun setHint(s: String) {
        et_keyword?.hint = s
    }

    fun setKeywordListener(listener: KeywordListener) {
        this.listener = listener
    }
}
