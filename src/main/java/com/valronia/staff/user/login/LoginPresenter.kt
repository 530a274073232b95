/*
 * Drives a phone-number login screen: it requests an SMS verification code, loads the
 * sub-companies for a phone number, checks input and logs in. Each request is built from UserApi
 * through ServiceCache, passed to callWhenReady, then enqueued with an HttpCallback. Every
 * callback override first calls super, then returns if isDetached, and only then updates
 * LoginView, hides loading and shows any server message as a toast. A successful login stores the
 * user, tab permissions, organization and employee data, posts a login-state event, starts push
 * and navigates to the main screen.
 */
package com.valronia.staff.user.login

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.EmployeeInfoStore
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserPermissionManager
import com.valronia.core.UserStore
import com.valronia.core.bean.EmployeeInfo
import com.valronia.core.bean.SubCompanyInfo
import com.valronia.core.bean.User
import com.valronia.core.bean.event.EventLoginStateChange
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.push.IzuPushManager
import com.valronia.staff.user.R
import com.valronia.staff.user.UserApi
import com.valronia.staff.user.bean.VerifyCode
import org.greenrobot.eventbus.EventBus

class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * 请求验证码
     */
    fun sendVerifyCode(phone: String) {
        val call = ServiceCache.getService(UserApi::class.java).sendMsgCode(phone)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<VerifyCode>(false, true) {
            override fun onSuccess(verifyCode: VerifyCode?) {
                super.onSuccess(verifyCode)
                // super runs before this check, so the base callback's handling happens even when
                // the view is gone; only the view updates are skipped.
                if (isDetached) return

                view?.hideLoading()
                // Only success starts the countdown; every failure path below calls
                // onCountdownFinished instead.
                view?.onCountdownStart()
                // message is read from the HttpCallback and shown only when it is non-null and
                // non-empty.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return

                view?.hideLoading()
                view?.onCountdownFinished()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                // Logged before the detach check, so the error code is recorded even if the view
                // has been detached.
                Logger.debug("LoginPresenter", "请求失败code---$errorCode")
                if (isDetached) return

                view?.hideLoading()
                view?.onCountdownFinished()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return

                view?.hideLoading()
                view?.onCountdownFinished()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return

                view?.hideLoading()
                view?.onCountdownFinished()
            }
        })
    }

    /**
     * 登录
     */
    fun login(phone: String, verifyCode: String, selectedSubCompanyInfo: SubCompanyInfo) {
        val call = ServiceCache.getService(UserApi::class.java)
                .login(phone, verifyCode, selectedSubCompanyInfo.structCode)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<User>(false, true) {
            override fun onSuccess(user: User?) {
                super.onSuccess(user)
                if (isDetached) return

                // These view resets and AppContextHolder.logout run before the null and roleCode
                // checks, so a null user or empty roleCode still clears the screen state and
                // re-enables login, but nothing is saved and no navigation happens.
                view?.clearLoginState()
                view?.cancelNotifications()
                view?.hideLoading()
                view?.resetLoginEnabled()

                AppContextHolder.logout()
                if (user == null) return
                // A user with an empty roleCode is treated like a null user, and the method stops
                // here.
                if (TextUtils.isEmpty(user.roleCode)) return

                //保存用户信息
                UserStore.getInstance().save(user)

                //更新控制台Tab权限
                updateConsoleTabs(user)

                //通知登录信息变更
                EventBus.getDefault().post(EventLoginStateChange.create(1002))

                //保存企业信息
                OrganizationInfoStore.getInstance().save(selectedSubCompanyInfo)

                //保存员工信息
                val employeeInfo: List<EmployeeInfo>? = user.employeeDepartments
                // Only the first department is kept. For example, with three entries only index 0
                // is saved. With a null or empty list nothing is saved, and the store keeps
                // whatever it held before.
                if (employeeInfo != null && employeeInfo.size >= 1) {
                    EmployeeInfoStore.getInstance().save(employeeInfo[0])
                }

                // Push init and navigation both run before the view is told that login is
                // complete.
                IzuPushManager.init()
                AppContextHolder.navigateToMain()

                view?.onLoginComplete()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return

                view?.hideLoading()
                view?.resetLoginEnabled()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                Logger.debug("LoginPresenter", "请求失败code---$errorCode")
                if (isDetached) return

                view?.hideLoading()
                view?.resetLoginEnabled()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return

                view?.hideLoading()
                view?.resetLoginEnabled()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return

                view?.hideLoading()
                view?.resetLoginEnabled()
            }
        })

    }

    /**
     * 更新升级控制台权限
     */
    private fun updateConsoleTabs(user: User) {
        val list = user.upgradeConsoleList

        // A null or empty list returns before savePermissions is called, so any previously saved
        // permissions stay in place.
        if (list == null || list.size == 0) return

        //更新Tab权限
        val permissions = ArrayList<Int>()
        val len = list.size
        // Collects every tabNum from each item's staffOperationChild, in list order, keeping
        // duplicates. For example, children [1,2] and [2] give [1,2,2]. Items with null or empty
        // children add nothing.
        for (i in 0 until len) {
            val item = list[i]

            val menuChild = item.staffOperationChild
            if (menuChild != null && !menuChild.isEmpty()) {
                for (tab in menuChild) {
                    permissions.add(tab.tabNum)
                }
            }
        }
        UserPermissionManager.getInstance().savePermissions(permissions)
    }


    /**
     * 加载子公司信息
     */
    fun loadSubCompanies(phone: String, showError: Boolean) {
        val call = ServiceCache.getService(UserApi::class.java)
                .getUserStruct(phone)
        callWhenReady(call)
        // showError is passed to HttpCallback and also picks the branch taken in onCodeFailure.
        call.enqueue(object : HttpCallback<ArrayList<SubCompanyInfo>>(false, showError) {
            override fun onSuccess(result: ArrayList<SubCompanyInfo>?) {
                super.onSuccess(result)
                if (isDetached) return

                view?.hideLoading()
                view?.showOrganizations(phone, result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return

                view?.hideLoading()
                view?.showOrganizationLoadFailed()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                Logger.debug("LoginPresenter", "请求失败code---$errorCode")
                if (isDetached) return

                view?.hideLoading()
                // When errors should be shown, the server message is toasted and the list is left
                // as it is. Otherwise the organization list is hidden without any message.
                if (showError) {
                    if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                } else {
                    view?.hideOrganizations()
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return

                view?.hideLoading()
                view?.showOrganizationLoadFailed()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return

                view?.hideLoading()
                view?.showOrganizationLoadFailed()
            }
        })
    }

    /**
     * 验证手机号
     */
    fun isPhoneValid(phone: String): Boolean {
        // 检查手机号码长度
        if (phone.isEmpty()) {
            // Empty input is rejected without a toast.
            return false
        }

        // Only the minimum length and the leading "1" are checked, so longer strings or strings
        // with non-digit characters after the "1" pass. For example, "138" fails here with no
        // toast.
        if (phone.length < 11) {
            return false
        }

        // An input such as "23800000000" has 11 characters but fails here, and unlike the length
        // checks it shows a toast.
        if (!phone.startsWith("1")) {
            ToastUtils.showShort(R.string.toast_phone_number_wrong)
            return false
        }

        return true
    }

    /**
     * 验证手机号登录的输入是否正确
     */
    fun isInputValid(phone: String, verifyCode: String): Boolean {
        // isPhoneValid may already have shown its own toast. The verification code is checked only
        // for being empty.
        if (!isPhoneValid(phone)) {
            return false
        }
        if (verifyCode.isEmpty()) {
            ToastUtils.showShort(R.string.toast_verification_code_empty)
            return false
        }

        return true
    }

    companion object

}
