/*
 * Declares Retrofit endpoints, mostly under stepcar paths, for staff-run store rentals. They cover
 * store and stock lookup, user lookup and registration, order creation, search and detail, gain
 * and back car lists and details, payment confirmation and result query, contract signing, and
 * settlement. One endpoint, getGainBackInfo, uses a carRentCheck path instead. Each method builds
 * an unexecuted Call wrapping BaseResponse. GET methods carry their Query values in the URL, and
 * the three FormUrlEncoded POST methods carry their Field values in a form body.
 */
package com.valronia.staff.vendor;

import com.valronia.common.bean.CarConfig;
import com.valronia.common.bean.ContractSignStatus;
import com.valronia.common.bean.OrderDetailInfo;
import com.valronia.common.bean.OrderInfoDetailItem;
import com.valronia.common.bean.SignContractURL;
import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.vendor.bean.CollectionCode;
import com.valronia.staff.bean.PayStatusInfo;
import com.valronia.staff.vendor.bean.QueryOrderItem;
import com.valronia.staff.vendor.bean.ReceptionItemOfVendor;
import com.valronia.staff.vendor.bean.ShopConfig;
import com.valronia.staff.vendor.bean.ShopStockItem;
import com.valronia.staff.vendor.bean.StepCarUserInfo;
import com.valronia.staff.vendor.bean.VendorBeanMarker;
import com.valronia.staff.vendor.bean.VendorCreateOrder;
import com.valronia.staff.vendor.bean.VendorCreateUserId;
import com.valronia.staff.vendor.bean.VendorReceptionDetail;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VendorApi {

    @GET("stepcar/store/list.json")
    Call<BaseResponse<ArrayList<ShopConfig>>> getShopList();

    /**
     * lng and lat are primitive doubles, so a caller without a location must still pass numbers.
     * pageNum and pageSize select the PagingData page.
     */
    @GET("stepcar/car/stockList.json")
    Call<BaseResponse<PagingData<ShopStockItem>>> getStockList(@Query("lng") double lng,
                                                               @Query("lat") double lat,
                                                               @Query("pageNum") int pageNum,
                                                               @Query("pageSize") int pageSize);

    /**
     * Ten form fields make up one payment confirmation. The int fields are always present in the
     * body, whereas Retrofit leaves out a null String such as billPayNo or priceCode. amount is a
     * String, so its formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("stepcar/payment/pay/v1/confirm.json")
    Call<BaseResponse<CollectionCode>> confirmPayment(@Field("gainBackType") int gainBackType,
                                                      @Field("payChannel") int payChannel,
                                                      @Field("payMethod") int payMethod,
                                                      @Field("orderNo") String orderNo,
                                                      @Field("billNo") String billNo,
                                                      @Field("billPayNo") String billPayNo,
                                                      @Field("tradeType") int tradeType,
                                                      @Field("amount") String amount,
                                                      @Field("billType") String billType,
                                                      @Field("priceCode") String priceCode);
    /**
     * Lookup and registration both key on phone. Registration is a GET that also carries an int
     * channel in the query string.
     */
    @GET("stepcar/user/queryUserByPhone.json")
    Call<BaseResponse<StepCarUserInfo>> queryUserByPhone(@Query("phone") String phone);

    @GET("stepcar/user/registerUserByPhone.json")
    Call<BaseResponse<VendorCreateUserId>> registerUserByPhone(@Query("phone") String phone,
                                                               @Query("channel") int channel);


    /**
     * getGainCarList and getBackCarList take identical parameters and return the same
     * ReceptionItemOfVendor page type, differing only in path. orderNoOrBookingUserPhone is a
     * single string that the client sends unsplit.
     */
    @GET("stepcar/gainBack/gainCarList")
    Call<BaseResponse<PagingData<ReceptionItemOfVendor>>> getGainCarList(@Query("orderNoOrBookingUserPhone") String orderNoOrBookingUserPhone,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

    /**
     * createOrder is a GET, so all five booking values, including both times as strings, go in the
     * query string. A null value is dropped from the URL rather than sent empty.
     */
    @GET("stepcar/order/create.json")
    Call<BaseResponse<VendorCreateOrder>> createOrder(@Query("bookingGainCarStoreId") String bookingGainCarStoreId,
                                                      @Query("bookingGainCarTime") String bookingGainCarTime,
                                                      @Query("bookingBackCarTime") String bookingBackCarTime,
                                                      @Query("bookingCarId") String bookingCarId,
                                                      @Query("bookingUserId") String bookingUserId);

    @GET("carRentCheck/queryCarGainBackInfo.json")
    Call<BaseResponse<OrderDetailInfo>> getGainBackInfo(@Query("orderNo") String orderNo);

    /**
     * This is the order search form. Every String filter and both boxed Integer statuses may be
     * null, and Retrofit then omits that field. pageNum and pageSize are primitives and always
     * sent.
     */
    @FormUrlEncoded
    @POST("stepcar/order/list.json")
    Call<BaseResponse<PagingData<QueryOrderItem>>> listOrders(@Field("orderNo") String orderNo,
                                                              @Field("bookingUserName") String bookingUserName,
                                                              @Field("bookingUserPhone") String bookingUserPhone,
                                                              @Field("assignCarLicense") String assignCarLicense,
                                                              @Field("creatorName") String creatorName,
                                                              @Field("bookingGainCarTimeBegin") String bookingGainCarTimeBegin,
                                                              @Field("bookingGainCarTimeEnd") String bookingGainCarTimeEnd,
                                                              @Field("bookingBackCarTimeBegin") String bookingBackCarTimeBegin,
                                                              @Field("bookingBackCarTimeEnd") String bookingBackCarTimeEnd,
                                                              @Field("orderSettleStatus") Integer orderSettleStatus,
                                                              @Field("orderStatus") Integer orderStatus,
                                                              @Field("pageNum") int pageNum,
                                                              @Field("pageSize") int pageSize);

    /**
     * Order detail, cancellation and the gain car check each take only orderNo in the query
     * string.
     */
    @GET("stepcar/order/detail.json")
    Call<BaseResponse<OrderInfoDetailItem>> getOrderDetail(@Query("orderNo") String orderNo);

    @GET("stepcar/order/cancelByStaff.json")
    Call<BaseResponse<Object>> cancelByStaff(@Query("orderNo") String orderNo);

    @GET("stepcar/gainCar/gainCarCheck")
    Call<BaseResponse<Object>> checkGainCar(@Query("orderNo") String orderNo);

    /**
     * The same orderNo can be requested with different int gainBackType values, the same field
     * name confirmPayment sends.
     */
    @GET("stepcar/gainBack/orderDetail")
    Call<BaseResponse<VendorReceptionDetail>> getGainBackOrderDetail(@Query("orderNo") String orderNo,
                                                                     @Query("gainBackType") int gainBackType);

    @GET("stepcar/gainBack/backCarList")
    Call<BaseResponse<PagingData<ReceptionItemOfVendor>>> getBackCarList(@Query("orderNoOrBookingUserPhone") String orderNoOrBookingUserPhone,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);



    /**
     * This is one of only three POSTs here, so the ID card number goes in the form body rather
     * than the URL.
     */
    @FormUrlEncoded
    @POST("stepcar/user/verifyUserIdCard.json")
    Call<BaseResponse<VendorBeanMarker>> verifyUserIdCard(@Field("idCardNum") String idCardNum);

    /**
     * getSignContractUrl and getContractSignStatus share orderNo and contractType. returnUrl is a
     * query value, so Retrofit URL-encodes it.
     */
    @GET("stepcar/sign/contract/getSignContractUrl.json")
    Call<BaseResponse<SignContractURL>> getSignContractUrl(@Query("orderNo") String orderNo,
                                                           @Query("contractType") int contractType,
                                                           @Query("returnUrl") String returnUrl);

    @GET("stepcar/sign/contract/getContractSignStatus.json")
    Call<BaseResponse<ContractSignStatus>> getContractSignStatus(@Query("orderNo") String orderNo,
                                                                 @Query("contractType") int contractType);

    /**
     * Unlike getStockList, this endpoint is scoped by storeId and returns a plain list of
     * CarConfig with no paging.
     */
    @GET("stepcar/car/stockListForOrder.json")
    Call<BaseResponse<ArrayList<CarConfig>>> getStockListForOrder(@Query("storeId") String storeId);

    @GET("stepcar/gainBack/confirmBackCar.json")
    Call<BaseResponse<Boolean>> confirmBackCar(@Query("orderNo") String orderNo);

    /**
     * It is keyed by serialNo rather than orderNo, unlike the order endpoints around it.
     */
    @GET("stepcar/payment/pay/v1/result/query.json")
    Call<BaseResponse<PayStatusInfo>> queryPayResult(@Query("serialNo") String serialNo);

    /**
     * Like confirmBackCar, commitSettlement returns only a Boolean inside BaseResponse.
     */
    @GET("stepcar/order/commitSettlement.json")
    Call<BaseResponse<Boolean>> commitSettlement(@Query("orderNo") String orderNo);
}
