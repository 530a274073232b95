/*
 * Shows the signed-in user's name, phone, organization and avatar, and opens the avatar picker or
 * the organization chooser when their rows are tapped. onCreated wires the clicks, asks the
 * presenter to load user info and registers for events. The presenter answers through refresh().
 * Both refresh() and onResume redraw from UserStore and OrganizationInfoStore. The two event
 * handlers update only the organization text or the avatar when other screens change them. Event
 * registration in onCreated is paired with unregistration in onDestroy.
 */
package com.valronia.staff.user.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.event.EventSelectOrganization
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.core.glide.ImageLoader
import com.valronia.core.widget.TopView
import com.valronia.staff.user.R
import com.valronia.staff.user.event.EventAvatarModify
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/info")
class UserInfoActivity : MvpActivity<UserInfoPresenter>(), UserInfoView {

    override fun getPageName(): String = "UserInfoActivity"

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.user_activity_user_info)
        findViewById<TopView>(R.id.top_view_user_info)?.setOnClickListener {
            onBackPressed()
        }
        // The departments list is read once here, and the click handler below uses this same
        // reference.
        val departments = UserStore.getInstance().user.firstListDepartment
        // The chooser arrow appears only with more than one department; a null list, an empty list
        // or a single department hides it.
        if (departments != null && departments.size > 1) {
            findViewById<ImageView>(R.id.iv_organization_choice_enter)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_organization_choice_enter)?.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_avatar)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/user/image/getter")
                    .navigation(this)
        }
        findViewById<LinearLayout>(R.id.ll_organization)?.setOnClickListener {
            // The row keeps the same rule as the arrow, so tapping does nothing unless there are
            // at least two departments.
            if (departments != null && departments.size > 1) {
                val currentOrganizationId = OrganizationInfoStore.getInstance().structCode
                ARouter.getInstance()
                        .build("/user/organization/choice")
                        .withString("key_current_organization_id", currentOrganizationId)
                        .withInt("key_from", 2)
                        .navigation(this)
            }
        }
        // The fetched user object is not drawn directly; the presenter only calls refresh(), which
        // rereads the stores.
        presenter?.loadUserInfo()
        // Subscriptions stay live until onDestroy, which unregisters before calling super.
        registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        // Events can arrive after the view is detached, so nothing is touched then.
        if (!isAttached) {
            return
        }
        findViewById<TextView>(R.id.tv_organization)?.apply {
            // A null organization name falls back to a single space.
            text = OrganizationInfoStore.getInstance().load().structName ?: " "
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAvatarModify) {
        if (!isAttached) {
            return
        }
        findViewById<ImageView>(R.id.iv_avatar)?.apply {
            // The old avatar is cleared first so it does not linger while the new URL loads.
            setImageDrawable(null)
        }
        ImageLoader.loadCircleUrl(this, findViewById<ImageView>(R.id.iv_avatar), event.url)
    }

    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    private fun refreshUserInfo() {
        val user = UserStore.getInstance().user
        findViewById<TextView>(R.id.tv_name)?.apply {
            // Only the name falls back to a space. Phone and organization name are assigned as
            // they are, even when null.
            text = user.empName ?: " "
        }
        findViewById<TextView>(R.id.tv_phone)?.apply {
            text = user.empPhone
        }
        findViewById<TextView>(R.id.tv_organization)?.apply {
            text = OrganizationInfoStore.getInstance().load().structName
        }
        findViewById<ImageView>(R.id.iv_avatar)?.apply {
            setImageDrawable(null)
        }
        ImageLoader.loadCircleUrl(this, findViewById<ImageView>(R.id.iv_avatar), user.headPortraitUrl)
    }

    override fun refresh() {
        // This is called from the network callback, so it must ignore results that arrive after
        // the view is detached.
        if (!isAttached) {
            return
        }
        refreshUserInfo()
    }
}
