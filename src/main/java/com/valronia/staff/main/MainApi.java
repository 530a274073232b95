/*
 * Declares two parameterless calls: employee info is fetched by a POST with an empty form,
 * workbench counts by a GET, both wrapped in BaseResponse.
 */
package com.valronia.staff.main;

import com.valronia.common.bean.CountBean;
import com.valronia.core.bean.User;
import com.valronia.customer.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MainApi {

    @POST("employee/getEmployeeInfoById")
    Call<BaseResponse<User>> getEmployeeInfo();

    @GET("api/workbench/findNumber.json")
    Call<BaseResponse<CountBean>> getWorkbenchCount();
}
