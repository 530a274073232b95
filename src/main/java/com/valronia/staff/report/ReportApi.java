/*
 * Declares two Retrofit GET endpoints for staff reports: one fetches statistics for the city named
 * by cityCode, and one takes no parameters and returns tips.
 */
package com.valronia.staff.report;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.staff.report.bean.ReportBean;
import com.valronia.staff.report.bean.ReportTipsBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReportApi {
    @GET("stat/staff/v1/get.json")
    Call<BaseResponse<ReportBean>> getCityReport(@Query("cityCode") String cityCode);

    @GET("staff/config/v1/get.json")
    Call<BaseResponse<ReportTipsBean>> getReportTips();
}
