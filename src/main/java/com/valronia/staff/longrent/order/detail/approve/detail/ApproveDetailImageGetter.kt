/*
 * Supplies the separator icon for the HTML built in ApproveDetailAdapter, matched by the exact
 * source string that adapter writes.
 */
package com.valronia.staff.longrent.order.detail.approve.detail

import android.graphics.drawable.Drawable
import android.text.Html
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.longrent.R

class ApproveDetailImageGetter : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable? {
        return when {
            "‘strawberry\'" == source -> {
                AppContextHolder.getLocalizedResources().getDrawable(R.drawable.longrent_make_over_sign)
                        .apply {
                            // A drawable needs bounds to be drawn inline in text. This makes a
                            // 15dp square, converted to pixels for the device density.
                            setBounds(0, 0, DensityUtils.dpToPx(15f), DensityUtils.dpToPx(15f))
                        }
            }
            else -> {
                // Any other source gets no drawable.
                null
            }
        }
    }
}
