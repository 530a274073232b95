package com.valronia.thirdplatform.widget.image

import com.valronia.common.bean.BeanVideoDesc

/**
 * 视频信息描述过滤器
 */
interface VideoDescFilter {
  /**
   * 返回是否接受 desc
   */
  fun accept(beanVideoDesc: BeanVideoDesc): Boolean
}
