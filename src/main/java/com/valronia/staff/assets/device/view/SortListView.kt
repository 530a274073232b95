/*
 * Drop-down list of filter options for either device type or device status, rebuilt into a
 * VerticalListLayout on each showSortList call. Each option is a BeanSortRuleCase holding an id, a
 * label and a stats value, and the "all" option carries null. The row whose stats equal the
 * selectedStats passed in is drawn green and the rest gray. Tapping a row turns it green and hands
 * its case to the callback, which decides what happens next.
 */
package com.valronia.staff.assets.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanSortRuleCase

/**
 * 排序项
 */
class SortListView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {}

    init {
        LayoutInflater.from(context).inflate(R.layout.assets_view_selector_sort_list,
                this, true)
    }

    /**
     * The third argument is the stats value that bindView compares with selectedStats and that the
     * callback receives unchanged.
     */
    private fun getFilterDeviceType(): ArrayList<BeanSortRuleCase> {
        return ArrayList<BeanSortRuleCase>().apply {
            add(BeanSortRuleCase(1, AppContextHolder.getString(R.string.assets_list_all), null))
            add(BeanSortRuleCase(2, AppContextHolder.getString(R.string.assets_list_device_wired_other_tip), 1))
            add(BeanSortRuleCase(3, AppContextHolder.getString(R.string.assets_list_device_wireless_other_tip), 2))
            add(BeanSortRuleCase(4, AppContextHolder.getString(R.string.assets_list_device_engine_other_tip), 4))
        }
    }

    private fun getFilterDeviceStatus(): ArrayList<BeanSortRuleCase> {
        return ArrayList<BeanSortRuleCase>().apply {
            add(BeanSortRuleCase(1, AppContextHolder.getString(R.string.assets_list_all), null))
            add(BeanSortRuleCase(2, AppContextHolder.getString(R.string.assets_list_device_already_bind), 1))
            add(BeanSortRuleCase(3, AppContextHolder.getString(R.string.assets_list_device_not_bind), 2))
        }
    }

    /**
     * A null selectedStats equals the null stats of the "all" row, so that row is highlighted.
     * With type 0 and selectedStats 2, the row with stats 2 (the wireless tip) turns green.
     */
    fun showSortList(type: Int, selectedStats: Int?, chooseNameCallBack: (BeanSortRuleCase) -> Unit) {
        // 0 为设备类型，否则为设备状态
        val datalist = if (type == 0) getFilterDeviceType()
        else getFilterDeviceStatus()
        val adapter = object : VerticalListLayout.Adapter<BeanSortRuleCase>(datalist) {
            override fun getLayoutId(): Int {
                return R.layout.assets_layout_device_filter_item_view
            }

            override fun bindView(position: Int, view: View?, sortRule: BeanSortRuleCase?) {
                sortRule?: return
                view?:return
                val tv = view.findViewById<TextView>(R.id.tv_filter_item_text)
                tv.text = sortRule.sortName
                if (selectedStats == sortRule.sortStats) {
                    tv.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                } else {
                    tv.setTextColor(resources.getColor(R.color.color_FF969696))
                }
                // Only the tapped row is recolored; a row highlighted earlier stays green until
                // showSortList runs again with the new selection.
                tv.setOnClickListener {
                    tv.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    chooseNameCallBack.invoke(sortRule)
                }
            }
        }
        // A new adapter is set on every call, so the list always shows the options for the latest
        // type and selection.
        findViewById<VerticalListLayout>(R.id.vertical_list_sort)?.setAdapter(adapter)
    }
}
