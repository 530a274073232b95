/*
 * Immutable holder grouping a Style and a TransmissionContent with a Boolean transmission_type.
 */
package com.valronia.push.getui.bean

data class Notification(
    val style: Style,
    val transmission_content: TransmissionContent,
    val transmission_type: Boolean
)
