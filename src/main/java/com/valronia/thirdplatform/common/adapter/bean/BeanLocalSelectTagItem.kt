/*
 * Holds one selected tag item: an optional id and display text, a flag for showing a logo, and two
 * integer type fields that default to 0. Because it is a data class with mutable properties,
 * equality and hashCode depend on all five fields. Changing any field after the item is placed in
 * a hashed collection therefore changes its hash.
 */
package com.valronia.thirdplatform.common.adapter.bean

/**
 * 选中结果item
 */
data class BeanLocalSelectTagItem(
        /**
         * id
         */
        var id: String? = null,
        /**
         * 名称
         */
        var text: String? = null,
        /**
         * 是否需要展示logo
         */
        var isShowLogo: Boolean = false,
        /**
         * 车单位类型（只针对区分工单状态）
         */
        var structType: Int = 0,
        /**
         * 工单列表状态类型（只针对区分工单状态）
         */
        var listStatusType: Int = 0) {
    /**
     * These integer codes fall into two groups: car types 1 and 2, and drawer status tags 1
     * through 19. The groups reuse values; for example, TAG_CAR_OWNER and TAG_DRAWER_ORDER_STATUS
     * are both 1, so a code has meaning only alongside its group. Drawer codes 1 to 4 are declared
     * out of numeric order, and the field default of 0 matches none of them.
     */
    companion object {
        /**
         * 车主
         */
        const val TAG_CAR_OWNER = 1

        /**
         * 调拨
         */
        const val TAG_CAR_USER = 2

        /**
         * 订单抽屉的状态标签
         */
        const val TAG_DRAWER_ORDER_STATUS = 1

        /**
         * 订单的审批状态
         */
        const val TAG_DRAWER_APPROVE_STATUS = 4

        /**
         * 订单结算状态
         */
        const val TAG_DRAWER_SETTLE_STATUS = 3

        /**
         * 订单的银行状态
         */
        const val TAG_DRAWER_BUSINESS_STATUS = 2

        /**
         * 档案抽屉的状态标签
         */
        const val TAG_DRAWER_ARCHIVE_STATUS = 5

        /**
         * 车检信息抽屉的状态标签
         */
        const val TAG_DRAWER_CAR_INSPECTION_STATUS = 6

        /**
         * 车况抽屉的状态标签
         */
        const val TAG_DRAWER_CAR_STATUS = 7

        /**
         * 时效抽屉的状态标签
         */
        const val TAG_DRAWER_TIME_STATUS = 8

        /**
         * 年检、保险、上牌号码抽屉的状态标签
         */
        const val TAG_DRAWER_INSPECTION_REIMBURSEMENT_NUMBER_STATUS = 9

        /**
         * 年检、保险、上牌 报销主体抽屉的状态标签
         */
        const val TAG_DRAWER_INSPECTION_REIMBURSEMENT_NAME_STATUS = 10

        /**
         * 年检、保险、上牌 报销申请人抽屉的状态标签
         */
        const val TAG_DRAWER_INSPECTION_REIMBURSEMENT_APPLICANT_STATUS = 11

        /**
         * 年检、保险、上牌 报销状态抽屉的状态标签
         */
        const val TAG_DRAWER_INSPECTION_REIMBURSEMENT_STATUS = 12

        /**
         * 指标项目抽屉标签 - 项目状态
         */
        const val TAG_DRAWER_INDEX_STATUS = 13

        /**
         * 指标项目抽屉标签 - 指标类型
         */
        const val TAG_DRAWER_INDEX_TYPE = 14

        /**
         * 指标项目抽屉标签 - 指标性质
         */
        const val TAG_DRAWER_INDEX_PROPERTY = 15

        /**
         * 指标项目抽屉标签 - 城市
         */
        const val TAG_DRAWER_INDEX_CITY = 16

        /**
         * 指标项目抽屉标签 - 激活期限
         */
        const val TAG_DRAWER_INDEX_ACTIVATE_DEADLINE = 17

        /**
         * 指标项目抽屉标签 - 有效期限
         */
        const val TAG_DRAWER_INDEX_EXPIRY_DATE = 18

        /**
         * 指标项目抽屉标签 - 申请状态
         */
        const val TAG_DRAWER_INDEX_APPLICATION_STATUS = 19
    }
}
