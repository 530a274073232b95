/*
 * Shows the user's current avatar and offers camera or gallery as the source of a new one. Each
 * row first asks for permission through ImageGetterHelper and only then starts capture or picking.
 * The helper interprets the activity results, and when a changed, existing file comes back the
 * page routes to /user/image/modify with that file's path. The page stays open until an
 * EventAvatarModify arrives on the event bus. Bus registration happens in onCreated and is undone
 * in onDestroy, where the helper is also released.
 */
package com.valronia.staff.user.image.getter

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.UserStore
import com.valronia.core.glide.ImageLoader
import com.valronia.core.widget.TopView
import com.valronia.staff.user.R
import com.valronia.staff.user.event.EventAvatarModify
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

@Route(path = "/user/image/getter")
class ImageGetterActivity : MvpActivity<ImageGetter>(), ImageGetterView {
    private var helper: ImageGetterHelper? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.user_activity_image_getter)
        // The helper is set to null in onDestroy, which is why every later use goes through a safe
        // call.
        helper = ImageGetterHelper(this, "avatar")
        val userStore = UserStore.getInstance()

        // The avatar loads only when headPortraitUrl is non-empty; otherwise the layout's default
        // image stays.
        userStore.user.let { user ->
            if (!user.headPortraitUrl.isNullOrEmpty()) {
                ImageLoader.loadCircleUrl(this, findViewById<ImageView>(R.id.iv_image_getter_avatar), user.headPortraitUrl)
            }
        }

        findViewById<TopView>(R.id.top_view_image_getter)?.apply {
            setLeftImageClickListener {
                this@ImageGetterActivity.closePage()
            }
        }

        findViewById<LinearLayout>(R.id.ll_image_getter_camera)?.setOnClickListener {
            // startTakePhoto runs only from the callback given to requestCameraPermission, so it
            // never starts without that path.
            helper?.requestCameraPermission {
                helper?.startTakePhoto()
            }
        }

        findViewById<LinearLayout>(R.id.ll_image_getter_gallery)?.setOnClickListener {
            helper?.requestStoragePermission {
                helper?.pickImage()
            }
        }

        registerEventBus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the helper after super, and the helper decides which request codes
        // it handles.
        helper?.onActivityResult(requestCode, resultCode, data) { imageFile: File?, pathChange: Boolean ->
            if (pathChange && imageFile != null && imageFile.exists()) {
                ARouter.getInstance()
                        .build("/user/image/modify")
                        .withString("image_path", imageFile.absolutePath)
                        .navigation(this@ImageGetterActivity)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventAvatarModify: EventAvatarModify) {
        // Closes regardless of the event's url.
        closePage()
    }

    override fun getPageName() = "ImageGetterActivity-Avatar"

    override fun onDestroy() {
        // The helper is released before the bus is unregistered and before super.onDestroy.
        helper?.release()
        helper = null

        unregisterEventBus()
        super.onDestroy()
    }
}
