package com.valronia.recycler

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses fill itemView for one item; position is its index in the adapter.
 */
abstract class BaseViewHolder<T>(protected val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bind the item to the view holder
     *
     * @param item
     * @param position
     */
    abstract fun bindItem(item: T, position: Int)
}
