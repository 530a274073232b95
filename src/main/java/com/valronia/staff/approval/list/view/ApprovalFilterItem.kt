/*
 * A filter tab that shows a label with an arrow. On click it either runs a jump task or opens a
 * reusable FilterPopup listing openList. Two flags drive the look: selected picks green or gray
 * text and arrow, and expanded picks an up or down arrow. collapse resets expanded and closes the
 * popup; it runs after an item pick, a popup dismissal, a placeholder change and a selection
 * update. Setters return this for chaining, so open type, list, listener and jump task should be
 * configured before the first click. updateSelection also posts an EmptyQuery on the default
 * EventBus.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valronia.recycler.BaseAdapter
import com.valronia.common.widget.filter.FilterPopup
import com.valronia.core.AppContextHolder
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.query.EmptyQuery
import com.valronia.staff.approval.list.bean.BeanFilterItem
import org.greenrobot.eventbus.EventBus

/**
 * Desc: 审批过滤项的UI
 */

class ApprovalFilterItem @JvmOverloads constructor(
    context: Context?
) :

    LinearLayout(context) {

    /**
     * Whether a value is chosen; read by updateTextColor and updateArrowIcon.
     */
    private var selected: Boolean = false

    /**
     * Set to true only after the popup opens in list mode. Jump mode never sets it, so every click
     * there goes to toggle.
     */
    private var expanded: Boolean = false

    private var openType = ItemOpenType.DOWN_LIST

    /**
     * Replaced by reference, not copied, and the same instance is handed to the listener in
     * onItemSelected.
     */
    private var openList = arrayListOf<BeanFilterItem>()

    private var jumpTask: Runnable? = null

    private var dropDownPopup: FilterPopup? = null

    private var onDownListItemClickListener: OnDownListItemClickListener? = null

    init {
        // One popup per item, reused by every showDropDown.
        this.dropDownPopup = com.valronia.common.widget.filter.FilterPopup(this.context)
        initView(context, null)
    }

    fun getOpenList(): ArrayList<BeanFilterItem> {
        return openList
    }

    fun getOnDownListItemClickListener(): OnDownListItemClickListener? {
        return onDownListItemClickListener
    }

    /**
     * 初始化UI
     */
    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(
                R.layout.approval_list_filter_item,
                this,
                true
            )

        // A click while open closes the popup; otherwise toggle runs the jump or opens the list.
        setOnClickListener {
            if (expanded) {
                collapse()
            } else {
                toggle()
            }
        }
    }


    /**
     * 过滤项最多显示长度
     */
    fun setMaxLength(maxLength: Int): ApprovalFilterItem {
        // Zero or negative values are ignored and leave any earlier limit in place.
        if (maxLength > 0) {
            findViewById<ApprovalLimitTextView>(R.id.tv_filter_name)?.setMaxLen(maxLength)
        }
        return this
    }

    /**
     * 设置占位提示文字
     */
    fun setPlaceholder(placeholder: String): ApprovalFilterItem {
        findViewById<ApprovalLimitTextView>(R.id.tv_filter_name)?.hint = placeholder
        // Resets to the unselected state, so text and arrow turn gray.
        selected = false
        collapse()
        updateTextColor()
        return this
    }

    /**
     * 设置打开方式
     */
    fun setOpenType(openType: ItemOpenType): ApprovalFilterItem {
        this.openType = openType
        return this
    }

    /**
     * 配置展开列表
     */
    fun setOpenList(openList: ArrayList<BeanFilterItem>?): ApprovalFilterItem {
        // Null or empty input keeps the previous list, so the list cannot be cleared through this
        // setter.
        if (openList?.isNotEmpty() == true) {
            this.openList = openList
        }
        return this
    }

    /**
     * 设置列表点击监听
     */
    fun setOnDownListItemClickListener(onDownListItemClickListener: OnDownListItemClickListener): ApprovalFilterItem {
        this.onDownListItemClickListener = onDownListItemClickListener
        return this
    }

    /**
     * 设置过滤项的跳转方法
     */
    fun setJumpTask(jumpTask: Runnable): ApprovalFilterItem {
        this.jumpTask = jumpTask
        return this
    }

    /**
     * 更新选择文字内容和选择状态
     */
    fun updateSelection(content: String?, selected: Boolean = true) {
        // ApprovalLimitTextView may shorten the shown text to its max length.
        findViewById<ApprovalLimitTextView>(R.id.tv_filter_name)?.text = content
        this.selected = selected
        collapse()
        updateTextColor()

        // Posts on every call, including when selected is false.
        EventBus.getDefault().post(EmptyQuery.create())
    }

    /**
     * 展开下拉列表，跳转模式下执行跳转
     */
    fun toggle() {
        // onToggle fires before either mode branch.
        this.onDownListItemClickListener?.onToggle()
        if (isJumpMode()) {
            // Returns before expanded is set, so the arrow keeps its down state.
            jumpTask?.run()
            return
        }
        showDropDown()

        //更新UI
        expanded = true
        updateArrowIcon()
    }

    /**
     * 判断是否为跳转模式
     */
    private fun isJumpMode(): Boolean {
        return this.openType == ItemOpenType.JUMP
    }

    /**
     * 收起弹窗
     */
    fun collapse() {
        this.expanded = false
        updateArrowIcon()
        // The guard lets collapse run when nothing is open, for example from setPlaceholder before
        // any click.
        if (dropDownPopup?.isShowing() == true) {
            dropDownPopup?.dismiss()
        }
    }

    /**
     * 更改文字颜色
     */
    private fun updateTextColor() {
        if (selected) {
            findViewById<ApprovalLimitTextView>(R.id.tv_filter_name)?.setTextColor(
                AppContextHolder.getLocalizedResources()
                    .getColor(R.color.color_FF1ACB97)
            )
        } else {
            findViewById<ApprovalLimitTextView>(R.id.tv_filter_name)?.setTextColor(
                AppContextHolder.getLocalizedResources()
                    .getColor(R.color.color_FF969696)
            )
        }
    }

    /**
     * 更新Arrow图标
     */
    private fun updateArrowIcon() {
        // Four combinations: for example, selected and open shows the green up arrow, and
        // unselected and closed shows the gray down arrow.
        if (selected) {
            if (expanded) {
                findViewById<ImageView>(R.id.iv_arrow)?.setImageResource(
                    R.drawable.common_arrows_up_green_icon
                )
            } else {
                findViewById<ImageView>(R.id.iv_arrow)?.setImageResource(
                    R.drawable.common_arrows_down_green_icon
                )
            }
        } else {
            if (expanded) {
                findViewById<ImageView>(R.id.iv_arrow)?.setImageResource(
                    R.drawable.common_arrows_up_gray_icon
                )
            } else {
                findViewById<ImageView>(R.id.iv_arrow)?.setImageResource(
                    R.drawable.common_arrows_down_gray_icon
                )
            }
        }
    }

    /**
     * 显示下拉列表
     */
    private fun showDropDown() {

        // A fresh adapter on each open, so changes made to openList since the last open are shown.
        val adapter: FilterDropDownAdapter =
            FilterDropDownAdapter(context)
        adapter.setItems(openList)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanFilterItem> {
            override fun onItemClick(position: Int, data: BeanFilterItem) {
                // The listener receives the tapped item and the whole list. Showing the choice is
                // left to the listener, for example by calling updateSelection, and the popup is
                // then closed.
                onDownListItemClickListener?.onItemSelected(data, openList)
                collapse()
            }
        })

        // Closing the popup from outside also resets expanded and the arrow through collapse.
        dropDownPopup?.show(this, adapter, object : FilterPopup.FilterDismissCallback {
            override fun onDismissed() {
                collapse()
            }

        })
    }

    /**
     * 设置布局内容居中
     */
    fun centerContent() {
        // Assumes ll_content sits in a RelativeLayout; the cast yields null otherwise, and the
        // rule changes are then skipped.
        val params =
            findViewById<LinearLayout>(R.id.ll_content)?.layoutParams as RelativeLayout.LayoutParams?
        params?.removeRule(RelativeLayout.ALIGN_PARENT_END)
        params?.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<LinearLayout>(R.id.ll_content)?.layoutParams = params
    }

    /**
     * @return 过滤条目内容的宽度
     */
    fun getContentWidth(): Int {
        // Returns 0 before the first measure pass and 1 only when ll_content is not found.
        return findViewById<LinearLayout>(R.id.ll_content)?.measuredWidth ?: 1
    }

    /**
     * Desc： 管理过滤项的下拉列打开项的状态
     */
    enum class ItemOpenType {

        //下拉列表
        DOWN_LIST,

        //跳转
        JUMP

    }

    /**
     * Desc: 下拉列表点击的监听
     */
    interface OnDownListItemClickListener {

        /**
         * UI 展示操作
         */
        fun onToggle()

        /**
         * 下拉列表项点击事件
         *
         * @param data     对应的项的数据
         * @param openList 打开列表
         */
        fun onItemSelected(data: BeanFilterItem, openList: ArrayList<BeanFilterItem>) {
        }
    }
}
