/*
 * Inflates a layout holding a VerticalListLayout and fills it with one of two fixed option lists.
 * showSortOptions picks the list by type, binds each row's label, colors the row whose label
 * equals the current name with the highlight color and the rest black, and wires row taps to a
 * callback that receives the tapped entry. The option lists are rebuilt on every call, so labels
 * follow the current string resources.
 */
package com.valronia.staff.vendor.query.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.BeanSortRuleCase

class SortListView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.vendor_order_view_selector_sort_list, this, true)
    }

    /**
     * Builds the four settlement entries fresh on each call; each takes a running number 1 to 4, a
     * label read through AppContextHolder and a third number from 0 to 3.
     */
    private fun getSortSettleList(): ArrayList<BeanSortRuleCase> {
        val list = ArrayList<BeanSortRuleCase>()
        list.add(BeanSortRuleCase(1, AppContextHolder.getString(R.string.order_query_not_settle), 0))
        list.add(BeanSortRuleCase(2, AppContextHolder.getString(R.string.order_query_already_settle), 1))
        list.add(BeanSortRuleCase(3, AppContextHolder.getString(R.string.order_query_no_settle), 2))
        list.add(BeanSortRuleCase(4, AppContextHolder.getString(R.string.order_query_settle_ing), 3))
        return list
    }

    /**
     * Six order-status entries numbered 1 to 6, whose third values run 30 to 70 in steps of 10 and
     * then 100.
     */
    private fun getSortStatusList(): ArrayList<BeanSortRuleCase> {
        val list = ArrayList<BeanSortRuleCase>()
        list.add(BeanSortRuleCase(1, AppContextHolder.getString(R.string.order_query_pending_approval), 30))
        list.add(BeanSortRuleCase(2, AppContextHolder.getString(R.string.order_query_wait_pick_up), 40))
        list.add(BeanSortRuleCase(3, AppContextHolder.getString(R.string.order_query_already_pick_up), 50))
        list.add(BeanSortRuleCase(4, AppContextHolder.getString(R.string.order_query_already_return), 60))
        list.add(BeanSortRuleCase(5, AppContextHolder.getString(R.string.order_query_already_finish), 70))
        list.add(BeanSortRuleCase(6, AppContextHolder.getString(R.string.order_query_already_cancel), 100))
        return list
    }

    fun showSortOptions(type: Int, currentNameStr: String, chooseNameCallBack: (sortRuleCase: BeanSortRuleCase) -> Unit) {
        // Type 0 selects the settlement list; any other value, not just 1, selects the
        // order-status list, so type 1 or type 5 both show six rows.
        val list = if (type == 0) getSortSettleList() else getSortStatusList()
        val adapter = object : VerticalListLayout.Adapter<BeanSortRuleCase>(list) {
            override fun getLayoutId(): Int {
                return R.layout.vendor_order_query_list_item_sort_case
            }

            override fun bindView(position: Int, view: View?, bean: BeanSortRuleCase?) {
                // Rows with no entry or no view are left unbound rather than failing.
                if (bean == null || view == null) {
                    return
                }
                val tvCaseName: TextView = view.findViewById(R.id.tv_case_name)
                tvCaseName.text = bean.sortName
                // the currently chosen option is highlighted
                if (currentNameStr == bean.sortName) {
                    // Matching is by label text, so a currentNameStr that equals no label, such as
                    // a default title, highlights no row, and entries sharing a label would all be
                    // highlighted.
                    tvCaseName.setTextColor(this@SortListView.resources.getColor(R.color.color_FFF9382B))
                } else {
                    tvCaseName.setTextColor(this@SortListView.resources.getColor(R.color.color_black))
                }
            }
        }

        // Row taps go through SortCaseClickListener, which hands the tapped entry to
        // chooseNameCallBack; the list is looked up with a safe call, so if the layout lacks it
        // nothing is shown and no error is raised.
        adapter.setOnItemClickListener(SortCaseClickListener(chooseNameCallBack))
        findViewById<VerticalListLayout>(R.id.vertical_list_sort)?.setAdapter(adapter)
    }

    companion object {
        /**
         * Declared inside the companion object, so it holds no reference to a SortListView; it
         * ignores null entries and otherwise passes the entry to the callback unchanged.
         */
        class SortCaseClickListener(private val chooseNameCallBack: (sortRuleCase: BeanSortRuleCase) -> Unit) : VerticalListLayout.OnItemClickListener<BeanSortRuleCase> {
            override fun onItemClick(position: Int, view: View?, bean: BeanSortRuleCase?) {
                if (bean == null) return
                chooseNameCallBack(bean)
            }
        }
    }

}
