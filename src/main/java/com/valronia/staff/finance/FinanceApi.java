/*
 * Declares Retrofit endpoints for the finance screens. Two GET calls fetch the full province, city
 * and area data and check an area data version. A third GET fetches one page of InvoiceTravel
 * records for a supplier, and a form-encoded POST submits an invoice application. Each method
 * returns an unexecuted Call whose body is wrapped in BaseResponse, so nothing is sent until the
 * caller executes or enqueues it.
 */
package com.valronia.staff.finance;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.finance.bean.CheckAreaDataVersion;
import com.valronia.staff.finance.bean.CityAllData;
import com.valronia.staff.finance.bean.InvoiceTravel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FinanceApi {

    @GET("urbanAreacity/getAllAreaList")
    Call<BaseResponse<CityAllData>> getAllAreaList();

    /**
     * The caller's int is sent as the versionsId query parameter, whatever the Java parameter is
     * called.
     */
    @GET("urbanAreacity/upgradeArea")
    Call<BaseResponse<CheckAreaDataVersion>> upgradeArea(@Query("versionsId") int code);

    @GET("stepcar/invoice/ableListPage")
    Call<BaseResponse<PagingData<InvoiceTravel>>> getAbleInvoiceList(
            @Query("supplierId") int supplierId,
            @Query("pageNum")int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Every field is posted as a string, so the caller must pre-join the order numbers into the
     * single orderNumList value. Retrofit leaves a field out of the body when its value is null.
     */
    @FormUrlEncoded
    @POST("stepcar/invoice/apply")
    Call<BaseResponse<Boolean>> applyInvoice(
            @Field("type") String type,
            @Field("titleType") String titleType,
            @Field("invoiceTitle") String invoiceTitle,
            @Field("identificationNum") String identificationNum,
            @Field("bankOfDeposit") String bankOfDeposit,
            @Field("bankAccount") String bankAccount,
            @Field("recipients") String recipients,
            @Field("recipientsPhone") String recipientsPhone,
            @Field("provinceId") String provinceId,
            @Field("provinceName") String provinceName,
            @Field("cityId") String cityId,
            @Field("cityName") String cityName,
            @Field("areaId") String areaId,
            @Field("areaName") String areaName,
            @Field("address") String address,
            @Field("zipCode") String zipCode,
            @Field("remarks") String remarks,
            @Field("orderNumList") String orderNumList
            );
}
