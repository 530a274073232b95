/*
 * Pairs a car count with an optional list of per-scope purpose items.
 */
package com.valronia.staff.report.bean

import java.util.ArrayList

class PurposeBean {
    var carNum : Int = 0
    var carScopeList : ArrayList<PurposeItemBean>? = null
}
