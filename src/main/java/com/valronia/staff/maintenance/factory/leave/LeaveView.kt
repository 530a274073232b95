/*
 * Callback contract the leave presenter uses to report a successful submission.
 */
package com.valronia.staff.maintenance.factory.leave

import com.valronia.base.mvp.MvpView

interface LeaveView : MvpView {

    /**
     * 请假提交成功后回调
     */
    fun onLeaveSubmitted()
}
