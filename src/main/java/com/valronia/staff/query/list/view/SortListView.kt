/*
 * A panel that lists sort options in a VerticalListLayout. showSortOptions picks one of two fixed
 * lists, binds it through SortListAdapter with the current choice highlighted, and routes item
 * clicks through SortItemClickWrapper to the given callback. Both lists are rebuilt from string
 * resources on each call, and a new adapter is set every time.
 */
package com.valronia.staff.query.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.R
import com.valronia.staff.bean.BeanSortRuleCase

class SortListView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init {
       LayoutInflater.from(context).inflate(R.layout.order_view_selector_sort_list, this, true)
    }

    /**
     * Declared after the init block, but only findCachedView reads it and init never calls that,
     * so its later initialization to null loses nothing.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun getSortSettleList(): ArrayList<BeanSortRuleCase> {
        val list = ArrayList<BeanSortRuleCase>()
        list.add(BeanSortRuleCase(1, AppContextHolder.getString (R.string.order_query_wait_settle), 0))
        list.add(BeanSortRuleCase(2, AppContextHolder.getString (R.string.order_query_already_settle), 1))
        list.add(BeanSortRuleCase(3, AppContextHolder.getString (R.string.order_query_no_settle), 2))
        list.add(BeanSortRuleCase(4, AppContextHolder.getString (R.string.order_query_settle_ing), 3))

        return list
    }

    private fun getSortStatusList(): ArrayList<BeanSortRuleCase> {
        val list = ArrayList<BeanSortRuleCase>()

        // Status options carry third arguments from 1000 to 5000 in steps of 1000, then 9999 for
        // the last entry.
        list.add(BeanSortRuleCase(1, AppContextHolder.getString (R.string.order_query_wait_pay), 1000))
        list.add(BeanSortRuleCase(2, AppContextHolder.getString (R.string.order_query_wait_pick_up), 2000))
        list.add(BeanSortRuleCase(3, AppContextHolder.getString (R.string.order_query_wait_return), 3000))
        list.add(BeanSortRuleCase(4, AppContextHolder.getString (R.string.order_query_already_return), 4000))
        list.add(BeanSortRuleCase(5, AppContextHolder.getString (R.string.order_query_already_finish), 5000))
        list.add(BeanSortRuleCase(6, AppContextHolder.getString (R.string.order_query_already_cancel), 9999))

        return list
    }

    fun showSortOptions(type: Int, currentNameStr: String, chooseNameCallBack: (BeanSortRuleCase) -> Unit ) {

        // A type of 0 selects the settle list; any other value selects the status list.
        val list = if (type == 0) getSortSettleList() else getSortStatusList()

        val sortAdapter = SortListAdapter(list, currentNameStr)
        sortAdapter.setOnItemClickListener(SortItemClickWrapper(chooseNameCallBack))
        (findCachedView(R.id.vertical_list_sort) as VerticalListLayout?)?.setAdapter(sortAdapter)
    }

    private inner class SortListAdapter(list: ArrayList<BeanSortRuleCase>, private val currentNameStr: String) : VerticalListLayout.Adapter<BeanSortRuleCase>(list) {
        override fun getLayoutId(): Int {
            return R.layout.order_query_list_item_sort_case
        }

        /**
         * Nothing is bound when either item or view is null. Otherwise the row shows sortName and
         * is colored color_FFF9382B only when sortName equals currentNameStr exactly, else
         * color_black. For example, passing the wait-settle text as currentNameStr highlights only
         * the first settle row.
         */
        override fun bindView(position: Int, view: View?, item: BeanSortRuleCase?) {
            if (item != null) {
                if (view != null) {
                    val tvCaseName = view.findViewById<TextView>(R.id.tv_case_name)
                    tvCaseName.text = item.sortName

                    if (currentNameStr == item.sortName) {
                        // These resources belong to the enclosing SortListView, which the adapter
                        // can reach because it is an inner class.
                        tvCaseName.setTextColor(resources?.getColor(R.color.color_FFF9382B)!!)
                    } else {
                        tvCaseName.setTextColor(resources?.getColor(R.color.color_black)!!)
                    }
                }
            }
        }
    }

    /**
     * Uses the same lazy id cache as QueryTimeSelector: a null lookup is stored but retried on
     * later calls.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var v = viewCache?.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache?.put(id, v)
        }

        return v
    }

    companion object
}
