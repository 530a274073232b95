/*
 * Shows a list of CommonDetailBasicInfo entries as square thumbnails with optional captions. The
 * adapter inflates each row from the show-image item layout and hands it to the inner
 * ImageViewHolder. The holder loads infoValue as the image URL, sizes the view from the screen
 * width and fills the caption from infoKey. Tapping any thumbnail opens the image browser with the
 * URLs of all items from getImageUrls and the tapped position, so browsing starts at that picture.
 */
package com.valronia.staff.maintenance.detail.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.log.Logger
import com.valronia.core.utils.display.DensityUtils
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.DetailImageLoader

/**
 * showTitle only matters for items with an empty key, where it decides whether the blank caption
 * keeps its space or is collapsed.
 */
class ImagePicAdapter(context: Context, private val showTitle: Boolean = true) : BaseAdapter<CommonDetailBasicInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommonDetailBasicInfo> {

        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(
            R.layout.maintenance_common_item_show_image,
            parent,
            false
        )
        return ImageViewHolder(context, itemView)
    }

    /**
     * Builds one URL per item in list order and turns null values into empty strings, so the list
     * length and indexes match adapter positions; the browser's start index relies on that.
     */
    fun getImageUrls(): ArrayList<String> {
        val urls = ArrayList<String>()
        this.items.forEach {
            urls.add(it.infoValue ?: "")
        }

        return urls
    }

    inner class ImageViewHolder(context: Context, itemView: View) : BaseViewHolder<CommonDetailBasicInfo>(context, itemView) {
        private val imageView = itemView.findViewById<ImageView>(R.id.iv_image)
        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)

        override fun bindItem(item: CommonDetailBasicInfo, position: Int) {
            DetailImageLoader.load(context, imageView, item.infoValue)
            // Width and height take the same computed value, so each thumbnail is square.
            imageView.layoutParams?.width = this.getItemWidth()
            imageView.layoutParams?.height = this.getItemWidth()

            // With showTitle set, INVISIBLE keeps the caption's space so a thumbnail stays level
            // with captioned neighbours in a grid row; otherwise GONE removes the space.
            if (item.infoKey.isEmpty()) {
                if (showTitle) {
                    titleView.visibility = View.INVISIBLE
                } else {
                    titleView.visibility = View.GONE
                }

            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = item.infoKey
            }

            imageView.setOnClickListener {
                // The URL list is built at tap time, not at bind time, so it reflects the
                // adapter's items at that moment.
                ARouter.getInstance().build("/order/image/browser")
                    .withStringArrayList(
                        "key_image_browser_url_list",
                        getImageUrls()
                    )
                    .withInt("key_image_browser_index", position)
                    .navigation(context)
            }
        }

        private fun getItemWidth(): Int {
            //获取手机屏幕的宽度
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay?.getMetrics(outMetrics)
            Logger.debug("屏幕宽度是：" + outMetrics.widthPixels)
            // Three columns with six 16dp gaps taken from the screen width: on a 1080px screen
            // where dp2px(16) gives 48, (1080 - 288) / 3 = 264px.
            return (outMetrics.widthPixels - DensityUtils.dp2px(16.0f) * 6) / 3
        }
    }

}
