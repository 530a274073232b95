/*
 * Bundles one index application, created up front so it starts non-null, with two use-record lists
 * for operated and non-operated indexes that stay null until assigned.
 */
package com.valronia.staff.index.bean

import java.util.ArrayList

class BeanIndexApplyDetail
{
    /**
     *申请单信息
     */
    var carIndexApplication: CarIndexApplicationBean = CarIndexApplicationBean()

    /**
     * 操作过后消耗的指标
     */
    var carIndexUseRecordOperatingList: ArrayList<CarIndexUseRecordListBean>? = null

    /**
     *非使用后操作的指标
     */
    var carIndexUseRecordNonOperatingList: ArrayList<CarIndexUseRecordListBean>? = null
}
