/*
 * A no-op callback with the signature checkPermissionsAsync expects.
 */
package com.valronia.core.permission

import java.util.ArrayList

private object EmptyListCallback : (ArrayList<String>, Boolean) -> Unit {
    override fun invoke(p1: ArrayList<String>, p2: Boolean) {
    }
}
