/*
 * Drives three accident-repair screens chosen by the page type passed in the intent. Type 1
 * finishes a repair with mileage, cost items and after-repair images. Type 2 resubmits a price
 * offer after a failed review and reloads the old price form. Type 3 edits only the photo and
 * video attachments. onCreated reads the intent, sets up the views for the chosen type and starts
 * a presenter load. The presenter then calls back showPriceForm or showAttachments to fill the
 * image module. The submit button checks input and calls the presenter, and showUploadSuccess
 * posts a list-refresh event and closes the page.
 */
package com.valronia.staff.maintenance.edit.repairing.accident

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanCarImageVideoAttachments
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.bean.BeanLocalImageGridItem
import com.valronia.staff.maintenance.bean.BeanPriceFormInfo
import com.valronia.staff.maintenance.bean.BeanRepairItem
import com.valronia.staff.maintenance.edit.EditResultCallback
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import com.valronia.thirdplatform.video.meta.VideoMetaInfo
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import kotlinx.android.synthetic.main.maintenance_activity_accident_complete_or_resubmit.*
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 事故 -> 维修结束 / 修改维修/维修审核不通过重新提交报价
 */
@Route(path = "/maintenance/edit/repairing/accident/complete")
class AccidentCompleteRepairActivity : MvpActivity<AccidentPresenter>(),
    AccidentView {
    /**
     * 施工单号
     */
    private var constructionNo: String? = ""

    /**
     * 页面类型
     */
    private var pageType = -1

    /**
     * Rebuilt by collectImageUrls before each browse. It holds the after-repair images followed by
     * the mileage picture, so an index from indexOfImage matches the list handed to the browser.
     */
    private val imageUrls = ArrayList<String>()

    /**
     * Intent parameters must be read first, because initViewsByPageType branches on pageType and
     * passes constructionNo to the presenter loads.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_accident_complete_or_resubmit)
        initIntentParams()
        initViewsByPageType()
        initListeners()
    }

    /**
     * Both image widgets are released here rather than in onDestroy, so the close triggered by
     * showUploadSuccess releases them too.
     */
    override fun finish() {
        giv_complete_mile_pic?.release()
        images_after_repair?.release()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 初始化intent传递进来的数据
     */
    private fun initIntentParams() {
        // closePage does not stop onCreated. When the number is empty, this returns before
        // pageType is read, so pageType stays -1 and initViewsByPageType and the submit handler
        // match no branch.
        constructionNo = intent?.getStringExtra("key_construction_no")
        if (TextUtils.isEmpty(constructionNo)) {
            closePage()
            return
        }
        // Zero, negative or missing values close the page. Only 1, 2 and 3 have branches below, so
        // a value above 3 passes this check but configures and submits nothing.
        pageType = intent?.getIntExtra("key_page_type", -1) ?: -1
        if (pageType < 1) {
            closePage()
        }
    }

    /**
     * 根据页面类型初始化页面视图
     */
    private fun initViewsByPageType() {
        when (pageType) {
            1 -> {
                top_view_title_back?.setTitle(AppContextHolder.getString(R.string.maintenance_complete_repair_title))
                item_and_cost?.visibility = View.VISIBLE
                ll_miles?.visibility = View.VISIBLE
                images_after_repair?.setModuleTitle(AppContextHolder.getString(R.string.maintenance_complete_image_after_repair))
                tv_submit?.text = AppContextHolder.getString(R.string.text_completed)
                // Mode 1 starts from the presenter's default image slots instead of loaded data,
                // and tags its video with category 29.
                val pendingList = presenter.createDefaultItems()
                images_after_repair?.addItems(pendingList)
                images_after_repair?.setVideoCategoryId(29)
            }
            // Modes 2 and 3 share the title and button text. They differ in whether the cost
            // section shows, in the module title, and in which load fills the page. The result
            // arrives later in showPriceForm or showAttachments.
            2, 3 -> {
                // 审核不通过或者修改维修，重新提交报价，回显之前的数据
                if (pageType == 2) {
                    // 审核不通过，重新提交报价
                    top_view_title_back?.setTitle(AppContextHolder.getString(R.string.maintenance_repair_price_commit_offer_again))
                    item_and_cost?.visibility = View.VISIBLE
                    ll_miles?.visibility = View.GONE
                    images_after_repair?.setModuleTitle(AppContextHolder.getString(R.string.maintenance_complete_image_after_repair))
                    tv_submit?.text =
                        AppContextHolder.getString(R.string.maintenance_repair_price_commit_offer_again)
                    presenter?.loadPriceForm(constructionNo)
                } else {
                    // 修改维修
                    top_view_title_back?.setTitle(AppContextHolder.getString(R.string.maintenance_repair_price_commit_offer_again))
                    item_and_cost?.visibility = View.GONE
                    ll_miles?.visibility = View.GONE
                    images_after_repair?.setModuleTitle(AppContextHolder.getString(R.string.maintenance_complete_image_before_repair))
                    tv_submit?.text =
                        AppContextHolder.getString(R.string.maintenance_repair_price_commit_offer_again)
                    presenter?.loadAttachments(constructionNo)
                }
            }
        }
    }

    /**
     * 初始化视图的监听器
     */
    private fun initListeners() {
        top_view_title_back?.setLeftImageClickListener { closePage() }
        // Each mode validates before calling the presenter, and invalid input makes no call at
        // all. Modes 1 and 2 pass their own page type as the second argument to submitPriceInfo.
        // Mode 3 saves attachments only.
        tv_submit?.setOnClickListener {
            when (pageType) {
                1 -> {
                    // 维修完成
                    if (canSubmit()) {
                        // Mode 1 alone shows the mileage row, so only this branch reads a mileage
                        // the user could have entered.
                        val mileage = mei_complete_miles?.getContent()
                        val repairCost = item_and_cost?.getCost()
                        val thirdPayAmount = item_and_cost?.getPrePay()
                        val detailJson = item_and_cost?.getItemInfo()
                        presenter?.submitPriceInfo(
                            constructionNo,
                            1,
                            mileage,
                            repairCost,
                            thirdPayAmount,
                            detailJson,
                            buildAttachmentsJson()
                        )
                    }
                }

                2 -> {
                    // 重新报价提交
                    if (item_and_cost?.validate() == true && images_after_repair?.isAllValid() == true) {
                        val mileage = mei_complete_miles?.getContent()
                        val repairCost = item_and_cost?.getCost()
                        val thirdPayAmount = item_and_cost?.getPrePay()
                        val detailJson = item_and_cost?.getItemInfo()
                        presenter?.submitPriceInfo(
                            constructionNo,
                            2,
                            mileage,
                            repairCost,
                            thirdPayAmount,
                            detailJson,
                            buildAttachmentsJson()
                        )
                    }
                }

                3 -> {
                    // 修改维修
                    if (images_after_repair?.isAllValid() == true) {
                        // No cost or mileage is sent in this mode; only the rebuilt attachment
                        // JSON is saved against the construction number.
                        presenter?.saveAttachmentUrl(constructionNo, buildAttachmentsJson())
                    }
                }

            }
        }
        // Both image widgets open the same browser, so the user can swipe through after-repair and
        // mileage images together.
        images_after_repair?.setCallback(object : EditResultCallback {
            override fun onResult(url: String?) {
                openImageBrowser(url)
            }
        })
        giv_complete_mile_pic?.setOnBrowserBigImageCallback(object : BigImageInterceptor {
            override fun intercept(file: File?, url: String?): Boolean {
                openImageBrowser(url)
                // Returning true consumes the tap, so the widget's own big-image preview is not
                // shown.
                return true
            }
        })
    }

    /**
     * 查看大图
     */
    private fun openImageBrowser(url: String?) {
        // The list must be collected before the lookup, or the index would refer to a stale list.
        collectImageUrls()
        var index = indexOfImage(url)
        ARouter.getInstance()
            .build("/order/image/browser")
            .withStringArrayList(
                "key_image_browser_url_list",
                imageUrls
            )
            .withString("key_image_browser_desc", "")
            .withInt("key_image_browser_index", index)
            .navigation()
    }

    /**
     * 返回图片在列表中的位置
     */
    private fun indexOfImage(url: String?): Int {
        // Falls back to 0 for an empty URL, an empty list or no match, so the browser opens on the
        // first image. For example, with list [a, b, m] and url m, it returns 2.
        if (TextUtils.isEmpty(url)) {
            return 0
        }
        imageUrls.apply {
            val count = size
            if (count < 1) {
                return 0
            }
            for (i in 0 until count) {
                if (TextUtils.equals(url, this[i])) {
                    return i
                }
            }
        }
        return 0
    }


    /**
     * 收集图片列表：维修后图片和里程表图片
     */
    private fun collectImageUrls() {
        // Clearing first keeps repeated browses from piling up duplicates; the mileage picture is
        // always appended last.
        imageUrls.clear()
        val imagesAfterRepair = images_after_repair?.getImageList()
        if (imagesAfterRepair != null && !imagesAfterRepair.isEmpty()) {
            imageUrls.addAll(imagesAfterRepair)
        }
        getMileagePicUrl()?.let {
            if (!TextUtils.isEmpty(it)) {
                imageUrls.add(it)
            }
        }
    }

    /**
     * 获取拍照附件列表Json数据
     */
    private fun buildAttachmentsJson(): String {
        // After-repair items come first. The mileage picture (category 14) is appended only in
        // mode 1, so modes 2 and 3 never send it. An empty list is still serialized.
        val list = ArrayList<BeanImageAttachments>()
        val allAfter = images_after_repair?.getData()
        if (allAfter != null && !allAfter.isEmpty()) {
            list.addAll(allAfter)
        }
        if (pageType == 1) {
            val newMileagePic = buildMileagePicAttachment()
            newMileagePic?.let {
                list.add(newMileagePic)
            }
        }
        return MaintenanceUtils.toJson(list)
    }

    /**
     * All three checks must pass. isValidationEnabled currently returns true, so the result
     * depends on the cost items and images alone.
     */
    private fun canSubmit(): Boolean {
        return item_and_cost?.validate() == true
                && images_after_repair?.isAllValid() == true
                && isValidationEnabled()
    }

    override fun showPriceForm(entity: BeanPriceFormInfo?) {
        // Only each entry's repair item name is carried over. A null or empty detail list leaves
        // the current repair items unchanged.
        entity?.detailJson?.let {
            if (it.size > 0) {
                val itemList = ArrayList<BeanRepairItem>()
                val count = it.size
                for (i in 0 until count) {
                    itemList.add(BeanRepairItem(it[i].repairItemName))
                }
                item_and_cost?.setRepairItems(itemList)
            }
        }
        // The amounts are set even when entity is null, in which case null is passed to both
        // setters.
        item_and_cost?.setLossAssessmentAmount(entity?.contructionTotalFeeAmount)
        item_and_cost?.setMatCostsAmount(entity?.accidentMatFee)
        addAfterRepairAttachments(entity?.attachmentUrl)
        // The video category is set after the attachments are added. Mode 2 uses 29, while
        // showAttachments uses 11 for mode 3.
        images_after_repair?.setVideoCategoryId(29)
    }

    /**
     * 获取拍照拍视频附件列表回调
     */
    override fun showAttachments(data: ArrayList<BeanCarImageVideoAttachments>?) {
        addAfterRepairAttachments(data)
        // Mode 3 tags its video with category 11 once the loaded attachments are in the module.
        images_after_repair.setVideoCategoryId(11)
    }

    /**
     * 提交成功
     */
    override fun showUploadSuccess() {
        // The refresh event is posted before finish, so the maintenance list updates even though
        // this page is closing.
        ToastUtils.showShort(R.string.submit_success)
        // 通知刷新维保列表
        EventBus.getDefault().post(
            EventRefreshMaintenanceList(1)
        )
        finish()
    }


    private fun isValidationEnabled(): Boolean {
        return true
    }


    /**
     * 构建提交数据的附件
     */
    private fun buildMileagePicAttachment(): BeanImageAttachments? {
        // Returns null when there is no mileage picture URL, and buildAttachmentsJson then skips
        // it.
        val attachments = BeanImageAttachments()
        val miles = getMileagePicUrl()
        if (!TextUtils.isEmpty(miles)) {
            attachments.pictureCategory = 14
            attachments.attachmentUrl = miles
            return attachments
        }
        return null
    }

    private fun getMileagePicUrl(): String? {
        return giv_complete_mile_pic?.imageUrl
    }

    /**
     * Sorts loaded attachments by category. Categories 11 and 29 are video and go to setVideo one
     * at a time. Every other category becomes an image grid item built from presenter lookups by
     * category, and these are added in a single addItems call at the end. A null or empty list
     * adds nothing.
     */
    private fun addAfterRepairAttachments(attachmentsBeanList: ArrayList<BeanCarImageVideoAttachments>?) {
        if (attachmentsBeanList != null && attachmentsBeanList.size > 0) {
            val cost = ArrayList<BeanLocalImageGridItem>()
            val itemCount = attachmentsBeanList.size
            for (i in 0 until itemCount) {
                // For example, categories [14, 29, 5] produce grid items for 14 and 5, while 29 is
                // treated as video.
                if (11 != attachmentsBeanList[i].pictureCategory
                    && 29 != attachmentsBeanList[i].pictureCategory
                ) {
                    // 接入图片模块清单
                    val label = presenter.getLabel(attachmentsBeanList[i].pictureCategory)
                    val emptyTip = presenter.getEmptyTip(attachmentsBeanList[i].pictureCategory)
                    val imageUrlName = presenter.getImageUrl(attachmentsBeanList[i].pictureCategory)
                    val imageRes = presenter.getDefaultImageRes(attachmentsBeanList[i].pictureCategory)
                    val bean = presenter.createImageItem(
                        label,
                        attachmentsBeanList[i].pictureCategory,
                        attachmentsBeanList[i].attachmentUrl,
                        true, emptyTip, imageUrlName, imageRes
                    )
                    cost.add(bean)
                } else {
                    // 接入视频播放模块清单
                    val videoFormatJson =
                        attachmentsBeanList[i].attachmentDescription ?: continue
                    val videoDesc = parseVideoDesc(videoFormatJson)
                    // A failed parse, or a missing field, gives zero metadata and null URLs rather
                    // than dropping the entry.
                    val duration = videoDesc?.duration ?: 0
                    val width = videoDesc?.width ?: 0
                    val height = videoDesc?.height ?: 0
                    val rotation = videoDesc?.rotation ?: 0
                    val metaInfo = VideoMetaInfo(duration, width, height, rotation)
                    images_after_repair?.setVideo(
                        videoDesc?.videoUrl,
                        videoDesc?.thumbUrl,
                        metaInfo
                    )
                }
            }
            images_after_repair?.addItems(cost)
        }
    }

    /**
     * Returns null for malformed JSON. The stack trace is printed only in debuggable builds.
     */
    private fun parseVideoDesc(videoFormatJson: String): BeanVideoDesc? {
        var videoDesc: BeanVideoDesc? = null
        try {
            videoDesc = Gson().fromJson(videoFormatJson, BeanVideoDesc::class.java)
        } catch (ex: Exception) {
            if (AppContextHolder.isDebuggable()) {
                ex.printStackTrace()
            }
        }
        return videoDesc
    }

    companion object
}
