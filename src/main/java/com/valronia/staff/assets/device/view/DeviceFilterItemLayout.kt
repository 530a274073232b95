/*
 * Filter header cell: a text label with a trailing arrow icon. The label text and its starting
 * color come from XML styled attributes. Two calls drive the arrow. setChooseStatus records
 * whether the filter is chosen and sets a green or gray color with a down arrow. setOpenStatus
 * then points the arrow up or down in the color that matches the last chosen value. Call
 * setChooseStatus first so the arrow color agrees with the text; until then chosen is false and
 * the arrows are gray.
 */
package com.valronia.staff.assets.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.assets.R

class DeviceFilterItemLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * This is the only state the view keeps: setChooseStatus writes it and setOpenStatus reads it
     * to pick the arrow color.
     */
    private var chosen: Boolean = false

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.assets_layout_device_filter_view, this, true)
        // Without attrs the label keeps the layout's default text and color. The typed array is
        // obtained only in this branch, so it is recycled only here.
        if (attrs != null) {
            var arr = context.obtainStyledAttributes(attrs, R.styleable.AssetsFilterItemView)
            val text = arr.getString(R.styleable.AssetsFilterItemView_Text) ?: ""
            // The fallback color is the same gray that setChooseStatus uses for an unchosen
            // filter.
            val textColor = arr.getColor(R.styleable.AssetsFilterItemView_TextColor, AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            findViewById<TextView>(R.id.tv_item_text)?.text = text
            findViewById<TextView>(R.id.tv_item_text)?.setTextColor(textColor)
            arr.recycle()
        }
    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.tv_item_text)?.text = text
    }

    fun setChooseStatus(open: Boolean) {
        chosen = open
        val chooseDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_green_icon)
        // setCompoundDrawables draws a drawable at the bounds it already has, so each icon gets
        // its intrinsic size here before it is attached.
        chooseDrawable.setBounds(0, 0, chooseDrawable.minimumWidth, chooseDrawable.minimumHeight)
        val unchooseDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
        unchooseDrawable.setBounds(0, 0, chooseDrawable.minimumWidth, chooseDrawable.minimumHeight)
        if (open) {
            findViewById<TextView>(R.id.tv_item_text)?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
            findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, chooseDrawable, null)
        } else {
            findViewById<TextView>(R.id.tv_item_text)?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, unchooseDrawable, null)
        }
    }

    /**
     * Changes only the arrow direction and never the text color. For example, with chosen true and
     * open true the arrow becomes a green up arrow; with chosen false and open false it becomes a
     * gray down arrow.
     */
    fun setOpenStatus(open: Boolean) {
        // The two branches differ only in arrow color, which follows the value last passed to
        // setChooseStatus.
        if (chosen) {
            val closeDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_green_icon)
            closeDrawable.setBounds(0, 0, closeDrawable.minimumWidth, closeDrawable.minimumHeight)
            val openDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_green_icon)
            openDrawable.setBounds(0, 0, openDrawable.minimumWidth, openDrawable.minimumHeight)
            if (open) {
                findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, openDrawable, null)
            } else {
                findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, closeDrawable, null)
            }
        } else {
            val closeDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
            closeDrawable.setBounds(0, 0, closeDrawable.minimumWidth, closeDrawable.minimumHeight)
            val openDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_gray_icon)
            openDrawable.setBounds(0, 0, openDrawable.minimumWidth, openDrawable.minimumHeight)
            if (open) {
                findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, openDrawable, null)
            } else {
                findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, closeDrawable, null)
            }
        }


    }
}
