/*
 * Groups one reception's order, car, user, deposit bills, settlement bill and payment options with
 * integer progress fields. The companion holds integer stage keys, but nothing here links those
 * keys to flowType or any other field.
 */
package com.valronia.staff.vendor.bean

import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.Order
import com.valronia.common.bean.OrderUser

class VendorReceptionDetail {
    var order: Order?=null
    var car:CarConfig?=null
    var user:OrderUser?=null
    var depositBillList:ArrayList<VendorDepositBill>?=null
    var settlementBill:VendorReturnSettlementBill?=null
    /**
     * Unlike the other members this is val with a null initializer, so Kotlin code cannot assign
     * it after construction.
     */
    val payList:ArrayList<VendorPayItem>?=null
    var gainBackStatus=0
    var flowType=0
    var signerStatus = 0

    /**
     * Reads its parameter, not the signerStatus field. It returns true only for 2, so for example
     * 1 returns false.
     */
    fun isContractSignComplete(signerStatus: Int): Boolean {
        return signerStatus == 2
    }

    companion object{

        //刷脸
        const val KEY_BRUSH_FACE=1

        //合同签署
        const val KEY_CONTRACT_SIGN=2

        //待交车
        const val KEY_AWAIT_RENT_CAR=10

        //待支付押金
        const val KEY_RENT_CAR_AWAIT_PAY=11

        //待退车
        const val KEY_AWAIT_RETURN_CAR=20

        //已退车
        const val KEY_ALREADY_RETURN_CAR=21

        //已支付结算费用
        const val KEY_ALREADY_PAY=22

        //已结算
        const val KEY_ALREADY_SETTLE=23


    }

     // 托管车辆--回收
    // GainBackStatus 0未启动,1启动成功,2启动失败
}
