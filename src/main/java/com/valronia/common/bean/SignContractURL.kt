/*
 * Holds a contract-signing URL, initially empty, alongside constants for three redirect URLs and
 * three integer codes 1 to 3.
 */
package com.valronia.common.bean

/**
 *签电子合同
 */
class SignContractURL {
    companion object {
        // ====================================
        // 重定向URL
        //
        // KEY_REDIRECT_RENT_URL为行车合同重定向URL
        // KEY_REDIRECT_RETURN_URL为还车合同重定向URL
        // ====================================
        const val KEY_REDIRECT_RENT_URL = "carapp://rentcar.example"
        const val KEY_REDIRECT_RETURN_URL = "carapp://returncar.example"
        const val KEY_REDIRECT_SETTLE = "carapp://settle.example"

        const val KEY_RENT_CAR = 1
        const val KEY_RETURN_CAR = 2
        const val KEY_SETTLE = 3
    }


    /**
     * Starts empty; nothing in this class builds it from the constants.
     */
    var url = ""

}
