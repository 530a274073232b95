package com.valronia.thirdplatform.widget.image

import java.io.File

/**
 * 图片变化监听：包含删除按钮的点击事件
 */
interface ImageChangeListener {
  /**
   * 图片设置变化监听
   *
   * @param files 文件
   * @param urls 网络地址
   */
  fun onImageSet(
    files: File?,
    urls: String?
  ) {
  }

  /**
   * 删除按钮点击事件
   *
   * @param files 文件
   * @param url 网络地址
   */
  fun onImageClick(
    files: File?,
    url: String?
  ) {
  }
}
