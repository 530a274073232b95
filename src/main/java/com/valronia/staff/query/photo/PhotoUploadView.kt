/*
 * Callbacks the photo presenter uses to return loaded pictures and save results.
 */
package com.valronia.staff.query.photo

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.PictureList

interface PhotoUploadView : MvpView {

    fun showPictures(data: PictureList?)

    fun onSaveSuccess(urls: String)
}
