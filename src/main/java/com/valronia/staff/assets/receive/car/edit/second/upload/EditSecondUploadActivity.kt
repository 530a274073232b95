/*
 * Screen where the user attaches a driving-license photo and an rc photo for a car before moving
 * on to the save step. The car id from the intent drives the presenter's detail load, and its
 * result fills the owner, user and lease-purpose fields and the read-only item list. Each photo
 * has its own uploader: the driving-license upload goes to the presenter for OCR and is stored
 * only when showDrivingLicense comes back, while the rc upload is stored at once. All collected
 * values live in fields that are saved to and read back from the instance Bundle, and the next
 * button checks them before routing on.
 */
package com.valronia.staff.assets.receive.car.edit.second.upload

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.staff.assets.event.EventKeyword
import com.valronia.staff.assets.item.AssetItem
import com.valronia.staff.assets.item.AssetTextAdapter
import com.valronia.staff.assets.widget.ImageUploadView
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.AlternateImageGetter
import com.valronia.thirdplatform.image.OssImageGetter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 收车编辑录入界面->上传图片界面
 */
@Route(path = "/assets/receive/edit/second/upload")
class EditSecondUploadActivity : MvpActivity<EditSecondUploadPresenter>(), EditSecondUploadView {

    /**
     * Uploader for the driving-license image; its result goes to the presenter for OCR rather than
     * straight into drivingLicenseImageUrl.
     */
    private var drivingLicenseUploader: AlternateImageGetter? = null
    private var rcUploader: OssImageGetter? = null

    /**
     * Set together with drivingLicenseImageUrl, only by showDrivingLicense; it can be null while
     * the URL is set, since a successful OCR call may deliver a null bean.
     */
    private var drivingLicenseOcr: OcrDrivingLicense? = null
    private var drivingLicenseImageUrl: String? = null
    private var rcImageUrl: String? = null

    /**
     * Rows shown in the list, kept so they can be saved and redrawn after a restore without
     * reloading the car detail.
     */
    private var itemInfoList: ArrayList<AssetItem>? = null

    /**
     * Filled from the car detail. Owner and user id and name must all be non-null for the next
     * button to proceed; the lease purpose may stay null.
     */
    private var carOwnerId: String? = null
    private var carOwnerName: String? = null
    private var carUsePeopleId: String? = null
    private var carUsePeopleName: String? = null
    private var leasePurposeName: String? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        // Without a car id there is nothing to load or pass on, so the screen closes before its
        // layout is inflated.
        val carId = intent?.getStringExtra("key_car_id")
        if (carId.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.assets_activity_edit_second_upload)

        val topView = findViewById<TopView>(R.id.top_view_edit_second_upload)
        // The back arrow goes through onBackPressed so that it also shows the confirm dialog.
        topView?.setLeftImageClickListener { onBackPressed() }

        // On restore, every value comes from the Bundle and no network request is made.
        if (savedInstanceState != null) {
            drivingLicenseImageUrl = savedInstanceState.getString("key_driving_license_image_url")
            drivingLicenseOcr = savedInstanceState.getParcelable("key_driving_license_ocr")
            findViewById<ImageUploadView>(
                R.id.iuv_edit_second_upload_driving_license
            )?.setResultImage(drivingLicenseImageUrl)

            rcImageUrl = savedInstanceState.getString("key_rc_image_url")
            findViewById<ImageUploadView>(
                R.id.iuv_edit_second_upload_rc
            )?.setResultImage(rcImageUrl)

            itemInfoList = savedInstanceState.getParcelableArrayList("key_item_info_list")
            // showCarDetail(null, ...) redraws the list but also sets the owner, user and lease
            // fields to null, so those fields must be restored after this call, not before it.
            showCarDetail(null, itemInfoList)

            carOwnerId = savedInstanceState.getString("key_car_owner_id")
            carOwnerName = savedInstanceState.getString("key_car_owner_name")
            carUsePeopleId = savedInstanceState.getString("key_car_use_people_id")
            carUsePeopleName = savedInstanceState.getString("key_car_use_people_name")
            leasePurposeName = savedInstanceState.getString("key_lease_purpose_name")
        } else {
            // Fresh start: the presenter calls showCarDetail when the detail arrives.
            presenter?.loadCarDetail(carId)
        }

        initUploaders(savedInstanceState)
        // Click handlers are set in both branches; they need carId to build the routes.
        setupListeners(carId)

        registerEventBus()
    }

    /**
     * Any EventKeyword posted while this screen is registered calls closePage, whatever the event
     * holds; registration starts in onCreated and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventKeyword) {
        closePage()
    }

    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    /**
     * Keys must match the ones read back in onCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("key_driving_license_image_url", drivingLicenseImageUrl)
        outState.putParcelable("key_driving_license_ocr", drivingLicenseOcr)
        outState.putString("key_rc_image_url", rcImageUrl)
        outState.putParcelableArrayList("key_item_info_list", itemInfoList)
        outState.putString("key_car_owner_id", carOwnerId)
        outState.putString("key_car_owner_name", carOwnerName)
        outState.putString("key_car_use_people_id", carUsePeopleId)
        outState.putString("key_car_use_people_name", carUsePeopleName)
        outState.putString("key_lease_purpose_name", leasePurposeName)
        super.onSaveInstanceState(outState)
    }

    /**
     * Uploaders are released on every finish path, including the early exit for a missing car id,
     * where both are still null.
     */
    override fun finish() {
        drivingLicenseUploader?.release()
        rcUploader?.release()
        super.finish()
    }

    private fun setupListeners(carId: String?) {
        val imageUploadView: ImageUploadView? =
            findViewById(R.id.iuv_edit_second_upload_driving_license)
        // Empty and replace clicks start the same picker, so picking again just overwrites the
        // earlier result.
        imageUploadView?.setCallback(object : ImageUploadView.Callback {
            override fun onReplaceClick() {
                drivingLicenseUploader?.startImageGetter("drivingLicense")
            }

            override fun onEmptyClick() {
                drivingLicenseUploader?.startImageGetter("drivingLicense")
            }
        })

        val imageUploadView2: ImageUploadView? = findViewById(R.id.iuv_edit_second_upload_rc)
        imageUploadView2?.setCallback(object : ImageUploadView.Callback {
            override fun onReplaceClick() {
                rcUploader?.startImageGetter("registrationPage")
            }

            override fun onEmptyClick() {
                rcUploader?.startImageGetter("registrationPage")
            }
        })

        // Opens the car detail route for the same car id.
        findViewById<TextView>(R.id.tv_view_invoice_certificate)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    ARouter.getInstance()
                        .build("/assets/receive/car/detail")
                        .withString("key_car_id", carId)
                        .withInt("key_car_detail_type", 2)
                        .navigation(this@EditSecondUploadActivity)
                }
            }
        )

        findViewById<TextView>(R.id.tv_edit_second_upload_next)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Copied into local vals so the null checks below smart-cast them to String,
                    // because mutable properties can't be smart-cast.
                    val carOwnerId: String? = this@EditSecondUploadActivity.carOwnerId
                    val carOwnerName: String? = this@EditSecondUploadActivity.carOwnerName
                    val carUsePeopleId: String? = this@EditSecondUploadActivity.carUsePeopleId
                    val carUsePeopleName: String? = this@EditSecondUploadActivity.carUsePeopleName
                    val leasePurposeName: String? = this@EditSecondUploadActivity.leasePurposeName

                    // Checks run in a fixed order (owner, user, driving-license image, rc image)
                    // and stop at the first failure with a single toast. For example, if the car
                    // detail never loaded, the owner toast shows even when both images are also
                    // missing.
                    if (carOwnerId == null || carOwnerName == null) {
                        ToastUtils.showShort(R.string.assets_car_owner_get_failed)
                        return
                    }
                    if (carUsePeopleId == null || carUsePeopleName == null) {
                        ToastUtils.showShort(R.string.assets_car_use_people_get_failed)
                        return
                    }
                    val drivingLicenseImageUrl: String? = this@EditSecondUploadActivity.drivingLicenseImageUrl
                    val drivingLicenseOcr: OcrDrivingLicense? = this@EditSecondUploadActivity.drivingLicenseOcr
                    val rcImageUrl: String? = this@EditSecondUploadActivity.rcImageUrl
                    // drivingLicenseOcr and leasePurposeName are not checked and may be sent on as
                    // null.
                    if (drivingLicenseImageUrl == null) {
                        ToastUtils.showShort(R.string.assets_driving_license_empty)
                        return
                    }
                    if (rcImageUrl == null) {
                        ToastUtils.showShort(R.string.assets_rc_empty)
                        return
                    }
                    ARouter.getInstance()
                        .build("/assets/receive/edit/second/save")
                        .withString("key_car_id", carId)
                        .withString("key_driving_license_image_url", drivingLicenseImageUrl)
                        .withParcelable("key_driving_license_ocr", drivingLicenseOcr)
                        .withString("key_rc_image_url", rcImageUrl)
                        .withString("key_car_use_people_id", carUsePeopleId)
                        .withString("key_car_use_people_name", carUsePeopleName)
                        .withString("key_car_owner_id", carOwnerId)
                        .withString("key_car_owner_name", carOwnerName)
                        .withString("key_lease_purpose_name", leasePurposeName)
                        .navigation(this@EditSecondUploadActivity)
                }
            }
        )
    }

    private fun initUploaders(savedInstanceState: Bundle?) {
        drivingLicenseUploader = AlternateImageGetter(this, object : AbsImageGetter.Callback {
            // The upload URL is not stored here. It is kept only if the OCR call succeeds and
            // calls showDrivingLicense, so an OCR error leaves the earlier image and URL in place.
            override fun processImage(imageFile: File, url: String) {
                presenter?.loadDrivingLicenseOcr(url)
            }

            // Only upload failure is reported here; the presenter shows its own toasts for OCR
            // failures.
            override fun onFinished(success: Boolean) {
                if (!success) ToastUtils.showShort(R.string.assets_driving_license_upload_failure)
            }
        })

        rcUploader = OssImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(imageFile: File, url: String) {
                // Unlike the driving license, the rc URL is accepted straight away with no server
                // check.
                rcImageUrl = url
                findViewById<ImageUploadView>(R.id.iuv_edit_second_upload_rc)?.setResultImage(url)
            }

            override fun onFinished(success: Boolean) {
                if (!success) ToastUtils.showShort(R.string.assets_rc_upload_failure)
            }
        })
    }

    /**
     * Called by the presenter on OCR success, possibly with a null license; the URL is the one
     * passed into loadDrivingLicenseOcr, so the image shown and the URL stored match.
     */
    override fun showDrivingLicense(license: OcrDrivingLicense?, url: String) {
        this.drivingLicenseOcr = license
        this.drivingLicenseImageUrl = url
        findViewById<ImageUploadView>(R.id.iuv_edit_second_upload_driving_license)?.setResultImage(url)
    }

    override fun onBackPressed() {
        // The screen closes only when the dialog reports isEditLater as true; otherwise it stays
        // open with its entered data.
        AssetDialogs.showBackDialog(this) { isEditLater ->
            if (isEditLater) {
                super.onBackPressed()
            }
        }
    }

    override fun showCarDetail(detail: ReceiveCarDetail?, itemList: ArrayList<AssetItem>?) {
        // With isAttached false, no field or list is updated.
        if (!isAttached) return
        this.carOwnerId = detail?.belongBussCode
        this.carOwnerName = detail?.belongBussName
        this.carUsePeopleId = detail?.operateBussCode
        this.carUsePeopleName = detail?.operateBussName
        this.leasePurposeName = detail?.leasePurposeName
        this.itemInfoList = itemList

        val list: VerticalListLayout? = findViewById(R.id.vll_edit_second_upload)
        // A null list shows as an empty list rather than keeping the previous adapter.
        list?.adapter = AssetTextAdapter(itemList ?: ArrayList())
    }

    companion object

}
