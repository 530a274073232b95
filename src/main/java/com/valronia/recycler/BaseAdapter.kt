/*
 * Provides a RecyclerView adapter backed by one mutable list, which holders render through
 * bindItem. Each mutator changes the list and then sends the matching notify call. setItems is the
 * exception: it swaps the content silently, so the caller must notify. Clicks reach the registered
 * listener with the holder's current position.
 */
package com.valronia.recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.valronia.core.utils.ClickThrottle

abstract class BaseAdapter<T>(protected val context: Context) : RecyclerView.Adapter<BaseViewHolder<T>>() {
    protected val items = ArrayList<T>()
    private var itemListener: OnItemClickListener<T>? = null

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // Handlers are attached only if a listener is set at bind time, so holders bound before
        // setOnItemClickListener get none until they are rebound.
        if (itemListener != null) {
            holder.itemView.setOnClickListener {
                if (ClickThrottle.isBlocked()) return@setOnClickListener
                // The position is read at click time because the bound position may be stale after
                // inserts or removals; NO_POSITION means the holder is leaving the list.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                if (itemListener != null) {
                    itemListener!!.onItemClick(pos, items[pos])
                }
            }
        }
        holder.bindItem(items[position], position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        itemListener = listener
    }

    // 只替换数据, 不通知刷新
    fun setItems(items: ArrayList<T>?) {
        // Passing the adapter's own list would clear it before copying, so that case returns
        // early.
        if (items === this.items) return
        this.items.clear()
        if (items != null && items.isNotEmpty() && items != this.items) {
            this.items.addAll(items)
        }
    }

    fun replaceItems(newList: ArrayList<T>?) {
        // Same guard as setItems, but it still notifies, so callers can edit getItemList() in
        // place and then refresh.
        if (newList === items) {
            notifyDataSetChanged()
            return
        }
        items.clear()
        if (newList != null && newList.isNotEmpty() && newList != items) {
            items.addAll(newList)
        }
        notifyDataSetChanged()
    }

    fun addItems(items: ArrayList<T>?) {
        if (items != null && items.isNotEmpty()) {
            val begin = this.items.size
            this.items.addAll(items)
            notifyItemRangeInserted(begin, items.size)
        }
    }

    fun removeItem(item: T?) {
        if (item == null) return
        // indexOf and remove(item) both act on the first equal element, so the notified index
        // matches the removed one.
        val index = items.indexOf(item)
        if (index < 0) return
        items.remove(item)
        notifyItemRemoved(index)
    }

    fun getItemList(): ArrayList<T> {
        return items
    }

    fun addItemAt(position: Int, item: T?) {
        if (item == null || position < 0) return
        val size = items.size
        // Positions past the end append, e.g. with size 3, position 7 inserts at 3 and notifies 3.
        val pos = if (position >= size) {
            items.add(item)
            size
        } else {
            items.add(position, item)
            position
        }
        notifyItemInserted(pos)
    }

    fun removeItemAt(position: Int) {
        if (position < 0) return
        if (position >= items.size) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getItemAt(position: Int): T? {
        val size = items.size
        if (size == 0) return null
        return if (position >= 0 && size > position) {
            items[position]
        } else {
            null
        }
    }

    fun addItem(item: T?) {
        if (item == null) return
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

}
