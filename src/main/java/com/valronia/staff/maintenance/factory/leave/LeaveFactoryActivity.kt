/*
 * Collects the vehicle-leave form for the construction order named by the construction_no extra,
 * checks it, and passes it to the presenter for submission. Intent extras prefill the pickup name
 * and phone and decide which optional photo sections and required-field flags appear. Two
 * ImageGridAdapters hold the invoice and detail photos, each fed by its own
 * MaintenanceImageGetter. Two single-image views hold the mileage and license photos, and an
 * EventBus event from the signature screen supplies the signature URL. Confirming runs a fixed
 * chain of checks, serializes every photo into one JSON attachment list, and submits it;
 * onLeaveSubmitted then broadcasts a list refresh and closes the screen.
 */
package com.valronia.staff.maintenance.factory.leave

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.edit.views.MaintenanceChoiceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItem
import com.valronia.staff.maintenance.edit.views.MaintenanceFlowerLabelForForm
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import com.valronia.staff.maintenance.event.EventSignatureComplete
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Layout visibility is set in onCreated from cooperationType and constructionType, and a submit
 * sends an image attachment list serialized as JSON.
 */
@Route(path = "/maintenance/factory/leave")
class LeaveFactoryActivity : MvpActivity<LeavePresenter>(), View.OnClickListener, LeaveView {

    /**
     * Getter for invoice photos: each generated image URL is appended to invoiceAdapter. The
     * adapter is created later in initRecyclerViews, so the safe call skips a result that arrives
     * before it exists.
     */
    private val invoiceImageHelper: MaintenanceImageGetter = MaintenanceImageGetter(this, object : AbsImageGetter.Callback {
        override fun processImage(imageFile: File, url: String) {
            Logger.debug("生成的imageUrl：" + url)
            invoiceAdapter?.addImage(url)
        }

        override fun onFinished(flag: Boolean) {
            Logger.error("生成图片失败")
        }
    })
    /**
     * Same wiring as invoiceImageHelper, but results go to detailsAdapter. A separate getter keeps
     * each grid's photos from landing in the other grid.
     */
    private val detailsImageHelper: MaintenanceImageGetter = MaintenanceImageGetter(this, object : AbsImageGetter.Callback {
        override fun processImage(imageFile: File, url: String) {
            Logger.debug("生成的imageUrl：" + url)
            detailsAdapter?.addImage(url)
        }

        override fun onFinished(flag: Boolean) {
            Logger.error("生成图片失败")
        }
    })
    /**
     * Required key of the order; onCreated closes the screen when it is null or empty, and it is
     * sent unchanged to submitLeave.
     */
    private var constructionNo: String? = null
    /**
     * Both type fields default to 0 when the extra is missing, which selects the layout with the
     * invoice and detail sections shown.
     */
    private var constructionType: Int = 0
    private var cooperationType: Int = 0

    private var signatureUrl: String? = null //电子签名地址
    /**
     * Passed to the signature screen only; the submitted signature is signatureUrl, which is set
     * from EventSignatureComplete.
     */
    private var sendRepairSignatureUrl: String? = null

    private var invoiceAdapter: ImageGridAdapter? = null
    private var detailsAdapter: ImageGridAdapter? = null
    /**
     * Filled only from a saved instance state and read once by initRecyclerViews; later changes
     * live in the adapters, not here.
     */
    private var invoiceImageUrls: ArrayList<String>? = null
    private var detailsImageUrls: ArrayList<String>? = null
    private var pickUpCarName: String? = null
    private var pickUpCarPhone: String? = null

    /**
     * Saves only the two grid adapters' paths; if an adapter was never created, a null list is
     * stored under that key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList("invoice_image_url_list", invoiceAdapter?.getImagePaths())
        outState.putStringArrayList("maintenance_details_image_url_list", detailsAdapter?.getImagePaths())
        super.onSaveInstanceState(outState)
    }

    /**
     * Restoring the saved lists must happen before initRecyclerViews, because that method copies
     * them into the adapters with setImagePaths.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_leave_factory)
        if (savedInstanceState != null) {
            invoiceImageUrls = savedInstanceState.getStringArrayList("invoice_image_url_list")
            detailsImageUrls = savedInstanceState.getStringArrayList("maintenance_details_image_url_list")
        }
        // Registration happens before the construction_no check, so an early finish still leaves
        // onDestroy to unregister.
        registerEventBus()
        initViews()
        initRecyclerViews()
        constructionNo = intent?.getStringExtra("construction_no")
        constructionType = intent?.getIntExtra("construction_type", 0) ?: 0
        cooperationType = intent?.getIntExtra("cooperation_type", 0) ?: 0
        sendRepairSignatureUrl = intent?.getStringExtra("send_repair_signature_url")
        pickUpCarName = intent?.getStringExtra("pick_up_car_name")
        pickUpCarPhone = intent?.getStringExtra("pick_up_car_phone")
        // With no order number there is nothing to submit, so the screen closes before any field
        // is filled.
        if (constructionNo.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<MaintenanceEditItem>(R.id.mei_edit_name)?.setContent(pickUpCarName)
        findViewById<MaintenanceEditItem>(R.id.mei_edit_phone)?.setContent(pickUpCarPhone)
        // Both types 0: the invoice and detail sections are shown and both flags are false. (0,1),
        // (1,0) and (1,1): the sections are hidden. Any other pair leaves the layout's own
        // visibility and flags untouched.
        if ((cooperationType == 0 && constructionType == 0)) {
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_invoice_title)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_invoice_list)?.visibility = View.VISIBLE
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_title_detail)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_detail_list)?.visibility = View.VISIBLE
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_driver_license_char)?.setFlowerFlag(false)
            findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setChoiceLeftFlower(false)
        } else if ((cooperationType == 0 && constructionType == 1)
                || (cooperationType == 1 && (constructionType == 0 || constructionType == 1))) {
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_invoice_title)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_invoice_list)?.visibility = View.GONE
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_title_detail)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_detail_list)?.visibility = View.GONE
            // The flags are true only for cooperationType 1, the same condition under which the
            // confirm handler requires a license photo and a signature.
            findViewById<MaintenanceFlowerLabelForForm>(R.id.tv_driver_license_char)?.setFlowerFlag(cooperationType == 1)
            findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setChoiceLeftFlower(cooperationType == 1)
        }
    }

    /**
     * Sets up two identical photo grids: at most 5 images each, 3 columns, 8dp spacing. Nested
     * scrolling is turned off so the enclosing scroll view handles scrolling.
     */
    private fun initRecyclerViews() {
        findViewById<RecyclerView>(R.id.rv_invoice_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_invoice_list)?.isNestedScrollingEnabled = false
        invoiceAdapter = ImageGridAdapter(this)
                .setMaxCount(5)
        invoiceAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_invoice_list)?.adapter = invoiceAdapter
        findViewById<RecyclerView>(R.id.rv_invoice_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_invoice_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8f)))
        // Puts the restored paths into the grid; on a fresh start the list is null.
        invoiceAdapter?.setImagePaths(invoiceImageUrls)
        invoiceAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            // Opens the image browser on the full invoice list, starting at the tapped image. The
            // position is found by matching the URL, so duplicate URLs open at the first match.
            override fun onImageClick(url: String?) {
                val urls = invoiceAdapter?.getImagePaths()
                val realCurrentIndex = indexOfImage(url, urls)
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", urls)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", realCurrentIndex)
                        .navigation()
            }

            // Results come back through invoiceImageHelper's callback, which appends them to this
            // adapter.
            override fun onAddClick() {
                invoiceImageHelper.startImageGetter(MaintenanceImageGetter.dashboardType)
            }
        })
        findViewById<RecyclerView>(R.id.rv_maintenance_details_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_maintenance_details_list)?.isNestedScrollingEnabled = false
        detailsAdapter = ImageGridAdapter(this)
                .setMaxCount(5)
        detailsAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_maintenance_details_list)?.adapter = detailsAdapter
        findViewById<RecyclerView>(R.id.rv_maintenance_details_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_maintenance_details_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8f)))
        detailsAdapter?.setImagePaths(detailsImageUrls)
        detailsAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onImageClick(url: String?) {
                val urls = detailsAdapter?.getImagePaths()
                val realCurrentIndex = indexOfImage(url, urls)
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", urls)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", realCurrentIndex)
                        .navigation()
            }

            override fun onAddClick() {
                detailsImageHelper.startImageGetter(MaintenanceImageGetter.autographType)
            }
        })
    }

    /**
     * Returns the first index whose entry equals url, or 0 when url is empty, the list is null or
     * empty, or nothing matches. For example, url "b" in [a, b, c] gives 1, and url "d" gives 0.
     */
    private fun indexOfImage(url: String?, paths: ArrayList<String>?): Int {
        if (url.isNullOrEmpty()) {
            return 0
        }
        val imageCount = paths?.size ?: 0
        if (imageCount < 1) {
            return 0
        }
        for (i in 0 until imageCount) {
            if (TextUtils.equals(url, paths?.get(i))) {
                return i
            }
        }
        return 0
    }

    private fun initViews() {
        // The back arrow goes through the overridden finish, so the image views and getters are
        // released.
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener { finish() }
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_license_pic)?.setOnClickListener(this)
        findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.tv_affirm_leave)?.setOnClickListener(this)
        // Both interceptors return true, which replaces the views' own large-image handling with
        // one browser that pages between the mileage and license photos.
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
            override fun intercept(originalFile: File?, source: String?): Boolean {
                showImageBrowser(findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl)
                return true
            }
        })
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_license_pic)?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
            override fun intercept(originalFile: File?, source: String?): Boolean {
                showImageBrowser(findViewById<MaintenanceGetterImageView>(R.id.iv_update_license_pic)?.imageUrl)
                return true
            }
        })
    }

    /**
     * Handles two targets: the signature row opens the signature screen, and the confirm button
     * checks and submits the form. The license view is also registered here but has no branch, so
     * its clicks end in the empty when.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // The result comes back as EventSignatureComplete, which onEvent handles, not as an
            // activity result.
            R.id.mei_signature -> {
                ARouter.getInstance()
                        .build("/maintenance/edit/create/signature")
                        .withInt("distinguish_is_compare", 1)
                        .withString("send_repair_signature_url", sendRepairSignatureUrl)
                        .navigation(this)
            }
            // Checks run in this order, and the first failure shows a toast and stops: name
            // present, phone present, phone format, mileage present, mileage photo, then for
            // cooperationType 1 only the license photo and the signature.
            R.id.tv_affirm_leave -> {
                val name = findViewById<MaintenanceEditItem>(R.id.mei_edit_name)?.getContent()
                val phone = findViewById<MaintenanceEditItem>(R.id.mei_edit_phone)?.getContent()
                val mileage = findViewById<MaintenanceEditItem>(R.id.mei_edit_mileage)?.getContent()
                // Copied into a local so the value that is checked is the same value that is
                // submitted.
                val lSignatureUrl = signatureUrl
                if (findViewById<MaintenanceEditItem>(R.id.mei_edit_name)?.hasContent() == true) {
                    if (findViewById<MaintenanceEditItem>(R.id.mei_edit_phone)?.hasContent() == true) {
                        // Comparing with false means a null from isPhone does not block
                        // submission.
                        if (MaintenanceUtils.isPhone(phone) == false) {
                            ToastUtils.showShort(R.string.maintenance_empty_tip_picker_phone_error)
                            return
                        }
                        if (findViewById<MaintenanceEditItem>(R.id.mei_edit_mileage)?.hasContent() == true) {
                            val mileageImgUrl = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl
                            if (mileageImgUrl.isNullOrEmpty()) {
                                ToastUtils.showShort(R.string.maintenance_empty_tip_miles_image_leave)
                                return
                            }
                            // The license photo is optional unless cooperationType is 1; when
                            // present it is still attached.
                            val driverLicenseImgUrl = findViewById<MaintenanceGetterImageView>(R.id.iv_update_license_pic)?.imageUrl
                            //合作车辆的签字和行驶证必填
                            if (cooperationType == 1) {
                                if (driverLicenseImgUrl.isNullOrEmpty()) {
                                    ToastUtils.showShort(AppContextHolder.getString(R.string.maintenance_empty_tip_leave_license))
                                    return
                                }
                                if (lSignatureUrl.isNullOrEmpty()) {
                                    ToastUtils.showShort(AppContextHolder.getString(R.string.maintenance_empty_tip_leave_receiver_sign))
                                    return
                                }
                            }
                            // Attachments are added in a fixed order: mileage (category 15),
                            // license (21), each invoice (30), each detail photo (31). For
                            // example, a mileage photo plus two invoices gives three entries with
                            // categories 15, 30 and 30.
                            val leaveEvaluationList = arrayListOf<BeanImageAttachments>()
                            if (!mileageImgUrl.isNullOrEmpty()) {
                                val beanImageAttachments = BeanImageAttachments()
                                beanImageAttachments.attachmentUrl = mileageImgUrl
                                beanImageAttachments.pictureCategory = 15
                                leaveEvaluationList.add(beanImageAttachments)
                            }
                            if (!driverLicenseImgUrl.isNullOrEmpty()) {
                                val beanImageAttachments = BeanImageAttachments()
                                beanImageAttachments.attachmentUrl = driverLicenseImgUrl
                                beanImageAttachments.pictureCategory = 21
                                leaveEvaluationList.add(beanImageAttachments)
                            }

                            // Empty or null paths are dropped. An adapter that is null or empty
                            // adds no entries.
                            val invoiceList = invoiceAdapter?.getImagePaths()
                            if (invoiceList != null && invoiceList.size > 0) {
                                invoiceList
                                        .filter { !it.isNullOrEmpty() }
                                        .forEach {
                                            val invoice = BeanImageAttachments()
                                            invoice.attachmentUrl = it
                                            invoice.pictureCategory = 30
                                            leaveEvaluationList.add(invoice)
                                        }
                            }

                            val detailsList = detailsAdapter?.getImagePaths()
                            if (detailsList != null && detailsList.size > 0) {
                                detailsList
                                        .filter { !it.isNullOrEmpty() }
                                        .forEach {
                                            val detail = BeanImageAttachments()
                                            detail.attachmentUrl = it
                                            detail.pictureCategory = 31
                                            leaveEvaluationList.add(detail)
                                        }
                            }
                            val gson = Gson()
                            // The TypeToken gives Gson the full generic list type when serializing
                            // the attachments.
                            val json = gson.toJson(leaveEvaluationList, object : com.google.gson.reflect.TypeToken<ArrayList<BeanImageAttachments>>() {}.type)
                            // name, phone and mileage are the values read at the top of the
                            // handler. The attachments travel as a single JSON string.
                            presenter?.submitLeave(constructionNo, name, phone, mileage, lSignatureUrl, json)
                        } else {
                            ToastUtils.showShort(R.string.maintenance_empty_tip_miles_leave)
                            return
                        }

                    } else {
                        ToastUtils.showShort(R.string.maintenance_empty_tip_leave_receiver_phone)
                        return
                    }

                } else {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_leave_receiver_name)
                    return
                }
            }
        }
    }

    /**
     * Builds a list with the mileage photo first and the license photo second, leaving out any
     * null URL, and opens it at initialPath's position. For example, if both exist and the license
     * is tapped, the index is 1; if only the license exists, the index is 0.
     */
    private fun showImageBrowser(initialPath: String?) {
        val mileagePath = findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.imageUrl
        val licensePath = findViewById<MaintenanceGetterImageView>(R.id.iv_update_license_pic)?.imageUrl
        val paths: ArrayList<String> = arrayListOf()
        if (mileagePath != null)
            paths.add(mileagePath)
        if (licensePath != null)
            paths.add(licensePath)
        // If initialPath is not in the list, the index stays 0.
        val realCurrentIndex = if (paths.size > 0) {
            var temp = 0
            for (index in 0 until paths.size) {
                if (paths[index] == initialPath) {
                    temp = index
                    break
                }
            }
            temp
        } else {
            0
        }
        // Unlike the grid browsers, this one passes no description extra.
        ARouter.getInstance().build("/order/image/browser")
                .withStringArrayList("key_image_browser_url_list", paths)
                .withInt("key_image_browser_index", realCurrentIndex)
                .navigation(this)
    }

    /**
     * Runs on the main thread, so the signature row can be updated directly. The URL it stores is
     * what the confirm handler checks and submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSignatureComplete) {
        signatureUrl = event.signatureUrl
        findViewById<MaintenanceChoiceItem>(R.id.mei_signature)?.setRightImage(signatureUrl)
    }

    /**
     * The refresh event carries constructionType. The screen then closes through the overridden
     * finish, which releases the image resources.
     */
    override fun onLeaveSubmitted() {
        EventBus.getDefault().post(EventRefreshMaintenanceList(constructionType))
        finish()
    }

    /**
     * Every exit path handled here, whether the back arrow, a missing order number or a completed
     * submit, releases both image views and both getters before the activity finishes.
     */
    override fun finish() {
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_mil_pic)?.release()
        findViewById<MaintenanceGetterImageView>(R.id.iv_update_license_pic)?.release()
        invoiceImageHelper.release()
        detailsImageHelper.release()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in onCreated and runs even when creation ended early.
        unregisterEventBus()
    }

    companion object

}
