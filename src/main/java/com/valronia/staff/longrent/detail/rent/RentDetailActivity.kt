/*
 * Runs the handover step of a long-term rental order: it takes an order id, an order code and a
 * QR-code time from the launching intent, asks the presenter for the order detail, and fills the
 * read-only fields in showDetail. Staff pick a fuel level from a wheel dialog and a handover way
 * from radio buttons, type mileage, pickup person, phone, address and remarks, and add vehicle
 * photos and one form photo through two image getters that feed two grid adapters. Photo lists are
 * saved in the instance bundle and handed back to the adapters when the screen is rebuilt. On
 * submit the fields are checked one by one; when return info exists the collected data is
 * forwarded to the return detail route, otherwise the presenter submits the delivery.
 */
package com.valronia.staff.longrent.detail.rent

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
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

@Route(path = "/longrent/rent/detail")
class RentDetailActivity : MvpActivity<RentDetailPresenter>(), View.OnClickListener,
    SingleWheelFragment.SelectionListener, RentDetailView {

    /**
     * Filled by showDetail from the presenter's result and forwarded as the server time when going
     * on to the return screen, where null becomes 0.
     */
    private var currentServerTime: Long? = 0
    // 用户选择的油量
    private var oilType: String? = null
    // 上一页传过来的二维码获取时间
    private var qrCodeTime: String? = null
    /**
     * Getter for the vehicle photo grid; its callback appends each produced image URL to
     * rentAdapter. It is created in init and released in finish.
     */
    private val rentImageHelper: VehicleImageGetter
    /**
     * Getter for the single handover-form photo; its callback appends to deliveryAdapter instead
     * of rentAdapter.
     */
    private val deliveryImageHelper: VehicleImageGetter
    private var deliveryAdapter: ImageGridAdapter? = null
    /**
     * Form photo URLs read back from the saved bundle; null on a first launch, and only used to
     * seed deliveryAdapter in initRecyclerViews.
     */
    private var deliveryPhotoUrls: ArrayList<String>? = null
    // 用户选择的交车方式
    private var deliverVehicleWay: String? = null
    // 租车交车信息
    private var toDeliver: BeanRentReturnDetail.BeanCommonDetail? = null
    // 还车交车信息
    private var toReturn: BeanRentReturnDetail.BeanCommonDetail? = null

    private var rentAdapter: ImageGridAdapter? = null
    /**
     * Vehicle photo URLs read back from the saved bundle; null on a first launch, and only used to
     * seed rentAdapter in initRecyclerViews.
     */
    private var rentPhotoUrls: ArrayList<String>? = null
    // 上一页传过来的订单信息
    private var orderId: String? = null
    /**
     * Required extra; a blank code closes the screen in onCreated before any request is made.
     */
    private var orderCode: String? = null

    /**
     * Bundle keys used both by onSaveInstanceState to store the two photo lists and by onCreated
     * to read them back, so the pairs must stay matched.
     */
    companion object {
        private const val KEY_RENT_PHOTO_LIST = "rent_img_url_list"
        private const val KEY_RENT_DELIVERY_PHOTO_LIST = "rent_delivery_url_list"
    }

    /**
     * Runs during construction, before onCreated, so both getters already exist when the grids'
     * add buttons call them. The adapters do not exist yet, which is why the callbacks reach them
     * through safe calls.
     */
    init {
        rentImageHelper = VehicleImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(imageFile: File, imageUrl: String) {
                // 获取到图地址
                Logger.debug("生成的imageUrl：" + imageUrl)
                // If this fires while rentAdapter is still null, the safe call skips it and the
                // URL is not added anywhere.
                rentAdapter?.addImage(imageUrl)
            }

            override fun onFinished(success: Boolean) {
                // 是否成功生成图片
                Logger.error("生成图片失败")
            }
        })

        deliveryImageHelper = VehicleImageGetter(this, object : AbsImageGetter.Callback {
            override fun processImage(imageFile: File, imageUrl: String) {
                // 获取到图地址
                Logger.debug("生成的imageUrl：" + imageUrl)
                deliveryAdapter?.addImage(imageUrl)
            }

            override fun onFinished(success: Boolean) {
                // 是否成功生成图片
                Logger.error("生成图片失败")
            }
        })
    }

    /**
     * Stores what the adapters currently hold rather than the restored fields, so photos added
     * during this session are kept; a null adapter stores a null list.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList(KEY_RENT_PHOTO_LIST, rentAdapter?.getImagePaths())
        outState.putStringArrayList(KEY_RENT_DELIVERY_PHOTO_LIST, deliveryAdapter?.getImagePaths())
        super.onSaveInstanceState(outState)
    }

    /**
     * Order matters: the extras are checked before any view is wired, so a bad launch finishes
     * without building grids or calling the presenter, and the saved lists are read before
     * initRecyclerViews hands them to the adapters.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.longrent_activity_rent_detail)
        registerEventBus()

        orderId = intent?.getStringExtra("order_id")
        orderCode = intent?.getStringExtra("order_code")
        qrCodeTime = intent?.getStringExtra("qr_code_time")
        // orderCode uses isNullOrBlank, so a code of only spaces also closes the screen, while the
        // id and QR time are rejected only when null or empty.
        if (orderId.isNullOrEmpty() || orderCode.isNullOrBlank() || qrCodeTime.isNullOrEmpty()) {
            finish()
            return
        }

        if (null != savedInstanceState) {
            rentPhotoUrls = savedInstanceState.getStringArrayList(KEY_RENT_PHOTO_LIST)
            deliveryPhotoUrls = savedInstanceState.getStringArrayList(KEY_RENT_DELIVERY_PHOTO_LIST)
        }

        initRecyclerViews()
        initListeners()
        // These are the same 30 and 500 that the text watchers in initListeners show as the
        // denominator of each character counter.
        findViewById<EmojiEditText>(R.id.et_detail_address)?.setProhibitEmoji(30)
        findViewById<EmojiEditText>(R.id.et_rent_remark)?.setProhibitEmoji(500)

        // The result comes back through showDetail, which stores the deliver and return sections
        // that the submit button depends on.
        presenter?.loadRentDetail(orderId, orderCode)
    }

    /**
     * Registration happens in onCreated before the extras check, so even a screen that finished
     * early is unregistered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Every close path shown here goes through finish, including the back icon, the right title
     * action, the event handler and the failed extras check, so both getters are released on each
     * of them.
     */
    override fun finish() {
        rentImageHelper.release()
        deliveryImageHelper.release()
        super.finish()
    }

    /**
     * Builds the vehicle grid with at most 9 photos and the form grid with at most 1, both three
     * columns wide with 8dp spacing, and seeds each with its restored URLs.
     */
    private fun initRecyclerViews() {
        findViewById<RecyclerView>(R.id.rv_rent_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_rent_pic_list)?.setNestedScrollingEnabled(false)
        rentAdapter = ImageGridAdapter(this).setMaxCount(9)
        rentAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_rent_pic_list)?.adapter = rentAdapter
        findViewById<RecyclerView>(R.id.rv_rent_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_rent_pic_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8F)))
        rentAdapter?.setImagePaths(rentPhotoUrls)
        rentAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                // Each grid calls its own getter with its own tag, so the produced URL comes back
                // through that getter's callback into the matching adapter.
                rentImageHelper.startImageGetter("pickUpCar")
            }

            // Opens the image browser on the current list, starting at the tapped photo's position
            // found by indexOfUrl.
            override fun onImageClick(url: String?) {
                val imageList: ArrayList<String>? = rentAdapter?.getImagePaths()
                val position: Int = indexOfUrl(url, imageList)
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", imageList)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", position)
                        .navigation()
            }
        })

        findViewById<RecyclerView>(R.id.rv_rent_delivery_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_rent_delivery_pic_list)?.setNestedScrollingEnabled(false)
        // A limit of 1 is what lets the submit code send only element 0 of this list as the form
        // photo.
        deliveryAdapter = ImageGridAdapter(this).setMaxCount(1)
        deliveryAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_rent_delivery_pic_list)?.adapter = deliveryAdapter
        findViewById<RecyclerView>(R.id.rv_rent_delivery_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_rent_delivery_pic_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8F)))
        deliveryAdapter?.setImagePaths(deliveryPhotoUrls)
        deliveryAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                deliveryImageHelper.startImageGetter("pickUpCarHandover")
            }

            override fun onImageClick(url: String?) {
                val imageList: ArrayList<String>? = deliveryAdapter?.getImagePaths()
                val position: Int = indexOfUrl(url, imageList)
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", imageList)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", position)
                        .navigation()
            }
        })
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_select_oil)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_oil)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_submit_approval)?.setOnClickListener(this)

        // Posts the event and then finishes; onEvent in this activity receives the same event as
        // well.
        findViewById<TopView>(R.id.top_view_title_back)?.setRightTextClickListener {
            EventBus.getDefault().post(ContainerFactory.create())
            finish()
        }

        findViewById<EmojiEditText>(R.id.et_detail_address)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The counter counts the trimmed text, so leading and trailing spaces are left out: "
            // ab " shows 2/30.
            override fun afterTextChanged(s: Editable) {
                val editText = findViewById<EmojiEditText>(R.id.et_detail_address)
                val textGet: String = editText?.text.toString()
                val charLength: Int = textGet.trim().length
                val tvCharLength = findViewById<TextView>(R.id.tv_char_length)
                tvCharLength.text = "$charLength/30"
            }
        })

        findViewById<EmojiEditText>(R.id.et_rent_remark)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Same counting as the address field, trimmed and shown out of 500.
            override fun afterTextChanged(s: Editable) {
                val editText = findViewById<EmojiEditText>(R.id.et_rent_remark)
                val textGet: String = editText?.text.toString()
                val charLength: Int = textGet.trim().length
                val tvLength = findViewById<TextView>(R.id.tv_rent_remark_length)
                tvLength.text = "$charLength/500"
            }

        })
    }

    /**
     * Handles the fuel picker and the submit button; any other view or a null view does nothing.
     */
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        if (v.id == R.id.tv_select_oil) {
            // 选择油量
            val singleWheelFragment = SingleWheelFragment.newInstance()
            singleWheelFragment.setConfirmBackground(R.drawable.circle_rect_corners10_ff1acb97)
            // The dialog items come from R.array.oil, and onSelected reads the same array by
            // position, so both must use that one array.
            val oils = resources.getStringArray(R.array.oil)
            singleWheelFragment.setItems(ArrayList<String>(oils.asList()))
            singleWheelFragment.setTitle(AppContextHolder.getString(R.string.filling_pop_select_oil_title))
            singleWheelFragment.setConfirmText(AppContextHolder.getString(R.string.text_confirm))
            singleWheelFragment.setListener(this)
            singleWheelFragment.show(supportFragmentManager, "tag_activity_rent_detail_select_oil")
        } else if (v.id == R.id.btn_submit_approval) {
            // 下一步
            val deliverTime: String? = toDeliver?.deliverTime
            // Parsed before validation and used only when forwarding to the return screen.
            val rentCarTime: Long = DateUtils.parseDateTime(deliverTime)
            val serverTime: Long? = currentServerTime
            val qrParam: String? = qrCodeTime

            // Checks run in a fixed order: fuel, mileage, pickup person, phone, handover way,
            // address, vehicle photos, form photo, QR time. The first failure shows its toast and
            // returns, so one tap shows at most one message.
            if (oilType.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_select_rent_oil_mass)
                return
            }
            val tmpKilometers: String = findViewById<CustomEditText>(R.id.et_kilometers)?.text.toString()
            val kilometers: String = tmpKilometers.trim()
            if (kilometers.isEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_edit_rent_kilometers)
                return
            }
            val designatedPickupText: String = findViewById<CustomEditText>(R.id.et_designated_pickup)?.text.toString()
            val designatedPickup: String = designatedPickupText.trim()
            if (designatedPickup.isEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_edit_designated_pickup)
                return
            }
            val pickUpPhoneText: String = findViewById<CustomEditText>(R.id.et_pickup_phone)?.text.toString()
            val pickUpPhone: String = pickUpPhoneText.trim()
            if (pickUpPhone.isEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_edit_pickup_phone)
                return
            }
            if (deliverVehicleWay.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_select_rent_car_type)
                return
            }
            val tmpPickUpAddr: String = findViewById<EmojiEditText>(R.id.et_detail_address)?.text.toString()
            val pickUpAddr: String = tmpPickUpAddr.trim()
            if (pickUpAddr.isEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_hint_detail_address_char)
                return
            }
            val pickUpPhotos: ArrayList<String>? = rentAdapter?.getImagePaths()
            if (pickUpPhotos.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_upload_rent_photo)
                return
            }
            val handoverPhotos: ArrayList<String>? = deliveryAdapter?.getImagePaths()
            if (handoverPhotos.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_upload_delivery_photo)
                return
            }
            if (qrParam.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.longrent_detail_toast_get_qrcode_time_fail)
                return
            }
            // The remark has no emptiness check; an empty field sends an empty string.
            val tmpDesc: String = findViewById<EmojiEditText>(R.id.et_rent_remark)?.text.toString()
            val desc: String = tmpDesc.trim()

            // With return info, nothing is sent here; all values are packaged and carried to the
            // return detail screen. With only deliver info, the presenter submits directly. With
            // neither, a valid tap does nothing.
            if (toReturn != null) {
                // 跳转到车辆还车详情页面
                val localRentData = BeanLocalRentData()
                localRentData.currentServerTime = serverTime ?: 0
                localRentData.rentCarTime = rentCarTime
                localRentData.qrCodeTime = qrParam

                localRentData.deliveryId = toDeliver?.deliveryId
                localRentData.deliveryCode = toDeliver?.deliveryCode
                localRentData.deliverOil = oilType
                localRentData.deliverMileage = kilometers
                localRentData.deliverPersonName = designatedPickup
                localRentData.deliverPersonMobile = pickUpPhone
                localRentData.deliverVehicleWay = deliverVehicleWay
                localRentData.deliverVehicleAddr = pickUpAddr
                localRentData.deliverVehiclePhotoFiles = pickUpPhotos
                // After the non-empty check and the limit of 1, element 0 is the single form
                // photo.
                localRentData.deliverVehicleFormFiles = handoverPhotos[0]
                localRentData.deliverMemo = desc

                ARouter.getInstance().build("/longrent/return/detail")
                        .withSerializable("local_rent_data", localRentData)
                        .withSerializable("return_info", toReturn)
                        .withInt("from_activity", 2)
                        .navigation(this)
            } else if (toDeliver != null) {
                // 请求提交交车信息
                presenter?.submitDelivery(
                        toDeliver?.deliveryId, toDeliver?.deliveryCode, oilType, kilometers,
                        designatedPickup, pickUpPhone, deliverVehicleWay, pickUpAddr,
                        pickUpPhotos, handoverPhotos[0], qrParam, desc
                )
            }
        }

    }

    /**
     * Returns the first position whose entry equals url, and 0 for an empty url, a null or empty
     * list, or no match. Example: "b" in [a, b, c] gives 1, "z" gives 0.
     */
    private fun indexOfUrl(url: String?, urlList: ArrayList<String>?): Int {
        if (TextUtils.isEmpty(url)) {
            return 0
        }
        val count: Int = urlList?.size ?: 0
        if (count < 1) {
            return 0
        }
        for (index in 0 until count) {
            if (TextUtils.equals(url, urlList?.get(index))) {
                return index
            }
        }
        return 0
    }

    override fun onSelected(position: Int) {
        // 选择油量
        oilType = resources.getStringArray(R.array.oil)[position]
        findViewById<TextView>(R.id.tv_select_oil)?.text = oilType
    }

    /**
     * Stores the server time and both sections, then fills the labels from toDeliver only. Dates
     * are parsed and reformatted with DateUtils.dateDash, and an empty date leaves its label
     * unchanged.
     */
    override fun showDetail(detail: BeanRentReturnDetail?, serverTime: Long?) {
        currentServerTime = serverTime
        toDeliver = detail?.toDeliver
        toReturn = detail?.toReturn

        findViewById<TextView>(R.id.tv_car_license)?.text = detail?.toDeliver?.vehicleLicense
        findViewById<TextView>(R.id.tv_order_num)?.text = detail?.toDeliver?.orderCode
        findViewById<TextView>(R.id.tv_order_owner)?.text = detail?.toDeliver?.maintainStaffName
        findViewById<TextView>(R.id.tv_sign_contract_main)?.text = detail?.toDeliver?.customerName

        val deliverTime: String? = detail?.toDeliver?.deliverTime
        if (!deliverTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_rent_time)?.text = DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(deliverTime))
        }

        val orderSdate: String? = detail?.toDeliver?.orderSdate
        if (!orderSdate.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_order_start_time)?.text = DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(orderSdate))
        }

        // The order start time row is shown only when there is no return info, the same case in
        // which submit sends directly.
        if (toReturn == null) {
            // 可以显示租车开始时间
            findViewById<LinearLayout>(R.id.ll_order_start_time_module)?.visibility = View.VISIBLE
        } else {
            //隐藏租车开始时间
            findViewById<LinearLayout>(R.id.ll_order_start_time_module)?.visibility = View.GONE
        }
        // 租车交车方式
        val deliverVehicleWays: List<BeanRentReturnDetail.BeanCommonDetail.BeanAddressSelectType>? = detail?.toDeliver?.deliverVehicleWayOpts
        // Turns each handover way option into a DictItem of code and name. With null or empty
        // options no buttons are built, deliverVehicleWay stays null, and submit stops at the
        // handover way toast.
        val dictItems: ArrayList<DictItem> = java.util.ArrayList()
        if (null != deliverVehicleWays && deliverVehicleWays.size > 0) {
            for (index in deliverVehicleWays.indices) {
                val dictItem = DictItem()
                dictItem.cldtCode = deliverVehicleWays[index].code
                dictItem.cldtName = deliverVehicleWays[index].name
                dictItems.add(dictItem)
            }
            showDeliveryWays(dictItems)
        }
        // toReturn 还车交车信息存在, 显示下一步按钮
        // else 显示确认按钮
        if (toReturn != null) {
            findViewById<FunctionTextView>(R.id.btn_submit_approval)?.text = AppContextHolder.getString(R.string.longrent_detail_next_step)
        } else {
            findViewById<FunctionTextView>(R.id.btn_submit_approval)?.text = AppContextHolder.getString(R.string.text_affirm)
        }
    }

    /**
     * Builds one radio button per item in rg_select_type; picking one stores its code in
     * deliverVehicleWay, which submit requires to be non-empty.
     */
    private fun showDeliveryWays(dictItems: ArrayList<DictItem>?) {
        if (dictItems != null && dictItems.size > 0) {
            val rtBuilder: RadioGroupBuilder = RadioGroupBuilder.create()
            rtBuilder.buildRadioButtons(this, findViewById<RadioGroup>(R.id.rg_select_type), dictItems,
                    2, -1, 16F, 16F, 4F, 4F)
            rtBuilder.setListener(object : RadioGroupBuilder.OnItemSelectedListener {
                override fun onItemSelected(dictItem: DictItem) {
                    deliverVehicleWay = dictItem.cldtCode
                }
            })
        }
    }

    /**
     * Delivered on the main thread; any ContainerFactory event closes this screen, including the
     * one posted by its own right title action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(containerFactory: ContainerFactory) {
        finish()
    }

}
