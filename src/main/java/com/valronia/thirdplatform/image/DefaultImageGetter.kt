/*
 * Plugs a CrmImgOssUploader into the AbsImageGetter flow, so every upload from this getter goes
 * through it; createUploader runs once during construction.
 */
package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.CrmImgOssUploader
import com.valronia.thirdplatform.oss.OssUploader

class DefaultImageGetter(
        activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {

    override fun createUploader(): OssUploader {
        return CrmImgOssUploader()
    }

    companion object Factory
}
