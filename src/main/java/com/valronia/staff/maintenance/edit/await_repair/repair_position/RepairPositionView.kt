package com.valronia.staff.maintenance.edit.await_repair.repair_position

import com.valronia.base.mvp.MvpView

/**
 * 维修工位
 */
interface RepairPositionView: MvpView
