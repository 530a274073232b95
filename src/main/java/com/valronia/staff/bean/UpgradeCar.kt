package com.valronia.staff.bean

import com.valronia.common.bean.CarConfig

/**
 * 升级的车辆
 */
class UpgradeCar : CarConfig() {

    /**
     * 是否选中
     */
    var isSelected: Boolean = false
}
