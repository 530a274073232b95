/*
 * Shows each tag as a rounded outline with a white fill. The tag's color is used for both the
 * border and the text. Every bind builds a new drawable, so no two rows share or change each
 * other's background.
 */
package com.valronia.thirdplatform.common.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.BeanTag
import com.valronia.core.utils.display.DensityUtils
import com.valronia.thirdplatform.R

class TagAdapter(context: Context) : BaseAdapter<BeanTag>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanTag> {
        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.common_item_tag_layout, parent, false)
                .let {
                    TagViewHolder(context, it)
                }
    }

    inner class TagViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanTag>(context, itemView) {

        private val tagNameView: TextView = itemView.findViewById(R.id.tv_tag_name)

        override fun bindItem(item: BeanTag, position: Int) {
            //填入数据
            tagNameView.text = item.value
            //绘制背景
            val STROKE_WIDTH = DensityUtils.dp2px(1f)
            // Alpha is an integer multiplied by 255 and capped at 255. So 1 gives 255 (opaque), 2
            // gives 510, which is capped to 255, and 0 gives 0. A missing color makes every part
            // 0, which turns the border and text fully transparent.
            val argb = Color.argb(
                    ((item.color?.alpha ?: 0) * 255).let { if (it > 255) 255 else it },
                    item.color?.red ?: 0,
                    item.color?.green ?: 0,
                    item.color?.blue ?: 0)
            // The fill is opaque white whatever the tag color is.
            var color = Color.parseColor("#FFFFFFFF")
            val strokeContent = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(color)
                // The radius is 50 pixels, so rows up to 100 pixels tall get fully rounded ends.
                cornerRadius = 50f
                setStroke(STROKE_WIDTH, argb)
            }
            tagNameView.setBackgroundDrawable(strokeContent)
            // The text uses the same computed color as the border, so the two always match.
            tagNameView.setTextColor(argb)
        }

    }
}
