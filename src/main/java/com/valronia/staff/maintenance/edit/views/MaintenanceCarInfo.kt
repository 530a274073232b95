/*
 * Lets staff choose a vehicle for a maintenance record and shows that vehicle's details and its
 * last maintenance date and mileage. A vehicle can be chosen on a separate license selection
 * screen, whose result arrives as an EventBus event, or by photographing a driving license, which
 * is uploaded and recognized by the server. The event path stores the config, fills the fields and
 * then requests the last-care record separately, while recognition returns config and last-care
 * data in one response. carConfig is the shared state behind the getters and the saved instance
 * state. The host must call release to unregister from EventBus and cancel tracked requests.
 */
package com.valronia.staff.maintenance.edit.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.dialog.RotatingLoadingDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanCarConfig
import com.valronia.staff.maintenance.bean.BeanCarLastCareInfo
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.staff.maintenance.event.EventSelectLicence
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

/**
 * The context must be a BaseActivity, because init casts it to one for the image uploader.
 */
class MaintenanceCarInfo(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {

    /**
     * Stays null until a vehicle is chosen or restored; isCarSelected treats a missing vehicleId
     * as nothing selected.
     */
    private var carConfig: BeanCarConfig? = null

    private var callback: EditResultCallback? = null

    private var loadingDialog: Dialog? = null

    /**
     * Holds weak references so that finished calls can still be garbage collected; only
     * fetchLastCareInfo adds entries, and release cancels and clears them.
     */
    private val pendingCalls = ArrayList<WeakReference<Call<out Any?>>>()

    private val imageUploader: MaintenanceImageGetter

    init {
        imageUploader = MaintenanceImageGetter(context as BaseActivity,
            object : AbsImageGetter.Callback {
                override fun onFinished(success: Boolean) {
                    if (!success) {
                        ToastUtils.showShort(R.string.assets_driving_license_upload_failure)
                    }
                }

                // The uploaded photo's url is sent to recognizeLicense, which fills the form from
                // the server's answer.
                override fun processImage(imageFile: File, url: String) {
                    recognizeLicense(url)
                }
            })
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.maintenance_create_maintenance_car_info, this, true)

        bindClickListeners()
        // The view stays registered until release is called, so a host that skips release leaves
        // this view receiving selection events.
        EventBus.getDefault().register(this)
    }

    private fun bindClickListeners() {
        // A click on the row and onValueClick both open the same selection route, passing the
        // current license as the preselected id.
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_license)
            ?.setOnClickListener(this)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_license)
            ?.setListener(object : MaintenanceChoiceItem.ChoiceListener {
                override fun onIconClick() {
                    imageUploader.startImageGetter(
                        MaintenanceImageGetter.LicenseType
                    )
                }

                override fun onImageClick() {
                }

                override fun onValueClick() {
                    ARouter.getInstance().build("/maintenance/select/licence")
                        .withString("select_license_id", carConfig?.vehicleLicense)
                        .navigation()
                }

            })
        findViewById<MaintenanceGetterImageView>(R.id.giv_create_mile_pic)
            ?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
                // Passes the mileage photo's url to the callback from setCallback, which is null
                // until the host sets it, and returns true.
                override fun intercept(originImage: File?, url: String?): Boolean {
                    callback?.onResult(url)
                    return true
                }
            })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mci_license -> {
                ARouter.getInstance().build("/maintenance/select/licence")
                    .withString("select_license_id", carConfig?.vehicleLicense)
                    .navigation()
            }
        }
    }

    fun getCarId(): String? {
        return carConfig?.vehicleId
    }

    fun getCarSerialNo(): String? {
        return carConfig?.vehicleSerialNo
    }

    fun getMiles(): String? {
        return findViewById<MaintenanceEditItemV2?>(R.id.mei_create_miles)?.getContent()
    }

    fun getMilesImgUrl(): String? {
        return findViewById<MaintenanceGetterImageView?>(R.id.giv_create_mile_pic)?.imageUrl
    }

    /**
     * Returns null when no mileage photo has been set, so callers can leave the attachment out.
     */
    fun getMilesImgBean(): BeanImageAttachments? {
        if (TextUtils.isEmpty(getMilesImgUrl())) {
            return null
        }
        return BeanImageAttachments().apply {
            pictureCategory = 12
            attachmentUrl = getMilesImgUrl()
        }
    }

    /**
     * Shows a toast as a side effect when no vehicle is chosen, so callers can just return on
     * false.
     */
    fun isCarSelected(): Boolean {
        if (TextUtils.isEmpty(carConfig?.vehicleId)) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_license)
            return false
        }
        return true
    }

    /**
     * MAIN thread mode lets the handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectLicense(event: EventSelectLicence) {
        // Replaces the whole config; the last-care fields are then filled by the separate request
        // below.
        carConfig = event.beanCarConfig
        fillCarConfig(carConfig)
        fetchLastCareInfo(carConfig?.vehicleSerialNo)
    }

    /**
     * With a null config, each field is set to null content.
     */
    private fun fillCarConfig(carConfig: BeanCarConfig?) {
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_license)?.setContent(
            carConfig?.vehicleLicense)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_device_no)?.setContent(
            carConfig?.vehicleVin)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_car_no)?.setContent(
            carConfig?.vehicleSerialNo)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_car_brand)?.setContent(
            carConfig?.vehicleBrandName)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_car_type)?.setContent(
            carConfig?.vehicleModelName)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_car_user)?.setContent(
            carConfig?.operateBussName)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_rent_type)?.setContent(
            carConfig?.leasePurposeName)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_register_date)?.setContent(
            carConfig?.registerDate)
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_rent_shop)?.setContent(
            carConfig?.belongStoreName)
    }

    /**
     * Shows this view's own loading dialog and sends the uploaded url for recognition. Every
     * callback path dismisses the dialog.
     */
    fun recognizeLicense(url: String) {
        showLoading(true)
        ServiceCache.getService(MaintenanceApi::class.java)
            .getVehicleByLicensePic(url)
            .enqueue(object : HttpCallback<BeanCarConfig>(false, true) {
                override fun onSuccess(response: BeanCarConfig?) {
                    dismissLoadingDialog()
                    // A null body leaves the previous selection and fields as they were.
                    if (response != null) {
                        // Copies the vehicle fields into a new config but not the last-care
                        // values; setLastCareInfo writes those in next.
                        carConfig = BeanCarConfig().apply {
                            vehicleLicense = response.vehicleLicense
                            vehicleId = response.vehicleId
                            vehicleVin = response.vehicleVin
                            vehicleSerialNo = response.vehicleSerialNo
                            vehicleBrandName = response.vehicleBrandName
                            vehicleModelName = response.vehicleModelName
                            belongStoreName = response.belongStoreName
                            operateBussName = response.operateBussName
                            leasePurposeName = response.leasePurposeName
                            registerDate = response.registerDate
                        }
                        fillCarConfig(carConfig)
                        // The care info carries the response's serial number, which equals the new
                        // config's. The equality check in setLastCareInfo therefore passes, and
                        // the date and mileage are shown.
                        setLastCareInfo(BeanCarLastCareInfo().apply {
                            vehicleSerialNo = response.vehicleSerialNo
                            maintenanceLastTime = response.maintenanceLastTime
                            maintenanceLastMileage = response.maintenanceLastMileage
                        })
                    }
                }

                override fun onError(ex: Throwable) {
                    super.onError(ex)
                    dismissLoadingDialog()
                }

                override fun onBodyEmpty() {
                    super.onBodyEmpty()
                    dismissLoadingDialog()
                }

                override fun onNetworkError() {
                    super.onNetworkError()
                    dismissLoadingDialog()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    dismissLoadingDialog()
                    // message comes from the callback base class; it is shown only when non-empty.
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }
            })
    }

    /**
     * Does nothing off the main thread. The dialog is created once, then reused while
     * loadingDialog is set.
     */
    private fun showLoading(cancel: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            var dialog = loadingDialog
            if (dialog == null) {
                dialog = RotatingLoadingDialog(context).apply {
                    // Dismissing the dialog triggers no further action.
                    setOnDismissListener(NoOpDismissListener)
                    setCanceledOnTouchOutside(false)
                    setCancelable(cancel)
                }
                loadingDialog = dialog
            }
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    private fun dismissLoadingDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val dialog: Dialog? = loadingDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                // Clearing the field makes the next showLoading build a fresh dialog; a dialog
                // that is not showing is left as it is.
                loadingDialog = null
            }
        }
    }

    /**
     * Releases the image uploader and clears the mileage photo, but keeps carConfig and the filled
     * fields.
     */
    fun reset() {
        imageUploader.release()
        findViewById<MaintenanceGetterImageView?>(R.id.giv_create_mile_pic)?.setImage(null, null)
    }

    /**
     * Call this when the host is finished with the view, to stop event delivery and cancel
     * last-care requests that are still pending.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        pendingCalls.forEach { reference ->
            reference.get()?.cancel()
        }
        pendingCalls.clear()
    }

    /**
     * Null clears the last-care fields. Info whose serial number differs from the current vehicle
     * is ignored, so a reply for a vehicle chosen earlier does not overwrite the current one.
     */
    fun setLastCareInfo(careInfo: BeanCarLastCareInfo?) {
        if (careInfo == null) {
            clearLastCareInfo()
        } else if (TextUtils.equals(careInfo.vehicleSerialNo, carConfig?.vehicleSerialNo)) {
            careInfo.maintenanceLastTime?.apply {
                // A null or empty date leaves the previously shown date, while mileage below is
                // always overwritten, even with null.
                if (this.isNotEmpty()) {
                    findViewById<MaintenanceChoiceItemV2>(R.id.mci_last_care_date)?.setContent(
                        DateUtils.formatInZone(DateUtils.dateDash, null,
                            DateUtils.parseDateTime(this))
                    )
                }
            }
            findViewById<MaintenanceChoiceItemV2>(R.id.mci_last_care_miles)?.setContent(
                careInfo.maintenanceLastMileage)
            // Stores the values in carConfig so they are kept in the saved instance state together
            // with the vehicle.
            carConfig?.run {
                maintenanceLastTime = careInfo.maintenanceLastTime
                maintenanceLastMileage = careInfo.maintenanceLastMileage
            }
        }
    }

    /**
     * Blanks both views and resets the stored values to empty strings, not null.
     */
    private fun clearLastCareInfo() {
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_last_care_miles)?.setContent(
            "")
        findViewById<MaintenanceChoiceItemV2?>(R.id.mci_last_care_date)?.setContent(
            "")
        carConfig?.run {
            maintenanceLastTime = ""
            maintenanceLastMileage = ""
        }
    }

    private fun <T> trackCall(call: Call<T>) {
        pendingCalls.add(WeakReference(call))
    }

    /**
     * With an empty serial number, it returns without clearing last-care info shown for the
     * previous vehicle.
     */
    private fun fetchLastCareInfo(carSerialNo: String?) {
        if (TextUtils.isEmpty(carSerialNo)) {
            return
        }
        val call: Call<BaseResponse<BeanCarLastCareInfo>> = ServiceCache.getService(
            MaintenanceApi::class.java).getPreRecord(carSerialNo)
        // Tracked so that release can cancel it.
        trackCall(call)
        (context as BaseActivity?)?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<BeanCarLastCareInfo>(true, true) {
            override fun onData(careInfo: BeanCarLastCareInfo?) {
                // Views are touched only while the activity is still attached; otherwise the reply
                // is dropped.
                if ((context as BaseActivity?)?.isAttached == true) {
                    (context as BaseActivity?)?.hideLoading()
                    // Stamps the requested serial number so that setLastCareInfo accepts the
                    // reply, as long as the vehicle has not changed since the request.
                    careInfo?.vehicleSerialNo = carSerialNo
                    setLastCareInfo(careInfo)
                }
            }

            // When the activity is attached, shows any non-empty server message and blanks the
            // last-care fields.
            override fun onResult(statusCode: Int?, ex: Throwable?, success: Boolean) {
                if ((context as BaseActivity?)?.isAttached == true) {
                    (context as BaseActivity?)?.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                    clearLastCareInfo()
                }
            }
        })
    }

    fun setCallback(callback: EditResultCallback) {
        this.callback = callback
    }

    /**
     * Wraps the parent state and the serializable carConfig in a Bundle; when no vehicle is
     * chosen, only the parent state is saved.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val savedParcelable = super.onSaveInstanceState()
        val bundle = android.os.Bundle()
        bundle.putParcelable("key_super_data", savedParcelable)
        carConfig?.let {
            bundle.putSerializable("key_car_config", it)
        }
        return bundle
    }

    /**
     * fillCarConfig fills only the vehicle fields. The stored last-care values are restored into
     * carConfig but not shown in their views.
     */
    override fun onRestoreInstanceState(savedState: Parcelable?) {
        if (savedState != null && savedState is android.os.Bundle) {
            super.onRestoreInstanceState(savedState.getParcelable("key_super_data"))
            val config = savedState.getSerializable("key_car_config") as BeanCarConfig?
            config?.run {
                carConfig = config
                fillCarConfig(config)
            }
        } else {
            super.onRestoreInstanceState(savedState)
        }
    }

    companion object {
        /**
         * A shared stateless listener, so each loading dialog gets the same instance.
         */
        private object NoOpDismissListener : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                // No Operation
            }
        }
    }

}
