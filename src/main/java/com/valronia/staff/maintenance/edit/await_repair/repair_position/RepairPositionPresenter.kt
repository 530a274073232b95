package com.valronia.staff.maintenance.edit.await_repair.repair_position

import com.valronia.base.mvp.BasePresenter

/**
 * 维修工位
 */
class RepairPositionPresenter : BasePresenter<RepairPositionView>()
