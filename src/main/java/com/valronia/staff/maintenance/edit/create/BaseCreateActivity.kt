/*
 * Base for create screens: it keeps the URL list shown in the full-screen image browser and opens
 * the browser at a chosen image. Subclasses fill imageUrls in refreshImageUrls, which previewImage
 * calls before each lookup. They override only the presenter success callback their submit path
 * triggers; the others stay no-ops.
 */
package com.valronia.staff.maintenance.edit.create

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.staff.maintenance.bean.BeanCreateSuccess
import com.valronia.staff.maintenance.edit.EditResultCallback

abstract class BaseCreateActivity<T : CreatePresenter> : MvpActivity<T>(), EditResultCallback, CreateResultListener {

    protected val imageUrls = ArrayList<String>()

    protected fun previewImage(url: String?) {
        refreshImageUrls(url)
        val pos = indexOfImageUrl(url)
        ARouter.getInstance()
            .build("/order/image/browser")
            .withStringArrayList("key_image_browser_url_list", imageUrls)
            .withString("key_image_browser_desc", "")
            .withInt("key_image_browser_index", pos)
            .navigation()
    }

    /**
     * Returns the first index whose entry equals url, and 0 for an empty url, an empty list or no
     * match; for example [a, b, c] with b gives 1, and with d gives 0.
     */
    private fun indexOfImageUrl(url: String?): Int {
        if (TextUtils.isEmpty(url)) return 0
        val size = imageUrls.size
        if (size < 1) return 0
        (0 until size).forEach {
            if (TextUtils.equals(url, imageUrls[it])) return it
        }
        return 0
    }

    abstract fun refreshImageUrls(url: String?)

    override fun onCreateSuccess(success: BeanCreateSuccess?) {
    }

    override fun onCreateSuccessWithoutImages(success: BeanCreateSuccess?) {
    }

    override fun onCreateSuccessFull(success: BeanCreateSuccess?) {
    }
}
