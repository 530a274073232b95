package androidx.navigation

import android.app.Activity
import android.os.Bundle

/**
 * Supplies the extras of [Activity.getIntent], failing fast when the intent or its [Bundle]
 * of arguments is missing.
 */
class `a_2$1`(private val this_navArgs: Activity) : () -> Bundle {
    /**
     * Throws IllegalStateException instead of returning null when the intent is null or carries no
     * extras.
     */
    override fun invoke(): Bundle {
        val intent = this_navArgs.intent
        if (intent != null) {
            return intent.extras
                ?: throw IllegalStateException("Activity ${intent} has null extras in ${intent}")
        }
        throw IllegalStateException("Activity ${this_navArgs} has a null Intent")
    }
}
