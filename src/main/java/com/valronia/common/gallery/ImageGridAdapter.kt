/*
 * Shows a grid of image paths followed by an add tile while fewer than maxCount images are
 * present. getItemViewType returns 1 for image positions and 2 for the position just past the last
 * path, and onCreateViewHolder inflates the matching layout. Image tiles load a rounded thumbnail
 * and remove their path from imagePaths on delete. Clicks on images and on the add tile go to the
 * optional OnImageActionListener. maxCount starts at 0, which shows nothing, so setMaxCount must
 * be called before data appears.
 */
package com.valronia.common.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.common.R
import com.valronia.core.glide.ImageLoader

class ImageGridAdapter constructor(
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var imagePaths: ArrayList<String> = arrayListOf()
    private var maxCount: Int = 0
    private var addIconResId: Int = 0
    private var deleteIconResId: Int = 0
    private var listener: OnImageActionListener? = null

    fun setImagePaths(imagePaths: ArrayList<String>?) {
        imagePaths?.let {
            // The list is kept by reference, so the caller's list and getImagePaths share later
            // edits; a null argument keeps the current list but still refreshes.
            this.imagePaths = imagePaths
        }

        notifyDataSetChanged()
    }

    fun getImagePaths(): ArrayList<String> {
        return imagePaths
    }

    fun addImage(imagePath: String?) {
        imagePath?.let {
            imagePaths.add(imagePath)
            when {
                // Below the limit, the new image takes the add tile's old slot and the add tile
                // shifts down. Example with maxCount 3: adding a second image inserts position 1,
                // and the add tile moves to 2.
                imagePaths.size < maxCount -> { // 刷新手动加的图片 和 加号
                    notifyItemInserted(imagePaths.size - 1)
                }
                // Reaching the limit turns the add tile's slot into the new image, so a change is
                // reported instead of an insert; above the limit nothing is notified.
                imagePaths.size == maxCount -> { // 刷新手动加的图片 ，去掉加号
                    notifyItemChanged(imagePaths.size - 1)
                }
            }
        }
    }

    fun setMaxCount(maxCount: Int): ImageGridAdapter {
        this.maxCount = maxCount
        return this
    }

    fun setAddIconResId(addIconResId: Int) {
        this.addIconResId = addIconResId
    }

    fun setDeleteIconResId(deleteIconResId: Int) {
        this.deleteIconResId = deleteIconResId
    }

    fun setListener(listener: OnImageActionListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ImageViewHolder -> {
                viewHolder.bind(position)
            }
            is AddImageViewHolder -> {
                viewHolder.bind(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: maxCount 3 with 1 path gives 2 items (image, add); with 3 or more paths it
        // gives 3, so any extra paths are not shown.
        return if (imagePaths.size < maxCount) {
            imagePaths.size + 1
        } else {
            maxCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == imagePaths.size) 2 else 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 生成布局
        val inflter = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val vh: RecyclerView.ViewHolder
        if (viewType == 1) {
            val view = inflter.inflate(R.layout.common_item_show_image_layout, viewGroup, false)
            vh = ImageViewHolder(view)
        } else {
            val view = inflter.inflate(R.layout.common_item_can_click_layout, viewGroup, false)
            vh = AddImageViewHolder(view)
        }
        return vh
    }

    inner class ImageViewHolder(vh: View) : RecyclerView.ViewHolder(vh) {
        private val imageView: ImageView = vh.findViewById(R.id.iv_image_getter_image)
        private val deleteView: ImageView = vh.findViewById(R.id.iv_image_getter_delete)

        fun bind(position: Int) {
            ImageLoader.loadRoundedUrl(context, imageView, imagePaths[position],
                    R.drawable.circle_rect_corners10_08000000, 10)
            if (deleteIconResId != 0) {
                deleteView.setImageResource(deleteIconResId)
            }
            deleteView.visibility = View.VISIBLE
            itemView.setOnClickListener {
                listener?.onImageClick(imagePaths[position])
            }
            // Removes by the bound position, reports the removal, adds the add tile back when the
            // list was at or above maxCount, and rebinds the remaining rows so their stored
            // positions are updated. Example: maxCount 3, 3 paths, deleting 1: item 1 is removed
            // and the add tile is inserted at 2.
            deleteView.setOnClickListener {
                val size = imagePaths.size
                if (position < size) {
                    imagePaths.removeAt(position)
                    notifyItemRemoved(position)
                    if (size >= maxCount) {
                        notifyItemInserted(itemCount - 1)
                    }
                    notifyItemRangeChanged(position, size)
                }
            }
        }
    }

    inner class AddImageViewHolder(vh: View) : RecyclerView.ViewHolder(vh) {
        private val imageView: ImageView = vh.findViewById(R.id.iv_image_getter_image)

        fun bind(position: Int) {
            if (addIconResId != 0) {
                imageView.setImageResource(addIconResId)
            }
            itemView.setOnClickListener {
                listener?.onAddClick()
            }

        }
    }

    interface OnImageActionListener {
        fun onImageClick(imagePath: String?)
        fun onAddClick()
    }
}
