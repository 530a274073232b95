/*
 * Binds each FillingItem to a two-text row: page supplies the left label's string resource and
 * content supplies the right text.
 */
package com.valronia.staff.longrent.info

import android.view.View
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.longrent.R

class FillingItemAdapter(list: ArrayList<FillingItem>) : VerticalListLayout.Adapter<FillingItem>(list) {
    override fun getLayoutId() = R.layout.longrent_filling_item_text_text

    override fun bindView(position: Int, view: View?, item: FillingItem?) {
        val tv_left = view?.findViewById<TextView>(R.id.tv_left)
        val tv_right = view?.findViewById<TextView>(R.id.tv_right)

        // page is used as a string resource id for the left label
        item?.page?.let {
            // A page of zero or less is skipped, because setText with id 0 finds no resource; the
            // default page 0 leaves the left label unchanged.
            if (it > 0)
                tv_left?.setText(it)
        }

        // A null item gives empty right text.
        tv_right?.text = item?.content ?: ""
    }

}
