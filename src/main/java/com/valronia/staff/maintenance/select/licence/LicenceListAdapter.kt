/*
 * Shows a list of BeanCarConfig records, one row per record, with each row displaying the record's
 * vehicleLicense text. BaseAdapter holds the items and calls onCreateViewHolder to inflate a row
 * layout. The holder's bindItem then fills in that row's text.
 */
package com.valronia.staff.maintenance.select.licence

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCarConfig

public class LicenceListAdapter(context: Context) : BaseAdapter<BeanCarConfig>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenceViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.maintenance_item_licence_list, parent, false)
        return LicenceViewHolder(context, view)
    }

    class LicenceViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCarConfig>(context, itemView) {
        /**
         * The TextView is looked up once per holder, so binding a recycled row only has to set its
         * text.
         */
        private val mTvNameChar = itemView.findViewById<TextView>(R.id.tv_name_char)

        override fun bindItem(item: BeanCarConfig, position: Int) {
            mTvNameChar.text = item.vehicleLicense
        }

    }
}
