/*
 * Collects arrival details: the sender's signature, arrival mileage and its photo, and optionally
 * two insurance numbers. The arrive_shop_info_type XML attribute decides whether the insurance
 * fields show and are validated. The signature arrives asynchronously. Tapping its row routes to a
 * signature screen, and onSignatureDraw receives EventSignatureComplete over EventBus and stores
 * the URL. The view registers with EventBus while it is being constructed, so its owner must call
 * unregisterEventBus when finished with it. The mileage, photo and insurance getters read the
 * child views afresh on every access.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.staff.maintenance.event.EventSignatureComplete
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintenanceArriveShopInfo(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Set once from the XML attribute; only the value 1 turns on the insurance check in validate.
     */
    private var arriveShopInfoType = 0  //0：隐藏，1：显示
    /**
     * Starts empty, so validate fails until a signature event has arrived.
     */
    private var signUrl: String? = ""
    /**
     * Receives the mileage photo's URL when the user taps that photo.
     */
    private var callback: EditResultCallback? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
            R.layout.maintenance_create_arrive_shop_info,
            this,
            true
        )

        // When the attribute is absent, the default of 0 hides the insurance fields.
        val arr: TypedArray = resources.obtainAttributes(
            attrs,
            R.styleable.MaintenanceArriveShopInfo
        )
        val hasInsuranceType = arr.getInt(
            R.styleable.MaintenanceArriveShopInfo_arrive_shop_info_type,
            0
        )
        arr.recycle()
        applyInsuranceVisibility(hasInsuranceType)

        initListeners()

        // Registration happens during construction, so the bus keeps a reference to this view
        // until unregisterEventBus is called.
        EventBus.getDefault().register(this)
    }

    fun resetMilesImage() {
        findViewById<MaintenanceGetterImageView>(R.id.mis_arrive_mile_pic)?.setImage(null, null)
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun initListeners() {
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_sender_sign)?.setOnClickListener(SignatureNavigationClickListener)
        // Forwards the photo URL to the callback and returns true; before setCallback, nothing is
        // forwarded but true is still returned.
        findViewById<MaintenanceGetterImageView>(R.id.mis_arrive_mile_pic)?.setOnBrowserBigImageCallback(object : BigImageInterceptor{
            override fun intercept(sourceFile: File?, newUrl: String?): Boolean {
                callback?.onResult(newUrl)
                return true
            }

        })
    }

    /**
     * A single stateless object shared by every instance; the result comes back through
     * onSignatureDraw, not through this click.
     */
    private object SignatureNavigationClickListener : OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/maintenance/edit/create/signature").withInt(
                "distinguish_is_compare", 2
            ).navigation()
        }
    }

    /**
     * Builds a new attachment on each read, with picture category 13, or returns null when no
     * mileage photo is set.
     */
    val arriveMilesImgBean: BeanImageAttachments?
        get() {
            if (TextUtils.isEmpty(milesUrl))
                return null
            val imgBean = BeanImageAttachments()
            imgBean.pictureCategory = 13
            imgBean.attachmentUrl = milesUrl
            return imgBean
        }

    val milesUrl: String?
        get() = findViewById<MaintenanceGetterImageView>(R.id.mis_arrive_mile_pic)?.imageUrl

    private fun applyInsuranceVisibility(hasInsuranceType: Int) {
        arriveShopInfoType = hasInsuranceType
        // Values other than 0 and 1 leave the visibility set in the layout.
        when (hasInsuranceType) {
            0 -> {
                //没有保险
                findViewById<MaintenanceEditItemV2>(R.id.mei_force_insurance)?.visibility = View.GONE
                findViewById<MaintenanceEditItemV2>(R.id.mei_business_insurance)?.visibility = View.GONE
            }
            1 -> {
                //有保险
                findViewById<MaintenanceEditItemV2>(R.id.mei_force_insurance)?.visibility = View.VISIBLE
                findViewById<MaintenanceEditItemV2>(R.id.mei_business_insurance)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * validate: 输出不能为空的参数
     */
    fun validate(): Boolean {
        // Spaces are stripped first, so a value made only of spaces counts as missing. The checks
        // run in order: signature, mileage, mileage photo, then insurance, stopping at the first
        // gap.
        if (TextUtils.isEmpty(signUrl?.replace(" ", ""))) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_sender_sign)
            return false
        }
        if (TextUtils.isEmpty(miles?.replace(" ", ""))) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_miles_arrive)
            return false
        }
        if (TextUtils.isEmpty(milesUrl)) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_miles_image_arrive)
            return false
        }
        if (arriveShopInfoType == 1) {
            //验证保险的逻辑：交强险，商业险 两者只要有其中一个就ok了，不用都填
            if (TextUtils.isEmpty(forceInsurance) && TextUtils.isEmpty(businessInsurance)) {
                ToastUtils.showShort(R.string.maintenance_empty_tip_report_num)
                return false
            }
        }
        return true
    }

    val miles: String?
        get() = findViewById<MaintenanceEditItemV2>(R.id.mei_arrive_miles)?.getContent()

    val forceInsurance: String?
        get() = findViewById<MaintenanceEditItemV2>(R.id.mei_force_insurance)?.getContent()

    val businessInsurance: String?
        get() = findViewById<MaintenanceEditItemV2>(R.id.mei_business_insurance)?.getContent()

    fun getSignUrl(): String? {
        return signUrl
    }

    /**
     * Delivered on the main thread because the handler updates the sign row's image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignatureDraw(event: EventSignatureComplete) {
        signUrl = event.signatureUrl
        findViewById<MaintenanceChoiceItemV2>(R.id.mci_sender_sign)?.setRightImage(signUrl)
    }

    fun setCallback(callback: EditResultCallback) {
        this.callback = callback
    }

    companion object

}
