/*
 * Hosts a swipeable pager with one ApprovalListFragment page per ApprovalTab, with a tab strip
 * linked above it. onCreate builds the pager before reading the intent, so the requested tab index
 * is applied to an adapter that already exists. onNewIntent repeats that tab selection when the
 * running activity receives a new intent.
 */
package com.valronia.vendor.byd.approval.list

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valronia.app.contract.BaseActivity
import com.valronia.staff.byd.R
import kotlinx.android.synthetic.main.byd_activity_approval_list.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 审批列表
 */
@Route(path = "/byd/approval/list")
class ApprovalListActivity : BaseActivity() {

    companion object

    /**
     * Fixed tab list shared by the pager adapter and by the range check in handleIntent.
     */
    private val tabs = ApprovalTab.getAllTabs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.byd_activity_approval_list)
        top_view_approval_list?.setLeftImageClickListener { onBackPressed() }
        setupPager()
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (!isAttached() || intent == null) {
            return
        }
        val index = intent.getIntExtra("key_index", 0)
        // Out-of-range values fall back to the first tab. With three tabs, key_index 3 or -1
        // selects page 0, while 2 selects the last page.
        if (index < 0 || tabs.size <= index) {
            vp_approval_pager?.setCurrentItem(0, false)
        } else {
            vp_approval_pager?.setCurrentItem(index, false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun setupPager() {
        // A limit equal to the tab count keeps every tab's page alive instead of destroying and
        // recreating it while swiping.
        vp_approval_pager?.offscreenPageLimit = tabs.size
        val pagerAdapter = ApprovalPagerAdapter(supportFragmentManager, tabs)
        vp_approval_pager?.adapter = pagerAdapter
        tab_approval_pager?.setupWithViewPager(vp_approval_pager)
        tab_approval_pager?.setNeedSwitchAnimation(true)
        tab_approval_pager?.setTabTextColors(resources.getColor(R.color.color_black), resources.getColor(R.color.color_black))
    }

    private class ApprovalPagerAdapter(
        fragmentManager: FragmentManager,
        private val title: ArrayList<ApprovalTab>
    ) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(index: Int): Fragment {
            return ApprovalListFragment.newInstance(title[index])
        }

        override fun getCount() = title.size

        override fun getPageTitle(position: Int): CharSequence {
            return title[position].title
        }
    }

}
