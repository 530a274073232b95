package com.valronia.thirdplatform.video.player

import android.content.Context
import android.widget.FrameLayout

/**
 * The controls over a VideoPlayer: the player reports its state here, and while the progress
 * timer runs updateProgress is called every second.
 */
abstract class BaseVideoController(context: Context) : FrameLayout(context) {

    protected var mPlayer: VideoPlayer? = null

    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            postDelayed(this, 1000)
        }
    }

    fun setVideoPlayer(player: VideoPlayer) {
        mPlayer = player
    }

    protected fun startUpdateProgressTimer() {
        cancelUpdateProgressTimer()
        post(progressTask)
    }

    protected fun cancelUpdateProgressTimer() {
        removeCallbacks(progressTask)
    }

    abstract fun setLength(l: Long)

    abstract fun setImage(drawableInt: Int)

    abstract fun setTitle(title: String)

    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing,
     * 6 buffering while paused, 7 completed.
     */
    abstract fun onPlayerStateChanged(playerState: Int)

    abstract fun onBufferProgress(playProgress: Int)

    abstract fun onSpeedChanged(downloadSpeed: Int)

    abstract fun onBufferingChanged(buffering: Int)

    abstract fun resetViews()

    abstract fun onPrepared()

    abstract fun onCompletion()

    abstract fun onError()

    abstract fun updateProgress()

    abstract fun updateSeekProgress(duration: Long, progress: Int)
}
