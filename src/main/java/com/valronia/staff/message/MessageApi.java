/*
 * Declares the Retrofit calls under notify/msgPushRecordLog: mark all or one message read, page
 * the message list with a title filter and two model filters, fetch the filter model options, and
 * get the unread count. Each method returns a Call whose body is wrapped in BaseResponse.
 */
package com.valronia.staff.message;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.message.bean.BeanFilterModel;
import com.valronia.staff.message.bean.BeanMessageList;
import com.valronia.staff.message.bean.BeanMsgNumber;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {
    @GET("notify/msgPushRecordLog/readAll.json")
    Call<BaseResponse<Object>> readAll();

    /**
     * msgId and readType are sent in a form-encoded body, not in the query string.
     */
    @FormUrlEncoded
    @POST("notify/msgPushRecordLog/readOne.json")
    Call<BaseResponse<Object>> readOne(@Field("msgId") int msgId, @Field("readType") int readType);

    /**
     * modelCode and secondModelCode go out under the keys modelName and secondModelName; Retrofit
     * leaves null filters out of the query.
     */
    @GET("notify/msgPushRecordLog/queryByPage.json")
    Call<BaseResponse<PagingData<BeanMessageList>>> queryByPage(
            @Query("msgTitle") String msgTitle,
            @Query("modelName") String modelCode,
            @Query("secondModelName") String secondModelCode,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );
    @GET("notify/msgPushRecordLog/findModelCode.json")
    Call<BaseResponse<ArrayList<BeanFilterModel>>> findModelCodes();

    @GET("notify/msgPushRecordLog/msgUnreadNumber.json")
    Call<BaseResponse<BeanMsgNumber>> unreadCount();
}
