/*
 * Two-value choice between a left and a right option.
 */
package com.valronia.staff.index.view

enum class OptSelect() {
    LEFT,
    RIGHT
}
