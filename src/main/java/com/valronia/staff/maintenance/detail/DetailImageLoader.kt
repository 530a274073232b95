/*
 * A thin wrapper that passes every argument to the core ImageLoader.loadRoundedUrlNoCache. Callers
 * get this module's loading and error drawables and a corner radius of 6 unless they pass their
 * own.
 */
package com.valronia.staff.maintenance.detail

import android.content.Context
import android.widget.ImageView

import com.valronia.core.glide.ImageLoader
import com.valronia.staff.maintenance.R

object DetailImageLoader {
    fun load(context: Context?, iv: ImageView?, url: String?, default: Int = R.drawable.thirdplatform_getter_image_loading,
             error: Int = R.drawable.maintenance_image_load_error, radius: Int = 6) {
        com.valronia.core.glide.ImageLoader.loadRoundedUrlNoCache(context, iv, url, default, error, radius)
    }
}
