/*
 * Draws one entry of a filter bar: a text label with a trailing arrow. The arrow's color shows
 * whether a filter is chosen, and its direction shows whether the entry's drop-down is open. XML
 * attributes set the initial label and color. setChooseStatus records the chosen flag and recolors
 * the text and arrow, and setOpenStatus then points the arrow up or down in the color that flag
 * selects. Every child lookup goes through getChildView, which caches views by id.
 */
package com.valronia.inspection.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.inspection.R

/**
 * 筛选栏条目
 */
class ScreenItemLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Created lazily by getChildView, and maps view ids to the child views found under this
     * layout.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * setOpenStatus reads this to choose green or gray arrows, so setChooseStatus should run
     * before it.
     */
    private var chosen = false

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Inflated with attachToRoot true, so the item view is a child of this layout before any
        // lookup.
        LayoutInflater.from(context).inflate(R.layout.inspection_layout_screen_item_view, this, true)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InspectionScreenItemView)
            val textStr = typedArray.getString(R.styleable.InspectionScreenItemView_Text) ?: ""
            // Falls back to the same gray used for the unchosen state when the attribute is
            // absent.
            val textColor = typedArray.getColor(R.styleable.InspectionScreenItemView_TextColor, AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            getChildView<TextView>(R.id.tv_item_text)?.text = textStr
            getChildView<TextView>(R.id.tv_item_text)?.setTextColor(textColor)
            typedArray.recycle()
        }
    }

    fun setText(s: String?) {
        getChildView<TextView>(R.id.tv_item_text)?.text = s
    }

    /**
     * Chosen gives green text with a green down arrow, and not chosen gives gray text with a gray
     * down arrow. Bounds are set explicitly because setCompoundDrawables draws each drawable with
     * the bounds it already has.
     */
    fun setChooseStatus(chooseStatus: Boolean) {
        chosen = chooseStatus
        val chooseDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_green_icon)
        chooseDrawable.setBounds(0, 0, chooseDrawable.minimumWidth, chooseDrawable.minimumHeight)
        val unChooseDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
        unChooseDrawable.setBounds(0, 0, chooseDrawable.minimumWidth, chooseDrawable.minimumHeight)
        if (chooseStatus) {
            getChildView<TextView>(R.id.tv_item_text)?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
            getChildView<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, chooseDrawable, null)
        } else {
            getChildView<TextView>(R.id.tv_item_text)?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            getChildView<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, unChooseDrawable, null)
        }
    }

    /**
     * 设置展开状态
     */
    fun setOpenStatus(openStatus: Boolean) {
        // Only the arrow changes here, and the text color stays as setChooseStatus left it. For
        // example, chosen and open gives green text with a green up arrow.
        if (chosen) {
            val chooseDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_green_icon)
            chooseDrawable.setBounds(0, 0, chooseDrawable.minimumWidth, chooseDrawable.minimumHeight)
            val upDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_green_icon)
            upDrawable.setBounds(0, 0, upDrawable.minimumWidth, upDrawable.minimumHeight)
            if (openStatus) {
                getChildView<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, upDrawable, null)
            } else {
                getChildView<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, chooseDrawable, null)
            }
        } else {
            val chooseDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
            chooseDrawable.setBounds(0, 0, chooseDrawable.minimumWidth, chooseDrawable.minimumHeight)
            val upDrawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_gray_icon)
            upDrawable.setBounds(0, 0, upDrawable.minimumWidth, upDrawable.minimumHeight)
            if (openStatus) {
                getChildView<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, upDrawable, null)
            } else {
                getChildView<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null, null, chooseDrawable, null)
            }
        }
    }

    fun <T : View> getChildView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A stored null reads the same as a missing key, so an id not found in the layout is
        // searched again on every call.
        var childView = viewCache!![id]
        if (childView == null) {
            childView = findViewById<T>(id)
            viewCache!![id] = childView
        }
        return childView as T?
    }


}
