/*
 * Serializable user section holding name, title, ID-card and driving-licence image URLs, and a
 * list of key/value rows; all fields start null.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderUserInfo : Serializable {
    var name: String? = null
    var title: String? = null
    var userInfoIdFrontImageUrlValue: String? = null//用户身份证-正面图片url
    var userInfoIdBackImageUrlValue: String? = null//用户身份证-反面图片url
    var userInfoDiverLicenseFrontImageUrlValue: String? = null//用户驾驶证-正面图片url
    var userInfoDiverLicenseBackImageUrlValue: String? = null//用户驾驶证反面图片url
    var userInfoList: ArrayList<OrderUserInfoItem>? = null
}
