package com.valronia.thirdplatform.video.player

import android.media.MediaPlayer
import android.view.SurfaceHolder

/**
 * Plays one video url with android.media.MediaPlayer on display and reports each state change to
 * its controller (the codes of BaseVideoController.onPlayerStateChanged).
 */
class VideoPlayer(private val url: String, private val controller: BaseVideoController?, private val display: SurfaceHolder) {

    private var player: MediaPlayer? = null
    private var state = 0

    private fun setState(newState: Int) {
        state = newState
        controller?.onPlayerStateChanged(newState)
    }

    fun isIdle() = state == 0
    fun isPreparing() = state == 1
    fun isPrepared() = state == 2
    fun isPlaying() = state == 3
    fun isPaused() = state == 4
    fun isCompleted() = state == 7
    fun isError() = state == -1
    fun isPlayable() = state == 3 || state == 5

    val currentPosition: Long
        get() = if (state >= 2) (player?.currentPosition ?: 0).toLong() else 0L

    val duration: Long
        get() = if (state >= 2) (player?.duration ?: 0).toLong() else 0L

    /**
     * From idle or error this prepares and then plays; otherwise it resumes playback.
     */
    fun start() {
        if (state == 0 || state == -1) {
            release()
            val mp = MediaPlayer()
            player = mp
            mp.setDisplay(display)
            mp.setOnPreparedListener {
                setState(2)
                controller?.setLength(duration)
                it.start()
                setState(3)
            }
            mp.setOnCompletionListener { setState(7) }
            mp.setOnErrorListener { _, _, _ -> setState(-1); true }
            try {
                mp.setDataSource(url)
                setState(1)
                mp.prepareAsync()
            } catch (e: Exception) {
                setState(-1)
            }
        } else if (state >= 2) {
            player?.start()
            setState(3)
        }
    }

    fun pause() {
        if (state == 3) {
            player?.pause()
            setState(4)
        }
    }

    fun stop() {
        release()
        setState(0)
    }

    fun seekTo(position: Long) {
        if (state >= 2) player?.seekTo(position.toInt())
    }

    fun release() {
        player?.release()
        player = null
        state = 0
    }
}
