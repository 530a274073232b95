package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.StaffImgOssUploader
import com.valronia.thirdplatform.oss.OssUploader

/**
 * Image getter for licence-plate quota car photos; uploads through StaffImgOssUploader.
 */
class CarImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {

    override fun createUploader(): OssUploader {
        return StaffImgOssUploader()
    }
}
