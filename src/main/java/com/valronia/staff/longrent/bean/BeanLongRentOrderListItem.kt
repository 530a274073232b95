/*
 * Holds one long-rent order row as a serializable bean and turns part of its state into UI pieces:
 * a list of bottom menu buttons and a readable business-status label. makeBottomButtons checks the
 * cancel-dispatch flag and, when it passes, uses makeMenuButton to wrap a label, a weight and a
 * Runnable into an IBeanListMenu. Clicking that button posts this item, wrapped by
 * OrderItemWrapper, on the default EventBus, so the handling is done by subscribers and not by the
 * bean. bussStatusStr maps bussStatus to a string resource again on every read.
 */
package com.valronia.staff.longrent.bean

import com.valronia.common.bean.IBeanListMenu
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.event.OrderItemWrapper
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * Every field is nullable with an empty-string or false default, so readers must handle null as
 * well as the default.
 */
class BeanLongRentOrderListItem : Serializable {

    var orderId :String?= ""    //  订单id
    var orderCode:String?=""    // 订单编码
    var vehicleLicense:String?="" //车牌号

    //右下角按钮类型指示
    var showaPrepareButton    : Boolean? = false   //备车完成
    var showCancleDispatchButton: Boolean? = false    //取消派车
    var showGainButton: Boolean? = false   //点击获取接车码
    var showBackButton: Boolean? = false   //点击获取还车码
    var showUpdateMaintainButton: Boolean? = false   //修改维保信息按钮标示
    var showUpdateDriverButton : Boolean? = false   //修改司机信息按钮标示


    var parentOrderId			:String? = ""			        //	主订单id
    var parentOrderCode		    :String? =	""	                //	主订单编号
    var orderType				:String? = ""			    //	订单类型（字典值）
    var createTime			    :String?	 = ""	            //	单据创建时间
    var updateTime			    :String?	= ""

    var valid			        :String?=  ""			        //是否有效
    var bussContractId			:String?=   ""				    //业务合同id
    var bussContractCode		:String?=   ""			        //	业务合同编号
    var customerId			    :String?=	""				    //	客户ID
    var customerName			:String?=	""                    //	客户名称
    var itemId		            :String?=  ""	                //	险别
    var orderSdate		        :String?=   ""                    //	订单开始日期（租车日期）
    var orderEdate		        :String?=   ""                    //	订单结束日期
    var firstDeliverTime		:String?  = ""				    //	首次交车时间（实际交车时间）
    var lastReturnTime			:String?	= ""				    //	最近一次还车时间（实际还车时间）
    var leasePeriod		        :String?	=  ""				//	租期(月)  订单时长
    var monthRentAmount			:String?	= ""				    //	月租金
    var vehicleDepositAmount	:String?	= ""				//	车辆押金
    var deliveryId				:String?	= ""				    //	送车单id
    var deliveryCode			:String?	=""				//	送车单编号
    var vehicleId				:String?	= ""				//	车辆id
    var vehicleVin				:String?	= ""				    //	车辆车架号
    var vehicleSerialNo		    :String?	=""				    //	车辆固定资产编号
    var maintainStaffId		    :String?=""						    //	维保人员ID
    var maintainStaffName		:String?=""				    //	维保人姓名
    var maintainStaffPhone		:String?	= ""				//	维保人电话
    var maintainStructCode		:String?=""				//	维护机构code
    var maintainStructName		:String?	= ""			    //	维护结构名称
    var currentDriverId		    :String?	= ""				//	司机ID
    var currentDriverName		:String?	= ""				//	当前司机姓名
    var currentDriverIdNumber  :String?	= ""							//	当前司机身份证
    var signingSubjectName		: String?="" ;      	        //	签约主体名称
    var legalRepresentative		: String?=""		    //	法定代表人
    var businessLicense		    : String?="" ;		    //	营业执照
    var financeStructCode		:String?=""				    //	财务组织Code
    var financeStructName		:String?=""			    //	财务组织名称
    var bussStructCode			:String?=""				//	业务组织Code
    var bussStructName			:String?=""				//	业务组织名称
    var assetsStructCode		:String?=""			    //	资产组织Code
    var assetsStructName		:String?=""			//	资产组织名称
    var vehicleModelCode		:String?=""				//	车型编码
    var vehicleModelName		:String?=""				//	车型名称
    var orderStatus			    :String?=""	                //	订单状态
    var bussStatus		        :String?=""				//	业务状态
    var settleStatus			:String?= ""	            //	结算状态
    var auditStatus			    :String?= ""			    //	合同审核状态（单多同状态）
    var IsDeliveryDxVehicle     : Boolean? = false	        //代表是否为电销车辆


    /**
     * Builds a new list on each call, holding at most one entry, so an empty list means no bottom
     * buttons for this row.
     */
    fun makeBottomButtons(): ArrayList<IBeanListMenu> {
        var list = ArrayList<IBeanListMenu> ()

        if (showCancleDispatchButton ?: false
                && FunctionPermissionManager.hasPermission("40104"))
            {
                // 取消结算
                list.add(makeMenuButton(AppContextHolder.getString(R.string.longrent_order_list_bottom_btn_cancel_settle), 0, Runnable {
                    // The task captures this bean, so subscribers to OrderItemWrapper on the
                    // default bus receive the same order the button was built from.
                    EventBus.getDefault().post(OrderItemWrapper.create(this))
                }))
        }

        return list;
    }

    /**
     * The anonymous object's getters return the captured arguments unchanged; makeBottomButtons
     * passes weight 0 and a non-null task, so clickTask is not null for its buttons.
     */
    private fun makeMenuButton(nameText: String, weightValue: Int, task: Runnable): IBeanListMenu = object : IBeanListMenu{
        override val name: String get() = nameText

        override val weight: Int get() = weightValue

        override val clickTask: Runnable? get() = task


    }

    /**
     * Recomputed on each read: "1" gives waiting-settle, "2" waiting-fetch, "3" fetched, "4"
     * returned and "21" fetching; null or any other code, e.g. "5", keeps the waiting-settle
     * default from the first line.
     */
    val bussStatusStr: String?
        get() {
            var statusName = R.string.longrent_order_status_waiting_settle
            when (bussStatus) {
                "1" -> {
                    statusName = R.string.longrent_order_status_waiting_settle
                }
                "2" -> {
                    statusName = R.string.longrent_order_status_waiting_fetch
                }
                "3" -> {
                    statusName = R.string.longrent_order_status_fetched
                }
                "4" -> {
                    statusName = R.string.longrent_order_status_returned
                }
                "21" -> {
                    statusName = R.string.longrent_order_status_fetching
                }
            }
            // Resolves the chosen resource id through AppContextHolder, so the text follows the
            // app's current string resources rather than the raw code.
            return AppContextHolder.getString(statusName)
        }

}
