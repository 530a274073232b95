/*
 * Declares Retrofit endpoints for the car pickup and return steps of an order. They load order
 * details, record POS deposit transactions, confirm pickup, return or completion, cancel a
 * reception and list current convenient points. Each method returns an unexecuted Call whose body
 * is wrapped in BaseResponse. Form-encoded POSTs send the order number as a form field, and GETs
 * send every argument as a query parameter, sometimes under a different key, such as tradeNo sent
 * as depositBillNo.
 */
package com.valronia.staff.ctrip;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.staff.bean.ConvenientPoint;
import com.valronia.staff.bean.OrderDetail;
import com.valronia.staff.bean.PosTransactionNum;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, and the relative paths resolve against the base
 * URL of the Retrofit instance that creates it.
 */
public interface CtripApi {

    /**
     * 车辆领取订单的订单详情
     */
    @FormUrlEncoded
    @POST("order/query/gainCarOrderDetail.json")
    Call<BaseResponse<OrderDetail>> getGainCarOrderDetail(@Field("orderNo") String orderNo);


    /**
     * POS机交易
     */
    @GET("order/payment/depositGrantByPos.json")
    Call<BaseResponse<PosTransactionNum>> getDepositGrantByPos(@Query("orderNo") String orderNo, @Query("depositBillNo") String tradeNo);


    /**
     * 确认完成
     */
    @GET("carRentCheck/confirmationCompleted")
    Call<BaseResponse<String>> confirmGainCarCompleted(@Query("carId") String carId, @Query("orderNo") String orderNo,
                                                       @Query("type") String token);

    /**
     * 车辆领取确认
     */
    @GET("carRentCheck/staffaffirmGaincar")
    Call<BaseResponse<String>> staffAffirmGainCar(@Query("carId") String carId, @Query("orderNo") String orderNo, @Query("type") String type,
        @Query("storeId") String storeId, @Query("orderSnapshotId") String snapShotId,
        @Query("selectedPriceCodes") String selectedPriceCodes, @Query("unSelectedPriceCodes") String unSelectedPriceCodes);

    /**
     * Posts only the order number, unlike staffAffirmGainCar, which sends car, store, snapshot and
     * price code selections as query parameters.
     */
    @FormUrlEncoded
    @POST("carRentCheck/affirmGainCar.json")
    Call<BaseResponse<String>> affirmGainCar(@Field("orderNo") String orderNo);

    /**
     * 完成交易
     */
    @GET("order/payment/depositRealPayByPos.json")
    Call<BaseResponse<PosTransactionNum>> getDepositRealPayByPos(@Query("orderNo") String orderNo, @Query("depositBillNo") String tradeNo);


    /**
     * Return-side counterpart of getGainCarOrderDetail, using the same OrderDetail body and
     * form-encoded order number.
     */
    @FormUrlEncoded
    @POST("order/query/backCarOrderDetail.json")
    Call<BaseResponse<OrderDetail>> getBackCarOrderDetail( @Field("orderNo") String orderNo);

    /**
     * 车辆归还确认
     */
    @FormUrlEncoded
    @POST("carRentCheck/affirmBackCar.json")
    Call<BaseResponse<String>> affirmBackCar(@Field("orderNo") String orderNo);

    /**
     * 取消预约
     */
    @GET("carRentCheck/cancelReception.json")
    Call<BaseResponse<Boolean>> cancelReception(@Query("orderNo") String orderNo);

    /**
     * 查询当前的移动门店列表
     */
    @GET("carRentCheck/getCurrentConvenientList.json")
    Call<BaseResponse<ArrayList<ConvenientPoint>>> getConvenientPoints();
}
