/*
 * Binds BeanSupplierItem rows for the supplier picker. Each row is inflated from
 * maintenance_item_supplier_list and shows one text. onCreateViewHolder ignores viewType, so every
 * row uses SupplierViewHolder.
 */
package com.valronia.staff.maintenance.select.supplier

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanSupplierItem

internal class SupplierListAdapter(context: Context) : BaseAdapter<BeanSupplierItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanSupplierItem> {
        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): SupplierViewHolder {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView attaches the row itself.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return SupplierViewHolder(context, inflater.inflate(R.layout.maintenance_item_supplier_list, parent, false))
    }

    inner class SupplierViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanSupplierItem>(context, itemView) {
        /**
         * Looked up once per holder in init, so binding only sets text.
         */
        private val mTvNameChar: TextView

        init {
            mTvNameChar = itemView.findViewById(R.id.tv_name_char) as TextView
        }

        override fun bindItem(data: BeanSupplierItem, position: Int) {
            // Only supplierTypeName is shown; no other field of the item is displayed.
            mTvNameChar.text = data.supplierTypeName
        }

    }
}
