/*
 * Wraps a LoopAdapter in a PagerAdapter that asks it for the items, creates and binds one view per
 * page, and uses that view as the page key. Auto-scroll is a Runnable guarded by a flag.
 * startAutoScroll posts it, each run advances one page and posts itself again, and stopAutoScroll
 * clears both the flag and the queued run.
 */
package com.valronia.core.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager over a LoopAdapter's items that, while auto-scroll runs, moves to the next page every
 * autoScrollInterval ms and wraps from the last page back to the first.
 */
class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface LoopAdapter<T> {
        fun getItems(): MutableList<T>?
        fun createItemView(banner: T, position: Int): View
        fun bindItemView(view: View, banner: T, position: Int)
    }

    var autoScrollInterval: Long = 5000
    private var autoScrolling = false

    private val autoScrollTask = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With fewer than two pages there is nowhere to move, and the task stops posting
            // itself. startAutoScroll must be called again to resume.
            if (!autoScrolling || count < 2) return
            // With 3 pages the order is 0, 1, 2, 0 and so on; the modulo produces the wrap.
            setCurrentItem((currentItem + 1) % count, true)
            postDelayed(this, autoScrollInterval)
        }
    }

    init {
        // Every page change then takes the same time, however far it travels.
        val scroller = ViewPager::class.java.getDeclaredField("mScroller")
        scroller.isAccessible = true
        scroller.set(this, FixedSpeedScroller(context, DecelerateInterpolator()))
    }

    fun <T> setLoopAdapter(loopAdapter: LoopAdapter<T>) {
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = loopAdapter.getItems()?.size ?: 0

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = loopAdapter.getItems()!![position]
                val view = loopAdapter.createItemView(item, position)
                loopAdapter.bindItemView(view, item, position)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    fun startAutoScroll() {
        // Removing first keeps a repeated start from queuing a second chain, which would double
        // the pace.
        removeCallbacks(autoScrollTask)
        autoScrolling = true
        postDelayed(autoScrollTask, autoScrollInterval)
    }

    fun stopAutoScroll() {
        autoScrolling = false
        removeCallbacks(autoScrollTask)
    }
}
