/*
 * Image getter view for index pages that supplies a CarImageGetter bound to its attached activity.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.util.AttributeSet
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.CarImageGetter
import com.valronia.thirdplatform.widget.image.AbsGetterImageView

/**
 * 指标使用
 */
class IndexGetterImageView(
        context: Context,
        attrs: AttributeSet?
): AbsGetterImageView(context, attrs) {

    override fun createImageGetter(): AbsImageGetter? {
        // With no attached activity, no getter is created and null is returned.
        return if(mAttachedActivity != null){
            CarImageGetter(mAttachedActivity!!, this)
        }else{
            null
        }
    }

    override fun release() = super.release()
}
