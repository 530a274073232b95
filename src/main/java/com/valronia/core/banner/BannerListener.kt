/*
 * Callbacks for a tapped banner, with its view, and for a newly selected banner.
 */
package com.valronia.core.banner

import android.view.View

interface BannerListener<T:IBannerProtocol> {

    fun onBannerClick(view: View?, banner: T, position: Int)

    fun onBannerSelected(banner: T?, position: Int)
}
