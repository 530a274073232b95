package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.LongRentOssUploader
import com.valronia.thirdplatform.oss.OssUploader

/**
 * Image getter for long-term lease hand-over photos; uploads through LongRentOssUploader.
 */
class VehicleImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {

    override fun createUploader(): OssUploader {
        return LongRentOssUploader()
    }
}
