package com.valronia.staff.crm;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.crm.bean.BeanCallRecord;
import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem;
import com.valronia.staff.crm.bean.BeanClueList;
import com.valronia.staff.crm.bean.BeanCreateSalesClueConfig;
import com.valronia.staff.crm.bean.BeanDynamicConfig;
import com.valronia.staff.crm.bean.BeanDynamicDetail;
import com.valronia.staff.crm.bean.BeanDynamicDetailComment;
import com.valronia.staff.crm.bean.BeanListMenuButton;
import com.valronia.staff.crm.bean.BeanReportCall;
import com.valronia.staff.crm.bean.BeanReturnConfig;
import com.valronia.staff.crm.bean.BeanSaleDynamic;
import com.valronia.staff.crm.bean.BeanSalesClueDetail;
import com.valronia.staff.crm.bean.BeanSalesDetails;
import com.valronia.staff.crm.bean.BeanSearch;
import com.valronia.staff.crm.bean.BeanStaffItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CrmApi {

  /**
   * 评论动态列表
   *
   * @param salesmenDynamicId id
   * @param pageNum pageNum
   * @param pageSize pageSize
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/salesmendiscuss/pageList.json")
  Call<BaseResponse<PagingData<BeanDynamicDetailComment>>> listDiscussions(
      @Field("bussId") int salesmenDynamicId,
      @Field("pageNum") int pageNum,
      @Field("pageSize") int pageSize);

  /**
   * 动态评论
   *
   * @param salesmenDynamicId id
   * @param discussContent content
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/salesmendiscuss/save.json")
  Call<BaseResponse<Object>> saveDiscuss(
      @Field("bussId") int salesmenDynamicId,
      @Field("discussContent") String discussContent);

  /**
   * 查询动态续跟详情
   *
   * @param salesmenDynamicId salesmenDynamicId
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/salesmenDynamicQuery/dynamicDetail.json")
  Call<BaseResponse<BeanDynamicDetail>> getDynamicDetail(
      @Field("salesmenDynamicId") int salesmenDynamicId);

  /**
   * 跟踪续跟动态列表
   *
   * @param visitMode mode
   * @param visitType 类型
   * @param createTimeStr 时间查找
   * @param createNameOrCustomer 关键字查找
   * @param pageNum pageNum
   * @param pageSize pageSize
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/salesmenDynamicQuery/pageList.json")
  Call<BaseResponse<PagingData<BeanSaleDynamic>>> listSalesmenDynamics(
      @Field("visitMode") Integer visitMode,
      @Field("visitType") Integer visitType,
      @Field("createTimeStr") String createTimeStr,
      @Field("createNameOrCustomer") String createNameOrCustomer,
      @Field("pageNum") int pageNum,
      @Field("pageSize") int pageSize);

  /**
   * 创建续跟动态
   *
   * @param clueId 线索ID
   * @param customerId 客户ID
   * @param customerName 客户名称
   * @param contractCode 合同编号
   * @param followLabel 标签
   * @param linkmanName 客户联系人
   * @param linkmanPhone 联系人电话
   * @param lngVal 经纬度
   * @param latVal 经纬度
   * @param locationName 地址名称
   * @param dynamicContent 动态内容
   * @param publishScope 发布范围
   * @param fileUrl 图片URL连接
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/salesmenDynamicEdit/create.json")
  Call<BaseResponse<Object>> createSalesmenDynamic(
      @Field("visitMode") Integer visitMode,
      @Field("visitType") Integer visitType,
      @Field("clueId") Integer clueId,
      @Field("customerId") Integer customerId,
      @Field("customerName") String customerName,
      @Field("contractCode") String contractCode,
      @Field("followLabel") Integer followLabel,
      @Field("linkmanName") String linkmanName,
      @Field("linkmanPhone") String linkmanPhone,
      @Field("lngVal") String lngVal,
      @Field("latVal") String latVal,
      @Field("locationName") String locationName,
      @Field("dynamicContent") String dynamicContent,
      @Field("publishScope") Integer publishScope,
      @Field("fileUrls") String fileUrl,
      @Field("callRecordId") Integer callRecordId);

  /**
   * 查询续跟参数配置
   *
   * @return call
   */
  @GET("crm/salesmenDynamicEdit/init.json")
  Call<BaseResponse<BeanDynamicConfig>> getDynamicConfig();

  /**
   * 线索转客户
   *
   * @param salesMenDynamicId 动态主贴ID
   * @param customerName 客户名称
   * @param linkmanName 客户联系人
   * @param phone 联系人电话
   * @param visitMode 动态跟踪方式
   * @param publicId 公海ID
   * @param publicPondName 公海名称
   * @param companyId 所属分公司ID
   * @param companyName 所属分公司名称
   * @param linkManGender 客户联系人性别
   * @param linkmanDepartment 客户联系人部门
   * @param linkmanDuty 客户联系人职位
   * @param linkmanFixPhone 联系人固定电话
   * @param linkmanAddress 联系人地址
   * @param linkmanEmail 联系人邮箱
   * @param idCard 身份证号码
   * @param remark 备注
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/salesmenDynamicEdit/convertClue.json")
  Call<BaseResponse<Boolean>> convertClue(
      @Field("salesmenDynamicId") int salesMenDynamicId,
      @Field("customerName") String customerName,
      @Field("linkmanName") String linkmanName,
      @Field("linkmanPhone") String phone,
      @Field("visitMode") int visitMode,
      @Field("publicId") String publicId,
      @Field("publicPondName") String publicPondName,
      @Field("companyId") String companyId,
      @Field("companyName") String companyName,
      @Field("linkmanGender") Integer linkManGender,
      @Field("linkmanDepartment") String linkmanDepartment,
      @Field("linkmanDuty") String linkmanDuty,
      @Field("linkmanFixPhone") String linkmanFixPhone,
      @Field("linkmanAddress") String linkmanAddress,
      @Field("linkmanEmail") String linkmanEmail,
      @Field("idCard") String idCard,
      @Field("remark") String remark);

  /**
   * 查看线索详情
   *
   * @param clueId clueId
   * @return call
   */
  @GET("crm/clue/queryClueById.json")
  Call<BaseResponse<BeanSalesDetails>> querySalesClueDetail(
      @Query("clueId") int clueId);

  /**
   * 编辑转移负责人
   *
   * @param clueId clueId
   * @param toUserId 转移人ID
   * @param toUserName 转移人姓名
   * @param companyId 分公司ID
   * @param companyName 分公司名称
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/operateClue.json")
  Call<BaseResponse<Object>> operateClueTransfer(
      @Field("clueId") Integer clueId,
      @Field("toUserId") String toUserId,
      @Field("toUserName") String toUserName,
      @Field("companyId") String companyId,
      @Field("companyName") String companyName,
      @Field("type") int type);

  /**
   * 转移公海
   *
   * @param clueId clueId
   * @param type type
   * @param publicId 公海ID
   * @param publicPondName 公海名称
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/operateClue.json")
  Call<BaseResponse<Object>> operateCluePublicPond(
      @Field("clueId") Integer clueId,
      @Field("type") Integer type,
      @Field("publicId") String publicId,
      @Field("publicPondName") String publicPondName);

  /**
   * @param clueId clueId
   * @param type type
   * @param remark remark
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/operateClue.json")
  Call<BaseResponse<Object>> operateClueWithRemark(
      @Field("clueId") Integer clueId,
      @Field("reason") String reason,
      @Field("remark") String remark,
      @Field("type") int type);

  /**
   * @param clueId clueId
   * @param type type
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/operateClue.json")
  Call<BaseResponse<Object>> operateClueWithReason(
      @Field("clueId") Integer clueId,
      @Field("reason") String reason,
      @Field("type") int type);

  /**
   * @param clueId clueId
   * @param type type
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/operateClue.json")
  Call<BaseResponse<Object>> operateClue(
      @Field("clueId") Integer clueId,
      @Field("type") int type);

  /**
   * 查看线索 列表
   *
   * @param clueStatus clueStatus
   * @param clueFollowStatus clueFollowStatus
   * @param clueCreateName clueCreateName
   * @param appSearchContent appContent
   * @param clueOwner 负责人
   * @param createDateStart createDateStart
   * @param createDateEnd createDateEnd
   * @param customerName customerName
   * @param pageNum pageNum
   * @param pageSize pageSize
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/queryCluePage.json")
  Call<BaseResponse<PagingData<BeanClueList>>> listClues(
      @Field("clueStatus") Integer clueStatus,
      @Field("clueFollowStatus") Integer clueFollowStatus,
      @Field("clueCreateName") String clueCreateName,
      @Field("appSearchContent") String appSearchContent,
      @Field("clueOwner") String clueOwner,
      @Field("createDateStart") String createDateStart,
      @Field("createDateEnd") String createDateEnd,
      @Field("customerName") String customerName,
      @Field("pageNum") int pageNum,
      @Field("pageSize") int pageSize);

  /**
   * 分配
   *
   * @param mClueId mClueId
   * @param mTransferId mTransferId
   * @param mTransferDepartmentId mTransferDepartmentId
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/clue/allotClue.json")
  Call<BaseResponse<Object>> allotClue(
      @Field("clueId") Integer mClueId,
      @Field("toUserId") String mTransferId,
      @Field("toUserName") String mTransferName,
      @Field("companyId") String mTransferDepartmentId,
      @Field("companyName") String mTransferDepartmentName);

  /**
   * 退回原因列表
   *
   * @return call
   */
  @GET("crm/clue/sendBackReasonList.json")
  Call<BaseResponse<ArrayList<BeanReturnConfig>>> listReturnReasons();

  /**
   * 创建线索
   *
   * @param customerName 客户名称
   * @param linkmanName 客户联系人
   * @param clueChannelCode 线索渠道code
   * @param publicId 公海ID
   * @param publicPondName 公海名称
   * @param companyId 所属分公司ID
   * @param companyName 所属分公司名称
   * @param linkmanGenderCode 客户联系人性别
   * @param linkmanPhone 联系人电话
   * @param linkmanDepartment 客户联系人部门
   * @param linkmanDuty 客户联系人职位
   * @param linkmanFixPhone 联系人固定电话
   * @param linkmanEmail 联系人邮箱
   * @param idCard 身份证号码
   * @param customerTagDicCode 客户标签 DIC_CODE
   * @param customerAddress 客户地址
   * @param remark 备注
   */
  @FormUrlEncoded
  @POST("crm/clue/saveOrUpdateClue.json")
  Call<BaseResponse<Boolean>> saveClue(
      @Field("clueId") Integer clueId,
      @Field("insertType") String insertType,
      @Field("customerName") String customerName,
      @Field("linkmanName") String linkmanName,
      @Field("clueChannelCode") Integer clueChannelCode,
      @Field("publicId") String publicId,
      @Field("publicPonName") String publicPondName,
      @Field("companyId") String companyId,
      @Field("companyName") String companyName,
      @Field("linkmanGenderCode") Integer linkmanGenderCode,
      @Field("linkmanPhone") String linkmanPhone,
      @Field("linkmanDepartment") String linkmanDepartment,
      @Field("linkmanDuty") String linkmanDuty,
      @Field("linkmanFixPhone") String linkmanFixPhone,
      @Field("linkmanEmail") String linkmanEmail,
      @Field("idCard") String idCard,
      @Field("customerTagDicCode") String customerTagDicCode,
      @Field("customerAddress") String customerAddress,
      @Field("remark") String remark
  );

  /**
   * Same path and query as querySalesClueDetail, but decoded into BeanSalesClueDetail instead of
   * BeanSalesDetails. A change to that response shape affects both methods.
   */
  @GET("crm/clue/queryClueById.json")
  Call<BaseResponse<BeanSalesClueDetail>> queryClueById(@Query("clueId") int clueId);

  /**
   * Takes no parameters. It returns the option lists used to build the clue creation form.
   */
  @GET("crm/clue/saveCluePageInit.json")
  Call<BaseResponse<BeanCreateSalesClueConfig>> saveCluePageInit();

  /**
   * 查询城市 部门 员工
   */
  @GET("api/integration/area/getStructAreaList.json")
  Call<BaseResponse<ArrayList<BeanCityAndDepartmentAndStaffItem>>> listStructAreas(
      @Query("areaName") String result);

  /**
   * 全部业务
   */
  @GET("buss/v1/structBuss.json")
  Call<BaseResponse<ArrayList<BeanCityAndDepartmentAndStaffItem>>> listStructBuss(
      @Query("structName") String result);

  /**
   * parentTabNum is a primitive int, so it is always sent, even when 0.
   */
  @GET("crm/queryMenu.json")
  Call<BaseResponse<ArrayList<BeanListMenuButton>>> listMenuButtons(
      @Query("parentTabNum") int num);

  /**
   * Same path as listStaffByCity, plus userStates, and decoded into
   * BeanCityAndDepartmentAndStaffItem. Null userName or belongCityCode values are omitted from the
   * query.
   */
  @GET("employee/getStaffListByCityCode.json")
  Call<BaseResponse<ArrayList<BeanCityAndDepartmentAndStaffItem>>> listStaffByCityAndStates(
      @Query("userName") String result,
      @Query("belongCityCode") String mCityCode,
      @Query("userStates") int userState);

  /**
   * Leaves userStates off the query entirely and decodes the same endpoint into BeanStaffItem.
   */
  @GET("employee/getStaffListByCityCode.json")
  Call<BaseResponse<ArrayList<BeanStaffItem>>> listStaffByCity(
      @Query("userName") String result,
      @Query("belongCityCode") String mCityCode);

  /**
   * 上报通话记录
   *
   * @param startCallTime 拨打电话时间
   * @param totalCallTime 总通话时长
   * @return call
   */
  @FormUrlEncoded
  @POST("crm/callRecord/operateCallRecord.json")
  Call<BaseResponse<BeanReportCall>> reportCall(
      @Field("linkmanName") String customerName,
      @Field("linkmanPhone") String customerPhone,
      @Field("linkmanCompanyName") String customerCompanyName,
      @Field("callStartTime") String startCallTime,
      @Field("callDuration") Long totalCallTime,
      @Field("recordStep") int recordStep,
      @Field("callRecordId") String out_id);

  /**
   * 全部日志
   */
  @FormUrlEncoded
  @POST("crm/callRecord/findCallRecordList.json")
  Call<BaseResponse<PagingData<BeanCallRecord>>> listCallRecords(
      @Field("searchContent") String searchName,
      @Field("pageNum") int pageNumber,
      @Field("pageSize") int pageSize);

  /**
   * 查询跟踪列表
   */
  @FormUrlEncoded
  @POST("crm/salesmenDynamicEdit/search.json")
  Call<BaseResponse<PagingData<BeanSearch>>> searchDynamicEdit(
      @Field("visitType") int visitType,
      @Field("content") String content,
      @Field("visitMode") int visitMode,
      @Field("searchCallRecord") boolean searchCallRecord,
      @Field("pageNum") int pageNum,
      @Field("pageSize") int pageSize);
}
