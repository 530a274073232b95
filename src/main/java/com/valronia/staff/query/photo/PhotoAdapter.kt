/*
 * Shows a grid of photo URLs in which one sentinel string stands for an "add photo" cell. Each
 * holder's bind either draws the camera tile, whose click starts an image getter, or loads the URL
 * as a rounded image with delete and preview clicks. Every user action is passed to the single
 * PhotoListener set through setPhotoListener. The adapter's own code never edits its item list;
 * the listener owner adds and removes items. The image getter is built on the first add click and
 * kept until release frees it and clears the listener.
 */
package com.valronia.staff.query.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.valronia.app.contract.BaseActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.staff.R
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.ContractImageGetter
import java.io.File

class PhotoAdapter(context: Context) : BaseAdapter<String>(context) {

    /**
     * Assigned only through setPhotoListener and reset to null by release; while null, clicks do
     * nothing.
     */
    var listener: PhotoListener? = null
        private set
    /**
     * Shared by all holders and built on the first add-cell click, so later clicks reuse the same
     * getter.
     */
    var imageUploader: ContractImageGetter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(
            R.layout.photo_upload_item, parent, false
        )
        val flViewById = view.findViewById<FrameLayout>(R.id.fl)
        setItemSize(flViewById)
        return PhotoViewHolder(context, view)
    }

    /**
     * Makes each cell a square of (screen width - 48dp) / 3 pixels, with integer division; for
     * example, a 1080px screen at density 3 gives (1080 - 144) / 3 = 312px per side.
     */
    private fun setItemSize(frameLayout: FrameLayout?) {
        val spanCount = 3
        val screenWidth = ScreenUtils.getScreenWidth()
        val space = DensityUtils.dp2px(48f)
        val wh = (screenWidth - space) / spanCount
        val layoutParams = frameLayout?.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = wh
        layoutParams.height = wh
        frameLayout.layoutParams = layoutParams
    }

    inner class PhotoViewHolder(context: Context, itemView: View) : BaseViewHolder<String>(context, itemView) {

        private val imageView: ImageView? = itemView.findViewById(R.id.iv)
        private val frameLayout: FrameLayout? = itemView.findViewById(R.id.fl)
        private val deleteView: ImageView? = itemView.findViewById(R.id.del)

        override fun bindItem(item: String, position: Int) {
            // Items are matched by string equality, so the sentinel must never be a real URL.
            if (ADD_IMG_MODEL == item) {
                // Clearing the bitmap and drawable first matters because a recycled holder may
                // still show a photo loaded for another item.
                imageView?.setImageBitmap(null)
                imageView?.setImageDrawable(null)
                imageView?.setImageResource(R.drawable.order_check_camera)
                imageView?.scaleType = ImageView.ScaleType.CENTER
                imageView?.setBackgroundResource(R.drawable.shape_corners10_fff6f6f6)

                // INVISIBLE rather than GONE keeps the delete icon's layout space, so the add cell
                // stays the same size as photo cells.
                deleteView?.visibility = View.INVISIBLE
                frameLayout?.setOnClickListener {
                    // The getter needs the adapter's context to be a BaseActivity; any other
                    // context fails the cast on the first click.
                    if (imageUploader == null) {
                        imageUploader = ContractImageGetter(
                            context as BaseActivity,
                            object : AbsImageGetter.Callback {
                                override fun processImage(imageFile: File, url: String) {
                                    // Only the URL is passed on; putting it into the list is the
                                    // listener's job.
                                    listener?.onUploadSuccess(url)
                                }

                                override fun onFinished(success: Boolean) {
                                    Logger.info("MyAdapter", "## onGetImageFailure")
                                }
                            })
                    }
                    imageUploader?.startImageGetter("checkCar", needCrop = false)
                }
            } else {
                ImageLoader.loadRoundedUrl(
                    context, imageView, item,
                    R.drawable.car_place_holder, 10
                )
                // Click listeners are set again on every bind so their closures capture the item
                // now bound to this recycled holder.
                deleteView?.setOnClickListener {
                    listener?.onDeleteClick(item)
                }
                frameLayout?.setOnClickListener {
                    listener?.onPreviewClick(item)
                }

                deleteView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Must run when the host ends; the activity calls it from finish.
     */
    fun release() {
        imageUploader?.release()
        clearListener()
    }

    fun setPhotoListener(listener: PhotoListener) {
        this.listener = listener
    }

    private fun clearListener() {
        this.listener = null
    }

    interface PhotoListener {
        fun onDeleteClick(url: String)

        fun onPreviewClick(url: String)

        fun onUploadSuccess(url: String)
    }

    companion object {

        /** Placeholder item rendered as the "add photo" cell. */
        const val ADD_IMG_MODEL = "*#7370#hahaha"
    }
}
