/*
 * Holds the detail of a maintenance work order as one object, split into optional sections for its
 * stages: creation, arrival, repair, pick-up, sending, evaluation, approval, submission and
 * cancellation. Most sections carry a list of CommonDetailBasicInfo rows plus photo, signature or
 * amount strings, so a screen can show each section as rows and pictures. Apart from the
 * accident-type check, the code only stores data. RepairInfo and its two item classes are inner
 * classes, not data classes. Each of their instances holds a reference to its enclosing instance,
 * can only be built through one, and gets no generated equals or copy. The other sections are
 * nested data classes with structural equality.
 */
package com.valronia.staff.maintenance.bean

import com.valronia.common.bean.BeanVideoDesc

/**
 * Only statusName and title have no default, so every construction must supply them; every other
 * property may be left out. Each stage section is null when it is not given, so readers must
 * handle a missing section. rejectReason defaults to an empty string but may still be set to null.
 * isAccidentType compares the nullable constructionType with 3. A value of 3 gives true, while
 * null or any other number, such as 1, gives false. The Suppress annotation only silences the IDE
 * warning that members could be private.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class BeanMaintenanceDetail(

    /**
     * 到达信息
     */
    var arriveInfo: ArriveInfo? = null,

    /**
     * 施工状态
     */
    var constructionStatus: Int = 0,

    /**
     * 取消信息
     */
    var cancleInfo: CancleInfo? = null,

    /**
     * 创建信息
     */
    var createInfo: CreateInfo? = null,

    /**
     * 接车信息
     */
    var pickInfo: PickInfo? = null,

    /**
     * 施工信息
     */
    var repairInfo: RepairInfo? = null,

    /**
     * 送车信息
     */
    var sendInfo: SendInfo? = null,

    /**
     * 评价信息
     */
    var evaluationInfo: EvaluationInfo? = null,

    /**
     * 审批信息
     */
    var approvalRecordInfo : ApprovalInfo? = null,


    /**
     * 提交信息
     */
    var submitInfo : SubmitInfo? = null,

    /**
     * 工单状态名称
     */
    var statusName: String,

    /**
     * 工单抬头
     */
    var title: String,

    /**
     * 工单是否被取消
     */
    var isCancle: Boolean? = null,

    /**
     * 工单被拒绝的原因
     */
    var rejectReason: String? = "",

    /**
     * 工单类型
     * 3：事故
     */
    var constructionType: Int? = null,

    /**
     * 是否已完成评价
     */
    var appraiseSubmited: Int? = null
) {
    /**
     * 是否为事故类型
     */
    fun isAccidentType() = constructionType == 3


    /**
     * 到达信息
     */
    data class ArriveInfo(

        /**
         * 到达信息列表
         */
        var arriveInfoList: List<CommonDetailBasicInfo>,

        /**
         * 到店里程照片
         */
        var arriveMileagePic: String,

        /**
         * 维修工单名称照片
         */
        var repairNamePic: String,

        /**
         * 车辆常规照片列表
         */
        var carNormalPictureList: ArrayList<CommonDetailBasicInfo>,

        /**
         * 车其他部位照片列表
         */
        var carOtherPictureList: ArrayList<String>? = null,

        /**
         * 车辆视频详情
         */
        var carVideoDes: ArrayList<BeanVideoDesc>? = null

    )

    /**
     * 取消信息
     */
    data class CancleInfo(

        /**
         * 取消的信息列表
         */
        var cancleInfoList: List<CommonDetailBasicInfo>
    )

    /**
     * 创建信息
     */
    data class CreateInfo(

        /**
         * 创建信息
         */
        var createInfoList: List<CommonDetailBasicInfo>,

        /**
         * 里程照片
         */
        var mileagePic: String? = "",

        /**
         * 凭证照片
         */
        var voucherPic: String? = ""
    )

    /**
     * 接车信息
     */
    data class PickInfo(

        /**
         * 接车信息列表
         */
        var pickInfoList: List<CommonDetailBasicInfo>,

        /**
         * 出厂签字
         */
        var receptionFactoryOutSignature: String,

        /**
         * 出厂里程照片
         */
        var outFactoryMileagePic: String,

        /**
         * 出厂照片
         */
        var outFactoryLicensePic: String,

        /**
         * 接车图片
         */
        var receptionPicList: ArrayList<CommonDetailBasicInfo>,

        /**
         * 维修细节图片
         */
        var repairDetailPicList: ArrayList<CommonDetailBasicInfo>
    )

    /**
     * 施工信息
     */
    inner class RepairInfo(

        /**
         * 施工信息列表
         */
        var repairList: ArrayList<CommonDetailBasicInfo>,

        /**
         * 必做项目
         */
        var repairMustInfoList: ArrayList<RepairMustInfoList>,

        /**
         * 非必做项目
         */
        var repairNotMustInfoList: ArrayList<RepairNotMustInfoList>,

        /**
         * 报修描述
         */
        var reportDescription: String = "",
        /**
         * 竣工里程照
         */
        var completedMileagePic: String? = "",
        /**
         * 施工总金额
         */
        var contructionTotalFeeAmount: String = "",
        /**
         * 优惠金额
         */
        var contructionDiscountFeeAmount: String? = "",
        /**
         * 税后金额
         */
        var contructionAfterTaxFeeAmount: String? = "",
        /**
         * 驳回原因
         */
        var rejectReason: String = "",

        /**
         * 车辆视频详情
         */
        var carVideoDes: ArrayList<BeanVideoDesc>? = null,

        /**
         * 施工信息列表
         */
        var repairInfoList: ArrayList<CommonDetailBasicInfo>?,

        /**
         * 车辆常规照片列表
         */
        var carNormalPictureList: ArrayList<CommonDetailBasicInfo>,

        /**
         * 调价照片
         */
        var addRepairPricePicList: ArrayList<CommonDetailBasicInfo>,

        /**
         * 调价描述
         */
        var addRepairPriceDescription: String? = "",

    ) {

        /**
         * 必做项目列表
         */
        inner class RepairMustInfoList(

            /**
             * 必做项目详情
             */
            var repairMustInfoDetail: List<CommonDetailBasicInfo>
        )


        /**
         * 非必做项目列表
         */
        inner class RepairNotMustInfoList(

            /**
             * 非必做项目详情
             */
            var repairInfoDetail: List<CommonDetailBasicInfo>
        )
    }

    /**
     * 送车信息
     */
    data class SendInfo(

        /**
         * 送车信息列表
         */
        var sendInfoList: List<CommonDetailBasicInfo>
    )

    /**
     * 评价信息
     */
    data class EvaluationInfo(
        /**
         * 评价信息列表
         */
        val evaluationInfoList: ArrayList<CommonDetailBasicInfo>?,
        /**
         * 追加评价信息列表
         */
        val addEvaluationInfoList: ArrayList<CommonDetailBasicInfo>?,

        /**
         * 满意的标签
         */
        val satisfiedLabel: String? = "",
        /**
         * 不满意的标签
         */
        val dissatisfiedLabel: String? = "",
    )

    /**
     * 审批信息
     */
    data class ApprovalInfo(

        /**
         * 资产审批信息
         */
        val approvalRecordAssetList: ArrayList<CommonDetailBasicInfo>?,

        /**
         * 经理审批信息
         */
        val approvalRecordManagerList: ArrayList<CommonDetailBasicInfo>?,
    )

    /**
     * 提交信息
     */
    data class SubmitInfo(

        /**
         * 工单信息
         */
        var submitInfoList: List<CommonDetailBasicInfo>,

        /**
         * 资料提交情况
         */
        var materialsSubmitedStr: String
    )

}
