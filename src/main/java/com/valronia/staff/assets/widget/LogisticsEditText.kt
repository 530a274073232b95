/*
 * A count field bound to one LogisticsCarRecord. Every edit is parsed, capped at
 * item.waitHandoverNumber, written to the record's handoverNumber, and the stored number is passed
 * to the OnCountChangedListener. The record should be set through setLogisticsItemWrap before
 * counts are typed. Until then the waiting number reads as 0, so any positive entry is rewritten
 * to "0" and nothing is stored.
 */
package com.valronia.staff.assets.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.assets.logistics.create.LogisticsCarRecord

class LogisticsEditText constructor(context: Context, attributeSet: AttributeSet?) : EmojiEditText(context, attributeSet) {

    private var presenter: LogisticsCarRecord? = null

    private var countListener: OnCountChangedListener? = null

    init {
        initWatcher(context, attributeSet)
    }

    private fun initWatcher(context: Context?, attributeSet: AttributeSet?) {
        this.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val strCount = s.toString().trim()

                    try {

                        // Emptying the field stores 0 but returns early, so the listener is not
                        // told.
                        if (strCount.isEmpty()) {
                            presenter?.handoverNumber = 0
                            return
                        }

                        val count = strCount.toInt()

                        // For example, with 5 waiting, typing 8 stores 5 and rewrites the text to
                        // "5". That setText runs this watcher again, which stores 5 without
                        // rewriting, so the listener fires twice with 5.
                        val waitHandoverNumber = presenter?.item?.waitHandoverNumber ?: 0

                        // Clamp the entered count to the number still waiting for handover.
                        if (count > waitHandoverNumber) {
                            presenter?.handoverNumber = waitHandoverNumber
                            setText(waitHandoverNumber.toString())
                            setSelection(text?.length ?: 0)
                        } else {
                            presenter?.handoverNumber = count
                        }
                    } catch (e: Exception) {
                        presenter?.handoverNumber = 0
                        setText("0")
                        setSelection(text?.length ?: 0)
                    }
                } else {
                    presenter?.handoverNumber = 0
                    setText("0")
                    setSelection(text?.length ?: 0)
                }

                countListener?.onCountChanged(presenter?.handoverNumber ?: 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    fun setLogisticsItemWrap(logisticsItemWrap: LogisticsCarRecord?) {
        this.presenter = logisticsItemWrap
    }

    fun setOnCountChangedListener(countListener: OnCountChangedListener?) {
        this.countListener = countListener
    }

    interface OnCountChangedListener {

        fun onCountChanged(count: Int)

    }

}
