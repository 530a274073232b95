/*
 * Shows a list of image URLs in a RecyclerView. Each holder inflates one item view and loads its
 * URL into that item's ImageView as a rounded image, with a default drawable and the value 10. The
 * list itself is held and supplied through the base adapter.
 */
package com.valronia.vendor.byd.approval.detail.image

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.app.R

/**
 * 图片适配器
 */
class ImageAdapter(context: Context) : BaseAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {

        val from = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Passing attachToRoot false leaves attaching the item view to the RecyclerView.
        return ImageHolder(context, from.inflate(R.layout.byd_item_approval_image, parent, false))
    }

    private inner class ImageHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        /**
         * Each bind reloads the URL into the same ImageView, so a recycled holder shows the new
         * item's image.
         */
        override fun bindItem(item: String, position: Int) {

            ImageLoader.loadRoundedUrl(context, this.imageView, item, R.drawable.byd_default_image, 10)
        }
    }
}
