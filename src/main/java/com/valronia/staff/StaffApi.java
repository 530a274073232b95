/*
 * Declares the staff-side HTTP endpoints as a Retrofit service: car remote controls, payment QR
 * codes and results, order and settlement queries, inspection records, home delivery and pickup,
 * contract signing, car swaps, price edits and POS deposit steps. Each method only builds a
 * Retrofit Call wrapping a BaseResponse of the expected payload, and no request is sent until the
 * caller executes or enqueues it. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates the service. Methods marked FormUrlEncoded send their Field
 * parameters as a POST form body, and the others send Query parameters on a GET. Retrofit leaves
 * out null Query and Field values, so a boxed filter such as the Integer status in
 * getOrderQueryList disappears from the request when null, while primitive int parameters are
 * always sent, zero included.
 */
package com.valronia.staff;

import com.valronia.common.bean.ContractSignStatus;
import com.valronia.common.bean.GainCar;
import com.valronia.common.bean.OrderDetailInfo;
import com.valronia.common.bean.OrderInfoDetailItem;
import com.valronia.common.bean.SignContractURL;
import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.bean.ApplyPos;
import com.valronia.staff.bean.BillSettleItem;
import com.valronia.staff.bean.CarCheck;
import com.valronia.staff.bean.CheckInfo;
import com.valronia.staff.bean.CollectionCode;
import com.valronia.staff.bean.ConditionCar;
import com.valronia.staff.bean.ConvenientPoint;
import com.valronia.staff.bean.OperationRecord;
import com.valronia.staff.bean.OptionalFeeName;
import com.valronia.staff.bean.OrderDetail;
import com.valronia.staff.bean.PayStatusInfo;
import com.valronia.staff.bean.PickUpOrder;
import com.valronia.staff.bean.PictureList;
import com.valronia.staff.bean.PosTransactionNum;
import com.valronia.staff.bean.QueryOrderItem;
import com.valronia.staff.bean.RentCarCheck;
import com.valronia.staff.bean.ReplaceCar;
import com.valronia.staff.bean.ReturnCarCheck;
import com.valronia.staff.bean.ReturnCarSettle;
import com.valronia.staff.bean.SettleInfo;
import com.valronia.staff.bean.ShareInfo;
import com.valronia.staff.bean.UpDoorGetOrSendDetail;
import com.valronia.staff.bean.UpgradeCar;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from this interface at runtime, so every method needs exactly
 * one HTTP method annotation, and a FormUrlEncoded method needs at least one Field and cannot be a
 * GET. getCarCheckRecord and getRentCheckRecord call the same clickCheckCarRecord.json path but
 * parse the body as different types, CarCheck and RentCarCheck, and the second sends only
 * checkType and recordNo. A change to one of them does not carry over to the other.
 */
public interface StaffApi {

    /**
     * 喇叭鸣笛
     */
    @GET("carNet/carWhistle.json")
    Call<BaseResponse<Boolean>> honkCarWhistle(@Query("orderNo") String orderNo, @Query("carNo") String carNo);

    /**
     * 打开车门锁
     */
    @GET("carNet/openCarDoorLock.json")
    Call<BaseResponse<Boolean>> openCarDoorLock(@Query("orderNo") String orderNo, @Query("carNo") String carNo);

    /**
     * 关闭车门锁
     */
    @GET("carNet/closeCarDoorLock.json")
    Call<BaseResponse<Boolean>> closeCarDoorLock(@Query("orderNo") String orderNo, @Query("carNo") String carNo);

    /**
     * 分享信息
     *
     * @return BaseResponse
     */
    @GET("invitation/employee/info.json")
    Call<BaseResponse<ShareInfo>> getShareInfo();

    /**
     * 获取收款码
     */
    @FormUrlEncoded
    @POST("order/payment/qrCode.json")
    Call<BaseResponse<CollectionCode>> getPaymentQrCode(@Field("bizType") int bizType, @Field("qrType") int qrType, @Field("orderNo") String orderNo,
                                                        @Field("billNo") String billNo);

    /**
     * 查询支付结果
     */
    @GET("order/payment/payResult.json")
    Call<BaseResponse<PayStatusInfo>> getPayResult(@Query("serialNo") String serialNo);

    /**
     * 获取可替换车辆列表
     */
    @GET("staff/part/carList")
    Call<BaseResponse<ArrayList<ReplaceCar>>> getReplaceCarList(@Query("orderNo") String orderNo);

    /**
     * 编辑员工巡检拍照列表
     */
    @FormUrlEncoded
    @POST("staff/part/editCarCheckUrlList")
    Call<BaseResponse<Boolean>> editStaffCarCheckUrlList(@Field("gaincarNo") String gaincarNo, @Field("problemId") int problemId,
                                                         @Field("type") int type, @Field("imageUrl") String imageUrl,
                                                         @Field("staffId") int staffId, @Field("staffName") String staffName);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("order/query/orderDetail.json")
    Call<BaseResponse<OrderDetail>> getOrderDetail(@Field("orderNo") String orderNo, @Field("gainBackType") String gainBackType);

    /**
     * 获取自助取车订单信息
     */
    @FormUrlEncoded
    @POST("order/bySelf/orderDetail.json")
    Call<BaseResponse<OrderDetail>> getSelfOrderDetail(@Field("orderNo") String orderNo);

    /**
     * 编辑巡检图片
     */
    @FormUrlEncoded
    @POST("carRentCheck/editCarCheckUrlList")
    Call<BaseResponse<Boolean>> editRentCarCheckUrl(@Field("gaincarNo") String gaincarNo, @Field("problemId") int problemId,
                                                    @Field("imageUrl") String imageUrl);

    /**
     * 订单查询列表
     */
    @FormUrlEncoded
    @POST("order/query/orderList.json")
    Call<BaseResponse<PagingData<QueryOrderItem>>> getOrderQueryList(@Field("orderNo") String orderNo, @Field("bookingUserName") String userName,
                                                                     @Field("bookingUserPhone") String phone, @Field("assignCarLicense") String carLicense,
                                                                     @Field("bookingGainCarTimeBegin") String beginTime, @Field("bookingGainCarTimeEnd") String endTime,
                                                                     @Field("bookingBackCarTimeBegin") String beginTime1, @Field("bookingBackCarTimeEnd") String endTime1,
                                                                     @Field("orderSettleStatus") Integer status, @Field("orderStatus") Integer step, @Field("pageNum") int pageNum,
                                                                     @Field("pageSize") int pageSize);

    /**
     * 获取巡检记录
     */
    @GET("carRentCheck/clickCheckCarRecord.json")
    Call<BaseResponse<CarCheck>> getCarCheckRecord(@Query("orderNo") String orderNo, @Query("checkType") int checkType,
                                                   @Query("recordNo") String recordNo, @Query("storeId") String storeId, @Query("carId") String carId);

    /**
     * 获取员工取车或者还车的巡检记录
     */
    @GET("carRentCheck/clickCheckCarRecord.json")
    Call<BaseResponse<RentCarCheck>> getRentCheckRecord(@Query("checkType") int checkType, @Query("recordNo") String recordNo);

    /**
     * 编辑车辆巡检记录
     */
    @FormUrlEncoded
    @POST("carRentCheck/updateCarRentGaincarCheck")
    Call<BaseResponse<Boolean>> updateRentGaincarCheck(@Field("gaincarNo") String gaincarNo, @Field("type") int type, @Field("itemList") String itemList,
                                                       @Field("oliMass") String oliMass, @Field("mileage") String mileage, @Field("remark") String remark,
                                                       @Field("powerQuantity") String powerQuantity);

    /**
     * 查看员工取车记录
     */
    @GET("carRentCheck/selectStaffCarGainRentCheck")
    Call<BaseResponse<RentCarCheck>> getStaffCarGainRentCheck(@Query("carId") String carId, @Query("orderNo") String orderNo);

    /**
     * 查看员工正在还车记录
     */
    @GET("carRentCheck/selectStaffCarBackRentCheck")
    Call<BaseResponse<ReturnCarCheck>> getStaffCarBackRentCheck(@Query("carId") String carId, @Query("orderNo") String orderNo);

    /**
     * Posts an edited inspection record as a form, keyed by recordNo and checkType, unlike
     * updateRentGaincarCheck, which sends a type field and no record number. itemList is a single
     * String, so the caller must serialize the item list into one value first. Readings such as
     * mileage, oliMass and powerQuantity also go as strings, and any of them left null are dropped
     * from the body. checkType is a primitive int and is always sent.
     */
    @FormUrlEncoded
    @POST("carRentCheck/updateCheckRecord")
    Call<BaseResponse<Boolean>> updateCheckRecord(@Field("gaincarNo") String gaincarNo, @Field("itemList") String itemList, @Field("oliMass") String oliMass,
                                                  @Field("mileage") String mileage, @Field("remark") String remark, @Field("checkType") int checkType,
                                                  @Field("recordNo") String recordNo, @Field("powerQuantity") String powerQuantity);

    /**
     * 撤销整备车辆
     */
    @FormUrlEncoded
    @POST("carRentCheck/staffRepealHostlingCar")
    Call<BaseResponse<Object>> repealHostlingCar(@Field("gaincarNo") String gaincarNo);

    /**
     * 获取结算中心审核列表
     */
    @FormUrlEncoded
    @POST("order/settle/getSettlementOrderList.json")
    Call<BaseResponse<PagingData<BillSettleItem>>> getSettlementOrderList(@Field("orderNoOrBookingUserPhone") String orderNoOrBookingUserPhone,
                                                                          @Field("isSendToUser") int isSendTpUser, @Field("page") int page,
                                                                          @Field("pageSize") int pageSize);

    /**
     * 获取取车订单列表
     */
    @GET("order/gainCar/orderList.json")
    Call<BaseResponse<PagingData<GainCar>>> getGainCarOrderList(@Query("orderNoOrBookingUserPhone") String orderNoOrBookingUserPhone, @Query("pageNum")
            int page, @Query("pageSize") int pageSize);

    /**
     * 获取还车订单列表
     */
    @GET("order/backCar/orderList.json")
    Call<BaseResponse<PagingData<GainCar>>> getBackCarOrderList(@Query("orderNoOrBookingUserPhone") String orderNoOrBookingUserPhone, @Query("pageNum")
            int page, @Query("pageSize") int pageSize);

    /**
     * 上门取车列表
     */
    @FormUrlEncoded
    @POST("homeCar/selectHomeCarList.json")
    Call<BaseResponse<PagingData<PickUpOrder>>> getHomeCarList(@Field("orderNoOrBookingUserPhone") String searchText, @Field("type") int type,
                                                               @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 获取取车或者还车合同的签署连接
     */
    @GET("sign/contract/getSignContractUrl.json")
    Call<BaseResponse<SignContractURL>> getSignContractUrl(@Query("orderNo") String orderNo, @Query("contractType") int contractType,
                                                           @Query("returnUrl") String returnUrl);

    /**
     * 获取自助流程取车或者还车合同的签署连接
     */
    @GET("stepcar/sign/contract/getSignContractUrl.json")
    Call<BaseResponse<SignContractURL>> getStepcarSignContractUrl(@Query("orderNo") String orderNo, @Query("contractType") int contractType,
                                                                  @Query("returnUrl") String returnUrl);

    /**
     * 获取合同签署状态
     */
    @GET("sign/contract/getContractSignStatus.json")
    Call<BaseResponse<ContractSignStatus>> getContractSignStatus(@Query("orderNo") String orderNo, @Query("contractType") int contractType);

    /**
     * 确定上门送车或者上门取车
     */
    @FormUrlEncoded
    @POST("homeCar/confirmSendOrGainCar.json")
    Call<BaseResponse<Boolean>> confirmSendOrGainCar(@Field("billNo") String billNo);

    /**
     * 取消上门送车或者上门取车
     */
    @FormUrlEncoded
    @POST("homeCar/cancelSendOrGainCar.json")
    Call<BaseResponse<Boolean>> cancelSendOrGainCar(@Field("billNo") String billNo);

    /**
     * 上门送车或取车详情
     */
    @GET("homeCar/selectHomeCarDetail.json")
    Call<BaseResponse<UpDoorGetOrSendDetail>> getHomeCarDetail(@Query("billNo") String billNo);

    /**
     * 开始上门送车或者上门取车
     */
    @GET("homeCar/startSendOrGainCar.json")
    Call<BaseResponse<Boolean>> startSendOrGainCar(@Query("billNo") String billNo);

    /**
     * 完成上门送车或者上门取车
     */
    @GET("homeCar/endSendOrGainCar.json")
    Call<BaseResponse<Boolean>> endSendOrGainCar(@Query("billNo") String billNo);

    /**
     * 员工换车
     */
    @GET("staff/part/assignCar")
    Call<BaseResponse<Object>> assignStaffCar(@Query("newCarId") String newCarId, @Query("orderNo") String orderNo, @Query("oldCarId") String oldCarId);

    /**
     * 获取升级记录
     */
    @GET("order/query/assignCarRecord.json")
    Call<BaseResponse<ArrayList<OperationRecord>>> getAssignCarRecords(@Query("orderNo") String orderNo);

    /**
     * 换车
     */
    @FormUrlEncoded
    @POST("order/query/assignCar.json")
    Call<BaseResponse<Object>> assignCar(@Field("orderNo") String orderNo, @Field("newCarId") String newCarId,
                                         @Field("changeCarOperationType") int changeCarOperationType);

    /**
     * 升级车辆信息
     */
    @GET("order/query/assignCarList.json")
    Call<BaseResponse<ArrayList<UpgradeCar>>> getAssignCarList(@Query("orderNo") String orderNo,
                                                               @Query("changeCarOperationType") int changeCarOperationType);

    /**
     * 编辑结算明细的金额
     */
    @FormUrlEncoded
    @POST("order/settle/editPriceDetail.json")
    Call<BaseResponse<Boolean>> editPriceDetail(@Field("orderNo") String orderNo, @Field("priceCode") String priceCode,
                                                @Field("createType") int createType, @Field("amount") String amount, @Field("remark") String remark);

    /**
     * 编辑自助流程结算明细的金额
     */
    @FormUrlEncoded
    @POST("stepcar/order/editPriceDetail.json")
    Call<BaseResponse<Boolean>> editStepcarPriceDetail(@Field("orderNo") String orderNo, @Field("priceCode") String priceCode,
                                                       @Field("amount") String amount, @Field("remark") String remark);

    /**
     * 添加结算明细
     */
    @FormUrlEncoded
    @POST("order/settle/addPriceDetail.json")
    Call<BaseResponse<Boolean>> addPriceDetail(@Field("orderNo") String orderNo, @Field("priceCode") String priceCode,
                                               @Field("amount") String amount, @Field("remark") String remark);

    /**
     * 查询用户资料
     */
    @GET("carRentCheck/selectUserInfo")
    Call<BaseResponse<CheckInfo>> getCheckUserInfo(@Query("userId") String userId, @Query("carId") String carId, @Query("orderNo") String orderNo);

    /**
     * 确认用户资料
     */
    @GET("carRentCheck/affirmUserInfo")
    Call<BaseResponse<Boolean>> affirmUserInfo(@Query("carId") String carId, @Query("orderNo") String orderNo, @Query("type") String type);

    /**
     * 确认员工点击用车按钮
     */
    @GET("carRentCheck/staffaffirmGaincar")
    Call<BaseResponse<String>> confirmStaffGaincar(@Query("carId") String carId, @Query("orderNo") String orderNo, @Query("type") String type,
                                                   @Query("storeId") String storeId, @Query("orderSnapshotId") String orderSnapshotId,
                                                   @Query("selectedPriceCodes") String selectedPriceCodes,
                                                   @Query("unSelectedPriceCodes") String unSelectedPriceCodes);

    /**
     * 完成确认用户信息
     */
    @GET("carRentCheck/confirmationCompleted")
    Call<BaseResponse<String>> completeConfirmation(@Query("carId") String carId, @Query("orderNo") String orderNo, @Query("type") String type);

    /**
     * 确认接待
     */
    @FormUrlEncoded
    @POST("carRentCheck/receptionClient")
    Call<BaseResponse<Object>> submitReception(@Field("carId") String carId, @Field("orderNo") String orderNo, @Field("carImageUrl") String carImageUrl,
                                               @Field("hostlingType") String hostlingType, @Field("storeDate") String storeDate,
                                               @Field("userId") String userId, @Field("userName") String userName,
                                               @Field("phone") String phone);

    /**
     * 获取结算订单信息
     */
    @GET("order/settle/getSettlementOrderInfo.json")
    Call<BaseResponse<ReturnCarSettle>> getSettlementOrderInfo(@Query("orderNo") String orderNo);

    /**
     * 获取结算支付信息
     */
    @GET("order/settle/getSettlePaymentInfo.json")
    Call<BaseResponse<SettleInfo>> getSettlePaymentInfo(@Query("orderNo") String orderNo);

    /**
     * 获取取还车信息
     */
    @GET("carRentCheck/queryCarGainBackInfo.json")
    Call<BaseResponse<OrderDetailInfo>> getCarGainBackInfo(@Query("orderNo") String orderNo);

    /**
     * 查询车辆的图片信息
     */
    @GET("order/query/queryFiles.json")
    Call<BaseResponse<PictureList>> getOrderFiles(@Query("orderNo") String orderNo);

    /**
     * 上传车辆的图片信息
     */
    @FormUrlEncoded
    @POST("order/query/fileUpload.json")
    Call<BaseResponse<Object>> uploadOrderFiles(@Field("orderNo") String orderNo, @Field("pictureUrls") String pictureUrls);

    /**
     * 获取当前便利点列表
     */
    @GET("carRentCheck/getCurrentConvenientList.json")
    Call<BaseResponse<ArrayList<ConvenientPoint>>> getCurrentConvenientList();

    /**
     * 获取订单基本信息和费用明细以及预授权信息
     */
    @GET("order/query/orderDetailInfo.json")
    Call<BaseResponse<OrderInfoDetailItem>> getOrderDetailInfo(@Query("orderNo") String orderNo);

    /**
     * 申请POS授权
     */
    @FormUrlEncoded
    @POST("order/query/applyDepositGrantPos.json")
    Call<BaseResponse<ApplyPos>> applyDepositGrantPos(@Field("orderNo") String orderNo, @Field("depositBillNo") String depositBillNo);

    /**
     * 申请POS授权完成后回调
     */
    @GET("order/payment/depositGrantByPos.json")
    Call<BaseResponse<PosTransactionNum>> grantDepositByPos(@Query("orderNo") String orderNo, @Query("depositBillNo") String depositBillNo);

    /**
     * 申请POS授权刷卡
     */
    @FormUrlEncoded
    @POST("order/query/applyDepositRealPayPos.json")
    Call<BaseResponse<ApplyPos>> applyDepositRealPay(@Field("orderNo") String orderNo, @Field("depositBillNo") String depositBillNo);

    /**
     * POS押金刷卡实收完成后回调
     */
    @GET("order/payment/depositRealPayByPos.json")
    Call<BaseResponse<PosTransactionNum>> realPayDepositByPos(@Query("orderNo") String orderNo, @Query("depositBillNo") String depositBillNo);

    /**
     * 提交结算
     */
    @GET("order/settle/commitSettlement.json")
    Call<BaseResponse<Boolean>> commitSettlement(@Query("orderNo") String orderNo);

    /**
     * 获取订单可编辑的费用项名称
     */
    @GET("order/settle/getAvailablePriceItemList.json")
    Call<BaseResponse<ArrayList<OptionalFeeName>>> getAvailablePriceItemList(@Query("orderNo") String orderNo);

    /**
     * 结算审核中的订单回到待审核订单列表
     */
    @GET("order/settle/cancelSettleReception.json")
    Call<BaseResponse<Boolean>> cancelSettleReception(@Query("orderNo") String orderNo);

    /**
     * 申请POS授权刷卡实收完成后回调
     */
    @GET("order/payment/settlementRealPayByPos.json")
    Call<BaseResponse<PosTransactionNum>> realPaySettlementByPos(@Query("orderNo") String orderNo, @Query("billNo") String billNo);

    /**
     * 押金抵扣结算费用
     */
    @GET("order/payment/deductDepositToSettle.json")
    Call<BaseResponse<Boolean>> deductDepositToSettle(@Query("orderNo") String orderNo, @Query("depositBillNo") String depositBillNo,
                                                      @Query("deductBillNoMultiple") String deductNo);

    /**
     * 押金抵扣押金费用
     */
    @GET("order/payment/deductDepositToDeposit.json")
    Call<BaseResponse<Boolean>> deductDepositToDeposit(@Query("orderNo") String orderNo, @Query("depositBillNo") String depositBillNo,
                                                       @Query("deductBillNoMultiple") String deductNo);

    /**
     * 维修押金抵扣退款
     */
    @FormUrlEncoded
    @POST("order/query/repairDepositDeductAddRefund.json")
    Call<BaseResponse<Boolean>> addRepairDepositRefund(@Field("orderNo") String orderNo, @Field("refundAmount") BigDecimal amount);

    /**
     * 操作维修押金项
     */
    @GET("order/settle/operateRepairDepositItem.json")
    Call<BaseResponse<Boolean>> operateRepairDepositItem(@Query("orderNo") String orderNo, @Query("operateType") int operateType);

    /**
     * 取消接待
     */
    @GET("carRentCheck/cancelReception.json")
    Call<BaseResponse<Boolean>> cancelReception(@Query("orderNo") String orderNo);

    /**
     * 发送结算账单给用户
     */
    @GET("order/settle/sendSettleBillToUser.json")
    Call<BaseResponse<Boolean>> sendSettleBillToUser(@Query("orderNo") String orderNo);

    /**
     * 取消用车
     */
    @FormUrlEncoded
    @POST("order/query/cancelOrder.json")
    Call<BaseResponse<Object>> cancelOrder(@Field("orderNo") String orderNo);

    /**
     * 获取待整备车辆列表
     */
    @GET("carRentCheck/waitHostlingCarList")
    Call<BaseResponse<PagingData<ConditionCar>>> getWaitHostlingCarList(@Query("vehicleLicense") String license, @Query("pageNum") int page,
                                                                        @Query("pageSize") int pageSize);
}
