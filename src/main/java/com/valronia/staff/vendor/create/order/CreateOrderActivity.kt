/*
 * A staff-facing Android screen assembles a rental order: it looks up a customer by phone, lets
 * staff pick a store, a car licence and the rent and return times, then submits the order. Click
 * handling in onClick sends requests to the presenter, and the results come back through the
 * CreateOrderView overrides further down. Those overrides fill userInfo, userId, storeId and
 * carId, and the picker listeners fill rentTime and returnTime. The create-order click checks all
 * of these fields before calling presenter.createOrder. The picker fragments are built once in
 * onCreated and reused. A license event from the event bus re-runs the user query so the
 * customer's status is refreshed.
 */
package com.valronia.staff.vendor.create.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.event.EventLicense
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.StatusDialog
import com.valronia.core.picker.SingleWheelFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.staff.vendor.bean.StepCarUserInfo
import com.valronia.staff.vendor.bean.VendorCreateOrder
import com.valronia.staff.vendor.bean.VendorCreateUserId
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by this path, and the other screens this class opens are reached the
 * same way through ARouter.getInstance().build(path).
 */
@Route(path = "/vendor/order/create")
class CreateOrderActivity : MvpActivity<CreateOrderPresenter>(), View.OnClickListener, CreateOrderView {
    private var storeWheel: SingleWheelFragment? = null//租赁门店选择滚轮
    private var carLicenseWheel: SingleWheelFragment? = null//车牌号选择滚轮
    private var timeSelectFragment: CreateOrderTimeSelectFragment? = null//时间选择编辑fragment

    /**
     * Stays null until showUserInfo receives a user, and showOrderConflict sets it back to null;
     * the show-more, profile and create-order branches all read it.
     */
    private var userInfo: StepCarUserInfo? = null//根据搜索到的用户信息
    private var shopConfigs: ArrayList<ShopConfig>? = null//门店配置
    private var carConfigs: ArrayList<CarConfig>? = null//车辆配置
    /**
     * A value of 0, the initial one, is treated as "not chosen" by the create-order checks, and so
     * is null, which is turned into 0 there.
     */
    private var rentTime: Long? = 0L //租期起始时间
    private var returnTime: Long? = 0L //租期结束时间
    /**
     * An empty string means no store is chosen; both loading the car list and creating the order
     * refuse to go on while it is empty.
     */
    private var storeId: String? = ""//选择的门店id
    /**
     * Set by the car wheel and emptied again whenever a different store is picked, so a car from
     * an earlier store cannot be submitted with a new one.
     */
    private var carId: String? = ""//选择的车辆id
    /**
     * Copied from the loaded user in showUserInfo and reset to empty in showOrderConflict; the
     * create-order click checks it first.
     */
    private var userId: String? = ""//选择的用户id

    //标记用户查询状态
    private var userLoaded = false

    /**
     * 页面创建的时候
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        // The layout must be set before initListeners runs, because that method looks up the views
        // it wires.
        setContentView(R.layout.vendor_activity_create_order)
        //初始化event bus事件
        registerEventBus()
        //初始化事件监听
        initListeners()

        //显示的租赁门店选择滚轮
        if (null == storeWheel) {
            // The null checks mean each picker is created and given its listener only once per
            // activity instance; later clicks only refresh its items and show it.
            storeWheel = SingleWheelFragment.newInstance()
            storeWheel?.setListener(object : SingleWheelFragment.SelectionListener {
                override fun onSelected(index: Int) {
                    // The bounds check skips an index that has no matching entry in the current
                    // shopConfigs list instead of throwing.
                    if (null != shopConfigs && shopConfigs!!.size > index) {
                        findViewById<TextView>(R.id.tv_rent_store_name).text = shopConfigs!![index].storeName
                        storeId = shopConfigs!![index].storeId
                        //切换门店，进行清空
                        findViewById<TextView>(R.id.tv_car_licence).text = ""
                        // The licence label and carId are cleared together, so the create-order
                        // check on carId forces a new car choice for the newly picked store.
                        carId=""
                    }
                }
            })
            //滚轮文案
            storeWheel?.setTitle(AppContextHolder.getString(R.string.vendor_rent_car_store_char))
            storeWheel?.setConfirmText(AppContextHolder.getString(R.string.text_affirm))
        }

        //显示的车牌号选择滚轮
        if (null == carLicenseWheel) {
            carLicenseWheel = SingleWheelFragment.newInstance()
            carLicenseWheel?.setListener(object : SingleWheelFragment.SelectionListener {
                override fun onSelected(index: Int) {
                    // Same bounds guard as the store wheel, against the carConfigs list most
                    // recently passed to showCarConfigs.
                    if (null != carConfigs && carConfigs!!.size > index) {
                        findViewById<TextView>(R.id.tv_car_licence).text =
                            carConfigs!![index].vehicleLicense
                        carId = carConfigs!![index].carId
                    }
                }
            })
            //滚轮文案
            carLicenseWheel?.setTitle(AppContextHolder.getString(R.string.vendor_car_licence_char))
            carLicenseWheel?.setConfirmText(AppContextHolder.getString(R.string.text_affirm))
        }

        //显示的时间编辑滚轮
        if (null == timeSelectFragment) {
            // This one fragment returns the start and end times together in a single callback,
            // which is why both the rent and return rows open it.
            timeSelectFragment = CreateOrderTimeSelectFragment.newInstance()
            timeSelectFragment?.setTimeSelectListener(object : CreateOrderTimeSelectFragment.TimeSelectListener {
                override fun onTimeSelected(startTime: Long, endTime: Long) {
                    rentTime = startTime
                    returnTime = endTime
                    // The labels use the dateTimeDashMinute pattern with null as the zone
                    // argument; the order submission formats the same stored values with
                    // dateTimeDash instead.
                    findViewById<TextView>(R.id.tv_rent_time).text =
                        DateUtils.formatInZone(DateUtils.dateTimeDashMinute, null, rentTime ?: 0L)
                    findViewById<TextView>(R.id.tv_return_time).text =
                        DateUtils.formatInZone(DateUtils.dateTimeDashMinute, null, returnTime ?: 0L)
                }
            })
        }
    }

    /**
     * This pairs with registerEventBus in onCreated, so the activity stops getting
     * license events once destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销event bus事件
        unregisterEventBus()
    }

    /**
     * 初始化事件监听
     */
    private fun initListeners() {
        // Each lookup uses ?. so a view missing from the layout is skipped rather than crashing;
        // the back image simply finishes the activity.
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener { finish() }
        findViewById<TextView>(R.id.tv_user_query)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_rent_time_module)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_return_time_module)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create_user_or_perfect)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rent_store_name)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_car_licence)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create_order)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_show_more)?.setOnClickListener(this)
    }

    /**
     * The handler dispatches on the clicked view's id. The return statements inside the inline let
     * lambda leave onClick itself, so a failed check ends the whole click.
     */
    override fun onClick(v: View?) {
        v?.let<View, Unit> {
            //用户查询
            if (it.id == R.id.tv_user_query) {
                // The phone text is trimmed, so input made only of spaces counts as empty and
                // sends no request.
                val phone = findViewById<EditText>(R.id.et_phone_query).text.toString().trim()
                if ("" == phone) {
                    ToastUtils.showShort(R.string.vendor_please_edit_phone)
                    return
                }
                showLoadingDialog(true)
                presenter.loadUserInfo(phone)
            }
            //租赁门店名称
            else if (it.id == R.id.tv_rent_store_name) {
                showLoadingDialog(true)
                presenter.loadShopConfigs()
            }
            //车牌号
            else if (it.id == R.id.tv_car_licence) {
                // Car configs are loaded per store, so the store must be chosen before the licence
                // wheel can be filled.
                if ("" == storeId) {
                    ToastUtils.showShort(R.string.vendor_please_choose_rent_car_store)
                    return
                }
                showLoadingDialog(true)
                presenter.loadCarConfigs(storeId)
            }
            //租期或还车时间
            else if (it.id == R.id.ll_rent_time_module || it.id == R.id.ll_return_time_module) {
                timeSelectFragment?.show(supportFragmentManager, "tag_create_order_change_time_fragment")
            }
            //展示更多信息
            else if (it.id == R.id.tv_show_more) {
                // The details dialog opens only after a user has been loaded; otherwise the tap
                // does nothing.
                if (null != userInfo) {
                    DialogUtils.showDialog(this@CreateOrderActivity, StepCarUserInfoDialog(this@CreateOrderActivity, userInfo!!))
                }
            }
            //创建用户、完善用户信息
            else if (it.id == R.id.tv_create_user_or_perfect) {
                //用户信息未查询获得的前提下，创建用户
                if (!userLoaded) {
                    // This branch is taken when no user has been loaded, and it asks the presenter
                    // for a new user id for the typed phone.
                    val phone = findViewById<EditText>(R.id.et_phone_query).text.toString().trim()
                    if ("" == phone) {
                        ToastUtils.showShort(R.string.vendor_please_edit_phone)
                        return
                    }
                    showLoadingDialog(true)
                    //获取订单角色
                    var roleType = 0

                    // The logged-in user's roleCode picks the role type: "6" gives 2 and "3" gives
                    // 1. Any other code, or a null roleCode, leaves it at 0.
                    UserStore.getInstance().user.roleCode?.let {
                        when (it) {
                            "6" -> roleType = 2
                            "3" -> roleType = 1
                        }
                    }
                    // A role type of 0 sends no create-user request.
                    if (0 != roleType) {
                        presenter.loadCreateUserId(phone, roleType)
                    }
                }
                //用户信息查询获得的前提下，进行信息完善
                else {
                    // With a user loaded, a true result from isCardIDCertified opens the ID upload
                    // screen. The driver check runs, and opens the licence screen, only when the
                    // ID check is false. When both are false, nothing is opened.
                    userInfo?.let<StepCarUserInfo, Unit> {
                        val userId = it.userId
                        //进行身份信息验证
                        if (it.isCardIDCertified(it.idStatus)) {
                            ARouter.getInstance()
                                .build("/user/verified/upload")
                                .withString("user_id", userId)
                                .navigation(this)
                        }
                        //进行司机证信息验证
                        else if (it.isDriverCertified(it.driverStatus)) {
                            ARouter.getInstance()
                                .build("/user/verified/license")
                                .withString("user_id", userId)
                                .navigation(this)
                        }
                    }
                }
            }
            //进行订单的创建
            else if (it.id == R.id.tv_create_order) {
                // Null times become 0L here, so the zero checks below treat them as unpicked.
                val rentTimeValue = rentTime ?: 0L
                val returnTimeValue = returnTime ?: 0L
                // The checks run in a fixed order: user id, user object, ID status, driver status,
                // store, rent time, return time, car. The first one that fails shows its toast and
                // returns, so each tap shows at most one message.
                if ("" == userId) {
                    ToastUtils.showShort(R.string.vendor_toast_query_user_phone)
                    return
                }
                if (null == userInfo) {
                    ToastUtils.showShort(R.string.vendor_user_info_no_exist_go_to_create)
                    return
                }
                //身份证验证
                if (userInfo!!.isCardIDCertified(userInfo!!.idStatus)) {
                    ToastUtils.showShort(R.string.vendor_user_info_incomplete_go_to_perfect)
                    return
                }
                //司机证验证
                if (userInfo!!.isDriverCertified(userInfo!!.driverStatus)) {
                    ToastUtils.showShort(R.string.vendor_user_info_incomplete_go_to_perfect)
                    return
                }
                //数据验证
                if ("" == storeId) {
                    ToastUtils.showShort(R.string.vendor_please_choose_rent_car_store)
                    return
                }
                if (0L == rentTimeValue) {
                    ToastUtils.showShort(R.string.vendor_please_choose_the_date_of_rent)
                    return
                }
                if (0L == returnTimeValue) {
                    ToastUtils.showShort(R.string.vendor_please_choose_the_date_of_return)
                    return
                }
                if ("" == carId) {
                    ToastUtils.showShort(R.string.vendor_please_choose_car_license)
                    return
                }
                showLoadingDialog(true)
                // Times go to the presenter in dateTimeDash format, while the labels use
                // dateTimeDashMinute.
                presenter.createOrder(
                    storeId, DateUtils.formatInZone(
                        DateUtils.dateTimeDash, null, rentTimeValue
                    ), DateUtils.formatInZone(
                        DateUtils.dateTimeDash, null, returnTimeValue
                    ), carId, userId
                )
            }
        }
    }

    /**
     * 展示搜索的用户信息
     */
    override fun showUserInfo(userInfo: StepCarUserInfo?) {
        // userLoaded becomes true even when a null user arrives; in that case the profile button's
        // else branch has nothing to act on.
        userLoaded = true
        this.userInfo = userInfo
        //用户信息展示
        findViewById<LinearLayout>(R.id.ll_user_info_module)?.visibility = View.GONE
        //显示创建用户或完善用户按钮
        if (userInfo != null && userInfo.isCardIDCertified(userInfo.idStatus) || userInfo != null && userInfo.isDriverCertified(userInfo.driverStatus)) {
            // Either status check being true shows the complete-profile prompt and keeps the user
            // info block hidden.
            findViewById<LinearLayout>(R.id.ll_create_user_or_perfect_module)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_create_user_or_perfect_char).text =
                AppContextHolder.getString(R.string.vendor_user_info_incomplete_go_to_perfect)
            findViewById<TextView>(R.id.tv_create_user_or_perfect).text =
                AppContextHolder.getString(R.string.vendor_perfect_user_info_char)
        } else {
            // This branch is also reached when userInfo is null, which shows the info block with
            // empty name and phone.
            findViewById<LinearLayout>(R.id.ll_user_info_module)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_create_user_or_perfect_module)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_name).text = userInfo?.name
            findViewById<TextView>(R.id.tv_user_phone).text = userInfo?.phone
        }
        // The result is null when userInfo is null.
        this.userId = userInfo?.userId
    }

    /**
     * 未查询到用户，清空用户信息
     */
    override fun showOrderConflict() {
        // This clears all user state, so the profile button goes back to creating a user and order
        // creation is refused until a new query succeeds.
        this.userInfo = null
        this.userId = ""
        this.userLoaded = false
        //显示创建用户或完善用户按钮
        findViewById<LinearLayout>(R.id.ll_create_user_or_perfect_module)?.visibility = View.VISIBLE
        //设置描述文案为无用户信息
        findViewById<TextView>(R.id.tv_create_user_or_perfect_char).text =
            AppContextHolder.getString(R.string.vendor_user_info_no_exist_go_to_create)
        //设置操作文案为创建用户
        findViewById<TextView>(R.id.tv_create_user_or_perfect).text =
            AppContextHolder.getString(R.string.vendor_create_user_char)
    }

    /**
     * 展示获取到的门店配置
     */
    override fun showShopConfigs(shopConfigs: ArrayList<ShopConfig>?) {
        // The list is stored before the wheel is shown, so the indexes that the wheel listener
        // receives line up with it. A null or empty result still replaces any earlier list.
        this.shopConfigs = shopConfigs
        val items = arrayListOf<String>()
        // When the result is null or empty, no wheel opens and a toast tells staff there is no
        // store to choose.
        if (null != this.shopConfigs && shopConfigs!!.size > 0) {
            // A null name is added as an empty entry rather than skipped, so wheel position i
            // always matches shopConfigs[i] in onSelected.
            shopConfigs.forEach { items.add(it.storeName ?: "") }
            storeWheel?.setItems(items)
            storeWheel?.show(supportFragmentManager, "tag_store_wheel_fragment")
        } else {
            ToastUtils.showShort(R.string.vendor_toast_no_store_can_select)
        }
    }

    /**
     * 展示获取到的车辆配置
     */
    override fun showCarConfigs(carConfigs: ArrayList<CarConfig>?) {
        // The list is stored before the wheel is shown, so the car wheel's listener indexes this
        // list.
        this.carConfigs = carConfigs
        val items = arrayListOf<String>()
        if (null != this.carConfigs && carConfigs!!.size > 0) {
            // A null licence is added as an empty entry rather than skipped, so wheel position i
            // always matches carConfigs[i] in onSelected.
            carConfigs.forEach { items.add(it.vehicleLicense ?: "") }
            carLicenseWheel?.setItems(items)
            // The wheel shows one entry per car config in the list's order, so the listener's
            // index maps straight back to carConfigs.
            carLicenseWheel?.show(supportFragmentManager, "tag_car_licence_wheel_fragment")
        } else {
            ToastUtils.showShort(R.string.vendor_toast_no_car_licence_change_store)
        }
    }

    /**
     * 订单创建完成，弹出创建成功提示，可跳转到订单列表
     *
     * @param vendorCreateOrder 订单创建完成后的信息
     */
    override fun onOrderCreated(vendorCreateOrder: VendorCreateOrder?) {
        // The success dialog's operation button leads to the order list for the new order.
        val dialog = StatusDialog(this)
        dialog.setIconResource(R.drawable.icon_create_order_success)
        dialog.setMessageText(AppContextHolder.getString(R.string.vendor_toast_create_success))
        dialog.setOperationText(AppContextHolder.getString(R.string.vendor_look_order_char))
        dialog.setListener(object : StatusDialog.OnOperationClickListener {
            override fun onOperationClick(t: StatusDialog?, v: View?) {
                // Navigation and finish happen only when the response carries an order number;
                // otherwise the tap does nothing.
                vendorCreateOrder?.orderNo?.let {
                    ARouter.getInstance().build("/vendor/order/query/list")
                        .withString("key_order_no", it)
                        .withBoolean("is_from_return_pay_success", true)
                        .navigation(
                            this@CreateOrderActivity
                        )
                    // Finishing removes this filled-in form from the back stack after the list
                    // opens.
                    finish()
                }
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * 用户创建完成
     *
     * @param vendorCreateUserId 创建的用户id信息
     */
    override fun onUserIdCreated(vendorCreateUserId: VendorCreateUserId?) {
        //进入到用户身份验证界面
        vendorCreateUserId?.userId?.let {
            // A newly created user is sent straight to the ID upload screen; a null response or
            // null id opens nothing.
            ARouter.getInstance()
                .build("/user/verified/upload")
                .withString("user_id", it)
                .navigation(this)
        }
    }

    /**
     * 收到驾驶证事件后，重新拉取用户信息
     *
     * @param eventLicense 驾驶证
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLicense(eventLicense: EventLicense) {
        // The query repeats with whatever phone text is in the field now, which may differ from
        // the one first searched; an empty field skips the reload.
        val phone = findViewById<EditText>(R.id.et_phone_query).text.toString().trim()
        if (phone.isEmpty()) {
            return
        }
        showLoadingDialog(true)
        presenter.loadUserInfo(phone)
    }

    companion object
}
