package com.valronia.staff.chongli.reception;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.staff.vendor.bean.VendorReceptionDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Vehicle pick-up and return endpoints. Every call is a GET with query parameters, including the
 * confirm, deposit edit and settlement actions. Paths without a leading slash resolve against the
 * Retrofit base URL. Results arrive wrapped in BaseResponse.
 */
public interface GainBackApi {

  /**
   * 订单详情
   *
   * @param orderNo orderNo
   * @return call
   */
  @GET("stepcar/gainBack/orderDetail")
  Call<BaseResponse<VendorReceptionDetail>> getOrderDetail(
      @Query("orderNo") String orderNo,
      @Query("gainBackType") int gainBackType);

  /**
   * 收车询问用户确认收车
   *
   * @param orderNo orderNo
   * @return call
   */
  @GET("stepcar/gainBack/confirmGainCar.json")
  Call<BaseResponse<Boolean>> confirmGainCar(@Query("orderNo") String orderNo);

  /**
   * 还车询问用户确认收车
   *
   * @param orderNo orderNo
   * @return call
   */
  @GET("stepcar/gainBack/confirmBackCar.json")
  Call<BaseResponse<Boolean>> confirmBackCar(@Query("orderNo") String orderNo);

  /**
   * 编辑押金结算单
   *
   * @param depositBillNo 结算单号
   * @param needPay 编辑金额
   * @return call
   */
  @GET("stepcar/order/editDepositBill")
  Call<BaseResponse<Boolean>> editDepositBill(@Query("depositBillNo") String depositBillNo,
      @Query("needPay") int needPay);

  /**
   * 结算完成【收还车Api】
   *
   * @param orderNo 订单号
   * @return call
   */
  @GET("stepcar/order/commitSettlement.json")
  Call<BaseResponse<Boolean>> commitSettlement(@Query("orderNo") String orderNo);
}
