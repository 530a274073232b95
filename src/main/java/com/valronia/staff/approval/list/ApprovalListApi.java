package com.valronia.staff.approval.list;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.approval.list.bean.BeanCreator;
import com.valronia.staff.approval.list.bean.BeanDepartment;
import com.valronia.staff.approval.list.bean.BeanFilterItem;
import com.valronia.staff.approval.list.bean.BeanListItemDone;
import com.valronia.staff.approval.list.bean.BeanListItemMine;
import com.valronia.staff.approval.list.bean.BeanListItemNotifyMe;
import com.valronia.staff.approval.list.bean.BeanListItemWaitHandle;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 审批类型，于我申请，待我处理，我已处理，抄送我
 */
public interface ApprovalListApi {

    //筛选：流程类型
    @GET("workflow/processTypeList")
    Call<BaseResponse<ArrayList<BeanFilterItem>>> getProcessTypes(
            @Query("applyTypeName") String applyTypeName);

    //筛选：申请状态
    @GET("workflow/applyStatusList")
    Call<BaseResponse<ArrayList<BeanFilterItem>>> getApplyStatusList();

    //筛选：组织机构
    @FormUrlEncoded
    @POST("buss/v1/structBuss.json")
    Call<BaseResponse<ArrayList<BeanDepartment>>> getDepartments(
            @Field("structName") String structName);

    //筛选：申请人
    @GET("employee/getStaffListByCityCode.json")
    Call<BaseResponse<PagingData<BeanCreator>>> getStaffPage(
            @Query("userName") String userName,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    //于我申请-page
    @GET("workflow/apply/initApplyList")
    Call<BaseResponse<PagingData<BeanListItemMine>>> getMyApplyPage(
            @Query("initDepartmentCode") String initDepartmentCode,
            @Query("procType") String procType,
            @Query("initUserCode") String initUserCode,
            @Query("createTimeBegin") String createTimeBegin,
            @Query("createTimeEnd") String createTimeEnd,
            @Query("createTimeQueryType") String createTimeQueryType,
            @Query("serialTitle") String serialTitle,
            @Query("status") String status,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    //待我处理-page
    @GET("workflow/apply/todoList")
    Call<BaseResponse<PagingData<BeanListItemWaitHandle>>> getWaitHandlePage(
            @Query("initDepartmentCode") String initDepartmentCode,
            @Query("procType") String procType,
            @Query("initUserCode") String initUserCode,
            @Query("createTimeBegin") String createTimeBegin,
            @Query("createTimeEnd") String createTimeEnd,
            @Query("createTimeQueryType") String createTimeQueryType,
            @Query("serialTitle") String serialTitle,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    //我已处理-page
    @GET("workflow/apply/handledList")
    Call<BaseResponse<PagingData<BeanListItemDone>>> getDonePage(
            @Query("initDepartmentCode") String initDepartmentCode,
            @Query("procType") String procType,
            @Query("initUserCode") String initUserCode,
            @Query("createTimeBegin") String createTimeBegin,
            @Query("createTimeEnd") String createTimeEnd,
            @Query("status") String status,
            @Query("createTimeQueryType") String createTimeQueryType,
            @Query("serialTitle") String serialTitle,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    //抄送我-page
    @GET("workflow/apply/copyList")
    Call<BaseResponse<PagingData<BeanListItemNotifyMe>>> getNotifyMePage(
            @Query("initDepartmentCode") String initDepartmentCode,
            @Query("procType") String procType,
            @Query("initUserCode") String initUserCode,
            @Query("createTimeBegin") String createTimeBegin,
            @Query("createTimeEnd") String createTimeEnd,
            @Query("status") String status,
            @Query("createTimeQueryType") String createTimeQueryType,
            @Query("serialTitle") String serialTitle,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

}
