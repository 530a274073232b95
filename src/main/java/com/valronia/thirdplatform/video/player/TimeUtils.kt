package com.valronia.thirdplatform.video.player

import java.util.Locale

object TimeUtils {

    object TimeFormatter {
        /**
         * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative values show as 00:00.
         */
        fun format(millis: Long): String {
            val seconds = if (millis > 0) millis / 1000 else 0
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
            else String.format(Locale.US, "%02d:%02d", m, s)
        }
    }
}
