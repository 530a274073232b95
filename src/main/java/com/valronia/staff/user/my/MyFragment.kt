/*
 * Shows the signed-in employee's profile page: name, department, avatar, app version, and entries
 * that route to user info, invite sharing and settings. Profile data is read once from the user
 * and organization stores when the view is created. Two EventBus handlers then keep the avatar and
 * department current; they are registered in onViewCreated and removed in onDestroyView. Each time
 * the page becomes visible, an update check may run, and when a newer version exists the version
 * row gets a badge and opens the update dialog. The presenter adds no logic of its own.
 */
package com.valronia.staff.user.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.midarel.update.checker.UpdateRepository
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.common.event.EventSelectOrganization
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.AppUtils
import com.valronia.staff.user.R
import com.valronia.staff.user.event.EventAvatarModify
import kotlinx.android.synthetic.main.user_fragment_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/my")
class MyFragment : MvpViewFragment<MyPresenter>(), MyView {

    /**
     * One instance serves both the check and the dialog that a later click on the version row
     * opens.
     */
    private val mUpdateHelper = UpdateRepository()

    override fun getPageName(): String = "MyFragment"

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?,
                            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_fragment_my, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = UserStore.getInstance().user

        tv_name?.text = user.empName

        // Falls back to a single space when the stored organization has no name; the event handler
        // below repeats this expression, so both must change together.
        tv_department?.text = OrganizationInfoStore.getInstance().load().structName ?: " "
        ImageLoader.loadCircleUrl(activity,
                iv_avatar,
                user.headPortraitUrl)
        ll_user_info?.setOnClickListener(UserInfoClickListener)

        // The invite entry is only offered with function permission "107"
        if (FunctionPermissionManager.hasPermission("107")) {
            ll_invite?.visibility = View.VISIBLE
            ll_invite?.setOnClickListener(InviteClickListener)
        } else {
            ll_invite?.visibility = View.GONE
            ll_invite?.setOnClickListener(null)
        }

        // The version name is substituted into this localized format resource as its one argument.
        val tmpStr = AppContextHolder.getString(R.string.user_my_version_format)

        tv_user_my_version?.text =
                String.format(tmpStr, AppUtils.AppInfoUtil.getVersionName(AppContextHolder.getContext()))
        ll_settings?.setOnClickListener(SettingsClickListener)

        // Paired with onDestroyView so that a recreated view does not register the same subscriber
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAvatarModify) {
        // Events can arrive while the fragment is detached; the handler then does nothing.
        if (!isAttached) {
            return
        }
        // Clearing first drops the old avatar so it is not shown while the new URL loads.
        iv_avatar?.setImageDrawable(null)
        ImageLoader.loadCircleUrl(activity, iv_avatar, event.url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        if (!isAttached) {
            return
        }
        // Rereads the store rather than the event payload; OrganizationChoiceActivity saves the
        // chosen organization before posting, so the store already holds it.
        tv_department?.text = OrganizationInfoStore.getInstance().load().structName ?: " "
    }

    override fun onDestroyView() {
        // Unregistering before super stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onUserVisibleChanged(currentUserVisible: Boolean) {
        // Only turning visible triggers a check; becoming hidden leaves the badge as it is.
        if (currentUserVisible) {
            checkForUpdate()
        }
    }

    private fun checkForUpdate() {
        // When the repository reports nothing to refresh, the badge keeps whatever state the last
        // check left.
        if (!mUpdateHelper.needsRefresh()) {
            return
        }
        // A positive result with a newer version shows the badge and arrow and makes the row open
        // the dialog. A failure, null info or no new version sets them INVISIBLE, which keeps
        // their layout space, and removes the row's click handler.
        mUpdateHelper.checkUpdate { result, info ->
            if (result && info != null && info.hasNewVersion()) {
                tv_user_my_version_new?.visibility = View.VISIBLE
                iv_user_my_version_new?.visibility = View.VISIBLE
                ll_user_my_version?.setOnClickListener {
                    // The activity is read at click time, since the fragment may have been
                    // detached after the callback ran; the dialog is only shown from an
                    // AppCompatActivity.
                    val activity = activity
                    if (activity == null || activity !is AppCompatActivity) {
                        return@setOnClickListener
                    }
                    mUpdateHelper.showUpdateDialog(activity, info)
                }
            } else {
                tv_user_my_version_new?.visibility = View.INVISIBLE
                iv_user_my_version_new?.visibility = View.INVISIBLE
                ll_user_my_version?.setOnClickListener(null)
            }
        }
    }

    /**
     * The listeners are objects, so they capture no fragment reference; each one only routes to a
     * fixed path.
     */
    private object UserInfoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/user/info").navigation()
        }
    }

    private object InviteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/order/invite/share").navigation()
        }
    }

    private object SettingsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/user/settings").navigation()
        }
    }
}
