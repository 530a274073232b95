/*
 * Presenter for the inspection details screen, adding nothing to its base.
 */
package com.valronia.inspection.details

import com.valronia.base.mvp.BasePresenter

class VehicleInspectionPresenter : BasePresenter<VehicleInspectionView>() {
}
