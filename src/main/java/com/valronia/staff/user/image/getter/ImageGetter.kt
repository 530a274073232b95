package com.valronia.staff.user.image.getter

import com.valronia.base.mvp.BasePresenter

/**
 * @Description:选取图片层
 **/
class ImageGetter : BasePresenter<ImageGetterView>() {

}
