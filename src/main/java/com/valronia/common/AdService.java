/*
 * Retrofit service declaring one GET call whose body is a BaseResponse wrapping a list of
 * AdBanner.
 */
package com.valronia.common;

import com.valronia.common.bean.AdBanner;
import com.valronia.customer.api.response.BaseResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdService {

    @GET("adInfo/findAdInfoList")
    Call<BaseResponse<ArrayList<AdBanner>>> fetchAdBanners();

}
