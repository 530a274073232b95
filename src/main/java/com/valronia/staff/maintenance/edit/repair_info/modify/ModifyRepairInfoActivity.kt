/*
 * Edits one repair-info entry passed in by intent on a single MaintenanceAddRepairInfoItem view,
 * reached through its ARouter route. onCreated reads the extras, then wires the listeners and
 * binds the item. It binds either with the price items passed in or, when none came, with those
 * ModifyRepairInfoPresenter loads for the construction type. Save and delete report back by
 * posting EventModifyRepairInfo or EventDeleteRepairInfo on the default EventBus, then close the
 * page.
 */
package com.valronia.staff.maintenance.edit.repair_info.modify

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.valronia.base.mvp.MvpActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceAddRepairInfoItem
import com.valronia.staff.maintenance.event.EventDeleteRepairInfo
import com.valronia.staff.maintenance.event.EventModifyRepairInfo

import org.greenrobot.eventbus.EventBus

@Route(path = "/maintenance/edit/repair_info/modify_repair_info")
class ModifyRepairInfoActivity : MvpActivity<ModifyRepairInfoPresenter>(), ModifyRepairInfoView {

  private var repairInfo: BeanAddRepairInfo? = null
  private var constructionNo: String? = ""
  private var constructionType: String? = ""
  private val priceItems = ArrayList<BeanPriceItem>()

  override fun onCreated(bundle: Bundle?) {
    setContentView(R.layout.maintenance_activity_modify_repair_info_new)

    // 接收数据
    if (intent?.getSerializableExtra(KEY_REPAIR_ITEM_INFO) != null) {
      repairInfo = intent?.getSerializableExtra(KEY_REPAIR_ITEM_INFO) as BeanAddRepairInfo
    }
    constructionNo = intent?.getStringExtra(KEY_CONSTRUCTION_NO)
    constructionType = intent?.getStringExtra(KEY_CONSTRUCTION_TYPE)
    // This local shadows the field; only a non-empty list is copied into this.priceItems, which
    // later decides whether a load is needed.
    val priceItems = intent?.getSerializableExtra(KEY_PRICE_ITEMS) as ArrayList<BeanPriceItem>?
    if (priceItems != null && priceItems.isNotEmpty()) {
      this.priceItems.addAll(priceItems)
    }

    // Both values are required: without them the page finishes before any view is wired.
    if (TextUtils.isEmpty(constructionType) || repairInfo == null) {
      finish()
      return
    }

    // 初始化控件
    initViews()
    setupListeners()

    // 初始化数据
    setupRepairItem()

  }

  private fun initViews() {

    val topView = findViewById<TopView>(R.id.top_view)
    topView?.setLeftImageClickListener { onBackPressed() }
    // Right text is cleared; the back arrow behaves like the system back press.
    topView?.setRightText("")
  }

  private fun setupListeners() {
    val tvSave = findViewById<TextView>(R.id.tv_save)
    tvSave?.setOnClickListener {
      // Only a validated form is saved, and the posted event carries the same repairInfo instance
      // that was handed to bind.
      if (isFormValid) {
        EventBus.getDefault().post(EventModifyRepairInfo.create(repairInfo))
        closePage()
      }
    }

    val item = findViewById<MaintenanceAddRepairInfoItem>(R.id.maii_item)
    item?.setOnDeleteListener(object : MaintenanceAddRepairInfoItem.DeleteListener {
      override fun onDelete() {
        // Deletion is reported by serialNo alone.
        if (repairInfo != null) {
          EventBus.getDefault().post(EventDeleteRepairInfo.create(repairInfo?.serialNo))
          closePage()
        }
      }
    })
  }

  private fun setupRepairItem() {
    // An empty list means none arrived by intent, so they are fetched and bound later in
    // showPriceItems.
    if (priceItems.isEmpty()) {
      presenter?.loadPriceItems(constructionType)
    } else {
      val item = findViewById<MaintenanceAddRepairInfoItem>(R.id.maii_item)
      item?.bind(repairInfo, constructionNo, constructionType, priceItems)
    }
  }

  override fun showPriceItems(priceItems: ArrayList<BeanPriceItem>?) {
    renderPriceItems(priceItems)
  }

  private fun renderPriceItems(priceItems: ArrayList<BeanPriceItem>?) {
    // A null result leaves the item unbound.
    if (priceItems != null) {
      val item = findViewById<MaintenanceAddRepairInfoItem>(R.id.maii_item)
      item?.bind(repairInfo, constructionNo, constructionType, priceItems)
    }
  }

  /**
   * Called by the presenter's onResult callback to leave the page.
   */
  override fun close() {
    closePage()
  }

  val isFormValid: Boolean
    get() {
      // A missing item view counts as invalid.
      val item = findViewById<MaintenanceAddRepairInfoItem>(R.id.maii_item)
      return item?.validate() ?: false
    }

  override fun onDestroy() {
    super.onDestroy()
  }

  companion object {

    /**
     * 修改构件属性
     */
    private const val KEY_REPAIR_ITEM_INFO = "repair_item_info"
    /**
     * 工程编号
     */
    private const val KEY_CONSTRUCTION_NO = "construction_no"
    /**
     * 工程类型
     */
    private const val KEY_CONSTRUCTION_TYPE = "construction_type"
    /**
     * 收费项目
     */
    private const val KEY_PRICE_ITEMS = "price_items"
  }
}
