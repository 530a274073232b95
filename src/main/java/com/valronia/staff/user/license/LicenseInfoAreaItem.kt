/*
 * Inflates one labeled row with a text field and fills it from XML attributes: title, initial
 * text, hint, whether typing is allowed and an integer item type. A tap on the field posts an
 * EventLicenseItemClick carrying that item type to the default EventBus, unless a parent later
 * replaces the field's click listener.
 */
package com.valronia.staff.user.license

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.common.event.EventLicenseItemClick
import com.valronia.staff.user.R
import org.greenrobot.eventbus.EventBus

class LicenseInfoAreaItem @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : RelativeLayout(context, attrs) {

    private var titleView: TextView? = null
    private var subTitleEdit: EditText? = null
    private var itemType = 0

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.user_license_info_area_item, this, true)
        titleView = findViewById<View>(R.id.title) as TextView?
        subTitleEdit = findViewById<View>(R.id.sut_title) as EditText?

        val array = resources.obtainAttributes(attrs, R.styleable.LicenseInfoAreaItem)
        val title = array.getString(R.styleable.LicenseInfoAreaItem_license_title)
        val subTitle = array.getString(R.styleable.LicenseInfoAreaItem_license_sub_title)
        val subTitleHint = array.getString(R.styleable.LicenseInfoAreaItem_license_sub_title_hint)
        // Fields are editable unless the attribute is explicitly false.
        val editable = array.getBoolean(R.styleable.LicenseInfoAreaItem_license_editable, true)
        // Falls back to the field's initial 0 when the attribute is absent.
        itemType = array.getInt(R.styleable.LicenseInfoAreaItem_license_itemType, itemType)

        bindFields(title, subTitle, subTitleHint, editable)
    }

    private fun bindFields(title: String?, subTitle: String?, subTitleHint: String?, editable: Boolean) {
        titleView?.text = title

        subTitleEdit?.setText(subTitle)
        subTitleEdit?.hint = subTitleHint
        // A non-editable field cannot take focus, so no keyboard opens and a tap acts only as a
        // click.
        if (!editable) {
            subTitleEdit?.isFocusable = false
            subTitleEdit?.isFocusableInTouchMode = false
        }

        subTitleEdit?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // itemType is read at click time, so the event carries the value parsed in init.
                EventBus.getDefault().post(EventLicenseItemClick.create(itemType))
            }
        })
    }


    fun getSutTitleEditText(): EditText? {
        return subTitleEdit
    }

    fun setTitle(title: String?) {
        if (titleView != null) {
            titleView!!.text = title
        }
    }

    fun getSubTitle(): String {
        return subTitleEdit?.text.toString()
    }

    fun setSubTitle(subTitle: String?) {
        if (subTitleEdit != null) {
            subTitleEdit!!.setText(subTitle)
        }
    }

    fun setTextWatcher(watcher: TextWatcher?) {
        // This adds rather than replaces, so each call registers one more watcher on the field.
        subTitleEdit?.addTextChangedListener(watcher)
    }
}
