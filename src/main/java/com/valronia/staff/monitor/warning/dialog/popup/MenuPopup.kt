/*
 * Shows a dropdown list of IBeanListMenu items in a PopupWindow anchored to a view. setMenuItems
 * builds a fresh MenuAdapter on the RecyclerView on each call. A row tap forwards the item to the
 * listener given to setItemClickListener and then closes the popup. showAtAnchor measures the
 * content first so the popup can be shifted left by part of its own width.
 */
package com.valronia.staff.monitor.warning.dialog.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.common.bean.IBeanListMenu
import com.valronia.staff.monitor.R

class MenuPopup : PopupWindow {

    private var itemClickListener: OnItemClickListener? = null
    private val context: Context
    private var recyclerView: RecyclerView? = null

    /**
     * 创建popMenuwindow的方式
     */
    constructor(context: Context) : super(context) {
        this.context = context
        // 布局填充
        val contentView = LayoutInflater.from(context).inflate(R.layout.common_list_menu_popup, null)
        // 设置layout
        setContentView(contentView)
        // 初始化recyclerView
        recyclerView = contentView.findViewById(R.id.rv_buttons_list)
        //设置大小和behavior
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
    }
     fun setMenuItems(beans:ArrayList<IBeanListMenu>){
         val menuAdapter = MenuAdapter(context)
         //绑定recyclerView
         recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
         recyclerView?.adapter = menuAdapter
         // 设置数据
         menuAdapter.setItems(beans)
         // 设置点击事件
         menuAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<IBeanListMenu> {
             override fun onItemClick(position: Int, item: IBeanListMenu) {
                 // The listener field is read at click time, so it may be set before or after
                 // setMenuItems.
                 itemClickListener?.onItemClick(item)
                 dismiss()
             }
         })
     }
    /**
     * 在锚点视图下方显示下拉菜单
     *
     * @param anchorView 菜单对齐的视图
     */
    fun showAtAnchor(anchorView: View) {
        // 获取内容视图
        val contentView = contentView
        if (contentView != null) {
            contentView.setBackgroundResource(R.drawable.montior_down)

            // The content is measured before showing because it has not been laid out yet and has
            // no measured width.
            contentView.measure(toMeasureSpec(width), toMeasureSpec(height))
            // 向左偏移菜单宽度的 70%
            val x = -( contentView.measuredWidth.toDouble() -  contentView.measuredWidth * 0.3).toInt()
            showAsDropDown(anchorView, x, 0, Gravity.START)
        }


    }

    // popup item 的点击事件
    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    // 这个弹窗点击事件回调
    interface OnItemClickListener {
        fun onItemClick(item: IBeanListMenu)
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED so the content reports its natural size. Any other value,
     * including null read as 0, becomes an EXACTLY spec of that size.
     */
    private fun toMeasureSpec(dimension: Int?): Int {
        val newDimension = dimension ?: 0
        val mode = if (newDimension == WindowManager.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(newDimension), mode)
    }
}
