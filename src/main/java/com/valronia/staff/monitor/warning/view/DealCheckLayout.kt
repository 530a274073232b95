/*
 * Renders a two-tab header for handled and unhandled items that follows a ViewPager, plus a count
 * badge. setViewPager jumps to page 0 and listens for page changes, styling with setNoDeal for
 * page 0 and setDeal for any other page. Tapping a tab moves the pager and restyles at once.
 * setCount shows or hides the badge and caps its text.
 */
package com.valronia.staff.monitor.warning.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.monitor.R
import kotlinx.android.synthetic.main.monitor_layout_deal_check.view.*

class DealCheckLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null
    private var count = 0

    private fun initView(context: Context?, attrs: AttributeSet?) {
        orientation = VERTICAL
        // The layout is attached to this view so the synthetic view properties used below resolve
        // against the inflated children.
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_deal_check, this, true)
        initListener()
    }

    fun setViewPager(viewPager : ViewPager?){
        this.viewPager = viewPager
        // Each call adds another page listener to the given pager rather than replacing one.
        setAdapter()

    }

    fun setCount(count : Int){
        this.count = count
        // Zero hides the badge but keeps its space. A count of 150 shows 99+, and 7 shows 7.
        if (count != 0) {
            tv_count?.visibility = View.VISIBLE
            if (count > 99) {
                tv_count?.text = "99+"
            } else {
                tv_count?.text = count.toString()
            }
            // The padding choice uses the raw count, not the shown text. 7 has one digit and gets
            // bottom padding only, while 12 or 150 also get 2 dp on each side.
            if (count.toString().length == 1) {
                tv_count?.setPadding(0, 0, 0, DensityUtils.dpToPx(0.7f))
            } else {
                tv_count?.setPadding(DensityUtils.dpToPx(2f), 0, DensityUtils.dpToPx(2f), DensityUtils.dpToPx(0.7f))
            }
            post {
                if ((tv_count?.measuredWidth ?: 0) > 0) {
                    // The cast to RelativeLayout.LayoutParams requires tv_count to stay inside a
                    // RelativeLayout in the layout file.
                    val lp = tv_count?.layoutParams as RelativeLayout.LayoutParams
                    DensityUtils.dpToPx(4f)
                    lp.setMargins(DensityUtils.dpToPx(4f), 0, 0, 0)
                    tv_count?.layoutParams = lp
                }
            }

        } else {
            tv_count?.visibility = View.INVISIBLE
        }
    }
    private fun setAdapter() {
        viewPager?.currentItem = 0
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    setNoDeal()
                } else {
                    setDeal()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun setDeal() {
        // The chosen tab gets color_FF1ACB97 and bold type, while the other gets color_FF969696
        // and the default typeface. setNoDeal mirrors this.
        tv_deal?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
        tv_deal?.typeface = Typeface.DEFAULT_BOLD
        tv_no_deal?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        tv_no_deal?.typeface = Typeface.DEFAULT
    }
    private fun setNoDeal() {
        tv_no_deal?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
        tv_no_deal?.typeface = Typeface.DEFAULT_BOLD
        tv_deal?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        tv_deal?.typeface = Typeface.DEFAULT
    }
    private fun initListener() {
        rl_no_deal?.setOnClickListener {
            viewPager?.currentItem = 0
            setNoDeal()
        }
        tv_deal?.setOnClickListener {
            viewPager?.currentItem = 1
            setDeal()
        }
    }

    companion object {
    }


    // Runs after the viewPager and count initializers above, so initView sees them already set.
    init {
        initView(context, attrs)
    }
}
