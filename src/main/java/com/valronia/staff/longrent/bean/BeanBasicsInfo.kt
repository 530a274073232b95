package com.valronia.staff.longrent.bean

/**
 * 订单基本信息
 *
 */
data class BeanBasicsInfo(
        var orderCode: String? = null, //订单编号

        var vehicleLicense: String? = null, //车牌号

        var customerName: String? = null, //客户名称

        var bussContractCode: String? = null, //合同编号

        var orderSdate: String? = null, //合同开始日期

        var orderEdate: String? = null, //合同结束日期

        var accountPeriod: String? = null, //自然出账期

        var leasePeriod: String? = null, //租赁期限（月）

        var monthRentAmount: String? = null, //月租金（元）

        var vehicleModelName: String? = null, //车辆型号

        var contractConfigModelName: String? = null, //配置方案

        var orderStatusDisplay: String? = null, //订单状态

        var bussStatusDisplay: String? = null, //业务状态

        var settleStatusDisplay: String? = null, //结算状态

        var auditStatusDisplay: String? = null, //审核状态

        var reportStatusDisplay: String? = null //账期报表状态




)
