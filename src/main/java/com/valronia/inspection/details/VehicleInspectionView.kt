/*
 * View contract for the details screen, declaring nothing beyond MvpView.
 */
package com.valronia.inspection.details

import com.valronia.base.mvp.MvpView

interface VehicleInspectionView : MvpView {
}
