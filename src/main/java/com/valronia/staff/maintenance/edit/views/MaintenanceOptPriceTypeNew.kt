/*
 * Shows price items in a horizontal list inside an inflated row layout. setItems copies the given
 * items and installs a new FeeTypeAdapter and layout manager on hll_types. A click marks the
 * clicked entry as selected, clears the others and then forwards the item to the listener.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanPriceItem

class MaintenanceOptPriceTypeNew : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflates with attachToRoot true, so the row's views become children of this layout and
        // findViewById can reach hll_types.
        inflateRow(context, attrs)
    }

    private fun inflateRow(context: Context, attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.maintenance_add_repair_fee_type_row, this, true)
    }

    /**
     * The list itself is a private copy that setItems clears and refills. The BeanPriceItem
     * objects are shared with the caller, so isSelected changes are visible outside.
     */
    private val items: ArrayList<BeanPriceItem> = ArrayList<BeanPriceItem>()

    /**
     * Each call builds a fresh adapter and click handler. If hll_types is not found, the adapter
     * is not attached to any view.
     */
    fun setItems(dt: ArrayList<BeanPriceItem>) {
        this.items.clear()
        this.items.addAll(dt)
        val adapter = FeeTypeAdapter(context)

        findViewById<RecyclerView>(R.id.hll_types)?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)


        findViewById<RecyclerView>(R.id.hll_types)?.adapter = adapter
        adapter.replaceItems(items)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanPriceItem> {

            override fun onItemClick(i: Int, item: BeanPriceItem) {
                // Matches by code, not by identity. With codes A, B, A, clicking either A selects
                // both A entries.
                for (type in items) {
                    type.isSelected = item.code == type.code
                    adapter.notifyDataSetChanged()
                }
                // The listener gets the clicked item only after the flags are updated. Without a
                // listener, only the list's appearance changes.
                listener?.onItemSelected(item)
            }

        })




    }

    private var listener: PriceItemListener? = null

    fun setListener(listener: PriceItemListener) {
        this.listener = listener
    }

    interface PriceItemListener {
        fun onItemSelected(item: BeanPriceItem)
    }

}
