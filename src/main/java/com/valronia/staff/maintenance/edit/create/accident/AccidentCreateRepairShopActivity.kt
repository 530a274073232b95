/*
 * Collects an accident repair-shop order from several form widgets and submits it through
 * CreatePresenter.submitCreate. The create button validates the vehicle, sender, arrival and photo
 * widgets. It then merges the grid photos with the two mileage photos and sends them as one
 * serialized attachments string. Each URL the widgets hand to onResult rebuilds imageUrls in a
 * fixed order before the base class opens the image browser. On success the screen shows a toast,
 * opens the accident list and closes, and finish and onDestroy reset and release the widgets.
 */
package com.valronia.staff.maintenance.edit.create.accident

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCreateSuccess
import com.valronia.staff.maintenance.bean.BeanLocalImageGridItem
import com.valronia.staff.maintenance.edit.create.BaseCreateActivity
import com.valronia.staff.maintenance.edit.create.CreatePresenter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import kotlinx.android.synthetic.main.maintenance_activity_accident_create_repaire_shop.*

@Route(path = "/maintenance/edit/create/accident/repair_shop")
class AccidentCreateRepairShopActivity : BaseCreateActivity<CreatePresenter>() {

    // The layout is set first because bindListeners and initImageGrid both reach views through the
    // synthetic accessors.
    override fun onCreated(saveInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_accident_create_repaire_shop)
        bindListeners()
        initImageGrid()
    }

    private fun initImageGrid() {
        // Eight entries, each with a label, an empty-photo hint, the default image config and a
        // placeholder drawable, and its own numeric value second; the empty string and true are
        // the same in every entry.
        val carImages = ArrayList<BeanLocalImageGridItem>()
        with(carImages) {
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_left_front_char),
                                        5, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_left_front_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_left_front))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_left_back_char),
                                        6, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_left_back_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_left_back))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_right_front_char),
                                        7, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_right_front_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_right_front))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_right_back_char),
                                        8, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_right_back_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_right_back))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_instrument_panel_char),
                                        2, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_panel), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_instrument_panel))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_car_license_char),
                                        1, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_license_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_car_licence))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_accident_site_char),
                                        9, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_trouble_position_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_accident))
            add(BeanLocalImageGridItem(AppContextHolder.getString(R.string.maintenance_label_dashboard_char),
                                        10, "", true,
                                        AppContextHolder.getString(R.string.maintenance_empty_tip_instrument_desk_img), MaintenanceImageGetter.getDefaultImageConfig(),
                                        R.drawable.maintenance_image_default_instrument_desk))
        }
        car_image_area?.addItems(carImages)
        car_image_area?.setVideoCategoryId(11)
    }

    private fun bindListeners() {
        top_view?.setLeftImageClickListener {
            closePage()
        }
        // Nothing is sent and no loading dialog appears unless checkFormValid returns true.
        tv_create?.setOnClickListener {
            // 检查是否配置齐全的了
            if (checkFormValid()) {
                // The mileage photos are appended to the list getData returns; when that list is
                // null they are skipped and null goes to serializeImages.
                val imageList = car_image_area?.getData()
                // 添加里程信息图
                mci_car_info?.getMilesImgBean()?.let {
                    imageList?.add(it)
                }
                // 添加进店里程图
                arrive_shop_info?.arriveMilesImgBean?.let {
                    imageList?.add(it)
                }
                presenter?.run {
                    // Fixed arguments are construction type "3" and an empty report description;
                    // insurance numbers, signature URL and arrival mileage come from
                    // arrive_shop_info, while vehicle and mileage come from mci_car_info.
                    submitCreate(mci_car_info?.getCarSerialNo(), "3",
                        arrive_shop_info?.forceInsurance, arrive_shop_info?.businessInsurance,
                        mci_car_info?.getMiles(), "", send_repair_info?.getSendPersonName(),
                        send_repair_info?.getSendPersonPhone(), arrive_shop_info?.getSignUrl(),
                        arrive_shop_info?.miles, presenter.serializeImages(imageList))
                }
            }
        }
        // Registering the activity as callback lets each widget hand a URL to onResult, which
        // opens the preview.
        mci_car_info?.setCallback(this)
        arrive_shop_info?.setCallback(this)
        car_image_area?.setCallback(this)
    }

    // Every widget must exist and pass; a null widget compares unequal to true, so a missing view
    // blocks submission, and && stops at the first failing check.
    private fun checkFormValid(): Boolean = with(mci_car_info) {
        this?.isCarSelected() == true && send_repair_info?.validate() == true &&
            arrive_shop_info?.validate() == true && car_image_area?.isAllValid() == true
    }

    // Resets the car, mileage photo and grid widgets every time the page finishes, before the base
    // finish runs.
    override fun finish() {
        mci_car_info?.reset()
        arrive_shop_info?.resetMilesImage()
        car_image_area?.release()
        super.finish()
    }

    // This cleanup runs after super.onDestroy and covers the car widget and the arrival widget's
    // event-bus registration.
    override fun onDestroy() {
        super.onDestroy()
        mci_car_info?.release()
        arrive_shop_info?.unregisterEventBus()
    }

    // The order is the car mileage photo, then the arrival mileage photo, then the grid photos,
    // and previewImage's index follows it: with both mileage URLs set, the second grid photo is
    // index 3. Empty URLs are skipped, which shifts later indices down.
    override fun refreshImageUrls(url: String?) {
        imageUrls.clear()
        val milesImgUrl = mci_car_info?.getMilesImgUrl()
        if (!TextUtils.isEmpty(milesImgUrl)) {
            with(imageUrls) { add(milesImgUrl!!) }
        }
        val milesUrl = arrive_shop_info?.milesUrl
        if (!TextUtils.isEmpty(milesUrl)) {
            with(imageUrls) { add(milesUrl!!) }
        }
        val gridImages = car_image_area?.getImageList()
        if (gridImages != null && gridImages.isNotEmpty()) {
            with(imageUrls) { addAll(gridImages) }
        }
    }

    override fun onResult(url: String?) {
        previewImage(url)
    }

    // Only this success callback is overridden because the button only calls submitCreate; the
    // list opens with code 6 before the page closes.
    override fun onCreateSuccess(success: BeanCreateSuccess?) {
        ToastUtils.showShort(R.string.maintenance_create_success)
        ARouter.getInstance().build("/maintenance/accident_list").withInt("key_maintenance_code", 6).navigation()
        closePage()
    }
}
