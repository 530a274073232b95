/*
 * Runs the registration form for a maintenance job that a user brings to a non-cooperating shop:
 * onCreated inflates the layout and initViews wires the top bar, the submit button and the image
 * callbacks of the section views. On submit, checkFormValid walks each section, then the image
 * beans are gathered into one list and every field is read from its view and passed to
 * presenter.submitCreateFull. When the presenter reports success, onCreateSuccessFull opens the
 * maintenance list and closes the screen. refreshImageUrls rebuilds the shared imageUrls list from
 * the same views, and finish and onDestroy clear and release those views.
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
import com.valronia.staff.maintenance.edit.views.MaintenanceShopInfoNoneCoop
import com.valronia.staff.maintenance.edit.views.MaintenanceTroubleDesc

/**
 * @description: 维修登记（用户发起维修-非合作门店）
 */
@Route(path = "/maintenance/edit/create/maintenance/user/none_coop")
class MaintenanceCreateUserNoneCoopActivity : BaseCreateActivity<CreatePresenter>() {

    /**
     * Hands the returned image URL straight to the base class previewImage and does not change any
     * form field.
     */
    override fun onResult(imgUrl: String?) {
        previewImage(imgUrl)
    }

    /**
     * Rebuilds imageUrls from the views each time, so it is cleared first or repeated calls would
     * stack duplicates. The order is car miles image, repair proof, arrive-shop miles image, then
     * the car image area. For example, with only a proof image and two car photos set, the list
     * becomes proof, photo one, photo two. The imgUrl argument is not read here.
     */
    override fun refreshImageUrls(imgUrl: String?) {
        imageUrls.clear()

        val carInfoView = findViewById<MaintenanceCarInfo>(R.id.mci_car_info)
        val milesImageUrl = carInfoView?.getMilesImgUrl()
        // TextUtils.isEmpty is true for null as well as for an empty string, so the !! below is
        // reached only with a non-empty URL.
        if (!TextUtils.isEmpty(milesImageUrl)) {
            imageUrls.add(milesImageUrl!!)
        }

        val repairProofView = findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)
        val repairProofImageUrl = repairProofView?.getUrl()
        if (!TextUtils.isEmpty(repairProofImageUrl)) {
            imageUrls.add(repairProofImageUrl!!)
        }

        val arriveShopInfo = findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)
        val arriveMilesImageUrl = arriveShopInfo?.milesUrl
        if (!TextUtils.isEmpty(arriveMilesImageUrl)) {
            imageUrls.add(arriveMilesImageUrl!!)
        }

        val carImageAreaView = findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area)
        val imageUrlList = carImageAreaView?.getImageList()
        // A null or empty list from the image area adds nothing.
        if (imageUrlList != null && imageUrlList.isNotEmpty()) {
            imageUrls.addAll(imageUrlList)
        }
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_maintenance_create_user_none_coop)
        initViews()
    }

    /**
     * Checks the sections in a fixed order and stops at the first one that fails. A view missing
     * from the layout counts as a failed check, so true comes back only when all six sections are
     * found and pass.
     */
    private fun checkFormValid(): Boolean {
        val carInfoView = findViewById<MaintenanceCarInfo>(R.id.mci_car_info)
        if (carInfoView == null || !carInfoView.isCarSelected()) {
            return false
        }

        val troubleDescView = findViewById<MaintenanceTroubleDesc>(R.id.mtd_trouble_desc)
        if (troubleDescView == null || !troubleDescView.validate()) {
            return false
        }

        val repairProofView = findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)
        if (repairProofView == null || !repairProofView.validate()) {
            return false
        }

        val repairShopInfoView = findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)
        if (repairShopInfoView == null || !repairShopInfoView.validate()) {
            return false
        }

        val arriveShopInfo = findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)
        if (arriveShopInfo == null || !arriveShopInfo.validate()) {
            return false
        }

        val carImageAreaView = findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area)

        return carImageAreaView != null && carImageAreaView.validate()
    }

    private fun initViews() {
        // Leaving through the top bar closes the screen.
        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener { closePage() }

        // Nothing is sent when any section is invalid; the click just ends.
        findViewById<TextView>(R.id.tv_create)?.setOnClickListener {
            if (checkFormValid()) {

                // The other image beans are added into the list object getData returns, giving the
                // order car photos, car miles, repair proof, arrive-shop miles. If getData returns
                // null, those beans are skipped by the null-safe add calls and a null list is
                // serialized.
                val imageList =
                    findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area)?.getData()

                findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMilesImgBean()?.let {
                    imageList?.add(it)
                }

                findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.getImgBean()?.let {
                    imageList?.add(it)
                }

                findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.arriveMilesImgBean?.let {
                    imageList?.add(it)
                }

                // The arguments are positional and must stay in the order submitCreateFull
                // expects. Any of them is null when its view is missing or holds no value, so the
                // presenter receives nulls rather than an error here.
                presenter?.submitCreateFull(findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getCarSerialNo(),
                        findViewById<MaintenanceOptOperationType>(R.id.moi_operation_type)?.selectValue,
                        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.forceInsurance,
                        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.businessInsurance,
                        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMiles(),
                        findViewById<MaintenanceTroubleDesc>(R.id.mtd_trouble_desc)?.remark,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.getCityInfo()?.areaCode,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.getCityInfo()?.areaName,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.shopName,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.shopAddress,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.shopPhone,
                        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.getSignUrl(),
                        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.miles,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.invoiceType,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.invoiceOpenType,
                        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.taxRate,
                        presenter?.serializeImages(imageList))
            }
        }

        // Registers this activity as the callback of the four image-bearing views. Car info is
        // called without ?., so this line needs mci_car_info in the layout to be present.
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info).setCallback(this)
        findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.setResultCallback(this)
        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.setCallback(this)
        findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area)?.setCallback(this)
    }

    /**
     * The success bean is not read; any success report leads to the same toast and navigation.
     */
    override fun onCreateSuccessFull(success: BeanCreateSuccess?) {
        ToastUtils.showShort(R.string.maintenance_create_success)
        // Opens the maintenance list with fixed code 2 and tab 0. The screen closes only after
        // navigation has been requested.
        ARouter.getInstance().build("/maintenance/maintenance_list")
                .withInt("key_maintenance_code", 2)
                .withInt("key_tab_code", 0).navigation()

        closePage()
    }

    /**
     * Clears the image state held by the section views before the base finish runs. Because it
     * overrides finish, the reset runs on each close path that goes through finish, including
     * closePage from the top bar and after a successful submit if closePage calls finish.
     */
    override fun finish() {
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.reset()
        findViewById<MaintenanceRepairProof>(R.id.mrp_repair_proof)?.clearImage()
        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.resetMilesImage()
        findViewById<MaintenanceCarImgMaintenance>(R.id.car_image_area)?.clear()
        super.finish()
    }

    /**
     * The base onDestroy runs first, and then car info is released and both shop views drop their
     * event bus registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.release()
        findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.unregisterEventBus()
        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.unregisterEventBus()
    }
}
