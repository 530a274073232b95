/*
 * Builds a new user cooperative repair work order. Tapping create validates car info, trouble
 * description, repair proof and the repair shop. It then puts the mileage and proof images into a
 * fresh list and sends seven values to the presenter's submitCreateSimple, including the chosen
 * factory id and whether the car has arrived. Success arrives through
 * onCreateSuccessWithoutImages, which shows a toast, opens the maintenance list with code 1 on tab
 * 0, and closes. The refreshImageUrls override rebuilds the inherited imageUrls list from the two
 * image views, and the finish and onDestroy overrides clear and release the views.
 */
package com.valronia.staff.maintenance.edit.create.maintenance

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCreateSuccess
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.create.BaseCreateActivity
import com.valronia.staff.maintenance.edit.create.CreatePresenter
import com.valronia.staff.maintenance.edit.views.MaintenanceCarInfo
import com.valronia.staff.maintenance.edit.views.MaintenanceOptCarArrive
import com.valronia.staff.maintenance.edit.views.MaintenanceOptOperationType
import com.valronia.staff.maintenance.edit.views.MaintenanceRepairProof
import com.valronia.staff.maintenance.edit.views.MaintenanceShopInfoCoop
import com.valronia.staff.maintenance.edit.views.MaintenanceTroubleDesc

/**
 * 用户合作维修工单 -> 新建工单
 */
@Route(path = "/maintenance/edit/create/maintenance/user/coop")
class MaintenanceCreateUserCoopActivity : BaseCreateActivity<CreatePresenter>() {

    /**
     * Passes the reported image URL to the inherited previewImage.
     */
    override fun onResult(imageUrl: String?) {
        previewImage(imageUrl)
    }

    /**
     * Only two sources are read here: the car mileage image first, then the repair proof. Null or
     * empty URLs are left out.
     */
    override fun refreshImageUrls(newImageUrl: String?) {
        imageUrls.clear()
        val imageUrl = this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMilesImgUrl()
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl!!)
        }
        val repairProofUrl = this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.getUrl()
        if (!TextUtils.isEmpty(repairProofUrl)) {
            imageUrls.add(repairProofUrl!!)
        }
    }

    override fun onCreated(bundle: Bundle?) {
        //设置布局界面
        setContentView(R.layout.maintenance_activity_maintenance_create_user_coop)
        // Runs after setContentView so that the shop info view can be found; it refreshes the shop
        // phone.
        initRepairShop()

        //绑定监听器
        bindListeners()
    }

    /**
     * 初始化维修厂信息
     */
    private fun initRepairShop() {
        (this.findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info))?.refreshShopPhone()
    }

    /**
     * 校验输入
     */
    private fun validateInputs(): Boolean {
        // Checks stop at the first failing view, and a missing view fails the check.
        val carInfo = this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)
        if (carInfo == null || !carInfo.isCarSelected()) {
            return false
        }
        val troubleDesc = this.findViewById<MaintenanceTroubleDesc>(R.id.mtd_trouble_desc)
        if (troubleDesc == null || !troubleDesc.validate()) {
            return false
        }
        val repairProof = this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)
        if (repairProof == null || !repairProof.validate()) {
            return false
        }
        val repairShop = this.findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info)
        // This equals repairShop != null && repairShop.isInputValid().
        return !(repairShop == null || !repairShop.isInputValid())
    }

    /**
     * 绑定监听器
     */
    private fun bindListeners() {
        val topView = this.findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener {
            closePage()
        }
        val tvCreate = this.findViewById<TextView>(R.id.tv_create)

        tvCreate?.setOnClickListener {
            if (validateInputs()) {
                // A new list is built on each tap, so repeated taps do not stack up attachments.
                // The mileage image is added first, then the proof image.
                val imageList = ArrayList<BeanImageAttachments>()
                this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMilesImgBean()?.let {
                    imageList.add(it)
                }
                this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.getImgBean()?.let {
                    imageList.add(it)
                }
                // If presenter is null, nothing is submitted. The factory id is null when
                // getFactoryInfo returns null.
                presenter?.submitCreateSimple(
                        this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getCarSerialNo(),//车辆编号
                        this.findViewById<MaintenanceOptOperationType>(R.id.moi_operation_type)?.selectValue,//操作类型
                        this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMiles(),//里程
                        this.findViewById<MaintenanceTroubleDesc>(R.id.mtd_trouble_desc)?.remark,//备注
                        this.findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info)?.getFactoryInfo()?.id,//维修厂id
                        this.findViewById<MaintenanceOptCarArrive>(R.id.moi_is_car_arrive)?.selectValue,//爱车是否到达
                        presenter?.serializeImages(imageList))
            }
        }

        this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info).setCallback(this)
        this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.setResultCallback(this)

    }

    /**
     * Routes to the maintenance list with maintenance code 1 and tab 0, then closes this page.
     */
    override fun onCreateSuccessWithoutImages(data: BeanCreateSuccess?) {
        ToastUtils.showShort(R.string.maintenance_create_success)
        ARouter.getInstance().build("/maintenance/maintenance_list").withInt("key_maintenance_code", 1).withInt("key_tab_code", 0).navigation()
        closePage()
    }

    /**
     * The car selection and proof image are cleared before the activity finishes.
     */
    override fun finish() {
        this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.reset()
        this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.clearImage()
        super.finish()
    }

    /**
     * After the base cleanup, the car info view is released and the shop info view leaves the
     * event bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.release()
        this.findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info)?.unregisterEventBus()
    }
}
