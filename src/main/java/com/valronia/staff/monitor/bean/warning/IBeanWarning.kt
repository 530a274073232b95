package com.valronia.staff.monitor.bean.warning

import java.io.Serializable

/**
 * 告警实体bean共用接口
 */
interface IBeanWarning : Serializable {
}
