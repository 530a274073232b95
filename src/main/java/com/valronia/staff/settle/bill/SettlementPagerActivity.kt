/*
 * Hosts the settlement screen at route /order/settlement. The screen has a top bar whose left
 * image goes back, a SecurityViewPager filled by SettlementPagerAdapter and linked to a TabLayout,
 * and a text view with the current shop info. The page to open comes from the key_index extra,
 * which is read both in onCreate and in onNewIntent. The shop text is bound again on every
 * onResume. Views are fetched with findViewById on each access rather than stored in fields.
 */
package com.valronia.staff.settle.bill

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.common.helper.ShopTextHelper
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.R

@Route(path = "/order/settlement")
class SettlementPagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_settlement_pager)
        mTVSTop()?.setLeftImageClickListener {
            onBackPressed()
        }
        // The pager gets its adapter before the tab layout is linked to it.
        mVPSPager()?.adapter = SettlementPagerAdapter(supportFragmentManager)
        mTLSPager()?.setupWithViewPager(mVPSPager())
        mTLSPager()?.setNeedSwitchAnimation(true)
        // Both colour arguments are the same black.
        mTLSPager()?.setTabTextColors(
            resources.getColor(R.color.color_black),
            resources.getColor(R.color.color_black))
        mVPSPager()?.setOffscreenPageLimit(2)
        selectTabFromIntent(intent)
    }

    /**
     * A missing extra gives 0, and only 0 and 1 are used as given, so for example 1 opens the
     * second page. Passing false to setCurrentItem switches pages without a scroll animation.
     */
    private fun selectTabFromIntent(intent: Intent?) {
        if (isAttached() && intent != null) {
            val index = intent.getIntExtra(KEY_INDEX, 0)
            // Out-of-range indices fall back to the first tab
            if (index < 0 || 2 <= index) {
                mVPSPager()?.setCurrentItem(0, false)
            } else {
                mVPSPager()?.setCurrentItem(index, false)
            }
        }
    }

    /**
     * setIntent is not called here, so getIntent() still returns the intent the activity started
     * with; only the page selection follows the new intent.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        selectTabFromIntent(newIntent)
    }

    override fun onResume() {
        super.onResume()
        // Binding on each resume refreshes the shop text every time the screen comes back to the
        // front.
        ShopTextHelper.bindShopText(this, mTVCurShopInfo())
    }

    private fun mTVSTop(): TopView? = findViewById(R.id.top_view_settlement)

    private fun mVPSPager(): SecurityViewPager? = findViewById(R.id.vp_settlement_pager)

    private fun mTLSPager(): TabLayout? = findViewById(R.id.tab_layout_settlement_pager)

    private fun mTVCurShopInfo(): TextView? = findViewById(R.id.tv_current_shop_info)

    companion object {
        // Callers put an Int under this key to choose the starting page.
        private const val KEY_INDEX = "key_index"
    }
}
