/*
 * Gives OssUploader the bucket, key prefix and fallback suffix for default uploads; the key root
 * is test or online depending on whether the app is debuggable.
 */
package com.valronia.thirdplatform.oss

import com.valronia.core.AppContextHolder
import java.io.File

class DefaultOssUploader : OssUploader() {

    override fun getBucket(): String {
        return "sqzl-referer-only"
    }

    override fun getPathPrefix(): String {
        return if (AppContextHolder.isDebuggable()) "android/test/" else "android/online/"
    }

    override fun getFileSuffix(file: File): String {
        val path = file.absolutePath
        if (!path.isNullOrEmpty()) {
            val dotIndex = path.lastIndexOf(".")
            // Uses the last dot in the absolute path, so /x/a.webp yields .webp; a path with no
            // dot falls back to .jpg.
            if (dotIndex > 0) {
                return path.substring(dotIndex)
            }
        }
        return ".jpg"
    }
}
