/*
 * Declares Retrofit endpoints for staff accounts: profile photo update, employee info, ID card and
 * license authentication, OCR of an uploaded file URL, SMS code, company structure lookup, login
 * and logout. Methods marked FormUrlEncoded send their Field values as a form body in a POST. GET
 * methods put their Query values in the URL, and Retrofit omits a null value in either case. Each
 * method returns an unexecuted Call wrapping BaseResponse.
 */
package com.valronia.staff.user;

import com.valronia.core.bean.SubCompanyInfo;
import com.valronia.core.bean.User;
import com.valronia.customer.api.response.BaseResponse;
import com.valronia.staff.user.bean.OcrInfo;
import com.valronia.staff.user.bean.OcrInfoLicense;
import com.valronia.staff.user.bean.VerifyCode;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @FormUrlEncoded
    @POST("employee/updateEmpHeadPortraitUrl")
    Call<BaseResponse<Object>> updateHeadPortraitUrl(@Field("headPortraitUrl") String headPortraitUrl);

    /**
     * This is a POST with no parameters and no FormUrlEncoded, so it sends no form fields, and
     * nothing in the request names the employee.
     */
    @POST("employee/getEmployeeInfoById")
    Call<BaseResponse<User>> getEmployeeInfo();

    /**
     * All five values travel in the URL query string, including the ID card number and its end
     * date as plain strings.
     */
    @GET("user/idCardAuthenticate")
    Call<BaseResponse<Object>> authenticateIdCard(@Query("userId") String userId,
                                                  @Query("name") String name,
                                                  @Query("idCardNum") String idCardNum,
                                                  @Query("validDateEnd") String validDateEnd,
                                                  @Query("logId") String logId);

    @GET("user/licenseAuthenticate")
    Call<BaseResponse<Object>> authenticateLicense(@Query("userId") String userId,
                                                   @Query("name") String name,
                                                   @Query("licenseNo") String licenseNo,
                                                   @Query("carClass") String carClass,
                                                   @Query("issueDate") String issueDate,
                                                   @Query("logId") String logId,
                                                   @Query("validDateBegin") String validDateBegin,
                                                   @Query("validDateEnd") String validDateEnd);

    /**
     * getOcrInfo and getLicenseOcrInfo hit the same path. This one sends side and licenseType as
     * strings and parses the body as OcrInfo, while the other sends them as ints and parses
     * OcrInfoLicense. The caller therefore chooses the method by the response shape it expects.
     */
    @GET("ocr/info.json")
    Call<BaseResponse<OcrInfo>> getOcrInfo(@Query("userId") String userId,
                                           @Query("fileURL") String fileURL,
                                           @Query("side") String side,
                                           @Query("licenseType") String licenseType);

    @GET("ocr/info.json")
    Call<BaseResponse<OcrInfoLicense>> getLicenseOcrInfo(@Query("userId") String userId,
                                                         @Query("fileURL") String fileURL,
                                                         @Query("side") int side,
                                                         @Query("licenseType") int licenseType);

    /**
     * sendMsgCode, getUserStruct and login all send phone as a form field. login adds code and
     * structCode in the same body.
     */
    @FormUrlEncoded
    @POST("user/msgCode")
    Call<BaseResponse<VerifyCode>> sendMsgCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/userStruct")
    Call<BaseResponse<ArrayList<SubCompanyInfo>>> getUserStruct(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/login")
    Call<BaseResponse<User>> login(@Field("phone") String phone, @Field("code") String code,
                                   @Field("structCode") String structCode);

    /**
     * Like getEmployeeInfo, this is a POST without a form body.
     */
    @POST("user/loginOut")
    Call<BaseResponse<Object>> logout();
}
