/*
 * Lets the user adjust an image whose path arrives in the intent, then uploads the result as their
 * avatar. onCreated checks the path and wires the buttons. The confirm listener writes the
 * selected bitmap back over the same file on an IO coroutine, then starts the OSS upload on the
 * main thread. handleUploadResult turns the uploader's callback into either a presenter call with
 * the uploaded URL or a toast. The uploader is kept as a field so onDestroy can cancel it, and
 * finish deletes the image file on every close, whether or not the upload succeeded.
 */
package com.valronia.staff.user.image.modify

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.widget.TopView
import com.valronia.customer.api.response.BaseResponse
import com.valronia.staff.user.R
import com.valronia.staff.user.widget.AvatarModifyView
import com.valronia.thirdplatform.image.staff.ImageDeleteService
import com.valronia.thirdplatform.oss.StaffImgOssUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

@Route(path = "/user/image/modify")
class ImageModifyActivity : MvpActivity<ImageModifyPresenter>() ,
    ImageModifyView {
    private  var imagePath: String? = null
    /**
     * One uploader per page, shared by the confirm listener and onDestroy so that a pending upload
     * can be cancelled.
     */
    private  val ossUploader  = StaffImgOssUploader()

    override fun onCreated(bundle: Bundle?){
        setContentView(R.layout.user_activity_image_modify)
        window?.setBackgroundDrawable(ColorDrawable(-0x1000000))
        setStatusBarTintColor(0)
        val path = intent?.getStringExtra("image_path")
        imagePath = path
        // A null, empty or missing file closes the page at once with a toast, before any view is
        // wired.
        if (path.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.user_image_modify_image_not_exists)
            closePage()
        }else{
            val file = File(path)
            if (file.exists().not()) {
                ToastUtils.showShort(R.string.user_image_modify_image_not_exists)
                closePage()
            }else{
                val topView = findViewById<TopView>(R.id.top_view_image_modify)
                topView?.setLeftImageClickListener {
                    closePage()
                }
                // Both caches are skipped, so the view reads the file's current bytes rather than
                // a cached copy.
                Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<AvatarModifyView>(R.id.iv_image_modify))
                findViewById<TextView> (R.id.tv_image_modify_confirm)?.setOnClickListener(
                    ConfirmClickListener(this, path, file)
                )
                findViewById<TextView> (R.id.tv_image_modify_cancel)?.setOnClickListener {
                    closePage()
                }
            }
        }
    }

    private fun handleUploadResult(code: Int, url: String?, responseCode: Int, msg: String?) {
        // Results that arrive after the page is gone are dropped.
        if (this.isAttached.not()) return
        handler4.post {
            hideLoading()
            if (AppContextHolder.isDebuggable()) {
                Logger.info("ImageModifyActivity", "onEventMainThread oss upload,file path:"+imagePath+", code:$code,url:$url")
            }
            // 1005: the uploader reports a finished upload
            if (code == 1005) {
                if (url != null) {
                    presenter?.uploadAvatar(url)
                } else {
                    ToastUtils.showShort(R.string.user_image_modify_failure)
                }
            } else if (BaseResponse.isTokenInvalid(responseCode)) {
                msg?.apply { ToastUtils.showShort(this) }
            } else if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                ToastUtils.showShort(R.string.user_image_modify_failure)
            } else {
                ToastUtils.showShort(R.string.text_no_network)
            }
        }
    }

    override fun getPageName(): String {
        return "ImageModifyActivity-Avatar"
    }

    override fun onDestroy() {
        ossUploader.cancelUpload()
        super.onDestroy()
    }

    /**
     * Deletes the image file on any finish, successful or not; an empty path or an absent file is
     * skipped.
     */
    override fun finish() {
        (imagePath?.takeIf { it.isNotEmpty() && File(it).exists() })?.let {
            ImageDeleteService.startDelete(this, arrayListOf(it))
        }
        super.finish()
    }


    private class ConfirmClickListener(val activity: ImageModifyActivity ,val path:String ,val file : File) : View.OnClickListener {
        override fun onClick(v: View?) {
            GlobalScope.launch(Dispatchers.IO) {
                // A null selection ends the click silently: no file is written and no upload
                // starts.
                val bitmap = activity.findViewById<AvatarModifyView>(R.id.iv_image_modify).getSelectBitmap() ?: return@launch
                // The edited bitmap overwrites the source file at JPEG quality 95, so the same
                // File object is what gets uploaded.
                FileOutputStream(path).use {
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 95, it)
                    if (file.exists()){
                        // The loading dialog and the upload are switched to the main thread, and
                        // the callback is routed through handleUploadResult.
                        GlobalScope.launch(Dispatchers.Main) {
                            activity.showLoadingDialog(true)
                            activity.ossUploader.upload(file, "avatar") { code, url, failedResponseCode, failedMsg ->
                                activity.handleUploadResult(code, url, failedResponseCode, failedMsg)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
