/*
 * Returns true only for three listed result codes; every other integer gives false.
 */
package com.valronia.common

class ResultCodes {

    companion object {
        fun isKnownCode(code: Int): Boolean {
            if (code != 2223 && code != 2224 && code != 2226) return false
            return true
        }
    }

}
