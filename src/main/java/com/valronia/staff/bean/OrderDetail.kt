/*
 * Gathers an order with its user, car config, deposit pay types, deposit bills and optional fees,
 * plus credit-card binding and signing state. The three is-methods test only their argument
 * against 1 or 2 and never read the object's own fields, so callers must pass values such as
 * creditCardBindSwitch in.
 */
package com.valronia.staff.bean

import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.Order
import com.valronia.common.bean.OrderUser
import java.io.Serializable

public class OrderDetail : Serializable{

    var order: Order? =null
    var user: OrderUser? =null
    var car: CarConfig? =null
    var vehicleDepositPayType: ArrayList<BeanPayType>? =null
    var flowType: Int = 0
    var signerStatus: Int = 0
    var depositBillList: ArrayList<DepositBillItem>? =null
    var optionalFees: ArrayList<OptionalFeesItem>? =null
    /**
     * Starts at -1, unlike the other Int status fields here, which start at 0.
     */
    var gainBackStatus = -1

    fun isNeedBindCreditCard(creditCardBindSwitch:Int):Boolean{
        return creditCardBindSwitch==1
    }

    fun isAlreadyBindCreditCard(creditCardBindStatus:Int):Boolean{
        return creditCardBindStatus==1
    }

    /**
     * True only when the given status is exactly 2; any other value gives false.
     */
    fun isContractSignComplete(orderStatus:Int):Boolean{
        return orderStatus==2
    }

    var creditCardBindSwitch:Int=0
    var creditCardBindStatus:Int=0
    var creditCardBindUrl:String?=null
    //操作权限 true有权限 false没有权限
    var canDisplayOperateButton:Boolean=false

        var orderSnapshotId: String? = ""
        var defaultStoreId: String? = ""
        var defaultStoreName: String? = ""

}
