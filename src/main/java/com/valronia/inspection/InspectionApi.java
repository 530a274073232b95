/*
 * Declares the Retrofit endpoints for vehicle year checks, baoxiao applications and staff lookup.
 * Retrofit turns each method into a form-encoded POST to a relative path, with each @Field
 * becoming one form entry. Retrofit leaves a null field value out of the body, so passing null
 * drops that filter rather than sending an empty one. Every method returns an unexecuted Call, and
 * the caller must execute or enqueue it. Replies are parsed into BaseResponse, whose payload type
 * differs per endpoint: a paged list, a plain list, a single bean, a String or an untyped Object.
 */
package com.valronia.inspection;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.inspection.bean.BeanItemHistoryRecord;
import com.valronia.inspection.bean.BeanItemInspection;
import com.valronia.inspection.bean.BeanItemReimbursement;
import com.valronia.inspection.bean.BeanReimbursementDetail;
import com.valronia.inspection.bean.BeanReimbursementOperator;
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InspectionApi {

    /**
     * Filter lists such as belongBussCodes travel as single strings, so the caller joins multiple
     * values itself. pageNo and pageSize are primitives and are therefore always sent.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/index.json")
    Call<BaseResponse<PagingData<BeanItemInspection>>> getInspectionPage(@Field(value="keyword") String keyword,
                                                                         @Field(value="belongBussCodes") String belongBussCodes,
                                                                         @Field(value="operateBussCodes") String operateBussCodes,
                                                                         @Field(value="yearCheckStatuses") String yearCheckStatuses,
                                                                         @Field(value="operateStatuses") String operateStatuses,
                                                                         @Field(value = "yearCheckEndDate") String yearCheckEndDate,
                                                                         @Field(value = "pageNo") int pageNo,
                                                                         @Field(value = "pageSize") int pageSize
    );

    /**
     * Shares its endpoint with saveInspection. This variant sends yearcheckId and uses the
     * "...Update" field names, so the two calls reach the server with different form keys.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/insertOrUpdate.json")
    Call<BaseResponse<Object>>updateInspection(@Field(value = "vehicleId") String vehicleId,
                                               @Field(value = "yearcheckId") String yearcheckId,
                                               @Field(value = "currentCheckDateUpdate") String currentCheckDate,
                                               @Field(value = "yearcheckFeeAmountUpdate") String yearcheckFeeAmount
                                               );

    /**
     * Sends no yearcheckId and uses the plain field names, unlike updateInspection on the same
     * path.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/insertOrUpdate.json")
    Call<BaseResponse<Object>>saveInspection(@Field(value = "vehicleId") String vehicleId,
                                   @Field(value = "currentCheckDate") String currentCheckDate,
                                   @Field(value = "yearcheckFeeAmount") String yearcheckFeeAmount
    );

    /**
     * yearcheckIdExcludes is one string, so ids already chosen by the caller must be joined before
     * sending.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/getUnApplyYearCheckRecords.json")
    Call<BaseResponse<PagingData<BeanReimbursementYearCheckRecord>>> getUnappliedYearChecks(
            @Field(value = "vehicleLicense") String vehicleLicense,
            @Field(value = "yearcheckIdExcludes") String yearcheckIdExcludes,
            @Field(value = "pageNo") int pageNo,
            @Field(value = "pageSize") int pageSize);

    /**
     * Uses the same path as getInspectionHistory, but also sends yearcheckId and parses the
     * payload as BeanItemInspection items.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/detail.json")
    Call<BaseResponse<ArrayList<BeanItemInspection>>> getInspectionDetail(@Field(value = "vehicleId") String vehicleId,
                                                                              @Field(value = "yearcheckId") String yearcheckId);

    /**
     * baoxiaoApplyStatus is a boxed Integer, so null omits the status filter, while the int paging
     * fields are always present.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/baoxiao/index.json")
    Call<BaseResponse<PagingData<BeanItemReimbursement>>> getReimbursementPage(@Field(value = "keyword") String keyword,
                                                                       @Field(value = "baoxiaoApplyStatus") Integer baoxiaoApplyStatus,
                                                                       @Field(value = "baoxiaoApplyNo") String baoxiaoApplyNo,
                                                                       @Field(value = "baoxiaoApplyName") String baoxiaoApplyName,
                                                                       @Field(value = "createName") String createName,
                                                                       @Field(value = "beginDate") String beginDate,
                                                                       @Field(value = "endDate") String endDate,
                                                                       @Field(value = "pageNo") int pageNo,
                                                                       @Field(value = "pageSize") int pageSize
    );

    /**
     * Every value, including the status, is sent as a string. The payload is parsed as a String.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/baoxiao/insertOrUpdate.json")
    Call<BaseResponse<String>>saveReimbursement(
            @Field(value = "id") String id,
            @Field(value = "baoxiaoApplyNo") String baoxiaoApplyNo,
            @Field(value = "baoxiaoApplyName") String baoxiaoApplyName,
            @Field(value = "baoxiaoPayerType") String baoxiaoPayerType,
            @Field(value = "baoxiaoAgentId") String baoxiaoAgentId,
            @Field(value = "baoxiaoApplyStatus") String baoxiaoApplyStatus,
            @Field(value = "yearCheckIds") String yearCheckIds

    );

    /**
     * Sends id in the form body, whereas getReimbursementDetail on the same path puts it in the
     * URL query.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/baoxiao/detail.json")
    Call<BaseResponse<BeanReimbursementDetail>> getReimbursement(
            @Field(value = "id") String id
    );

    /**
     * Returns a plain list rather than a page, so no paging fields are sent.
     */
    @FormUrlEncoded
    @POST(value = "employee/getStaffListByCityCode.json")
    Call<BaseResponse<ArrayList<BeanReimbursementOperator>>> getOperators(
         @Field(value = "userName") String userName,
         @Field(value = "userStates") String userStates,
         @Field(value = "structCode") String structCode
    );

    /**
     * Returns one BeanItemInspection for the given vehicle instead of a list.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/getVehicleNextYearCheck.json")
    Call<BaseResponse<BeanItemInspection>>getNextYearCheck(
            @Field(value = "vehicleId") String vehicleId
    );

    /**
     * The payload is untyped, so callers can rely only on code and msg.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/baoxiao/del.json")
    Call<BaseResponse<Object>>  deleteReimbursement(
            @Field(value = "id") String id
    );

    /**
     * Same path as getInspectionDetail, but sends only vehicleId and parses each entry as
     * BeanItemHistoryRecord.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/yearcheck/detail.json")
    Call<BaseResponse<ArrayList<BeanItemHistoryRecord>>> getInspectionHistory(@Field(value = "vehicleId") String vehicleId
                                                                              );

    /**
     * id goes on the URL as a query parameter while pageNo and pageSize go in the form body, so
     * one request carries both.
     */
    @FormUrlEncoded
    @POST(value = "vehicle/baoxiao/detail.json")
    Call<BaseResponse<BeanReimbursementDetail>> getReimbursementDetail(
            @Query(value = "id") int id,
            @Field(value = "pageNo") int pageNo,
            @Field(value = "pageSize") int pageSize);
}
