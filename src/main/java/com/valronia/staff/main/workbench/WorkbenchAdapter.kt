/*
 * Turns a list of WorkbenchSlot rows into four kinds of recycler row, chosen by the slot's type: 1
 * is a banner carousel, 2 a category header, 4 an empty placeholder, and any other type an icon
 * item with a counter badge. The holders are inner classes, so they share the adapter's fragment
 * and banner state. The banner holder builds one BannerController and stores it. The owning
 * fragment reaches that controller through getBannerView to drive it through its lifecycle.
 * requestBannerRefresh lets the next banner bind build the controller again.
 */
package com.valronia.staff.main.workbench

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.AdBanner
import com.valronia.common.jump.JumpManager
import com.valronia.core.banner.BannerController
import com.valronia.core.banner.BannerListener
import com.valronia.core.banner.LoopViewPager
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.RingCounterImageView
import com.valronia.staff.R
import com.valronia.staff.main.bean.WorkbenchSlot

class WorkbenchAdapter(context: Context, val fragment: Fragment) : BaseAdapter<WorkbenchSlot>(context) {

    /**
     * Null until a banner row is first bound while the context is an AppCompatActivity, so every
     * caller must treat it as optional.
     */
    private var bannerView: BannerController<AdBanner>? = null

    // The banner is built only once until a refresh is requested
    private var bannerPending = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WorkbenchSlot> {
        val layoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            1 -> {
                val view = layoutInflater.inflate(R.layout.main_item_workbench_banner, parent, false)
                BannerViewHolder(context, view)
            }
            2 -> {
                val view = layoutInflater.inflate(R.layout.main_item_workbench_category, parent, false)
                CategoryViewHolder(context, view)
            }
            4 -> {
                val view = layoutInflater.inflate(R.layout.main_item_workbench_placeholder, parent, false)
                PlaceholderViewHolder(context, view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.main_item_workbench_item, parent, false)
                ItemViewHolder(context, view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // If no slot exists at the position, the type falls back to 3, so onCreateViewHolder
        // inflates the plain item layout for it.
        return (getItemAt(position)?.type) ?: 3
    }

    fun getBannerView(): BannerController<AdBanner>? = bannerView

    /**
     * This only sets the flag again; the rebuild happens the next time the banner row is bound.
     */
    fun requestBannerRefresh() {
        bannerPending = true
    }

    private inner class ItemViewHolder(context: Context, itemView: View) : BaseViewHolder<WorkbenchSlot>(context, itemView) {
        private val nameView: TextView? = itemView.findViewById(R.id.tv_workbench_item)
        private val iconView: RingCounterImageView? = itemView.findViewById(R.id.iv_workbench_item)

        override fun bindItem(item: WorkbenchSlot, position: Int) {
            ImageLoader.loadUrlNoAnimationWithPlaceholder(context, iconView,
                    item.item?.getTabImgUrl(), R.drawable.main_workbench_item_placeholder)
            // Both fields are rewritten on every bind because holders are recycled; a missing item
            // shows a single space rather than a stale name.
            nameView?.text = item.item?.getTabName() ?: " "
            iconView?.setCounterText(formatCounter(item.item?.counter ?: 0))
        }

        private fun formatCounter(counter: Int): String {
            // Values from 0 to 99 print as they are, and anything outside that range prints 99+;
            // for example, 7 gives "7" and 150 gives "99+".
            return if (counter < 0 || counter > 99) "99+" else counter.toString()
        }
    }

    private inner class BannerViewHolder(context: Context, itemView: View) : BaseViewHolder<WorkbenchSlot>(context, itemView) {
        private val indicatorContainer: LinearLayout = itemView.findViewById(R.id.bannerIndicatorContainer)
        private val viewPager: LoopViewPager = itemView.findViewById(R.id.bannerViewPager)
        private val aspectRatio = 0.34985423f
        private val autoPlayInterval = 3000L

        override fun bindItem(item: WorkbenchSlot, position: Int) {
            // Nothing is built unless both conditions hold, so binding the row again does not
            // create a second controller.
            if (context is AppCompatActivity && bannerPending) {
                // The width is the screen width minus 12dp on each side. For example, a 1080px
                // screen at 3x density gives 1080 - 72 = 1008px, and the height is (1008 *
                // 0.34985423).toInt() = 352px.
                val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(12f) * 2
                val height = (width * aspectRatio).toInt()
                val bannerListener = object : BannerListener<AdBanner> {
                    override fun onBannerClick(itemView: View?, item: AdBanner, position: Int) {
                        // Taps go to JumpManager with the banner's page and param; selection
                        // changes are ignored.
                        JumpManager.executeJump(1, item.page, item.param)
                    }

                    override fun onBannerSelected(item: AdBanner?, position: Int) {
                    }
                }
                // AppCompatActivity extends FragmentActivity, so this cast always succeeds after
                // the is-check above.
                bannerView = BannerController.Builder<AdBanner>()
                        .withActivity(context as FragmentActivity)
                        .withFragment(fragment)
                        .withBannerList(item.bannerList)
                        .withListener(bannerListener)
                        .withWidth(width)
                        .withHeight(height)
                        .withIndicatorLayout(indicatorContainer)
                        .withViewPager(viewPager)
                        .withInterval(autoPlayInterval)
                        .withItemLayoutId(R.layout.layout_banner_item)
                        .build()
                bannerView?.setup()
                bannerPending = false
            }
        }
    }

    private inner class CategoryViewHolder(context: Context, itemView: View) : BaseViewHolder<WorkbenchSlot>(context, itemView) {
        private val categoryView: TextView? = itemView.findViewById(R.id.tv_workbench_category)
        private val defaultTopMargin = DensityUtils.dp2px(32f)
        private val firstCategoryTopMargin = DensityUtils.dp2px(16f)

        override fun bindItem(item: WorkbenchSlot, position: Int) {
            // The first category gets a 16dp top gap and every other category gets 32dp; the
            // margin is set on each bind because a recycled holder may still carry the other
            // value.
            val topMargin = if (item.category?.isFirstCategory == true) {
                firstCategoryTopMargin
            } else {
                defaultTopMargin
            }
            val layoutParams = itemView.layoutParams
            // The nullable type check also passes for null params, and then the ?. calls do
            // nothing; assigning layoutParams back makes the view request a new layout.
            if (layoutParams is ViewGroup.MarginLayoutParams?) {
                layoutParams?.topMargin = topMargin
                itemView.layoutParams = layoutParams
            }
            categoryView?.text = item.category?.categoryName ?: " "
        }
    }

    private inner class PlaceholderViewHolder(context: Context, itemView: View) : BaseViewHolder<WorkbenchSlot>(context, itemView) {
        /**
         * Placeholder rows only show their inflated layout and bind no data.
         */
        override fun bindItem(item: WorkbenchSlot, position: Int) = Unit
    }
}
