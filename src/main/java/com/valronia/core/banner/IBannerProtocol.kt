package com.valronia.core.banner

/**
 * A banner shows its resource image when bannerResourceId is above 0, else the image at bannerImageUrl.
 */
interface IBannerProtocol {
    val bannerImageUrl: String?
    val bannerResourceId: Int?
}
