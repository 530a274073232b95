/*
 * Shows image path strings in a RecyclerView with two cell kinds. The "image-add" marker gets view
 * type 2 and the add layout; any other string gets type 1 and is loaded as an image. Every click
 * is forwarded to the single OnImageActionListener set through setOnItemListener. The editable
 * flag, fixed at construction, decides whether image cells show a delete button. Whether the
 * marker appears at all depends on the list handed to the adapter.
 */
package com.valronia.staff.assets.receive.handover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.assets.R

class ImageListAdapter(context: Context, private val editable: Boolean) :
    BaseAdapter<String>(context) {

    fun isEditable(): Boolean {
        return editable
    }

    /**
     * The viewType comes from getItemViewType, so the marker string decides which layout is
     * inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return buildViewHolder(parent, viewType)
    }

    // "image-add" marks the trailing cell that adds a new image
    override fun getItemViewType(position: Int): Int {
        return if ("image-add" == getItemAt(position)) {
            2
        } else {
            1
        }
    }

    fun setOnItemListener(listener: OnImageActionListener) {
        this.listener = listener
    }

    /**
     * This stays null until setOnItemListener is called; clicks before then do nothing because
     * every call goes through a safe call.
     */
    private var listener: OnImageActionListener? = null

    fun buildViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Only type 2 gets the add layout; every other type falls through to the image cell.
        if (viewType == 2) {
            val itemView: View = inflater.inflate(
                R.layout.assets_item_handover_list_add,
                parent,
                false
            )
            return AddViewHolder(context, itemView)
        } else {
            val itemView: View = inflater.inflate(
                R.layout.assets_item_handover_list_image,
                parent,
                false
            )
            return ImageViewHolder(context, itemView)
        }
    }

    private abstract inner class BaseImageViewHolder(context: Context, itemView: View) :
        BaseViewHolder<String>(context, itemView) {

    }

    private inner class ImageViewHolder(context: Context, itemView: View) :
        BaseImageViewHolder(context, itemView) {
        private val imageView: ImageView? =
            itemView.findViewById(R.id.iv_handover_list)
        private val deleteButton: View? =
            itemView.findViewById(R.id.iv_handover_list_delete)

        /**
         * Both branches set the visibility and click listener explicitly, so a reused holder
         * carries nothing over from its previous binding.
         */
        override fun bindItem(item: String, position: Int) {
            if (isEditable()) {
                deleteButton?.visibility = View.VISIBLE
                deleteButton?.setOnClickListener {
                    listener?.onDeleteClick(item)
                }
            } else {
                deleteButton?.visibility = View.GONE
                deleteButton?.setOnClickListener(null)
            }
            ImageLoader.loadRoundedUrl(
                context,
                imageView,
                item,
                R.drawable.image_place_holder,
                6
            )
            // The lambda captures the item bound at this moment, so a click reports the path this
            // cell currently shows.
            imageView?.setOnClickListener { listener?.onImageClick(item) }
        }
    }

    private inner class AddViewHolder(context: Context, itemView: View) :
        BaseImageViewHolder(context, itemView) {
        private val addButton: ImageView? =
            itemView.findViewById(R.id.iv_handover_list_add)

        /**
         * The item is always the marker here, so only the add click is wired.
         */
        override fun bindItem(item: String, position: Int) {
            addButton?.setOnClickListener { listener?.onAddClick() }
        }
    }

    /**
     * Delete and image callbacks receive the path string itself, not a position.
     */
    interface OnImageActionListener {

        fun onAddClick()

        fun onDeleteClick(path: String)

        fun onImageClick(path: String)
    }

    companion object

}
