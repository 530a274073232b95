/*
 * Shows one clue-filter item as a label with a right-side arrow whose color and direction reflect
 * state. Construction inflates the item layout into this view and applies the optional Text and
 * TextColor attributes. setChooseStatus stores the selected flag and paints green or gray text
 * with a down arrow. setOpenStatus then swaps the arrow between up and down, using the color
 * family from the last setChooseStatus call, and every method looks up tv_item_text again.
 */
package com.valronia.staff.crm.clue.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.crm.R

/**
 * 线索筛选item
 */
class ClueScreenItemLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : RelativeLayout(context, attrs){
    /**
     * Read by setOpenStatus to pick green or gray arrows; it starts false, so the gray pair is
     * used until setChooseStatus runs.
     */
    private var chooseStatus = false

    init {
        initAttributes(context,attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Attaching to this view (true) makes tv_item_text a descendant, which is what lets every
        // later findViewById call here find it.
        LayoutInflater.from(context).inflate(R.layout.crm_layout_clue_screen_item_view, this@ClueScreenItemLayout, true)
        // Without attributes the label keeps whatever text and color the inflated layout defines.
        if (attrs != null){
            val clueScreenItemView = context.obtainStyledAttributes(attrs, R.styleable.ClueScreenItemView)
            // A missing Text attribute yields null, which becomes an empty label.
            val textValue = clueScreenItemView.getString(R.styleable.ClueScreenItemView_Text) ?: ""
            // Falls back to the same gray used for the unselected state when no TextColor is
            // given.
            val textColor = clueScreenItemView.getColor(R.styleable.ClueScreenItemView_TextColor, AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            findViewById<TextView>(R.id.tv_item_text)?.setText(textValue)
            findViewById<TextView>(R.id.tv_item_text)?.setTextColor(textColor)
            // The TypedArray must be recycled after the last read.
            clueScreenItemView.recycle()
        }

    }
    fun setText(text : String?){
        findViewById<TextView>(R.id.tv_item_text)?.setText(text)
    }

    /**
     * 是否是选中状态
     */
    fun setChooseStatus(chooseStatus: Boolean){
        // Stored first so a later setOpenStatus uses the matching arrow color.
        this@ClueScreenItemLayout.chooseStatus = chooseStatus
        val rightArrow = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_green_icon)
        val defaultRightArrow = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
        // setCompoundDrawables draws a drawable only within the bounds set on it; both arrows take
        // the green icon's minimum size, so they occupy the same space.
        rightArrow.setBounds(0,0, rightArrow.minimumWidth,rightArrow.minimumHeight)
        defaultRightArrow.setBounds(0,0, rightArrow.minimumWidth,rightArrow.minimumHeight)
        if (chooseStatus){
            findViewById<TextView>(R.id.tv_item_text)?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
            findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null,null,rightArrow,null)
        }else{
            findViewById<TextView>(R.id.tv_item_text)?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            findViewById<TextView>(R.id.tv_item_text)?.setCompoundDrawables(null,null,defaultRightArrow,null)
        }
    }
    /**
     * Only the arrow changes here: true gives an up arrow and false a down arrow. Text color is
     * left as setChooseStatus set it, so the colors match only if setChooseStatus has already run
     * with the intended state.
     */
    fun setOpenStatus(status : Boolean){
        if (chooseStatus){
            val rightArrowDown = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_green_icon)
            rightArrowDown.setBounds(0,0, rightArrowDown.minimumWidth,rightArrowDown.minimumHeight)
            val rightArrowUp = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_green_icon)
            rightArrowUp.setBounds(0,0, rightArrowUp.minimumWidth,rightArrowUp.minimumHeight)
            val mTvItemText = findViewById<TextView>(R.id.tv_item_text)
            if (status){
                mTvItemText?.setCompoundDrawables(null,null,rightArrowUp,null)
            }else{
                mTvItemText?.setCompoundDrawables(null,null,rightArrowDown,null)
            }
        }else{
            val rightArrowDown = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_down_gray_icon)
            rightArrowDown.setBounds(0,0, rightArrowDown.minimumWidth,rightArrowDown.minimumHeight)
            val rightArrowUp = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.common_arrows_up_gray_icon)
            rightArrowUp.setBounds(0,0, rightArrowUp.minimumWidth,rightArrowUp.minimumHeight)
            val mTvItemText = findViewById<TextView>(R.id.tv_item_text)
            if (status){
                mTvItemText?.setCompoundDrawables(null,null,rightArrowUp,null)
            }else{
                mTvItemText?.setCompoundDrawables(null,null,rightArrowDown,null)
            }
        }
    }
}
