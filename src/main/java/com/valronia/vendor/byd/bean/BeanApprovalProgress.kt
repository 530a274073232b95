package com.valronia.vendor.byd.bean

import java.util.Date

/**
 * 审核进度实体类
 */
data class BeanApprovalProgress(
                                /**
                                 * 借车申请单类型
                                 */
                                var orderAttachType: Int,

                                /**
                                 * 借车类型文本
                                 */
                                var orderAttachTypeText: String,

                                /**
                                 * 申请备注
                                 */
                                var userMemo: String? = null,

                                /**
                                 * 申请时间
                                 */
                                var createTime: Date,

                                /**
                                 * 审核时间
                                 */
                                var auditTime: Date,

                                /**
                                 * 审核状态
                                 */
                                var auditStatus: Int,

                                /**
                                 * 审核状态文本
                                 */
                                var auditStatusText: String
                               )
