/*
 * Shows the details of a received car. The car id and detail type come in as intent extras; the
 * presenter is asked to load the record, then calls back showDetail with it and a prepared list of
 * text items. The detailType field is set in onCreated before the load and is checked again in
 * showDetail. Only type 1 shows the driving-license and rc images. An image with a non-empty url
 * opens a separate image browser page when tapped.
 */
package com.valronia.staff.assets.receive.car.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem
import com.valronia.staff.assets.item.AssetTextAdapter
import com.valronia.staff.assets.widget.ImageDisplayView

@Route(path = "/assets/receive/car/detail")
class CarDetailActivity : MvpActivity<CarReceiveDetailPresenter>(), CarDetailView {

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_car_detail)
        val carId = intent?.getStringExtra("key_car_id")
        // A missing extra and a missing intent both give 1, so the two extra images show by
        // default.
        detailType = intent?.getIntExtra("key_car_detail_type", 1) ?: 1
        // Without an id there is nothing to load, so the page closes before any view setup or
        // presenter call.
        if (carId.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<TopView>(R.id.top_view_car_detail)?.let {
            it.setLeftImageClickListener {
                closePage()
            }
        }
        if (detailType == 1) {
            findViewById<ImageDisplayView>(R.id.idv_car_detail_driving_license)?.visibility = View.VISIBLE
            findViewById<ImageDisplayView>(R.id.idv_car_detail_rc)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageDisplayView>(R.id.idv_car_detail_driving_license)?.visibility = View.GONE
            findViewById<ImageDisplayView>(R.id.idv_car_detail_rc)?.visibility = View.GONE
        }
        // carId is non-null here because the null-or-empty check above returned early.
        presenter?.loadCarDetail(carId, detailType)
    }

    /**
     * Set from the intent in onCreated, and any value other than 1 hides the two license images.
     */
    private var detailType: Int = 1

    override fun showDetail(carReceiveDetail: ReceiveCarDetail, customItemList: ArrayList<AssetItem>) {
        // A callback that arrives when isAttached reports false does nothing.
        if (!isAttached()) {
            return
        }
        findViewById<VerticalListLayout>(R.id.vll_car_detail)?.let {
            val adapter = AssetTextAdapter(customItemList)
            it.setAdapter(adapter)
        }
        bindImage(findViewById<ImageDisplayView>(R.id.idv_car_detail_certificate), carReceiveDetail.qualifiedPhotoUrl)
        bindImage(findViewById<ImageDisplayView>(R.id.idv_car_detail_invoice), carReceiveDetail.invoicePhotoUrl)
        if (detailType == 1) {
            findViewById<ImageDisplayView>(R.id.idv_car_detail_driving_license)?.visibility = View.VISIBLE
            findViewById<ImageDisplayView>(R.id.idv_car_detail_rc)?.visibility = View.VISIBLE
            bindImage(findViewById<ImageDisplayView>(R.id.idv_car_detail_driving_license), carReceiveDetail.drivingLicensePhotoUrl)
            bindImage(findViewById<ImageDisplayView>(R.id.idv_car_detail_rc), carReceiveDetail.registryPhotoUrl)
        } else {
            findViewById<ImageDisplayView>(R.id.idv_car_detail_driving_license)?.visibility = View.GONE
            findViewById<ImageDisplayView>(R.id.idv_car_detail_rc)?.visibility = View.GONE
        }
    }

    private fun bindImage(imageDisplayView: ImageDisplayView?, url: String?) {
        imageDisplayView?.setDisplayImage(url)
        // No listener is attached for a null or empty url, so tapping an empty image slot opens
        // nothing.
        if (!url.isNullOrEmpty() && imageDisplayView != null) {
            imageDisplayView.setOnClickListener {
                // While ClickThrottle reports blocked, the tap is ignored, so quick repeated taps
                // do not open the browser more than once.
                if (ClickThrottle.isBlocked()) {
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/order/image/single/browser")
                        .withString("key_image_url", url)
                        .navigation(this@CarDetailActivity)
            }
        }
    }
}
