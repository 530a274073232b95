package com.valronia.staff.maintenance

import android.content.Context
import android.util.AttributeSet

/**
 * Star rating of a garage evaluation; reports each change of the stars as a count.
 */
class RatingBar(context: Context, attrs: AttributeSet?) : android.widget.RatingBar(context, attrs) {

    interface OnRatingChangeListener {
        fun onRatingChange(count: Float)
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingBarChangeListener = if (listener == null) null else OnRatingBarChangeListener { _, rating, _ -> listener.onRatingChange(rating) }
    }
}
