/*
 * Declares Retrofit endpoints for the car index screens. They cover the index enum config, index
 * applications (paged list, detail, save or edit, status change, delete and workflow instance
 * list) and the index library (paged lists, register or edit, activate, status change and detail).
 * A company lookup by name and city codes is also included. Most calls POST form-encoded fields;
 * getIndexConfig and getActInstList are GETs, and only getActInstList takes a query parameter.
 * Retrofit omits null field values, so a filter passed as null is left out of the request.
 */
package com.valronia.staff.index;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.index.bean.BeanActInstList;
import com.valronia.staff.index.bean.BeanCompany;
import com.valronia.staff.index.bean.BeanIndexApplyDetail;
import com.valronia.staff.index.bean.BeanIndexConfig;
import com.valronia.staff.index.bean.BeanIndexDetail;
import com.valronia.staff.index.bean.BeanIssue;
import com.valronia.staff.index.bean.BeanItemActivatedInfo;
import com.valronia.staff.index.bean.BeanItemApplyInfo;
import com.valronia.staff.index.bean.BeanItemInactiveInfo;
import com.valronia.staff.index.bean.BeanItemLibraryInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IndexApi {

    /**
     * 车指标枚举
     */
    @GET("carAsset/carIndexBase/getAllCarIndexEnum.json")
    Call<BaseResponse<BeanIndexConfig>> getIndexConfig();

    /**
     * The applyId is sent as a query parameter on a GET. The body is parsed as a list of
     * BeanActInstList records.
     */
    @GET("workflow/apply/actInstList")
    Call<BaseResponse<ArrayList<BeanActInstList>>> getActInstList(
            @Query("applyId") int applyId);

    /**
     * 查看申请详情
     */
    @FormUrlEncoded
    @POST("carAsset/carIndexApplication/findCarIndexApplicationDetail.json")
    Call<BaseResponse<BeanIndexApplyDetail>> getIndexApplyDetail(
            @Field("id") String id);

    // 获取为领取申请开具通知书制单人
    @FormUrlEncoded
    @POST("carAsset/carIndexBase/findNoCompleteReceiveFormByCityCode.json")
    Call<BaseResponse<ArrayList<BeanIssue>>> getNoCompleteReceiveForms(
            @Field("cityCode") String cityCode,
            @Field("indexAffiliatedEnterprisesStructId") String useCompanyId,
            @Field("indexUseType") String useType,
            @Field("keyword") String keyword);

    /**
     * 查询申请车指标列表
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndexApplication/selectCarIndexApplicationListByPage.json")
    Call<BaseResponse<PagingData<BeanItemApplyInfo>>> getIndexApplicationPage(
            @Field("keyword") String keyword,
            @Field("applicationIndexCity") String applicationIndexCity,
            @Field("indexType") String indexType,
            @Field("applicationStatus") String applicationStatus,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 车指标激活
     *
     * @param id                       指标id
     * @param indexActivatedRealDueDate 实际失效时间
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/updateCarIndexToBeActivated.json")
    Call<BaseResponse<Object>> activateIndex(
            @Field("id") String id,
            @Field("indexProperty") String indexProperty,
            @Field("indexActivatedSuccessDate") String indexActivatedSuccessDate,
            @Field("indexEffectiveDueDate") String indexActivatedRealDueDate,
            @Field("indexConfirmationNote") String indexConfirmationNote);

    /**
     * 查询车指标库列表
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/selectCarIndexListByPage.json")
    Call<BaseResponse<PagingData<BeanItemLibraryInfo>>> getIndexLibraryPage(
            @Field("keyword") String keyword,
            @Field("indexStatus") String indexStatus,
            @Field("indexType") String indexType,
            @Field("indexProperty") String indexProperty,
            @Field("indexCity") String indexCity,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 查询车指标失效列表
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/selectCarIndexListByPage.json")
    Call<BaseResponse<PagingData<BeanItemInactiveInfo>>> getInactiveIndexPage(
            @Field("keyword") String keyword,
            @Field("indexStatus") String indexStatus,
            @Field("indexType") String indexType,
            @Field("indexProperty") String indexProperty,
            @Field("indexCity") String indexCity,
            @Field("indexActivatedRealDueDate") String indexActivatedRealDueDate,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 车指标登记/编辑
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/saveOrUpdateCarIndex.json")
    Call<BaseResponse<Object>> saveOrUpdateIndex(
            @Field("id") String id,
            @Field("indexId") String indexNumber,
            @Field("indexSource") String issueType,
            @Field("indexProperty") String indexProperty,
            @Field("indexCity") String indexCity,
            @Field("indexEffectiveDueDate") String indexDueDate,
            @Field("indexConfirmationNote") String indexConfirmationNote,
            @Field("indexConfirmationNoteName") String issueUser,
            @Field("indexAffiliatedEnterprises") String indexAffiliatedEnterprises,
            @Field("indexAffiliatedEnterprisesStructId") String useCompanyId,
            @Field("indexType") String indexType);

    /**
     * 新增/编辑车指标申请
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndexApplication/saveOrUpdateCarIndexApplication.json")
    Call<BaseResponse<Object>> saveOrUpdateIndexApplication(
            @Field("id") String id,
            @Field("applicationIndexCity") String city,
            @Field("applicationIndexCityName") String cityName,
            @Field("applicationIndexStructId") String company,
            @Field("applicationIndexStructName") String companyName,
            @Field("useType") String useType,
            @Field("billNumber") String billNumber,
            @Field("operatingStatusNum") String operatingNum,
            @Field("nonOperatingStatusNum") String nonOperatingNum,
            @Field("applicationStatus") String applicationStatus,
            @Field("indexTotalNum") String numberTotal,
            @Field("indexType") String indexType);

    /**
     * 车指标申请使用公司
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("asset/v1/getStructAssetList.json")
    Call<BaseResponse<ArrayList<BeanCompany>>> getStructAssetList(
            @Field("structName") String companyName,
            @Field("cityCodes") String cities,
            @Field("isAssetData") boolean isAssetData);


    /**
     * 查看车指标详情
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/findCarIndexDetail.json")
    Call<BaseResponse<BeanIndexDetail>> getIndexDetail(
            @Field("id") String id);

    /**
     * 修改车指标状态
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/updateCarIndexStatus.json")
    Call<BaseResponse<Object>> updateIndexStatus2(
            @Field("id") String id,
            @Field("indexStatus") int applicationStatus);


    /**
     * 修改车指标状态
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/updateCarIndexStatus.json")
    Call<BaseResponse<Object>> updateIndexStatus(
            @Field("id") String id,
            @Field("indexStatus") int applicationStatus);


    /**
     * 查询已激活车指标列表
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndex/selectCarIndexActivatedListByPage.json")
    Call<BaseResponse<PagingData<BeanItemActivatedInfo>>> getActivatedIndexPage(
            @Field("indexId") String keyword,
            @Field("indexType") String indexType,
            @Field("indexProperty") String indexProperty,
            @Field("indexCity") String indexCity,
            @Field("indexEffectiveDueDate") String indexEffectiveDueDate,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * 修改申请状态
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndexApplication/updateApplicationStatus.json")
    Call<BaseResponse<Object>> updateApplicationStatus(
            @Field("id") String id);

    /**
     * 删除申请功能
     *
     * @return 接口结果
     */
    @FormUrlEncoded
    @POST("carAsset/carIndexApplication/deleteSavedApplication.json")
    Call<BaseResponse<Object>> deleteSavedApplication(
            @Field("id") String id);
}
