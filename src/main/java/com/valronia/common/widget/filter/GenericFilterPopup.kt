/*
 * Builds a drop-down filter list popup from a Builder that supplies the activity, anchor, data
 * list, item layout, item binder, show listener and an optional list height. All view wiring
 * happens once in init: the tap-to-dismiss areas, an inner adapter that inflates itemLayout and
 * hands each row to the FilterItemBinder, and a queued runnable that sizes the top and bottom
 * filler views around the anchor. show attaches the popup to the activity's decor view, refreshes
 * the list and reports true to the ShowListener. Any dismissal reports false through the
 * PopupWindow dismiss listener.
 */
package com.valronia.common.widget.filter

import android.app.Activity
import android.content.Context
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
import com.valronia.core.utils.StatusBarUtil

/**
 * Every Builder field except itemLayout and listHeight is lateinit, so init throws
 * UninitializedPropertyAccessException if any of those setters was skipped before build.
 */
class GenericFilterPopup<T>(builder: Builder<T>) {

    private val activity: Activity
    private val anchorView: View
    private val popupWindow: PopupWindow
    /**
     * Holds the same list instance the builder was given, so the caller can change its contents
     * and call refresh to redraw.
     */
    private val dataList: ArrayList<T>
    private val itemBinder: FilterItemBinder<T>
    private val dismissListener: ShowListener
    private val listHeight: Int
    private val filterAdapter = FilterAdapter()
    private val itemLayout: Int

    init {
        activity = builder.getActivity()
        anchorView = builder.getAnchorView()
        dataList = builder.getDataList()
        itemLayout = builder.getItemLayout()
        itemBinder = builder.getAdapter()
        dismissListener = builder.getShowDismissListener()
        listHeight = builder.getListHeight()
        val contentView = LayoutInflater.from(activity).inflate(R.layout.common_list_filter_drop_down_pop, null, false)
        contentView.fitsSystemWindows = false
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_filter_list)
        val wholeView = contentView.findViewById<View>(R.id.rl_whole_view)
        val topView = contentView.findViewById<View>(R.id.top_view)
        val btmView = contentView.findViewById<View>(R.id.btm_view)

        wholeView.setOnClickListener {
            popupWindow.dismiss()
        }

        topView.setOnClickListener {
            popupWindow.dismiss()
        }

        recyclerView.adapter = filterAdapter

        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // A positive listHeight fixes the list height in pixels; zero or less keeps the layout's
        // own height, and missing LayoutParams skip it.
        if (listHeight > 0) {
            recyclerView.layoutParams?.let {
                it.height = listHeight
                recyclerView.layoutParams = it
            }
        }

        val location = intArrayOf(0, 0)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight()

        // Queued once here, before any show; a post on a detached view runs once it attaches, so
        // the heights come from where the anchor sits at the first showing. Example: anchor y 300,
        // height 120 and status bar 80 set the top filler to 340.
        recyclerView.post(object : Runnable {
            override fun run() {
                anchorView.getLocationInWindow(location)
                val y = location[1]
                //设置累计布局的高度
                val lp = topView.layoutParams as LinearLayout.LayoutParams
                lp.height = y + anchorView.measuredHeight - statusBarHeight
                topView.layoutParams = lp

                //显示出来后在重设一次高度
                recyclerView.postDelayed({
                    val p = btmView.layoutParams as LinearLayout.LayoutParams
                    recyclerView.getLocationInWindow(location)
                    val y2 = location[1]
                    val screenHeight = ScreenUtils.getScreenHeight()
                    p.height = screenHeight - y2 - recyclerView.height
                    btmView.layoutParams = p
                }, 10)
            }
        })

        // Fires for dismiss, for taps on the whole view or the top view, and for any other
        // dismissal of the window, so listeners always see the closed state.
        popupWindow.setOnDismissListener {
            dismissListener.onShowChanged(false)
        }
    }


    /**
     * Refresh runs after showing so the list reflects the current dataList contents each time it
     * opens.
     */
    fun show() {
        val decorView = activity.window.decorView
        popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0)
        refresh()
        dismissListener.onShowChanged(true)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun refresh() {
        filterAdapter.notifyDataSetChanged()
    }

    interface FilterItemBinder<T> {
        fun bindItem(view: View, item: T, position: Int, size: Int)
    }

    interface ShowListener {
        fun onShowChanged(isShowing: Boolean)
    }

    /**
     * Each setter returns the builder for chaining; the getters are read by the popup's init.
     */
    class Builder<T> {

        private lateinit var activity: Activity
        private lateinit var anchorView: View
        private lateinit var dataList: ArrayList<T>
        /**
         * Must be set to a real layout resource before rows are inflated, since the default 0 is
         * not one.
         */
        private var itemLayout: Int = 0
        private lateinit var adapter: FilterItemBinder<T>
        private lateinit var showDismissListener: ShowListener
        private var listHeight: Int = 0

        fun getActivity(): Activity {
            return activity
        }

        fun getAnchorView(): View {
            return anchorView
        }

        fun getDataList(): ArrayList<T> {
            return dataList
        }

        fun getItemLayout(): Int {
            return itemLayout
        }

        fun getAdapter(): FilterItemBinder<T> {
            return adapter
        }

        fun getShowDismissListener(): ShowListener {
            return showDismissListener
        }

        fun getListHeight(): Int {
            return listHeight
        }

        fun setActivity(activity: Activity): Builder<T> {
            this.activity = activity
            return this
        }

        fun setAnchorView(anchorView: View): Builder<T> {
            this.anchorView = anchorView
            return this
        }

        fun setDataList(dataList: ArrayList<T>): Builder<T> {
            this.dataList = dataList
            return this
        }

        fun setItemLayout(itemLayout: Int): Builder<T> {
            this.itemLayout = itemLayout
            return this
        }

        fun setAdapter(adapter: FilterItemBinder<T>): Builder<T> {
            this.adapter = adapter
            return this
        }

        fun setShowDismissListener(showDismissListener: ShowListener): Builder<T> {
            this.showDismissListener = showDismissListener
            return this
        }

        fun setListHeight(listHeight: Int): Builder<T> {
            this.listHeight = listHeight
            return this
        }

        fun build(): GenericFilterPopup<T> {
            return GenericFilterPopup<T>(
                this
            )
        }

    }

    /**
     * Inner, so it reads the popup's dataList, itemLayout and itemBinder directly; the item count
     * follows dataList.size at each refresh.
     */
    inner class FilterAdapter: RecyclerView.Adapter<FilterViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            bindHolder(holder, position)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemView = inflater.inflate(itemLayout, parent, false)
            return FilterViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        fun bindHolder(holder: FilterViewHolder, position: Int) {
            // The size argument is the current item count, so a binder can tell, for example, that
            // position 4 of size 5 is the last row.
            itemBinder.bindItem(holder.itemView, dataList[position], position, itemCount)
        }
    }

    inner class FilterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
