package com.valronia.thirdplatform.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Scales the image at srcPath down so neither side exceeds maxSize and writes it to dstPath as a
 * JPEG of the given quality (srcPath and dstPath may be the same file).
 */
class ImageCompressor(private val srcPath: String, private val dstPath: String,
                      private val maxSize: Int = 1600, private val quality: Int = 80) {

    /**
     * Returns false when the source cannot be decoded or the result cannot be written.
     */
    fun compress(): Boolean {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(srcPath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxSize || bounds.outHeight / (sample * 2) >= maxSize) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        var bitmap = BitmapFactory.decodeFile(srcPath, options) ?: return false
        val scale = maxSize.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale < 1f) {
            val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                    (bitmap.height * scale).toInt().coerceAtLeast(1), true)
            if (scaled !== bitmap) bitmap.recycle()
            bitmap = scaled
        }
        return try {
            FileOutputStream(File(dstPath)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: Exception) {
            false
        } finally {
            bitmap.recycle()
        }
    }
}
