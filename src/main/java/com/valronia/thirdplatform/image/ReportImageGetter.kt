package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.VendorOssUploader
import com.valronia.thirdplatform.oss.OssUploader

/**
 * Image getter for dealer order attachments; uploads through VendorOssUploader.
 */
class ReportImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {

    override fun createUploader(): OssUploader {
        return VendorOssUploader()
    }
}
