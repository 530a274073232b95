/*
 * Shows a list of image URL strings, one ImageView per row, inflated from item_phone_look_layout.
 * onCreateViewHolder hands off to inflateItemHolder, which builds a PhotoLookViewHolder on the
 * adapter's context. Its bindItem either sets the placeholder drawable or loads the string through
 * ImageLoader, depending on the adapter's view type for that position.
 */
package com.valronia.staff.photograph

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.R

/**
 * 拍照查看adapter
 */
class PhotoLookAdapter(context: Context) : BaseAdapter<String>(context) {

    companion object {}

    /**
     * Returns 1 for every position, so all rows share one view type and one holder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return inflateItemHolder(parent, viewType)
    }

    fun inflateItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing false for attachToRoot leaves the row detached so the RecyclerView can add it
        // itself, while parent still supplies the layout params.
        val itemView = inflater.inflate(R.layout.item_phone_look_layout, parent, false)
        return PhotoLookViewHolder(context, itemView)
    }

    /**
     * 每一个item
     */
    inner class PhotoLookViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView) {
        /**
         * The ImageView is looked up once per holder and reused on every rebind.
         */
        private val imageView :ImageView = itemView.findViewById(R.id.iv_look_img)
        /**
         * 绑定每一项
         */
        override fun bindItem(item: String, position: Int) {
            // view type 2 only shows the placeholder, other types load the image
            if (getItemViewType(position) == 2) {
                imageView.setImageResource(R.drawable.image_place_holder)
            }else{
                // The item string is used as the image URL, with the placeholder drawable and the
                // value 10 passed to the rounded loader.
                ImageLoader.loadRoundedUrl(context,imageView,item,R.drawable.image_place_holder,10)
            }
        }
    }
}
