/*
 * Collects the details of a long-rent vehicle return (oil level, mileage, handover person and
 * phone, return method, address, photos and remark) and passes them to the presenter for
 * submission. onCreated reads the intent extras and branches on from_activity. For FROM_RETURN it
 * asks the presenter to load the detail, and the form is filled once showDetail receives it. For
 * FROM_FOR_APPROVAL it fills the form straight from the detail passed in the intent. Two image
 * grids, each paired with its own VehicleImageGetter, collect up to nine return photos and one
 * handover photo, and their paths survive recreation through the saved-state bundle. A
 * ContainerFactory event on EventBus closes the screen.
 */
package com.valronia.staff.longrent.detail.returns

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.DictItem
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.common.widget.input.CustomEditText
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.picker.SingleWheelFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanLocalRentData
import com.valronia.staff.longrent.bean.BeanRentReturnDetail
import com.valronia.staff.longrent.event.ContainerFactory
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.VehicleImageGetter
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 还车详情页面
 */
@Route(path = "/longrent/return/detail")
class ReturnDetailActivity : MvpActivity<ReturnDetailPresenter>(), View.OnClickListener, SingleWheelFragment.SelectionListener, ReturnDetailView {

    private var orderId: String? = null // 订单Id
    private var orderCode: String? = null // 订单编号
    /**
     * Holds the text of the chosen entry from R.array.oil, set only in onSelected; submitting is
     * refused while it is null or empty.
     */
    private var oilType: String? = null // 油量
    /**
     * Holds the cldtCode of the chosen radio item, which can only be set after showReturnCarTypes
     * has built the buttons.
     */
    private var returnCarType: String? = null //还车方式
    /**
     * Stays 0 when the extra is missing, and onCreated then finishes at once; only FROM_RETURN and
     * FROM_FOR_APPROVAL lead to any loading or filling.
     */
    private var fromActivity: Int = 0 //从哪里跳转到该界面
    /**
     * Read only on the FROM_FOR_APPROVAL path, both for the return time and for the outbound
     * fields sent with submitReturnWithDetails.
     */
    private var localRentData: BeanLocalRentData? = null //出车后，本地保存的出车信息
    /**
     * Comes from the intent on the approval path or from showDetail on the return path; the submit
     * click silently does nothing while it is null.
     */
    private var returnDetail: BeanRentReturnDetail.BeanCommonDetail? = null //批准还车详情


    private var returnImageAdapter: ImageGridAdapter? = null
    /**
     * Non-null only after a recreation, and handed to the return grid once in initRecyclerViews.
     */
    private var returnImageUrls: ArrayList<String>? = null
    private var deliveryImageAdapter: ImageGridAdapter? = null
    /**
     * Non-null only after a recreation, and handed to the handover grid once in initRecyclerViews.
     */
    private var deliveryUrlList: ArrayList<String>? = null

    companion object {
        /**
         * 活动【确认还车】
         */
        const val FROM_RETURN = 1
        /**
         * 活动【完车审批】
         */
        const val FROM_FOR_APPROVAL = 2
    }

    /**
     * 还车图片帮助类
     */
    private val returnImageHelper: VehicleImageGetter =
        VehicleImageGetter(this, object : AbsImageGetter.Callback {
            // Each URL the return helper produces is appended to the return grid, whose maximum
            // count is set to 9 in initRecyclerViews.
            override fun processImage(imageFile: File, url: String) {
                Logger.debug("生成的imageUrl：$url")
                returnImageAdapter?.addImage(url)
            }

            override fun onFinished(isSuccessful: Boolean) {
                Logger.error("生成图片失败")
            }
        })

    /**
     * 上交图片帮助类
     */
    private val deliveryImageHelper: VehicleImageGetter =
        VehicleImageGetter(this, object : AbsImageGetter.Callback {
            // Each URL the handover helper produces is appended to the handover grid, which is
            // configured for a single image.
            override fun processImage(imageFile: File, url: String) {
                Logger.debug("生成的imageUrl：$url")
                deliveryImageAdapter?.addImage(url)
            }

            override fun onFinished(isSuccessful: Boolean) {
                Logger.error("生成图片失败")
            }
        })

    /**
     * Saves the paths currently in both grids so that a recreated activity gets them back. The
     * keys must match the reads in onCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList("return_img_url_list", returnImageAdapter?.getImagePaths())
        outState.putStringArrayList("return_delivery_url_list", deliveryImageAdapter?.getImagePaths())
        super.onSaveInstanceState(outState)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.longrent_activity_return_detail)

        // Registered before the early finish checks, so every exit from onCreated still reaches
        // the unregister in onDestroy.
        registerEventBus()

        orderId = intent?.getStringExtra("order_id")
        orderCode = intent?.getStringExtra("order_code")
        // A missing extra or a null intent both give 0, which triggers the finish just below.
        fromActivity = intent?.getIntExtra("from_activity", 0) ?: 0
        // The nullable casts turn an absent extra into null, but an extra of another type would
        // throw ClassCastException.
        localRentData = intent?.getSerializableExtra("local_rent_data") as BeanLocalRentData?
        returnDetail = intent?.getSerializableExtra("return_info") as BeanRentReturnDetail.BeanCommonDetail?
        if (fromActivity == 0) {
            finish()
            return
        }
        // 实现Activity的重建
        if (savedInstanceState != null) {
            // These lists must be read before initRecyclerViews, which is where they are passed to
            // the adapters.
            returnImageUrls = savedInstanceState.getStringArrayList("return_img_url_list")
            deliveryUrlList = savedInstanceState.getStringArrayList("return_delivery_url_list")
        }
        // 初始化图片列表
        initRecyclerViews()
        // 初始化监听
        initListeners()

        // The limits 30 and 500 match the counters written by the TextWatchers in initListeners.
        findViewById<EmojiEditText>(R.id.et_detail_address)?.setProhibitEmoji(30)// 禁止输入emoji
        findViewById<EmojiEditText>(R.id.et_return_remark)?.setProhibitEmoji(500)// 禁止输入emoji

        when (fromActivity) {
            FROM_RETURN -> {
                // Loading needs a non-empty orderId and a non-blank orderCode; an orderCode of "
                // " is blank, so the screen finishes instead.
                orderId?.let { orderId ->
                    if (orderId.isNotEmpty()) {
                        orderCode?.let { orderCode ->
                            if (!orderCode.isBlank()) {
                                presenter?.loadReturnDetail(orderId, orderCode)
                                // Returning here skips the finish below, which runs only when a
                                // check has failed.
                                return
                            }
                        }
                    }
                }
                finish()
            }
            FROM_FOR_APPROVAL -> {
                if (returnDetail == null) {
                    finish()
                    return
                }
                // The approval path fills the form at once, without a presenter round trip.
                fillDetail(returnDetail)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Both image helpers are released before the activity closes; the back icon, the right text
     * and the EventBus event all close through this method.
     */
    override fun finish() {
        returnImageHelper.release()
        deliveryImageHelper.release()
        super.finish()
    }

    /**
     * 初始化图片列表
     */
    private fun initRecyclerViews() {
        // 还车图片列表
        findViewById<RecyclerView>(R.id.rv_return_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_return_pic_list)?.isNestedScrollingEnabled = false
        // 设置还车图片Adapter
        returnImageAdapter = ImageGridAdapter(this).setMaxCount(9)
        returnImageAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_return_pic_list)?.adapter = returnImageAdapter
        findViewById<RecyclerView>(R.id.rv_return_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_return_pic_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8f)))
        returnImageAdapter?.setImagePaths(returnImageUrls)
        returnImageAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                // Each grid starts its own helper with its own tag, so a picked image only reaches
                // the grid whose helper produced it.
                returnImageHelper.startImageGetter("returnCar")
            }

            override fun onImageClick(url: String?) {
                // The browser gets the full path list plus the position of the tapped image, so it
                // opens on that image.
                val imagePaths = returnImageAdapter?.getImagePaths()
                val index = this@ReturnDetailActivity.indexOfUrl(url, imagePaths)
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", imagePaths)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", index)
                        .navigation()
            }
        })

        // 上交图片列表
        findViewById<RecyclerView>(R.id.rv_return_delivery_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_return_delivery_pic_list)?.isNestedScrollingEnabled = false
        // Only one handover photo is kept, and submission sends just its first path.
        deliveryImageAdapter = ImageGridAdapter(this).setMaxCount(1)
        deliveryImageAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_return_delivery_pic_list)?.adapter = deliveryImageAdapter
        findViewById<RecyclerView>(R.id.rv_return_delivery_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_return_delivery_pic_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8f)))
        deliveryImageAdapter?.setImagePaths(deliveryUrlList)
        deliveryImageAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                deliveryImageHelper.startImageGetter("returnCarHandover")
            }

            override fun onImageClick(url: String?) {
                val imagePaths = deliveryImageAdapter?.getImagePaths()
                val index = this@ReturnDetailActivity.indexOfUrl(url, imagePaths)
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", imagePaths)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", index)
                        .navigation()
            }
        })
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        // The back icon closes only this screen, while the right text below also broadcasts the
        // close event first.
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_select_oil)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_submit_approval)?.setOnClickListener(this)
        // 发送关闭事件后退出
        findViewById<TopView>(R.id.top_view_title_back)?.setRightTextClickListener {
            EventBus.getDefault().post(ContainerFactory.create())
            finish()
        }

        findViewById<EmojiEditText>(R.id.et_detail_address)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val content = findViewById<EmojiEditText>(R.id.et_detail_address)?.text.toString()
                // Trimmed length is counted, so "  ab " shows 2/30.
                val length = content.trim().length
                findViewById<TextView>(R.id.tv_char_length).text = "$length/30" // 更新已输入长度
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EmojiEditText>(R.id.et_return_remark)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val content = findViewById<EmojiEditText>(R.id.et_return_remark)?.text.toString()
                val length = content.trim().length
                findViewById<TextView>(R.id.tv_return_remark_length).text = "$length/500" // 更新已输入长度
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_select_oil -> { // 选择油量
                    // A fresh wheel picker is built on each tap from R.array.oil; the chosen index
                    // comes back through onSelected.
                    val fragment = SingleWheelFragment.newInstance()
                    fragment.setConfirmBackground(R.drawable.circle_rect_corners10_ff1acb97)
                    var oilList = resources.getStringArray(R.array.oil)
                    val data = ArrayList<String>()
                    data.addAll(oilList.asList())
                    fragment.setItems(data)
                    fragment.setTitle(AppContextHolder.getString(R.string.filling_pop_select_oil_title))
                    fragment.setConfirmText(AppContextHolder.getString(R.string.text_confirm))
                    fragment.setListener(this)
                    fragment.show(supportFragmentManager, "tag_activity_return_detail_select_oil")
                }
                R.id.btn_submit_approval -> { // 提交审批

                    //订单
                    if (returnDetail == null) return
                    //交接单号
                    val deliveryId = returnDetail?.deliveryId
                    // Both values come from returnDetail and are sent with the form in either
                    // branch below.
                    val deliveryCode = returnDetail?.deliveryCode
                    //油量
                    if (oilType.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_select_return_oil_mass)
                        return
                    }
                    //公里数
                    val kilometers = findViewById<CustomEditText>(R.id.et_kilometers)?.text.toString().trim()
                    if (kilometers.isEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_edit_return_kilometers)
                        return
                    }
                    //交接人
                    val pickup = findViewById<CustomEditText>(R.id.et_designated_pickup)?.text.toString().trim()
                    if (pickup.isEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_edit_designated_pickup)
                        return
                    }
                    //交接人电话
                    val pickupPhone = findViewById<CustomEditText>(R.id.et_pickup_phone)?.text.toString().trim()
                    if (pickupPhone.isEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_edit_pickup_phone)
                        return
                    }
                    //还车方式
                    if (returnCarType.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_select_return_car_type)
                        return
                    }
                    //详细地址
                    val detailAddress = findViewById<EmojiEditText>(R.id.et_detail_address)?.text.toString().trim()
                    if (detailAddress.isEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_hint_detail_address_char)
                        return
                    }
                    //还车照片
                    val returnImgUrls = returnImageAdapter?.getImagePaths()
                    if (returnImgUrls.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_upload_return_photo)
                        return
                    }
                    //上交照片
                    val deliveryUrls = deliveryImageAdapter?.getImagePaths()
                    if (deliveryUrls.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.longrent_detail_toast_upload_delivery_photo)
                        return
                    }
                    //备注
                    val remark = findViewById<EmojiEditText>(R.id.et_return_remark)?.text.toString().trim()
                    // FROM_RETURN sends only this form, while FROM_FOR_APPROVAL also sends the
                    // outbound data saved in localRentData; if that data is null, nothing is
                    // submitted.
                    when (fromActivity) {
                        FROM_RETURN -> {    //从【确认还车】跳转过来
                            presenter?.submitReturn(deliveryId, deliveryCode, oilType, kilometers, pickup, pickupPhone, returnCarType, detailAddress, returnImgUrls, deliveryUrls[0], remark)
                        }
                        FROM_FOR_APPROVAL -> { //从【完车审批】跳转过来
                            localRentData?.apply {
                                // Inside apply, the this-prefixed values belong to localRentData,
                                // while bare deliveryId and deliveryCode are the locals taken from
                                // returnDetail, because local variables take precedence over
                                // receiver members.
                                presenter?.submitReturnWithDetails(this.deliveryId, this.deliveryCode, this.deliverOil, this.deliverMileage, this.deliverPersonName,
                                        this.deliverPersonMobile, this.deliverVehicleWay, this.deliverVehicleAddr, this.deliverVehiclePhotoFiles,
                                        this.deliverVehicleFormFiles, this.qrCodeTime, this.deliverMemo, deliveryId, deliveryCode, oilType, kilometers,
                                        pickup, pickupPhone, returnCarType, detailAddress, returnImgUrls, deliveryUrls[0], remark
                                )
                            }
                        }
                    }
                }
                else -> {
                    // ignore click event
                }
            }
        }
    }

    /**
     * Returns the index of the first path equal to url, and 0 for a null or empty url, an empty or
     * null list, or no match; for example, "b" in ["a","b"] gives 1.
     */
    private fun indexOfUrl(url: String?, imagePaths: ArrayList<String>?): Int {
        if (url.isNullOrEmpty()) {
            return 0
        }
        val length = imagePaths?.size ?: 0
        if (length < 1) {
            return 0
        }
        for (index in 0 until length) {
            if (TextUtils.equals(url, imagePaths?.get(index))) {
                return index
            }
        }
        return 0
    }

    override fun onSelected(position: Int) {
        // The position indexes the same array the picker was built from, so both must come from
        // R.array.oil in the same order.
        oilType = resources.getStringArray(R.array.oil)[position]
        findViewById<TextView>(R.id.tv_select_oil)?.text = oilType
    }

    override fun showDetail(rentReturnDetail: BeanRentReturnDetail?) {
        // Keeping toReturn as returnDetail lets the submit click read deliveryId and deliveryCode
        // from it later.
        returnDetail = rentReturnDetail?.toReturn
        fillDetail(rentReturnDetail?.toReturn)
    }


    private fun showReturnCarTypes(returnCarTypeList: ArrayList<DictItem>?) {
        returnCarTypeList?.let { data ->
            if (data.size > 0) {
                // The buttons are only built for a non-empty list; otherwise returnCarType can
                // never be set, and submitting stops at the return-method toast.
                val builder = RadioGroupBuilder.create()
                builder.buildRadioButtons(this, findViewById<RadioGroup>(R.id.rg_select_type), data, 2, -1, 16f, 16f, 4f, 4f)
                builder.setListener(object : RadioGroupBuilder.OnItemSelectedListener {
                    override fun onItemSelected(item: DictItem) {
                        // The code is stored rather than the display name, and the last selection
                        // wins.
                        returnCarType = item.cldtCode
                    }
                })
            }
        }
    }

    /**
     * Fills the header fields, then the return time according to where the screen was opened from,
     * then the return-method choices.
     */
    private fun fillDetail(rentReturnDetail: BeanRentReturnDetail.BeanCommonDetail?) {
        rentReturnDetail?.apply {
            // 车牌号
            findViewById<TextView>(R.id.tv_car_license)?.text = this.vehicleLicense
            // 订单编号
            findViewById<TextView>(R.id.tv_order_num)?.text = this.orderCode
            // 订单归属人
            findViewById<TextView>(R.id.tv_order_owner)?.text = this.maintainStaffName
            // 签约主体
            findViewById<TextView>(R.id.tv_sign_contract_main)?.text = this.customerName

            when (fromActivity) {
                FROM_RETURN -> { // 从【确认还车】跳转过来
                    // 交接时间
                    if (!this.returnTime.isNullOrEmpty()) {
                        // The returnTime string is parsed into a time value first and then
                        // formatted with the dateDash pattern.
                        findViewById<TextView>(R.id.tv_return_time)?.text = DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(this.returnTime))
                    }
                }
                FROM_FOR_APPROVAL -> { // 从【完车审批】跳转过来
                    // 交接时间
                    localRentData?.apply {
                        // 0L is treated as no time recorded, so the field keeps its layout text.
                        if (this.rentCarTime != 0L) {
                            findViewById<TextView>(R.id.tv_return_time)?.text = DateUtils.formatInZone(DateUtils.dateDash, null, this.rentCarTime)
                        }
                    } ?: return
                }
                else -> {

                }
            }

            // Each option's code and name are copied into a DictItem so that RadioGroupBuilder can
            // build a button from it.
            val rvSelectType = ArrayList<DictItem>()
            val returnVehicleWayOpts = this.returnVehicleWayOpts
            if (returnVehicleWayOpts != null && returnVehicleWayOpts.size > 0) {
                for (i in returnVehicleWayOpts.indices) {
                    val dictItem = DictItem()
                    dictItem.cldtCode = returnVehicleWayOpts[i].code
                    dictItem.cldtName = returnVehicleWayOpts[i].name
                    rvSelectType.add(dictItem)
                }
                showReturnCarTypes(rvSelectType)
            }
        }
    }

    /**
     * Any ContainerFactory posted on the default bus closes this screen, with delivery on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContainerFactory) {
        finish()
    }
}
