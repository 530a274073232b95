/*
 * Hosts a four-tab pager and an end-side drawer of filter choices that round-trips over EventBus.
 * An EventApplyCommonItems opens the drawer, picks from its type which sections show, and fills
 * the four CheckItemAdapter grids with copies of its lists and its two date texts. The user then
 * ticks items and picks dates in one shared SelectDateFragment, whose onSelected writes into
 * whichever date field opened it. Confirm closes the drawer and posts EventIndexCommonItems with
 * the tab value, the adapters' current lists and both trimmed date texts. Reset rebuilds the grids
 * from the last copies with nothing ticked and blanks the dates.
 */
package com.valronia.staff.index.pager

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.base.mvp.MvpActivity
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.common.bottomtab.BottomTabController
import com.valronia.common.bottomtab.BottomTabInfo
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.ScreenUtil
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.event.EventApplyCommonItems
import com.valronia.staff.index.event.EventIndexCommonItems

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/index/pager")
class IndexPagerActivity : MvpActivity<IndexConfigPresenter>(), View.OnClickListener, IndexPagerView {

    companion object {
    }

    private var tabController: BottomTabController? = null

    /**
     * One adapter per drawer grid (status, type, property and city), each created in
     * initRecyclerViews.
     */
    private var statusAdapter: CheckItemAdapter? = null

    private var typeAdapter: CheckItemAdapter? = null

    private var propertyAdapter: CheckItemAdapter? = null

    private var cityAdapter: CheckItemAdapter? = null

    /**
     * Type value of the last EventApplyCommonItems; it decides which drawer sections show and is
     * sent back unchanged in the confirm event. Starts at 0.
     */
    private var selectedTab = 0

    /**
     * Mirrors the activate-deadline TextView; it is set by the picker and by an incoming event,
     * and cleared by Reset. The confirm event reads the TextViews, not these two fields.
     */
    private var activateDeadline: String? = null

    private var expiryDate: String? = null

    /**
     * These four lists hold copies of the lists from the last EventApplyCommonItems, one per grid;
     * Reset rebuilds the grids from their codes and names with every tick cleared.
     */
    private val selectedStatusItems = ArrayList<BeanIndexConfig.BeanCommonItem>()

    private val selectedTypeItems = ArrayList<BeanIndexConfig.BeanCommonItem>()

    private val selectedPropertyItems = ArrayList<BeanIndexConfig.BeanCommonItem>()

    private val selectedCityItems = ArrayList<BeanIndexConfig.BeanCommonItem>()

    /**
     * One picker shared by both date fields, created once in initDatePicker.
     */
    private var datePicker: SelectDateFragment? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        // The layout must be set first, since every findViewById below depends on it.
        setContentView(R.layout.index_activity_index_pager)

        // Pairs with unregisterEventBus in onDestroy.
        registerEventBus()

        ScreenUtil.setViewWidthByScreenRatio(this, findViewById<RelativeLayout>(R.id.rl_drawer), 0.8f)

        val tabItems = buildTabItems()

        tabController = BottomTabController(supportFragmentManager,
                layoutInflater, findViewById<RadioGroup>(R.id.rg_index_pager),
                R.layout.index_layout_index_pager_item,
                findViewById<ScrollableViewPager>(R.id.vp_index_pager), tabItems, 0)
        tabController?.setup()

        bindClickListeners()
        initRecyclerViews()
        initDatePicker()

        // The config load starts last, after the grids and the picker exist.
        presenter?.loadIndexConfig()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.tv_reset)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.tv_confirm)?.setOnClickListener(this)
    }

    /**
     * Each grid gets its own CheckItemAdapter and a three-column GridLayoutManager; in this file
     * the adapters are filled only by copyAndBindItems or bindItems.
     */
    private fun initRecyclerViews() {
        statusAdapter = CheckItemAdapter(this)
        findViewById<RecyclerView>(R.id.rv_drawer_index_status_list)?.layoutManager =
                GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_drawer_index_status_list)?.adapter = statusAdapter

        typeAdapter = CheckItemAdapter(this)
        findViewById<RecyclerView>(R.id.rv_drawer_index_type_list)?.layoutManager =
                GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_drawer_index_type_list)?.adapter = typeAdapter

        propertyAdapter = CheckItemAdapter(this)
        findViewById<RecyclerView>(R.id.rv_drawer_index_property_list)?.layoutManager =
                GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_drawer_index_property_list)?.adapter = propertyAdapter

        cityAdapter = CheckItemAdapter(this)
        findViewById<RecyclerView>(R.id.rv_drawer_index_city_list)?.layoutManager =
                GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_drawer_index_city_list)?.adapter = cityAdapter
    }

    /**
     * Routes the four drawer clicks by view id; a null view does nothing.
     */
    override fun onClick(v: View?) {
        v?.id?.also { id ->
            if (id == R.id.tv_drawer_index_activate_deadline) {
                // The tag passed to show is what onSelected later reads from datePicker.tag to
                // choose the target field.
                datePicker?.show(supportFragmentManager, "index_activate_deadline")
            } else if (id == R.id.tv_drawer_index_expiry_date) {
                datePicker?.show(supportFragmentManager, "index_expiry_date")
            } else if (id == R.id.tv_reset) {
                // Reset: each grid is rebuilt from its last event copies with every tick cleared,
                // so the same items stay but none is selected.
                bindItems(selectedStatusItems, statusAdapter)
                bindItems(selectedTypeItems, typeAdapter)
                bindItems(selectedPropertyItems, propertyAdapter)
                bindItems(selectedCityItems, cityAdapter)

                // Both dates are blanked, in the fields and in the TextViews.
                activateDeadline = null
                expiryDate = null
                findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.text = activateDeadline
                findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.text = expiryDate
            } else if (id == R.id.tv_confirm) {
                findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(Gravity.END)

                // These lists carry the user's ticks, because CheckItemHolder writes isSelected
                // straight into the bound items.
                val status = statusAdapter?.getItemList()
                val type = typeAdapter?.getItemList()
                val property = propertyAdapter?.getItemList()
                val city = cityAdapter?.getItemList()
                // These local vals shadow the fields; the values sent are the trimmed TextView
                // texts, so the date shown is sent whether it came from the picker or from the
                // event.
                val activateDeadline = findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.text.toString().trim()
                val expiryDate = findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.text.toString().trim()
                // selectedTab goes out unchanged, together with the four lists and two dates.
                EventBus.getDefault().post(EventIndexCommonItems.Factory.create(selectedTab, status, type, property, city, activateDeadline, expiryDate))
            }
        }
    }

    /**
     * Builds the four tabs in order, each with a route path, an index from 0 to 3, and radio id,
     * drawable and string resources.
     */
    private fun buildTabItems(): ArrayList<BottomTabInfo> {
        val items = ArrayList<BottomTabInfo>()

        items.add(BottomTabInfo("/index/list/library", 0,
                R.id.index_tab_item_library,
                R.drawable.index_tab_item_library,
                R.string.index_tab_item_library))
        items.add(BottomTabInfo("/index/list/inactive", 1,
                R.id.index_tab_item_inactive,
                R.drawable.index_tab_item_inactive,
                R.string.index_tab_item_inactive))
        items.add(BottomTabInfo("/index/list/activated", 2,
                R.id.index_tab_item_activated,
                R.drawable.index_tab_item_activated,
                R.string.index_tab_item_activated))
        items.add(BottomTabInfo("/index/list/apply", 3,
                R.id.index_tab_item_apply,
                R.drawable.index_tab_item_apply,
                R.string.index_tab_item_apply))

        return items
    }

    /**
     * Delivered on the main thread, so the view updates below run there; it sets up the drawer for
     * the event's type and loads its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventApplyCommonItems) {
        selectedTab = event.type
        // Type 0 shows only the status grid, 1 only the activate-deadline field and 2 only the
        // expiry-date field; any other value hides all three. The type, property and city grids
        // are not touched here.
        if (selectedTab == 0) {
            findViewById<TextView>(R.id.tv_drawer_index_status_char)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_drawer_index_status_list)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline_char)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date_char)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.visibility = View.GONE
        } else if (selectedTab == 1) {
            findViewById<TextView>(R.id.tv_drawer_index_status_char)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_drawer_index_status_list)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline_char)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date_char)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.visibility = View.GONE
        } else if (selectedTab == 2) {
            findViewById<TextView>(R.id.tv_drawer_index_status_char)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_drawer_index_status_list)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline_char)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date_char)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_drawer_index_status_char)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_drawer_index_status_list)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline_char)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date_char)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.visibility = View.GONE
        }

        findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(Gravity.END)

        // All four selected lists are cleared first, so a grid whose incoming list is null or
        // empty ends with an empty selected list.
        selectedStatusItems.clear()
        selectedTypeItems.clear()
        selectedPropertyItems.clear()
        selectedCityItems.clear()
        val status = event.items1
        val type = event.items2
        val property = event.items3
        val city = event.items4
        // Elvis binds tighter than the comparison, so this reads (status?.size ?: 0) > 0: a null
        // or empty list skips the copy, and the !! below cannot fail.
        if (status?.size ?: 0 > 0) {
            copyAndBindItems(status!!, selectedStatusItems, statusAdapter)
        }

        if (type?.size ?: 0 > 0) {
            copyAndBindItems(type!!, selectedTypeItems, typeAdapter)
        }

        if (property?.size ?: 0 > 0) {
            copyAndBindItems(property!!, selectedPropertyItems, propertyAdapter)
        }

        if (city?.size ?: 0 > 0) {
            copyAndBindItems(city!!, selectedCityItems, cityAdapter)
        }

        // The dates are set even when null, which leaves the TextView empty.
        activateDeadline = event.text1
        expiryDate = event.text2
        findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.text = activateDeadline
        findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.text = expiryDate
    }

    /**
     * Copies each item field by field into selectedList and hands that list to the adapter, so
     * ticking in the drawer changes the copies and never the objects inside the event;
     * selectedList is cleared first, so a second call does not duplicate items.
     */
    private fun copyAndBindItems(list: ArrayList<BeanIndexConfig.BeanCommonItem>,
                                 selectedList: ArrayList<BeanIndexConfig.BeanCommonItem>,
                                 adapter: CheckItemAdapter?) {
        selectedList.clear()
        list?.let {
            for (index in 0 until list.size) {
                val item = BeanIndexConfig.BeanCommonItem()
                item.code = list[index].code
                item.name = list[index].name
                item.isSelected = list[index].isSelected
                selectedList.add(item)
            }
        }

        adapter?.replaceItems(selectedList)
    }

    // Shows copies of the given items with every selection cleared.
    private fun bindItems(selectedList: ArrayList<BeanIndexConfig.BeanCommonItem>?, adapter: CheckItemAdapter?) {
        // A null selectedList gives the adapter an empty list.
        val list = ArrayList<BeanIndexConfig.BeanCommonItem>()
        selectedList?.let {
            for (index in 0 until selectedList.size) {
                val item = BeanIndexConfig.BeanCommonItem()
                item.code = selectedList[index].code
                item.name = selectedList[index].name
                item.isSelected = false
                list.add(item)
            }
        }

        adapter?.replaceItems(list)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with registerEventBus in onCreated.
        unregisterEventBus()
    }

    /**
     * The picker is created and configured only on the first call, but the listener is set on
     * every call.
     */
    private fun initDatePicker() {
        if (datePicker == null) {
            datePicker = SelectDateFragment.Factory.create()

            datePicker?.setLeftText(AppContextHolder.getString(R.string.text_affirm))
            datePicker?.setRightText(AppContextHolder.getString(R.string.text_cancel))
            // The range runs from now to the same instant ten years on, so a start in year N ends
            // in year N+10, and now is the preselected time.
            val startTime = System.currentTimeMillis()
            val endCalendar = Calendar.getInstance()
            endCalendar.timeInMillis = startTime
            endCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR) + 10)
            val endTime = endCalendar.timeInMillis

            datePicker?.setRange(startTime, endTime)
            datePicker?.setSelectedTime(startTime)
        }

        datePicker?.setListener(object: SelectDateFragment.DateSelectListener {
            override fun onConfirmed() {
            }

            override fun onSelected(date: Long?) {
                date?.let {
                    // The same dateDash string goes into the TextView and its field; a tag that
                    // matches neither case leaves both fields unchanged.
                    val selectedDate = DateUtils.dateDash.format(Date(it))
                    // The picker's tag tells which field opened it
                    when (datePicker?.tag) {
                        "index_expiry_date" -> {
                            findViewById<TextView>(R.id.tv_drawer_index_expiry_date)?.text = selectedDate
                            expiryDate = selectedDate
                        }

                        "index_activate_deadline" -> {
                            findViewById<TextView>(R.id.tv_drawer_index_activate_deadline)?.text = selectedDate
                            activateDeadline = selectedDate
                        }
                    }
                }
            }
        })
    }
}
