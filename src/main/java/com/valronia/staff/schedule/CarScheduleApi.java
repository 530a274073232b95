/*
 * Declares Retrofit GET endpoints for car scheduling. Every method except listSchedules sends a
 * billNo query parameter, even where the Java parameter is named orderNo. Each method only builds
 * a Call wrapping BaseResponse. Nothing is sent until the caller executes or enqueues that Call,
 * and each path resolves against the Retrofit instance's base URL. Most endpoints return just a
 * Boolean, and the interface itself imposes no order between the check, confirm and cancel calls.
 */
package com.valronia.staff.schedule;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.schedule.bean.CarDispatchCheckInfo;
import com.valronia.staff.schedule.bean.CarScheduleDetail;
import com.valronia.staff.schedule.bean.CarScheduleInfo;
import com.valronia.staff.schedule.bean.ScheduleCarItem;
import com.valronia.staff.schedule.bean.ScheduleCreateDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarScheduleApi {

    @GET("carSchedule/scheduleDetail.json")
    Call<BaseResponse<CarScheduleDetail>> getScheduleDetail(@Query("billNo") String billNo);

    @GET("carSchedule/receivingCheck.json")
    Call<BaseResponse<Boolean>> checkReceiving(@Query("billNo") String billNo, @Query("receivingStatus") int receivingStatus);

    /**
     * This is a paged list. page, pageSize and receivingStatus are primitives, so they are always
     * sent, while Retrofit drops a null searchStr from the query.
     */
    @GET("carSchedule/scheduleList.json")
    Call<BaseResponse<PagingData<ScheduleCarItem>>> listSchedules(@Query("searchStr") String searchStr,
                                                                  @Query("page") int page, @Query("pageSize") int pageSize,
                                                                  @Query("receivingStatus") int receivingStatus);


    /**
     * The Java parameter orderNo goes out under the query name billNo, so callers pass the bill
     * number here. A null cancelReason is left out of the URL.
     */
    @GET("carSchedule/cancelSchedule.json")
    Call<BaseResponse<Boolean>> cancelSchedule(@Query("billNo") String orderNo, @Query("cancelReason") String reason);

    @GET("carSchedule/getScheduleCreateDetail.json")
    Call<BaseResponse<ScheduleCreateDetail>> getScheduleCreateDetail(@Query("billNo") String orderNo);

    @GET("carSchedule/confirmScheduleCheck.json")
    Call<BaseResponse<Boolean>> confirmScheduleCheck(@Query("billNo") String orderNo, @Query("receivingStatus") int receivingStatus);

    /**
     * The out and in detail endpoints share the CarScheduleInfo response type and differ only in
     * path.
     */
    @GET("carSchedule/outScheduleDetail.json")
    Call<BaseResponse<CarScheduleInfo>> getOutScheduleDetail(@Query("billNo") String orderNo);

    @GET("carSchedule/inScheduleDetail.json")
    Call<BaseResponse<CarScheduleInfo>> getInScheduleDetail(@Query("billNo") String orderNo);

    @GET("carSchedule/cancelScheduleCheck.json")
    Call<BaseResponse<Boolean>> cancelScheduleCheck(@Query("billNo") String orderNo);

    @GET("carSchedule/cancelReceiving.json")
    Call<BaseResponse<Boolean>> cancelReceiving(@Query("billNo") String orderNo);

    @GET("carSchedule/confirmOut.json")
    Call<BaseResponse<Boolean>> confirmOut(@Query("billNo") String orderNo);

    @GET("carSchedule/confirmIn.json")
    Call<BaseResponse<Boolean>> confirmIn(@Query("billNo") String orderNo);

    /**
     * Unlike every other endpoint here, this one lives under carRentCheck rather than carSchedule.
     */
    @GET("carRentCheck/queryCarCheckRecord.json")
    Call<BaseResponse<CarDispatchCheckInfo>> queryCarCheckRecord(@Query("billNo") String billNo);
}
