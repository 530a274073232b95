/*
 * Retrofit interface for two form-encoded POSTs. One registers this device's push token, channel
 * and opt-in flag; the other marks a single message as read. Both leave the response body untyped.
 */
package com.valronia.push;

import com.valronia.customer.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushReportApi {

  @FormUrlEncoded
  @POST("msgcenter/mc-statistic/v1/devices/report.json")
  Call<BaseResponse<Object>> reportDevice(
      @Field("appCode") String appCode,
      @Field("channel") String channel,
      @Field("deviceToken") String deviceToken,
      @Field("isAcceptPush") String isAccept
  );

  /**
   * readType goes out as a plain int, and its allowed values are not defined here.
   */
  @FormUrlEncoded
  @POST("notify/msgPushRecordLog/readOne.json")
  Call<BaseResponse<Object>> markMessageRead(
      @Field("msgId") String msgId,
      @Field("readType") int readType);
}
