/*
 * Declares the Retrofit endpoints for asset work: receiving purchased vehicles (detail,
 * configuration packs, saving, logistics and batch handovers), licence-plate transfers and their
 * supplementary data, OCR recognition of invoices, driving licences and registration certificates,
 * binding and looking up devices, and organisation lookups such as companies, child departments,
 * finance structures, areas and dictionaries. Every method returns a Retrofit Call wrapping
 * BaseResponse, built from the annotations: GET methods send @Query parameters and form-encoded
 * POSTs send @Field values. The three OCR methods share one path and differ only in the fields
 * sent and the bean the response is parsed into. Paged methods take a page number and size, but
 * the parameter name differs by endpoint (page, pageNum or pageNo). The handovers and
 * receiveContractConfigpackRelations fields carry JSON text that the caller must serialise
 * beforehand.
 */
package com.valronia.staff.assets;

import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.response.PagingData;
import com.valronia.staff.assets.bean.BeanCityItem;
import com.valronia.staff.assets.bean.BeanDeviceDetails;
import com.valronia.staff.assets.bean.BeanDeviceList;
import com.valronia.staff.assets.bean.CarConfigPacketItem;
import com.valronia.staff.assets.bean.CarStyleConfig;
import com.valronia.staff.assets.bean.Company;
import com.valronia.staff.assets.bean.Department;
import com.valronia.staff.assets.bean.DictItem;
import com.valronia.staff.assets.bean.FinanceStruct;
import com.valronia.staff.assets.bean.LogisticsItem;
import com.valronia.staff.assets.bean.OcrCertificate;
import com.valronia.staff.assets.bean.OcrDrivingLicense;
import com.valronia.staff.assets.bean.OcrInvoice;
import com.valronia.staff.assets.bean.ReceiveBatchCarItem;
import com.valronia.staff.assets.bean.ReceiveCarDetail;
import com.valronia.staff.assets.bean.ReceiveItem;
import com.valronia.staff.assets.bean.TransferCarEditInfo;
import com.valronia.staff.assets.bean.TransferCarInfo;
import com.valronia.staff.assets.bean.TransferDetailCarItem;
import com.valronia.staff.assets.bean.TransferItem;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * An implementation comes from Retrofit.create, and each returned Call can be executed or enqueued
 * only once, so a retry needs a new call or clone(). Parameters typed Integer, such as deviceType,
 * deviceStatus and deviceId, may be null; Retrofit then leaves that query or form field out of the
 * request instead of sending a value.
 */
public interface AssetsApi {
    //车辆配置信息
    @GET("vehicle/configpack/getVehicleConfigpackList.json")
    Call<BaseResponse<ArrayList<CarConfigPacketItem>>> getCarConfigPackets(@Query("vehicleModelCode") String vehicleModelCode);

    //车辆信息
    @FormUrlEncoded
    @POST("api/purchase/receive/findConfigpackByCode.json")
    Call<BaseResponse<CarStyleConfig>> getCarStyleConfig(@Field("configpackCode") String configCode);

    //保存二次接车信息
    @FormUrlEncoded
    @POST("api/purchase/receive/saveVehicleSecond.json")
    Call<BaseResponse<Object>> saveSecondHandVehicle(
            @Field("prvehicleId") String prvehicleId,
            @Field("vehiclePurpose") String vehiclePurpose,
            @Field("vehicleProperty") String vehicleProperty,
            @Field("vehicleLicense") String vehicleLicense,
            @Field("leaseLicenseBelongOrgName") String vehicleBelongTo,
            @Field("vehicleVin") String frameNo,
            @Field("registerDate") String enrollDate,
            @Field("vehicleLicenseColor") String plateColor,
            @Field("belongStroeCode") String storeCode,
            @Field("belongStoreName") String storeName,
            @Field("useFinanceStructId") String financeCode,
            @Field("useFinanceStructName") String financeName,
            @Field("isImport") String importCar,
            @Field("drivingLicensePhotoUrl") String drivingLicensePhotoUrl,
            @Field("registryPhotoUrl") String registryPhotoUrl
    );

    //接车页面信息
    @FormUrlEncoded
    @POST("api/purchase/receive/findDetail.json")
    Call<BaseResponse<ReceiveCarDetail>> getReceiveCarDetail(
            @Field("prvehicleId") String prvehicleId
    );

    //获取数据字典
    @GET("cldt/getDictionaryByTypes.json")
    Call<BaseResponse<HashMap<String, ArrayList<DictItem>>>> getDictionaries(
            @Query("cldtTypes") String dictTypes
    );

    //识别发票
    @FormUrlEncoded
    @POST("api/integration/ocr/license.json")
    Call<BaseResponse<OcrInvoice>> recognizeInvoice(@Field("type") int type, @Field("photoUrl") String photoUrl);


    //保存接车页信息
    @FormUrlEncoded
    @POST("api/purchase/receive/saveVehicle.json")
    Call<BaseResponse<Object>> saveVehicle(
            @Field("prvehicleId") String prvehicleId,
            //车型
            @Field("configpackCode") String configpackCode,
            //款型
            @Field("configpackName") String configpackName,
            //车身颜色（外饰）
            @Field("vehicleColor") String vehicleColor,
            //车身颜色（内饰）
            @Field("vehicleInColor") String vehicleInColor,
            //车架号
            @Field("vehicleVin") String vehicleVin,
            //发动机号
            @Field("engineNum") String engineNum,
            //燃油类型
            @Field("fuelOilType") String fuelOilType,
            //排量
            @Field("outputVolume") String outputVolume,
            //车辆厂牌
            @Field("manufacturerDetail") String manufacturerDetail,
            @Field("nationalStandardCode") String nationalStandardCode,
            //排放标准
            @Field("emissionStandard") String emissionStandard,
            //载客数
            @Field("passengerCount") String passengerCount,
            //合格证或进口证明
            @Field("qualifiedPhotoUrl") String qualifiedPhotoUrl,
            //开票日期
            @Field("invoiceOpenDate") String invoiceOpenDate,
            //发动机生产厂或进口代理商
            @Field("vehicleFactoryArea") String vehicleFactoryArea,
            //供应商名称
            @Field("purchaseSupplierName") String purchaseSupplierName,
            //购车价格（含税）
            @Field("invoicePric") String invoicePric,
            //购车价格（不含税）
            @Field("invoiceNoTaxPric") String invoiceNoTaxPric,
            //所属业务部
            @Field("belongBussCode") String belongBussCode,
            //所属业务部名称
            @Field("belongBussName") String belongBussName,
            //经营性质
            @Field("operateBussCode") String operateBussCode,
            //经营性质名称
            @Field("operateBussName") String operateBussName,
            //购车发票
            @Field("invoicePhotoUrl") String invoicePhotoUrl,
            //用途
            @Field("leasePurpose") String leasePurpose,
            //用途名称
            @Field("leasePurposeName") String leasePurposeName,
            //汽油标号
            @Field("oilNo") String oilNo,
            //燃料消耗量
            @Field("fuelVolume") String fuelVolume,
            //变速箱类型
            @Field("gearboxType") String gearboxType,
            //驱动形式
            @Field("drivingType") String drivingType,
            //车辆座位数
            @Field("sedanCount") String sedanCount,
            //车辆门数
            @Field("doorCount") String doorCount,
            //座椅材料
            @Field("seatMaterial") String seatMaterial,
            //安全气囊
            @Field("gasbagNum") String gasbagNum,
            //出厂年份
            @Field("vehicleOldYear") String vehicleOldYear,
            //天窗
            @Field("isSkylight") String isSkylight,
            //流媒体后视镜
            @Field("isReversePortrait") String isReversePortrait,
            //盲点雷达监视系统
            @Field("isReverseRadar") String isReverseRadar,
            //导航仪
            @Field("isNavigation") String isNavigation
    );

    //获取物流保存单
    @FormUrlEncoded
    @POST("api/purchase/receive/findLogisticsSaveDetail.json")
    Call<BaseResponse<PagingData<LogisticsItem>>> getLogisticsSavePage(
            @Field("receiveVehicleCode") String receiveVehicleCode,
            @Field("page") int pageNo,
            @Field("pageSize") int pageSize
    );

    //调拨页面
    @GET("diaobo/transfer/list.json")
    Call<BaseResponse<PagingData<TransferItem>>> getTransferList(
            //调拨状态
            @Query("vehicleLicenseTransferStatus") int status,
            //调拨编号
            @Query("vehicleLicenseTransferNo") String transferNo,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    //接口详情页面>调拨信息> 调拨详情
    @GET("diaobo/transfer/detail.json")
    Call<BaseResponse<PagingData<TransferDetailCarItem>>> getTransferDetailCars(
            @Query("vehicleLicenseTransferNo") String transferNo,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    //调拨车辆信息
    @GET("diaobo/transfer/carDetail.json")
    Call<BaseResponse<TransferCarInfo>> getTransferCarDetail(
            @Query("vehicleLicenseTransferNo") String transferNo,
            @Query("vehicleId") String vehicleId
    );

    //查询车辆补充资料
    @GET("diaobo/transfer/querySupplement.json")
    Call<BaseResponse<TransferCarEditInfo>> getTransferCarEditInfo(
            @Query("vehicleLicenseTransferNo") String transferNo,
            @Query("vehicleId") String vehicleId
    );

    //车辆补充资料接口
    @FormUrlEncoded
    @POST("diaobo/transfer/infoPadding.json")
    Call<BaseResponse<Object>> saveTransferInfo(
            //车辆调拨编号
            @Field("vehicleLicenseTransferNo") String transferNo,

            //车牌资料
            @Field("vehicleId") String vehicleId,
            //车牌号
            @Field("vehicleLicenseNew") String plateNum,
            //使用性质
            @Field("useNature") String useNature,
            //牌照颜色
            @Field("vehicleLicenseColor") String plateColor,
            //旧车过户费用
            @Field("transferAmt") String oldTransferFee,
            //行驶证
            @Field("drivingLicensePhotoUrlNew") String driveLicensePhoto,
            //登记证书
            @Field("registryPhotoUrlNew") String enrollPhoto,
            //登记证书附件
            @Field("registryAttachPhotoUrlNew") String enrollPaperPhoto,
            //上牌日期
            @Field("registrateDate") String plateDate,
            //是否进口
            @Field("isImportCode") String importCode,
            @Field("isImportName") String importName,
            //车牌归属公司
            @Field("vehicleLicenseBelongBussCode") String plateBelongTo,
            @Field("vehicleLicenseBelongBussName") String plateBusName
    );

    //识别行驶证
    @FormUrlEncoded
    @POST("api/integration/ocr/license.json")
    Call<BaseResponse<OcrDrivingLicense>> recognizeDrivingLicense(@Field("type") int type, @Field("side") int side, @Field("photoUrl") String photoUrl);

    //识别登记证书
    @FormUrlEncoded
    @POST("api/integration/ocr/license.json")
    Call<BaseResponse<OcrCertificate>> recognizeCertificate(@Field("type") int type, @Field("photoUrl") String photoUrl);

    //采购>接车，保存接车单
    @FormUrlEncoded
    @POST("api/purchase/receive/saveLogistics.json")
    Call<BaseResponse<Object>> saveLogistics(
            //接车车辆编号
            @Field("receiveVehicleCode") String receiveVcode,

            //物流公司名称
            @Field("logisticsCompany") String logisticsCompany,
            //物流单号
            @Field("logisticsCode") String logisticsCode,
            //接车日期
            @Field("receiveTime") String receiveTime,

            //出发日期
            @Field("departureTime") String outputTime,
            //收车数据，json
            @Field("receiveContractConfigpackRelations") String collateList,
            //交接人，json
            @Field("handovers") String handovers
    );

    //采购》接车>获取批量车辆信息
    @FormUrlEncoded
    @POST("api/purchase/receive/findVehicles.json")
    Call<BaseResponse<ArrayList<ReceiveBatchCarItem>>> getReceiveBatchCars(
            //库存状态
            @Field("receiveTab") int assetStatus,
            //资产编号
            @Field("receiveVehicleCode") String assetCode,
            //批次号
            @Field("batchNo") String batchNo
    );

    //采购》接车>获取批量交接人
    @FormUrlEncoded
    @POST("api/purchase/receive/findHandovers.json")
    Call<BaseResponse<ArrayList<String>>> getHandovers(
            //批次号
            @Field("batchNo") String batchNo
    );

    //采购》接车>保存批量交接人
    @FormUrlEncoded
    @POST("api/purchase/receive/saveHandovers.json")
    Call<BaseResponse<Object>> saveHandovers(
            //批次号
            @Field("batchNo") String batchNo,
            //交接人数据json
            @Field("handovers") String handovers
    );

    //资产公司列表
    @GET("asset/v1/getStructAssetList.json")
    Call<BaseResponse<ArrayList<Company>>> getStructAssetList();

    //采购》接车>获取车辆信息列表
    @FormUrlEncoded
    @POST("api/purchase/receive/findPage.json")
    Call<BaseResponse<PagingData<ReceiveItem>>> getReceivePage(
            //库存状态
            @Field("receiveTab") int assetStatus,
            //车辆编号
            @Field("paramCode") String vehicleCode,
            //城市编号
            @Field("cityCode") String cityCode,
            //当前页
            @Field("page") int page,
            //页面大小
            @Field("pageSize") int pageSize
    );

    //安装设备
    @FormUrlEncoded
    @POST("bind/bind/v2")
    Call<BaseResponse<Object>> bindDevice(
            //imei
            @Field("deviceNo") String imei,
            //车牌号
            @Field("vehicleLicense") String vehicleLicense
    );

    //设备解绑
    @FormUrlEncoded
    @POST("bind/unbind")
    Call<BaseResponse<Object>> unbindDevice(
            //imei
            @Field("deviceNo") String imei
    );

    //查询设备信息
    @GET("device/list/device/page")
    Call<BaseResponse<PagingData<BeanDeviceList>>> getDevicePage(
            //车牌号
            @Query("vehilceParams") String criteria,
            //设备类型
            @Query("deviceType") Integer deviceType,
            //设备状态
            @Query("deviceStatus") Integer status,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    //查询设备详情
    @FormUrlEncoded
    @POST("device/get/id")
    Call<BaseResponse<BeanDeviceDetails>> getDeviceDetails(
            //设备id
            @Field("deviceId") Integer deviceId
    );

    //获取公司下级部门
    @GET("asset/v1/getStructAssetChildList.json")
    Call<BaseResponse<ArrayList<Department>>> getChildDepartments(
            //公司id
            @Query("assetStructId") String companyId
    );

    //查询所属财务
    @GET("finance/v1/getChildStructFinanceListByAssetStructId.json")
    Call<BaseResponse<ArrayList<FinanceStruct>>> getFinanceStructs(
            //资产部门Id
            @Query("assetStructId") String assetStructId
    );

    /**
     * Looks up areas by name with a GET request. If areaName is null, Retrofit omits the query
     * parameter entirely. An empty string still sends areaName with an empty value.
     */
    @GET("api/integration/area/getAreaList.json")
    Call<BaseResponse<ArrayList<BeanCityItem>>> getAreaList(@Query("areaName") String areaName);

}
