/*
 * A filter header cell showing a label with a trailing arrow. It keeps two visual states. Being
 * selected makes the text and arrow green, and unselected makes them gray. Being open points the
 * arrow up in the current color, and closed points it down. The starting text and text color come
 * from the ClueListFilterItemView styleable attributes. setChooseStatus stores the selected flag
 * that setOpenStatus reads later. So when both change, call setChooseStatus first. setOpenStatus
 * changes only the icon, never the text color.
 */
package com.valronia.staff.crm.salesdynamic.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.crm.R

class SaleFilterItemLayout : RelativeLayout {

    /**
     * Written only by setChooseStatus and false until then, so setOpenStatus uses the gray arrows
     * before any selection is made.
     */
    private var selected = false

    /**
     * Only the (Context, AttributeSet?) constructor exists, so code can create this view only by
     * passing that pair, as layout inflation does.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.crm_layout_list_filter_view, this, true)
        // With null attrs the child layout is still inflated, but the label keeps whatever text
        // and color that layout gives it.
        if (attrs == null) {
            return
        }

        val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.ClueListFilterItemView)
        // A missing text attribute becomes an empty string, and a missing color falls back to
        // color_FF969696, the same gray setChooseStatus uses for the unselected state.
        val text = attributeSet.getString(R.styleable.ClueListFilterItemView_Clue_List_Text) ?: ""
        val textColor = attributeSet.getColor(R.styleable.ClueListFilterItemView_Clue_List_TextColor, AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        findViewById<TextView>(R.id.tv_item_text)?.let { it.text = text }
        findViewById<TextView>(R.id.tv_item_text)?.let { it.setTextColor(textColor) }
        // The TypedArray must be recycled once read, and it cannot be used after this call.
        attributeSet.recycle()
    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.tv_item_text)?.let { it.text = text }
    }

    fun setChooseStatus(selected: Boolean) {
        this.selected = selected
        // Fresh drawables are loaded on every call. setBounds is needed because
        // setCompoundDrawables uses each drawable's own bounds, which are empty until set.
        val drawableRight = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_arrows_down_green_icon)


        drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)

        val drawableRightGray = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_arrows_down_gray_icon)
        // The gray arrow takes its bounds from the green arrow's minimum size, so both arrows fill
        // the same box and the label does not shift when toggling.
        drawableRightGray.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
        if (selected) {
            findViewById<TextView>(R.id.tv_item_text)?.let { it.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97)) }
            findViewById<TextView>(R.id.tv_item_text)?.let { it.setCompoundDrawables(null, null, drawableRight, null) }
        } else {
            findViewById<TextView>(R.id.tv_item_text)?.let { it.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696)) }
            findViewById<TextView>(R.id.tv_item_text)?.let { it.setCompoundDrawables(null, null, drawableRightGray, null) }

        }
    }

    fun setOpenStatus(open: Boolean) {
        // The selected flag picks the green or gray pair, and open picks up or down; for example
        // selected true with open false shows the green down arrow.
        if (selected) {
            val drawableRight = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_arrows_down_green_icon)
            drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)

            val drawableUp = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_arrows_up_green_icon)
            drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
            if (open) {
                findViewById<TextView>(R.id.tv_item_text)?.let { it.setCompoundDrawables(null, null, drawableUp, null) }
            } else {
                findViewById<TextView>(R.id.tv_item_text)?.let { it.setCompoundDrawables(null, null, drawableRight, null) }
            }
        } else {
            val drawableRightGray = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_arrows_down_gray_icon)
            drawableRightGray.setBounds(0, 0, drawableRightGray.minimumWidth, drawableRightGray.minimumHeight)

            val drawableUp = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.crm_arrows_up_gray_icon)
            drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
            if (open) {
                findViewById<TextView>(R.id.tv_item_text)?.let { it.setCompoundDrawables(null, null, drawableUp, null) }
            } else {
                findViewById<TextView>(R.id.tv_item_text)?.let { it.setCompoundDrawables(null, null, drawableRightGray, null) }
            }
        }
    }
}
