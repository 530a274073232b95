/*
 * Holds the remark input, shows a live character count out of 60 and returns the remark text with
 * surrounding whitespace trimmed.
 */
package com.valronia.vendor.byd.detail.rerent

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.R
import kotlinx.android.synthetic.main.byd_rerent_remark_area.view.*

class ReRentRemarkArea(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)?.inflate(R.layout.byd_rerent_remark_area, this, true)

        et_remark?.setProhibitEmoji(60)

        et_remark?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Runs after every edit, e.g. 12 characters show "12/60".
                val size = et_remark?.getText()?.toString()?.length ?: 0
                tv_count?.text = "$size/" + 60
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
    }


    fun getContent(): String {
        // The text is trimmed, so a remark of only spaces comes back as "".
        val content = et_remark?.getText().toString()
        return content.trim()
    }

    companion object
}
