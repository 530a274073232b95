/*
 * Binds approval records to list rows. Each row shows the assignee names separated by an inline
 * icon, the end time, and a collapsible message whose more action opens a content page with the
 * same fields. Names are HTML-escaped and wrapped in font tags, and an img tag between each pair
 * is turned into the icon by ApproveDetailImageGetter. The divider line is hidden on the last row.
 * The same adapter serves the three approval sections and the nested list inside each duration
 * row.
 */
package com.valronia.staff.longrent.order.detail.approve.detail

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.widget.ViewMoreTextView
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanApproveDetail

class ApproveDetailAdapter(context: Context) : BaseAdapter<BeanApproveDetail.BeanApproveInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanApproveDetail.BeanApproveInfo> {
        return createHolder(parent, viewType)
    }

    /**
     * The row is inflated with attachToRoot false, because the RecyclerView attaches the row
     * itself.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): ApproveInfoHolder {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.longtent_item_approve_detail_list,
                parent,
                false)
        return ApproveInfoHolder(context, view)
    }

    inner class ApproveInfoHolder(context: Context, itemView: View) : BaseViewHolder<BeanApproveDetail.BeanApproveInfo>(context, itemView) {

        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val viewLine: View = itemView.findViewById(R.id.view_line)
        private val supportMoreView: ViewMoreTextView = itemView.findViewById(R.id.tv_support_more_view)

        override fun bindItem(item: BeanApproveDetail.BeanApproveInfo, position: Int) {
            item.assigneeNameList?.apply {
                if (size > 0) {
                    val sb = StringBuilder()
                    // For the names [A, B, C] this builds A, icon, B, icon, C. The icon follows
                    // every name except the last, so a single name gets no icon.
                    this.forEachIndexed { index, name ->
                        val isLast = index == size - 1
                        // Escaping stops names that contain < or & from being read as markup. A
                        // null name becomes the text null through the string template.
                        sb.append("<font>${TextUtils.htmlEncode("$name")}</font>")
                        if (!isLast) {
                            sb.append("<img src=‘strawberry'>")
                        }
                    }
                    // The img source written above must equal the string the getter compares
                    // against; any other source gets no drawable.
                    tvName.text = Html.fromHtml(sb.toString(), ApproveDetailImageGetter(), null)
                }
            }
            tvTime.text = item.endTime
            supportMoreView.setText(item.fullMsg ?: "")
            supportMoreView.setOnViewMoreClickListener(object : ViewMoreTextView.OnViewMoreClickListener {
                override fun onMoreClick() {
                    // Opens the content route with the names, time and full message as extras. The
                    // name list is passed as a Serializable.
                    ARouter.getInstance().build("/longrent/order/approve/content")
                            .withSerializable("approve_name_list", item.assigneeNameList)
                            .withString("approve_time", item.endTime)
                            .withString("approve_content", item.fullMsg)
                            .navigation(context)
                }
            })
            // The position is compared with the adapter's current item count, so only the final
            // row loses its divider.
            if (position == items.size - 1) {
                viewLine.visibility = View.GONE
            } else {
                viewLine.visibility = View.VISIBLE
            }
        }
    }


}
