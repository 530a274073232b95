package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.MaintenanceOssUploader
import com.valronia.thirdplatform.oss.OssUploader

/**
 * Image getter for maintenance forms; uploads through MaintenanceOssUploader.
 */
class MaintenanceImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {

    override fun createUploader(): OssUploader {
        return MaintenanceOssUploader()
    }

    /**
     * Upload tags: each names the request and the folder of the object key.
     */
    companion object {
        const val carNumberType = "carNumber"
        const val dashboardType = "dashboard"
        const val othersType = "others"
        const val brokenType = "broken"
        const val LicenseType = "license"
        const val pickType = "pick"
        const val autographType = "autograph"
        const val REQUEST_CODE_OF_IMAGE_ALL = "all"

        /** The tag of an image slot that names none of its own. */
        @JvmStatic
        fun defaultGetterType(): String = othersType

        @JvmStatic
        fun getInstance(): String = othersType

        @JvmStatic
        fun getDefaultImageConfig(): String = othersType
    }
}
