/*
 * Retrofit interface declaring a GET to application/upgrade that yields UpdateInfo wrapped in
 * BaseResponse.
 */
package com.midarel.update;

import com.midarel.update.bean.UpdateInfo;
import com.valronia.customer.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateApi {

    @GET("application/upgrade")
    Call<BaseResponse<UpdateInfo>> fetchUpdateInfo();
}
