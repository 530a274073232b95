/*
 * Shows a full-screen, black-backed gallery of image URLs passed in the intent, with one
 * description text under the pages. A PagerAdapter builds one zoomable PhotoView per URL and loads
 * it through ImageLoader. Tapping any photo finishes the activity. When more than one URL is
 * given, a row of dots is built with one dot per image and the first one checked. A page-change
 * listener then re-marks the dot that matches the selected page. The listener is registered before
 * the starting index is applied, so that first jump also updates the dots.
 */
package com.valronia.staff.image

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valronia.app.contract.BaseActivity
import com.valronia.staff.R
import com.valronia.core.glide.ImageLoader
import com.valronia.core.widget.security.SecurityViewPager

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

@Route(path = "/order/image/browser")
class ImageBrowserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_browser)
        val window = window
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        val intent = intent
        // 获取图片列表
        val imageUrlList = intent.getStringArrayListExtra("key_image_browser_url_list")
        //获得图片描述
        val desc = intent.getStringExtra("key_image_browser_desc")
        // 显示哪一张，留空则显示第一张 (传入值为索引index)
        val selectedIndex = intent.getIntExtra("key_image_browser_index", 0)

        // 初始化图片描述
        val imageDescTV = findViewById<TextView>(R.id.tv_image_desc)
        // The description is set before the empty-list check, so it is filled even when the page
        // closes at once; a missing extra becomes empty text.
        imageDescTV.text = desc ?: ""

        // A null or empty list leaves through closePage before any adapter is attached.
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            // 图片列表为空
            closePage()
            return
        }
        val viewPager = findViewById<SecurityViewPager>(R.id.vp_image_browser)
        val adapter = object : PagerAdapter() {

            // instantiateItem returns the PhotoView itself as the page key, so a page matches only
            // its own view.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                if (`object` !is View) return false
                return view == `object`
            }

            override fun getCount(): Int {
                return imageUrlList.size
            }

            // Each page gets a new PhotoView, which is added to the container and then has its URL
            // loaded; destroyItem removes that view when the pager drops the page.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                try {
                    val imageUrl = imageUrlList[position]
                    val imageView = PhotoView(this@ImageBrowserActivity)
                    container.addView(imageView, 0)

                    ImageLoader.loadUrlNoAnimation(this@ImageBrowserActivity, imageView, imageUrl)

                    // A tap on the photo of any page finishes the activity.
                    imageView.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
                        override fun onPhotoTap(view: View, x: Float, y: Float) {
                            finish()
                        }
                    })

                    return imageView
                } catch (ex: Exception) {
                    return super.instantiateItem(container, position)
                }

            }

            // Only View keys are removed, which matches what instantiateItem returns.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                if (obj is View) {
                    container.removeView(obj)
                }
            }
        }

        viewPager.adapter = adapter

        val imageCount = imageUrlList.size
        // With a single image, no dots and no page listener are made, and only index 0 exists to
        // show.
        if (imageCount <= 1) {
            return
        }

        // 添加指示器
        val indicatorParams = createIndicatorParams()
        // One dot is added per URL, so 4 URLs give 4 dots with dot 0 checked.
        for (i in 0 until imageCount) {
            addIndicatorDot(indicatorParams, i)
        }

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // 页面选中时更新指示器
                val indicatorLayout = findViewById<LinearLayout>(R.id.ll_indicator_layout) ?: return
                val childCount = indicatorLayout.childCount
                if (childCount == 0) {
                    return
                }
                // Every child is cast to ImageView and reset, so only the dot at position stays
                // checked; moving to page 2 of 4 checks dot 2 and clears dots 0, 1 and 3.
                for (i in 0 until childCount) {
                    val imageView = indicatorLayout.getChildAt(i) as ImageView
                    if (i == position) {
                        imageView.setImageResource(R.drawable.circle_banner_checked)
                    } else {
                        imageView.setImageResource(R.drawable.circle_banner_normal)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(position: Int) {

            }
        })

        // 显示点击的那张影像
        if (selectedIndex in 0 until imageUrlList.size) {
            // An out-of-range index is ignored and the pager stays on page 0. The jump skips the
            // animation. When the index differs from the current page, the jump fires
            // onPageSelected, which moves the checked dot.
            viewPager.setCurrentItem(selectedIndex, false)
        }

    }

    /**
     * Dots are added in call order, so child i of the indicator layout is the dot for page i,
     * which onPageSelected relies on; only dot 0 starts checked, to match the pager's first page.
     */
    private fun addIndicatorDot(params: LinearLayout.LayoutParams, i: Int) {
        val imageView = ImageView(this)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        if (i == 0) {
            imageView.setImageResource(R.drawable.circle_banner_checked)
        } else {
            imageView.setImageResource(R.drawable.circle_banner_normal)
        }
        val indicatorLayout = findViewById<LinearLayout>(R.id.ll_indicator_layout)
        indicatorLayout?.addView(imageView)
    }

    /**
     * All dots share one params object: wrap-content size, centered, with a 2dp margin on each
     * side, so neighbouring dots sit 4dp apart.
     */
    private fun createIndicatorParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        params.leftMargin = dpToPx(this, 2f)
        params.rightMargin = dpToPx(this, 2f)
        return params
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating; 2dp at
     * density 1.5 gives 3.0 + 0.5 = 3.5, which becomes 3, and at density 2.75 gives 5.5 + 0.5 = 6.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
