/*
 * Shows each asset structure entry as one row of the owner picker list. onCreateViewHolder
 * inflates the row layout and wraps it in a CompanyViewHolder, which looks up the name TextView
 * once and writes structName into it each time a row is bound.
 */
package com.valronia.thirdplatform.caruserandower.owner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

class CarOwnerAdapter(context: Context) :
    BaseAdapter<BeanCarOwnerUser>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = ((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.thirdplatform_item_company_list, parent, false))
        return CompanyViewHolder(context, view)
    }

    inner class CompanyViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCarOwnerUser>(context, itemView) {

        private val tvCompanyName = itemView.findViewById<TextView>(R.id.tv_car_owner_name)
        override fun bindItem(item: BeanCarOwnerUser, position: Int) {
            // A null structName leaves the row's name blank.
            tvCompanyName.text = item.structName
        }
    }
}
