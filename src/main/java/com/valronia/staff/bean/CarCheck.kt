/*
 * Groups one vehicle check: car model, lists of faults, auxiliary items and add-on features, plus
 * pot number, flags and remarks for pickup and return.
 */
package com.valronia.staff.bean

import com.valronia.common.bean.CarConfig

import java.util.ArrayList

/**
 * 車両確認情報
 */
class CarCheck {
    var carModelDTO: CarConfig? = null //車両型オブジェクト
    var carRentGaincarProblemList: ArrayList<CarPartStatus>? = null//車両故障情報リスト
    /**
     * Detail and special lists share CarAuxiliaryStatus, so each entry carries its own rent or
     * return flag.
     */
    var carRentGaincarCheckDetailList: ArrayList<CarAuxiliaryStatus>? = null//車両補助品リスト
    var carRentGaincarCheckSpecialList: ArrayList<CarAuxiliaryStatus>? = null//車両付加機能リスト
    var gaincarNo: String? = null//車両ポット番号
    var flowType: Int = 0//処理フラグ
    var signerStatus: Int = 0//配置サイン済みかを表すステータス
    var remark: String? = null//出庫時備考
    var repayRemark: String? = null//还车备注
    var oilType: Int? = 0//加油种类
    var oilTypeStr: String? = ""//oilType字典数据取值
}
