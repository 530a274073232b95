/*
 * Drives the form for creating an accident repair order at a cooperating shop. onCreated inflates
 * the layout, clears the shop phone and wires the listeners. Tapping create runs checkValid; if it
 * passes, the car serial, miles, factory id, arrival selection and serialized mileage image go to
 * presenter.submitCreateSimple. onCreateSuccessWithoutImages toasts, opens the accident list and
 * closes the page. refreshImageUrls rebuilds the inherited imageUrls from the mileage image, while
 * finish resets and onDestroy releases the car-info view.
 */
package com.valronia.staff.maintenance.edit.create.accident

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
import com.valronia.staff.maintenance.edit.views.MaintenanceShopInfoCoop

/**
 * 事故维修用户合作店创建界面
 */
@Route(path = "/maintenance/edit/create/accident/user/coop")
class AccidentCreateUserCoopActivity : BaseCreateActivity<CreatePresenter>() {

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_accident_create_user_coop)
        // Runs before initListeners, so the shop view starts with its phone field cleared each
        // time the page is created.
        resetShopPhone()
        initListeners()
    }

    private fun resetShopPhone() {
        findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info)?.clearShopPhone()
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener { closePage() }
        findViewById<TextView>(R.id.tv_create)?.setOnClickListener {
            if (checkValid()) {
                // The list holds at most one entry, the mileage image bean, added only when the
                // car-info view returns one; an empty list is still serialized and submitted.
                val images = ArrayList<BeanImageAttachments>()
                findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMilesImgBean()?.let { images.add(it) }
                // The fixed "3" and "" arguments are passed as they stand; factory id and arrival
                // value may be null when the view or its selection is absent.
                presenter?.submitCreateSimple(
                    findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getCarSerialNo(),
                    "3",
                    findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.getMiles(),
                    "",
                    findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info)?.getFactoryInfo()?.id,
                    findViewById<MaintenanceOptCarArrive>(R.id.moi_is_car_arrive)?.selectValue,
                    presenter?.serializeImages(images)
                )
            }
        }
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info).setCallback(this)
    }

    /**
     * A missing view counts as invalid, because `!= true` treats a null result like false; car
     * selection is checked before the shop input.
     */
    private fun checkValid(): Boolean {
        // 车辆信息与维修店信息必填
        if (findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.isCarSelected() != true) {
            return false
        }
        if (findViewById<MaintenanceShopInfoCoop>(R.id.repair_shop_info)?.isInputValid() != true) {
            return false
        }
        return true
    }

    override fun refreshImageUrls(text: String?) {
        // Cleared first so repeated calls replace rather than append; an empty or null mileage URL
        // leaves the list empty.
        imageUrls.clear()
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.let {
            it.getMilesImgUrl()?.let { url -> if (!TextUtils.isEmpty(url)) imageUrls.add(url) }
        }
    }

    override fun onResult(url: String?) {
        previewImage(url)
    }

    override fun onCreateSuccessWithoutImages(bean: BeanCreateSuccess?) {
        ToastUtils.showShort(R.string.maintenance_create_success)
        ARouter.getInstance().build("/maintenance/accident_list")
            .withInt("key_maintenance_code", 1)
            .navigation()
        closePage()
    }

    /**
     * The car-info view is reset before super.finish, and released only later in onDestroy, after
     * super.onDestroy.
     */
    override fun finish() {
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.reset()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MaintenanceCarInfo>(R.id.mci_car_info)?.release()
    }
}
