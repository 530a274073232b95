package com.valronia.vendor.byd.bean

import java.io.Serializable

/**
 * 车辆申请列表-切车、续租
 */
data class BeanApprovalList (
                             /**
                              * 公单号
                              */
                             var orderNo: String = "",

                             /**
                              * 借车单号
                              */
                             var orderAttachNo: String = "",

                             /**
                              * 申请类型
                              */
                             var orderAttachType: Int = 0,

                             /**
                              * 申请类型文本
                              */
                             var orderAttachTypeText: String = "",

                             /**
                              * 审核状态
                              */
                             var auditStatus: Int = 0,


                             /**
                              * 审核状态文本
                              */
                             var auditStatusText: String = "",

                             /**
                              * 取车时间
                              */
                             var bookingGainCarTime: String = "",

                             /**
                              * 还车时间
                              */
                             var bookingBackCarTime: String = "",

                             /**
                              * 续租后还车时间
                              */
                             var reletBackCarTime: String = "",

                             /**
                              * 处理截止时间
                              */
                             var auditDeadLine: String = "",

                            /**
                             * 联系人姓名
                             */
                             var bookingUserName: String = "",

                            /**
                             * 联系人电话
                             */
                            var bookingUserPhone: String = "",

                            /**
                             * 车型图片url
                             */
                            var carModelPictureUrl: String = "",

                            /**
                             * 审核备注
                             */
                            var auditMemo: String = ""
                             ) : Serializable
