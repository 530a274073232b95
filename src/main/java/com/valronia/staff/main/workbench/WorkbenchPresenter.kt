/*
 * Builds the workbench slot list from the user's stored console categories with a default banner
 * row at index 0. It later swaps that row for fetched ad banners and writes counter badges into
 * the item slots already in the adapter. Both of those later steps read and change the view's
 * adapter in place. They expect buildWorkbenchItems' list to be loaded there first, and they
 * return without effect when the view or adapter is missing. The loading and loaded flags keep at
 * most one banner request in flight, and lastCountTimestamp drops counter results older than the
 * last one applied.
 */
package com.valronia.staff.main.workbench

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.AdService
import com.valronia.common.bean.AdBanner
import com.valronia.common.bean.CountBean
import com.valronia.common.bean.JumpParams
import com.valronia.core.UserStore
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.main.bean.PlaceholderItem
import com.valronia.staff.main.bean.WorkbenchCategory
import com.valronia.staff.main.bean.WorkbenchItem
import com.valronia.staff.main.bean.WorkbenchSlot

/**
 * Holds data/state orchestration for the workbench tab.
 */
class WorkbenchPresenter : BasePresenter<WorkbenchView>() {
    /**
     * True from the enqueue until either callback clears it, so overlapping loadBanners calls
     * return early.
     */
    private var loading = false
    /**
     * Set only when banners are applied while attached, so a failed or detached fetch leaves it
     * false and loadBannersIfNeeded will try again.
     */
    private var loaded = false
    private var lastCountTimestamp: Long = 0

    /**
     * Fetches only the first time. loadBanners can be called directly to refetch even after a
     * success.
     */
    fun loadBannersIfNeeded() {
        if (!loaded && !loading) {
            loadBanners()
        }
    }

    fun loadBanners() {
        if (loading) return
        loading = true
        val adService = ServiceCache.getService(AdService::class.java)
        val call = adService.fetchAdBanners()
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<ArrayList<AdBanner>>(true, false) {
            override fun onData(data: ArrayList<AdBanner>?) {
                applyBanners(data)
            }

            override fun onResult(code: Int?, error: Throwable?, invalidSession: Boolean) {
                // This clears loading as well as applyBanners, so a request that ends without
                // onData does not block later fetches.
                loading = false
                if (isDetached) return
            }
        })
    }

    private fun applyBanners(banners: ArrayList<AdBanner>?) {
        loading = false
        if (isDetached) return
        loaded = true
        val view = view ?: return
        val adapter = view.getAdapter() ?: return
        // Index 0 is read before the new row is inserted, to find the old banner row that
        // buildWorkbenchItems placed first.
        val existing = adapter.getItemAt(0)
        val items = ArrayList<AdBanner>()
        if (!banners.isNullOrEmpty()) {
            items.addAll(banners)
        }
        // The default banner is always appended last, so the row is never empty: two fetched
        // banners give three entries, and null or empty data gives one.
        items.add(createDefaultBanner())
        val slot = WorkbenchSlot.createBannerSlot(items)
        // Slot type 1 is the banner row; replace it instead of stacking a second one
        if (existing?.type == 1) {
            adapter.removeItemAt(0)
        }
        adapter.requestBannerRefresh()
        adapter.addItemAt(0, slot)
        adapter.notifyDataSetChanged()
    }

    private fun createDefaultBanner(): AdBanner {
        return AdBanner().apply {
            resourceId = R.drawable.banner_default
            page = -1
            param = JumpParams()
        }
    }

    /**
     * Empty categories are skipped and do not use up the first-category flag. For example,
     * categories A (2 children), B (0) and C (1) give: banner, A marked first, 2 items, C not
     * first, 1 item, which is six slots.
     */
    fun buildWorkbenchItems(): ArrayList<WorkbenchSlot> {
        val items = ArrayList<WorkbenchSlot>()
        val user = UserStore.getInstance().getUser()
        val categories = user.getUpgradeConsoleList()
        // With no categories the result is banner plus placeholder. With only empty categories the
        // check at the end gives the same two slots.
        if (categories == null || categories.isEmpty()) {
            items.add(0, WorkbenchSlot.createBannerSlot(arrayListOf(createDefaultBanner())))
            val placeholder = PlaceholderItem()
            items.add(WorkbenchSlot.createPlaceholderSlot(placeholder))
            return items
        }
        val size = categories.size
        var firstCategory = true
        for (i in 0 until size) {
            val category = categories[i]
            val children = category.getStaffOperationChild()
            if (children == null || children.isEmpty()) {
                continue
            }
            val tabName = category.getTabName()
            val categoryItem = WorkbenchCategory(tabName, firstCategory)
            firstCategory = false
            items.add(WorkbenchSlot.createCategorySlot(categoryItem))
            for (item in children) {
                // Only image URL, name and tabNum are copied, so the counter keeps its default
                // until updateCounters writes it.
                val tabItem = WorkbenchItem()
                tabItem.setTabImgUrl(item.getTabImgUrl())
                tabItem.setTabName(item.getTabName())
                tabItem.setTabNum(item.getTabNum())
                items.add(WorkbenchSlot.createItemSlot(tabItem))
            }
        }
        if (items.isEmpty()) {
            val placeholder = PlaceholderItem()
            items.add(WorkbenchSlot.createPlaceholderSlot(placeholder))
        }
        // The banner is inserted at index 0 after every other slot, which is where applyBanners
        // later looks for it.
        items.add(0, WorkbenchSlot.createBannerSlot(arrayListOf(createDefaultBanner())))
        return items
    }

    fun updateCounters(countBean: CountBean?, requestTime: Long) {
        if (countBean == null) return
        // An equal timestamp is still accepted. With 1000 stored, a result sent at 900 is dropped
        // and one sent at 1000 is applied.
        if (lastCountTimestamp > requestTime) return
        // The timestamp is stored before the view check, so a result that arrives with no view
        // still causes older ones to be ignored.
        lastCountTimestamp = requestTime
        val view = view ?: return
        val adapter = view.getAdapter() ?: return
        var changed: Boolean
        changed = false
        val count = adapter.itemCount
        for (i in 0 until count) {
            val slot = adapter.getItemAt(i) ?: continue
            val type = slot.type
            val item = slot.item
            // Only slot type 3 (workbench entries) carries a counter badge
            if (item == null || type != 3) {
                continue
            }
            // Each listed tabNum takes one CountBean field (8 repairNumber, 204 allotNumber, 302
            // warnNumber, 501 dynamicNumber, 503 clueNumber), and any other tabNum is left
            // unchanged.
            when (item.tabNum) {
                8 -> {
                    if (item.counter != countBean.repairNumber) {
                        item.counter = countBean.repairNumber
                        changed = true
                    }
                }
                204 -> {
                    if (item.counter != countBean.allotNumber) {
                        item.counter = countBean.allotNumber
                        changed = true
                    }
                }
                302 -> {
                    if (item.counter != countBean.warnNumber) {
                        item.counter = countBean.warnNumber
                        changed = true
                    }
                }
                501 -> {
                    if (item.counter != countBean.dynamicNumber) {
                        item.counter = countBean.dynamicNumber
                        changed = true
                    }
                }
                503 -> {
                    if (item.counter != countBean.clueNumber) {
                        item.counter = countBean.clueNumber
                        changed = true
                    }
                }
            }
        }
        // The list is redrawn only if at least one counter actually changed.
        if (changed) {
            adapter.notifyDataSetChanged()
        }
    }
}
