/*
 * Declares the Retrofit service for long-rent work: order and customer paging, order detail,
 * vehicle delivery and return hand-overs, dispatch cancellation, bill queries and approval info.
 * Each method returns a Call that sends nothing until it is executed or enqueued, and its JSON
 * body is wrapped in BaseResponse, with list endpoints nesting a PagingData page. Most methods are
 * form-encoded POSTs, so each @Field argument becomes one name=value pair in the body, and a null
 * argument is left out of the body. Paths are relative, so they resolve against the base URL the
 * Retrofit instance was built with.
 */
package com.valronia.staff.longrent;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.longrent.bean.BeanApproveDetail;
import com.valronia.staff.longrent.bean.BeanBasicsInfo;
import com.valronia.staff.longrent.bean.BeanBillDetail;
import com.valronia.staff.longrent.bean.BeanBillType;
import com.valronia.staff.longrent.bean.BeanClientInfo;
import com.valronia.staff.longrent.bean.BeanDepartDetail;
import com.valronia.staff.longrent.bean.BeanDrawerConfig;
import com.valronia.staff.longrent.bean.BeanItemApprove;
import com.valronia.staff.longrent.bean.BeanItemBill;
import com.valronia.staff.longrent.bean.BeanItemDepart;
import com.valronia.staff.longrent.bean.BeanLongRentOrderListItem;
import com.valronia.staff.longrent.bean.BeanRentReturnDetail;
import com.valronia.staff.longrent.bean.BeanScanCheck;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LongRentApi {

    /**
     * pageNum and pageSize are sent as decimal strings, each *CutStr argument carries one status
     * filter, and the keyword travels under the field name vehicleLicenseClim.
     */
    @FormUrlEncoded
    @POST("erplease/order/selectOrderListByPage.json")
    Call<BaseResponse<PagingData<BeanLongRentOrderListItem>>> listOrdersByPage(@Field("pageNum") int page, @Field("pageSize") int pageSize, @Field("customerId") String customerId,
                                                                               @Field("orderStatusCutStr") String orderStatusCutStr, @Field("bussStatusCutStr") String bussStatusCutStr,
                                                                               @Field("settleStatusCutStr") String settleStatusCutStr, @Field("auditStatusCutStr") String auditStatusCutStr,
                                                                               @Field("reportStatusCutStr") String reportStatusCutStr, @Field("vehicleLicenseClim") String keyword);

    /**
     * Customer search by page, with the keyword sent under the field name customerName.
     */
    @FormUrlEncoded
    @POST("crm/customer/selectCustomerListByPage.json")
    Call<BaseResponse<PagingData<BeanClientInfo>>> listCustomersByPage(@Field("pageNum") int page, @Field("pageSize") int pageSize, @Field("customerName") String keyword);

    /**
     * Takes only the order code, while initDelivery and initReturn send both the order id and the
     * order code.
     */
    @FormUrlEncoded
    @POST("erplease/order/findOrderDetail.json")
    Call<BaseResponse<BeanBasicsInfo>> findOrderDetail(@Field("orderCode") String orderCode);

    /**
     * Returns the same BeanRentReturnDetail shape as initReturn and takes the same two keys.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/deliverInit.json")
    Call<BaseResponse<BeanRentReturnDetail>> initDelivery(@Field("orderId") String orderId, @Field("orderCode") String orderCode);

    /**
     * Every value goes out as a plain string, including oil level, mileage and the photo and form
     * file fields, so the caller must format numbers and join file values before calling; the
     * answer is a Boolean.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/deliver.json")
    Call<BaseResponse<Boolean>> submitDelivery(@Field("deliverDeliveryId") String deliverDeliveryId, @Field("deliverDeliveryCode") String deliverDeliveryCode,
                                               @Field("deliverOilDivisor") String deliverOilDivisor, @Field("deliverMileage") String deliverMileage,
                                               @Field("deliverPersonName") String deliverPersonName, @Field("deliverPersonMobile") String deliverPersonMobile,
                                               @Field("deliverVehicleWay") String deliverVehicleWay, @Field("deliverVehicleAddr") String deliverVehicleAddr,
                                               @Field("deliverVehiclePhotoFiles") String deliverVehiclePhotoFiles, @Field("deliverVehicleFormFiles") String deliverVehicleFormFiles,
                                               @Field("deliverQrTime") String deliverQrTime, @Field("deliverMemo") String deliverMemo);

    /**
     * Return counterpart of submitDelivery with return* field names; unlike the delivery form it
     * has no confirmation-time field.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/returnBack.json")
    Call<BaseResponse<Boolean>> submitReturn(@Field("returnDeliveryId") String returnDeliveryId, @Field("returnDeliveryCode") String returnDeliveryCode,
                                             @Field("returnOilDivisor") String returnOilDivisor, @Field("returnMileage") String returnMileage,
                                             @Field("returnPersonName") String returnPersonName, @Field("returnPersonMobile") String returnPersonMobile,
                                             @Field("returnVehicleWay") String returnVehicleWay, @Field("returnVehicleAddr") String returnVehicleAddr, @Field("returnVehiclePhotoFiles") String returnVehiclePhotoFiles,
                                             @Field("returnVehicleFormFiles") String returnVehicleFormFiles, @Field("returnMemo") String returnMemo);

    @FormUrlEncoded
    @POST("erplease/order/delivery/returnInit.json")
    Call<BaseResponse<BeanRentReturnDetail>> initReturn(@Field("orderId") String orderId, @Field("orderCode") String orderCode);

    /**
     * Plain GET with no parameters that yields the status configuration as BeanDrawerConfig.
     */
    @GET("erplease/order/getOrderStatusInfo.json")
    Call<BaseResponse<BeanDrawerConfig>> getOrderStatusInfo();

    /**
     * Shares its path with listApproveItems; the two differ only in the element type the response
     * is parsed into.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/deliveryList.json")
    Call<BaseResponse<PagingData<BeanItemDepart>>> listDeliveries(@Field("orderCode") String orderCode);

    @FormUrlEncoded
    @POST("erplease/order/delivery/deliveryDetail.json")
    Call<BaseResponse<BeanDepartDetail>> getDeliveryDetail(@Field("deliveryId") String deliverId);

    /**
     * The reason is sent under the field name cancleDispatchMemo exactly as spelled, so renaming
     * that annotation value would change the request.
     */
    @FormUrlEncoded
    @POST("erplease/order/cancelDispatch.json")
    Call<BaseResponse<String>> cancelDispatch(@Field("orderCode") String orderCode, @Field("cancleDispatchMemo") String cancelReason);

    /**
     * The keyword goes out as orderCode and the date range as billSSdate and billSEdate, all plain
     * strings, so the date format is up to the caller.
     */
    @FormUrlEncoded
    @POST("billQuery/queryBillList.json")
    Call<BaseResponse<PagingData<BeanItemBill>>> listBillsByPage(@Field("pageNum") int page, @Field("pageSize") int pageSize,
                                                                 @Field("orderCode") String keyword, @Field("billType") String billType,
                                                                 @Field("billSSdate") String beginDate, @Field("billSEdate") String endDate);

    /**
     * GET without the .json suffix that most other paths carry; it returns the whole type list
     * rather than a page.
     */
    @GET("billQuery/queryBillType")
    Call<BaseResponse<ArrayList<BeanBillType>>> listBillTypes();

    @FormUrlEncoded
    @POST("billQuery/queryBillDetail.json")
    Call<BaseResponse<BeanBillDetail>> getBillDetail(@Field("billCode") String billCode);

    /**
     * Same path and field as listDeliveries, but the response is parsed into BeanItemApprove
     * elements.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/deliveryList.json")
    Call<BaseResponse<PagingData<BeanItemApprove>>> listApproveItems(@Field("orderCode") String orderCode);

    /**
     * Keyed by delivery code, while getDeliveryDetail and scanCheck take a delivery id.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/getApproveInfo.json")
    Call<BaseResponse<BeanApproveDetail>> getApproveInfo(@Field("deliveryCode") String deliveryCode);

    /**
     * Posts to the same path as submitDelivery but adds every return* field, so both hand-over
     * forms travel in one body; any null argument is simply absent from it.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/deliver.json")
    Call<BaseResponse<Boolean>> submitDeliveryAndReturn(@Field("deliverDeliveryId") String deliverDeliveryId, @Field("deliverDeliveryCode") String deliverDeliveryCode,
                                                        @Field("deliverOilDivisor") String deliverOilDivisor, @Field("deliverMileage") String deliverMileage,
                                                        @Field("deliverPersonName") String deliverPersonName, @Field("deliverPersonMobile") String deliverPersonMobile,
                                                        @Field("deliverVehicleWay") String deliverVehicleWay, @Field("deliverVehicleAddr") String deliverVehicleAddr,
                                                        @Field("deliverVehiclePhotoFiles") String deliverVehiclePhotoFiles, @Field("deliverVehicleFormFiles") String deliverVehicleFormFiles,
                                                        @Field("deliverQrTime") String deliverQrTime, @Field("deliverMemo") String deliverMemo,
                                                        @Field("returnDeliveryId") String returnDeliveryId, @Field("returnDeliveryCode") String returnDeliveryCode,
                                                        @Field("returnOilDivisor") String returnOilDivisor, @Field("returnMileage") String returnMileage,
                                                        @Field("returnPersonName") String returnPersonName, @Field("returnPersonMobile") String returnPersonMobile,
                                                        @Field("returnVehicleWay") String returnVehicleWay, @Field("returnVehicleAddr") String returnVehicleAddr,
                                                        @Field("returnVehiclePhotoFiles") String returnVehiclePhotoFiles, @Field("returnVehicleFormFiles") String returnVehicleFormFiles,
                                                        @Field("returnMemo") String returnMemo);

    /**
     * Single delivery id in a POST; like queryBillType, its path has no .json suffix.
     */
    @FormUrlEncoded
    @POST("erplease/order/delivery/scanCheck")
    Call<BaseResponse<BeanScanCheck>> scanCheck(@Field("deliveryId") String deliveryId);


}
