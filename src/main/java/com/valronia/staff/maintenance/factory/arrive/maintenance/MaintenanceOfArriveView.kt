/*
 * Declares the view contract between the arrive activity and its presenter.
 */
package com.valronia.staff.maintenance.factory.arrive.maintenance

import com.valronia.base.mvp.MvpView

interface MaintenanceOfArriveView : MvpView
