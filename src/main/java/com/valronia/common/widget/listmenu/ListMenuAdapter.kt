/*
 * Adapts a list of IBeanListMenu entries into menu rows of one layout, each showing the entry's
 * name with a divider, and forwards taps on the name to an optional listener.
 */
package com.valronia.common.widget.listmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valronia.common.R
import com.valronia.common.bean.IBeanListMenu

class ListMenuAdapter(
    private  val activity: Context,
    private  val list: ArrayList<IBeanListMenu>
): RecyclerView.Adapter<ListMenuAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, button: IBeanListMenu)
    }

    /**
     * Read at tap time, so it can be set after the adapter is attached; while null, taps are
     * ignored.
     */
    var listener: OnItemClickListener? = null

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val mTvName: TextView = itemView.findViewById(R.id.tv_name)
        private val mVLine: View = itemView.findViewById(R.id.v_line)

        /**
         * The position is captured at bind time and passed with the item on click. The divider is
         * made invisible for the last row, for example position 2 when there are 3 items.
         */
        fun bind(item: IBeanListMenu, position: Int) {
            mTvName.text = item.name
            if (position == itemCount - 1) {
                mVLine.visibility = View.INVISIBLE
            }
            mTvName.setOnClickListener { listener?.onItemClick(position, item) }
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ViewHolder {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.common_item_list_menu_popup, container, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val button = list[position]
        holder.bind(button, position)
    }

    override fun getItemCount() = list.size
}
