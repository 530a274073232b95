/*
 * Runs the upload step for editing a car transfer: the user supplies three images (driving
 * license, rc and rc change page), and the screen then forwards them with the car's identifiers to
 * the save screen. Each image slot has its own image getter. The rc and rc change page URLs are
 * stored as soon as their upload finishes. The driving license URL goes through the presenter's
 * OCR call first and is stored only when the result comes back through onDrivingLicenseResult. On
 * a fresh start the presenter loads the car's rows and previously saved photo URLs; on recreation
 * the URLs and OCR come from the saved bundle instead.
 */
package com.valronia.staff.assets.transfer.edit.upload

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.TransferCarEditInfo
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.staff.assets.event.EventTransferCar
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
 * Expects string extras key_transfer_no and key_car_id and an optional int key_transfer_type,
 * which are read in onCreated.
 */
@Route(path = "/assets/transfer/car/edit/upload")
class TransferCarEditUploadActivity : MvpActivity<TransferCarEditUploadPresenter>(), TransferCarEditUploadView {

    /**
     * One getter per image slot. The driving license one is an AlternateImageGetter whose result
     * is sent to OCR; the other two are OssImageGetter instances whose result URL is stored
     * directly.
     */
    private var drivingLicenseUploader: AlternateImageGetter? = null
    private var rcUploader: OssImageGetter? = null
    private var rcChangePageUploader: OssImageGetter? = null

    /**
     * A null URL means that slot has no image yet. These three URLs plus the OCR result are the
     * state written to and read back from the instance-state bundle.
     */
    private var drivingLicenseUrl: String? = null
    private var rcUrl: String? = null
    private var rcChangePageUrl: String? = null
    /**
     * Set only in onCreated from the saved bundle and in onDrivingLicenseResult. A loaded car info
     * never fills it, so the next button stays disabled until OCR returns a result.
     */
    private var drivingLicenseOcr: OcrDrivingLicense? = null

    private var transferType: Int = 0
    private var transferNo: String = ""
    private var carId: String = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_transfer_car_edit_upload)

        val editNo = intent?.getStringExtra("key_transfer_no")
        val id = intent?.getStringExtra("key_car_id")
        // The extra's default is the current field value, so a missing extra leaves transferType
        // at 0.
        transferType = intent?.getIntExtra("key_transfer_type", transferType) ?: transferType

        // Both string extras are required. Without either one the page closes before any view,
        // uploader or event registration is set up.
        if (id == null || editNo == null) {
            closePage()
            return
        }

        transferNo = editNo
        carId = id

        findViewById<TopView>(R.id.top_view_transfer_car_edit)?.setLeftImageClickListener { onBackPressed() }
        findViewById<TopView>(R.id.top_view_transfer_car_edit)?.setRightImageClickListener {
            ARouter.getInstance().build("/assets/transfer/help")
                .navigation(this@TransferCarEditUploadActivity)
        }

        // Runs before any URL is known, so on a fresh start all three slots are shown with null.
        // They are refreshed when onCarInfoLoaded arrives.
        showUploadedImages()
        initUploaders(savedInstanceState)
        setupViews(editNo, id)

        // On recreation, state comes from the bundle and the network load is skipped. On a fresh
        // start, loadCarInfo fills the URLs asynchronously.
        if (savedInstanceState != null) {
            drivingLicenseUrl = savedInstanceState.getString("key_driving_license_url")
            rcUrl = savedInstanceState.getString("key_rc_url")
            rcChangePageUrl = savedInstanceState.getString("key_rc_change_page_url")
            drivingLicenseOcr = savedInstanceState.getParcelable<OcrDrivingLicense>("key_driving_license_ocr")
        } else {
            presenter?.loadCarInfo(editNo, id)
        }

        updateNextButton()
        // Lets an EventTransferCar close this page. It is paired with unregisterEventBus in
        // onDestroy.
        registerEventBus()
    }

    private fun setupViews(editNo: String, id: String) {
        // An empty slot and a filled slot both start the same getter with the same tag, so
        // replacing an image is just a new upload.
        findViewById<ImageUploadView>(R.id.iuv_transfer_driving_license)?.setCallback(object : ImageUploadView.Callback {
            override fun onReplaceClick() { drivingLicenseUploader?.startImageGetter("drivingLicense") }
            override fun onEmptyClick() { drivingLicenseUploader?.startImageGetter("drivingLicense") }
        })

        findViewById<ImageUploadView>(R.id.iuv_transfer_rc)?.setCallback(object : ImageUploadView.Callback {
            override fun onReplaceClick() { rcUploader?.startImageGetter("registrationPage") }
            override fun onEmptyClick() { rcUploader?.startImageGetter("registrationPage") }
        })

        findViewById<ImageUploadView>(R.id.iuv_transfer_rc_change_page)?.setCallback(object : ImageUploadView.Callback {
            override fun onReplaceClick() { rcChangePageUploader?.startImageGetter("registrationChangePage") }
            override fun onEmptyClick() { rcChangePageUploader?.startImageGetter("registrationChangePage") }
        })

        findViewById<TextView>(R.id.tv_transfer_edit_next)?.setOnClickListener {
            if (ClickThrottle.isBlocked()) return@setOnClickListener
            val url = drivingLicenseUrl
            // Whitespace-only URLs count as missing: for example, "  " trims to "" and shows the
            // no-driving-license toast.
            if (url == null || url.trim().isEmpty()) {
                ToastUtils.showShort(R.string.assets_transfer_no_driving_license)
            } else {
                navigateToSave(url, drivingLicenseOcr)
            }
        }
    }

    /**
     * Checks rc, then rc change page, and stops at the first missing or blank one with its own
     * toast. The OCR result may be null and is passed through as-is.
     */
    private fun navigateToSave(url: String, ocr: OcrDrivingLicense?) {
        val rcPic = rcUrl
        if (rcPic == null || rcPic.trim().isEmpty()) {
            ToastUtils.showShort(R.string.assets_transfer_no_rc)
            return
        }

        val rcChangePic = rcChangePageUrl
        if (rcChangePic == null || rcChangePic.trim().isEmpty()) {
            ToastUtils.showShort(R.string.assets_transfer_no_rc_change_page)
            return
        }

        ARouter.getInstance().build("/assets/transfer/car/edit/save")
            .withString("key_transfer_no", transferNo)
            .withString("key_car_id", carId)
            .withString("key_driving_license_url", url)
            .withParcelable("key_driving_license_ocr", ocr)
            .withString("key_rc_page_url", rcPic)
            .withString("key_rc_change_page_url", rcChangePic)
            .withInt("key_transfer_type", transferType)
            .navigation(this@TransferCarEditUploadActivity)
    }

    /**
     * Both the OCR result and the URL are replaced together. With saveAfterRecognize true the
     * screen goes straight to save without updating the slot image. The uploader path passes
     * false, so the new image is shown instead.
     */
    override fun onDrivingLicenseResult(ocr: OcrDrivingLicense?, url: String, saveAfterRecognize: Boolean) {
        drivingLicenseOcr = ocr
        drivingLicenseUrl = url
        updateNextButton()
        if (saveAfterRecognize) {
            navigateToSave(url, ocr)
        } else {
            findViewById<ImageUploadView>(R.id.iuv_transfer_driving_license)?.setResultImage(url)
        }
    }

    /**
     * Requires all four values to be non-null. A blank URL still counts as present here, which is
     * why the click handler and navigateToSave check for blank values again.
     */
    private fun updateNextButton() {
        findViewById<TextView>(R.id.tv_transfer_edit_next)?.setEnabled(
            drivingLicenseOcr != null &&
                drivingLicenseUrl != null &&
                rcUrl != null &&
                rcChangePageUrl != null
        )
    }

    private fun initUploaders(savedInstanceState: Bundle?) {
        drivingLicenseUploader = AlternateImageGetter(this, object : AbsImageGetter.Callback {
            // The uploaded URL is not stored here. It reaches drivingLicenseUrl only through a
            // successful OCR response, so a failed recognition keeps the previous URL.
            override fun processImage(file: File, url: String) {
                presenter?.recognizeDrivingLicense(url, false)
            }

            // A false result shows the upload-failure toast; a true result needs no action because
            // processImage has already handled the image.
            override fun onFinished(result: Boolean) {
                if (!result) {
                    ToastUtils.showShort(R.string.assets_driving_license_upload_failure)
                }
            }
        })

        rcUploader = OssImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(file: File, url: String) {
                rcUrl = url
                findViewById<ImageUploadView>(R.id.iuv_transfer_rc)?.setResultImage(url)
                updateNextButton()
            }

            override fun onFinished(result: Boolean) {
                if (!result) {
                    ToastUtils.showShort(R.string.assets_rc_upload_failure)
                }
            }
        })

        rcChangePageUploader = OssImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(file: File, url: String) {
                rcChangePageUrl = url
                findViewById<ImageUploadView>(R.id.iuv_transfer_rc_change_page)?.setResultImage(url)
                updateNextButton()
            }

            override fun onFinished(result: Boolean) {
                if (!result) {
                    ToastUtils.showShort(R.string.assets_rc_change_page_upload_failure)
                }
            }
        })
    }

    /**
     * The getters are released in finish, before the activity is torn down, so closePage and a
     * confirmed back press both free them.
     */
    override fun finish() {
        drivingLicenseUploader?.release()
        rcUploader?.release()
        rcChangePageUploader?.release()
        super.finish()
    }

    override fun onBackPressed() {
        AssetDialogs.showBackDialog(this) { confirmed ->
            if (confirmed) {
                // Qualified super call skips this override, so the confirmed press does not reopen
                // the dialog.
                super@TransferCarEditUploadActivity.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null URL is stored as null and reads back as null in onCreated, keeping the "no image
        // yet" meaning.
        outState.putString("key_driving_license_url", drivingLicenseUrl)
        outState.putString("key_rc_url", rcUrl)
        outState.putString("key_rc_change_page_url", rcChangePageUrl)
        outState.putParcelable("key_driving_license_ocr", drivingLicenseOcr)
        super.onSaveInstanceState(outState)
    }

    override fun onCarInfoLoaded(info: TransferCarEditInfo?, items: ArrayList<AssetItem>) {
        // Ignores a response that arrives after the view is detached.
        if (!isAttached()) return
        findViewById<VerticalListLayout>(R.id.vll_transfer_car_edit)?.setAdapter(AssetTextAdapter(items))
        // Overwrites all three URLs with the server values, including nulls, but leaves the OCR
        // result and the next-button state unchanged.
        this.drivingLicenseUrl = info?.oldDrivingLicensePhotoUrl
        this.rcUrl = info?.oldRegistryPhotoUrl
        this.rcChangePageUrl = info?.oldRegistryAttachPhotoUrl
        showUploadedImages()
    }

    private fun showUploadedImages() {
        findViewById<ImageUploadView>(R.id.iuv_transfer_driving_license)?.setResultImage(drivingLicenseUrl)
        findViewById<ImageUploadView>(R.id.iuv_transfer_rc)?.setResultImage(rcUrl)
        findViewById<ImageUploadView>(R.id.iuv_transfer_rc_change_page)?.setResultImage(rcChangePageUrl)
    }

    /**
     * Any EventTransferCar closes this page, whatever its content.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventTransferCar) {
        closePage()
    }

    companion object;
}
