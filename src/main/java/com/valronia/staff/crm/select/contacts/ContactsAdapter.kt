/*
 * Shows local contacts, each wrapped in a CNPinyin entry, in a recycler list and supplies sticky
 * section headers keyed on each entry's first character. The header id for a position is that
 * character's code, so neighbouring entries with the same first character share one header. Item
 * holders and header holders both read the adapter's items list by position. Item binding also
 * compares each entry with the next one to hide the divider under the last row of a group, so
 * groups only come out right when equal first characters sit next to each other.
 */
package com.valronia.staff.crm.select.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.BeanLocalContacts
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.StickyHeaderAdapter
import com.valronia.staff.crm.R

/**
 *@description:联系人
 */
class ContactsAdapter(context: Context) : BaseAdapter<CNPinyin<BeanLocalContacts>>(context), StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * The parent is forced non-null, so a null parent throws here instead of producing a holder.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return createHeaderViewHolder(parent!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CNPinyin<BeanLocalContacts>> {
        return createContactViewHolder(parent, viewType)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast assumes the holder came from onCreateHeaderViewHolder; any other holder type
        // throws ClassCastException.
        bindHeader(holder as HeaderHolder, position)
    }

    fun bindHeader(holder: HeaderHolder, position: Int) {
        holder.bindPosition(position)
    }

    override fun getHeaderId(position: Int): Long {
        // The character code serves as the group id, e.g. every entry starting with 'A' maps to
        // 65, so all of them share one header.
        return items[position].firstChar.toLong()
    }

    fun createContactViewHolder(parent: ViewGroup, viewType: Int): ContactsAdapter.ContactHolder {
        // Inflating with attachToRoot false takes the layout params from the parent but leaves
        // attaching to the RecyclerView.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.crm_item_select_contacts, parent, false)
        return ContactHolder(context, view)
    }

    inner class ContactHolder(context: Context, itemView: View) : BaseViewHolder<CNPinyin<BeanLocalContacts>>(context, itemView) {

        private val tvContactInfo: TextView = itemView.findViewById(R.id.tv_contact_info)
        private val tvContactCompany: TextView = itemView.findViewById(R.id.tv_contact_company)
        private val viewLine: View = itemView.findViewById(R.id.view_line)

        /**
         * Margins and visibility are set again on every bind because recycled holders keep
         * whatever the previous entry left behind.
         */
        override fun bindItem(t: CNPinyin<BeanLocalContacts>, position: Int) {
            tvContactInfo.text = "${t.data.contactName} (${t.data.contactNum})"
            val contactCompany = t.data.contactCompany

            // Two fresh param sets move the 16dp bottom gap under the last visible line: the info
            // line when there is no company, otherwise the company line.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            val layoutParams2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (contactCompany.isNullOrEmpty()) {
                tvContactCompany.visibility = View.GONE
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(16f))
                layoutParams2.setMargins(0, 0, 0, 0)
            } else {
                tvContactCompany.text = contactCompany
                tvContactCompany.visibility = View.VISIBLE
                layoutParams.setMargins(0, 0, 0, 0)
                layoutParams2.setMargins(0, 0, 0, DensityUtils.dp2px(16f))
            }
            tvContactInfo.layoutParams = layoutParams
            tvContactCompany.layoutParams = layoutParams2
            // The divider shows only when the next entry has the same first character. For
            // example, "Li" followed by "Liu" (both 'L') shows it. The last row of a group and the
            // last row of the list hide it.
            if (position + 1 < items.size) {
                val curChar = items[position].firstChar
                val nextChar = items[position + 1].firstChar
                if (curChar == nextChar) {
                    viewLine.visibility = View.VISIBLE
                } else {
                    viewLine.visibility = View.GONE
                }
            } else {
                viewLine.visibility = View.GONE
            }
        }

    }

    fun createHeaderViewHolder(parent: ViewGroup): ContactsAdapter.HeaderHolder {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.crm_item_select_contacts_header, parent, false)
        return HeaderHolder(view)
    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvHeadIndex: TextView = itemView.findViewById(R.id.tv_head_index)

        fun bindPosition(position: Int) {
            // The header text is the first character of the entry at the group's position.
            tvHeadIndex.text = items[position].firstChar.toString()
        }
    }

}
