/*
 * Makes an ad usable as a banner: the protocol's image URL and resource id simply read imgUrl and
 * resourceId.
 */
package com.valronia.common.bean

import com.valronia.core.banner.IBannerProtocol

class AdBanner : IBannerProtocol {
    override val bannerImageUrl: String?
        get() = imgUrl
    override val bannerResourceId: Int?
        get() = resourceId
    var imgUrl: String? = null
    var resourceId: Int? = 0
    var page: Int = 0
    var param: JumpParams? = null


}
