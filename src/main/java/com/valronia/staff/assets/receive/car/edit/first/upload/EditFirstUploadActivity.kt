/*
 * Collects the first step of editing a received car: the certificate and invoice photos, the style
 * and the two colours, then routes everything to the save page. onCreated either restores fields
 * from the saved Bundle or asks the presenter for the car detail, which comes back through
 * showCarDetail. Each photo is uploaded by its own AlternateImageGetter, whose callback asks the
 * presenter to run OCR, and the result returns through onCertificateRecognized or
 * onInvoiceRecognized. The Next button checks the inputs and navigates either directly or after
 * presenter.loadStyleConfig answers in onCarStyleLoaded.
 */
package com.valronia.staff.assets.receive.car.edit.first.upload

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.CarStyleConfig
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrCertificate
import com.valronia.staff.assets.bean.OcrInvoice
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.staff.assets.event.EventSearchText
import com.valronia.staff.assets.item.AssetItem
import com.valronia.staff.assets.item.AssetTextAdapter
import com.valronia.staff.assets.select.dict.CarConfigSelector
import com.valronia.staff.assets.select.dict.DictLoader
import com.valronia.staff.assets.select.dict.SelectionCallback
import com.valronia.staff.assets.widget.AssetsSelectTextView
import com.valronia.staff.assets.widget.ImageUploadView
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.AlternateImageGetter
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The save page is opened by a different path, which ends in "save" instead of "upload".
 */
@Route(path = "/assets/receive/edit/first/upload")
class EditFirstUploadActivity : MvpActivity<EditFirstUploadPresenter>(), EditFirstUploadView {

    companion object

    /**
     * Stays null until onCertificateRecognized runs or the state is restored, so a finished upload
     * alone does not satisfy Next.
     */
    private var certificateImageUrl: String? = null
    private var invoiceImageUrl: String? = null
    /**
     * Held only so it can be written to the Bundle and shown again after the activity is
     * recreated.
     */
    private var itemInfoList: ArrayList<AssetItem>? = null
    private var wheelSelectHelper: DictLoader? = null
    private var styleSelector: CarConfigSelector? = null
    /**
     * When true, Next sends the inputs through presenter.loadStyleConfig first, so the save page
     * also gets a default CarStyleConfig.
     */
    private var requestCarStyle = false
    override fun onCreated(savedInstanceState: Bundle?) {
        // A missing or empty id closes the page before any layout is set, so nothing below runs.
        val carId = intent?.getStringExtra("key_car_id")
        if (carId.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.assets_activity_edit_first_upload)

        val topView = findViewById<TopView>(R.id.top_view_edit_first_upload)
        topView?.setLeftImageClickListener {
            onBackPressed()
        }
        // On restore the car detail is not fetched again. showCarDetail(null, list) rebuilds only
        // the list, because null data leaves the selectors untouched.
        if (savedInstanceState != null) {
            certificateImageUrl = savedInstanceState.getString("key_certificate_image_url")
            certificateOcr = savedInstanceState.getParcelable("key_certificate_ocr")
            findViewById<ImageUploadView>(R.id.iuv_edit_first_upload_certificate)?.setResultImage(certificateImageUrl)

            invoiceImageUrl = savedInstanceState.getString("key_invoice_image_url")
            invoiceOcr = savedInstanceState.getParcelable("key_invoice_ocr")
            findViewById<ImageUploadView>(R.id.iuv_edit_first_upload_invoice)?.setResultImage(invoiceImageUrl)

            itemInfoList = savedInstanceState.getParcelableArrayList("key_item_info_list")
            showCarDetail(null, itemInfoList)

            // This is read after showCarDetail has already run, so the saved flag wins over
            // whatever that call left behind.
            requestCarStyle = savedInstanceState.getBoolean("key_request_car_style", requestCarStyle)
            vehicleModelCode = savedInstanceState.getString("key_car_vehicle_model_code")
        } else {
            presenter?.loadCarDetail(carId)
        }

        // The image helpers are built only after the presenter call has been made, but the
        // callbacks created here touch the helpers lazily through nullable fields.
        createImageHelpers(savedInstanceState)

        setupListeners(carId)
        // One shared colour dictionary loader is passed to both colour selectors. showCarDetail
        // attaches it again after it sets their text.
        wheelSelectHelper = DictLoader(this, "MD_CARCOLOR")
        findViewById<AssetsSelectTextView>(R.id.tv_car_outer_color)?.setWheelSelectHelper(wheelSelectHelper)
        findViewById<AssetsSelectTextView>(R.id.tv_car_inner_color)?.setWheelSelectHelper(wheelSelectHelper)
        styleSelector = CarConfigSelector(this)
        // It is unregistered in onDestroy, so every onCreated that gets this far is paired with
        // that teardown.
        registerEventBus()
    }

    private var vehicleModelCode: String? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSearchText) {
        closePage()
    }

    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    /**
     * These keys must match the ones read in onCreated, or the restored fields silently come back
     * as null or false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("key_certificate_image_url", certificateImageUrl)
        outState.putParcelable("key_certificate_ocr", certificateOcr)
        outState.putString("key_invoice_image_url", invoiceImageUrl)
        outState.putParcelable("key_invoice_ocr", invoiceOcr)
        outState.putParcelableArrayList("key_item_info_list", itemInfoList)
        outState.putBoolean("key_request_car_style", requestCarStyle)
        outState.putString("key_car_vehicle_model_code", this.vehicleModelCode)
        super.onSaveInstanceState(outState)
    }

    /**
     * Releases both image getters before the activity finishes, whether it ends through back,
     * closePage or the invalid-id path.
     */
    override fun finish() {
        this.certificateHelper?.release()
        this.invoiceHelper?.release()

        super.finish()
    }

    private fun setupListeners(receiveId: String) {
        findViewById<ImageUploadView>(R.id.iuv_edit_first_upload_certificate)?.setCallback(object : ImageUploadView.Callback {
            // Both the replace and the empty clicks start the same getter with the same tag, so
            // picking again overwrites the previous photo only when recognition calls back.
            override fun onReplaceClick() {
                certificateHelper?.startImageGetter("certificate")
            }

            override fun onEmptyClick() {
                certificateHelper?.startImageGetter("certificate")
            }
        })
        findViewById<ImageUploadView>(R.id.iuv_edit_first_upload_invoice)?.setCallback(object : ImageUploadView.Callback {
            override fun onReplaceClick() {
                invoiceHelper?.startImageGetter("invoice")
            }

            override fun onEmptyClick() {
                invoiceHelper?.startImageGetter("invoice")
            }
        })
        //下一步
        findViewById<TextView>(R.id.tv_edit_first_upload_next)?.setOnClickListener(object : View.OnClickListener {
            // The checks run in a fixed order: style, outer colour, inner colour, certificate,
            // then invoice. The first failure stops the click, and a null from getAndCheckDict
            // returns without any toast here.
            override fun onClick(v: View) {
                val carStyle = findViewById<AssetsSelectTextView>(R.id.tv_car_style)?.getAndCheckDict() ?: return
                val carOuterColor = findViewById<AssetsSelectTextView>(R.id.tv_car_outer_color)?.getAndCheckDict() ?: return
                val carInnerColor = findViewById<AssetsSelectTextView>(R.id.tv_car_inner_color)?.getAndCheckDict() ?: return
                val certificateUrl = certificateImageUrl
                if (certificateUrl == null) {
                    ToastUtils.showShort(R.string.assets_certificate_empty)
                    return
                }
                val invoiceUrl = invoiceImageUrl
                if (invoiceUrl == null) {
                    ToastUtils.showShort(R.string.assets_invoice_empty)
                    return
                }
                // In this branch navigation waits for onCarStyleLoaded, which receives the same
                // arguments back and adds the default config.
                if (requestCarStyle) {
                    presenter?.loadStyleConfig(receiveId, carStyle, carOuterColor, carInnerColor, certificateUrl, invoiceUrl)
                    return
                }
                navigateToSaveRoute(receiveId, carStyle, carOuterColor, carInnerColor, certificateUrl, invoiceUrl, null)
            }
        })
        val receiveCarStyle = AppContextHolder.getString(R.string.assets_car_style)
        findViewById<AssetsSelectTextView>(R.id.tv_car_style)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The picker is given vehicleModelCode, which stays null until the car detail or
                // the saved state supplies it.
                styleSelector?.showPicker(receiveCarStyle, vehicleModelCode, object : SelectionCallback {
                    override fun onItemSelected(item: DictItem?) {
                        // Choosing nothing (a null item) clears both the stored DictItem and the
                        // shown text.
                        findViewById<AssetsSelectTextView>(R.id.tv_car_style)?.dictItem = item
                        findViewById<AssetsSelectTextView>(R.id.tv_car_style)?.text = item?.cldtName ?: ""
                    }
                })
            }
        })
    }

    //region Helper
    private var certificateHelper: AlternateImageGetter? = null
    private var invoiceHelper: AlternateImageGetter? = null
    private fun createImageHelpers(savedInstanceState: Bundle?) {
        certificateHelper = AlternateImageGetter(this, object : AbsImageGetter.Callback {
            // The local File is ignored. Only the uploaded url goes to the presenter for
            // recognition.
            override fun processImage(imageFile: File, url: String) {
                presenter?.recognizeCertificate(url)
            }

            override fun onFinished(isUploaded: Boolean) {
                // Failure only shows a toast. The previously recognised url and OCR for this image
                // stay in place.
                if (!isUploaded) {
                    ToastUtils.showShort(R.string.assets_certificate_upload_failure)
                }
            }
        })

        invoiceHelper = AlternateImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(imageFile: File, url: String) {

                presenter?.recognizeInvoice(url)
            }

            override fun onFinished(isUploaded: Boolean) {
                if (!isUploaded) {
                    ToastUtils.showShort(R.string.assets_invoice_upload_failure)
                }
            }
        })
    }
    //endregion

    //region Presenter.View
    //region ImageHelper View
    private var certificateOcr: OcrCertificate? = null
    /**
     * Stores the OCR result (possibly null) together with its url. From now on Next treats the
     * certificate as present, and the OCR is forwarded to the save page.
     */
    override fun onCertificateRecognized(ocr: OcrCertificate?, url: String) {
        this.certificateOcr = ocr
        this.certificateImageUrl = url

        findViewById<ImageUploadView>(R.id.iuv_edit_first_upload_certificate)?.setResultImage(url)
    }

    private var invoiceOcr: OcrInvoice? = null
    override fun onInvoiceRecognized(ocr: OcrInvoice?, url: String) {
        this.invoiceOcr = ocr
        this.invoiceImageUrl = url

        findViewById<ImageUploadView>(R.id.iuv_edit_first_upload_invoice)?.setResultImage(url)
    }

    override fun onBackPressed() {
        // The back action runs only when the dialog reports true. Any other answer keeps the page
        // open.
        AssetDialogs.showBackDialog(this) { result: Boolean ->
            if (result) {
                super@EditFirstUploadActivity.onBackPressed()
            }
        }
    }

    //endregion
    override fun showCarDetail(data: ReceiveCarDetail?, itemInfoList: ArrayList<AssetItem>?) {
        // Guards against the presenter answering after the view has been detached.
        if (!isAttached()) {
            return
        }
        // Null data keeps the current flag, for example on restore. Otherwise isQueryFindStatus()
        // decides whether Next must load the style config.
        requestCarStyle = data?.isQueryFindStatus() ?: requestCarStyle
        this.itemInfoList = itemInfoList
        // A null list is shown as an empty adapter, not skipped, so the previous rows are cleared.
        findViewById<VerticalListLayout>(R.id.vll_edit_first_upload)?.setAdapter(AssetTextAdapter(itemInfoList ?: arrayListOf()))
        data?.let {
            vehicleModelCode = it.vehicleModelCode
            val configpackCode = it.configpackCode
            val configpackName = it.configpackName
            // The style is prefilled only when both the code and the name are non-empty. Otherwise
            // tv_car_style keeps its current value.
            if (!configpackCode.isNullOrEmpty() && configpackName != null && configpackName.isNotEmpty()) {
                findViewById<AssetsSelectTextView>(R.id.tv_car_style)?.text = configpackName
                findViewById<AssetsSelectTextView>(R.id.tv_car_style)?.dictItem = DictItem().apply {
                    this.cldtCode = configpackCode
                    this.cldtName = configpackName
                }
            }
            // Only the colour names are shown here. A null colour becomes an empty string rather
            // than the literal "null".
            findViewById<AssetsSelectTextView>(R.id.tv_car_outer_color)?.text = it.vehicleColor ?: ""
            findViewById<AssetsSelectTextView>(R.id.tv_car_outer_color)?.setWheelSelectHelper(wheelSelectHelper)
            findViewById<AssetsSelectTextView>(R.id.tv_car_inner_color)?.text = it.vehicleInColor ?: ""
            findViewById<AssetsSelectTextView>(R.id.tv_car_inner_color)?.setWheelSelectHelper(wheelSelectHelper)
        }
    }

    /**
     * isExist is not used. Navigation always proceeds with whatever defaultConfig the presenter
     * supplied, possibly null.
     */
    override fun onCarStyleLoaded(isExist: Boolean, defaultConfig: CarStyleConfig?, carId: String, style: DictItem, outerColor: DictItem, innerColor: DictItem, certificateImageUrl: String, invoiceImageUrl: String) {
        navigateToSaveRoute(carId, style, outerColor, innerColor, certificateImageUrl, invoiceImageUrl, defaultConfig)
    }

    //endregion //region Presenter.View
    private fun navigateToSaveRoute(receiveId: String, carStyle: DictItem, carColor: DictItem, carInnerColor: DictItem, certificateImageUrl: String, invoiceImageUrl: String, defaultConfig: CarStyleConfig?) {
        ARouter.getInstance().build("/assets/receive/edit/first/save")
                .withString("key_car_id", receiveId)
                .withString("key_certificate_image_url", certificateImageUrl)
                .withParcelable("key_certificate_ocr", certificateOcr)
                .withString("key_invoice_image_url", invoiceImageUrl)
                .withParcelable("key_invoice_ocr", invoiceOcr)
                .withParcelable("key_car_style", carStyle)
                .withString("key_car_color", carColor.cldtName)
                .withString("key_car_inner_color", carInnerColor.cldtName)
                .withSerializable("key_car_style_config_default", defaultConfig)
                .navigation(this)
    }

}
