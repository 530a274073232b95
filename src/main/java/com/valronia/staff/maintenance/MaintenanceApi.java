/*
 * Declares the Retrofit service for the staff maintenance screens. Each method maps to one
 * relative endpoint path, which Retrofit resolves against its base URL. Each returns a Call that
 * sends nothing until the caller executes or enqueues it, and the reply body is parsed into a
 * BaseResponse wrapper around the named bean. All but the two GET methods post form-encoded
 * fields. Lookup methods return vehicles, garages, suppliers and dictionary lists, and three
 * create methods open a construction. Most later steps (detail, pricing, approval, factory in and
 * out, repair) take the constructionNo string as their key.
 */
package com.valronia.staff.maintenance;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.maintenance.bean.BeanCarConfig;
import com.valronia.staff.maintenance.bean.BeanCarImageVideoAttachments;
import com.valronia.staff.maintenance.bean.BeanCarLastCareInfo;
import com.valronia.staff.maintenance.bean.BeanCreateSuccess;
import com.valronia.staff.maintenance.bean.BeanDrawerConfig;
import com.valronia.staff.maintenance.bean.BeanFactoryItem;
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail;
import com.valronia.staff.maintenance.bean.BeanMaintenanceList;
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench;
import com.valronia.staff.maintenance.bean.BeanPriceFormInfo;
import com.valronia.staff.maintenance.bean.BeanPriceItem;
import com.valronia.staff.maintenance.bean.BeanRepairInfoMust;
import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig;
import com.valronia.staff.maintenance.bean.BeanSupplierItem;
import com.valronia.staff.maintenance.bean.BeanTariffItem;
import com.valronia.staff.maintenance.bean.PagingDataForEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MaintenanceApi {
    /**
     * The int flag is written as its decimal text, so passing 1 produces the form body
     * hasPermission=1.
     */
    @POST("maintain/homeIndex.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanMaintenanceWorkBench>> getHomeIndex(@Field("hasPermission") int hasPermission);

    /**
     * pageNum and pageSize select the page, so pageNum 2 with pageSize 20 asks for the second
     * block of twenty. Retrofit leaves null String fields out of the form. A null searchStr
     * therefore sends no key at all, while "" sends an empty value. The path prefix is construc,
     * unlike the construction prefix used by cancel and the factory calls, so keep each path
     * exactly as written.
     */
    @POST("maintain/construc/list.json")
    @FormUrlEncoded
    Call<BaseResponse<PagingData<BeanMaintenanceList>>> listConstructions(@Field("pageNum") int pageNum,
                                                                          @Field("pageSize") int pageSize,
                                                                          @Field("constructionAppListStatus") int constructionAppListStatus,
                                                                          @Field("listType") String listType,
                                                                          @Field("searchStr") String searchStr,
                                                                          @Field("statusStr") String statusStr,
                                                                          @Field("typeStr") String typeStr);

    /**
     * Sends only the construction number. The whole detail comes back as a single
     * BeanMaintenanceDetail inside the wrapper.
     */
    @POST("maintain/construc/detail.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanMaintenanceDetail>> getConstructionDetail(@Field("constructionNo") String constructionNo);

    /**
     * supplierType is a primitive int, so it is always sent and cannot be dropped. garageCityCode
     * and garageName are left out of the form when null.
     */
    @POST("maintain/garage/listGarage.json")
    @FormUrlEncoded
    Call<BaseResponse<PagingData<BeanFactoryItem>>> listGarages(@Field("pageNum") int pageNum,
                                                                @Field("pageSize") int pageSize,
                                                                @Field("garageCityCode") String garageCityCode,
                                                                @Field("supplierType") int supplierType,
                                                                @Field("garageName") String garageName);

    /**
     * Only the URL string is posted, not file content, so the license image must already be
     * reachable at that address when this call runs.
     */
    @POST("maintain/asset/getVehicleByLicensePic.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanCarConfig>> getVehicleByLicensePic(@Field("vehicleLicenseUrl") String vehicleLicenseUrl);

    /**
     * Uses the same paging pair as the other list calls. Each result is a BeanCarConfig, the same
     * type the license-picture lookup returns as a single item.
     */
    @POST("maintain/asset/getVehicleLike.json")
    @FormUrlEncoded
    Call<BaseResponse<PagingData<BeanCarConfig>>> searchVehicles(@Field("pageNum") int pageNum,
                                                                 @Field("pageSize") int pageSize,
                                                                 @Field("vehicleLicense") String vehicleLicense);

    @GET("maintain/garage/getAllSupplierList.json")
    Call<BaseResponse<ArrayList<BeanSupplierItem>>> getAllSupplierList();

    /**
     * The payload type is Object, so no bean is mapped. Callers can rely only on the BaseResponse
     * wrapper to tell success from failure. The cancel reason is sent as free text.
     */
    @POST("maintain/construction/cancel.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>> cancelConstruction(@Field("constructionNo") String constructionNo,
                                                  @Field("constructionCancelReason") String constructionCancelReason);

    /**
     * Keyed by vehicleSerialNo rather than constructionNo. The path has no .json suffix, and
     * Retrofit sends it exactly as given, so it must not be normalised to match the others.
     */
    @POST("maintain/record/getPreRecord")
    @FormUrlEncoded
    Call<BaseResponse<BeanCarLastCareInfo>> getPreRecord(@Field("vehicleSerialNo") String vehicleSerialNo);

    /**
     * Posts eleven String fields, so numbers such as mileage must be formatted by the caller (for
     * example "12345"). Any null field is omitted from the form. attachments travels as one
     * string, so any list of files must be encoded into it first.
     */
    @POST("maintain/maintenance/create.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanCreateSuccess>> createMaintenance(@Field("vehicleSerialNo") String vehicleSerialNo,
                                                            @Field("constructionType") String constructionType,
                                                            @Field("trafficInsuranceReportNo") String trafficInsuranceReportNo,
                                                            @Field("commercialConstructionReportNo") String commercialConstructionReportNo,
                                                            @Field("mileage") String mileage,
                                                            @Field("reportDescription") String reportDescription,
                                                            @Field("sendRepairName") String sendRepairName,
                                                            @Field("sendRepairPhone") String sendRepairPhone,
                                                            @Field("sendSignature") String sendSignature,
                                                            @Field("receptionFactoryInMileage") String receptionFactoryInMileage,
                                                            @Field("attachments") String attachments);

    /**
     * A shorter form than createMaintenance with seven fields: no report numbers, signature or
     * contact. The garage is given by garageId, and isInFactory is a string field rather than a
     * boolean.
     */
    @POST("maintain/cooperative/create.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanCreateSuccess>> createCooperative(@Field("vehicleSerialNo") String vehicleSerialNo,
                                                            @Field("constructionType") String constructionType,
                                                            @Field("mileage") String mileage,
                                                            @Field("reportDescription") String reportDescription,
                                                            @Field("garageId") String garageId,
                                                            @Field("isInFactory") String isInFactory,
                                                            @Field("attachments") String attachments);

    /**
     * Describes the garage with free-text name, address and phone plus a city code and name, where
     * the cooperative form uses an id. The three invoice keys are spelled with the contruction
     * prefix, and the server matches them as spelled, so they must stay unchanged.
     */
    @POST("maintain/nonCooperative/create.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanCreateSuccess>> createNonCooperative(@Field("vehicleSerialNo") String vehicleSerialNo,
                                                               @Field("constructionType") String constructionType,
                                                               @Field("trafficInsuranceReportNo") String trafficInsuranceReportNo,
                                                               @Field("commercialConstructionReportNo") String commercialConstructionReportNo,
                                                               @Field("mileage") String mileage,
                                                               @Field("reportDescription") String reportDescription,
                                                               @Field("constructionCityCode") String constructionCityCode,
                                                               @Field("constructionCityName") String constructionCityName,
                                                               @Field("garageName") String garageName,
                                                               @Field("garageAddress") String garageAddress,
                                                               @Field("garagePhone") String garagePhone,
                                                               @Field("sendSignature") String sendSignature,
                                                               @Field("receptionFactoryInMileage") String receptionFactoryInMileage,
                                                               @Field("contructionInvoiceType") String contructionInvoiceType,
                                                               @Field("contructionInvoiceOpenType") String contructionInvoiceOpenType,
                                                               @Field("contructionInvoiceRate") String contructionInvoiceRate,
                                                               @Field("attachments") String attachments);

    /**
     * Also a body-less GET that returns the whole list of BeanTariffItem entries in one response,
     * with no paging.
     */
    @GET("maintain/dic/getInvoiceRateList.json")
    Call<BaseResponse<ArrayList<BeanTariffItem>>> getInvoiceRates();

    /**
     * busType is an int and always sent. Unlike the other dictionary calls, the result is one
     * BeanDrawerConfig object rather than a list, and the path carries no .json suffix.
     */
    @POST("maintain/dic/getAppStatusList")
    @FormUrlEncoded
    Call<BaseResponse<BeanDrawerConfig>> getAppStatusList(@Field("busType") int busType);

    /**
     * Returns PagingDataForEntity rather than the PagingData used by the other list calls, with
     * items of the nested BeanPartsItem type. itemCategory is a primitive and always sent, while a
     * null repairItemName or constructionNo drops out of the form.
     */
    @POST("maintain/baseConfig/list.json")
    @FormUrlEncoded
    Call<BaseResponse<PagingDataForEntity<BeanRepairPartsConfig.BeanPartsItem>>> listRepairParts(@Field("pageNum") int pageNum,
                                                                        @Field("pageSize") int pageSize,
                                                                        @Field("repairItemName") String repairItemName,
                                                                        @Field("itemCategory") int itemCategory,
                                                                        @Field("constructionNo") String constructionNo);

    /**
     * Reads the price form for one construction as a single BeanPriceFormInfo.
     */
    @POST("maintain/constructionAccident/queryPriceInfo.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanPriceFormInfo>> getPriceInfo(@Field("constructionNo") String constructionNo);

    /**
     * msg is free text, type is a primitive int that is always sent, and approvalResult is passed
     * through as a string. The Object payload means only the wrapper's status is usable.
     */
    @POST("maintain/constructionAccident/submitApproval.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>>  submitApproval(@Field("constructionNo") String constructionNo,
                                               @Field("msg") String msg,
                                               @Field("type") int type,
                                               @Field("approvalResult") String approvalResult);

    /**
     * Posts the construction number with one attachments string. The reply carries no typed
     * payload, so success has to be read from the wrapper.
     */
    @POST("maintain/constructionAccident/submitImageData.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>>  submitImageData(@Field("constructionNo") String constructionNo,
                                                @Field("attachments") String attachments);

    /**
     * Carries nothing but the construction number, so the confirmation is tied entirely to that
     * key.
     */
    @POST("maintain/constructionAccident/materialConfirm.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>>  confirmMaterials(@Field("constructionNo") String constructionNo);

    /**
     * Amounts and the end mileage travel as strings, so the caller decides their formatting.
     * detailJson is a single field, so all line items must be encoded into that one string before
     * the call. type is an int and is always present in the body.
     */
    @POST("maintain/constructionAccident/submitPriceInfo.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>>  submitPriceInfo(@Field("constructionNo") String constructionNo,
                                                @Field("type") int type,
                                                @Field("constructionEndMileage") String constructionEndMileage,
                                                @Field("contructionTotalFeeAmount") String contructionTotalFeeAmount,
                                                @Field("accidentMatFee") String accidentMatFee,
                                                @Field("detailJson") String detailJson,
                                                @Field("attachmentUrl") String attachmentUrl);

    /**
     * Unlike the other lookups, this one is keyed by a constructionType string. It returns a list
     * of BeanPriceItem entries, and its path has no .json suffix.
     */
    @POST("maintain/dic/getChargeItem")
    @FormUrlEncoded
    Call<BaseResponse<ArrayList<BeanPriceItem>>>  getChargeItems(@Field("constructionType") String constructionType);

    /**
     * Reads back the image and video records for one construction as a list, the counterpart of
     * the data posted through submitImageData.
     */
    @POST("maintain/constructionAccident/queryImageData.json")
    @FormUrlEncoded
    Call<BaseResponse<ArrayList<BeanCarImageVideoAttachments>>> getImageData(@Field("constructionNo") String constructionNo);

    /**
     * Unlike most state-changing calls here, the payload is a Boolean. A caller must check both
     * the wrapper and this value. The signature, mileage and report-number fields use the same
     * keys as createMaintenance.
     */
    @POST("maintain/construction/inFactory.json")
    @FormUrlEncoded
    Call<BaseResponse<Boolean>> inFactory(@Field("constructionNo") String constructionNo,
                                          @Field("sendSignature") String sendSignature,
                                          @Field("receptionFactoryInMileage") String receptionFactoryInMileage,
                                          @Field("trafficInsuranceReportNo") String trafficInsuranceReportNo,
                                          @Field("commercialConstructionReportNo") String commercialConstructionReportNo,
                                          @Field("attachments") String attachments);

    /**
     * 提交保养现场维修单
     */
    @POST("maintain/construction/sendRepair.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>> sendRepair(@Field("constructionNo") String constructionNo);

    /**
     * 维修网点提交出厂
     */
    @POST("maintain/construction/outFactory.json")
    @FormUrlEncoded
    Call<BaseResponse<Boolean>> submitOutFactory(@Field("constructionNo") String constructionNo,
                                                 @Field("receptionFactoryOutName") String receptionFactoryOutName,
                                                 @Field("receptionFactoryOutPhone") String receptionFactoryOutPhone,
                                                 @Field("receptionFactoryOutMileage") String receptionFactoryOutMileage,
                                                 @Field("receptionFactoryOutSignature") String receptionFactoryOutSignature,
                                                 @Field("attachments") String attachments);

    /**
     * 提交首次维修报价
     */
    @POST("maintain/constructionRepair/submitRepairPrice.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>> submitRepairPrice(@Field("constructionNo") String constructionNo,
                                                 @Field("reportDescription") String reportDescription,
                                                 @Field("materialsSubmited") String materialsSubmited,
                                                 @Field("attachmentPictureUrl") String attachmentPictureUrl,
                                                 @Field("attachmentVideoUrl") String attachmentVideoUrl,
                                                 @Field("detailJson") String detailJson,
                                                 @Field("garagePositionNo") String garagePositionNo,
                                                 @Field("addRepairPriceDescription") String addRepairPriceDescription,
                                                 @Field("pricePictureUrl") String pricePictureUrl);

    /**
     * 完修，上传里程
     */
    @POST("maintain/constructionRepair/endRepair.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>> endRepair(@Field("constructionNo") String constructionNo,
                                         @Field("constructionEndMileage") String constructionEndMileage,
                                         @Field("vehicleMileagePictureUrl") String vehicleMileagePictureUrl);

    /**
     * Fetches a BeanRepairInfoMust for one construction. Like the other readers it posts the key
     * as a form field rather than in the URL.
     */
    @POST("maintain/constructionRepair/queryOldWorkConfig.json")
    @FormUrlEncoded
    Call<BaseResponse<BeanRepairInfoMust>> getOldWorkConfig(@Field("constructionNo") String constructionNo);

    /**
     * 首次维修时追加报价
     */
    @POST("maintain/constructionRepair/submitAddRepairPrice.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>> submitAddRepairPrice(@Field("constructionNo") String constructionNo,
                                                    @Field("attachmentVideoUrl") String attachmentVideoUrl,
                                                    @Field("detailJson") String detailJson,
                                                    @Field("addRepairPriceDescription") String addRepairPriceDescription,
                                                    @Field("pricePictureUrl") String pricePictureUrl);

    /**
     * 追加维修
     */
    @POST("maintain/constructionRepair/submitRepairPriceAgain.json")
    @FormUrlEncoded
    Call<BaseResponse<Object>> submitRepairPriceAgain(@Field("constructionNo") String constructionNo,
                                                      @Field("attachmentPictureUrl") String attachmentPictureUrl,
                                                      @Field("attachmentVideoUrl") String attachmentVideoUrl,
                                                      @Field("detailJson") String detailJson,
                                                      @Field("addRepairPriceDescription") String addRepairPriceDescription,
                                                      @Field("pricePictureUrl") String pricePictureUrl);
}
