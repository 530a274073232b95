/*
 * Fills a RadioGroup with one inflated radio button per DictItem, showing its cldtName. When a
 * button becomes checked, it calls the listener given to setListener. The listener field is read
 * when the check happens, so it can be set before or after building.
 */
package com.valronia.common.helper

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valronia.common.R
import com.valronia.common.bean.DictItem
import com.valronia.core.utils.display.DensityUtils

class RadioGroupBuilder {
    private var listener: OnItemSelectedListener? = null

    fun setListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }
    fun buildRadioButtons(
        context: Context?,
        group: RadioGroup?,
        itemList: ArrayList<DictItem>?,
        style: Int,
        defaultSelectedIndex: Int,
        horizontalPadding: Float,
        horizontalPadding2: Float,
        verticalPadding: Float,
        verticalPadding2: Float
    ) {
        // A null or empty input leaves the group untouched, including any buttons it already
        // holds.
        if (context == null) {
            return
        }
        if (group == null) {
            return
        }
        if (itemList == null) {
            return
        }
        if (itemList.size <= 0) {
            return
        }
        // Building again replaces the earlier buttons instead of adding to them.
        group.removeAllViews()
        val len = itemList.size
        for (i in 0 until len) {
            // Style 2 uses the green layout; any other value uses the circle layout.
            val view: View = if (style == 2) {
                LayoutInflater.from(context)
                    .inflate(R.layout.common_green_select_radio_button, null, false)
            } else {
                LayoutInflater.from(context)
                    .inflate(R.layout.common_circle_select_radio_button, null, false)
            }
            // An inflated view that is not a RadioButton is neither configured nor added.
            if (view is RadioButton) {
                // setPadding takes left, top, right, bottom, so horizontalPadding is the left side
                // and horizontalPadding2 the right. Each value is converted from dp.
                view.setPadding(
                    DensityUtils.dp2px(horizontalPadding),
                    DensityUtils.dp2px(verticalPadding),
                    DensityUtils.dp2px(horizontalPadding2),
                    DensityUtils.dp2px(verticalPadding2)
                )
                view.setGravity(Gravity.CENTER)
                view.setText(itemList[i].cldtName)
                view.setOnClickListener(NoopClickListener())
                // The index is captured so each lambda reports its own item.
                val index = i
                // Fires only when a button becomes checked. Because setChecked below runs after
                // this is set, the default selection also reaches the listener.
                view.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        listener?.onItemSelected(itemList[index])
                    }
                }
                // The layout params are read after addView, because the group supplies them when
                // the view is added.
                group.addView(view)
                val layoutParams = view.getLayoutParams()
                // The 8dp left margin and the default check are applied only when the params are
                // LinearLayout.LayoutParams.
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.setMargins(
                        DensityUtils.dp2px(8f),
                        0,
                        0,
                        0
                    )
                    view.setLayoutParams(layoutParams)
                    view.setChecked(defaultSelectedIndex == i)
                }
            }
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: DictItem)
    }

    companion object {
        fun create(): RadioGroupBuilder {
            return RadioGroupBuilder()
        }
    }
}
