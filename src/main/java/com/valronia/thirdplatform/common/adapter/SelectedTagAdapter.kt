/*
 * Lists the tags already chosen, each with an optional logo, its text and a clear icon. Tapping
 * the clear icon first removes that tag from this adapter, then tells the optional listener which
 * tag went. Any list the listener keeps therefore updates after the adapter has dropped the row.
 */
package com.valronia.thirdplatform.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem

class SelectedTagAdapter(context: Context):
        BaseAdapter<BeanLocalSelectTagItem>(context) {

    /**
     * This stays null until setOnItemClickListener is called, and clicks still remove the row
     * without it.
     */
    private var listener: OnTagClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedTagViewHolder {
        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.common_item_selected_tag_list, parent, false)
                .let {
                    SelectedTagViewHolder(context, it)
                }
    }

    fun setOnItemClickListener(listener: OnTagClickListener) {
        this.listener = listener
    }

    inner class SelectedTagViewHolder(context: Context, itemView: View):
            BaseViewHolder<BeanLocalSelectTagItem>(context, itemView) {

        private val logoView: ImageView = itemView.findViewById(R.id.iv_logo)
        private val textView: TextView = itemView.findViewById(R.id.tv_text)
        private val cleanView: ImageView = itemView.findViewById(R.id.iv_clean)

        override fun bindItem(item: BeanLocalSelectTagItem, position: Int) {
            // GONE rather than INVISIBLE, so the text moves left when a tag has no logo.
            if (item.isShowLogo) {
                logoView.visibility = View.VISIBLE
            } else {
                logoView.visibility = View.GONE
            }
            textView.text = item.text
            // The click handler is set again on every bind, so a recycled row always removes the
            // item it currently shows, not the one it showed before.
            cleanView.setOnClickListener({
                removeItem(item)
                listener?.onTagClicked(item)
            })
        }
    }

    interface OnTagClickListener {
        fun onTagClicked(tag: BeanLocalSelectTagItem)
    }
}
