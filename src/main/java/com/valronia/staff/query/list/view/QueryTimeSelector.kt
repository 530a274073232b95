/*
 * A compound view holding four date fields for the rent and return ranges. Clicks on these fields
 * go to a single ItemClickListener, which can write a chosen date back through setDateText with
 * the clicked view. The getters return the shown text, and every field is reached through
 * findCachedView.
 */
package com.valronia.staff.query.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R

class QueryTimeSelector(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener {

    private var viewCache: HashMap<Int, View?>? = null
    private var itemClickListener: ItemClickListener? = null

    init {
        // Attaching the inflated layout to this places the four date fields under this view, so
        // the findCachedView calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.order_query_time_selector, this, true)

        findCachedView(R.id.date_rent_start)?.setOnClickListener(this)
        findCachedView(R.id.date_rent_end)?.setOnClickListener(this)
        findCachedView(R.id.date_return_start)?.setOnClickListener(this)
        findCachedView(R.id.date_return_end)?.setOnClickListener(this)
    }

    /**
     * A click is forwarded only for the four date ids and only once a listener is set. A matching
     * id implies that v was non-null, which the !! relies on.
     */
    override fun onClick(v: View?) {
        val id = v?.getId()
        if (id == R.id.date_rent_start || id == R.id.date_rent_end
                || id == R.id.date_return_start || id == R.id.date_return_end) {
            itemClickListener?.onItemClick(v!!)
        }
    }

    interface ItemClickListener {
        fun onItemClick(dateSelect: View)
    }

    //设置日期单击事件
    fun setOnItemClickListener(onItemClickListener: QueryTimeSelector.ItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    fun getRentStart(): String {
        return (findCachedView(R.id.date_rent_start) as TextView?)?.text.toString()
    }

    fun getRentEnd(): String {
        return (findCachedView(R.id.date_rent_end) as TextView?)?.text.toString()
    }

    fun getReturnStart(): String {
        return (findCachedView(R.id.date_return_start) as TextView?)?.text.toString()
    }

    fun getReturnEnd(): String {
        return (findCachedView(R.id.date_return_end) as TextView?)?.text.toString()
    }

    private fun setRentStart(date: String?) {
        (findCachedView(R.id.date_rent_start) as TextView?)?.text = date
    }

    private fun setRentEnd(date: String?) {
        (findCachedView(R.id.date_rent_end) as TextView?)?.text = date
    }

    private fun setReturnStart(date: String?) {
        (findCachedView(R.id.date_return_start) as TextView?)?.text = date
    }

    private fun setReturnEnd(date: String?) {
        (findCachedView(R.id.date_return_end) as TextView?)?.text = date
    }

    /**
     * Picks the field by the passed view's id, so passing the clicked view from onItemClick
     * updates that same field. Any other id is ignored.
     */
    fun setDateText(v: View, date: String?) {
        if (v.id == R.id.date_rent_start) {
            setRentStart(date)
        } else if (v.id == R.id.date_rent_end) {
            setRentEnd(date)
        } else if (v.id == R.id.date_return_start) {
            setReturnStart(date)
        } else if (v.id == R.id.date_return_end) {
            setReturnEnd(date)
        }
    }

    fun clearDates() {
        setRentStart("")
        setRentEnd("")
        setReturnStart("")
        setReturnEnd("")
    }

    /**
     * Creates the map on first use, then looks up each id once with findViewById. A null result is
     * stored but reads back as null, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var v = viewCache?.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache?.put(id, v)
        }

        return v
    }
}
