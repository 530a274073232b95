/*
 * Shows a list of use records in a RecyclerView, one row per record with its plate, applicant name
 * and two dates. onCreateViewHolder hands off to createItemViewHolder, which inflates the row
 * layout and wraps it in a UsedCarViewHolder. Each holder finds its four text views once, when it
 * is built. bindItem then writes all four views every time a row is bound.
 */
package com.valronia.staff.index.details.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.utils.DateUtils
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanCarIndexUseRecord

class UsedCarAdapter(context: Context) : BaseAdapter<BeanCarIndexUseRecord>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCarIndexUseRecord> {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCarIndexUseRecord> {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Passing false leaves the row unattached, because the RecyclerView adds the row to its
        // parent itself.
        val view = layoutInflater.inflate(R.layout.index_item_index_info_used_list, parent, false)
        return UsedCarViewHolder(context, view)
    }


    inner class UsedCarViewHolder(context : Context, itemView : View) : BaseViewHolder<BeanCarIndexUseRecord>(context, itemView) {

        /**
         * The views are found once per holder, so binding a recycled row does not search the view
         * tree again.
         */
        private val bindingLicenceView = itemView.findViewById<TextView>(R.id.tv_index_binding_licence)

        private val personView = itemView.findViewById<TextView>(R.id.tv_index_person)

        private val activateDateView = itemView.findViewById<TextView>(R.id.tv_index_activate_date)

        private val boardDateView = itemView.findViewById<TextView>(R.id.tv_index_board_date)

        /**
         * Every view is written in each branch, so a recycled row never keeps text from the record
         * it showed before.
         */
        override fun bindItem(item: BeanCarIndexUseRecord, position: Int) {
            item.let {
                bindingLicenceView.text = it.bindLicensePlate
                personView.text = it.applicationName

                val indexActivatedDate = it.indexActivatedDate
                // A null or empty date is never parsed, and this row clears the date view.
                if (!indexActivatedDate.isNullOrEmpty()) {
                    // The stored string is parsed first and then formatted with the
                    // DateUtils.dateDash pattern, so the row shows the same date in a uniform
                    // format.
                    val activateD = DateUtils.parseDateTime(indexActivatedDate)
                    activateDateView.text = DateUtils.formatInZone(DateUtils.dateDash, null, activateD)
                } else {
                    activateDateView.text = ""
                }

                // This follows the same rule as the activation date: a null or empty value leaves
                // the board-date view blank.
                val indexGetLicenseDate = it.indexGetLicenseDate
                if (!indexGetLicenseDate.isNullOrEmpty()) {
                    val boardD = DateUtils.parseDateTime(indexGetLicenseDate)
                    boardDateView.text = DateUtils.formatInZone(DateUtils.dateDash, null, boardD)
                } else {
                    boardDateView.text = ""
                }

            }
        }
    }
}
