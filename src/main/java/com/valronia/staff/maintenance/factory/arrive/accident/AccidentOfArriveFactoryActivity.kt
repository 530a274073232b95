/*
 * Collects an arrival-at-factory accident report, which is made of a signature from a separate
 * signature screen, a mileage with its photo, at least one of two report numbers and a set of car
 * photos. The click handler checks these inputs in a fixed order. It then merges the mileage photo
 * and the car module's photos into one attachment list, serializes it to JSON and hands everything
 * to the presenter. The signature comes in through an EventBus event, so the page registers in
 * onCreated and unregisters in onDestroy.
 */
package com.valronia.staff.maintenance.factory.arrive.accident

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.staff.maintenance.edit.views.MaintenanceCarImgAccident
import com.valronia.staff.maintenance.edit.views.MaintenanceChoiceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItem
import com.valronia.staff.maintenance.event.EventSignatureComplete
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 到厂-事故报备
 */
@Route(path = "/maintenance/factory/accident/arrive")
class AccidentOfArriveFactoryActivity : MvpActivity<AccidentOfArrivePresenter>(), View.OnClickListener, AccidentOfArriveView {
    /**
     * Set only by the signature event; submission is refused while it is null or empty.
     */
    private var signaturePath: String? = null
    /**
     * Read from the "construction_no" intent extra; a null or empty value makes the page finish
     * immediately.
     */
    private var constructionNo: String? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_accident_of_arrive_factory)
        // Registered before the views are set up so the signature event can arrive; paired with
        // unregisterEventBus in onDestroy.
        registerEventBus()
        initViews()
        constructionNo = intent?.getStringExtra("construction_no")
        if (constructionNo.isNullOrEmpty()) {
            finish()
        }
    }

    private fun initViews() {
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener { finish() }
        findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.tv_affirm_accident)?.setOnClickListener(this)
        // Tapping the mileage photo opens the shared image browser at that photo's position;
        // returning true reports the tap as handled.
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
            override fun intercept(imgFile: File?, url: String?): Boolean {
                navigateToImageBrowser(findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl)
                return true
            }
        })
        // Photos in the car module open the same browser, positioned on the tapped path.
        findViewById<MaintenanceCarImgAccident>(R.id.car_pic_upload_module)?.setCallback(object : EditResultCallback {
            override fun onResult(path: String?) {
                navigateToImageBrowser(path)
            }
        })
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.mei_signature -> ARouter.getInstance()
                    .build("/maintenance/edit/create/signature")
                    .withInt("distinguish_is_compare", 2)
                    .navigation(this)
            // Checks run in order: signature, mileage, mileage photo, at least one report number,
            // then car photos; the first failure stops the submit.
            R.id.tv_affirm_accident -> {
                if (signaturePath.isNullOrEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.maintenance_empty_tip_sender_sign))
                    return
                }
                val mileage = findViewById<MaintenanceEditItem>(R.id.mei_edit_mileage)?.getContent()
                val strongRiskNum = findViewById<MaintenanceEditItem>(R.id.mei_edit_strong_risk_num)?.getContent()
                val businessRiskNum = findViewById<MaintenanceEditItem>(R.id.mei_edit_business_risk_num)?.getContent()
                // A missing view counts as no content, so the mileage tip in the else branch is
                // shown.
                if (findViewById<MaintenanceEditItem>(R.id.mei_edit_mileage)?.hasContent() ?: false) {
                    val milPic = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl
                    if (milPic.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.maintenance_empty_tip_miles_image_arrive)
                        return
                    }
                    // Either report number alone is enough; only both empty is rejected.
                    if (!(findViewById<MaintenanceEditItem>(R.id.mei_edit_strong_risk_num)?.hasContent() ?: false || findViewById<MaintenanceEditItem>(R.id.mei_edit_business_risk_num)?.hasContent() ?: false)) {
                        ToastUtils.showShort(R.string.maintenance_empty_tip_report_num)
                        return
                    }

                    // A false or null result (view missing) stops the submit without a toast from
                    // this method.
                    if (findViewById<MaintenanceCarImgAccident>(R.id.car_pic_upload_module)?.checkImages() != true) {
                        return
                    }
                    val outerDataList = ArrayList<BeanImageAttachments>()
                    // The mileage photo goes first with category 13; it is non-empty after the
                    // check above, so it is always added.
                    createImageAttachment(milPic, 13)?.let { outerDataList.add(it) }

                    val innerDataList = findViewById<MaintenanceCarImgAccident>(R.id.car_pic_upload_module)?.getData()
                    if (innerDataList != null && innerDataList.isNotEmpty()) {
                        outerDataList.addAll(innerDataList)
                    }
                    val gson = Gson()
                    // The type token gives Gson the list's element type, so the result is a JSON
                    // array of attachment objects.
                    val uploadPicture = gson.toJson(outerDataList, BeanImageListTypeToken().type)
                    presenter?.submitAccidentReport(constructionNo, signaturePath, mileage, strongRiskNum, businessRiskNum, uploadPicture)
                } else {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_miles_arrive)
                }
            }
        }
    }

    /**
     * Returns null for a null or empty URL so callers can skip it with let.
     */
    private fun createImageAttachment(attachmentUrl: String?, imgType: Int): BeanImageAttachments? {
        if (!TextUtils.isEmpty(attachmentUrl)) {
            val attachments = BeanImageAttachments()
            attachments.attachmentUrl = attachmentUrl
            attachments.pictureCategory = imgType
            return attachments
        } else {
            return null
        }
    }

    /**
     * The browser list is the mileage photo followed by the module's images, and the start index
     * is the first exact match of currentPath. For example, [mileage, a, b] with currentPath b
     * gives index 2, and a path not in the list starts at 0.
     */
    private fun navigateToImageBrowser(currentPath: String?) {
        val selectedImage = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl
        val imgs = ArrayList<String>()
        selectedImage?.let { imgs.add(it) }
        val data = findViewById<MaintenanceCarImgAccident>(R.id.car_pic_upload_module)?.getImageList()
        if (data != null && data.isNotEmpty()) {
            imgs.addAll(data)
        }
        var index = 0;
        if (imgs.isNotEmpty()) {
            for (position in 0 until imgs.size) {
                if (imgs[position] == currentPath) {
                    index = position
                    break
                }
            }
        }
        ARouter.getInstance()
                .build("/order/image/browser")
                .withStringArrayList("key_image_browser_url_list", imgs)
                .withInt("key_image_browser_index", index)
                .navigation(this)

    }

    /**
     * Delivered on the main thread so the signature view can be updated directly; storing the path
     * is what lets the submit checks pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSignatureComplete) {
        signaturePath = event.signatureUrl
        findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setRightImage(signaturePath)
    }

    /**
     * Image views are released and cleared before super.finish, including when onCreated finishes
     * early for a missing construction number.
     */
    override fun finish() {
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.release()
        findViewById<MaintenanceCarImgAccident>(R.id.car_pic_upload_module)?.clearImages()
        super.finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
}
