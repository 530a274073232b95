/*
 * Inflates a row of four date text fields (rent start and end, return start and end) and forwards
 * a tap on any of them to one registered listener, passing the tapped view. A caller can then
 * write a date back through setDateText with that same view, since the view id decides which field
 * is filled. The getters read each field's current text as query input, and clearDates blanks all
 * four.
 */
package com.valronia.staff.vendor.query.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.vendor.R

class QueryTimeSelector(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    private var mListener: OnItemClickListener? = null

    init {
        // The inflated children are attached to this layout, so the findViewById calls below and
        // in every accessor search those children.
        LayoutInflater.from(context).inflate(R.layout.vendor_order_query_time_selector, this, true)

        findViewById<TextView>(R.id.date_rent_start)?.setOnClickListener(this)
        findViewById<TextView>(R.id.date_rent_end)?.setOnClickListener(this)
        findViewById<TextView>(R.id.date_return_start)?.setOnClickListener(this)
        findViewById<TextView>(R.id.date_return_end)?.setOnClickListener(this)

    }

    /**
     * Only the four date field ids are forwarded; with no listener set, the tap is dropped.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.date_rent_start, R.id.date_rent_end, R.id.date_return_start, R.id.date_return_end -> {
                mListener?.onItemClick(v)
            }
            else -> {
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?)
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mListener = onItemClickListener
    }

    //查询条件
    val rentStart: String
        get() {
            return findViewById<TextView>(R.id.date_rent_start)?.text.toString()
        }
    val rentEnd: String
        get() {
            return findViewById<TextView>(R.id.date_rent_end)?.text.toString()
        }

    val returnStart: String
        get() {
            return findViewById<TextView>(R.id.date_return_start)?.text.toString()
        }
    val returnEnd: String
        get() {
            return findViewById<TextView>(R.id.date_return_end)?.text.toString()
        }

    private fun setRentStart(text: String?) {
        findViewById<TextView>(R.id.date_rent_start)?.text = text
    }

    private fun setRentEnd(text: String?) {
        findViewById<TextView>(R.id.date_rent_end)?.text = text
    }

    private fun setReturnStart(text: String?) {
        findViewById<TextView>(R.id.date_return_start)?.text = text
    }

    private fun setReturnEnd(text: String?) {
        findViewById<TextView>(R.id.date_return_end)?.text = text
    }

    /**
     * Routes by the id of the given view, so passing the view received in onItemClick fills that
     * same field; a view with any other id changes nothing.
     */
    fun setDateText(v: View, text: String?) {
        when (v.id) {
            R.id.date_rent_start -> {
                setRentStart(text)
            }
            R.id.date_rent_end -> {
                setRentEnd(text)
            }
            R.id.date_return_start -> {
                setReturnStart(text)
            }
            R.id.date_return_end -> {
                setReturnEnd(text)
            }
        }
    }

    /**
     * Each field is set to the empty string, so the getters return an empty string until new dates
     * are written.
     */
    fun clearDates() {
        setRentStart("")
        setRentEnd("")
        setReturnStart("")
        setReturnEnd("")
    }

}
