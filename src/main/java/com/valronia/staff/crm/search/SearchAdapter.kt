/*
 * Builds the rows of a search-result list, choosing one row layout for the whole adapter from its
 * constructor flags rather than per item. Call-record mode, and any type other than 30, use a
 * three-text row whose fields are filled according to the type. Type 30 uses a single-title row.
 * Holder choice and binding read the same two vals, so the holder created always matches the
 * fields it fills.
 */
package com.valronia.staff.crm.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSearch

class SearchAdapter(context: Context, val searchType: Int, val callRecord: Boolean) :
    BaseAdapter<BeanSearch>(context) {

    /**
     * viewType is not used, so every row gets the same holder. callRecord is checked first and
     * wins over the type: callRecord true with type 30 still gives the info row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanSearch> {
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        val inflater = context.getSystemService("layout_inflater") as LayoutInflater
        return when {
            callRecord -> SearchInfoHolder(
                context,
                inflater.inflate(R.layout.crm_item_search_info1_list, parent, false)
            )
            searchType == 30 -> SearchTitleHolder(
                context,
                inflater.inflate(R.layout.crm_item_search_info2_list, parent, false)
            )
            else -> SearchInfoHolder(
                context,
                inflater.inflate(R.layout.crm_item_search_info1_list, parent, false)
            )
        }
    }

    private inner class SearchInfoHolder(context: Context, itemView: View) :
        BaseViewHolder<BeanSearch>(context, itemView) {

        private val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        private val phoneView = itemView.findViewById<TextView>(R.id.tv_phone)
        private val infoView = itemView.findViewById<TextView>(R.id.tv_info)

        /**
         * Checks run in the same order as in onCreateViewHolder. In call-record mode the info line
         * shows the creation time, but only when it is non-empty. Type 40 puts the contract code
         * in the name slot and leaves phoneView unset. Types other than 20 and 40 set no text.
         */
        override fun bindItem(item: BeanSearch, position: Int) {
            when {
                callRecord -> {
                    nameView.text = item.linkmanName
                    phoneView.text = item.linkmanPhone
                    if (item.createTime?.isNotEmpty() == true) {
                        infoView.text = item.createTime
                    }
                }
                searchType == 20 -> {
                    nameView.text = item.linkmanName
                    phoneView.text = item.linkmanPhone
                    infoView.text = item.customerName
                }
                searchType == 40 -> {
                    nameView.text = item.contractCode
                    infoView.text = item.customerName
                }
            }
        }
    }

    private inner class SearchTitleHolder(context: Context, itemView: View) :
        BaseViewHolder<BeanSearch>(context, itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)

        /**
         * This holder is only created for type 30 outside call-record mode, and it shows the
         * customer name as the row title.
         */
        override fun bindItem(item: BeanSearch, position: Int) {
            if (searchType == 30) {
                titleView.text = item.customerName
            }
        }
    }
}
