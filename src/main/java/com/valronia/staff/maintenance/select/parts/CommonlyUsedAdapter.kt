/*
 * Binds frequently used repair parts into the rows of a VerticalListLayout: each row gets the item
 * name, and its divider line is shown or hidden by comparing the row position with the count given
 * at construction.
 */
package com.valronia.staff.maintenance.select.parts

import android.view.View
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig

class CommonlyUsedAdapter(private val count: Int, data: List<BeanRepairPartsConfig.BeanPartsItem>?, list: ArrayList<BeanRepairPartsConfig.BeanPartsItem>?) : VerticalListLayout.Adapter<BeanRepairPartsConfig.BeanPartsItem>(list) {

    override fun bindView(position: Int, child: View?, data: BeanRepairPartsConfig.BeanPartsItem?) {
        if (null == data) {
            return
        }
        if (null == child) {
            return
        }

        (child.findViewById<TextView>(R.id.tv_name_char)).let {
            (it as TextView).text = data.repairItemName
        }
        child.findViewById<View>(R.id.view_line).let {
            // Rows below count keep the divider; with count 3, positions 0 to 2 show it and
            // position 3 or later hides it.
            if (position >= count) {
                (it as View).visibility = View.INVISIBLE
            } else {
                (it as View).visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.maintenance_item_parts_often_list
    }
}
