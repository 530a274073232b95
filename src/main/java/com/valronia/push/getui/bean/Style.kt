/*
 * Immutable display settings: title, text, an integer type, and clearable, ring and vibrate flags.
 */
package com.valronia.push.getui.bean

data class Style(
    val is_clearable: Boolean,
    val is_ring: Boolean,
    val is_vibrate: Boolean,
    val text: String,
    val title: String,
    val type: Int
)
