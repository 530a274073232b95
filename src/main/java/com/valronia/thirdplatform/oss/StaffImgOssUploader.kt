/*
 * Gives OssUploader the bucket, a staff key prefix and the fallback suffix for staff images; the
 * root is test or online depending on whether the app is debuggable.
 */
package com.valronia.thirdplatform.oss

import com.valronia.core.AppContextHolder
import java.io.File

class StaffImgOssUploader : OssUploader() {

    override fun getPathPrefix(): String {
        return if (AppContextHolder.isDebuggable()) "android/test/staff/" else "android/online/staff/"
    }

    override fun getFileSuffix(file: File): String {
        val path = file.absolutePath
        if (!path.isNullOrEmpty()) {
            val dotIndex = path.lastIndexOf(".")
            // The last dot in the absolute path picks the suffix, so /x/id.png gives .png; a path
            // without one gets .jpg.
            if (dotIndex > 0) {
                return path.substring(dotIndex)
            }
        }
        return ".jpg"
    }

    override fun getBucket(): String {
        return "sqzl-img"
    }
}
