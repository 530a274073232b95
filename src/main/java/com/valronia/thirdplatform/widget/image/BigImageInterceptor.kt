package com.valronia.thirdplatform.widget.image

import java.io.File

/**
 * 浏览大图的点击回调
 */
interface BigImageInterceptor {
  /**
   * override点击事件，点击后如果需要拦截，覆盖此方法，拦截后返回true
   */
  fun intercept(
    file: File?,
    url: String?
  ): Boolean
}
