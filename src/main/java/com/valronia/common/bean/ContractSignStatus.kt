package com.valronia.common.bean

/**
 * 　签约状态
 */
class ContractSignStatus{
    /**
     * Defaults to 0, which matches neither signing nor complete.
     */
    var signerStatus = 0//合同签约状态 1-签约中 2-签约完成
    var previewContractUrl: String? = ""//预览合同地址

    companion object {
        private const val TAG = ""
        //合同签约状态 1-签约中 2-签约完成
        /**签约中*/
        const val KEY_CONTRACT_SIGN_ING = 1
        /**签约完成*/
        const val KEY_CONTRACT_SIGN_COMPLETE = 2
    }
}
