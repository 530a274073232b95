/*
 * Central entry point for loading an image URL into an ImageView: it forwards to
 * ImageLoader.loadRoundedUrlNoCache, using one shared loading drawable as both placeholder and
 * error image.
 */
package com.valronia.vendor.byd.detail.view

import android.content.Context
import android.widget.ImageView
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.app.R

object GlideImageLoader {

    fun loadImage(context: Context?, imageView: ImageView?, url: String?, holder: Int = R.drawable.thirdplatform_getter_image_loading, error: Int = R.drawable.thirdplatform_getter_image_loading, width: Int = 6){
        ImageLoader.loadRoundedUrlNoCache(context, imageView, url, holder, error, width)
    }
}
