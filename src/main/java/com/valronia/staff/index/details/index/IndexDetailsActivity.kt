/*
 * Screen for one index record: a two-tab pager whose content comes from a single detail request.
 * onCreated needs an "id" extra and closes at once without it. Otherwise it builds the tabs and
 * then asks the presenter to load the detail. The result is handed to the tab pages by posting an
 * EventIndexDetails on the default EventBus, not by calling them directly. When the screen closes,
 * the attachment download manager of the basic-info block is released.
 */
package com.valronia.staff.index.details.index

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.toptab.TopTabPagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexDetail
import com.valronia.staff.index.details.index.view.BasicInfoItem
import com.valronia.staff.index.event.EventIndexDetails
import org.greenrobot.eventbus.EventBus
import kotlin.TypeCastException

/**
 * ARouter path used to open this screen.
 */
@Route(path = "/index/details/index")
class IndexDetailsActivity : MvpActivity<IndexDetailsPresenter>(), IndexDetailsView {

    companion object

    private lateinit var tabAdapter: TopTabPagerAdapter

    /**
     * Child views by id, shared by every findCachedViewById call in this activity.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.index_activity_index_info_details)
        val id = intent?.getStringExtra("id")
        // Both a missing and an empty id end the screen before any view setup or request.
        if (id.isNullOrEmpty()) {
            finish()
            return
        }
        val topView = findCachedViewById<TopView>(R.id.top_view_index_tab)
        topView?.setLeftImageClickListener { _ ->
            closePage()
        }
        // Tabs are set up before loading starts, so the pages exist when the detail event is
        // posted.
        setupTabs()
        presenter?.loadIndexDetail(id)
    }

    private fun setupTabs() {
        val tabs = createTabs()
        tabAdapter = TopTabPagerAdapter(tabs, supportFragmentManager)
        findCachedViewById<SecurityViewPager>(R.id.vp_index_details)?.adapter = tabAdapter
        // Equal to the tab count (2), so no tab page is destroyed while it is off screen.
        findCachedViewById<SecurityViewPager>(R.id.vp_index_details)?.offscreenPageLimit = tabs.size
        findCachedViewById<TabLayout>(R.id.tab_layout_details)?.setupWithViewPager(findCachedViewById<SecurityViewPager>(R.id.vp_index_details))
        findCachedViewById<TabLayout>(R.id.tab_layout_details)?.setSelectedTabIndicatorWidth(DensityUtils.dpToPx(52f))
        findCachedViewById<SecurityViewPager>(R.id.vp_index_details)?.setCurrentItem(0, false)
        for (i in 0 until tabs.size) {
            // Custom views are set after setupWithViewPager, since that call creates the tabs that
            // getTabAt returns.
            findCachedViewById<TabLayout>(R.id.tab_layout_details)?.getTabAt(i)?.setCustomView(createTabView(i, tabs))
        }
        // The listener below is added afterwards and does not fire for the starting tab, so the
        // tab at the selected position is bolded by hand here.
        setTabStyle(findCachedViewById<TabLayout>(R.id.tab_layout_details)?.getTabAt(findCachedViewById<TabLayout>(R.id.tab_layout_details)!!.selectedTabPosition), true)

        findCachedViewById<TabLayout>(R.id.tab_layout_details)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Inflated with no parent; TabLayout sizes the view once it is set as the custom view.
     */
    private fun createTabView(position: Int, tabs: List<TopTabInfo>): View {
        val inflate = LayoutInflater.from(this).inflate(R.layout.index_activity_index_info_item_tab, null)
        inflate.findViewById<TextView>(R.id.tab_text).text = tabs[position].title
        return inflate
    }


    /**
     * Throws if the tab or its custom tab_text view is missing, so it only works on tabs set up by
     * setupTabs; it also copies tab.text into the custom label.
     */
    private fun setTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        if (selected) {
            val findViewById = tab?.customView?.findViewById<TextView>(R.id.tab_text)
                    ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            findViewById.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById.text = tab.text
        } else {
            val findViewById = tab?.customView?.findViewById<TextView>(R.id.tab_text)
                    ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            findViewById.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById.text = tab.text
        }
    }


    /**
     * Both tabs share one route and differ only by their ids (0 and 1) and titles.
     */
    private fun createTabs(): ArrayList<TopTabInfo> {
        return arrayListOf(
                TopTabInfo(0, 0, "/index/details/index/tab", AppContextHolder.getString(R.string.index_details_tab_basic_info)),
                TopTabInfo(1, 1, "/index/details/index/tab", AppContextHolder.getString(R.string.index_details_tab_used_record_info))
        )
    }

    override fun showLoadError() {//失败返回
    }

    /**
     * Pages listening on the default EventBus get the loaded detail from this event.
     */
    override fun showDetails(data: BeanIndexDetail) {
        EventBus.getDefault().post(EventIndexDetails.create(data))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release is called here and also from finish, so it runs whichever way the screen ends.
        findCachedViewById<BasicInfoItem>(R.id.ll_basic_info)?.mAttachmentDownloadManager?.release()
    }

    override fun finish() {
        super.finish()
        findCachedViewById<BasicInfoItem>(R.id.ll_basic_info)?.mAttachmentDownloadManager?.release()
    }

    /**
     * Same id-based lookup cache as the view classes; a null result is searched again on the next
     * call.
     */
    fun <T : View?> findCachedViewById(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = this.findViewById(resId)
            viewCache!![resId] = view
        }
        return view as T?
    }

}
