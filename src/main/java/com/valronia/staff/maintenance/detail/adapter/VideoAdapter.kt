/*
 * Lists BeanVideoDesc entries as video cover images in the show-video item layout. The inner
 * VideoViewHolder loads thumbUrl into the cover and sizes it for a two-column grid with a fixed
 * aspect ratio. On tap it opens the video player, passing the clip's URL, thumbnail, duration,
 * width, height and rotation from the same item. A tap on an item without a video URL does
 * nothing.
 */
package com.valronia.staff.maintenance.detail.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.core.log.Logger
import com.valronia.core.utils.display.DensityUtils
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.detail.DetailImageLoader

class VideoAdapter(context: Context) : BaseAdapter<BeanVideoDesc>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanVideoDesc> {

        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(
            R.layout.maintenance_common_item_show_video,
            parent,
            false
        )
        return VideoViewHolder(context, itemView)
    }

    inner class VideoViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanVideoDesc>(context, itemView) {
        private val videoPic = itemView.findViewById<ImageView>(R.id.iv_video_pic)

        override fun bindItem(item: BeanVideoDesc, position: Int) {
            DetailImageLoader.load(context, videoPic, item.thumbUrl)
            videoPic.layoutParams?.width = this.getItemWidth()
            // The height is 0.567 of the width, truncated to an int: a 420px width gives 238px.
            val height = (this.getItemWidth() * 0.567f).toInt()
            videoPic.layoutParams?.height = height

            videoPic?.setOnClickListener {
                val videoPath = item.videoUrl
                // An item with a null or empty videoUrl still shows its cover but ignores taps, so
                // the player never opens without a path.
                if (videoPath.isNullOrEmpty()) {
                    return@setOnClickListener
                }

                ARouter.getInstance().build("/thirdplatform/video/player")
                    .withString("video_path", item.videoUrl)
                    .withString("video_thumb_path", item.thumbUrl)
                    .withInt("video_duration", item.duration)
                    .withInt("video_width", item.width)
                    .withInt("video_height", item.height)
                    .withInt("video_rotation", item.rotation)
                    .navigation(context)

            }
        }

        private fun getItemWidth(): Int {
            //获取手机屏幕的宽度
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay?.getMetrics(outMetrics)
            Logger.debug("屏幕宽度是：" + outMetrics.widthPixels)
            // Two columns with five 16dp gaps: on a 1080px screen where dp2px(16) gives 48, (1080
            // - 240) / 2 = 420px. The width is read from the display again on every call.
            return (outMetrics.widthPixels - DensityUtils.dp2px(16.0f) * 5) / 2
        }
    }

}
