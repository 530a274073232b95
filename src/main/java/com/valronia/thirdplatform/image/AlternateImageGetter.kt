/*
 * Plugs an ImgOssUploader into the AbsImageGetter flow, so every upload from this getter goes
 * through it; createUploader runs once during construction.
 */
package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.ImgOssUploader
import com.valronia.thirdplatform.oss.OssUploader

/**
 * 使用ImgOssUploader上传图片的图片获取器
 */
class AlternateImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {
    override fun createUploader(): OssUploader {
        return ImgOssUploader()
    }
}
