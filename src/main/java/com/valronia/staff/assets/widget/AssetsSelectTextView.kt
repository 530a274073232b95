/*
 * A tap-to-choose text view. When clicks are enabled and a DictLoader has been supplied, a click
 * asks the loader for choices of the select type set in XML, stores the picked DictItem and shows
 * its name. getAndCheckDict reads the result back, showing a toast and returning null when no text
 * is shown.
 */
package com.valronia.staff.assets.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.ClickThrottle
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.select.dict.DictLoader
import com.valronia.staff.assets.select.dict.SelectionCallback

class AssetsSelectTextView constructor(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    private var title: String? = null

    /**
     * Set only by the selection callback. When it is null but text is present, getAndCheckDict
     * builds a DictItem from the text alone.
     */
    var dictItem: DictItem? = null

    private var clickEnabled = true

    private var selectType: String? = ""

    private val emptyFormat = AppContextHolder.getString(R.string.assets_select_empty_format)

    init {
        readAttributes(context, attributeSet)
    }

    private fun readAttributes(context: Context?, attributeSet: AttributeSet?) {
        context?.let { ctx ->
            attributeSet?.let { attrs ->
                val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.AssetsSelectTextView)
                title = typedArray.getString(R.styleable.AssetsSelectTextView_astvTitle) ?: ""
                clickEnabled = typedArray.getBoolean(R.styleable.AssetsSelectTextView_astvClickEventEnable, clickEnabled)
                selectType = typedArray.getString(R.styleable.AssetsSelectTextView_astvSelectType)
                typedArray.recycle()
            }
        }
    }

    /**
     * Must be called after construction for taps to do anything. With astvClickEventEnable false,
     * no listener is installed. With a null loader or no select type, clicks are ignored.
     */
    fun setWheelSelectHelper(wheelLoader: DictLoader?) {
        if (!clickEnabled) {
            return
        }
        setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {
                if (ClickThrottle.isBlocked()) {
                    return
                }

                val titleValue = title ?: ""

                selectType?.let { selectTypeV ->
                    wheelLoader?.load(selectTypeV, titleValue, object : SelectionCallback {
                        override fun onItemSelected(selected: DictItem?) {
                            // A null selection clears both the stored item and the shown text.
                            dictItem = selected
                            text = selected?.cldtName ?: ""
                        }
                    })
                }
            }

        })
    }

    fun getAndCheckDict(): DictItem? {
        val res = text?.toString() ?: ""
        if (res.isEmpty()) {
            val message = String.format(emptyFormat, title ?: "")
            ToastUtils.showShort(message)
            return null
        }

        // For example, text set from XML or code without any selection yields a new DictItem whose
        // cldtName is that text.
        return dictItem ?: DictItem().apply {
            cldtName = res
        }
    }

}
