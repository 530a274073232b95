/*
 * Package-private Retrofit interface for two form-encoded POST reports about pushed messages. One
 * reports arrival, keyed by cid and taskId. The other reports a user action with app code, action,
 * message id, channel and arrival time, all sent as strings.
 */
package com.valronia.push.getui;

import com.valronia.customer.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Package-private, so only code in this package can refer to it.
 */
interface GetuiStatsApi {

  /** 消息送达 */
  @FormUrlEncoded
  @POST("notify/msgPushRecordLog/msgArrive.json")
  Call<BaseResponse<Object>> reportArrival(
      @Field("cid") String cid,
      @Field("taskId") String taskId);

  /** 消息动作上报 */
  @FormUrlEncoded
  @POST("msgcenter/mc-statistic/v1/msg/report.json")
  Call<BaseResponse<Object>> reportAction(
      @Field("appCode") String appCode,
      @Field("action") String action,
      @Field("msgId") String msgId, // 上报消息的id
      @Field("channel") String channel,
      @Field("arriveTime") String arriveTime  // 消息抵达用户手机的时间
  );
}
