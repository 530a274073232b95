/*
 * Configures OssUploader for maintenance videos: a separate video bucket, a maintenance_video
 * prefix under a test or online root, and .mp4 as the fallback suffix.
 */
package com.valronia.thirdplatform.oss

import com.valronia.core.AppContextHolder
import java.io.File

class MaintenanceVideoOssUploader : OssUploader() {

    override fun getPathPrefix(): String {
        return if (AppContextHolder.isDebuggable()) "android/test/maintenance_video/" else "android/online/maintenance_video/"
    }

    override fun getFileSuffix(file: File): String {
        val path = file.absolutePath
        if (!path.isNullOrEmpty()) {
            val dotIndex = path.lastIndexOf(".")
            // The suffix comes from the last dot, so /x/clip.mov keeps .mov; only a path with no
            // dot is given .mp4.
            if (dotIndex > 0) {
                return path.substring(dotIndex)
            }
        }
        return ".mp4"
    }

    override fun getBucket(): String {
        return "sqzl-video"
    }
}
