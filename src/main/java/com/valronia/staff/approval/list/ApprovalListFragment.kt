/*
 * Shows an approval list with four tabs, each a page fragment paired with its own filter row; all
 * the rows are stacked in one container and only the current page's row is visible. Header text
 * changes are debounced for one second and then posted on EventBus as a TextQuery through
 * KeywordSearchRunnable. The presenter loads the filter options once, and this class rebroadcasts
 * them on EventBus as a FilterItemListQuery instead of handing them to the pages. EventBus events
 * refresh the header subtitle and the first tab's count, and the subscription lasts from
 * createView until onDestroyView.
 */
package com.valronia.staff.approval.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.common.event.EventRecord
import com.valronia.common.event.EventSelectOrganization
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.done.ApprovalFilterView
import com.valronia.staff.approval.list.done.ApprovalListDoneFragment
import com.valronia.staff.approval.list.mine.ApprovalListMineFragment
import com.valronia.staff.approval.list.mine.ApprovalFilterView as MineFilterView
import com.valronia.staff.approval.list.notifyme.ApprovalFilterBar
import com.valronia.staff.approval.list.notifyme.NotifyMeListFragment
import com.valronia.staff.approval.list.query.FilterItemListQuery
import com.valronia.staff.approval.list.view.ApprovalDoubleTitleHeadWithEditView
import com.valronia.staff.approval.list.view.ApprovalListTabView
import com.valronia.staff.approval.list.waithandle.WaitHandleFilterView
import com.valronia.staff.approval.list.waithandle.WaitHandleFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/approval/list")
class ApprovalListFragment : MvpViewFragment<ApprovalListPresenter>(), ApprovalListView {

    /**
     * Pages in tab order. The same list instance is given to ApprovalPagerAdapter, which reads
     * titles and fragments from it by position.
     */
    private var tabItems: ArrayList<ApprovalListCallback> = ArrayList()
    private var pagerAdapter: ApprovalPagerAdapter? = null
    /**
     * The four filter rows, matched by index to the pages from createFilterPages. They stay null
     * until initFilterRow runs.
     */
    private var firstFilterView: WaitHandleFilterView? = null
    private var secondFilterView: ApprovalFilterView? = null
    private var thirdFilterView: ApprovalFilterBar? = null
    private var fourthFilterView: MineFilterView? = null
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that builds the
     * fragment. It is used only to delay search text.
     */
    private val mHandler = Handler()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.approval_framgent_approval_list, container, false)
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupViews builds the filter rows, pages and tabs before the search
        // listener is attached and before filter items are requested.
        setupViews()
        setupSearch()
        loadData()
    }

    private fun setupViews() {
        val doubleTitleHeadWithEditView = view?.findViewById<ApprovalDoubleTitleHeadWithEditView>(R.id.top_view)
        doubleTitleHeadWithEditView?.apply {
            setTitles(
                    getString(R.string.approval_list_title),
                    OrganizationInfoStore.getInstance().load().structName,
                    getString(R.string.approval_list_filter_hint))
        }
        // Must come before createFilterPages, which binds each page to a view created here. If it
        // ran later, every page would be bound to null.
        initFilterRow()
        tabItems.clear()
        tabItems.addAll(createFilterPages())
        pagerAdapter = ApprovalPagerAdapter(tabItems, childFragmentManager)
        val viewPager = view?.findViewById<SecurityViewPager>(R.id.vp_approval_list)
        viewPager?.adapter = pagerAdapter
        // Set to the page count (four), so no page is torn down while another is shown.
        viewPager?.offscreenPageLimit = tabItems.size
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.setSelectedTabIndicatorWidth(DensityUtils.dpToPx(52f))
        // Runs after setupWithViewPager because it looks tabs up by index and skips any index that
        // has no tab.
        addTabItems(tabItems)
        // The page listener is added afterwards, so this does not fire it. The first filter row
        // stays as initFilterRow left it.
        viewPager?.setCurrentItem(0, false)
        // The listener casts each tab's custom view, so it is added only after addTabItems has set
        // one on every tab.
        tabLayout?.addOnTabSelectedListener(TabSelectionListener())

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Positions follow the order in createFilterPages; for example, position 2 is the
            // notify-me page and shows thirdFilterView. Any other position leaves the rows
            // unchanged.
            override fun onPageSelected(position: Int) {
                // Show the filter row that belongs to the selected page
                when (position) {
                    0 -> showFirstPanel()
                    1 -> showSecondPanel()
                    2 -> showThirdPanel()
                    3 -> showFourthPanel()

                }
            }


        })
    }

    private fun setupSearch() {
        val doubleTitleHeadWithEditView = view?.findViewById<ApprovalDoubleTitleHeadWithEditView>(R.id.top_view)
        doubleTitleHeadWithEditView?.setOnUserOperationListener(object : ApprovalDoubleTitleHeadWithEditView.OnUserOperationListener {
            override fun onTextChanged(text: String?) {
                // Dropping every pending callback before posting means only the last text within
                // one second is searched. Typing "a" and then "ab" 300 ms apart posts one
                // TextQuery for "ab", 1000 ms after the second change.
                mHandler.removeCallbacksAndMessages(null)
                mHandler.postDelayed(KeywordSearchRunnable(text), 1000L)
            }
        })
    }

    private fun loadData() {
        presenter?.loadFilterItems()
    }

    /**
     * Gives each tab an ApprovalListTabView named after its page. Only index 0 is bold, which
     * matches the page selected at startup. The !! throws if the fragment has no view.
     */
    private fun addTabItems(tabItems: ArrayList<ApprovalListCallback>) {
        val size = tabItems.size
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        for (index in 0 until size) {
            val tabAt = tabLayout!!.getTabAt(index)
            if (tabAt != null) {
                val approvalListTabView = ApprovalListTabView(requireContext())
                approvalListTabView.setName(tabItems[index].getTitle())
                approvalListTabView.setNameBold(index == 0)
                tabAt.customView = approvalListTabView
            }
        }
    }

    /**
     * Left empty, so neither an empty filter list nor a failed request changes the screen.
     */
    override fun showEmpty() {

    }

    /**
     * Only the first tab, the wait-handle page, shows a count. Nothing happens if its custom view
     * is not an ApprovalListTabView.
     */
    private fun updateBadgeCount(count: Int) {
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        val tab = tabLayout!!.getTabAt(0)
        val customView = tab?.customView
        if (customView is ApprovalListTabView) {
            customView.setCount(count)
        }
    }

    /**
     * The list order fixes tab positions 0 to 3, and each page is bound to the filter row with the
     * same index, which needs initFilterRow to have run.
     */
    private fun createFilterPages(): ArrayList<ApprovalListCallback> {
        val waitHandleFragment = WaitHandleFragment()
        waitHandleFragment.bindFilterView(firstFilterView )
        val doneFragment = ApprovalListDoneFragment()
        doneFragment.bindFilterView(secondFilterView  )
        val listFragment = NotifyMeListFragment()
        listFragment.bindFilterView(thirdFilterView  )
        val approvalListMineFragment = ApprovalListMineFragment()
        approvalListMineFragment.bindFilterView(fourthFilterView  )
        return arrayListOf(waitHandleFragment, doneFragment, listFragment, approvalListMineFragment)
    }

    /**
     * Delivered on the main thread. The subtitle is re-read from OrganizationInfoStore rather than
     * taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        if (!isAttached) {
            return
        }
        val doubleTitleHeadWithEditView = view?.findViewById<ApprovalDoubleTitleHeadWithEditView>(R.id.top_view)
        doubleTitleHeadWithEditView?.apply {
            setSubTitle(OrganizationInfoStore.getInstance().load().structName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRecord) {
        if (!isAttached) {
            return
        }
        // Only events of type 1 update the badge, using event.count as the new number; other types
        // are ignored.
        if (event.type == 1) {
            updateBadgeCount(event.count)
        }
    }

    /**
     * A nested class with no reference to the fragment; it only flips the selected look of the tab
     * views. The casts need every tab to carry an ApprovalListTabView, as set by addTabItems.
     */
    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            (tab?.customView as ApprovalListTabView).apply {
                setSelectStatus(false)
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            (tab?.customView as ApprovalListTabView).apply {
                setSelectStatus(true)
            }
        }

    }

    override fun onFilterItemsLoaded(data: ArrayList<BeanFilterItem>) {
        // The fragment keeps no copy of the items, and a plain post reaches only the subscribers
        // registered at this moment.
        EventBus.getDefault().post(FilterItemListQuery.create(data))
    }

    /**
     * All four rows share one FrameLayout and the same full-width params, and visibility alone
     * decides which one shows, starting with the first. The context!! calls throw if the fragment
     * is detached.
     */
    private  fun initFilterRow() {
        val params =LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        firstFilterView = WaitHandleFilterView(context!!)
        secondFilterView = ApprovalFilterView(context!!)
        thirdFilterView = ApprovalFilterBar(context!!)
        fourthFilterView= MineFilterView(context!!)
        val contentArea = view?.findViewById<FrameLayout>(R.id.fl_filter_row_container)
        contentArea?.addView(firstFilterView,params)
        contentArea?.addView(secondFilterView,params)
        contentArea?.addView(thirdFilterView,params)
        contentArea?.addView(fourthFilterView,params)
        showFirstPanel()
    }

    /**
     * Each show method makes exactly one row VISIBLE and the other three GONE, so hidden rows take
     * no space in the container.
     */
    private fun showFirstPanel() {
        firstFilterView?.visibility=View.VISIBLE
        secondFilterView?.visibility = View.GONE
        thirdFilterView?.visibility = View.GONE
        fourthFilterView?.visibility = View.GONE


    }

    private fun showSecondPanel() {
        firstFilterView?.visibility = View.GONE
        secondFilterView?.visibility=View.VISIBLE
        thirdFilterView?.visibility = View.GONE
        fourthFilterView?.visibility = View.GONE

    }
    private fun showThirdPanel() {
        firstFilterView?.visibility = View.GONE
        secondFilterView?.visibility = View.GONE
        thirdFilterView?.visibility=View.VISIBLE
        fourthFilterView?.visibility = View.GONE

    }
    private fun showFourthPanel() {
        firstFilterView?.visibility = View.GONE
        secondFilterView?.visibility = View.GONE
        thirdFilterView?.visibility = View.GONE
        fourthFilterView?.visibility = View.VISIBLE

    }
}
