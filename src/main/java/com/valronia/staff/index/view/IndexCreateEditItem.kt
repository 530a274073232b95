/*
 * A form row that pairs a label with an editable text field. Its label, required star and hint
 * come from XML attributes. The field is reached through setValue, getValue and getEditText, and
 * each of these finds it through the same per-id view cache.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.valronia.staff.index.R
import java.util.HashMap

/**
 * Index Create edit item
 */
class IndexCreateEditItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    init {
        initAttributes(context, attrs)
        onInit()

    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.index_create_edit_item, this, true)
        // If the context is null, no attributes are read, so the label keeps its layout text and
        // the star is cleared.
        val attr = context?.obtainStyledAttributes(attrs, R.styleable.IndexCreateEditItem)
        val leftFlower = attr?.getBoolean(R.styleable.IndexCreateEditItem_index_create_left_flower, false)
        val leftLabel = attr?.getString(R.styleable.IndexCreateEditItem_index_create_left_label)
        val rightHint = attr?.getString(R.styleable.IndexCreateEditItem_index_create_right_hint)

        // An empty or missing right_hint keeps whatever hint the layout defines.
        if (!TextUtils.isEmpty(rightHint)) {
            val hintView = getCachedView(R.id.et_value) as EditText?
            hintView?.hint = rightHint
        }

        if (!TextUtils.isEmpty(leftLabel)) {
            val labelView: IndexCreateLeftFlowerLabel? = getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?
            labelView?.text = leftLabel
        }

        (getCachedView(R.id.tv_label) as IndexCreateLeftFlowerLabel?)?.setFlowerFlag(leftFlower)

        attr?.recycle()
    }

    private fun onInit() {
    }

    /**
     * Passing null to setText clears the field.
     */
    fun setValue(value: String?) {
        (getCachedView(R.id.et_value) as EditText?)?.setText(value)
    }

    /**
     * This returns the field itself so callers can attach watchers or change input settings
     * directly.
     */
    fun getEditText(): EditText? {
        return getCachedView(R.id.et_value) as EditText?
    }

    /**
     * The result is null only when the field view is not found. Otherwise it is the current text,
     * which may be empty.
     */
    fun getValue() : String? {
        return (getCachedView(R.id.et_value) as EditText?)?.text?.toString()
    }

    /**
     * The first lookup per id runs findViewById. Later lookups come from the map.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            return@getOrPut findViewById(id)
        }
    }
}
