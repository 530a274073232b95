/*
 * Shows one row per client in the client picker list: the adapter inflates
 * longrent_item_client_list for each row, and each holder looks up the name TextView once so
 * binding only writes the customer name.
 */
package com.valronia.staff.longrent.order.list.client

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanClientInfo

class ClientListAdapter(context: Context) : BaseAdapter<BeanClientInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching it
        // here as well would add the view twice.
        val itemView = inflater.inflate(R.layout.longrent_item_client_list, parent, false)
        return ClientViewHolder(context, itemView)
    }

    inner class ClientViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanClientInfo>(context, itemView) {

        private val nameView: TextView = itemView.findViewById(R.id.tv_client_name)

        override fun bindItem(item: BeanClientInfo, position: Int) {

            nameView.text = item.customerName
        }

    }
}
