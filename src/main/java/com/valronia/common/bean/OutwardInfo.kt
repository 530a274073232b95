package com.valronia.common.bean

/**
 * 交车和还车分享的信息
 */
data class OutwardInfo(val problemDesc: String, // 问题描述
                       val problemName: String, // 类型
                       val problemUrls: String // 图片的URL
)
