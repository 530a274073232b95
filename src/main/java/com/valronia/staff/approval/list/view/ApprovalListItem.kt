/*
 * Builds one approval list row by inflating its layout into this LinearLayout and giving callers
 * setters that fill, show or hide each part of the row. Strings, colours and tag backgrounds come
 * from AppContextHolder's localized resources. Empty due dates, statuses and tags hide their views
 * instead of showing blank text. After binding, call alignTypeLayout so two posted passes can read
 * the measured date and tag widths and shift the type block to line up with them.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.DateUtils
import com.valronia.staff.approval.R
import kotlinx.android.synthetic.main.approval_list_item.view.*

/**
 * 审批列表item
 */
class ApprovalListItem(context: Context?) : LinearLayout(context) {
    init {
        initView(context, null)
    }

    /**
     * 列表项小红点未读/无标识
     */
    fun setReadStatus(read: Boolean) {
        // An unread item shows the red dot; GONE hides it and frees its space.
        tv_red_point?.visibility = if (read) View.GONE else View.VISIBLE
    }

    /**
     * 类别字符串 typeStr
     */
    fun setTypeStr(typeStr: String?) {
        tv_type?.text = typeStr
    }

    /**
     * 日期 date
     */
    fun setDate(date: String?) {
        // Input in the dateTimeDash pattern is rewritten to the date-only dateDash pattern.
        var showDate = DateUtils.reformat(date, DateUtils.dateTimeDash, DateUtils.dateDash)
        tv_date?.text = showDate
    }

    /**
     * 有效期、截止日期 dueDate
     */
    fun setDueDate(dateStr: String?, colorType: ColorStyle, done: Boolean) {
        // A null or empty date hides the due label; otherwise done picks which string template
        // wraps the date.
        if (TextUtils.isEmpty(dateStr)) {
            tv_due?.visibility = View.GONE
        } else {
            tv_due?.visibility = View.VISIBLE
            tv_due?.text =
                if (done) {
                    AppContextHolder.getLocalizedResources().getString(
                        R.string.approval_list_item_due_date_done,
                        dateStr
                    )
                } else {
                    AppContextHolder.getLocalizedResources().getString(
                        R.string.approval_list_item_due_date,
                        dateStr
                    )
                }
            // Only GREEN gets green; every other style, including RED and YELLOW, falls back to
            // grey.
            when (colorType) {
                ColorStyle.GREEN -> tv_due?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97)) //绿色
                ColorStyle.GRAY -> tv_due?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF999999))  //灰色
                else -> {
                    tv_due?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF999999))  //灰色
                }
            }
        }
    }

    /**
     * 标题 title
     */
    fun setTitle(title: String?) {
        tv_title?.text = AppContextHolder.getLocalizedResources().getString(
            R.string.approval_list_item_title,
            title
        )
    }

    /**
     * 创建者 creator
     */
    fun setCreator(creator: String?) {
        // A null or empty creator is shown as system; the !! is reached only after isEmpty has
        // ruled out null.
        var str = if (TextUtils.isEmpty(creator)) {
            "system"
        } else {
            creator!!
        }
        tv_creator?.text = AppContextHolder.getLocalizedResources().getString(
            R.string.approval_list_item_creator,
            str
        )
    }

    /**
     * 流程id
     */
    fun setApprovalId(approvalId: String?) {
        tv_id?.text = AppContextHolder.getLocalizedResources().getString(
            R.string.approval_list_item_approval_id,
            approvalId
        )
    }

    /**
     * 处理进度 handleStatus
     */
    fun setHandleStatus(handleStatus: String?) {
        if (TextUtils.isEmpty(handleStatus)) {
            tv_status?.visibility = View.GONE
        } else {
            tv_status?.visibility = View.VISIBLE
            tv_status?.text = handleStatus
        }
    }

    /**
     * 标签 tag
     */
    fun setTagText(tag: String?, bgColorType: ColorStyle = ColorStyle.GREEN) {
        // Only GREEN, YELLOW and RED set a background; GRAY keeps whatever background an earlier
        // call left on the view.
        if (TextUtils.isEmpty(tag)) {
            tv_tag?.visibility = View.GONE
        } else {
            tv_tag?.visibility = View.VISIBLE
            tv_tag?.text = tag
            when (bgColorType) {
                ColorStyle.GREEN -> tv_tag?.background =
                    AppContextHolder.getLocalizedResources().getDrawable(R.drawable.approval_tag_green) //绿色
                ColorStyle.YELLOW -> tv_tag?.background =
                    AppContextHolder.getLocalizedResources().getDrawable(R.drawable.approval_tag_yellow) //黄色
                ColorStyle.RED -> tv_tag?.background =
                    AppContextHolder.getLocalizedResources().getDrawable(R.drawable.approval_tag_red) //红色
                else -> {
                }
            }
        }
    }

    /**
     * 手动对齐类别tag
     *
     */
    fun alignTypeLayout() {
        //调整flType的margin，用于与日期对齐
        post {
            // Inside post the date view has been laid out, so its width is real. The end margin
            // becomes that width plus 5dp, e.g. a 60px date at density 2 gives 70px; a missing
            // tv_date falls back to 76dp.
            var dateWidth = tv_date?.width
            // fl_type's parent must use RelativeLayout params or the cast throws; a null view
            // passes through as null and no margin is set.
            var flTypeLayoutParam = fl_type?.layoutParams as RelativeLayout.LayoutParams?
            flTypeLayoutParam?.marginEnd = (dateWidth?.plus(DensityUtils.dpToPx(5F))
                ?: DensityUtils.dpToPx(76F))
            fl_type?.layoutParams = flTypeLayoutParam

            //调整ll_type的margin，用于与标签对齐
            post {
                // A second post reads the tag width after the first change. A GONE tag has width
                // 0, giving just 5dp; with no tv_tag view the margin is 49dp.
                var tagWidth = tv_tag?.width
                var typeLayoutParam = ll_type?.layoutParams as FrameLayout.LayoutParams?
                typeLayoutParam?.marginEnd = (tagWidth?.plus(DensityUtils.dpToPx(5F))
                    ?: DensityUtils.dpToPx(49F))
                ll_type?.layoutParams = typeLayoutParam
            }
        }
    }

    // attachToRoot true makes this view the parent of the inflated content, where the synthetic
    // view references look it up.
    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.approval_list_item, this, true)
    }

    enum class ColorStyle {
        GREEN,
        RED,
        YELLOW,
        GRAY
    }

    fun showBottomSpace() {
        space_bottom?.visibility = View.VISIBLE
    }

    fun hideBottomSpace() {
        space_bottom?.visibility = View.GONE
    }
}
