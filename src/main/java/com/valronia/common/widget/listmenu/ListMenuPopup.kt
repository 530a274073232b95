/*
 * A focusable PopupWindow that lists IBeanListMenu buttons, reports the chosen one and closes
 * itself. Call show with the buttons first to bind the list, then showAtAnchor to place and
 * display it; show alone displays nothing.
 */
package com.valronia.common.widget.listmenu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.common.R
import com.valronia.common.bean.IBeanListMenu
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils

class ListMenuPopup(
    private val context: Context
): PopupWindow(context) {

    interface OnItemSelectedListener{
        fun onItemSelected(button: IBeanListMenu)
    }


    var listener: OnItemSelectedListener? = null

    private var mRecyclerView: RecyclerView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.common_list_menu_popup, null)
        contentView = view

        mRecyclerView = view.findViewById(R.id.rv_buttons_list)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup; focusable lets it take key events such as back.
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
    }

    /**
     * Replaces the layout manager and adapter on each call; a selection notifies listener first
     * and then dismisses.
     */
    fun show(buttons: ArrayList<IBeanListMenu>) {
        val adapter = ListMenuAdapter(context, buttons)
        mRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView?.adapter = adapter
        adapter.listener = object: ListMenuAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: IBeanListMenu) {
                listener?.onItemSelected(item)
                dismiss()
            }
        }
    }

    /**
     * The 20 pixel shift is applied after calculatePosition, so the final x is 14 dp in pixels
     * minus 20.
     */
    fun showAtAnchor(anchorView: View) {
        val contentView = contentView
        val location = calculatePosition(anchorView, contentView)
        location[0] -= 20  // 向左偏移20像素
        showAtLocation(anchorView, Gravity.TOP or Gravity.START, location[0], location[1])
    }

    private fun calculatePosition(anchor: View, contentView: View): IntArray {
        val result = IntArray(2)

        // 获取anchor在屏幕上的位置
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val anchorTop = anchorLocation[1]
        val anchorHeight = anchor.height

        // 测量内容视图
        val screenHeight = ScreenUtils.getScreenHeight()
        val safeHeight = ScreenUtils.getUsableHeight(anchor.context)
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, because
        // it has not been laid out yet.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth

        // 判断上下空间
        val spaceBelow = screenHeight - anchorTop - anchorHeight

        // Example: screen height 2000, anchor top 1700 and anchor height 100 leave 200 below. A
        // 400 pixel popup does not fit, so y becomes 1700 − 400 − 100 = 1200 with the upward
        // background. A 150 pixel popup would go at 1800.
        if (spaceBelow < popupHeight) {
            // 空间不足，显示在上方
            contentView.setBackgroundResource(R.drawable.common_popup_button_up)
            result[0] = DensityUtils.dpToPx(14f)
            result[1] = anchorTop - popupHeight - anchorHeight
        } else {
            // 空间足够，显示在下方
            contentView.setBackgroundResource(R.drawable.common_popup_button_down)
            result[0] = DensityUtils.dpToPx(14f)
            result[1] = anchorTop + anchorHeight
        }

        return result
    }
}
