package com.valronia.staff.user.image.getter

import com.valronia.base.mvp.MvpView

/**
 * 图片获取
 */
interface ImageGetterView : MvpView
