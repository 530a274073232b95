/*
 * Lays children out in rows, wrapping to a new row when the next child plus its horizontal margins
 * would pass the width inside the padding. onMeasure walks the children once to size the view from
 * the widest row and the summed row heights. onLayout walks them again, groups them into rows with
 * their heights and widths, then places each row left, centered or right according to gravity.
 * Both passes cast child layout params to MarginLayoutParams, which the generateLayoutParams
 * overrides supply.
 */
package com.valronia.staff.crm.clue.view.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.valronia.staff.crm.R
import java.util.Locale

open class TagFlowLayout2 : ViewGroup {

    /**
     * Rebuilt from scratch on every onLayout; index i of lines, lineHeights and lineWidths
     * describes the same row.
     */
    private var lines: MutableList<MutableList<View>> = ArrayList()
    private var lineHeights: MutableList<Int> = ArrayList()
    private var lineWidths: MutableList<Int> = ArrayList()
    private var gravity: Int = 0
    private var currentLine: MutableList<View> = ArrayList()

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout)
        // An absent attribute gives -1, which is left alignment.
        gravity = array.getInt(R.styleable.TagFlowLayout_tag_gravity, -1)
        // RTL时左右对齐互换
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            // Under an RTL locale, -1 becomes 1 and any other value becomes -1.
            gravity = if (gravity == -1) 1 else -1
        }
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        var width = 0 //自己选所有行的最大宽度
        var height = 0 //wrap_content时 自己控制高度  height作为 整个控件的累加值

        var lineWidth = 0
        var lineHeight = 0

        val count = childCount


        for (i in 0..count - 1) {
            val child = getChildAt(i)


            // GONE children take no space, but if the last child is GONE, the open row must still
            // be added to width and height here.
            if (child.visibility == View.GONE) {
                if (i == count - 1) {
                    width = Math.max(lineWidth, width)
                    height += lineHeight
                }
                continue
            }
            // measureChild uses the parent spec minus padding and ignores margins; the margins are
            // added to the child's footprint below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val params = child.layoutParams as ViewGroup.MarginLayoutParams

            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin


            // Example: widthSize 300 with 10 padding on each side leaves 280; a row at 200 plus a
            // 100-wide child gives 300 > 280, so the child starts a new row and the finished row's
            // height is added.
            if (lineWidth + childWidth > widthSize - paddingLeft - paddingRight) {
                // 换行
                width = Math.max(width, lineWidth)
                lineWidth = childWidth
                // 同时累计height的值 更新height
                height += lineHeight
                lineHeight = childHeight
            } else {// 不换行
                // 宽度叠加
                lineWidth += childWidth
                // 更新行内最大高度
                lineHeight = Math.max(lineHeight, childHeight)
            }

            // Closes the final row, which no later wrap would add.
            if (i == count - 1) {
                width = Math.max(lineWidth, width)
                height += lineHeight
            }

        }

        // For AT_MOST and UNSPECIFIED, the width becomes the widest row plus padding and is not
        // clamped to the spec size.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            widthSize = paddingLeft + width + paddingRight
        }

        val size = if (heightMode == View.MeasureSpec.EXACTLY) {
            heightSize
        } else {
            height + paddingTop + paddingBottom
        }

        setMeasuredDimension(widthSize, size)
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        lines.clear()
        lineHeights.clear()
        lineWidths.clear()
        currentLine.clear()

        val width = width


        val count = childCount

        var lineWidth = 0
        var lineHeight = 0

        for (i in 0..count - 1) {
            val child = getChildAt(i)

            if (child.visibility == View.GONE) {
                continue
            }

            val lp = child.layoutParams as ViewGroup.MarginLayoutParams

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // Same wrap rule as in onMeasure; if the first visible child is too wide, an empty row
            // of height 0 is recorded before it.
            if (lineWidth + childWidth + lp.leftMargin + lp.rightMargin > width - paddingLeft - paddingRight) {
                // 换行
                lineHeights.add(lineHeight)
                lines.add(currentLine)
                lineWidths.add(lineWidth)

                // 开启记录下一行

                lineHeight = 0
                lineWidth = 0
                // A fresh list is needed because the finished one is now held by lines.
                currentLine = ArrayList<View>()
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin)
            currentLine.add(child)
        }

        // 处理最后一行
        lineHeights.add(lineHeight)
        lineWidths.add(lineWidth)
        lines.add(currentLine)

        var left = paddingLeft
        var top = paddingTop

        val lineNum = lines.size
        for (i in 0..lineNum - 1) {
            currentLine = lines[i]
            lineHeight = lineHeights[i]
            lineWidth = lineWidths[i]

            // -1 左对齐, 0 居中, 1 右对齐
            when (gravity) {
                -1 -> left = paddingLeft
                // Example: width 300, paddingLeft 10 and a 200-wide row give left = 10 + 50 = 60.
                0 ->
                    left = paddingLeft + (width - lineWidth) / 2
                // Right alignment also reverses the row's stored order, so its first child ends up
                // rightmost; the lists are rebuilt on each pass, so reversals do not accumulate.
                1 -> {
                    // Example: width 300, paddings of 10 and a 200-wide row give left = 300 - 210
                    // - 10 = 80.
                    left = width - (lineWidth + paddingLeft) - paddingRight// 计算出左边留下的空白处

                    // 对当前这行的 views的文职重新设置
                    currentLine.reverse()
                }
            }

            val viewNum = currentLine.size
            for (j in 0..viewNum - 1) {
                val child = currentLine[j]

                if (child == null || child.visibility == View.GONE) {
                    continue
                }


                val lp = child.layoutParams as ViewGroup.MarginLayoutParams

                // Each child sits inside its margins, and left then advances by its full
                // footprint.
                val cl = left + lp.leftMargin
                val ct = top + lp.topMargin
                val cr = cl + child.measuredWidth
                val cb = ct + child.measuredHeight

                child.layout(cl, ct, cr, cb)

                left += child.measuredWidth + lp.leftMargin + lp.rightMargin
            }
            // Rows stack by their recorded height, which includes vertical margins.
            top += lineHeight
        }
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so the casts in onMeasure and onLayout
     * hold.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(p)
    }

    companion object
}
