/*
 * Shows a full-width drop-down list popup aligned under an anchor view, reusing one inflated
 * content view and one PopupWindow across calls to show. Each show wires the tap-to-dismiss areas,
 * sets the adapter and layout manager, and queues a runnable. That runnable sizes the top filler
 * view to end at the anchor's bottom edge, and shortly after it sizes the bottom filler to take
 * the rest of the screen height. The popup is displayed only when the constructing context is an
 * Activity, because its window's decor view is the parent.
 */
package com.valronia.common.widget.filter

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.common.R
import com.valronia.core.utils.AppUtils.ScreenUtils

class FilterPopup(private val context: Context) {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.common_list_filter_drop_down_pop, null, false)
    private val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Click listeners are reassigned on every call, so only the latest dismissCallback is
     * notified; a null adapter leaves any earlier adapter in place.
     */
    fun show(anchor: View, adapter: RecyclerView.Adapter<*>?, dismissCallback: FilterDismissCallback?) {
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_filter_list)
        val wholeView = contentView.findViewById<View>(R.id.rl_whole_view)
        val topView = contentView.findViewById<View>(R.id.top_view)
        val btmView = contentView.findViewById<View>(R.id.btm_view)

        wholeView.setOnClickListener {
            popupWindow.dismiss()
            dismissCallback?.onDismissed()
        }

        topView.setOnClickListener {
            popupWindow.dismiss()
            dismissCallback?.onDismissed()
        }

        adapter?.let {
            recyclerView.adapter = adapter
        }

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        if (context is Activity) {
            val decorView = context.window.decorView
            val location = intArrayOf(0, 0)
            val statusBarHeight = getStatusBarHeight()

            // View.post on a view that is not yet attached runs once it attaches, so this runs
            // after showAtLocation below. Example: anchor y 300, height 120 and status bar 80 give
            // a top height of 340.
            recyclerView.post{
                anchor.getLocationInWindow(location)
                var y = location[1]
                //设置累计布局的高度
                val lp = topView.layoutParams as LinearLayout.LayoutParams
                lp.height = y + anchor.measuredHeight - statusBarHeight
                topView.layoutParams = lp
                contentView.invalidate()

                //显示出来后在重设一次高度
                recyclerView.postDelayed({
                     val p = btmView.layoutParams as LinearLayout.LayoutParams
                     recyclerView.getLocationInWindow(location)
                     y = location[1]
                     val screenHeight = ScreenUtils.getScreenHeight()
                     p.height = screenHeight - y - recyclerView.height
                     btmView.layoutParams = p
                 }, 10)
            }

            popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0)
        }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * Looks up the platform status_bar_height dimension by name; getDimensionPixelSize throws
     * Resources.NotFoundException if the lookup returns id 0.
     */
    fun getStatusBarHeight(): Int {
        val system = Resources.getSystem()
        val resourceId = system.getIdentifier("status_bar_height", "dimen", "android")
        return system.getDimensionPixelSize(resourceId)
    }

    interface FilterDismissCallback {
        fun onDismissed()
    }

}
