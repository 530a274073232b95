package com.valronia.module_carquery;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.module_carquery.bean.BeanCarInfoItem;
import com.valronia.module_carquery.bean.BeanCarQueryDetails;
import com.valronia.module_carquery.bean.BeanDrawerConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** 车辆查询模块 API */
public interface CarQueryApi {

  /** 车抽屉菜单配置 */
  @GET("api/vehicle/getAllBasicData.json")
  Call<BaseResponse<BeanDrawerConfig>> getDrawerConfig();

  /** 搜索车辆 */
  @FormUrlEncoded
  @POST("api/vehicleQuery/search.json")
  Call<BaseResponse<PagingData<BeanCarInfoItem>>> searchVehicles(
      @Field("vehicleVinAndLicense") String keywords,
      @Field("belongBussCode") String belongBussCode,
      @Field("operateBussCode") String operateBussCode,
      @Field("operateStatuses") String operateStatuses,
      @Field("leasePurposes") String leasePurposes,
      @Field("pageNum") int pageNum,
      @Field("pageSize") int pageSize);

  /** 车辆详情 */
  @GET("api/vehicleQuery/getVehicleInfo.json")
  Call<BaseResponse<BeanCarQueryDetails>> getVehicleDetails(@Query("vehicleId") String vehicleId);
}
