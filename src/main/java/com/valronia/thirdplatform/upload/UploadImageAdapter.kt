/*
 * Feeds the upload grid from a list of image URL strings, where the literal entry "image-add" is
 * drawn by a separate add-button holder instead of as an image. getItemViewType maps each entry to
 * one of two view types, onCreateViewHolder inflates the matching layout, and the holders forward
 * clicks to a single OnImageActionListener. The multiSelect flag given at construction decides
 * whether image tiles show a delete button.
 */
package com.valronia.thirdplatform.upload

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.thirdplatform.R

/**
 * Adapter of the upload grid; the item "image-add" is shown as the add button.
 */
class UploadImageAdapter(context: Context, private val multiSelect: Boolean) : BaseAdapter<String>(context) {
    /**
     * May stay null; clicks then do nothing.
     */
    private var listener: OnImageActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (viewType == VIEW_TYPE_ADD) {
            val itemView = inflater.inflate(R.layout.thirdplatform_item_upload_image_add, parent, false)
            return AddImageViewHolder(context, itemView)
        } else {
            val itemView = inflater.inflate(R.layout.thirdplatform_item_upload_image_item, parent, false)
            return ImageItemViewHolder(context, itemView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val imageUrl = getItemAt(position)
        // Any entry equal to the string "image-add" becomes the add type; every other entry is
        // drawn as an image.
        return if ("image-add" == imageUrl) {
            VIEW_TYPE_ADD
        } else {
            VIEW_TYPE_ITEM
        }
    }

    fun isMultiSelect(): Boolean = multiSelect

    fun setListener(listener: OnImageActionListener?) {
        this.listener = listener
    }

    interface OnImageActionListener {

        fun onAddClick()

        fun onDeleteClick(imageUrl: String)

        fun onItemClick(imageUrl: String)

    }

    private abstract inner class BaseImageViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView)

    private inner class ImageItemViewHolder(context: Context, itemView: View) : BaseImageViewHolder(context, itemView) {
        private val deleteButton: View? = itemView.findViewById(R.id.iv_upload_image_delete)
        private val imageView: ImageView? = itemView.findViewById(R.id.iv_upload_image_item)

        override fun bindItem(item: String, position: Int) {
            // Without multiSelect the click listener is also cleared, so a recycled holder cannot
            // keep a delete callback from an earlier bind.
            if (isMultiSelect()) {
                deleteButton?.visibility = View.VISIBLE
                deleteButton?.setOnClickListener {
                    // The lambda captures the item string bound here, so the callback reports the
                    // URL rather than a position.
                    listener?.onDeleteClick(item)
                }
            } else {
                deleteButton?.visibility = View.GONE
                deleteButton?.setOnClickListener(null)
            }
            ImageLoader.loadRoundedUrl(context, imageView, item, R.drawable.image_place_holder, 10)
            imageView?.setOnClickListener {
                listener?.onItemClick(item)
            }
        }
    }

    private inner class AddImageViewHolder(context: Context, itemView: View) : BaseImageViewHolder(context, itemView) {
        private val addButton: ImageView? = itemView.findViewById(R.id.iv_upload_image_add)

        override fun bindItem(item: String, position: Int) {
            // The sentinel item itself is ignored; the add tile only signals onAddClick.
            addButton?.setOnClickListener {
                listener?.onAddClick()
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_ADD = 2
        private const val VIEW_TYPE_ITEM = 1
    }
}
