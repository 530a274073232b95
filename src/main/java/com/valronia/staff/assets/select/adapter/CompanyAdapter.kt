/*
 * Shows a list of DictItem as RecyclerView rows. onCreateViewHolder inflates the company row
 * layout for each new holder, and each holder writes the item's cldtName into its single TextView
 * when bindItem is called.
 */
package com.valronia.staff.assets.select.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem

class CompanyAdapter(context: Context) : BaseAdapter<DictItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DictItem> {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // gives the row layout params from that parent.
        val view = inflater.inflate(
            R.layout.assets_item_select_company,
            parent,
            false
        )
        return CompanyViewHolder(context, view)
    }

    inner class CompanyViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<DictItem>(context, itemView) {

        /**
         * The view is looked up once per holder, so rebinding a recycled row does not search the
         * view tree again.
         */
        private val companyNameView = itemView.findViewById<TextView>(R.id.tv_company_name)

        override fun bindItem(item: DictItem, position: Int) {
            companyNameView.text = item.cldtName
        }
    }
}
