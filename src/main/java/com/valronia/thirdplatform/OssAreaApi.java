package com.valronia.thirdplatform;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.thirdplatform.attachment.bean.BeanAttachmentInfo;
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser;
import com.valronia.thirdplatform.oss.bean.OSSInfo;
import com.valronia.thirdplatform.select.city.bean.BeanCity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 第三方平台请求Api接口
 **/

public interface OssAreaApi {

    /**
     * 获取OSS信息
     */
    @GET("oss/token.json")
    Call<BaseResponse<OSSInfo>> getOssToken();

    /**
     * oss文件访问
     */
    @FormUrlEncoded
    @POST("oss/detail")
    Call<BaseResponse<BeanAttachmentInfo>> getOssDetail(@Field("fileUrl") String fileUrl);


    /**
     * 获取门店结构
     * @param keyWords 城市关键字
     * @param dataPermission 数据权限
     */
    @GET("api/integration/area/getStructAreaList.json")
    Call<BaseResponse<ArrayList<BeanCity>>> getStructAreaList
    (@Query("areaName") String keyWords, @Query("dataPermission")int dataPermission);

    /**
     * 获取区域城市信息
     */
    @GET("api/integration/area/getAreaList.json")
    Call<BaseResponse<ArrayList<BeanCity>>> getAreaList(@Query("areaName") String keywords);

    /**
     * 获取城市信息
     */
    @GET("api/integration/area/getCityList.json")
    Call<BaseResponse<ArrayList<BeanCity>>> getCityList(@Query("areaName") String keyWords);

    /**
     * 获取部门上级关系结构
     * @param structName 部门名称
     */
    @FormUrlEncoded
    @POST("asset/v1/getStructAssetList.json")
    Call<BaseResponse<ArrayList<BeanCarOwnerUser>>> getStructAssetList(
            @Field("structName")String structName
    );
}
