package com.valronia.thirdplatform.video.getter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.file.FileManager
import com.valronia.core.file.FileProviderUtil
import com.valronia.core.permission.PermissionManager
import com.valronia.core.toast.ToastUtils
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.image.UriPathUtils
import com.valronia.thirdplatform.video.event.VideoGetterEvent
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Records a video or picks one from the gallery into "<keyFileName>.mp4" of the video upload
 * folder, then posts VideoGetterEvent 1 with its path; a cancel posts 3. VideoGetter does the rest.
 */
class VideoGetterActivity : AppCompatActivity() {

    private var fileName: String? = null
    private var tag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileName = intent.getStringExtra("keyFileName")
        tag = intent.getStringExtra("keyTag")
        if (fileName.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.thirdplatform_activity_image_getter)
        findViewById<TextView>(R.id.tv_image_getter_capture).setOnClickListener {
            PermissionManager.requestPermissionsWithCallback(this, arrayListOf(Manifest.permission.CAMERA)) { granted ->
                if (granted) startRecord() else ToastUtils.showShort(R.string.thirdplatform_toast_photograph_permission)
            }
        }
        findViewById<TextView>(R.id.tv_image_getter_gallery).setOnClickListener {
            val pick = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
            if (pick.resolveActivity(packageManager) != null) {
                startActivityForResult(pick, REQUEST_CODE_PICK)
            } else {
                ToastUtils.showShort(R.string.thirdplatform_image_no_gallery)
            }
        }
        findViewById<View>(R.id.view_image_getter_space).setOnClickListener { cancel() }
    }

    private fun videoFile(): File = File(FileManager.getInstance().getVideoUploadDir(), "$fileName.mp4")

    private fun startRecord() {
        val record = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        record.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(this, videoFile()))
        record.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, intent.getIntExtra("keyVideoQuality", 1))
        record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, intent.getIntExtra("keyDurationSeconds", 15))
        FileProviderUtil.grantUriPermissions(record, true, true)
        if (record.resolveActivity(packageManager) != null) {
            startActivityForResult(record, REQUEST_CODE_RECORD)
        } else {
            ToastUtils.showShort(R.string.thirdplatform_image_no_camera)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val file = videoFile()
        if (requestCode == REQUEST_CODE_PICK) {
            val path = UriPathUtils.getPath(this, data?.data)
            if (path != null && File(path).exists()) File(path).copyTo(file, true)
        }
        if (file.exists() && file.length() > 0) {
            EventBus.getDefault().post(VideoGetterEvent(1, file.absolutePath, tag, fileName))
            finish()
        } else {
            ToastUtils.showShort(R.string.thirdplatform_image_file_not_exists)
            cancel()
        }
    }

    override fun onBackPressed() {
        cancel()
    }

    private fun cancel() {
        EventBus.getDefault().post(VideoGetterEvent(3, null, tag, fileName))
        finish()
    }

    companion object {
        private const val REQUEST_CODE_RECORD = 1001
        private const val REQUEST_CODE_PICK = 1002
    }
}
