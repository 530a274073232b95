/*
 * Wraps Glide so callers can load a URL or drawable resource into an ImageView with one call, each
 * variant differing only in the request options it chains. Every method returns without doing
 * anything when the context or view is null. On a blank URL, some variants simply return, the
 * placeholder variants show the placeholder instead, and loadCircleUrl clears the view. Most URL
 * variants pass the string through buildGlideUrl, which attaches a fixed Referer header, while
 * loadUrl and the two no-cache rounded variants load the raw string. Rounded variants pair a
 * CenterCrop with a RoundedCornersTransformation whose radius passes through DensityUtils.dp2px.
 */
package com.valronia.core.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils

/**
 * 图片加载（Glide）。
 */
object ImageLoader {
    private val refererHeaderName = "Referer"
    /**
     * Sent as the Referer value on every request built by buildGlideUrl.
     */
    private val baseUrl = "https://app.example"


    fun loadUrl(context: Context?, view: ImageView?, url: String?) {
        if (context == null || view == null || url.isNullOrBlank()) return
        // Loads the raw string, so no Referer header is sent, and uses Glide's default options.
        Glide.with(context).load(url).into(view)
    }

    fun loadResource(context: Context?, view: ImageView?, resId: Int) {
        if (context == null || view == null) return
        Glide.with(context).load(resId).into(view)
    }

    fun loadUrlWithPlaceholder(context: Context?, view: ImageView?, url: String?, placeHolder: Int) {
        if (context == null || view == null) return
        // A blank URL shows the placeholder directly without starting a request; otherwise the
        // same drawable covers both the pending and the failed state.
        if (url.isNullOrBlank()) {
            Glide.with(context).load(placeHolder).into(view)
            return
        }
        Glide.with(context)
            .load(buildGlideUrl(url))
            .placeholder(placeHolder)
            .error(placeHolder)
            .into(view)
    }

    fun loadUrlNoAnimation(context: Context?, view: ImageView?, url: String?) {
        if (context == null || view == null || url.isNullOrBlank()) return
        // dontAnimate disables Glide's transitions, so the loaded image replaces the previous
        // content without a fade.
        Glide.with(context)
            .load(buildGlideUrl(url))
            .dontAnimate()
            .into(view)
    }

    fun loadUrlNoAnimationWithPlaceholder(context: Context?, view: ImageView?, url: String?, placeHolder: Int) {
        if (context == null || view == null) return
        if (url.isNullOrBlank()) {
            Glide.with(context).load(placeHolder).into(view)
            return
        }
        Glide.with(context)
            .load(buildGlideUrl(url))
            .dontAnimate()
            .placeholder(placeHolder)
            .error(placeHolder)
            .into(view)
    }

    fun loadUrlNoAnimationCached(context: Context?, view: ImageView?, url: String?) {
        if (context == null || view == null || url.isNullOrBlank()) return
        Glide.with(context)
            .load(buildGlideUrl(url))
            .dontAnimate()
            .into(view)
    }

    fun loadUrlCachedWithPlaceholder(context: Context?, view: ImageView?, url: String?, placeHolder: Int) {
        if (context == null || view == null) return
        if (url.isNullOrBlank()) {
            Glide.with(context).load(placeHolder).into(view)
            return
        }
        // dontTransform stops Glide from adding the crop or fit it would otherwise derive from the
        // view's scale type.
        Glide.with(context)
            .load(buildGlideUrl(url))
            .dontTransform()
            .placeholder(placeHolder)
            .error(placeHolder)
            .into(view)
    }

    fun loadResourceNoAnimation(context: Context?, view: ImageView?, resId: Int) {
        if (context == null || view == null) return
        // The resource is likewise shown without any transformation.
        Glide.with(context)
            .load(resId)
            .dontTransform()
            .into(view)
    }

    fun loadRoundedUrl(context: Context?, view: ImageView?, url: String?, placeHolder: Int, radius: Int) {
        // The same drawable serves as both placeholder and error image.
        loadRoundedUrlWithPlaceholder(context, view, url, placeHolder, placeHolder, radius)
    }
    /**
     * 加载圆形图片
     */
    fun loadCircleUrl(context: Context?, view: ImageView?, url: String?) {
        if (context == null || view == null) return
        // circleCrop crops the loaded image to a circle.
        val options = RequestOptions().circleCrop()
        if (url.isNullOrBlank()) {
            // Clearing the drawable keeps a previous image from staying visible when there is
            // nothing to load.
            view.setImageDrawable(null)
            return
        }
        Glide.with(context)
            .load(buildGlideUrl(url))
            .apply(options)
            .into(view)
    }

    private fun buildGlideUrl(url: String): GlideUrl {
        // Each call builds a fresh header set holding the single Referer entry.
        return GlideUrl(url, LazyHeaders.Builder().addHeader(refererHeaderName, baseUrl).build())
    }

    fun loadRoundedUrlWithPlaceholder(context: Context?, view: ImageView?, url: String?, placeHolder: Int, error: Int, radius: Int) {
        if (context == null || view == null) return
        val cropTransform = CenterCrop()
        // CenterCrop is listed first because Glide applies the transformations in order, so the
        // corners are rounded on the already cropped bitmap.
        val transformation = RoundedCornersTransformation(AppContextHolder.getContext(), DensityUtils.dp2px(radius.toFloat()), 0)
        if (url.isNullOrBlank()) {
            // A non-positive id counts as no placeholder, so a blank URL with no placeholder
            // leaves the view untouched.
            if (placeHolder > 0) {
                Glide.with(context)
                    .load(placeHolder)
                    .transform(cropTransform, transformation)
                    .into(view)
            }
            return
        }
        var builder = Glide.with(context).load(buildGlideUrl(url))
        // Placeholder and error are added only when positive, so passing 0 for either keeps
        // Glide's default for that state.
        if (placeHolder > 0) builder = builder.placeholder(placeHolder)
        if (error > 0) builder = builder.error(error)
        builder.transform(cropTransform, transformation).into(view)
    }

    fun loadRoundedCorners(context: Context?, view: ImageView?, url: String?, radius: Int) {
        if (context == null || view == null || url.isNullOrBlank()) return
        val cropTransform = CenterCrop()
        val transformation = RoundedCornersTransformation(AppContextHolder.getContext(), DensityUtils.dp2px(radius.toFloat()), 0)
        Glide.with(context)
            .load(buildGlideUrl(url))
            .transform(cropTransform, transformation)
            .into(view)
    }

    fun loadRoundedCornersNoCache(context: Context?, view: ImageView?, url: String?, radius: Int) {
        if (context == null || view == null || url.isNullOrBlank()) return
        val cropTransform = CenterCrop()
        val transformation = RoundedCornersTransformation(AppContextHolder.getContext(), DensityUtils.dp2px(radius.toFloat()), 0)
        // Skipping both the disk and the memory cache means every call fetches and transforms the
        // image again.
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .transform(cropTransform, transformation)
            .into(view)
    }

    fun loadRoundedUrlNoCache(context: Context?, view: ImageView?, url: String?, placeHolder: Int, error: Int, radius: Int) {
        if (context == null || view == null) return
        val cropTransform = CenterCrop()
        val transformation = RoundedCornersTransformation(AppContextHolder.getContext(), DensityUtils.dp2px(radius.toFloat()), 0)
        if (url.isNullOrBlank()) {
            if (placeHolder > 0) {
                Glide.with(context)
                    .load(placeHolder)
                    .transform(cropTransform, transformation)
                    .into(view)
            }
            return
        }
        // Loads the raw string, unlike loadRoundedUrlWithPlaceholder, and then bypasses both
        // caches.
        var builder = Glide.with(context).load(url)
        if (placeHolder > 0) builder = builder.placeholder(placeHolder)
        if (error > 0) builder = builder.error(error)
        builder.diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .transform(cropTransform, transformation)
            .into(view)
    }

    fun loadRoundedResource(context: Context?, view: ImageView?, resId: Int?, radius: Int) {
        // A null, zero or negative id is ignored.
        if (context == null || view == null || resId == null || resId <= 0) return
        val cropTransform = CenterCrop()
        val transformation = RoundedCornersTransformation(AppContextHolder.getContext(), DensityUtils.dp2px(radius.toFloat()), 0)
        Glide.with(context)
            .load(resId)
            .transform(cropTransform, transformation)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }
}
