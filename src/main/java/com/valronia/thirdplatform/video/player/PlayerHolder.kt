/*
 * Keeps one shared VideoPlayer in the singleton instance. Binding a different player releases the
 * previous one first, and the getter reports whether the bound player is active.
 */
package com.valronia.thirdplatform.video.player

class PlayerHolder private constructor() {
    private var videoPlayer: VideoPlayer? = null

    fun bindPlayer(videoPlayer: VideoPlayer) {
        if (this.videoPlayer !== videoPlayer) {
            releasePlayer()
            this.videoPlayer = videoPlayer
        }
    }

    /**
     * 释放播放器
     */
    fun releasePlayer() {
        videoPlayer?.release()
        videoPlayer = null
    }

    val isPlayingOrPaused: Boolean
        get() {
            // True when the player is playing or paused. Otherwise a prepared player counts only
            // if it has also completed, and no bound player gives false.
            return if (videoPlayer != null && (videoPlayer?.isPlaying() == true || videoPlayer?.isPaused() == true)) true
            else if (videoPlayer != null && videoPlayer?.isPrepared() == true) {
                videoPlayer?.isCompleted() ?: false
            } else {
                false
            }
        }

    companion object {
        val instance = PlayerHolder()
    }
}
