/*
 * Declares a single callback that receives one nullable string result.
 */
package com.valronia.staff.maintenance.edit

interface EditResultCallback {

    fun onResult(result: String?)

}
