/*
 * Inflates a form of LicenseInfoAreaItem rows for name, ID, type and date, and exposes their text
 * through properties and setters. Taps on the type and date rows, or on their text fields, go to
 * one Listener so the host can pick a value instead of typing. Typing in the name and ID fields is
 * restricted in setupEditors. Until setListener is called, those taps are dropped.
 */
package com.valronia.staff.user.license

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.utils.TextInputUtil
import com.valronia.staff.user.R

class LicenseInfoArea : LinearLayout, View.OnClickListener {

    interface Listener {
        fun onTypeClick()

        fun onDateClick()
    }

    var name: String?
        get() = nameItem?.getSubTitle()
        set(name) {
            nameItem?.setSubTitle(name)
        }

    fun setId(idNum: String?) {
        idItem?.setSubTitle(idNum)
    }

    fun settype(type: String?) {
        typeItem?.setSubTitle(type)
    }


    var date: String?
        get() = dateItem?.getSubTitle()
        set(date) {
            dateItem?.setSubTitle(date)
        }

    fun setActiveDate(activeDate: String?) {
        // Looked up on each call rather than cached in a field like the other rows.
        val activeDateItem = findViewById<LicenseInfoAreaItem>(R.id.info_area_item_active_date)
        activeDateItem.setSubTitle(activeDate)
    }

    private var nameItem: LicenseInfoAreaItem? = null
    private var idItem: LicenseInfoAreaItem? = null
    private var typeItem: LicenseInfoAreaItem? = null
    private var dateItem: LicenseInfoAreaItem? = null
    private var realNameView: TextView? = null

    private var listener: Listener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.user_license_info_area, this, true)

        nameItem = findViewById(R.id.info_area_item_name)
        idItem = findViewById(R.id.info_area_item_id)
        typeItem = findViewById(R.id.info_area_item_type)
        dateItem = findViewById(R.id.info_area_item_date)
        realNameView = findViewById(R.id.tv_real_name_char)

        typeItem?.setOnClickListener(this)
        // A View holds one click listener, so this replaces the EventBus-posting listener that
        // LicenseInfoAreaItem set on this field. The field is registered as well as the row
        // because a tap on the clickable field does not reach the row.
        typeItem?.getSutTitleEditText()?.setOnClickListener(this)
        dateItem?.setOnClickListener(this)
        dateItem?.getSutTitleEditText()?.setOnClickListener(this)

        setupEditors()
    }

    private fun setupEditors() {
        // Name area: single line, at most 20 chars
        val nameEdit = nameItem?.getSutTitleEditText()
        nameEdit?.setSingleLine()
        nameEdit?.maxLines = 1
        // Assigning filters replaces any filters already on the field, leaving the 20-character
        // limit as its only filter when bindAlnumFilter is called.
        nameEdit?.filters = arrayOf(InputFilter.LengthFilter(20))
        TextInputUtil.bindAlnumFilter(nameEdit)

        // ID area: limit to 18 chars, digits + X/x only
        val idEdit = idItem?.getSutTitleEditText()
        idEdit?.setSingleLine()
        idEdit?.maxLines = 1
        idEdit?.filters = arrayOf(InputFilter.LengthFilter(18))
        // Combined with the 18-character limit, a value of 17 digits plus a trailing X fits
        // exactly.
        idEdit?.keyListener = DigitsKeyListener.getInstance("0123456789xX")
    }

    val idNum: String?
        get() = idItem?.getSubTitle()

    val type: String?
        get() = typeItem?.getSubTitle()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // A view matching none of the four checks does nothing.
        if (v == typeItem) {
            listener?.onTypeClick()
        } else if (v == dateItem) {
            listener?.onDateClick()
        } else if (v == typeItem?.getSutTitleEditText()) {
            listener?.onTypeClick()
        } else if (v == dateItem?.getSutTitleEditText()) {
            listener?.onDateClick()
        }
    }

    fun setTextWatcher(watcher: TextWatcher) {
        // The watcher is added, not swapped, on all four fields, so one watcher fires on a change
        // to any of them, and calling this twice attaches it twice.
        nameItem?.setTextWatcher(watcher)
        idItem?.setTextWatcher(watcher)
        typeItem?.setTextWatcher(watcher)
        dateItem?.setTextWatcher(watcher)
    }

    fun showOcrFailLabel() {
        findViewById<TextView>(R.id.ocr_fail_label).visibility = View.VISIBLE
    }

    fun hideOcrFailLabel() {
        findViewById<TextView>(R.id.ocr_fail_label).visibility = View.GONE
    }
}
