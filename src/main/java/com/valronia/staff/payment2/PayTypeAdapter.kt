/*
 * Shows pay types in a RecyclerView, one row per BeanPayType. onCreateViewHolder delegates to
 * createPayTypeHolder, which inflates the row layout, and each PayTypeHolder writes the item's
 * name into its text view on bind.
 */
package com.valronia.staff.payment2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.R
import com.valronia.staff.bean.BeanPayType

class PayTypeAdapter(context: Context) : BaseAdapter<BeanPayType>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanPayType> {
        return createPayTypeHolder(parent, viewType)
    }

    fun createPayTypeHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanPayType> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so layout params apply.
        val view = inflater.inflate(R.layout.staff_item_pay_type_layout, parent, false)
        return PayTypeHolder(context, view)
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter.
     */
    inner class PayTypeHolder(context: Context, itemView: View) : BaseViewHolder<BeanPayType>(context, itemView) {

        /**
         * Looked up once per holder and reused on every rebind.
         */
        private val payNameView: TextView = itemView.findViewById(R.id.tv_pay_name)

        override fun bindItem(item: BeanPayType, position: Int) {
            // A null name shows empty text.
            payNameView.text = item.payTypeName
        }
    }
}
