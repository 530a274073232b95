/*
 * Shows a list of image URL strings, one per item view inflated from the image item layout.
 * onCreateViewHolder builds a holder around each inflated view, and the RecyclerView machinery
 * then calls bindItem with each string, which hands it to ImageLoader together with a placeholder
 * drawable.
 */
package com.valronia.staff.crm.salesdynamic.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.crm.R

class DetailImageAdapter(context: Context) : BaseAdapter<String>(context) {

    // --------- 公有方法 ----------
    override fun onCreateViewHolder(group: ViewGroup, i: Int): BaseViewHolder<String> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the item view itself.
        val view = inflater.inflate(R.layout.crm_item_dynamic_detail_image, group, false)
        return ImageViewHolder(context, view)
    }

    // --------- 私有内部类 ----------
    private inner class ImageViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView) {

        /**
         * Looked up once per holder and reused on every rebind.
         */
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        override fun bindItem(item: String, position: Int) {
            // The placeholder shows until the URL loads; 10 is passed through unchanged to the
            // loader.
            ImageLoader.loadRoundedUrl(context, imageView, item,
                    R.drawable.image_place_holder, 10)
        }

    }

}
