/*
 * Shows a list of image URLs as rounded thumbnails and opens a routed image browser when one is
 * tapped. onCreateViewHolder inflates one item layout per holder. bindItem loads that holder's URL
 * and wires a click that passes the adapter's whole URL list plus the tapped position, so the
 * browser can start on that picture and page through the rest.
 */
package com.valronia.staff.longrent.order.detail.depart.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.glide.ImageLoader
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.longrent.R

class DepartPictureAdapter(context: Context) : BaseAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(
            R.layout.longtent_item_depart_picture_list,
            parent,
            false
        )
        return PictureViewHolder(context, itemView)
    }

    inner class PictureViewHolder(context: Context, itemView: View) :
        BaseViewHolder<String>(context, itemView) {
        private val ivPicture: ImageView = itemView.findViewById(R.id.iv_picture)

        override fun bindItem(item: String, position: Int) {
            ImageLoader.loadRoundedUrl(
                context,
                ivPicture,
                item,
                R.drawable.circle_rect_corners10_08000000,
                10
            )

            // The listener is set again on every bind, so a recycled holder always opens at its
            // current position; items is read when the click happens, not when binding.
            itemView.setOnClickListener {
                // The route path and both extra keys must match what the browser screen reads, or
                // it opens without its list or index.
                ARouter.getInstance()
                    .build("/order/image/browser")
                    .withStringArrayList("key_image_browser_url_list", items)
                    .withInt("key_image_browser_index", position)
                    .navigation(context)
            }
        }
    }
}
