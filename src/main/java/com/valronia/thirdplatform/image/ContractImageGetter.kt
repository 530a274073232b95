package com.valronia.thirdplatform.image

import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.oss.StaffRefererOssUploader
import com.valronia.thirdplatform.oss.OssUploader

/**
 * Image getter for identity documents and contract photos; uploads through StaffRefererOssUploader.
 */
class ContractImageGetter(activity: BaseActivity, callback: AbsImageGetter.Callback?) : AbsImageGetter(activity, callback) {

    override fun createUploader(): OssUploader {
        return StaffRefererOssUploader()
    }
}
