/*
 * Shows address search results in a RecyclerView. Each row is inflated from one layout and filled
 * from a BeanMapInfo, putting shortAddress in tv_address and longAddress in tv_content.
 */
package com.valronia.vendor.byd.create.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanMapInfo

class MapAddressAdapter(context: Context) : BaseAdapter<BeanMapInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMapInfo> {
        return createItemHolder(parent, viewType)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMapInfo> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with the parent and attachToRoot false lets the row take its layout params
        // from the RecyclerView, while the RecyclerView itself attaches the view.
        val view = inflater.inflate(R.layout.byd_item_map_address_search, parent, false)
        return ViewHolder(context, view)
    }

    inner class ViewHolder
    constructor(context: Context, itemView: View)
        : BaseViewHolder<BeanMapInfo>(context, itemView) {

        private val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
        private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)

        // Rows are rebound when recycled, so both text fields are set on every bind to overwrite
        // the previous item's text.
        override fun bindItem(item: BeanMapInfo, position: Int) {
            tvAddress.text = item.shortAddress
            tvContent.text = item.longAddress
        }
    }

}
