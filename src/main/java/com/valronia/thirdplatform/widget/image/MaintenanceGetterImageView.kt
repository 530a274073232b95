/*
 * Image view whose getter is a MaintenanceImageGetter bound to its attached activity, or no getter
 * while no activity is attached.
 */
package com.valronia.thirdplatform.widget.image

import android.content.Context
import android.util.AttributeSet
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter

class MaintenanceGetterImageView(
    context: Context,
    attrs: AttributeSet?
) : AbsGetterImageView(context, attrs) {

    override fun createImageGetter(): AbsImageGetter? {
        // The field is copied to a local so the null check and the use see the same value.
        val activity = mAttachedActivity
        if (activity != null) {
            return MaintenanceImageGetter(activity, this)
        }
        return null
    }

    override fun release() {
        super.release()
    }
}
