/*
 * Drives the form for creating an accident repair order at a non-cooperating shop, which takes
 * more input than the cooperating form: typed shop details, arrival-at-shop data and a grid of
 * eight car photo slots. onCreated inflates the layout, wires listeners and fills the grid.
 * Tapping create runs checkValid, then gathers the grid images plus the two mileage images and
 * sends them with car, insurance, city, shop, signature, invoice and tax fields to
 * presenter.submitCreateFull. refreshImageUrls rebuilds the inherited imageUrls from the same
 * three views, and onCreateSuccessFull toasts, opens the accident list and closes the page.
 */
package com.valronia.staff.maintenance.edit.create.accident

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCreateSuccess
import com.valronia.staff.maintenance.bean.BeanLocalImageGridItem
import com.valronia.staff.maintenance.edit.create.BaseCreateActivity
import com.valronia.staff.maintenance.edit.create.CreatePresenter
import com.valronia.staff.maintenance.edit.views.MaintenanceArriveShopInfo
import com.valronia.staff.maintenance.edit.views.MaintenanceCarInfo
import com.valronia.staff.maintenance.edit.views.MaintenanceCommonImageGrid
import com.valronia.staff.maintenance.edit.views.MaintenanceShopInfoNoneCoop
import com.valronia.thirdplatform.image.MaintenanceImageGetter

/**
 * 事故维修用户非合作店创建界面
 */
@Route(path = "/maintenance/edit/create/accident/user/none_coop")
class AccidentCreateUserNoneCoopActivity : BaseCreateActivity<CreatePresenter>() {

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_accident_create_user_none_coop)
        initListeners()
        initImageGrid()
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener { closePage() }
        findViewById<TextView>(R.id.tv_create)?.setOnClickListener {
            if (checkValid()) {
                // If the grid view is absent, images is null and the ?.add calls below drop both
                // mileage beans; otherwise the list ends as grid items, then the car mileage bean,
                // then the arrival mileage bean.
                val images = findViewById<MaintenanceCommonImageGrid>(R.id.car_image_area)?.getData()
                findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMilesImgBean()?.let { images?.add(it) }
                findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.arriveMilesImgBean?.let { images?.add(it) }
                // Area code and area name both come from getCityInfo, called once for each; the
                // fixed "3" and "" are passed as they stand, and a null images value still goes to
                // serializeImages.
                presenter?.submitCreateFull(
                    findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getCarSerialNo(),
                    "3",
                    findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.forceInsurance,
                    findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.businessInsurance,
                    findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMiles(),
                    "",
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
                    presenter!!.serializeImages(images)
                )
            }
        }
        // These three views are the ones refreshImageUrls reads from, and the activity is
        // registered as callback on each of them.
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info).setCallback(this)
        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.setCallback(this)
        findViewById<MaintenanceCommonImageGrid>(R.id.car_image_area)?.setCallback(this)
    }

    private fun initImageGrid() {
        // Each item gets a label, a numeric id passed as it stands, an empty string, true, the
        // empty tip string, the instance from MaintenanceImageGetter.getInstance() and a
        // placeholder drawable. The ids are not in display order: in list order they run 5, 6, 7,
        // 8, 2, 1, 9, 10.
        val list = ArrayList<BeanLocalImageGridItem>()

        val leftFont = BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_left_front_char), 5, "", true, AppContextHolder.getString(R.string.maintenance_empty_tip_left_front_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_left_front)
        val leftFontQuery = BeanLocalImageGridItem( AppContextHolder.getString(R.string.maintenance_label_left_back_char), 6, "", true,  AppContextHolder.getString(R.string.maintenance_empty_tip_left_back_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_left_back)
        val rightFont = BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_right_front_char), 7, "", true, AppContextHolder.getString(R.string.maintenance_empty_tip_right_front_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_right_front)
        val rightFontQuery = BeanLocalImageGridItem( AppContextHolder.getString(R.string.maintenance_label_right_back_char), 8, "", true,  AppContextHolder.getString(R.string.maintenance_empty_tip_right_back_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_right_back)
        val dashBoard = BeanLocalImageGridItem( AppContextHolder.getString(R.string.maintenance_label_instrument_panel_char), 2, "", true,  AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_panel), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_instrument_panel)
        val carLicense = BeanLocalImageGridItem( AppContextHolder.getString(R.string.maintenance_label_car_license_char), 1, "", true,  AppContextHolder.getString(R.string.maintenance_empty_tip_license_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_car_licence)
        val accidentScene = BeanLocalImageGridItem( AppContextHolder.getString(R.string.maintenance_label_accident_site_char), 9, "", true,  AppContextHolder.getString(R.string.maintenance_empty_tip_trouble_position_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_accident)
        val dashboard = BeanLocalImageGridItem( AppContextHolder.getString(R.string.maintenance_label_dashboard_char), 10, "", true,  AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_desk_img), MaintenanceImageGetter.getInstance(), R.drawable.maintenance_image_default_instrument_desk)

        // The add order, not the ids, sets the order the grid receives: left front, left back,
        // right front, right back, instrument panel, car license, accident site, dashboard.
        list.add(leftFont)
        list.add(leftFontQuery)
        list.add(rightFont)
        list.add(rightFontQuery)
        list.add(dashBoard)
        list.add(carLicense)
        list.add(accidentScene)
        list.add(dashboard)

        findViewById<MaintenanceCommonImageGrid>(R.id.car_image_area)?.addItems(list)
        // The video category id 11 is set after the items are added, passed as it stands.
        findViewById<MaintenanceCommonImageGrid>(R.id.car_image_area)?.setVideoCategoryId(11)
    }

    /**
     * Checks run in this order and stop at the first failure; a missing view or a null result
     * fails, because `!= true` treats null like false.
     */
    private fun checkValid(): Boolean {
        // 车辆信息、维修店信息、到店信息与车辆图片必填
        if (findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.isCarSelected() != true) {
            return false
        }
        if (findViewById<MaintenanceShopInfoNoneCoop>(R.id.repair_shop_info)?.validate() != true) {
            return false
        }
        if (findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.validate() != true) {
            return false
        }
        if (findViewById<MaintenanceCommonImageGrid>(R.id.car_image_area)?.isAllValid() != true) {
            return false
        }
        return true
    }

    override fun refreshImageUrls(text: String?) {
        // Rebuilt from scratch on each call in the order car mileage URL, arrival mileage URL,
        // grid images. Example: an empty car mileage URL, one arrival URL and three grid images
        // give four entries, the arrival URL first.
        imageUrls.clear()
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.let {
            it.getMilesImgUrl()?.let { url -> if  (!TextUtils.isEmpty(url)) imageUrls.add(url) }
        }
        findViewById<MaintenanceArriveShopInfo>(R.id.arrive_shop_info)?.let {
            it.milesUrl?.let { url -> if  (!TextUtils.isEmpty(url)) imageUrls.add(url) }
        }
        findViewById<MaintenanceCommonImageGrid>(R.id.car_image_area)?.let {
            val list = it.getImageList()
            // A null or empty grid list adds nothing, leaving only the mileage URLs.
            if (!list.isNullOrEmpty()) {
                imageUrls.addAll(list)
            }
        }
    }

    override fun onResult(url: String?) {
        previewImage(url)
    }

    override fun onCreateSuccessFull(bean: BeanCreateSuccess?) {
        ToastUtils.showShort(R.string.maintenance_create_success)
        // Uses key_maintenance_code 6 here, while the cooperating form passes 1; both then close
        // this page.
        ARouter.getInstance().build("/maintenance/accident_list")
            .withInt("key_maintenance_code", 6)
            .navigation()
        closePage()
    }

    override fun finish() {
        // The car-info view is reset before super.finish, and released only later in onDestroy,
        // after super.onDestroy.
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.reset()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.release()
    }
}
