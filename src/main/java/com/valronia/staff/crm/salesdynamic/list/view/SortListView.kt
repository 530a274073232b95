/*
 * A dropdown list of filter options for the sales dynamics list. showSortList chooses the
 * visit-method or visit-type options and binds them into the VerticalListLayout from the inflated
 * layout. Only the option whose sortStats equals selectedSort is shown in green. Taps reach the
 * caller's lambda through SortItemSelectListener. Option lists are built again on every call, with
 * labels taken from string resources.
 */
package com.valronia.staff.crm.salesdynamic.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSortRuleCase

class SortListView : LinearLayout {

    /**
     * attachToRoot is true, so the inflated children belong to this LinearLayout and findViewById
     * in showSortList can find the list.
     */
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {

        LayoutInflater.from(context).inflate(R.layout.crm_view_selector_sort_list, this, true)
    }

    //全部/Call电/上门
    private fun getFilterVisitMethod(): ArrayList<BeanSortRuleCase> {
        val sortCases = ArrayList<BeanSortRuleCase>()
        // The "all" option comes first in both sets, so it is always the top row.
        sortCases.add(BeanSortRuleCase(1, AppContextHolder.getString(R.string.crm_list_all), 0))
        sortCases.add(BeanSortRuleCase(2, AppContextHolder.getString(R.string.crm_list_visit_method_phone), 10))
        sortCases.add(BeanSortRuleCase(3, AppContextHolder.getString(R.string.crm_list_visit_method_door), 20))
        return sortCases
    }

    //全部/陌生拜访/线索跟进/客户回访/合同跟进
    private fun getFilterVisitType(): ArrayList<BeanSortRuleCase> {
        val sortCases = ArrayList<BeanSortRuleCase>()
        sortCases.add(BeanSortRuleCase(1, AppContextHolder.getString(R.string.crm_list_all), 0))
        sortCases.add(BeanSortRuleCase(2, AppContextHolder.getString(R.string.crm_list_strange_visit), 10))
        sortCases.add(BeanSortRuleCase(3, AppContextHolder.getString(R.string.crm_list_clue_follow_up), 20))
        // The first arguments are 5 here and 4 below, out of display order, while the third
        // arguments keep rising by 10 (30, then 40).
        sortCases.add(BeanSortRuleCase(5, AppContextHolder.getString(R.string.crm_list_customer_return_visit), 30))
        sortCases.add(BeanSortRuleCase(4, AppContextHolder.getString(R.string.crm_list_contract_follow_up), 40))
        return sortCases
    }

    fun showSortList(type: Int, selectedSort: Int?, chooseNameCallBack: ((BeanSortRuleCase) -> Unit)) {
        // Only type 0 gives the visit-method set; any other value, such as 1 or 2, gives the
        // visit-type set.
        val sortCases = if (type == 0) getFilterVisitMethod() else getFilterVisitType()
        val adapter: VerticalListLayout.Adapter<BeanSortRuleCase> = object : VerticalListLayout.Adapter<BeanSortRuleCase>(sortCases) {
            override fun getLayoutId(): Int {
                return R.layout.crm_list_item_sort_case
            }

            override fun bindView(index: Int, view: View?, item: BeanSortRuleCase?) {
                item ?: return
                view ?: return
                val textView = view.findViewById<TextView>(R.id.tv_case_name)
                textView.text = item.sortName
                val sortStats = item.sortStats
                // A null selectedSort leaves every row gray; otherwise only the row whose
                // sortStats equals it turns green.
                if (selectedSort == null || selectedSort != sortStats) {
                    textView.setTextColor(resources.getColor(R.color.color_FF969696))
                } else {
                    textView.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                }
            }
        }
        adapter.setOnItemClickListener(SortItemSelectListener(chooseNameCallBack))
        // If the inflated layout has no vertical_list_sort, the adapter is never attached and no
        // rows appear, with no error raised.
        findViewById<VerticalListLayout>(R.id.vertical_list_sort)?.setAdapter(adapter)
    }

    companion object {

    }
}
