/*
 * A Glide transformation that can crop a margin off every edge and then rounds the corners through
 * TransformationUtils.roundedCorners. equals, hashCode and the disk cache key all include radius
 * and margin, so Glide's caches keep results with different settings apart.
 */
package com.valronia.core.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the bitmap's corners with radius px, inset by margin px on every side.
 */
class RoundedCornersTransformation(context: Context?, private val radius: Int, private val margin: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The crop is skipped when margin is 0 or the image is too small. A 100×100 bitmap with
        // margin 10 becomes 80×80, but with margin 50 it stays whole, because 100 is not above
        // 2×50.
        val source = if (margin > 0 && toTransform.width > 2 * margin && toTransform.height > 2 * margin) {
            Bitmap.createBitmap(toTransform, margin, margin, toTransform.width - 2 * margin, toTransform.height - 2 * margin)
        } else {
            toTransform
        }
        return TransformationUtils.roundedCorners(pool, source, radius)
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius && other.margin == margin

    override fun hashCode(): Int = ID.hashCode() * 31 + radius * 17 + margin

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius,$margin".toByteArray())
    }

    private companion object {
        const val ID = "com.valronia.core.glide.RoundedCornersTransformation"
    }
}
