/*
 * Hosts the two child warning pages of one warning type in a pager that is linked to a
 * DealCheckLayout showing counts. The tab and starting page come from the arguments, and each
 * child page is created with its position as child index. Event bus messages for the same type
 * update the shown count or move the pager, and are ignored while the fragment is not attached.
 */
package com.valronia.staff.monitor.warning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valronia.app.contract.BaseFragment
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.event.EventIntPair
import com.valronia.staff.monitor.event.EventWarningCount
import com.valronia.staff.monitor.warning.view.DealCheckLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WarningTabsFragment : BaseFragment() {


    private var warningTab: WarningTab = WarningTab.getDismantle()

    companion object {
        fun newInstance(warningTab: WarningTab, index: Int): WarningTabsFragment {
            val fragment = WarningTabsFragment()
            val bundle = Bundle()
            bundle.putParcelable("keyWarningTab", warningTab)
            bundle.putInt("key_index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            state: Bundle?
    ): View? = inflater.inflate(R.layout.monitor_fragment_warning_list, container, false)

    override fun onViewCreated(root: View, state: Bundle?) {
        super.onViewCreated(root, state)
        warningTab = arguments?.getParcelable("keyWarningTab") ?: WarningTab.getDismantle()
        // Only 0 and 1 are valid pages because the adapter has two; any other index leaves the
        // pager on its first page.
        val index = arguments?.getInt("key_index") ?: 0
        val adapter = TabPagerAdapter(childFragmentManager, warningTab)
        root.findViewById<SecurityViewPager>(R.id.vp_warning_pager)?.adapter = adapter
        // The layout is tied to the same pager that was just given its adapter.
        requireView().findViewById<DealCheckLayout>(R.id.ll_deal_view)
                ?.setViewPager(root.findViewById(R.id.vp_warning_pager))
        if (index in 0..1)
            root.findViewById<SecurityViewPager>(R.id.vp_warning_pager)?.setCurrentItem(index, false)
        // Guarded because registering twice throws in EventBus and the view can be recreated for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventList(event: EventWarningCount) {
        // Events can arrive while detached, since the bus registration lasts until onDestroy.
        if (!isAttached) return
        if (event.tabType == warningTab.type) {
            // A null count leaves the shown count unchanged.
            event.count?.run {
                view?.findViewById<DealCheckLayout>(R.id.ll_deal_view)
                        ?.setCount(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventIntPair) {
        if (!isAttached) return
        event.run {
            // first is the warning type and second the page position; positions outside 0..1 are
            // ignored.
            if (first == warningTab.type && second in 0..1) {
                view?.findViewById<SecurityViewPager>(R.id.vp_warning_pager)?.setCurrentItem(second, false)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Position 0 creates the child page numbered 1 and position 1 the one numbered 2, through
     * WarningListChildFragment.newInstance.
     */
    private class TabPagerAdapter(fm: FragmentManager, private val warningTab: WarningTab)
        : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment =
                WarningListChildFragment.newInstance(warningTab, position)

        /**
         * Fixed at two, matching the 0..1 range checks above.
         */
        override fun getCount(): Int = 2
    }

    override fun getPageName(): String {
        return "WarningListFragment"

    }
}
