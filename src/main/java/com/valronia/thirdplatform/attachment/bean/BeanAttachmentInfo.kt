/*
 * Mutable holder for an attachment's type, name, URL, modification stamp and size, filled by the
 * secondary constructor or by setting properties one by one.
 */
package com.valronia.thirdplatform.attachment.bean

/**
 * 文件信息
 */

class BeanAttachmentInfo {

    var mimeType: String? = null
    var fileName: String? = null
    var fileUrl: String? = null
    var lastModified: String? = null
    /**
     * Starts at 0, not null, but null may still be assigned.
     */
    var fileSize: Long? = 0L

    constructor() {

    }

    constructor(mimeType: String? = null, fileName: String? = null, fileUrl: String? = null, lastModified: String? = null, fileSize: Long? = 0L) {
        this.mimeType = mimeType
        this.fileName = fileName
        this.fileUrl = fileUrl
        this.lastModified = lastModified
        this.fileSize = fileSize
    }

}
