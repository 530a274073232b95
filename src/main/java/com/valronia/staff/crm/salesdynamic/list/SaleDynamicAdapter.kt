/*
 * Turns a list of BeanSaleDynamic records into RecyclerView rows. onCreateViewHolder hands off to
 * createItemViewHolder, which inflates one row layout. Each SaleDynamicViewHolder looks up its
 * TextViews once and fills them in bindItem. A row shows the customer name, visit mode, visit
 * type, creator with login name, and creation time. Three of those go through resource format
 * templates read from AppContextHolder.
 */
package com.valronia.staff.crm.salesdynamic.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSaleDynamic

class SaleDynamicAdapter(context: Context) : BaseAdapter<BeanSaleDynamic>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanSaleDynamic> {
        // viewType is passed on but never read, so every row uses the same layout and holder
        // class.
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanSaleDynamic> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself, and parent is passed
        // only so the row's layout params are resolved.
        val view = inflater.inflate(R.layout.crm_item_sale_dynamic_list, parent, false)
        return SaleDynamicViewHolder(context, view)
    }

    private inner class SaleDynamicViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanSaleDynamic>(context, itemView) {
        /**
         * Each view is looked up once per holder and is nullable, so a layout without one of these
         * ids leaves that field null and bindItem skips it through ?. .
         */
        private val companyNameView: TextView? = itemView.findViewById(R.id.tv_company_name)
        private val visitMethodView: TextView? = itemView.findViewById(R.id.tv_crm_visit_method)
        private val visitTypeView: TextView? = itemView.findViewById(R.id.tv_visit_type)
        private val createPersonView: TextView? = itemView.findViewById(R.id.tv_create_person)
        private val createTimeView: TextView? = itemView.findViewById(R.id.tv_create_time)

        override fun bindItem(item: BeanSaleDynamic, position: Int) {

            companyNameView?.setText(item.customerName)
            visitMethodView?.setText(String.format(AppContextHolder.getString(R.string.crm_list_visit_method), item.visitModeDisplay))
            visitTypeView?.setText(item.visitTypeDisplay)
            // The creator text is built as name then login in parentheses, for example createName
            // "A" and loginName "a01" give "A(a01)", which is then put into the create-person
            // template.
            createPersonView?.setText(String.format(AppContextHolder.getString(R.string.crm_list_create_person), item.createName + "(" + item.loginName + ")"))
            // The raw createTime string is parsed into a timestamp and then formatted again with
            // the dateTimeDash pattern, so the row shows that pattern rather than the server's
            // text.
            val timestamp = DateUtils.parseDateTime(item.createTime)
            val formatTime = DateUtils.formatInZone(DateUtils.dateTimeDash, null, timestamp)
            createTimeView?.setText(String.format(AppContextHolder.getString(R.string.crm_list_create_time), formatTime))
        }
    }
}
