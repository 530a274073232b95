/*
 * Supplies checkbox chips for evaluation labels. Each CommonDetailBasicInfo is inflated as a
 * checkbox that shows infoValue as its text and isSelect as its checked state.
 * DetailBasicInfoAdapter fills this adapter with replaceItems and shows it in a flow layout.
 */
package com.valronia.staff.maintenance.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo

class LabelAdapter(context: Context) : BaseAdapter<CommonDetailBasicInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommonDetailBasicInfo> {
        return createLabelViewHolder(parent, viewType)
    }

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches item views
     * itself.
     */
    fun createLabelViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommonDetailBasicInfo> {
        var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflate = inflater.inflate(R.layout.maintenance_evaluate_select_label_textview, parent, false)
        return LabelViewHolder(context, inflate)
    }


    internal inner class LabelViewHolder(context: Context, itemView: View) : BaseViewHolder<CommonDetailBasicInfo>(context, itemView) {

        private val checkBox: CheckBox = itemView.findViewById(R.id.tv_label)

        /**
         * The checked state is set from the data on every bind, so a recycled holder never keeps a
         * previous label's state.
         */
        override fun bindItem(item: CommonDetailBasicInfo, position: Int) {
            checkBox.text = item.infoValue
            checkBox.isChecked = item.isSelect
        }
    }
}
