/*
 * Plugs a DefaultOssUploader into the AbsImageGetter flow, so every upload from this getter goes
 * through it; createUploader runs once during construction.
 */
package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.DefaultOssUploader
import com.valronia.thirdplatform.oss.OssUploader

class OssImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {
    override fun createUploader(): OssUploader {
        return DefaultOssUploader()
    }

    companion object Factory
}
