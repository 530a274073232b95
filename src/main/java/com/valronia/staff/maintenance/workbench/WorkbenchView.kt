/*
 * View contract for the workbench screen: receive loaded data, or only stop the refresh indicator.
 */
package com.valronia.staff.maintenance.workbench

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench

interface WorkbenchView : MvpView {
    
    fun onDataLoaded(workBench: BeanMaintenanceWorkBench?)
    
    fun finishRefresh()
    
    
}
