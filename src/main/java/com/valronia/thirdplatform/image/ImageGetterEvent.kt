package com.valronia.thirdplatform.image

/**
 * Result of ImageGetterActivity: type 1 got the image (path set), 2 cancelled, 3 failed. tag and
 * fileName name the request it answers.
 */
class ImageGetterEvent(val type: Int, val path: String?, val tag: String, val fileName: String) {
    companion object {
        fun create(type: Int, path: String?, tag: String, fileName: String): ImageGetterEvent {
            return ImageGetterEvent(type, path, tag, fileName)
        }
    }
}
