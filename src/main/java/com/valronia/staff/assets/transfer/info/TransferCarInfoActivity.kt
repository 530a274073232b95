/*
 * Shows one vehicle's transfer record. The transfer number and car id come from the launching
 * intent, the presenter fetches the detail, and showCarInfo fills a text list and three photo
 * views from the reply. The activity closes at once when either extra is missing, so the presenter
 * is never called with null keys. A photo with a non-empty URL opens a single-image browser route
 * when tapped; a photo without a URL gets no click handler.
 */
package com.valronia.staff.assets.transfer.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.TransferCarInfo
import com.valronia.staff.assets.item.AssetItem
import com.valronia.staff.assets.item.AssetTextAdapter
import com.valronia.staff.assets.widget.ImageDisplayView

/**
 *     desc   : 车辆迁入/迁出信息列表
 */

@Route(path = "/assets/transfer/car/info")
class TransferCarInfoActivity : MvpActivity<TransferCarInfoPresenter>(), TransferCarInfoView {

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_transfer_car_info)
        val key_transfer_no = intent?.getStringExtra("key_transfer_no")
        val key_car_id = intent?.getStringExtra("key_car_id")
        if (key_car_id == null || key_transfer_no == null) {
            closePage()
            return
        }

        findViewById<TopView>(R.id.top_view_transfer_car_info)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }

        presenter?.loadCarInfo(key_transfer_no, key_car_id)
    }


    override fun showCarInfo(data: TransferCarInfo, items: ArrayList<AssetItem>) {
        // The reply can arrive after the view has detached, and in that case no view is touched.
        if (!isAttached()) return
        findViewById<VerticalListLayout>(R.id.vll_transfer_car_info)?.setAdapter(AssetTextAdapter(items))

        showImage(findViewById<ImageDisplayView>(R.id.idv_transfer_driving_license), data.drivingLicensePhotoUrlNew)
        showImage(findViewById<ImageDisplayView>(R.id.idv_transfer_rc), data.registryPhotoUrlNew)
        showImage(findViewById<ImageDisplayView>(R.id.idv_transfer_rc_change_page), data.registryAttachPhotoUrlNew)
    }


    private fun showImage(imageDisplay: ImageDisplayView?, imageUrl: String?) {
        // setDisplayImage is called with the URL even when it is null or empty; only the click
        // handler depends on the URL being non-empty.
        imageDisplay?.setDisplayImage(imageUrl)
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            imageDisplay?.setOnClickListener {
                // A tap made while ClickThrottle.isBlocked() is true opens nothing.
                if (ClickThrottle.isBlocked()) return@setOnClickListener

                ARouter.getInstance().build("/order/image/single/browser")
                    .withString("key_image_url", imageUrl)
                    .navigation(this@TransferCarInfoActivity)
            }
        }
    }
}
