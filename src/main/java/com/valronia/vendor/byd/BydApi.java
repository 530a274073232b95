package com.valronia.vendor.byd;

import com.valronia.common.bean.CarConfig;
import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.vendor.bean.ShopConfig;
import com.valronia.staff.vendor.bean.VendorCreateOrder;
import com.valronia.vendor.byd.bean.BeanApprovalDetail;
import com.valronia.vendor.byd.bean.BeanApprovalList;
import com.valronia.vendor.byd.bean.BeanCarModelConfig;
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig;
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem;
import com.valronia.vendor.byd.bean.BeanOtherInfo;
import com.valronia.vendor.byd.bean.BeanRentCarDetail;
import com.valronia.vendor.byd.bean.BeanRerentInfo;
import com.valronia.vendor.byd.bean.BeanReturnCarDetail;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 供应商接口API
 **/

public interface BydApi {

    /**
     * 获取创建订单的配置信息
     */
    @GET("stepcar/supplier/getCarBizSupplierDetailApp.json")
    Call<BaseResponse<BeanCreateOrderConfig>> getCreateOrderConfig();

    /**
     * 获取经销商门店列表
     */
    @FormUrlEncoded
    @POST("stepcar/store/v2/list.json")
    Call<BaseResponse<PagingData<ShopConfig>>> getShopList(
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 获取审批列表
     * @param auditType 审核状态
     */
    @FormUrlEncoded
    @POST("stepcar/audit/queryAuditOrderPage.json")
    Call<BaseResponse<PagingData<BeanApprovalList>>> getApprovalList(
            @Field("auditStatus") int auditType,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 获取订单详情
     */
    @GET("stepcar/order/v2/detail.json")
    Call<BaseResponse<BeanOrderInfoDetailItem>> getOrderDetail(@Query("orderNo") String orderNo);

    /**
     * 修改保证金账单
     * @param depositBillNo 保证金账单编号
     * @param needPay 是否需要支付
     */
    @GET("stepcar/order/editDepositBill")
    Call<BaseResponse<Boolean>> editDepositBill(
            @Query("depositBillNo") String depositBillNo,
            @Query("needPay") int needPay);

    /**
     * 分页获取附加信息
     */
    @FormUrlEncoded
    @POST("stepcar/order/queryAttachInfoPage.json")
    Call<BaseResponse<PagingData<BeanOtherInfo>>> getAttachInfoPage(
            @Field("orderNo") String orderNo,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 审批
     */
    @FormUrlEncoded
    @POST("stepcar/audit/doAudit.json")
    Call<BaseResponse<Object>> doAudit(
            @Field("orderAttachNo") String orderAttachNo,
            @Field("auditStatus") int auditStatus,
            @Field("auditMemo") String auditMemo);

    /**
     * 获取商品车系列型号
     */
    @FormUrlEncoded
    @POST("stepcar/car/modelListForOrder.json")
    Call<BaseResponse<ArrayList<BeanCarModelConfig>>> getModelListForOrder(
            @Field("storeId") String storeId,
            @Field("cityId") String cityId);

    /**
     * 创建续租订单
     */
    @FormUrlEncoded
    @POST("stepcar/order/makeContinueOrder.json")
    Call<BaseResponse<Object>> makeContinueOrder(
            @Field("orderNo") String orderNo,
            @Field("reletBackCarTime") String reletBackCarTime,
            @Field("bookingBackCarTime") String bookingBackCarTime,
            @Field("paymentTypeId") int paymentTypeId,
            @Field("userMemo") String userMemo,
            @Field("attachUrl") String attachUrl);

    /**
     * 创建订单
     */
    @GET("stepcar/order/v2/create.json")
    Call<BaseResponse<VendorCreateOrder>> createOrder(
            @Query("bookingGainCarStoreId") String bookingGainCarStoreId,
            @Query("bookingBackCarStoreId") String bookingBackCarStoreId,
            @Query("bookingGainCarTime") String bookingGainCarTime,
            @Query("bookingBackCarTime") String bookingBackCarTime,
            @Query("bookingCarId") String bookingCarId,
            @Query("bookingUserId") String bookingUserId,
            @Query("gainCarWay") int gainCarWay,
            @Query("backCarWay") int backCarWay,
            @Query("homeSendCarAddressCoordinate") String homeSendCarAddressCoordinate,
            @Query("homeGainCarAddressCoordinate") String homeGainCarAddressCoordinate,
            @Query("homeSendCarCompleteAddress") String homeSendCarCompleteAddress,
            @Query("homeGainCarCompleteAddress") String homeGainCarCompleteAddress,
            @Query("homeSendCarShortAddress") String homeSendCarShortAddress,
            @Query("homeGainCarShortAddress") String homeGainCarShortAddress,
            @Query("paymentTypeId") int paymentTypeId,
            @Query("userMemo") String userMemo,
            @Query("attachUrl") String attachUrl);

    /**
     * 取消订单
     */
    @GET("stepcar/order/cancelByStaff.json")
    Call<BaseResponse<Object>> cancelOrderByStaff(@Query("orderNo") String orderNo);


    /**
     * 分页获取审核信息
     */
    @FormUrlEncoded
    @POST("stepcar/order/queryAuditInfoPage.json")
    Call<BaseResponse<PagingData<BeanOtherInfo>>> getAuditInfoPage(
            @Field("orderNo") String orderNo,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);


    /**
     * 获取商品车
     */
    @GET("stepcar/car/stockListForOrder.json")
    Call<BaseResponse<ArrayList<CarConfig>>> getStockListForOrder(
            @Query("storeId") String storeId,
            @Query("modelId") String modelId);

    /**
     * 获取审批详情
     * @param orderAttachNo 附加单编号
     */
    @GET("stepcar/audit/queryAuditOrderDetail")
    Call<BaseResponse<BeanApprovalDetail>> getApprovalDetail(@Query("orderAttachNo") String orderAttachNo);


    /**
     * 校验新手机验证码
     * @param phone 手机号
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("stepCar/msgCode/msgValidForUser.json")
    Call<BaseResponse<String>> sendValidateMsgCode(
            @Field("phone") String phone,
            @Field("code") String code);
    /**
     * 获取领取车辆详情页
     * @param orderNo 订单编号
     */
    @GET("stepcar/gainCar/orderDetail")
    Call<BaseResponse<BeanRentCarDetail>> getRentCarDetail(@Query("orderNo") String orderNo);

    /**
     * 获取归还车辆详情页
     * @param orderNo 订单编号
     */
    @GET("stepcar/backCar/orderDetail")
    Call<BaseResponse<BeanReturnCarDetail>> getReturnCarDetail(@Query("orderNo") String orderNo);

    /**
     * 提交提车
     * @param orderNo 订单编号
     */
    @GET("stepcar/gainBack/confirmGainCar.json")
    Call<BaseResponse<Boolean>> confirmGainCar(@Query("orderNo") String orderNo);

    /**
     * 提交还车
     * @param orderNo 订单编号
     */
    @GET("stepcar/gainBack/confirmBackCar.json")
    Call<BaseResponse<Boolean>> confirmBackCar(@Query("orderNo") String orderNo);

    /**
     * 提交结算
     * @param orderNo 订单编号
     */
    @GET("stepcar/order/commitSettlement.json")
    Call<BaseResponse<Boolean>> commitSettlement(@Query("orderNo") String orderNo);

    /**
     * 获取续租确认信息
     * @param orderNo 订单编号
     */
    @FormUrlEncoded
    @POST("stepcar/order/getReletConfirmInfo.json")
    Call<BaseResponse<BeanRerentInfo>> getReletConfirmInfo(@Field("orderNo") String orderNo);


    /**
     * 发送验证码
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("stepCar/msgCode/sendForUser.json")
    Call<BaseResponse<String>> sendMsgCode(@Field("phone") String phone);

}
