package com.valronia.thirdplatform.video.player

import android.os.Bundle
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.valronia.app.contract.BaseActivity
import com.valronia.thirdplatform.R

/**
 * Plays the video at video_path (opened by AbsGetterVideoView and the maintenance VideoAdapter):
 * its thumbnail until playback starts, its duration (ms), a frame of its size turned by its
 * rotation, where the video draws on a surface under the controls. Back releases the player.
 */
@Route(path = "/thirdplatform/video/player")
class VideoPlayerActivity : BaseActivity() {

    override fun getPageName(): String {
        return "VideoPlayerActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoPath = intent.getStringExtra("video_path")
        if (videoPath.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.thirdplatform_activity_video_player)
        val controller = VideoPlayerController(this)
        controller.setVideoThumbUrl(intent.getStringExtra("video_thumb_path"))
        controller.setLength(intent.getIntExtra("video_duration", 0).toLong())
        val surface = SurfaceView(this)
        findViewById<FrameLayout>(R.id.video_player).addView(surface, videoFrame())
        findViewById<FrameLayout>(R.id.video_player).addView(controller, videoFrame())

        val videoPlayer = VideoPlayer(videoPath, controller, surface.holder)
        controller.setVideoPlayer(videoPlayer)
        PlayerHolder.instance.bindPlayer(videoPlayer)
        // The player can draw only once the surface exists, so playback starts then.
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (videoPlayer.isIdle()) videoPlayer.start()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
    }

    /**
     * The largest frame of the video's shape that fits the screen, centered; a rotation of 90 or
     * 270 swaps width and height. Without a size the frame fills the screen.
     */
    private fun videoFrame(): FrameLayout.LayoutParams {
        val turned = intent.getIntExtra("video_rotation", 0) % 180 != 0
        val width = intent.getIntExtra(if (turned) "video_height" else "video_width", 0)
        val height = intent.getIntExtra(if (turned) "video_width" else "video_height", 0)
        if (width <= 0 || height <= 0) {
            return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        val screen = resources.displayMetrics
        val scale = minOf(screen.widthPixels.toFloat() / width, screen.heightPixels.toFloat() / height)
        return FrameLayout.LayoutParams((width * scale).toInt(), (height * scale).toInt(), Gravity.CENTER)
    }

    override fun onBackPressed() {
        PlayerHolder.instance.releasePlayer()
        super.onBackPressed()
    }

    override fun onDestroy() {
        PlayerHolder.instance.releasePlayer()
        super.onDestroy()
    }
}
