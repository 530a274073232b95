/*
 * Collects a handwritten signature, saves it to a file on external storage, uploads it, and hands
 * the result on to other screens. Pressing tv_write_complete asks for storage permission, then
 * saveToLocalOfPicture saves the panel image and starts the upload. The result is posted back
 * through handler4 into imageUploader's callback. processImage stores signatureImagePath and
 * signatureUrl, which the confirm button and finish() later read. What happens next depends on
 * distinguishType: the page either shows a preview and waits for confirmation, or posts
 * EventSignatureComplete and closes at once. onCreate must create ossUploader before any upload,
 * and onDestroy cancels it.
 */
package com.valronia.staff.maintenance.edit.create.signature

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.maintenance.LocationPermissionManager
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.edit.views.MaintenanceWritePanel
import com.valronia.staff.maintenance.event.EventSignatureComplete
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import com.valronia.thirdplatform.image.staff.ImageDeleteService
import com.valronia.thirdplatform.oss.OssUploader
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 签字界面
 */
@Route(path = "/maintenance/edit/create/signature")
class SignatureActivity : BaseActivity(), View.OnClickListener {

    private val imageUploader: MaintenanceImageGetter = MaintenanceImageGetter(this, object : AbsImageGetter.Callback {
        override fun onFinished(success: Boolean) {
            // saveToLocalOfPicture calls this both when the upload returns a null URL and when the
            // response code is not 1005.
            Logger.error("生成图片失败")
        }

        override fun processImage(imageFile: File, url: String) {
            Logger.debug("文件:" + imageFile.absolutePath.toString() + ",生成的imageUrl：" + url)
            // finish() needs this path to queue the local file for deletion, and the confirm
            // button sends it along with the URL.
            signatureImagePath = imageFile.absolutePath
            signatureUrl = url
            when (distinguishType) {
                // For type 1 the preview image is loaded from the intent's
                // send_repair_signature_url, or from an empty string when that extra is absent;
                // the event is only sent once tv_confirm_signature is pressed.
                DISTINGUISH_MAINTENANCE_INFO -> {
                        (findViewById(R.id.ll_send_repair_module) as? LinearLayout)?.visibility = View.VISIBLE
                        ImageLoader.loadUrlWithPlaceholder(this@SignatureActivity,
                            findViewById(R.id.iv_send_repair_signature) as? ImageView,
                            sendRepairSignatureUrl ?: "",
                            R.drawable.circle_rect_corners10_ffffffff
                        )
                    }
                // For type 2 there is no confirmation step: the event is sent and the page closes
                // as soon as the upload succeeds.
                DISTINGUISH_MANAGE_SIGN -> {
                        (findViewById(R.id.ll_send_repair_module) as? LinearLayout)?.visibility = View.INVISIBLE
                        EventBus.getDefault().post(EventSignatureComplete.create(imageFile.absolutePath, signatureUrl))
                        finish()
                    }
            }
        }
    })

    private var ossUploader: OssUploader? = null
    /**
     * A missing intent extra gives 0, which equals DISTINGUISH_NULL and makes onCreate close the
     * page.
     */
    private var distinguishType: Int = 0
    private var signatureImagePath: String? = null
    private var signatureUrl: String? = null
    private var sendRepairSignatureUrl: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the URL is kept across recreation; onCreate restores it, but signatureImagePath
        // starts out null again.
        outState.putString("signature_url", signatureUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maintenance_activity_signature)
        distinguishType = intent?.getIntExtra("distinguish_is_compare", 0) ?: 0
        sendRepairSignatureUrl = intent?.getStringExtra("send_repair_signature_url")

        // The page finishes before createUploader runs, so no uploader exists on this path.
        if (distinguishType == DISTINGUISH_NULL) {
            finish()
            return
        }
        if (savedInstanceState != null) {
            signatureUrl = savedInstanceState.getString("signature_url")
        }
        // Until this runs ossUploader stays null, and the safe call in saveToLocalOfPicture would
        // skip the upload.
        ossUploader = imageUploader.createUploader()
        initListener()
    }

    private fun initListener() {
        (findViewById(R.id.top_view_title_back) as? TopView)?.setLeftImageClickListener { finish() }
        (findViewById(R.id.tv_clean_text) as? TextView)?.setOnClickListener(this)
        (findViewById(R.id.tv_write_complete) as? TextView)?.setOnClickListener(this)
        (findViewById(R.id.tv_cancel) as? TextView)?.setOnClickListener(this)
        (findViewById(R.id.tv_confirm_signature) as? TextView)?.setOnClickListener(this)
    }

    /**
     * Clearing only wipes the panel and hides the preview; the stored path and URL keep their last
     * values.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // 清除签名
            R.id.tv_clean_text -> {
                (findViewById(R.id.wp_draw_text) as? MaintenanceWritePanel)?.clear()
                (findViewById(R.id.ll_send_repair_module) as? LinearLayout)?.visibility = View.INVISIBLE
            }
            // 完成签名
            R.id.tv_write_complete -> requestStoragePermission()
            // 取消
            R.id.tv_cancel -> finish()
            // 确认签名
            R.id.tv_confirm_signature -> {
                // Sends whatever processImage stored last; both values are null if no upload has
                // finished.
                EventBus.getDefault().post(
                        EventSignatureComplete.create(signatureImagePath, signatureUrl))
                finish()
            }
        }
    }

    private fun requestStoragePermission() {
        val permissions = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        LocationPermissionManager.requestPermissions(this, permissions, object : LocationPermissionManager.PermissionCallback {
            override fun onGranted() {
                val writePanel = findViewById(R.id.wp_draw_text) as? MaintenanceWritePanel
                // A missing panel is treated the same as an empty one, so the user sees the
                // empty-signature toast.
                if (writePanel == null || !writePanel.hasContent()) {
                    ToastUtils.showShort(R.string.maintenance_empty_tip_amount_sign)
                } else {
                    saveToLocalOfPicture()
                }
            }

            override fun onDenied() {
               closePage()
            }
        })
    }

    private fun saveToLocalOfPicture() {
        // Every save uses the same fixed file name, so each new signature overwrites the previous
        // one.
        val file = File(Environment.getExternalStorageDirectory(), "img_draw_text")
        if (!file.exists()) {
            file.createNewFile()
        }
        (findViewById(R.id.wp_draw_text) as? MaintenanceWritePanel)?.save(file.absolutePath)

        showLoadingDialog(true)
        // Once the page is detached nothing runs at all, so the loading dialog is not hidden
        // either.
        ossUploader?.upload(file, file.name) { responseCode: Int, url: String?, requestId: Int, response: String? ->
            if (isAttached()) {
                handler4.post {
                    hideLoading()
                    if (AppContextHolder.isDebuggable()) {
                        Logger.info("SignatureActivity", "onEventMainThread oss upload," + "file path:" + file.absolutePath + ", code:" + responseCode + ",url:" + url)
                    }
                    // Only code 1005 with a non-null URL reaches processImage; any other code
                    // deletes the local file first.
                    if (responseCode == 1005) {
                        if (url == null) {
                            imageUploader.callback?.onFinished(false)
                        } else {
                            imageUploader.callback?.processImage(file, url)
                        }
                    } else {
                        file.delete()
                        imageUploader.callback?.onFinished(false)
                    }
                }
            }
        }
    }

    /**
     * This runs on every way out, including cancel, back and confirm, so a produced signature file
     * is always queued for deletion.
     */
    override fun finish() {
        imageUploader.release()
        super.finish()
        val images = java.util.ArrayList<String>()
        if (signatureImagePath != null) {
            images.add(signatureImagePath!!)
            if (images.isNotEmpty()) {
                ImageDeleteService.startDelete(this, images)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops an upload that is still running, so no result arrives after the page is gone.
        ossUploader?.cancelUpload()
    }

    companion object {
        /**
         * Any value other than these three passes the check in onCreate but matches no branch in
         * processImage, so an upload finishes with nothing shown or sent.
         */
        private const val DISTINGUISH_NULL = 0                  // 默认
        private const val DISTINGUISH_MAINTENANCE_INFO = 1
        private const val DISTINGUISH_MANAGE_SIGN = 2
    }
}
