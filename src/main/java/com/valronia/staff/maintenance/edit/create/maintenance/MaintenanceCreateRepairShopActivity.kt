/*
 * Builds a new repair-shop work order from several form views. Tapping create checks six views in
 * a fixed order, collects image attachments from four of them and sends the field values plus the
 * serialized images to the presenter's submitCreate. Those same four views are given this activity
 * as a callback in bindListeners. The refreshImageUrls override rebuilds the inherited imageUrls
 * list from their current URLs. On success the screen shows a toast, opens the maintenance list
 * with code 2 on tab 0, and closes. The finish and onDestroy overrides clear and release the
 * views.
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
import com.valronia.staff.maintenance.edit.create.BaseCreateActivity
import com.valronia.staff.maintenance.edit.create.CreatePresenter
import com.valronia.staff.maintenance.edit.views.MaintenanceArriveShopInfo
import com.valronia.staff.maintenance.edit.views.MaintenanceCarImgMaintenance
import com.valronia.staff.maintenance.edit.views.MaintenanceCarInfo
import com.valronia.staff.maintenance.edit.views.MaintenanceOptOperationType
import com.valronia.staff.maintenance.edit.views.MaintenanceRepairProof
import com.valronia.staff.maintenance.edit.views.MaintenanceSendRepairInfo
import com.valronia.staff.maintenance.edit.views.MaintenanceTroubleDesc

/**
 * 维修厂维修工单 -> 新建工单
 */
@Route(path = "/maintenance/edit/create/maintenance/repair_shop")
class MaintenanceCreateRepairShopActivity : BaseCreateActivity<CreatePresenter>() {


    /**
     * Passes the reported image URL to the inherited previewImage.
     */
    override fun onResult(imageUrl: String?) {
        previewImage(imageUrl)
    }

    override fun onCreated(bundle: Bundle?) {
        // The layout must be set before bindListeners, because every findViewById there searches
        // this layout; without it the lookups return null and the safe calls skip all binding.
        setContentView(R.layout.maintenance_activity_maintenance_create_repaire_shop)

        bindListeners()
    }

    /**
     * 校验输入
     */
    private fun validateInputs(): Boolean {
        // Checks run in order and stop at the first failure, and a missing view counts as a
        // failure. For example, if no car is selected, false is returned and no other view's
        // validate runs.
        val carInfo = this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)
        if (carInfo == null || !carInfo.isCarSelected()) {
            return false
        }
        val troubleDesc = this.findViewById<MaintenanceTroubleDesc>(R.id.mid_trouble_desc)
        if (troubleDesc == null || !troubleDesc.validate()) {
            return false
        }
        val repairProof = this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)
        if (repairProof == null || !repairProof.validate()) {
            return false
        }
        val sendInfo = this.findViewById<MaintenanceSendRepairInfo>(R.id.send_repair_info)
        if (sendInfo == null || !sendInfo.validate()) {
            return false
        }
        val info = this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)
        if (info == null || !info.validate()) {
            return false
        }

        // The last check decides the result, which is true only when the image area exists and
        // validates.
        val carImgArea = this.findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area)
        return carImgArea != null && carImgArea.validate()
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
            // The form is submitted only when validateInputs returns true; otherwise the tap does
            // nothing here.
            if (validateInputs()) {
                // Attachments are appended to the list returned by the image area's getData, in
                // this order: car images, car mileage image, repair proof image, arrival mileage
                // image. If the image area is missing, the list is null, the appends are skipped
                // and null is serialized.
                val imgAttachmentsList = (this.findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area))?.getData()
                (this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info))?.getMilesImgBean()?.let { imgAttachmentsList?.add(it) }

                (this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof))?.getImgBean()?.let {
                    imgAttachmentsList?.add(it)
                }

                (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.arriveMilesImgBean?.let { imgAttachmentsList?.add(it) }

                if (null != presenter) {
                    // Arguments are positional in the order submitCreate takes them. The two
                    // mileage values come from different views: the car info mileage comes fifth
                    // and the arrival info mileage comes tenth.
                    presenter.submitCreate(

                            (this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info))?.getCarSerialNo(),
                            (this.findViewById<MaintenanceOptOperationType>(R.id.moi_operation_type))?.selectValue,
                            (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.forceInsurance,
                            (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.businessInsurance,
                            (this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info))?.getMiles(),
                            (this.findViewById<MaintenanceTroubleDesc>(R.id.mid_trouble_desc))?.remark,
                            (this.findViewById<MaintenanceSendRepairInfo>(R.id.send_repair_info))?.getSendPersonName(),
                            (this.findViewById<MaintenanceSendRepairInfo>(R.id.send_repair_info))?.getSendPersonPhone(),
                            (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.getSignUrl(),
                            (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.miles,
                            presenter.serializeImages(imgAttachmentsList))
                }
            }
        }

        (this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info))?.setCallback(this)

        (this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof))?.setResultCallback(this)

        (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.setCallback(this)

        (this.findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area))?.setCallback(this)
    }

    /**
     * Called with the created order. It routes to the maintenance list with maintenance code 2 and
     * tab 0 before closing this page.
     */
    override fun onCreateSuccess(data: BeanCreateSuccess?) {
        ToastUtils.showShort(R.string.maintenance_create_success)
        ARouter.getInstance().build("/maintenance/maintenance_list").withInt("key_maintenance_code", 2).withInt("key_tab_code", 0).navigation()
        closePage()
    }

    /**
     * Before the activity finishes, each view drops its selected car or images.
     */
    override fun finish() {
        (this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info))?.reset()
        (this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof))?.clearImage()
        (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.resetMilesImage()
        (this.findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area))?.clear()
        super.finish()
    }

    /**
     * Clears the list and rebuilds it in a fixed order: car mileage image, repair proof, arrival
     * mileage image, then the car images. Null or empty URLs are skipped, so with only a proof and
     * two car images the result is [proof, car1, car2].
     */
    override fun refreshImageUrls(newImageUrl: String?) {
        imageUrls.clear()
        val carInfoView = this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info)
        val imageUrl = carInfoView?.getMilesImgUrl()
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl!!)
        }

        val repairProofUrl = (this.findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof))?.getUrl()
        if (!TextUtils.isEmpty(repairProofUrl)) {
            imageUrls.add(repairProofUrl!!)
        }


        val milesUrl = (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.milesUrl
        if (!TextUtils.isEmpty(milesUrl)) {
            imageUrls.add(milesUrl!!)
        }

        val carImageUrls = (this.findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area))?.getImageList()
        if (carImageUrls != null && carImageUrls.isNotEmpty()) {
            imageUrls.addAll(carImageUrls)
        }
    }


    /**
     * After the base cleanup, the car info view is released and the arrival info view leaves the
     * event bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        (this.findViewById<MaintenanceCarInfo>(R.id.mci_car_info))?.release()
        (this.findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info))?.unregisterEventBus()
    }
}
