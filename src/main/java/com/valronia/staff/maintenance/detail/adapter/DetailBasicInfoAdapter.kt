/*
 * Renders the rows of a basic-info list inside a TypedVerticalListLayout, and each
 * BeanParcelItem's status picks the row type. Rows with status 2 use the evaluate-label layout:
 * the shared evaluateLabelList fills a flow-wrapped RecyclerView through a LabelAdapter. Every
 * other status becomes a plain left-right text row. Both row types show the item's name as the
 * label and its code as the value.
 */
package com.valronia.staff.maintenance.detail.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.common.widget.FlowLayoutManager
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo

/**
 * evaluateLabelList is read on every bind of a status-2 row, so its contents at bind time decide
 * whether the label list is shown.
 */
class DetailBasicInfoAdapter(
    private val context: Context,
    private val evaluateLabelList: ArrayList<CommonDetailBasicInfo>, list: ArrayList<BeanParcelItem>) : TypedVerticalListLayout.Adapter<BeanParcelItem>(list) {


    /**
     * Status 2 maps to the label layout, while 0 and any other value, for example 1 or -1, fall
     * back to the left-right text layout.
     */
    override fun getItemLayout(position: Int, viewType: Int): Int {

        return when (viewType) {
            0 -> {
                R.layout.maintenance_layout_item_textview_left_right
            }
            2 -> {
                R.layout.maintenance_layout_item_evaluate_label
            }
            else -> {
                R.layout.maintenance_layout_item_textview_left_right
            }
        }

    }

    /**
     * A null item counts as status 0, so it renders as a plain text row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return item?.status ?: 0
    }

    /**
     * The value 2 here must match the label layout chosen in getItemLayout, because bindLabelItem
     * looks up rv_label in that layout.
     */
    override fun bindView(position: Int, viewType: Int, view: View?, item: BeanParcelItem?) {
        if (viewType == 2){
            bindLabelItem(position,viewType,view,item)
        }else {
            bindTextItem(position,viewType,view,item)

        }
    }

    private fun bindTextItem(position: Int, viewType: Int, view: View?, item: BeanParcelItem?) {
        val nameView = view?.findViewById<TextView>(R.id.tv_info_item_name)
        val valueView = view?.findViewById<TextView>(R.id.tv_info_item_value)
        // A null item or field is shown as empty text, so the row never keeps text set earlier on
        // the same view.
        nameView?.text = item?.name ?: ""
        valueView?.text = item?.code ?: ""
    }

    private fun bindLabelItem(position: Int, viewType: Int, view: View?, item: BeanParcelItem?) {
        val nameView = view?.findViewById<TextView>(R.id.tv_info_item_name)
        val valueView = view?.findViewById<TextView>(R.id.tv_info_item_value)
        val labelList = view?.findViewById<RecyclerView>(R.id.rv_label)
        // A new label adapter and flow layout manager are created on each bind of a label row.
        var labelAdapter = LabelAdapter(context)
        var manager = FlowLayoutManager(context, true)

        nameView?.text = item?.name ?: ""
        valueView?.text = item?.code ?: ""

        // With no labels the RecyclerView is hidden, so the row takes no space for an empty list.
        if (evaluateLabelList.isEmpty()) {
            labelList?.visibility = View.GONE
        } else {
            labelList?.run {
                visibility = View.VISIBLE
                // The last two spacing values are 8dp, converted to pixels for the screen density.
                addItemDecoration(
                        SpacingItemDecoration(
                                0, 0, DensityUtils.dpToPx(8f), DensityUtils.dpToPx(8f)
                        )
                )
                layoutManager = manager
                adapter = labelAdapter
            }
            // The labels are handed over after the adapter is attached, so the attached adapter
            // receives them.
            labelAdapter?.replaceItems(evaluateLabelList)
        }


    }

    companion object

}
