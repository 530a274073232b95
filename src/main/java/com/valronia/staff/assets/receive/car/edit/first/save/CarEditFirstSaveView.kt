/*
 * Declares the view contract for the car form screen, adding no members to MvpView.
 */
package com.valronia.staff.assets.receive.car.edit.first.save

import com.valronia.base.mvp.MvpView

interface CarEditFirstSaveView : MvpView
