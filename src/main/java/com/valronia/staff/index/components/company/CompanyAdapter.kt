/*
 * Shows each BeanCompany as one IndexEditChoiceItem2 row with its structName. Every viewType gets
 * the same row, built in code by createCompanyHolder and filled by the inner holder on bind.
 */
package com.valronia.staff.index.components.company

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.index.bean.BeanCompany
import com.valronia.staff.index.view.IndexEditChoiceItem2

class CompanyAdapter(context: Context) : BaseAdapter<BeanCompany>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCompany> {
        return createCompanyHolder(parent, viewType)
    }

    fun createCompanyHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val item = IndexEditChoiceItem2(context)
        return CompanyViewHolder(context, item)
    }

    inner class CompanyViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCompany>(context, itemView) {
        /**
         * The safe cast leaves the row unchanged if the holder wraps any other view.
         */
        override fun bindItem(item: BeanCompany, position: Int) {
            (itemView as? IndexEditChoiceItem2)?.setValue(item.structName)
        }
    }
}
