/*
 * Drives an auto-scrolling image banner on a LoopViewPager, with a row of dot indicators. Builder
 * collects the pager, indicator row, size, items, listener and interval, and copies them into a
 * new controller. setup() sizes the pager and rebuilds the dots. It then installs a loop adapter
 * that inflates and loads each item, and starts scrolling when there are at least two items. The
 * controller registers itself as the page change listener, so onPageSelected can move the checked
 * dot and report the selection. pause(), resume(), setAutoPlay() and postAutoPlay() toggle
 * scrolling later, and release() unregisters the listener.
 */
package com.valronia.core.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.valronia.core.R
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger

/**
 * Every start and stop path checks that the list has more than one item, so an empty list, a null
 * list or a single banner never auto scrolls.
 */
class BannerController<T:IBannerProtocol> : ViewPager.OnPageChangeListener {

    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null
    private var viewPager: LoopViewPager? = null
    private var indicatorLayout: LinearLayout? = null
    private var width: Int = 0
    private var height: Int = 0
    /**
     * The adapter's getItems returns this same list, so pages, dots and listener positions all
     * index into it.
     */
    private var bannerList: ArrayList<T>? = null
    private var listener: BannerListener<T>? = null
    /**
     * Default 5000, replaced by the Builder's value, and handed to the pager's autoScrollInterval
     * only when the list has more than one item.
     */
    private var interval: Long = 5000
    private var itemLayoutId = R.layout.layout_banner_item
    /**
     * Bound to the main looper, so postAutoPlay's change runs on the UI thread after the current
     * message finishes.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Performs no checks: any setting left unset keeps the default shown here, so width and height
     * stay 0 unless given.
     */
    class Builder<B:IBannerProtocol>{

        private var activity: FragmentActivity? = null
        private var fragment: Fragment? = null
        private var viewPager: LoopViewPager? = null
        private var indicatorLayout: LinearLayout? = null
        private var width: Int = 0
        private var height: Int = 0
        private var bannerList: ArrayList<B>? = null
        private var listener: BannerListener<B>? = null
        private var interval: Long = 5000
        private var itemLayoutId = R.layout.layout_banner_item

        fun withWidth(width: Int): Builder<B> {
            this.width = width
            return this
        }

        fun withHeight(height: Int): Builder<B> {
            this.height = height
            return this
        }

        fun withActivity(activity: FragmentActivity): Builder<B> {
            this.activity = activity
            return this
        }

        fun withFragment(fragment: Fragment) : Builder<B> {
            this.fragment = fragment
            return this
        }


        fun withViewPager(viewPager: LoopViewPager): Builder<B> {
            this.viewPager = viewPager
            return this
        }


        fun withIndicatorLayout(indicatorLayout: LinearLayout): Builder<B> {
            this.indicatorLayout = indicatorLayout
            return this
        }


        fun withBannerList(bannerList: ArrayList<B>?): Builder<B> {
            this.bannerList = bannerList
            return this
        }


        fun withInterval(interval: Long): Builder<B> {
            this.interval = interval
            return this
        }


        fun withListener(listener: BannerListener<B>?): Builder<B> {
            this.listener = listener
            return this
        }

        fun withItemLayoutId(layoutId: Int): Builder<B> {
            this.itemLayoutId = layoutId
            return this
        }


        // Copies each field unchanged; nothing is shown or started until setup() is called on the
        // returned controller.
        fun build(): BannerController<B> {
            val controller = BannerController<B>()
            controller.activity = activity
            controller.fragment = fragment
            controller.bannerList = bannerList
            controller.width = width
            controller.height = height
            controller.viewPager = viewPager
            controller.indicatorLayout = indicatorLayout
            controller.listener = listener
            controller.interval = interval
            controller.itemLayoutId = itemLayoutId
            return controller
        }
    }

    /**
     * Precondition: the pager's layoutParams must be FrameLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    fun setup() {
        viewPager?.run {
            // Stops any running scroll before the adapter is rebuilt; setupViewPager and the final
            // startAutoPlay restart it when there are at least two items.
            stopAutoPlay()
            this.addOnPageChangeListener(this@BannerController)
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.width = this@BannerController.width
            lp.height = this@BannerController.height
            layoutParams = lp
        }
        updateIndicators()
        startAutoPlay()
    }

    /**
     * 取消viewPager监听
     */
    fun release() {
        // Only the page listener is removed; scrolling keeps its current state until pause() or
        // setAutoPlay(false).
        viewPager?.run {
            this.removeOnPageChangeListener(this@BannerController)
        }
    }


    fun pause() {
        stopAutoPlay()
    }

    fun resume() {
        startAutoPlay()
    }

    private fun stopAutoPlay() {
        viewPager?.run {
            // The elvis operator binds tighter than the comparison, so a null list gives -1 > 1,
            // which is false, and no call is made.
            if (bannerList?.size ?: -1 > 1) stopAutoScroll()
        }
    }


    private fun startAutoPlay() {
        viewPager?.run {
            if (bannerList?.size ?: -1 > 1) startAutoScroll()
        }
    }

    /**
     * 设置自动轮播
     */
    fun setAutoPlay(autoPlay: Boolean) {
        if (autoPlay) startAutoPlay() else stopAutoPlay()
    }

    /**
     * 异步设置自动轮播
     */
    fun postAutoPlay(autoPlay: Boolean) {
        // Runs later on the main thread, by which time the activity may be finishing;
        // updateAutoPlay checks for that.
        handler.post {
            updateAutoPlay(autoPlay)
        }
    }

    /**
     * 设置自动轮播
     */
    private fun updateAutoPlay(autoPlay: Boolean) {
        // A null activity or fragment passes these checks; only a finishing activity or a detached
        // fragment cancels the change.
        if (activity?.isFinishing == true) return
        if (fragment?.isDetached == true) return
        if (viewPager != null && bannerList != null && bannerList?.size ?: -1 > 1) {
            if (autoPlay) viewPager?.startAutoScroll()
            else viewPager?.stopAutoScroll()
        }
    }

    /**
     * 更新bannerUI
     */
    private fun updateIndicators() {
        viewPager?.run {
            // Null and empty lists both hide the pager and return before the dots are cleared or
            // an adapter is set.
            if (bannerList == null){
                visibility = View.GONE
                return
            } else if (bannerList!!.size == 0) {
                visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            // Cleared first so a second setup() does not stack duplicate dots; a single banner
            // gets no dots at all.
            indicatorLayout?.removeAllViews()
            if (bannerList?.size ?: 0 > 1) {
                val lp = createIndicatorParams()
                for (i in 0 until bannerList!!.size) {
                    val banner: IBannerProtocol = bannerList!![i]
                    addIndicator(lp, i)
                }
            }
            setupViewPager()
        }
    }


    private fun setupViewPager() {
        viewPager?.run {
            try {
                setLoopAdapter(object : LoopViewPager.LoopAdapter<T> {
                    override fun getItems(): MutableList<T>? {
                        return bannerList
                    }

                    override fun createItemView(banner: T, position: Int): View {
                        // Inflated against the pager without attaching, so the item layout's own
                        // params apply. With no activity the pager's own context supplies the inflater.
                        var itemView = (activity?.layoutInflater ?: LayoutInflater.from(this@run.context)).inflate(itemLayoutId, this@run, false)
                        // The click reports the position this view was created with, and only when
                        // both a listener and a list are present.
                        itemView?.setOnClickListener {
                            if (listener != null && bannerList != null) {
                                listener?.onBannerClick(itemView, banner, position)
                            }
                        }
                        return itemView!!
                    }

                    override fun bindItemView(view: View, banner: T, position: Int) {
                        val image = view.findViewById<ImageView>(R.id.bannerImageItem)
                        val currentActivity = activity
                        if (currentActivity != null) {
                            // A null or non-positive resource id falls back to the URL with a
                            // placeholder; both paths use a rounding value of 8, and without an
                            // activity the image is left unloaded.
                            val resourceId = banner.bannerResourceId ?: 0
                            if (resourceId > 0) {
                                ImageLoader.loadRoundedResource(currentActivity, image, resourceId, 8)
                            } else {
                                ImageLoader.loadRoundedUrl(currentActivity, image, banner.bannerImageUrl, R.drawable.banner_placeholder, 8)
                            }
                        }
                    }

                })

                // With more than one item, the page limit equals the item count, so every page
                // stays built; the pager jumps to item 1 without animation and then starts
                // scrolling.
                if (bannerList != null && bannerList!!.size > 1) {
                    offscreenPageLimit = bannerList!!.size
                    setCurrentItem(1, false)
                    autoScrollInterval = interval
                    startAutoScroll()
                } else if (bannerList != null && bannerList!!.size == 1) {
                    // A single banner sits at item 0 and is never auto scrolled.
                    currentItem = 0
                }
            } catch (e: Exception) {
                // Any exception from setting the adapter or the position is logged under the tag
                // "Banner" and swallowed, so setup() still finishes.
                Logger.error("Banner", "setViewPagerAttributes:$e")
            }
        }
    }

    /**
     * 创建指示器布局
     */
    private fun createIndicatorParams(): LinearLayout.LayoutParams {
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        // Two dp are converted with the activity's density; without an activity, a fixed 6 px
        // margin is used on each side.
        lp.leftMargin = activity?.dpToPx(2f) ?: 6
        lp.rightMargin = activity?.dpToPx(2f) ?: 6
        return lp
    }

    private fun Context.dpToPx(f: Float): Int {
        // Adding 0.5 before toInt rounds positive values to the nearest pixel: 2 dp at density
        // 2.75 is 5.5, plus 0.5 gives 6.
        return (f * this.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 创建指示器
     */
    private fun addIndicator(lp: LinearLayout.LayoutParams, position: Int) {
        // Falls back to the pager's context when no activity was given; tapping the dot calls
        // setCurrentItem with the dot's index.
        val ivInd = ImageView(activity ?: viewPager?.context)
        ivInd.setOnClickListener {
            viewPager?.run {
                setCurrentItem(position)
            }
        }
        ivInd.layoutParams = lp
        ivInd.scaleType = ImageView.ScaleType.FIT_XY
        // Dot 0 starts checked; onPageSelected moves the checked image after that.
        if (position == 0) {
            ivInd.setImageResource(R.drawable.circle_banner_checked)
        } else {
            ivInd.setImageResource(R.drawable.circle_banner_normal)
        }
        indicatorLayout?.addView(ivInd)
    }


    override fun onPageSelected(position: Int) {
        indicatorLayout?.run {
            // Each child is cast to ImageView, as addIndicator creates them; the dot whose index
            // equals the position is checked and all others are reset.
            val count= childCount
            for (i in 0 until count) {
                val ivInd = getChildAt(i) as ImageView
                if (i == position) {
                    ivInd.setImageResource(R.drawable.circle_banner_checked)
                } else {
                    ivInd.setImageResource(R.drawable.circle_banner_normal)
                }
            }
        }
        if (listener == null || bannerList == null || bannerList?.isEmpty()!!) return
        // A position outside the list updates only the dots and never reaches the listener.
        if (position < 0 || position >= bannerList!!.size) return

        val banner = bannerList!![position]
        listener?.onBannerSelected(banner, position)
    }

    /**
     * Scroll state and scroll offsets are ignored; only onPageSelected reacts.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    companion object
}
