/*
 * Shows a list of image URL strings as square thumbnails, three across the screen width.
 * onCreateViewHolder hands off to createItemHolder, which inflates each row into an
 * ImageViewHolder. bindItem then loads the URL, sizes the ImageView from computeImageWidth, and
 * makes a tap open the image browser route with the whole item list and the tapped position.
 */
package com.valronia.vendor.byd.detail.view

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.app.R

/**
 * 图片列表Adapter
 */
class OrderImageAdapter(context: Context) : BaseAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return createItemHolder(parent, viewType)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        // The view is inflated against parent with attachToRoot false, so it gets the parent's
        // layout params but is left for the RecyclerView to attach.
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.byd_common_item_show_image, parent, false)
        return ImageViewHolder(context, itemView)
    }

    inner class ImageViewHolder(context: Context, view: View) : BaseViewHolder<String>(context, view){

        private val imageView: ImageView
        private val tvTitle: TextView
        init {
            imageView = view.findViewById(R.id.iv_image)
            tvTitle = view.findViewById(R.id.tv_title)
        }

        override fun bindItem(item: String, position: Int) {
            GlideImageLoader.loadImage(context, imageView, item)

            // Width and height both come from computeImageWidth, so each thumbnail is square; if
            // the inflated view has no layoutParams, the safe calls skip sizing.
            imageView.layoutParams?.width = computeImageWidth()
            imageView.layoutParams?.height = computeImageWidth()

            imageView.setOnClickListener{
                // The full list from getItemList and the bound position are passed, so the browser
                // can open on the tapped image and page through the others.
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", getItemList())
                        .withInt("key_image_browser_index", position)
                        .navigation(context)
            }
        }

        /**
         * 计算图片宽度
         */
        private fun computeImageWidth(): Int{
            // This runs on every bind and twice per bind; the result depends only on the current
            // display metrics and the two dp insets.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
            display?.getMetrics(outMetrics)

            Logger.debug("屏幕宽度是：" + outMetrics.widthPixels)
            val imgLayoutMarginLeft = DensityUtils.dp2px(16.0f)
            val imgLayoutPaddingLeft = DensityUtils.dp2px(22.0f)

            // Twice each inset is taken off the screen width and the rest is split into thirds
            // with integer division; e.g. a 1080 px screen where dp2px gives 48 and 66 yields
            // (1080 - 96 - 132) / 3 = 284 px.
            val finalWidth = (outMetrics.widthPixels - (imgLayoutMarginLeft * 2) - (imgLayoutPaddingLeft * 2) ) / 3

            Logger.debug("最后的宽度是：$finalWidth")
            return finalWidth
        }

    }


}
