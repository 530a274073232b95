/*
 * View contract that receives the loaded detail and the response timestamp, both possibly null.
 */
package com.valronia.staff.longrent.detail.rent

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanRentReturnDetail

interface RentDetailView : MvpView {

    fun showDetail(detail: BeanRentReturnDetail?,timeStamp:Long?)
}
