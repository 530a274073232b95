/*
 * Builds and submits a repair quote for one construction order. The order number, commit mode and
 * order type come from intent extras, and they decide which views show, the labels and the video
 * question code. Loading is chained: price items arrive first, then repair info fills the quote
 * rows, price description, photos and garage position. Quote rows change through EventBus events
 * posted by the add and modify pages, and each change recomputes the totals. The commit button
 * validates the input and calls one of three presenter methods, and every success callback posts a
 * list refresh and closes the page.
 */
package com.valronia.staff.maintenance.edit.await_repair.maintenance

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.picker.SingleWheelExtFragment.SelectionCallback
import com.valronia.core.picker.SingleWheelExtFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.bean.BeanRepairInfoMust
import com.valronia.staff.maintenance.bean.BeanRepairInfoVideoInfo
import com.valronia.staff.maintenance.bean.BeanRepairPosition
import com.valronia.staff.maintenance.edit.views.MaintenanceChoiceItem
import com.valronia.staff.maintenance.edit.views.MaintenanceMaterialsImgArea
import com.valronia.staff.maintenance.edit.views.MaintenancePriceDesc
import com.valronia.staff.maintenance.edit.views.MaintenanceTroubleDesc
import com.valronia.staff.maintenance.event.EventAddRepairInfo
import com.valronia.staff.maintenance.event.EventAddRepairItems
import com.valronia.staff.maintenance.event.EventDeleteRepairInfo
import com.valronia.staff.maintenance.event.EventModifyRepairInfo
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import com.valronia.staff.maintenance.event.EventRepairPosition
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import com.valronia.thirdplatform.widget.video.MaintenanceGetterVideoView

import java.io.File
import java.math.BigDecimal
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter route for this screen; the caller must supply the extras read in parseIntentExtras or
 * the page is closed.
 */
@Route(path = "/maintenance/edit/await_repair/maintenance/commit_repair_price")
class MaintenanceCommitRepairPriceActivity : MvpActivity<MaintenancePresenter>(), MaintenanceView {
    /**
     * Order number from the "construction_no" extra, sent to every presenter submit call and to
     * the add and modify pages.
     */
    private var constructionNo: String? = ""

    /**
     * -1:默认状态（非法） 1:只报价  2: 追加报价  3: 重新报价
     */
    private var commitType: Int? = -1

    /**
     * Compared with "1", "2" and "3" by isTypeOne/Two/Three, and also passed to fetchPriceItems
     * and the add and modify pages.
     */
    private var constructionType: String? = ""// 订单类型

    /**
     * Sent as the question field of the video info JSON; updateViewsForType sets 17, 18 or 19 for
     * commit types 1, 2 and 3, and otherwise it stays 17.
     */
    private var repairTypeCode = 17
    /**
     * Catalogue of selectable price items filled by showPriceItems; passed as a serializable extra
     * to the add and modify pages.
     */
    private var priceItems = ArrayList<BeanPriceItem>()
    /**
     * Holds the quote rows shown in rl_repair_items; its item list is what validateInput checks,
     * what refreshTotalPrices sums and what is serialized on commit.
     */
    private var adapter: RepairInfoAdapter = RepairInfoAdapter(this, priceItems)
    /**
     * Scratch list rebuilt from the grid's image paths each time the image browser is opened.
     */
    private val mUrlList = ArrayList<String>()
    /**
     * List handed to the image grid in initImageArea; showRepairInfo appends server attachment
     * URLs to it and then notifies the grid.
     */
    private var mImageUrls = ArrayList<String>()
    /**
     * Image getter whose callback appends each produced URL to the image grid.
     */
    private var mImagePicker = MaintenanceImageGetter(this, object :
            AbsImageGetter.Callback {

        override fun processImage(imageFile: File, url: String) {
            Logger.debug("生成的imageUrl：$url")
            imageGridAdapter?.addImage(url)
        }

        override fun onFinished(success: Boolean) {
            Logger.error("生成图片失败")
        }
    })
    /**
     * Created in initImageArea, so it is null before onCreated reaches that step.
     */
    private var imageGridAdapter: ImageGridAdapter? = null
    /**
     * Garage position sent with the quote-only submit; set by the wheel picker, by
     * EventRepairPosition, or prefilled in showRepairInfo, where an empty value or "0" becomes "".
     */
    private var garagePositionNo: String? = ""
    /**
     * Server repair info set in showRepairInfo; supplies garagePositionEnable, the position list
     * and the invoice rate for the pre-tax total, and stays null until loaded.
     */
    private var repairInfo: BeanRepairInfoMust? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Extras are parsed first because updateViewsForType and requestPriceItems read commitType and
     * constructionType; the EventBus registration here is undone in onDestroy.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.maintenance_activity_maintenance_commit_repaire_price)
        parseIntentExtras() // 解析 订单号 reot  类型 commitType
        updateViewsForType()//  根据不同的类型去加载不同的视图
        initViews()
        requestPriceItems() // 获取维修项目
        initImageArea()

        // Lets the add, modify, delete and position events from other pages reach the handlers
        // below on the main thread.
        EventBus.getDefault().register(this)
    }

    /**
     * Starts the load chain; showPriceItems then requests the repair info.
     */
    private fun requestPriceItems() {
        presenter?.fetchPriceItems(constructionType)
    }

    // 取出订单号
    private fun parseIntentExtras() {
        constructionNo = intent?.getStringExtra("construction_no")
        // An empty or missing order number calls closePage.
        if (TextUtils.isEmpty(constructionNo)) {
            closePage()
        }

        commitType = intent?.getIntExtra("commitType", -1)
        // A missing extra yields the default -1, and a null value is treated as -1; either closes
        // the page.
        if ((commitType ?: -1) < 0) {
            closePage()
        }

        constructionType = intent?.getStringExtra("construction_type")
        if (TextUtils.isEmpty(constructionNo)) {
            closePage()
        }
    }

    private fun isTypeOne(): Boolean {
        // TextUtils.equals accepts null, so a missing type matches none of the three checks.
        return TextUtils.equals("1", constructionType)
    }

    private fun isTypeTwo(): Boolean {
        return TextUtils.equals("2", constructionType)
    }

    private fun isTypeThree(): Boolean {
        return TextUtils.equals("3", constructionType)
    }

    private fun isCommitTypeRepairOnly(): Boolean {
        return 1 == commitType//只报价
    }

    private fun isCommitTypeAdditional(): Boolean {
        return 2 == commitType // 追加报价
    }

    private fun isCommitTypeRecommit(): Boolean {
        return 3 == commitType // 重新报价
    }

    /**
     * 校验如果 报价列表为空 则toast提示并且 不执行此命令
     *
     * return @true 表示正常  @false 表示异常
     */
    private fun validateInput(): Boolean {
        // Only order types 1 and 2 are checked, so any other type, or a commitType outside 1 to 3,
        // returns true. Quote-only needs rows, a position when garagePositionEnable is true and a
        // trouble description; additional and recommit need only rows, each with its own toast.
        if (isTypeOne() || isTypeTwo()) { // 类型一和类型二
            if (isCommitTypeRepairOnly()) { // 只报价
                val itemList = adapter.getItemList()
                if (itemList == null || itemList.isEmpty()) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_repair_price_item)
                    return false
                }

                // The displayed content of the position view is checked, not garagePositionNo;
                // while repairInfo is null no position is required.
                if (repairInfo?.garagePositionEnable == true) {
                    val positionView: MaintenanceChoiceItem? = findViewById(R.id.mei_repair_position)
                    if (TextUtils.isEmpty(positionView?.content)) {
                        ToastUtils.showShort(R.string.maintenance_empty_tip_repair_position)
                        return false
                    }
                }

                val descView: MaintenanceTroubleDesc? = findViewById(R.id.mid_trouble_desc)
                if (TextUtils.isEmpty(descView?.getRemark())) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_trouble_desc_new)
                    return false
                }
            } else if (isCommitTypeAdditional()) { // 追加报价
                val itemList = adapter.getItemList()
                if (itemList == null || itemList.isEmpty()) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_addtional_price_item)
                    return false
                }
            } else if (isCommitTypeRecommit()) { // 重新报价
                val itemList = adapter.getItemList()
                if (itemList == null || itemList.isEmpty()) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_repair_price_item)
                    return false
                }
            }
        }

        return true
    }

    private fun initViews() {
        val topView: TopView? = findViewById(R.id.top_view)
        // The back icon goes through finish, which also cancels the video getter.
        topView?.setLeftImageClickListener { finish() }

        // 添加维修报价单
        findViewById<RecyclerView>(R.id.rl_repair_items)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rl_repair_items)?.layoutManager = LinearLayoutManager(this,
                RecyclerView.VERTICAL, false)
        // Editing a row opens the modify page with that row; the result comes back through
        // EventModifyRepairInfo.
        adapter.getItemListener(object : RepairInfoAdapter.OnItemEditListener {
            override fun onItemEdit(item: BeanAddRepairInfo?) {
                pushModifyRepairInfo(item)
            }
        })

        // confirm报价
        val commitView: TextView? = findViewById(R.id.tv_commit)
        commitView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val itemList = adapter.getItemList()
                // With no rows the detail is an empty string; otherwise the presenter serializes
                // the row list.
                val repairDetail: String? = if (itemList == null || itemList.isEmpty()) {
                    ""
                } else {
                    presenter?.toJson(itemList)
                }

                // Only order types 1 and 2 lead to a presenter call; for any other type the button
                // has no effect.
                if (isTypeOne() || isTypeTwo()) { // 类型一和类型二
                    if (isCommitTypeRepairOnly()) { // 只报价
                        if (validateInput()) {
                            // Quote-only sends the trouble description, two empty strings, the
                            // video JSON, the rows, the garage position, the price description and
                            // the image JSON.
                            presenter?.submitRepairInfo(constructionNo,
                                    findViewById<MaintenanceTroubleDesc>(R.id.mid_trouble_desc)?.getRemark(),
                                    "", "", buildVideoInfoJson(),
                                    repairDetail, garagePositionNo,
                                    findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.getRemark(),
                                    buildImageAttachmentsJson()
                            )
                        }
                    } else if (isCommitTypeAdditional()) { // 追加报价
                        if (validateInput()) {
                            // An additional quote uses saveRepairInfo, with no trouble description
                            // and no garage position.
                            presenter?.saveRepairInfo(constructionNo, buildVideoInfoJson(),
                                    repairDetail,
                                    findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.getRemark(),
                                    buildImageAttachmentsJson())
                        }
                    } else if (isCommitTypeRecommit()) { // 重新报价
                        if (validateInput()) {
                            // A recommit uses updateRepairInfo, with an empty second argument.
                            presenter.updateRepairInfo(constructionNo, "",
                                    buildVideoInfoJson(),
                                    repairDetail,
                                    findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.getRemark(),
                                    buildImageAttachmentsJson()
                            )
                        }
                    }
                }
            }
        })

        val addRepairView: TextView? = findViewById(R.id.tv_add_repair_offer)
        addRepairView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // New rows from the add page return through EventAddRepairInfo.
                navigateToAddRepairInfoPage()
            }
        })

        val positionView: MaintenanceChoiceItem? = findViewById(R.id.mei_repair_position)
        positionView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val positions = repairInfo?.garagePositionNoList
                // The picker opens only when repairInfo has a non-empty position list; otherwise
                // the tap is ignored.
                if (positions != null && positions.isNotEmpty()) {
                    val posNoList: List<BeanRepairPosition> = positions
                    SingleWheelExtFragment
                            .newInstance()
                            .setItems(positions)
                            .setTitle(AppContextHolder.getString(R.string.maintenance_repair_position_title_ext))
                            .setListener(object : SelectionCallback {
                                override fun onSelected(index: Int) {
                                    // Indexes outside the list, such as -1, are ignored; a valid
                                    // choice updates both the stored number and the displayed
                                    // content that validateInput reads.
                                    if (index > -1 && index < posNoList.size) {
                                        val info = posNoList.get(index)
                                        garagePositionNo = info.garagePositionNo

                                        val positionView: MaintenanceChoiceItem? = findViewById(R.id.mei_repair_position)
                                        positionView?.setContent(info.garagePositionNo)
                                    }
                                }
                            })
                            .show(supportFragmentManager, "tag_repair_position")
                }
            }
        })
    }

    /**
     * Each non-empty grid path becomes an attachment with pictureCategory 0, so paths ["a", "",
     * "b"] give two entries; an empty grid serializes an empty list.
     */
    private fun buildImageAttachmentsJson(): String {
        val list = ArrayList<BeanImageAttachments>()
        val mImageUrls = imageGridAdapter?.getImagePaths()
        if (mImageUrls != null && mImageUrls.size > 0) {
            for (i in 0 until mImageUrls.size) {
                if (TextUtils.isEmpty(mImageUrls.get(i)))
                    continue
                val imageAttachments = BeanImageAttachments()
                imageAttachments.pictureCategory = 0
                imageAttachments.attachmentUrl = mImageUrls.get(i)
                list.add(imageAttachments)
            }
        }

        return MaintenanceUtils.toJson(list)
    }

    private fun initImageArea() {
        findViewById<RecyclerView?>(R.id.rl_else_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView?>(R.id.rl_else_pic_list)?.setNestedScrollingEnabled(false)
        // The grid holds at most five images in three columns with 8dp spacing.
        imageGridAdapter = ImageGridAdapter(this)
                .setMaxCount(5)
        imageGridAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView?>(R.id.rl_else_pic_list)?.adapter = imageGridAdapter
        findViewById<RecyclerView?>(R.id.rl_else_pic_list)
                ?.layoutManager = GridLayoutManager(this, 3)
        val itemDecoration = SpaceItemDecoration(
                DensityUtils.dp2px(8f))
        findViewById<RecyclerView?>(R.id.rl_else_pic_list)?.addItemDecoration(itemDecoration)
        imageGridAdapter?.setImagePaths(mImageUrls)
        imageGridAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                // The picker starts with the request code for all image sources.
                mImagePicker.startImageGetter(
                        MaintenanceImageGetter.REQUEST_CODE_OF_IMAGE_ALL)
            }

            override fun onImageClick(imageUrl: String?) {
                openImageBrowser(imageUrl)
            }
        })
    }

    /**
     * The browser opens on the tapped image. For example, paths [a, b, c] with b tapped open at
     * index 1, and a URL not found opens at 0.
     */
    private fun openImageBrowser(imageUrl: String?) {
        fillBrowseUrls(imageUrl)
        val startIndex = indexOfBrowseUrl(imageUrl)

        ARouter.getInstance().build("/order/image/browser")
                .withStringArrayList("key_image_browser_url_list", mUrlList)
                .withString("key_image_browser_desc", "")
                .withInt("key_image_browser_index", startIndex)
                .navigation()
    }

    private fun fillBrowseUrls(imageUrl: String?) {
        // The list is cleared and refilled on every open so the browser reflects the grid's
        // current images.
        mUrlList.clear()
        val imagePaths = imageGridAdapter?.getImagePaths()
        if (imagePaths != null && imagePaths.isNotEmpty()) {
            mUrlList.addAll(imagePaths)
        }
    }

    /**
     * Returns the first match, so duplicate URLs resolve to the earliest position.
     */
    private fun indexOfBrowseUrl(imageUrl: String?): Int {
        for (i in 0 until mUrlList.size) {
            if (TextUtils.equals(imageUrl, mUrlList.get(i))) {
                return i
            }
        }

        return 0
    }

    /**
     * With no video description this returns ""; otherwise it returns a one-element JSON array of
     * url, repairTypeCode and description, with the TypeToken giving Gson the generic list type.
     */
    private fun buildVideoInfoJson(): String {
        val videoView: MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
        if (videoView?.getVideoDesc() == null) {
            return ""
        }

        val videoUrl: String? = videoView?.getVideoDesc()?.videoUrl
        val question = repairTypeCode
        val videoDesc: BeanVideoDesc? = videoView?.getVideoDesc()
        val info: BeanRepairInfoVideoInfo = BeanRepairInfoVideoInfo(videoUrl, question, videoDesc)
        val infoList: ArrayList<BeanRepairInfoVideoInfo> = ArrayList()
        infoList.add(info)

        val json = Gson().toJson(infoList, object : TypeToken<ArrayList<BeanRepairInfoVideoInfo>>() {}
                .type
        )
        return json
    }

    private fun navigateToAddRepairInfoPage() {
        // priceItems has already been filled by showPriceItems before repair info loads, so the
        // add page gets the catalogue.
        ARouter.getInstance()
                .build("/maintenance/edit/repair_info/add_repair_info")
                .withString("construction_no", constructionNo)
                .withSerializable("price_items", priceItems)
                .withString("construction_type", constructionType)
                .navigation()
    }

    private fun pushModifyRepairInfo(info: BeanAddRepairInfo?) {
        val pCard = ARouter.getInstance()
                .build("/maintenance/edit/repair_info/modify_repair_info")
                .withString("construction_no", constructionNo)
                .withSerializable("price_items", priceItems)
                .withString("construction_type", constructionType)
        // A null row opens the modify page without the "repair_item_info" extra.
        if (info != null) {
            pCard.withSerializable("repair_item_info", info)
        }
        pCard.navigation()
    }

    /**
     * 根据订单类型和 commitType 切换视图
     */
    private fun updateViewsForType() {
        // Both totals show 0 until showRepairInfo triggers refreshTotalPrices.
        resetTotalPriceText()

        if (isTypeThree()) { // 类型三
            // Type 3 only shows the materials image area and leaves the labels and other views as
            // laid out.
            findViewById<MaintenanceMaterialsImgArea?>(R.id.materials_img_area)?.setVisibility(View.VISIBLE)
        } else if (isTypeOne() || isTypeTwo()) { // 条件二 类型一 和 类型二 取决于 commitType
            findViewById<MaintenanceMaterialsImgArea?>(R.id.materials_img_area)?.setVisibility(View.GONE)

            if (isCommitTypeRepairOnly()) {//只报价
                findViewById<MaintenanceTroubleDesc?>(R.id.mid_trouble_desc)?.setVisibility(View.VISIBLE)
                findViewById<TextView?>(R.id.tv_commit)?.setText(R.string.maintenance_repair_price_commit_offer)
                findViewById<TextView?>(R.id.tv_add_repair_offer)?.setText(R.string.maintenance_repair_price_add_repair_offer)
                findViewById<TopView>(R.id.top_view)?.setTitle(R.string.maintenance_repair_price_title)
                // Quote-only collects the trouble description instead of the supplementary price
                // description.
                findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.setVisibility(View.GONE)// 隐藏补充维修报价描述

                repairTypeCode = 17

            } else if (isCommitTypeAdditional()) {//追加报价
                findViewById<MaintenanceTroubleDesc?>(R.id.mid_trouble_desc)?.setVisibility(View.GONE)
                findViewById<TextView?>(R.id.tv_commit)?.setText(R.string.maintenance_repair_price_commit_offer)
                findViewById<TextView?>(R.id.tv_add_repair_offer)?.setText(R.string.maintenance_repair_price_add_additional_offer)
                findViewById<TopView>(R.id.top_view)?.setTitle(R.string.maintenance_repair_price_title_additional)
                findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.setVisibility(View.VISIBLE)

                repairTypeCode = 18

            } else if (isCommitTypeRecommit()) {//重新报价
                findViewById<MaintenanceTroubleDesc?>(R.id.mid_trouble_desc)?.setVisibility(View.GONE)
                findViewById<TextView?>(R.id.tv_commit)?.setText(R.string.maintenance_repair_price_commit_offer_again)
                findViewById<TextView?>(R.id.tv_add_repair_offer)?.setText(R.string.maintenance_repair_price_add_additional_offer)
                findViewById<TopView>(R.id.top_view)?.setTitle(R.string.maintenance_repair_price_title_recommit)
                findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.setVisibility(View.VISIBLE)

                repairTypeCode = 19

            }
        }
    }

    private fun resetTotalPriceText() {
        val totalPriceView: TextView? = findViewById(R.id.tv_total_price)
        // Fills the format string with "0" for the total.
        totalPriceView?.setText(resources
                .getString(R.string.maintenance_repair_price_total_price, "0"))
        val totalAfterDiscountView: TextView? = findViewById(R.id.tv_price_after_cut)
        totalAfterDiscountView?.setText(resources
                .getString(R.string.maintenance_repair_many_yuan, "0"))
    }

    override fun onRepairInfoUpdated() {
        // All three success callbacks post a refresh with 0 and then close the page.
        EventBus.getDefault().post(EventRefreshMaintenanceList(0))
        closePage()
    }

    // 报价成功
    override fun showSubmitSuccess() {
        EventBus.getDefault().post(EventRefreshMaintenanceList(0))
        closePage()
    }

    override fun finishPage() {
        EventBus.getDefault().post(EventRefreshMaintenanceList(0))
        closePage()
    }

    override fun showRepairInfo(info: BeanRepairInfoMust?) {
        repairInfo = info
        // Rows are replaced only when the server list is non-empty; an empty or null list keeps
        // the current rows.
        if (info?.detailJson != null && info.detailJson!!.isNotEmpty()) {
            adapter.replaceItems(info.detailJson!!)
        }

        // 补充报价描述
        val askedPriceDesc: String? = info?.addRepairPriceDescription
        if (!TextUtils.isEmpty(askedPriceDesc)) {
            findViewById<MaintenancePriceDesc>(R.id.mid_price_desc)?.setText(askedPriceDesc)
        }

        // 加载图片
        val attachmentDTOS = info?.maintainAttachmentDTOS
        if (attachmentDTOS != null && attachmentDTOS.isNotEmpty()) {
            for (dto in attachmentDTOS) {
                // Null and empty URLs are skipped.
                if (dto.attachmentUrl != null && !TextUtils.isEmpty(dto.attachmentUrl)) {
                    mImageUrls.add(dto.attachmentUrl!!)
                }
            }
            // The grid is notified once, after all the attachment URLs are appended.
            imageGridAdapter?.notifyDataSetChanged()
        }

        // The position item appears only when positions are enabled and the mode is quote-only; in
        // every other case it is hidden and garagePositionNo is left unchanged.
        if (info?.garagePositionEnable == true && isCommitTypeRepairOnly()) {
            // 显示仓位选择
            findViewById<MaintenanceChoiceItem?>(R.id.mei_repair_position)?.setVisibility(View.VISIBLE)

            // 回填维修仓位
            if (!TextUtils.isEmpty(info.garagePositionNo) && "0" != info.garagePositionNo) {
                findViewById<MaintenanceChoiceItem?>(R.id.mei_repair_position)?.setContent(
                        info.garagePositionNo)
                garagePositionNo = info.garagePositionNo
            } else {
                garagePositionNo = ""
            }

            // The cast needs LinearLayout params; a -8dp top margin pulls the trouble description
            // up under the position item.
            val params: LinearLayout.LayoutParams? = findViewById<MaintenanceTroubleDesc?>(R
                    .id.mid_trouble_desc)?.getLayoutParams() as LinearLayout.LayoutParams
            params?.topMargin = DensityUtils.dp2px(-8F)
            findViewById<MaintenanceTroubleDesc?>(R.id.mid_trouble_desc)?.setLayoutParams(params)
        } else {
            // 隐藏仓位选择
            findViewById<MaintenanceChoiceItem?>(R.id.mei_repair_position)?.setVisibility(View.GONE)

            val params: LinearLayout.LayoutParams? = findViewById<MaintenanceTroubleDesc?>(R
                    .id.mid_trouble_desc)?.getLayoutParams() as LinearLayout.LayoutParams
            // Without the position item the margin goes back to 0.
            params?.topMargin = DensityUtils.dp2px(0F)
            findViewById<MaintenanceTroubleDesc?>(R.id.mid_trouble_desc)?.setLayoutParams(params)
        }

        // Runs after the rows and repairInfo are set, so the invoice rate is used.
        refreshTotalPrices()
    }

    // 维修项目列表
    override fun showPriceItems(item: ArrayList<BeanPriceItem>?) {
        // A null or empty list adds nothing, yet repair info is still requested.
        if (item != null && item.isNotEmpty()) {
            priceItems.addAll(item)
        }

        // Repair info is requested only after the price items have arrived. That way priceItems is
        // filled before it is passed to the add and modify pages. onPriceItemsUnavailable does not
        // make this request.
        presenter?.loadRepairInfo(constructionNo)
    }

    // 维修项目列表获取失败或为空的情况
    override fun onPriceItemsUnavailable() {
        // Failure to get price items closes the page without loading repair info.
        closePage()
    }

    //选择仓位
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRepairPosition(event: EventRepairPosition) {
        // A null position clears both the stored number and the displayed content.
        garagePositionNo = event.beanRepairPosition?.garagePositionNo
        findViewById<MaintenanceChoiceItem?>(R.id.mei_repair_position)?.setContent(event.beanRepairPosition?.garagePositionNo)
    }

    // 添加报价单
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddItemList(event: EventAddRepairInfo) {
        val infoList = event.beanAddRepairInfo

        // Rows from the add page are appended and then the totals are recomputed.
        adapter.addItems(infoList)

        refreshTotalPrices()
    }

    // 修改报价单
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddItem(event: EventModifyRepairInfo) {
        val info: BeanAddRepairInfo? = event.beanAddRepairInfo
        if (info != null) {
            // Matches rows by serialNo: serialNo "3" already listed copies nine fields into that
            // row in place, while "9" not listed is appended. A null row only recomputes the
            // totals.
            var alreadw = false
            val itemList = adapter.getItemList()
            if (itemList != null && itemList.isNotEmpty()) {
                val tmpInfo: BeanAddRepairInfo? = itemList.firstOrNull {
                    TextUtils.equals(info.serialNo, it.serialNo)
                }
                if (tmpInfo != null) {
                    tmpInfo.discountAmount = info.discountAmount
                    tmpInfo.id = info.id
                    tmpInfo.isMust = info.isMust
                    tmpInfo.itemCategory = info.itemCategory
                    tmpInfo.itemCount = info.itemCount
                    tmpInfo.repairItemName = info.repairItemName
                    tmpInfo.itemUnitAmount = info.itemUnitAmount
                    tmpInfo.repairItemNo = info.repairItemNo
                    tmpInfo.totalAmount = info.totalAmount

                    adapter.notifyDataSetChanged()

                    alreadw = true
                }
            }

            if (alreadw.not()) {
                adapter.addItem(info)
            }
        }

        refreshTotalPrices()
    }

    // 删除报价单
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteItem(event: EventDeleteRepairInfo) {
        // Removes the first row whose serialNo matches; with no match, nothing changes and the
        // totals are not recomputed.
        val itemList = adapter.getItemList()
        if (itemList != null && itemList.isNotEmpty()) {
            val tmpInfo: BeanAddRepairInfo? = itemList.firstOrNull {
                TextUtils.equals(event.serialNo, it.serialNo)
            }
            if (tmpInfo != null) {
                adapter.removeItem(tmpInfo)
                refreshTotalPrices()
            }
        }
    }

    /**
     * Sums totalAmount and discountAmount over all rows. tv_total_price shows the discount sum
     * without tax, and tv_price_after_cut shows the discount sum; discounts of 100 and 50 at a
     * 0.06 rate show 150 / 1.06 = 141.51 and 150.
     */
    private fun refreshTotalPrices() {
        val itemList = adapter.getItemList()

        var total = BigDecimal(0)
        var totalDiscount = BigDecimal(0)
        if (itemList != null && itemList.isNotEmpty()) {
            for (info in itemList) {
                val singleTotal = info.totalAmount
                val singleDiscount = info.discountAmount
                total = total.add(singleTotal)
                totalDiscount = totalDiscount.add(singleDiscount)
            }
        }

        val totalPriceView: TextView? = findViewById(R.id.tv_total_price)
        totalPriceView?.setText(
                resources
                        .getString(R.string.maintenance_repair_price_total_price,
                                MaintenanceUtils.formatAmount(calculateAmountExcludingTax(totalDiscount))))

        val totalDiscountView: TextView? = findViewById(R.id.tv_price_after_cut)
        totalDiscountView?.setText(
                resources
                        .getString(R.string.maintenance_repair_many_yuan,
                                MaintenanceUtils.formatAmount(totalDiscount)))
    }

    private fun calculateAmountExcludingTax(amount: BigDecimal): BigDecimal {
        // A missing rate counts as zero, so the amount is only rounded to two places with HALF_UP,
        // for example 12.345 becomes 12.35.
        val rate = repairInfo?.contructionInvoiceRate ?: BigDecimal.ZERO
        try {
            // If the division throws, for example at a rate of -1 where the divisor is zero, the
            // amount is returned unrounded.
            return amount.divide(BigDecimal.ONE.add(rate), 2, BigDecimal.ROUND_HALF_UP)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return amount
    }

    override fun finish() {
        val videoView: MaintenanceGetterVideoView? = findViewById(R.id.mis_car_video)
        // Cancels any pending video getter before the activity finishes.
        videoView?.cancelGetter()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in onCreated, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddItems(event: EventAddRepairItems) {
    }
}
