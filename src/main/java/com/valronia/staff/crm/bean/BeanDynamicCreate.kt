package com.valronia.staff.crm.bean

/**
 * 描述 新建动态
 */
data class BeanDynamicCreate(
    var visitMode: Int?=null,//回访方式
    var visitType: Int?=null,//随即外呼 & 呼入
    var clueId:Int?=null,
    var customerId: Int? = null,//客户id
    var customerName: String? = null,//客户名称
    var contractCode: String? = null,//合同号
    var followLabel: Int? = null,//标签id
    var linkmanName: String? = null,//联系人名字
    var linkmanPhone: String? = null,//联系人电话
    var lngVal: String? = null,//经度值
    var latVal: String? = null,//纬度值
    var locationName: String? = null,//地址定位
    var dynamicContent: String? = null,//工作动态内容
    var publishScope: Int? = null,//可见权限范围
    var fileUrls: String = "",//图片或视频地址
    var callRecordId: Int?=null//回访记录id
) {
    /**
     * Creation kinds as Int codes; 0 is a plain contact record, not an absent value.
     */
    companion object {
        //新建联系记录
        const val TYPE_CREATE_NULL = 0
        //新建联系人
        const val TYPE_CREATE_CONTACTS = 1
        //新建拨打电话
        const val TYPE_CREATE_CALL_PHONE = 2
        //新建线索跟进
        const val TYPE_CREATE_CLUE_FOLLOW = 3
    }
    /**
     * fileUrl may be null, but fileName defaults to empty and is never null.
     */
    data class FileList(
        var fileUrl:String?=null,//文件云地址
        var fileName:String=""//文件名称
    )
}
