/*
 * Serializable data holder for one repair sub-item, with helpers that turn its numeric
 * itemCategory into a display label. Each instance receives a 16-length serial number from
 * MaintenanceUtils when it is constructed. PriceType fixes the three known category codes and
 * their localized labels. getItemCategory maps a code through PriceType, while
 * getItemCategoryViaPriceItems looks the code up in a supplied price list and falls back to the
 * standard label.
 */
package com.valronia.staff.maintenance.bean

import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.MaintenanceUtils
import java.io.Serializable
import java.math.BigDecimal
import com.valronia.staff.maintenance.R

class BeanAddRepairInfo : Serializable {
    var id: String? = null // 主键 (在维修子项唯一标识)
    var repairItemNo: String? = null // 子项关联维修单号
    var repairItemName: String? = null // 子项名称
    var itemCount: Int? = null // 子项数量
    /**
     * Defaults to 0, which matches no PriceType, so itemCategoryLabel returns an empty string
     * until a real category code is set.
     */
    var itemCategory: Int? = 0 // 子项类别
    var itemCategoryStr: String? = ""
    var itemUnitAmount: BigDecimal? = null // 子项单价
    var totalAmount: BigDecimal? = null // 总金额
    var discountAmount: BigDecimal? = null // 折扣金额
    var isMust: Boolean? = false // 是否必修

    var serialNo: String? = "" // 流水号

    /**
     * Replaces the empty-string default with a freshly generated serial number on every
     * construction.
     */
    init {
        this.serialNo = MaintenanceUtils.generateSerialNo(16)
    }

    /**
     * Labels are read through AppContextHolder once, when the enum is first loaded.
     * AppContextHolder must be usable by then, and a later locale change does not update them.
     */
    enum class PriceType(
        val typeStr: String,
        val category: Int,
        val label: String,
        val index: Int
    ) {
        /**
         * 标准
         */
        TYPE_STANDARD(
            "1", 1,
            AppContextHolder.getString(R.string.maintenance_price_type_standard), 0
        ),

        /**
         * 自定义
         */
        TYPE_CUSTOMIZE(
            "2", 2,
            AppContextHolder.getString(R.string.maintenance_price_type_customize), 1
        ),

        /**
         * 材料费
         */
        TYPE_MATERIALS_FEE(
            "3", 3,
            AppContextHolder.getString(R.string.maintenance_price_type_materials_fee), 2
        );

    }

    /**
     * Null or any code other than 1, 2 or 3 yields an empty string; for example, 3 yields the
     * materials-fee label and 4 yields "".
     */
    fun getItemCategory(integer: Int?): String {
        return when {
            integer != null && integer == PriceType.TYPE_STANDARD.category -> {
                // 标准：[ "1": 标准, "2": 自定义, "3": 材料费]
                PriceType.TYPE_STANDARD.label
            }

            integer != null && integer == PriceType.TYPE_CUSTOMIZE.category -> {
                // 标准：[ "1": 标准, "2": 自定义, "3": 材料费]
                PriceType.TYPE_CUSTOMIZE.label
            }

            integer != null && integer == PriceType.TYPE_MATERIALS_FEE.category -> {
                // 标准：[ "1": 标准, "2": 自定义, "3": 材料费]
                PriceType.TYPE_MATERIALS_FEE.label
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Returns the name of the first entry whose code equals itemCategory. A null or empty list, or
     * no match, yields the standard label rather than an empty string.
     */
    fun getItemCategoryViaPriceItems(itemCategory: Int?, priceItems: ArrayList<BeanPriceItem>?): String {
        priceItems?.let {
            if (priceItems.isNotEmpty()) {
                priceItems.filter { it.code == itemCategory }
                    .forEach { beanPriceItem: BeanPriceItem ->
                        return beanPriceItem.name
                    }
            }
        }

        return PriceType.TYPE_STANDARD.label
    }

    fun itemCategoryLabel(): String {
        return getItemCategory(itemCategory)
    }

    companion object
}
