package com.valronia.staff.monitor.bean

import java.io.Serializable

/**
 * Serializable, and every field is a primitive or String, so instances can travel in an Intent or
 * Bundle. Only select has a default.
 */
class BeanDevice(
        var longitude: Double,//经度
        var latitude: Double,//纬度
        var lngBaidu: Double,//百度经度
        var latBaidu: Double,//百度纬度
        var speed: Double,//速度
        var direction: Float,//方向
        var directionMsg: String,//方向信息
        var createDate: String,//上传时间
        var carNo: String,//车牌
        var deviceId: String,//设备ID
        var simNo: String ,//SIM卡号
        var deviceNo: String,//设备编号
        var vehicleVin: String ,//车架号
        var manfactCode: String,//厂商代码
        var deviceType: Int,
        var locationName: String ,//位置名称
        var deviceTypeMsg: String,//设备类型信息
        var remainingFuel: String,//剩余油量
        var keyStatus: Int,//钥匙状态代码
        var keyStatusMsg: String,//钥匙状态信息
        var powerStatus: Int,//电量代码(电门 )
        var powerStatusMsg: String,//电源状态信息
        var doorStatus: Int,//车门状态代码
        var doorStatusMsg: String,//车门状态信息
        var intervalTime: String,//查询距离当前时间信息
        var select: Boolean = false
) : Serializable {

}
