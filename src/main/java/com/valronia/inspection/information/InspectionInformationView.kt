/*
 * Receives the presenter's results: one current inspection record, or a list of them; either may
 * be null.
 */
package com.valronia.inspection.information

import com.valronia.base.mvp.MvpView
import com.valronia.inspection.bean.BeanItemInspection

interface InspectionInformationView : MvpView {

  /*当前年检信息*/
  fun showInspection(bean: BeanItemInspection?)

  /*年检信息List*/
  fun showInspectionList(bean: ArrayList<BeanItemInspection>?)


}
