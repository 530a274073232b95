/*
 * Runs a phone-and-code login screen. Typing a phone number of exactly 11 characters asks the
 * presenter for that phone's organizations, and the first one returned becomes the selection.
 * Login is armed only when phone, code and selection pass refreshLoginButtonState. The presenter
 * answers through LoginView callbacks, which update views and the shared flags. Sending a code
 * starts a CountdownHelper whose listener writes countdownSeconds, which the phone watcher reads.
 * A selection can also change through EventSelectOrganization on EventBus, registered in onCreated
 * and unregistered in onDestroy.
 */
package com.valronia.staff.user.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.event.EventSelectOrganization
import com.valronia.common.jump.JumpManager
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.bean.SubCompanyInfo
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.CountdownHelper
import com.valronia.customer.api.ApiConfig
import com.valronia.staff.user.R
import kotlinx.android.synthetic.main.user_activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter can open this screen by this path instead of by class.
 */
@Route(path = "/user/login")
class LoginActivity : MvpActivity<LoginPresenter>(), View.OnClickListener, LoginView {

    companion object

    /**
     *  选择的机构bean
     */
    private var mSelectSubCompanyInfo: SubCompanyInfo? = null
    /**
     *  机构列表
     */
    private var mSubCompanyInfo: ArrayList<SubCompanyInfo>? = null
    /**
     *  是否手机号已经匹配发送验证码的机构列表
     */
    private var mIsPhoneHasMatchedList = true

    /**
     *  发送验证码倒计过时 间需要的控制
     */
    private val mCountDownTimer = CountdownHelper.create()
    /**
     * Holds milliseconds as passed by CountDownListener, or 0 when no countdown runs. The phone
     * watcher enables sending only when this equals 0L, so null also keeps sending disabled.
     */
    internal var countdownSeconds: Long? = 0L
    /**
     * Only resetLoginEnabled sets this back to true; until then every login tap is ignored.
     */
    private var canLogin = true

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.user_activity_login)

        // Must be registered before any EventSelectOrganization arrives; onDestroy unregisters it.
        registerEventBus()
        setListener()


        // 快速点击logo：debug包跳转环境切换页面，否则打印手机基础信息
        setDebugInfoClick(iv_logo)

        // The same two calls run again in onResume and onNewIntent, so each return to this screen,
        // including a reused instance, starts without pending jumps or notifications.
        clearLoginState()
        cancelNotifications()
    }

    override fun onResume() {
        super.onResume()
        clearLoginState()
        cancelNotifications()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        clearLoginState()
        cancelNotifications()
    }

    override fun clearLoginState() {
        JumpManager.clearPending()
    }

    /**
     * Cancels all notifications this app has posted.
     */
    override fun cancelNotifications() {
        (AppContextHolder.getContext().getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    /**
     * 设置各种监听器
     */
    private fun setListener() {
        iv_clean_phone?.setOnClickListener(this)
        tv_send_verify_code?.setOnClickListener(this)
        btn_login?.setOnClickListener(this)
        ll_organization_module?.setOnClickListener(this)
        tv_refresh?.setOnClickListener(this)

        et_login_by_phone_num?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, including setText("") from the clear icon, so each branch
                // below must also cope with an empty field.
                val phone = getPhone()
                val phonelength = phone.length
                if (phonelength > 0) {
                    iv_clean_phone?.visibility = View.VISIBLE
                } else {
                    iv_clean_phone?.visibility = View.GONE
                }
                val lastTime = countdownSeconds
                // While a countdown runs, countdownSeconds is non-zero. For example, at 42,000 ms
                // left, typing the 11th digit keeps sending off until onFinish writes 0.
                if (phonelength >= 11 && lastTime != null && lastTime == 0L) {
                    tv_send_verify_code?.isClickable = true
                    tv_send_verify_code?.isSelected = true
                    tv_send_verify_code?.isEnabled = true
                } else {
                    tv_send_verify_code?.isClickable = false
                    tv_send_verify_code?.isSelected = false
                    tv_send_verify_code?.isEnabled = false
                }

                // Showing the organization row again is left to showOrganizations or
                // showOrganizationLoadFailed.
                if (phonelength < 11) {
                    ll_organization_module?.visibility = View.GONE
                    view_line3?.visibility = View.GONE
                    tv_refresh_hint?.visibility = View.INVISIBLE
                }

                // Any edit drops the selection, so an organization loaded for an earlier number is
                // never submitted with a new one.
                mSelectSubCompanyInfo = null
                refreshLoginButtonState()

                //只有手机号码输入正确了才去拉取机构列表
                if (phonelength == 11) {
                    var isLoadList = true
                    presenter?.loadSubCompanies(phone, isLoadList)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // 编辑框获取焦点时，刷新清除按钮状态
        et_login_by_phone_num?.onFocusChangeListener = object : View.OnFocusChangeListener {
            // Losing focus always hides the clear icon; gaining focus shows it only for non-empty
            // text.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    if ((et_login_by_phone_num.text?.length ?: 0) > 0) {
                        iv_clean_phone?.visibility = View.VISIBLE
                    } else {
                        iv_clean_phone?.visibility = View.GONE
                    }
                } else {
                    iv_clean_phone?.visibility = View.GONE
                }
            }
        }

        et_verify_code?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Code length is one of the login button's conditions, so each code edit re-checks
                // it.
                refreshLoginButtonState()
            }
        })

    }

    /**
     * 刷新登录按钮状态
     *
     * 执行条件：
     * 1、手机号合法
     * 2、验证码长度大于等于6位
     * 3、机构列表加载成功，且有默认选中机构
     */
    private fun refreshLoginButtonState() {
        val phone = getPhone()
        val phoneLength = phone.length
        val vcLength = getVerifyCode().length
        val organization = mSelectSubCompanyInfo

        // For example, an 11-character phone, a 5-character code and a selection leave the button
        // unselected until the sixth character.
        if (phoneLength >= 11 && vcLength >= 6 && organization != null) {
            btn_login.isSelected = true
            btn_login.isClickable = true
        } else {
            btn_login.isSelected = false
            btn_login.isClickable = false
        }
    }


    fun getPhone(): String {
        val phone = et_login_by_phone_num?.text.toString()
        // Length checks here and in CountDownListener.onFinish count the trimmed characters only.
        return phone.trim()
    }

    fun getVerifyCode(): String {
        val verifyCode = et_verify_code?.text.toString()
        return verifyCode.trim()
    }

    override fun onClick(v: View?) {

        v?.also {
            when (it.id) {
                R.id.iv_clean_phone -> {
                    // Clearing the text fires the phone watcher, which drops the selection and
                    // hides the organization row. Sending is also disabled directly here.
                    et_login_by_phone_num?.setText("")
                    iv_clean_phone?.visibility = View.GONE
                    tv_send_verify_code?.isSelected = false
                    tv_send_verify_code?.isEnabled = false
                    tv_send_verify_code?.isClickable = false
                }

                R.id.tv_send_verify_code -> {
                    // The presenter decides validity. An invalid number sends nothing and leaves
                    // the button as it was.
                    if (!presenter.isPhoneValid(getPhone())) {
                        return
                    }

                    // Disabled before the request so a second tap cannot send again. It is enabled
                    // again through onCountdownFinished or CountDownListener.onFinish.
                    tv_send_verify_code?.isSelected = false
                    tv_send_verify_code?.isEnabled = false
                    tv_send_verify_code?.isClickable = false
                    showLoadingDialog(true)
                    presenter.sendVerifyCode(getPhone())

                    // The last organization result failed or belonged to another number, so the
                    // list is fetched again alongside the code, with isLoadList false.
                    if (!mIsPhoneHasMatchedList) {
                        var isLoadList = false
                        presenter?.loadSubCompanies(getPhone(), isLoadList)
                    }
                }

                R.id.btn_login -> {
                    // Phone and code are checked by the presenter; a selected organization is also
                    // required below.
                    if (!presenter.isInputValid(getPhone(), getVerifyCode())) {
                        return
                    }

                    // 已选中机构才可登录，canLogin 防止重复提交
                    val subCompanyInfo = mSelectSubCompanyInfo ?: return
                    if (canLogin) {
                        showLoadingDialog(true)
                        // Cleared before the request. A request that does not end in
                        // onLoginComplete must reach resetLoginEnabled, or login stays blocked.
                        canLogin = false
                        presenter.login(getPhone(), getVerifyCode(), subCompanyInfo)
                    }
                }

                R.id.ll_organization_module -> {
                    val list = mSubCompanyInfo
                    // With zero or one organization there is nothing to choose, so the row does
                    // not open the chooser.
                    if (null == list || list.size <= 1) {
                        return
                    }

                    val subCompanyInfo = mSelectSubCompanyInfo ?: return
                    // The chooser gets the current structCode and the whole list. onEvent is where
                    // this screen accepts a new selection.
                    ARouter.getInstance().build("/user/organization/choice")
                        .withInt("key_from", 1)
                        .withString("key_current_organization_id", subCompanyInfo.structCode)
                        .withSerializable("key_organization_list", list)
                        .navigation()

                }

                R.id.tv_refresh -> {
                    if (!presenter.isPhoneValid(getPhone())) {
                        return
                    }

                    // Reloads the list for the current phone with isLoadList true, as typing the
                    // 11th digit does.
                    var isLoadList = true
                    presenter?.loadSubCompanies(getPhone(), isLoadList)
                }
            }
        }
    }

    /**
     * 开启倒计时
     */
    private fun startCountdownTimer() {
        tv_send_verify_code?.let {
            // The same helper is reused with a fresh listener on each start: 60,000 ms in 1,000 ms
            // steps.
            mCountDownTimer
                .setDuration(60 * 1000L)
                .setInterval(1000L)
                .setListener(CountDownListener(it, this))
                .start()
        }
    }

    override fun onLoginComplete() {
        finish()
    }

    override fun resetLoginEnabled() {
        canLogin = true
    }

    override fun onCountdownStart() {
        startCountdownTimer()
    }

    override fun onCountdownFinished() {
        // Unlike CountDownListener.onFinish, this enables sending without checking the phone
        // length.
        tv_send_verify_code?.isClickable = true
        tv_send_verify_code?.isSelected = true
        tv_send_verify_code?.isEnabled = true
    }

    override fun showOrganizations(phone: String, organizations: ArrayList<SubCompanyInfo>?) {
        ll_organization_module?.visibility = View.VISIBLE
        view_line3?.visibility = View.VISIBLE
        // A result for a phone other than the one now in the field is stale. The list is not
        // stored, the refresh prompt is shown, and the unmatched flag makes the next send-code tap
        // reload.
        if (phone != getPhone()) {
            mIsPhoneHasMatchedList = false
            tv_organization_name?.visibility = View.GONE
            ll_refresh_module?.visibility = View.VISIBLE
            tv_refresh_hint?.visibility = View.VISIBLE
            return
        }

        mIsPhoneHasMatchedList = true
        mSubCompanyInfo = organizations
        // A null list and an empty list are handled alike: the refresh prompt shows instead of an
        // organization name.
        if (organizations == null || organizations.isEmpty()) {
            ll_refresh_module?.visibility = View.VISIBLE
            tv_refresh_hint?.visibility = View.VISIBLE
            tv_organization_name?.visibility = View.GONE
        } else {
            ll_refresh_module?.visibility = View.GONE
            tv_refresh_hint?.visibility = View.INVISIBLE
            tv_organization_name?.visibility = View.VISIBLE
            val sizeNum = organizations.size
            if (sizeNum >= 1) {
                // The first organization is selected by default. The arrow icon appears only for
                // two or more, which matches the size check that gates the chooser in onClick.
                mSelectSubCompanyInfo = organizations[0]
                tv_organization_name?.text = organizations[0].structName
                if (sizeNum > 1) {
                    tv_organization_name?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.common_icon_enter_v2,0)
                } else {
                    tv_organization_name?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                }
            } else {
                tv_organization_name?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
            }
        }

        // The selection may have just changed, so the login button is re-checked.
        refreshLoginButtonState()
    }

    override fun showOrganizationLoadFailed() {
        // Marks the list as unmatched so the next send-code tap retries loading it.
        mIsPhoneHasMatchedList = false
        ll_organization_module?.visibility = View.VISIBLE
        view_line3?.visibility = View.VISIBLE
        tv_organization_name?.visibility = View.GONE
        ll_refresh_module?.visibility = View.VISIBLE
        tv_refresh_hint?.visibility = View.VISIBLE
    }

    override fun hideOrganizations() {
        ll_organization_module?.visibility = View.GONE
        view_line3?.visibility = View.GONE
        tv_refresh_hint?.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        // Stops the shared countdown helper when this screen is destroyed.
        mCountDownTimer.cancel()
    }

    /**
     * Delivered on the main thread, so views are updated directly. A null subCompanyInfo clears
     * the selection and disables login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(selectOrganization: EventSelectOrganization) {
        mSelectSubCompanyInfo = selectOrganization.subCompanyInfo
        tv_organization_name?.text = selectOrganization.subCompanyInfo?.structName
        refreshLoginButtonState()
    }

    /**
     * 快速点击处理：
     * debug包进入环境切换页面，否则打印设备与应用信息
     */
    private fun setDebugInfoClick(clickView: View?) {
        clickView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both branches act only when ClickThrottle.isRapidClick returns true, so a single
                // tap on the logo does nothing.
                if (AppContextHolder.isDebuggable()) {
                    if (ClickThrottle.isRapidClick()) {
                        // Navigation uses this activity as its context.
                        ARouter.getInstance().build("/main/envswap").navigation(this@LoginActivity)
                    }
                } else {
                    if (ClickThrottle.isRapidClick()) {
                        val versionName = AppInfoUtil.versionName(AppContextHolder.getContext())
                        val versionCode = AppInfoUtil.versionCode(AppContextHolder.getContext())
                        val brand = ScreenUtils.brand()
                        val model = ScreenUtils.model()
                        val osVersion = ScreenUtils.osVersion()
                        val channel = AppContextHolder.getChannel()
                        val token = UserStore.getInstance().token2
                        val countryCode = ScreenUtils.internationalCode(AppContextHolder.getContext())
                        val url = ApiConfig.getBaseUrl()
                        val isDebug = AppContextHolder.isDebuggable()
                        val isPreRelease = AppContextHolder.enabled

                        // token 不输出明文
                        val msg = "app version name:" + versionName + "\n" +
                                "app version code:" + versionCode + "\n" +
                                "device brand:" + brand + "\n" +
                                "device model:" + model + "\n" +
                                "os version:" + osVersion + "\n" +
                                "channel:" + channel + "\n" +
                                "token:" + (if (token.isNullOrEmpty()) token else "******") + "\n" +
                                "international code:" + countryCode + "\n" +
                                "api url:" + url + "\n" +
                                "is debug:" + isDebug + "\n" +
                                "is pre release:" + isPreRelease + "\n"
                        // Logged at info level under tag carhire. A null or empty token is printed
                        // as is, and any other token as asterisks.
                        Log.i("carhire", msg)
                    }
                }
            }
        })
    }

}
