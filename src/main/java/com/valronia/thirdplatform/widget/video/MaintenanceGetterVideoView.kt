/*
 * Concrete video getter widget that builds an OssVideoGetter bound to the attached activity; it
 * returns null when no activity is attached, so taps then start nothing.
 */
package com.valronia.thirdplatform.widget.video

import android.content.Context
import android.util.AttributeSet
import com.valronia.thirdplatform.video.getter.OssVideoGetter
import com.valronia.thirdplatform.video.getter.VideoGetter

/**
 * 维保视频获取控件
 */
public class MaintenanceGetterVideoView(
    context: Context,
    attrs: AttributeSet?
) : AbsGetterVideoView(context, attrs) {

    override fun createVideoGetter(): VideoGetter? {
        return mAttachedActivity?.let { OssVideoGetter(it, this) }
    }
}
