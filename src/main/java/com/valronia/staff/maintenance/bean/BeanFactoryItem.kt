/*
 * Holds one partner garage's record: identity, creator and updater audit fields, city and contact
 * details, which services it supports, construction invoice settings and a monitor count. It has
 * no behaviour of its own beyond what a data class generates. Every field is a String, Int or
 * Boolean, so Java serialization of the whole object works.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

/**
 * Because every parameter has a default, a no-argument constructor also exists. Equality,
 * hashCode, toString and copy cover all fields, so two items with the same id but different names
 * are not equal. Int fields default to 0 and Booleans to false, so an absent value looks the same
 * as an explicit 0 or false.
 */
data class BeanFactoryItem(

    var id: String? = null,                 //合作厂id
    var createrId: String? = null,
    var createrName: String? = null,
    var createrOrgName: String? = null,
    var createTime: String? = null,
    var updaterId: String? = null,
    var updaterName: String? = null,
    var updaterOrgName: String? = null,
    var updateTime: String? = null,
    var garageNo: String? = null,
    var supplierType: Int = 0,
    var garageName: String? = null,        //合作厂名称
    var garageCityCode: String? = null,      //合作厂所在城市
    var garageCityName: String? = null,
    var thirdGarageId: String? = null,
    var garageContactorName: String? = null,    //合作厂联系人
    var garageContactorPhone: String? = null,
    var garageAddress: String? = null,
    var garageStatus: Int = 0,
    var supportRepair: Boolean = false,   //是否能维修
    var supportAccidentRepair: Boolean = false,  //是否能进行事故车修复
    var supportUpkeep: Boolean = false,           //是否能进行保养
    var contructionInvoiceType :Int=0,//施工发票类型
    var contructionInvoiceOpenType :Int=0,//施工发票开票方式
    var contructionInvoiceRate :String?=null,  //施工发票税率
    var contructionInvoiceRateStr:String?=null,   //施工发票税率字符串
    var monitorAmount :Int=0  //安装监控探头的数量
) : Serializable
