/*
 * Builds the option list shown in the clue sort popup. bindSortList picks one of two fixed option
 * lists by filter type and wraps it in a VerticalListLayout adapter. That adapter colors the
 * currently chosen option green and the others gray, and it reports a tapped option through the
 * callback. Both lists are built anew on each call from localized strings.
 */
package com.valronia.staff.crm.clue.view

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

/**
 * 排序弹框Layout
 */
class ClueScreenSortListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :LinearLayout(context, attrs) {

    /**
     * Inflates the list layout into this view so vertical_list_sort can be found by bindSortList.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.crm_layout_clue_sort_list,this@ClueScreenSortListLayout,true)
    }
    /**
     * mFilterType 0 selects the receive-status options and any other value the follow-up options;
     * for example, 0 yields five rows and 1 yields three.
     */
    fun bindSortList(mFilterType : Int,chooseStats : Int? , chooseNameCallBack: (bsrc:BeanSortRuleCase) -> Unit){
        val mListData = if (mFilterType == 0) getFilterReceiveStatus() else getFilterFollowUpStatus()
        val sortCaseAdapter = object : VerticalListLayout.Adapter<BeanSortRuleCase>(mListData){
            override fun getLayoutId(): Int {
                return R.layout.crm_list_item_clue_screen_sort_case
            }

            // Rows with a null view or item are left unbound.
            override fun bindView(position: Int, view: View?, sortRuleCase: BeanSortRuleCase?) {
                if (sortRuleCase != null && view != null){
                    val mTvCaseName = view.findViewById<TextView>(R.id.tv_case_name)
                    mTvCaseName.text = sortRuleCase.sortName
                    val primaryCaseS = sortRuleCase.sortStats
                    // A row is highlighted only when chooseStats is non-null and equals its
                    // sortStats; with null, every row is gray.
                    if (chooseStats != null && chooseStats == primaryCaseS){
                        mTvCaseName.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    }else{
                        mTvCaseName.setTextColor(resources.getColor(R.color.color_FF969696))
                    }
                    // Tapping turns this row green at once but does not reset the other rows, and
                    // the callback receives this row's own item.
                    mTvCaseName.setOnClickListener {
                        mTvCaseName.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                        chooseNameCallBack(sortRuleCase)
                    }

                }
            }
        }
        // If the layout lacks vertical_list_sort, nothing is bound and the call has no effect.
        findViewById<VerticalListLayout>(R.id.vertical_list_sort)?.setAdapter(sortCaseAdapter)


    }
    private fun getFilterFollowUpStatus() : ArrayList<BeanSortRuleCase>{
        val mList = ArrayList<BeanSortRuleCase>()
        mList.add(BeanSortRuleCase(1,AppContextHolder.getString(R.string.crm_clue_list_screen_all),0))
        mList.add(BeanSortRuleCase(2,AppContextHolder.getString(R.string.crm_clue_list_screen_untreated),100))
        mList.add(BeanSortRuleCase(3,AppContextHolder.getString(R.string.crm_clue_list_screen_contacted),200))
        return mList
    }
    /**
     * Rows are shown in the order they are added here.
     */
    private fun getFilterReceiveStatus() : ArrayList<BeanSortRuleCase>{
        val mList = ArrayList<BeanSortRuleCase>()
        mList.add(BeanSortRuleCase(1,AppContextHolder.getString(R.string.crm_clue_list_screen_all),0))
        mList.add(BeanSortRuleCase(2,AppContextHolder.getString(R.string.crm_clue_list_screen_unclaimed),200))
        mList.add(BeanSortRuleCase(3,AppContextHolder.getString(R.string.crm_clue_list_screen_received),100))
        mList.add(BeanSortRuleCase(5,AppContextHolder.getString(R.string.crm_clue_list_screen_converted),300))
        mList.add(BeanSortRuleCase(4,AppContextHolder.getString(R.string.crm_clue_list_screen_repealed),400))
        return mList
    }
    companion object
}
