/*
 * A View.OnClickListener whose onClick does nothing; RadioGroupBuilder gives one to each radio
 * button.
 */
package com.valronia.common.helper

import android.view.View

internal class NoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
