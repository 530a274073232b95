/*
 * Collects the data for a new rental order on one screen and submits it through the presenter.
 * Selections such as user, pickup and return store, times, car model, plate and payment type live
 * in private fields. Taps in onClick check what each step needs and ask the presenter for data,
 * which comes back through the show* callbacks. Store and map picks arrive through the EventBus
 * onEvent handlers. A new pickup store or pickup service type clears the times, car model and
 * plate, so the user must pick the store first, then the model, then the plate; the time picker
 * also needs the loaded order config and store business hours. Attached image URLs are kept across
 * activity recreation through the saved instance state.
 */
package com.valronia.vendor.byd.create.order

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.bean.CarConfig
import com.valronia.common.event.EventIdCardVerifySuccess
import com.valronia.common.event.EventLicense
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.StatusDialog
import com.valronia.core.log.Logger
import com.valronia.core.picker.SingleWheelFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.core.widget.TopView
import androidx.cardview.widget.CardView
import com.valronia.staff.byd.R
import com.valronia.staff.vendor.bean.StepCarUserInfo
import com.valronia.staff.vendor.bean.VendorCreateOrder
import com.valronia.staff.vendor.create.order.StepCarUserInfoDialog
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.ReportImageGetter
import com.valronia.vendor.byd.bean.BeanCarModelConfig
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig
import com.valronia.vendor.byd.create.order.view.DragView
import com.valronia.vendor.byd.create.order.support.CreateOrderChangeTimeFragment
import com.valronia.vendor.byd.create.order.support.VerifyCodeDialog
import com.valronia.vendor.byd.event.EventSelectMapAddress
import com.valronia.vendor.byd.event.EventSelectShop
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 创建订单
 */
@Route(path = "/byd/order/create")
class CreateOrderActivity : MvpActivity<CreateOrderPresenter>(), View.OnClickListener, BaseAdapter.OnItemClickListener<BeanCreateOrderConfig.BeanPaymentType>, CreateOrderView {

    /**
     * Id of the chosen payment type, set in onItemClick; 0 means none is chosen. Submission blocks
     * on 0 only when the config offered at least one payment type.
     */
    private var paymentTypeId: Int = 0
    /**
     * Copied from the chosen payment type, with null read as 0; when it equals 1, submission is
     * refused without at least one attachment.
     */
    private var factoryAudit: Int = 0
    /**
     * Pickup service type reported by dv_rent_way_switch. It starts at 0, matching the style set
     * in initPickers; 0 and 1 pick the server_type route extra and the time limit used by the time
     * picker.
     */
    private var rentServeType = 0
    /**
     * Return-side counterpart of rentServeType, driven by dv_return_way_switch and sent as
     * server_type when opening the return store chooser.
     */
    private var returnServeType = 0

    private var paymentTypeAdapter: PaymentTypeAdapter? = null
    private var imageAdapter: ImageGridAdapter? = null
    /**
     * Filled from the saved state in onCreated and handed to imageAdapter in initRecyclerViews;
     * after that the adapter holds the current list.
     */
    private var imageUrlList: ArrayList<String>? = null
    /**
     * Null until showCreateOrderConfig runs; while null, tapping either time row does nothing.
     */
    private var orderConfig: BeanCreateOrderConfig? = null
    /**
     * Read at submit time, where a non-empty list makes choosing a payment type mandatory.
     */
    private var paymentTypeList: ArrayList<BeanCreateOrderConfig.BeanPaymentType>? = null
    /**
     * Customer service number from the config; the call button is hidden when it is null or empty.
     */
    private var serverPhone: String? = null
    /**
     * Pickup store state, filled from EventSelectShop or EventSelectMapAddress with rentCarType 1
     * and cleared by resetRentStoreInfo. The car model, plate and time steps all need this id.
     */
    private var rentStoreId: String? = null
    private var rentCityId: String? = null
    private var rentBusinessHours: String? = null
    /**
     * The pickup coordinates and addresses are set by the map address event; after a plain store
     * pick they stay null and are sent as null.
     */
    private var rentLonLat: String? = null
    private var rentShortAddress: String? = null
    private var rentLongAddress: String? = null

    /**
     * Return-side store and place, filled by the same events with rentCarType 2 and cleared by
     * resetReturnStoreInfo.
     */
    private var returnStoreId: String? = null
    private var returnLonLat: String? = null
    private var returnShortAddress: String? = null
    private var returnLongAddress: String? = null

    /**
     * Dialog fragments are built once in initPickers, and their listeners write the picked values
     * back into the fields below.
     */
    private var timePickerDialog: CreateOrderChangeTimeFragment? = null
    private var carModelWheel: SingleWheelFragment? = null
    private var carLicenseWheel: SingleWheelFragment? = null
    /**
     * Result of the phone lookup; submission, the more-info dialog and the certification button
     * all need it.
     */
    private var userInfo: StepCarUserInfo? = null
    /**
     * Backs the car model wheel. The wheel reports an index, so this list must keep the same order
     * as the options built in showCarModels.
     */
    private var carModelConfigs: ArrayList<BeanCarModelConfig>? = null
    /**
     * Backs the plate wheel; its index maps back into this list the same way.
     */
    private var carConfigs: ArrayList<CarConfig>? = null
    private var carModelId: String? = null
    /**
     * Holds the picked car's carId, not the plate text shown in tv_car_licence, and is sent to
     * submitOrder.
     */
    private var carLicense: String? = null
    /**
     * A value of 0 means no time is chosen yet; the submit checks and resetRentStoreInfo rely on
     * that.
     */
    private var rentTimestamp: Long? = 0
    private var returnTimestamp: Long? = 0
    /**
     * Fetches an image tagged in onAddClick and reports its URL through processImage, which
     * appends it to the grid. It is released in finish().
     */
    private val imageUploader = ReportImageGetter(this, object : AbsImageGetter.Callback {

        override fun processImage(imageFile: File, imageUrl: String) {
            Logger.debug("生成的imageUrl：${imageUrl}")
            imageAdapter?.addImage(imageUrl)
        }

        override fun onFinished(isSuccessful: Boolean) {
            Logger.error("生成图片失败")
        }
    })

    companion object {}

    /**
     * Saves the grid's current URLs under the same key that onCreated reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList("image_url_list", imageAdapter?.getImagePaths())
        super.onSaveInstanceState(outState)
    }

    /**
     * Order matters here. The layout must be set before any findViewById, and imageUrlList must be
     * restored before initRecyclerViews hands it to the adapter. The config is requested last so
     * paymentTypeAdapter exists when showCreateOrderConfig fills it.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_create_order)
        if (savedInstanceState != null) {
            imageUrlList = savedInstanceState.getStringArrayList("image_url_list")
        }

        // Registered here and unregistered in onDestroy, so the store, map and verification events
        // reach this screen while it exists.
        registerEventBus()
        initListeners()
        initPickers()
        initRecyclerViews()

        // The answer arrives in showCreateOrderConfig.
        presenter.loadCreateOrderConfig()
    }

    /**
     * Frees the image uploader on every exit through finish(), including the back arrow and the
     * order-created dialog.
     */
    override fun finish() {
        imageUploader.release()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * 选择器
     */
    private fun initPickers() {
        // Both switches start with style 0 to match the initial rentServeType and returnServeType.
        findViewById<DragView>(R.id.dv_rent_way_switch)?.updateServeTypeStyle(0)
        findViewById<DragView>(R.id.dv_return_way_switch)?.updateServeTypeStyle(0)
        // The remark counter starts at zero out of 60, the same limit used by the remark field and
        // its watcher in initListeners.
        findViewById<TextView>(R.id.tv_count)?.text = "0/${60}"
        // 选择车型弹窗
        if (null == carModelWheel) {
            // Car model wheel: its items and display come from showCarModels, and the pick is
            // applied here.
            carModelWheel = SingleWheelFragment.newInstance().apply {
                setListener(object : SingleWheelFragment.SelectionListener {
                    override fun onSelected(indexSelected: Int) {
                        // The takeIf check skips a pick when the list is null or the index is past
                        // its end.
                        carModelConfigs?.takeIf { it.size > indexSelected }?.also { list ->
                            findViewById<TextView>(R.id.tv_car_model)?.apply {
                                // The label shows the model name plus its daily rent formatted
                                // from a string resource.
                                text = list[indexSelected].modelName + "    " + String.format(AppContextHolder.getString(R.string.byd_create_order_daily_rent_x_char), list[indexSelected].dailyRentAmount)
                            }
                            carModelId = list[indexSelected].modelId
                            // A new model makes any earlier plate invalid, so the plate label and
                            // carLicense are cleared and must be picked again.
                            findViewById<TextView>(R.id.tv_car_licence)?.text = ""
                            carLicense = null
                        }
                    }
                })
                setTitle(AppContextHolder.getString(R.string.byd_create_order_select_car_model))
                setConfirmText(AppContextHolder.getString(R.string.text_affirm))
            }
        }

        // 选择车牌号弹窗
        if (null == carLicenseWheel) {
            carLicenseWheel = SingleWheelFragment.newInstance().apply {
                setListener(object : SingleWheelFragment.SelectionListener {
                    override fun onSelected(indexSelected: Int) {
                        // The label shows vehicleLicense, while carLicense keeps the carId that is
                        // later submitted.
                        carConfigs?.takeIf { it.size > indexSelected }?.also { list ->
                            findViewById<TextView>(R.id.tv_car_licence)?.apply {
                                text = list[indexSelected].vehicleLicense
                            }
                            carLicense = list[indexSelected].carId
                        }
                    }
                })
                setTitle(AppContextHolder.getString(R.string.vendor_car_licence_char))
                setConfirmText(AppContextHolder.getString(R.string.text_affirm))
            }
        }

        // 选择时间弹窗
        if (null == timePickerDialog) {
            // Time picker: one callback returns both the pickup and the return timestamps
            // together.
            timePickerDialog = CreateOrderChangeTimeFragment.createFragment().apply {
                setListener(object : CreateOrderChangeTimeFragment.TimeRangeListener {
                    override fun onTimeRangeSelected(rentTimestampCache: Long, returnTimestampCache: Long) {
                        rentTimestamp = rentTimestampCache
                        returnTimestamp = returnTimestampCache
                        findViewById<TextView>(R.id.tv_rent_time)?.apply {
                            // Shown with the dateTimeDashMinute pattern, while submitOrder formats
                            // the same values with dateTimeDash.
                            text = DateUtils.formatInZone(DateUtils.dateTimeDashMinute, null, rentTimestamp ?: 0L)
                        }
                        findViewById<TextView>(R.id.tv_return_time)?.apply {
                            text = DateUtils.formatInZone(DateUtils.dateTimeDashMinute, null, returnTimestamp ?: 0L)
                        }
                    }
                })
            }
        }
    }


    /**
     * 初始化RecyclerView控件
     */
    private fun initRecyclerViews() {
        // 支付方式列表
        findViewById<RecyclerView>(R.id.rv_select_payment_type_list)?.setHasFixedSize(true)
        // Nested scrolling is off for both lists, so they move with the page rather than scrolling
        // on their own.
        findViewById<RecyclerView>(R.id.rv_select_payment_type_list)?.setNestedScrollingEnabled(false)
        paymentTypeAdapter = PaymentTypeAdapter(this)
        findViewById<RecyclerView>(R.id.rv_select_payment_type_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_select_payment_type_list)?.adapter = paymentTypeAdapter
        paymentTypeAdapter?.setOnItemClickListener(this)

        // 图片列表
        findViewById<RecyclerView>(R.id.rv_attachment_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_attachment_pic_list)?.setNestedScrollingEnabled(false)

        // At most 9 attachments, laid out below in 3 columns (3 rows when full) with 8 dp spacing.
        imageAdapter = ImageGridAdapter(this).apply {
            setMaxCount(9)
        }

        imageAdapter?.setAddIconResId(R.drawable.common_photograph_defult_pic)
        findViewById<RecyclerView>(R.id.rv_attachment_pic_list)?.adapter = imageAdapter
        findViewById<RecyclerView>(R.id.rv_attachment_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        val spaceItemDecoration = SpaceItemDecoration(DensityUtils.dpToPx(8f))
        findViewById<RecyclerView>(R.id.rv_attachment_pic_list)?.addItemDecoration(spaceItemDecoration)
        // Restores the URLs saved in onSaveInstanceState; on a fresh start the list is null.
        imageAdapter?.setImagePaths(imageUrlList)
        imageAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                // Starts image acquisition; the resulting URL is added to the grid in
                // imageUploader's processImage.
                imageUploader.startImageGetter("attachment")
            }

            override fun onImageClick(image: String?) {
                // Opens the browser at the tapped image; findImagePosition falls back to 0.
                val index = findImagePosition(image)
                val imageUrlList = imageAdapter?.getImagePaths()
                ARouter.getInstance().build("/order/image/browser")
                        .withStringArrayList("key_image_browser_url_list", imageUrlList)
                        .withString("key_image_browser_desc", "")
                        .withInt("key_image_browser_index", index)
                        .navigation()
            }
        })
    }

    /**
     * Linear search for the tapped URL. It returns 0 for an empty input, an empty list or no
     * match. For example, with paths [a, b, c] and image c, the loop returns 2.
     */
    private fun findImagePosition(image: String?): Int {
        if (TextUtils.isEmpty(image)) {
            return 0
        }

        val paths = imageAdapter?.getImagePaths()
        val itemCount = paths?.size ?: 0
        if (itemCount < 1) {
            return 0
        }

        for (i in 0 until itemCount) {
            if (TextUtils.equals(image, paths?.get(i))) {
                return i
            }
        }
        return 0
    }

    /**
     * 初始化点击监听器
     */
    private fun initListeners() {
        // Closing through finish() also releases the image uploader.
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
            this.finish()
        }
        // Every listed view shares this activity as listener, and onClick tells them apart by view
        // id.
        findViewById<TextView>(R.id.tv_user_query)?.setOnClickListener(this)//用户查询
        findViewById<LinearLayout>(R.id.ll_rent_time_module)?.setOnClickListener(this)//租期
        findViewById<LinearLayout>(R.id.ll_return_time_module)?.setOnClickListener(this)//还车时间
        findViewById<TextView>(R.id.tv_create_user_or_perfect)?.setOnClickListener(this)//去认证
        findViewById<TextView>(R.id.tv_rent_store_name)?.setOnClickListener(this)//租车门店
        findViewById<TextView>(R.id.tv_return_store_name)?.setOnClickListener(this)//还车门店
        findViewById<TextView>(R.id.tv_car_model)?.setOnClickListener(this)//车型
        findViewById<TextView>(R.id.tv_car_licence)?.setOnClickListener(this)//车牌号
        findViewById<TextView>(R.id.tv_create_order)?.setOnClickListener(this)//创建订单
        findViewById<TextView>(R.id.tv_show_more)?.setOnClickListener(this)//显示更多
        findViewById<TextView>(R.id.tv_server_phone)?.setOnClickListener(this)//拨打客服电话
        // The 60 passed here matches the counter text in initPickers and the watcher below.
        findViewById<EmojiEditText>(R.id.et_remark)?.setProhibitEmoji(60)
        findViewById<EmojiEditText>(R.id.et_remark)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Counts the full current text, so typing "hello" shows 5/60.
                val length = findViewById<EmojiEditText>(R.id.et_remark)?.text?.toString()?.length ?: 0
                findViewById<TextView>(R.id.tv_count)?.text = "${length}/${60}"
            }

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
        })

        findViewById<DragView>(R.id.dv_rent_way_switch)?.setServeTypeListener(object : DragView.OperationTypeListener {
            override fun onServeTypeChanged(serviceType: Int) {
                // Re-selecting the current type returns early, so the existing selections are not
                // wiped.
                if (serviceType == rentServeType) {
                    return
                }

                rentServeType = serviceType
                findViewById<DragView>(R.id.dv_rent_way_switch)?.updateServeTypeStyle(rentServeType)
                // The pickup store, times, car model and plate all depend on the pickup side, so
                // changing its service type clears them all.
                resetRentStoreInfo()
            }
        })

        findViewById<DragView>(R.id.dv_return_way_switch)?.setServeTypeListener(object : DragView.OperationTypeListener {
            override fun onServeTypeChanged(serviceType: Int) {
                if (serviceType == returnServeType) {
                    return
                }

                returnServeType = serviceType
                findViewById<DragView>(R.id.dv_return_way_switch)?.updateServeTypeStyle(returnServeType)
                // Changing the return service type clears only the return store and place; times,
                // model and plate are kept.
                resetReturnStoreInfo()
            }
        })

    }

    /**
     * Clears the pickup store and place together with both times, car model and plate, in the
     * views and in the fields. It is called on a pickup service type change and before a new
     * pickup store or map place is applied. Return fields and the payment choice are left alone.
     */
    private fun resetRentStoreInfo() {
        findViewById<TextView>(R.id.tv_rent_store_name)?.text = ""
        findViewById<TextView>(R.id.tv_rent_car_up_door_address)?.text = ""
        findViewById<TextView>(R.id.tv_rent_car_up_door_address)?.visibility = View.GONE
        rentStoreId = null
        rentCityId = null
        rentBusinessHours = null
        rentLonLat = null
        rentShortAddress = null
        rentLongAddress = null

        findViewById<TextView>(R.id.tv_rent_time)?.text = ""
        findViewById<TextView>(R.id.tv_return_time)?.text = ""
        findViewById<TextView>(R.id.tv_car_model)?.text = ""
        findViewById<TextView>(R.id.tv_car_licence)?.text = ""

        // Zero is the value the submit checks treat as not chosen.
        rentTimestamp = 0
        returnTimestamp = 0
        carModelId = null
        carLicense = null
    }

    /**
     * Clears only the return store, coordinates and addresses and hides the return address label.
     */
    private fun resetReturnStoreInfo() {
        findViewById<TextView>(R.id.tv_return_store_name)?.text = ""
        findViewById<TextView>(R.id.tv_return_car_up_door_address)?.text = ""
        findViewById<TextView>(R.id.tv_return_car_up_door_address)?.visibility = View.GONE

        returnStoreId = null
        returnLonLat = null
        returnShortAddress = null
        returnLongAddress = null
    }

    /**
     * Stores the picked payment type and its audit flag, then asks the adapter to highlight that
     * id.
     */
    override fun onItemClick(position: Int, item: BeanCreateOrderConfig.BeanPaymentType) {
        paymentTypeId = item.paymentTypeId
        factoryAudit = item.factoryAudit ?: 0

        paymentTypeAdapter?.setSelectedTypeId(paymentTypeId)
    }

    /**
     * Dispatches every registered click by view id; a null view is ignored.
     */
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        when {
            v.id == R.id.tv_user_query -> {
                val phone = findViewById<EditText>(R.id.et_phone_query).text.toString().trim()
                // The phone is validated before the code dialog opens, and the same captured
                // number is checked again once verified.
                if (isValidPhone(phone)) {
                    VerifyCodeDialog(this).apply {
                        setPhoneNumber(phone)
                        show()
                        setListener(object : VerifyCodeDialog.OnVerifiedListener {
                            override fun onVerified() {
                                if (isValidPhone(phone)) {
                                    // A loading dialog covers the lookup; the result arrives in
                                    // showStepCarUserInfo.
                                    showLoadingDialog(true)
                                    presenter.loadStepCarUserInfo(phone)
                                }
                            }
                        })
                    }
                }
            }

            v.id == R.id.tv_rent_store_name -> {
                // Both branches open the same store chooser and differ only in server_type.
                // rent_car_type 1 comes back in the selection events to mark the pickup side.
                // Serve types other than 0 and 1 open nothing.
                when (rentServeType) {
                    0 -> {
                        ARouter.getInstance().build("/byd/choose/shop")
                                .withInt("rent_car_type", 1)
                                .withInt("server_type", 0)
                                .navigation(this)
                    }
                    1 -> {
                        ARouter.getInstance().build("/byd/choose/shop")
                                .withInt("rent_car_type", 1)
                                .withInt("server_type", 1)
                                .navigation(this)
                    }
                }

            }

            v.id == R.id.tv_return_store_name -> {
                // Same chooser with rent_car_type 2, which the events use to fill the return side.
                when (returnServeType) {
                    0 -> {
                        ARouter.getInstance().build("/byd/choose/shop")
                                .withInt("rent_car_type", 2)
                                .withInt("server_type", 0)
                                .navigation(this)
                    }
                    1 -> {
                        ARouter.getInstance().build("/byd/choose/shop")
                                .withInt("rent_car_type", 2)
                                .withInt("server_type", 1)
                                .navigation(this)
                    }
                }
            }

            // Car models need a pickup store; the city id may be null and is passed on as is. The
            // result arrives in showCarModels.
            v.id == R.id.tv_car_model -> {
                val shopId = rentStoreId
                val cityId = rentCityId
                if (shopId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_rent_car_store)
                    return
                }
                showLoadingDialog(true)
                presenter.loadCarModels(shopId, cityId)
            }

            // Plates need both a pickup store and a car model; the result arrives in
            // showCarConfigs.
            v.id == R.id.tv_car_licence -> {
                val shopId = rentStoreId
                if (shopId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_rent_car_store)
                    return
                }
                // A local copy lets the null-or-empty check smart-cast the value for the presenter
                // call.
                val carModelId = carModelId
                if (carModelId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.byd_toast_please_select_car_model)
                    return
                }
                showLoadingDialog(true)
                presenter.loadCarConfigs(shopId, carModelId)
            }

            // Either time row opens the same picker, which always sets both times together.
            v.id == R.id.ll_rent_time_module||v.id == R.id.ll_return_time_module -> {
                val config = orderConfig
                if (null == config) {
                    return
                }

                val shopId = rentStoreId
                if (shopId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_rent_car_store)
                    return
                }
                val businessHours = rentBusinessHours
                if (businessHours.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.byd_please_contact_customer_service)
                    return
                }
                // Serve type 0 takes storeLimitTime, 1 takes homeLimitTime, and any other value
                // falls back to 0.
                val limitTime = when (rentServeType) {
                    0 -> {
                        config.storeLimitTime
                    }
                    1 -> {
                        config.homeLimitTime
                    }
                    else -> {
                        0
                    }
                }


                val timeInterval = config.timeInterval

                // The picker is configured with hours, limit and interval before it is shown.
                timePickerDialog?.setBusinessHours(businessHours, limitTime, timeInterval)
                timePickerDialog?.show(supportFragmentManager, "tag_create_order_change_time_fragment")
            }

            v.id == R.id.tv_show_more -> {
                val userInfoCache = userInfo
                if (null == userInfoCache) {
                    return
                }

                // Does nothing until a user lookup has succeeded.
                StepCarUserInfoDialog(this, userInfoCache).run { DialogUtils.showDialog(this@CreateOrderActivity, this) }
            }

            v.id == R.id.tv_create_user_or_perfect -> {
                val userInfoCache = userInfo
                if (null == userInfoCache) {
                    return
                }
                val userId = userInfoCache.userId
                if (userId.isNullOrEmpty()) {
                    return
                }

                // If the ID card check is true, this opens the upload route. Otherwise, if the
                // driver check is true, it opens the license route. Success on those screens posts
                // the events that reload the user info.
                if (userInfoCache.isCardIDCertified(userInfoCache.idStatus)) {
                    ARouter.getInstance().build("/user/verified/upload")
                            .withString("user_id", userId)
                            .navigation(this)
                } else if (userInfoCache.isDriverCertified(userInfoCache.driverStatus)) {
                    ARouter.getInstance().build("/user/verified/license")
                            .withString("user_id", userId)
                            .navigation(this)
                }
            }

            v.id == R.id.tv_server_phone -> {
                // The button is visible only when showCreateOrderConfig found a non-empty number;
                // the right button dials it.
                val phone = serverPhone
                ConfirmDialog(this).apply {
                    // 设置可点击的按钮和取消的按钮
                    setLeftText(AppContextHolder.getString(R.string.text_call_phone_button_cancel))
                    setRightText(AppContextHolder.getString(R.string.text_call_phone_button_confirm))
                    setMessage(phone)
                    setListener(object : ConfirmDialog.ConfirmListener {
                        override fun onLeftClick(dlg: ConfirmDialog, v: View) {}

                        override fun onRightClick(dlg: ConfirmDialog, v: View) {
                            IntentUtil.callPhone(this@CreateOrderActivity, phone)
                        }
                    })
                    let { it -> DialogUtils.showDialog(this@CreateOrderActivity, it) }
                }
            }

            // Checks run in this order: user, pickup store, return store, pickup time, return
            // time, car model, plate, payment type, attachments. The first failure shows its toast
            // and stops the submit.
            v.id == R.id.tv_create_order -> {
                val userInfoCache = userInfo
                if (null == userInfoCache) {
                    ToastUtils.showShort(R.string.vendor_toast_query_user_phone)
                    return
                }
                val userId = userInfoCache.userId
                if (userId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_toast_query_user_phone)
                    return
                }

                val shopId = rentStoreId
                if (shopId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_rent_car_store)
                    return
                }
                // The coordinates and addresses are optional; after a plain store pick they are
                // null and passed through unchanged.
                val rentLonLat = rentLonLat
                val rentShortAddress = rentShortAddress
                val rentLongAddress = rentLongAddress

                val returnShopId = returnStoreId
                if (returnShopId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_return_car_store)
                    return
                }
                val returnLonLat = returnLonLat
                val returnShortAddress = returnShortAddress
                val returnLongAddress = returnLongAddress

                // A null timestamp is read as 0 and counts as not chosen.
                val rentTimestamp = rentTimestamp ?: 0L
                if (rentTimestamp == 0L) {
                    ToastUtils.showShort(R.string.vendor_please_choose_the_date_of_rent)
                    return
                }

                val returnTimestamp = returnTimestamp ?: 0L
                if (returnTimestamp == 0L) {
                    ToastUtils.showShort(R.string.vendor_please_choose_the_date_of_return)
                    return
                }

                val carModelId = carModelId
                if (carModelId.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_car_model)
                    return
                }

                val carLicense = carLicense
                if (carLicense.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.vendor_please_choose_car_license)
                    return
                }

                // The elvis operator binds tighter than the comparison, so this reads (size or 0)
                // > 0. With no payment types offered, 0 is submitted as the payment id.
                if (paymentTypeId == 0 && paymentTypeList?.size ?: 0 > 0) {
                    ToastUtils.showShort(R.string.byd_toast_please_select_pay_type)
                    return
                }

                val remark = findViewById<EmojiEditText>(R.id.et_remark)?.text?.toString()?.trim()

                // Joins the attachment URLs with commas: [a, b, c] becomes "a,b,c". An empty grid
                // gives an empty string, which is refused only when factoryAudit is 1.
                val attachPics = imageAdapter?.getImagePaths()
                val sb = StringBuffer()
                if (null != attachPics && attachPics.isNotEmpty()) {
                    for (i in attachPics.indices) {
                        if (i == attachPics.size - 1) {
                            sb.append(attachPics[i])
                        } else {
                            sb.append(attachPics[i])
                            sb.append(",")
                        }
                    }
                } else {
                    if (1 == factoryAudit) {
                        ToastUtils.showShort(R.string.byd_toast_please_update_attachment)
                        return
                    }
                }

                // The presenter reports success through showOrderCreated.
                showLoadingDialog(true)
                presenter.submitOrder(shopId, returnShopId, DateUtils.formatInZone(DateUtils.dateTimeDash, null, rentTimestamp),
                        DateUtils.formatInZone(DateUtils.dateTimeDash, null, returnTimestamp), carLicense, userId,
                        rentServeType, returnServeType,
                        rentLonLat, returnLonLat, rentLongAddress, returnLongAddress,
                        rentShortAddress, returnShortAddress,
                        paymentTypeId, remark, sb.toString())
            }
        }
    }

    /**
     * Shows a toast for the first failing check. An empty input fails, anything shorter than 11
     * characters fails, and a value not starting with "1" fails. For example, "12345678901"
     * passes, and longer inputs are not rejected here.
     */
    private fun isValidPhone(phone: String): Boolean {
        if(phone.isEmpty()){
            ToastUtils.showShort(R.string.vendor_please_edit_phone)
            return false
        }

        if(phone.length < 11){
            ToastUtils.showShort(R.string.byd_toast_phone_number_wrong)
            return false
        }

        if (!phone.startsWith("1")) {
            ToastUtils.showShort(R.string.byd_toast_phone_number_wrong)
            return false
        }

        return true
    }

    /**
     * 订单创建配置信息
     */
    override fun showCreateOrderConfig(orderConfig: BeanCreateOrderConfig?) {
        // The config is stored even when null; in that case the views are left unchanged.
        this.orderConfig = orderConfig
        if (null != orderConfig) {
            // Without door service both switches are hidden, and the serve types keep their
            // current values, 0 at start.
            val isByDSupport = orderConfig.isSupportProvideUpDoor(orderConfig.deliveryCarSp)
            if (isByDSupport) {
                findViewById<DragView>(R.id.dv_rent_way_switch)?.visibility = View.VISIBLE
                findViewById<DragView>(R.id.dv_return_way_switch)?.visibility = View.VISIBLE
            } else {
                findViewById<DragView>(R.id.dv_rent_way_switch)?.visibility = View.GONE
                findViewById<DragView>(R.id.dv_return_way_switch)?.visibility = View.GONE
            }
            paymentTypeList = orderConfig.supplierPaymentTypeArray
            val list = orderConfig.supplierPaymentTypeArray
            // The payment section is shown only for a non-empty list, which also becomes the
            // adapter's items.
            if (list != null && list.size > 0) {
                findViewById<LinearLayout>(R.id.ll_user_payment_type_module)?.visibility = View.VISIBLE
                paymentTypeAdapter?.setItems(list)
            } else {
                findViewById<LinearLayout>(R.id.ll_user_payment_type_module)?.visibility = View.GONE
            }

            serverPhone = orderConfig.customerServPhone
            if(serverPhone.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_server_phone)?.visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tv_server_phone)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_server_phone)?.text = String.format(AppContextHolder.getString(R.string.byd_create_order_server_phone_x_char), serverPhone)
            }
        }
    }

    /**
     * 用户信息
     */
    override fun showStepCarUserInfo(userInfo: StepCarUserInfo?) {
        // The user card is hidden first. If either certification check is true, the certify prompt
        // is shown and the card stays hidden. Otherwise the card shows the name and phone and the
        // prompt is hidden; a null userInfo also takes this branch.
        this.userInfo = userInfo
        findViewById<CardView>(R.id.ll_user_info_module)?.visibility = View.GONE
        if ((userInfo?.isCardIDCertified(userInfo.idStatus) == true) || (userInfo?.isDriverCertified(userInfo.driverStatus) == true)) {
            findViewById<LinearLayout>(R.id.ll_create_user_or_perfect_module)?.visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.ll_user_info_module)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_create_user_or_perfect_module)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_name).text = userInfo?.name
            findViewById<TextView>(R.id.tv_user_phone).text = userInfo?.phone
        }
    }


    /**
     * 车型信息
     */
    override fun showCarModels(carModelConfigs: ArrayList<BeanCarModelConfig>?) {
        // Each option reads as the name, the daily rent and the half-day rent, with missing values
        // as empty strings. Options are added in list order so the wheel index maps back to
        // carModelConfigs.
        this.carModelConfigs = carModelConfigs
        val options = ArrayList<String>()
        if (carModelConfigs != null && carModelConfigs.size > 0) {
            for (i in carModelConfigs.indices) {
                var item = carModelConfigs[i].modelName ?: ""
                var dailyRent = carModelConfigs[i].dailyRentAmount ?: ""
                dailyRent = String.format(AppContextHolder.getString(R.string.byd_create_order_daily_rent_x_char), dailyRent)
                var halfDayRent = carModelConfigs[i].halfDayRentAmount ?: ""
                halfDayRent = String.format(AppContextHolder.getString(R.string.byd_create_order_half_daily_rent_x_char), halfDayRent)
                val finalOption = "$item $dailyRent $halfDayRent"
                options.add(finalOption)
            }
            carModelWheel?.setItems(options)
            carModelWheel?.show(supportFragmentManager, "tag_car_model_wheel_fragment")
        } else {
            // With no models the wheel is not shown, though the field already holds the empty or
            // null list.
            ToastUtils.showShort(R.string.byd_toast_no_car_model_can_select)
        }
    }

    /**
     * 车牌号
     */
    override fun showCarConfigs(carConfigs: ArrayList<CarConfig>?) {
        // Missing plates become empty strings rather than being skipped, which keeps wheel indexes
        // aligned with carConfigs.
        this.carConfigs = carConfigs
        val options = ArrayList<String>()
        if (carConfigs != null && carConfigs.size > 0) {
            for (i in carConfigs.indices) {
                options.add(carConfigs[i].vehicleLicense ?: "")
            }
            carLicenseWheel?.setItems(options)
            carLicenseWheel?.show(supportFragmentManager, "tag_car_licence_wheel_fragment")
        } else {
            ToastUtils.showShort(R.string.vendor_toast_no_car_licence_change_store)
        }
    }

    /**
     * 订单创建成功
     */
    override fun showOrderCreated(createOrder: VendorCreateOrder?) {
        // The success dialog's action opens the order list for the new order number and closes
        // this screen. When createOrder or its orderNo is null, the tap does nothing.
        StatusDialog(this).apply {
            setIconResource(R.drawable.icon_create_order_success)
            setMessageText(AppContextHolder.getString(R.string.vendor_toast_create_success))
            setOperationText(AppContextHolder.getString(R.string.vendor_look_order_char))
            setListener(object : StatusDialog.OnOperationClickListener {
                override fun onOperationClick(dialog: StatusDialog, v: View) {
                    val orderNo = createOrder?.orderNo
                    if (null != createOrder && null != orderNo) {
                        ARouter.getInstance().build("/vendor/order/query/list")
                                .withString("key_order_no", orderNo)
                                .withBoolean("is_from_return_pay_success", true)
                                .navigation(this@CreateOrderActivity)
                        this@CreateOrderActivity.finish()
                    }
                }
            })
        }
                .let { it -> DialogUtils.showDialog(this@CreateOrderActivity, it) }
    }

    /**
     * After ID card verification elsewhere, this reloads the user from the phone field; an empty
     * field is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIdCardVerifySuccess) {
        val phone = findViewById<EditText>(R.id.et_phone_query).text.toString().trim()
        if (phone.isEmpty()) {
            return
        }

        showLoadingDialog(true)
        presenter.loadStepCarUserInfo(phone)
    }

    /**
     * Does the same reload after a license update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventLicense) {
        val phone = findViewById<EditText>(R.id.et_phone_query).text.toString().trim()
        if (phone.isEmpty()) {
            return
        }

        showLoadingDialog(true)
        presenter.loadStepCarUserInfo(phone)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSelectShop) {
        // For type 1, the pickup reset runs first, so the times, model, plate and map address are
        // cleared before the new store is applied. Type 2 sets only the return store id and name.
        when (event.rentCarType) {
            1 -> {
                resetRentStoreInfo()
                rentStoreId = event.shopConfig?.storeId
                rentCityId = event.shopConfig?.cityId
                rentBusinessHours = event.shopConfig?.businessHours
                findViewById<TextView>(R.id.tv_rent_store_name)?.text = event.shopConfig?.storeName
            }

            2 -> {
                returnStoreId = event.shopConfig?.storeId
                findViewById<TextView>(R.id.tv_return_store_name)?.text = event.shopConfig?.storeName
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSelectMapAddress) {
        // For type 1, the pickup side is reset, then filled from both the map place and the store,
        // and the door address label is shown. Type 2 fills the return side the same way without a
        // reset.
        when (event.rentCarType) {
            1 -> {
                resetRentStoreInfo()

                rentLonLat = event.mapInfo?.longitudeLatitudeStr
                rentShortAddress = event.mapInfo?.shortAddress
                rentLongAddress = event.mapInfo?.longAddress
                rentStoreId = event.shopInfo?.storeId
                rentCityId = event.shopInfo?.cityId
                rentBusinessHours = event.shopInfo?.businessHours
                findViewById<TextView>(R.id.tv_rent_store_name)?.text = event.shopInfo?.storeName
                findViewById<TextView>(R.id.tv_rent_car_up_door_address)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_rent_car_up_door_address)?.text = String.format(
                        AppContextHolder.getString(R.string.byd_create_order_up_door_address_x_char),
                        rentShortAddress)
            }

            2 -> {
                returnLonLat = event.mapInfo?.longitudeLatitudeStr
                returnShortAddress = event.mapInfo?.shortAddress
                returnLongAddress = event.mapInfo?.longAddress

                returnStoreId = event.shopInfo?.storeId
                findViewById<TextView>(R.id.tv_return_store_name)?.text = event.shopInfo?.storeName
                findViewById<TextView>(R.id.tv_return_car_up_door_address)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_return_car_up_door_address)?.text = String.format(
                        AppContextHolder.getString(R.string.byd_create_order_up_door_address_x_char),
                        returnShortAddress)
            }
        }
    }
}
