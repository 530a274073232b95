/*
 * Declares the Retrofit calls for vehicle monitoring. There are paged lists and per-status counts
 * for five warning kinds (removal, disconnect, offline, status, fence), with calls to mark single
 * warnings handled with a fix type or unhandled. Other calls send whistle, oil and lock commands,
 * read realtime location and command configs, manage the vehicle-interest lists, query violations,
 * load trail detail and fix options, and search vehicles. All methods but the two GETs post
 * form-encoded bodies, so each @Field becomes a body key, primitives are always sent, and null
 * object values are left out.
 */
package com.valronia.staff.monitor;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.monitor.bean.BeanCarInfoItem;
import com.valronia.staff.monitor.bean.BeanDevice;
import com.valronia.staff.monitor.bean.BeanListMenuButton;
import com.valronia.staff.monitor.bean.BeanMonitorList;
import com.valronia.staff.monitor.bean.BeanOperation;
import com.valronia.staff.monitor.bean.BeanOperationButton;
import com.valronia.staff.monitor.bean.BeanPurpose;
import com.valronia.staff.monitor.bean.BeanTrajectory;
import com.valronia.staff.monitor.bean.BeanViolation;
import com.valronia.staff.monitor.bean.BeanViolationRealTime;
import com.valronia.staff.monitor.bean.warning.BeanWarningAbnormal;
import com.valronia.staff.monitor.bean.warning.BeanWarningDismantle;
import com.valronia.staff.monitor.bean.warning.BeanWarningEnclosure;
import com.valronia.staff.monitor.bean.warning.BeanWarningLowVoltage;
import com.valronia.staff.monitor.bean.warning.BeanWarningOffline;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Each warning kind pairs a paged list keyed by vehilceParams, warnStatus, page and pageSize with
 * a count call that takes only warnStatus, so a total and its matching page use the same status
 * value.
 */
public interface MonitorApi {
    /**
     * 拆卸报警列表
     */
    @FormUrlEncoded
    @POST("remove/list/warn/page/synthesis.json")
    Call<BaseResponse<BeanWarningDismantle>> pageRemovalWarnings(@Field("vehilceParams") String vehilceParams,
                                                                 @Field("warnStatus") int warnStatus,
                                                                 @Field("page") int page,
                                                                 @Field("pageSize") int pageSize);

    /**
     * 拆卸报警 未处理、已处理 数量
     */
    @FormUrlEncoded
    @POST("remove/list/warn/count")
    Call<BaseResponse<Integer>> countRemovalWarnings(@Field("warnStatus") int warnStatus);

    /**
     * 拆卸报警-已处理
     */
    @FormUrlEncoded
    @POST("remove/handle")
    Call<BaseResponse<Object>> handleRemoval(@Field("id") int id,
                                             @Field("warnFixType") int warnFixType);

    /**
     * 拆卸报警-未处理
     */
    @FormUrlEncoded
    @POST("remove/unhandle")
    Call<BaseResponse<Object>> removeUnhandled(@Field("id") int id);

    /**
     * 获取车辆的实时位置信息
     */
    @FormUrlEncoded
    @POST("app/veh/location/real.json")
    Call<BaseResponse<ArrayList<BeanDevice>>> getRealtimeLocation(@Field("carNo") String carNo, @Field("vehicleVin") String vehicleVin);

    /**
     * 解锁、拆卸报警-限鸣/解除
     */
    @FormUrlEncoded
    @POST("car/send/whistle.json")
    Call<BaseResponse<BeanOperation>> sendWhistle(@Field("carNo") String carNo,
                                                  @Field("vehicleVin") String vehicleVin,
                                                  @Field("source") int source);

    /**
     * 断油断电/解除
     */
    @FormUrlEncoded
    @POST("car/send/oil.json")
    Call<BaseResponse<BeanOperation>> sendOil(@Field("carNo") String carNo,
                                              @Field("vehicleVin") String vehicleVin,
                                              @Field("status") int type,
                                              @Field("source") int source);

    /**
     * 限时/解除
     */
    @FormUrlEncoded
    @POST("car/send/lock.json")
    Call<BaseResponse<BeanOperation>> sendLock(@Field("carNo") String carNo,
                                               @Field("vehicleVin") String vehicleVin,
                                               @Field("status") int type,
                                               @Field("source") int source);

    /**
     * 根据vin查询可执行功能
     */
    @FormUrlEncoded
    @POST("vehicle/tboxFunction/getCmdConfigByType")
    Call<BaseResponse<ArrayList<BeanOperationButton>>> getCommandConfigByVin(@Field("vehicleVin") String vehicleVin);

    /**
     * 低电压报警列表
     */
    @FormUrlEncoded
    @POST("disconnect/list/warn/page/synthesis.json")
    Call<BaseResponse<BeanWarningLowVoltage>> pageDisconnectWarnings(
            @Field("vehilceParams") String vehilceParams,
            @Field("warnStatus") int warnStatus,
            @Field("page") int page,
            @Field("pageSize") int pageSize);

    /**
     * 低电压报警 未处理、已处理 数量
     */
    @FormUrlEncoded
    @POST("disconnect/list/warn/count")
    Call<BaseResponse<Integer>> countDisconnectWarnings(@Field("warnStatus") int warnStatus);

    /**
     * 已处理
     */
    @FormUrlEncoded
    @POST("disconnect/handle")
    Call<BaseResponse<Object>> handleDisconnect(@Field("id") int id, @Field("warnFixType") int warnFixType);

    /**
     * 未处理
     */
    @FormUrlEncoded
    @POST("disconnect/unhandle")
    Call<BaseResponse<Object>> unhandleDisconnect(@Field("id") int id);

    /**
     * The interest lists page with the keys page and pageSize, while the violation and
     * vehicle-search calls use pageNum.
     */
    @FormUrlEncoded
    @POST("app/veh/interest/list")
    Call<BaseResponse<PagingData<BeanMonitorList>>> listVehicleInterests(@Field("vehilceParams") String vehilceParams,
                                                                         @Field("page") int page,
                                                                         @Field("pageSize") int pageSize);

    /**
     * vehicleId is sent as a String form field, and the response data is read only as Object.
     */
    @FormUrlEncoded
    @POST("app/veh/interest/start.json")
    Call<BaseResponse<Object>> startVehicleInterest(@Field("vehicleId") String vehicleId);

    /**
     * Takes the same single vehicleId as startVehicleInterest, so callers can only check the
     * BaseResponse wrapper of the result.
     */
    @FormUrlEncoded
    @POST("app/veh/interest/end.json")
    Call<BaseResponse<Object>> endVehicleInterest(@Field("vehicleId") String vehicleId);

    /**
     * Sends the same three fields as listVehicleInterests to the list/all path.
     */
    @FormUrlEncoded
    @POST("app/veh/interest/list/all")
    Call<BaseResponse<PagingData<BeanMonitorList>>> listAllVehicleInterests(@Field("vehilceParams") String vehilceParams,
                                                                            @Field("page") int page,
                                                                            @Field("pageSize") int pageSize);

    /**
     * 下发参数
     */
    @FormUrlEncoded
    @POST("send/param")
    Call<BaseResponse<Object>> sendParam(@Field("simNo") String simNo, @Field("intervalTime") String intervalTime);

    /**
     * 离线报警 未处理、已处理 数量
     */
    @FormUrlEncoded
    @POST("offline/warn/count")
    Call<BaseResponse<Integer>> countOfflineWarnings(@Field("warnStatus") int warnStatus);

    /**
     * Offline warnings post to list/synthesis.json without the page segment that the removal,
     * disconnect and status lists use, but take the same four fields.
     */
    @FormUrlEncoded
    @POST("offline/warn/list/synthesis.json")
    Call<BaseResponse<BeanWarningOffline>> pageOfflineWarnings(@Field("vehilceParams") String vehilceParams,
                                                               @Field("warnStatus") int warnStatus,
                                                               @Field("page") int page,
                                                               @Field("pageSize") int pageSize);

    /**
     * batch is a boxed Boolean: null leaves the key out entirely, while true or false is sent as
     * text.
     */
    @FormUrlEncoded
    @POST("offline/warn/fix.json")
    Call<BaseResponse<Object>> fixOfflineWarning(@Field("id") int id,
                                                 @Field("batch") Boolean batch,
                                                 @Field("warnFixType") int warnFixType);

    /**
     * Sends id and the optional batch flag only; unlike fixOfflineWarning, no warnFixType goes
     * out.
     */
    @FormUrlEncoded
    @POST("offline/warn/unfix.json")
    Call<BaseResponse<Object>> unfixOfflineWarning(@Field("id") int id,
                                                   @Field("batch") Boolean batch);

    /**
     * 状态报警 未处理、已处理 数量
     */
    @FormUrlEncoded
    @POST("status//list/warn/count")
    Call<BaseResponse<Integer>> countStatusWarnings(@Field("warnStatus") int warnStatus);

    /**
     * 状态报警
     */
    @FormUrlEncoded
    @POST("status/list/warn/page/synthesis.json")
    Call<BaseResponse<BeanWarningAbnormal>> pageStatusWarnings(@Field("vehilceParams") String vehilceParams,
                                                               @Field("warnStatus") int warnStatus,
                                                               @Field("page") int page,
                                                               @Field("pageSize") int pageSize);

    /**
     * 状态报警-未处理
     *
     * @param id        报警id
     */
    @FormUrlEncoded
    @POST("status/unhandle")
    Call<BaseResponse<Object>> unhandleStatus(@Field("id") int id);

    /**
     * 状态报警-已处理
     *
     * @param id        报警id
     */
    @FormUrlEncoded
    @POST("status/handle")
    Call<BaseResponse<Object>> handleStatus(@Field("id") int id,
                                            @Field("warnFixType") int warnFixType);

    /**
     * All seven arguments are form fields. isHandle, startTime and endTime are plain strings, so
     * their format is up to the caller, and null ones are not sent.
     */
    @POST("violation/findRecords")
    @FormUrlEncoded
    Call<BaseResponse<PagingData<BeanViolation>>> findViolationRecords(@Field("systemCode") String systemCode, @Field("carNo") String carNo, @Field("isHandle") String isHandle, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Sends carNo, engineNo, vin and systemCode. The key here is vin, not the vehicleVin key used
     * by the command and trail calls.
     */
    @POST("violation/postRealTimeViolation")
    @FormUrlEncoded
    Call<BaseResponse<ArrayList<BeanViolationRealTime>>> postRealTimeViolation(
            @Field("carNo") String carNo
            , @Field("engineNo") String engineNo
            , @Field("vin") String vin
            , @Field("systemCode") String systemCode);

    /**
     * A plain GET with no parameters that returns a list of BeanPurpose.
     */
    @GET("violation/allSystem")
    Call<BaseResponse<ArrayList<BeanPurpose>>> listSystemPurposes();

    /**
     * startTime and endTime go out as beginCreateDate and endCreateDate, and vin as vehicleVin.
     * distinct is a primitive boolean, so it is always sent as true or false.
     */
    @POST("car/location/trail/show/detail.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanTrajectory>> showTrailDetail(@Field("carNo") String carNo,
                                                       @Field("deviceType") String deviceType,
                                                       @Field("beginCreateDate") String startTime,
                                                       @Field("endCreateDate") String endTime,
                                                       @Field("deviceId") String deviceId,
                                                       @Field("coordinate") String coordinate,
                                                       @Field("distinct") boolean distinct,
                                                       @Field("vehicleVin") String vin);

    /**
     * A no-argument GET that returns a list of BeanListMenuButton.
     */
    @GET("warn/get/fix/options.json")
    Call<BaseResponse<ArrayList<BeanListMenuButton>>> getFixOptions();

    /**
     * vehicleVinAndLicense is one search string, and operateStatuses is sent as a single string
     * field, not as a repeated key.
     */
    @FormUrlEncoded
    @POST("api/vehicleQuery/search.json")
    Call<BaseResponse<PagingData<BeanCarInfoItem>>> searchVehicles(@Field("vehicleVinAndLicense") String vehicleVinAndLicense,
                                                                   @Field("operateStatuses") String operateStatuses,
                                                                   @Field("pageNum") int pageNum,
                                                                   @Field("pageSize") int pageSize);

    /**
     * Fence warnings use the same path shape as offline warnings, list/synthesis.json, with the
     * same four fields.
     */
    @FormUrlEncoded
    @POST("fence/warn/list/synthesis.json")
    Call<BaseResponse<BeanWarningEnclosure>> pageFenceWarnings(@Field("vehilceParams") String vehilceParams,
                                                               @Field("warnStatus") int warnStatus ,
                                                               @Field("page") int page,
                                                               @Field("pageSize") int pageSize);

    /**
     * The Java parameter is warningStatus, but the key on the wire stays warnStatus, as in the
     * other count calls.
     */
    @FormUrlEncoded
    @POST("fence/warn/count")
    Call<BaseResponse<Integer>> countFenceWarnings(@Field("warnStatus") int warningStatus);

    /**
     * Sends the same field set as fixOfflineWarning, including the boxed batch flag that is
     * omitted when null.
     */
    @FormUrlEncoded
    @POST("fence/warn/fix.json")
    Call<BaseResponse<Object>> fixFenceWarning(@Field("id") int id,
                                                 @Field("batch") Boolean batch,
                                                 @Field("warnFixType") int warnFixType);

    /**
     * Like unfixOfflineWarning, it takes id and an optional batch and sends no fix type.
     */
    @FormUrlEncoded
    @POST("fence/warn/unfix.json")
    Call<BaseResponse<Object>> unfixFenceWarning(@Field("id") int id,
                                                   @Field("batch") Boolean batch);
}
