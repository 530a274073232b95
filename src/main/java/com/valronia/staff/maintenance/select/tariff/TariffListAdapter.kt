/*
 * Binds BeanTariffItem rows for the tariff picker. Each row comes from
 * maintenance_item_tariff_list and shows the tariff name in one text view. viewType is ignored, so
 * all rows share TariffViewHolder.
 */
package com.valronia.staff.maintenance.select.tariff

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanTariffItem

internal class TariffListAdapter(context: Context) : BaseAdapter<BeanTariffItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanTariffItem> {
        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
        // attachToRoot is false, so the parent's layout params apply and the RecyclerView adds the
        // row itself.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return TariffViewHolder(context, inflater.inflate(R.layout.maintenance_item_tariff_list, parent, false))
    }

    inner class TariffViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanTariffItem>(context, itemView) {
        /**
         * Found once in init, so each bind just sets text.
         */
        private val mTvNameChar: TextView

        init {
            mTvNameChar = itemView.findViewById(R.id.tv_name_char) as TextView
        }

        override fun bindItem(data: BeanTariffItem, position: Int) {
            // Only the name field appears in the row.
            mTvNameChar.text = data.name
        }

    }
}
