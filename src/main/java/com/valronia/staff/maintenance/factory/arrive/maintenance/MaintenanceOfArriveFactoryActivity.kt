/*
 * Collects the arrive-at-factory entry for one order, read from the "construction_no" extra: the
 * sender's signature, the entry mileage, a dashboard photo and the car body photos. The signature
 * comes back from a separate signature page through an EventBus event, and onEvent stores its URL
 * in senderSign. The confirm button needs that value before it checks the other inputs and passes
 * everything to MaintenanceOfArrivePresenter.submitArrive. Tapping any photo goes through
 * browseImages, which opens the image browser on one combined list. EventBus is registered in
 * onCreated and unregistered in onDestroy, and finish releases the image widgets.
 */
package com.valronia.staff.maintenance.factory.arrive.maintenance

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.staff.maintenance.edit.views.MaintenanceCarImgMaintenance
import com.valronia.staff.maintenance.edit.views.MaintenanceChoiceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItem
import com.valronia.staff.maintenance.event.EventSignatureComplete
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 订单进场-录入保养方案
 */
@Route(path = "/maintenance/factory/maintenance/arrive")
class MaintenanceOfArriveFactoryActivity : MvpActivity<MaintenanceOfArrivePresenter>(), View.OnClickListener,
    MaintenanceOfArriveView {

    //订单编号
    private var constructionNo: String? = null
    //发件人签字
    private var senderSign: String? = null

    /**
     * EventBus is registered before the order number is checked, so an early finish here still
     * leaves onDestroy to unregister it.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_maintenance_of_arrive_factory)
        registerEventBus()
        initViews()

        this.constructionNo = intent?.getStringExtra("construction_no")
        // Nothing can be submitted without an order number, so the page closes at once; the finish
        // override still releases the image widgets.
        if (constructionNo.isNullOrEmpty()) {
            finish()
            return
        }
    }

    private fun initViews() {
        //返回图标事件
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener { finish() }

        //签字
        findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setOnClickListener(this)

        //点击确定事故
        findViewById<FunctionTextView>(R.id.tv_affirm_accident)?.setOnClickListener(this)

        val maintenanceGetterImageView = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)
        // Returning true replaces the widget's own big-image handling; the url argument is ignored
        // and the view's current imageUrl is passed instead.
        maintenanceGetterImageView?.setOnBrowserBigImageCallback(object : BigImageInterceptor{
            override fun intercept(file: File?, url: String?): Boolean {
                val image = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)
                browseImages(image?.imageUrl)
                return true
            }

        })

        findViewById<MaintenanceCarImgMaintenance>(R.id.car_pic_upload_module)?.setCallback(object : EditResultCallback{
            override fun onResult(result: String?) {
                browseImages(result)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //发件人签字
            R.id.mei_signature -> {
                // Opens the signature page; the signed image URL does not return here directly but
                // arrives later through EventSignatureComplete in onEvent.
                ARouter.getInstance().build("/maintenance/edit/create/signature")
                    .withInt("distinguish_is_compare", 2)
                    .navigation(this)
            }
        //确定事故
            R.id.tv_affirm_accident -> {
                // The checks run in a fixed order: signature, then mileage, then dashboard photo,
                // then car photos. The first one that fails stops the submission.
                if (senderSign.isNullOrEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.maintenance_empty_tip_sender_sign))
                    return
                }
                // inDate is never reassigned, so submitArrive gets an empty string in its
                // commercialConstructionReportNo slot and a literal empty string as
                // trafficInsuranceReportNo.
                var inDate: String? = ""

                //获取里程
                val mileage: String? = findViewById<MaintenanceEditItem>(R.id.mei_edit_mileage)?.getContent()

                //获取进场里程
                val mileByArrive = findViewById<MaintenanceEditItem>(R.id.mei_edit_mileage)
                // The same mileage view supplies both the value read above and this presence
                // check.
                if (mileByArrive != null && mileByArrive.hasContent()) {
                    //获取仪表盘照片
                    val updatePicture = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl
                    if(updatePicture.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.maintenance_empty_tip_miles_image_arrive)
                        return
                    }
                    //车身照片
                    val carImageMaintenance = findViewById<MaintenanceCarImgMaintenance>(R.id.car_pic_upload_module)
                    // When validate() fails, this returns without a toast of its own.
                    if (carImageMaintenance == null || !carImageMaintenance.validate()) {
                        return
                    }

                    //获取图片附件
                    val picture = ArrayList<BeanImageAttachments>()
                    //仪表盘图片
                    val meterImageAttachment = buildAttachment(updatePicture!!, 13)
                    if (meterImageAttachment != null) picture.add(meterImageAttachment)
                    //车身图片
                    val carImages = carImageMaintenance?.getData()
                    if (carImages != null && carImages.size > 0) picture.addAll(carImages)

                    // The TypeToken keeps the list's element type for Gson; the JSON holds the
                    // dashboard attachment first, then the car images in the widget's order.
                    val imageAttachments = Gson().toJson(picture, object : TypeToken<ArrayList<BeanImageAttachments>>() {}.type)

                    presenter?.submitArrive(constructionNo, senderSign, mileage, "", inDate, imageAttachments)
                } else {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_miles_arrive)
                }
            }
        }
    }

    /**
     * Returns null for an empty URL, so callers add only real attachments.
     */
    private fun buildAttachment(attachmentUrl: String, category: Int): BeanImageAttachments? {
        if (!TextUtils.isEmpty(attachmentUrl)) {
            val attachment = BeanImageAttachments()
            attachment.attachmentUrl = attachmentUrl
            attachment.pictureCategory = category
            return attachment
        }
        return null
    }

    private fun browseImages(url: String?) {
        //允许浏览图片
        val image = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)
        val meterImg = image?.imageUrl

        val carImageMaintenance = findViewById<MaintenanceCarImgMaintenance>(R.id.car_pic_upload_module)
        val carImg = carImageMaintenance?.getImageList()

        // The list order is the dashboard photo, then the car photos. The index sent to the
        // browser is counted in this same order.
        val images = ArrayList<String>()
        if(meterImg != null) {
            images.add(meterImg)
        }
        if(carImg != null && carImg.size > 0) {
            for (element: String in carImg) {
                images.add(element)
            }
        }

        // The index stays 0 when url is null or not in the list. For example, with [meter, car1,
        // car2] and url car2, the index is 2. indexOf returns the first match, so a duplicated URL
        // selects its first copy.
        var index = 0
        for(node: String in images) {
            if(node == url) {
                index = images.indexOf(node)
                break
            }
        }

        ARouter.getInstance().build("/order/image/browser")
            .withStringArrayList("key_image_browser_url_list", images)
            .withInt("key_image_browser_index", index)
            .navigation(this)
    }

    /**
     * Runs on the main thread because it updates the signature view's image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSignatureComplete) {
        this.senderSign = event.signatureUrl
        findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setRightImage(senderSign)
    }

    /**
     * Releases the photo widgets before the activity closes. This also happens when onCreated
     * finishes early, and after a successful submit if closePage finishes the activity.
     */
    override fun finish() {
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.release()
        findViewById<MaintenanceCarImgMaintenance>(R.id.car_pic_upload_module)?.clear()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    companion object
}
