/*
 * Shows a title and a date text and switches the whole label between a selected and an unselected
 * look. The title and the starting selectStatus are read once from the label_select and
 * label_title attributes when the view is built. Building the view does not paint the selected
 * look; only applyStyle changes the background of ll_whole and the colours of both text views, and
 * it also updates selectStatus.
 */
package com.valronia.common.date

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.R

class CommonDateLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {
    /**
     * Holds the last value from the label_select attribute or from applyStyle. On its own it
     * changes nothing on screen.
     */
    var selectStatus = false
        private set

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // Inflating with attachment to this view must come first, because the findViewById calls
        // below look up children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.common_date_label, this, true)
        val ta = resources.obtainAttributes(attrs, R.styleable.CommonDateLabel)
        selectStatus = ta.getBoolean(R.styleable.CommonDateLabel_label_select, false)
        val title = ta.getString(R.styleable.CommonDateLabel_label_title)
        findViewById<TextView?>(R.id.tv_title)?.text = title
        // The typed array is recycled only after both attributes are read. When label_title is
        // missing, getString gives null and that null becomes the title text.
        ta.recycle()
    }

    fun setContent(s: String) {
        // Only the date text changes here. The colours stay as applyStyle last set them.
        findViewById<TextView?>(R.id.tv_date)?.text = s
    }

    /**
     * backTextColor picks the left or right drawable variant. isSelected picks the selected
     * background with white text, or the unselected background with coloured text.
     */
    fun applyStyle(isSelected: Boolean, backTextColor: Boolean) {
        // The state is stored before repainting. Each branch below gives both text views the same
        // colour, so the title and the date always match.
        selectStatus = isSelected
        if (isSelected) {
            if (backTextColor) {
                findViewById<LinearLayout?>(R.id.ll_whole)?.setBackgroundResource(R.drawable.common_date_label_select_left)
            } else {
                findViewById<LinearLayout?>(R.id.ll_whole)?.setBackgroundResource(R.drawable.common_date_label_select_right)
            }
            findViewById<TextView?>(R.id.tv_title)?.setTextColor(resources.getColor(R.color.color_white))
            findViewById<TextView?>(R.id.tv_date)?.setTextColor(resources.getColor(R.color.color_white))
        } else {
            if (backTextColor) {
                findViewById<LinearLayout?>(R.id.ll_whole)?.setBackgroundResource(R.drawable.common_date_label_unselect_left)
            } else {
                findViewById<LinearLayout?>(R.id.ll_whole)?.setBackgroundResource(R.drawable.common_date_label_unselect_right)
            }
            findViewById<TextView?>(R.id.tv_title)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            findViewById<TextView?>(R.id.tv_date)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
        }
    }
}
