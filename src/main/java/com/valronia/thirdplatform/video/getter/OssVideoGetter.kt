/*
 * Supplies the video getter flow with a MaintenanceVideoOssUploader, so both the video and its
 * cover upload through that uploader.
 */
package com.valronia.thirdplatform.video.getter

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.MaintenanceVideoOssUploader
import com.valronia.thirdplatform.oss.OssUploader

class OssVideoGetter(activity: BaseActivity, callback: VideoGetter.VideoGetterCallback) : VideoGetter(activity, callback) {

    override fun createVideoOss(): OssUploader = MaintenanceVideoOssUploader()

    companion object
}
