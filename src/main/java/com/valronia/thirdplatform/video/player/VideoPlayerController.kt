/*
 * Draws playback controls over a player. The init block inflates the layout, caches its views and
 * routes clicks and seek events back to this class. The base controller reports state codes to
 * onPlayerStateChanged, which switches icons, the loading dialog and the progress timer.
 * updateProgress and updateSeekProgress convert between positions and a percentage on the progress
 * bar. User taps and seek releases drive mPlayer directly, and replay restarts the timer because
 * the completed state cancels it.
 */
package com.valronia.thirdplatform.video.player

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.glide.ImageLoader
import com.valronia.thirdplatform.R

class VideoPlayerController(val activity: BaseActivity) : BaseVideoController(activity), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private var currentTimeView: TextView? = null
    private var durationView: TextView? = null
    private var playPauseView: ImageView? = null
    private var progressBar: SeekBar? = null
    private var startCenterView: ImageView? = null
    private var thumbView: ImageView? = null

    init {
        // Inflating with attachToRoot true has to come before the findViewById calls, since they
        // search this view's children.
        LayoutInflater.from(context).inflate(R.layout.thirdplatform_layout_video_player_controller, this, true)
        currentTimeView = findViewById(R.id.tv_play_current)
        durationView = findViewById(R.id.tv_play_duration)
        playPauseView = findViewById(R.id.iv_play_pause)
        progressBar = findViewById(R.id.sb_play_progress)
        startCenterView = findViewById(R.id.iv_play_start_center)
        thumbView = findViewById(R.id.iv_play_video_thumb)
        playPauseView?.setOnClickListener(this)
        startCenterView?.setOnClickListener(this)
        progressBar?.setOnSeekBarChangeListener(this)
    }

    override fun setLength(l: Long) {
        durationView?.text = TimeUtils.TimeFormatter.format(l)
    }

    /**
     * A null or empty URL leaves the thumbnail as it is. Otherwise the thumbnail is shown until
     * state 3 hides it.
     */
    fun setVideoThumbUrl(url: String?) {
        when {
            url.isNullOrEmpty() -> {
            }
            else -> {
                thumbView?.visibility = View.VISIBLE
                ImageLoader.loadUrlNoAnimationCached(context, thumbView, url)
            }
        }
    }

    override fun setImage(drawableInt: Int) {
    }

    override fun setTitle(title: String) {
    }

    /**
     * Only the listed codes change the views, and any other code is ignored. State 2 starts the
     * progress timer, while -1 and 7 cancel it.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            -1 -> {
                cancelUpdateProgressTimer()
                startCenterView?.visibility = View.VISIBLE
                playPauseView?.setImageResource(R.drawable.thirdplatform_play_paused)
            }
        //播放准备中
            1 -> {
                // The dialog shown here is hidden again in state 2.
                activity.showLoadingDialog(true)
                startCenterView?.visibility = View.GONE
            }
        //准备就绪
            2 -> {
                activity.hideLoading()
                currentTimeView?.visibility = View.VISIBLE
                durationView?.visibility = View.VISIBLE
                startUpdateProgressTimer()
            }
        //正在播放
            3 -> {
                if (thumbView?.visibility == View.VISIBLE) {
                    thumbView?.visibility = View.GONE
                }

                startCenterView?.visibility = View.GONE
                playPauseView?.setImageResource(R.drawable.thirdplatform_play_playing)
            }
        //暂停播放
            4 -> {
                playPauseView?.setImageResource(R.drawable.thirdplatform_play_paused)
            }
            5 -> {
                playPauseView?.setImageResource(R.drawable.thirdplatform_play_playing)
            }
            6 -> {
                playPauseView?.setImageResource(R.drawable.thirdplatform_play_paused)
            }
        //播放结束
            7 -> {
                cancelUpdateProgressTimer()
                showFinishedProgress()
                startCenterView?.visibility = View.VISIBLE
                playPauseView?.setImageResource(R.drawable.thirdplatform_play_paused)
            }
        }
    }

    /**
     * 进度条置满，当前时间显示为总时长
     */
    private fun showFinishedProgress() {
        // When progressBar is null the whole assignment is skipped, so the fallback of 0 never
        // reaches a view.
        progressBar?.progress = progressBar?.max ?: 0
        durationView?.text?.let { currentTimeView?.text = it }
    }

    override fun onBufferProgress(playProgress: Int) {
    }

    override fun onSpeedChanged(downloadSpeed: Int) {
    }

    override fun onBufferingChanged(buffering: Int) {
    }

    override fun resetViews() {
        // Returns the controller to its initial look: the timer is stopped, both bars are emptied
        // and the center start button is shown.
        cancelUpdateProgressTimer()
        progressBar?.progress = 0
        progressBar?.secondaryProgress = 0
        startCenterView?.visibility = View.VISIBLE
        currentTimeView?.visibility = View.VISIBLE
        durationView?.visibility = View.VISIBLE
    }

    override fun onPrepared() {
    }

    override fun onCompletion() {
    }

    override fun onError() {
    }

    override fun updateProgress() {
        // With no player, both position and duration fall back to 0.
        val currentPosition = mPlayer?.currentPosition
                ?: 0L
        val duration = mPlayer?.duration ?: 0L
        // Scales position to a percentage of duration. For example, 30000 of 120000 gives 25.
        val progress: Int = (currentPosition * 100f / duration).toInt()
        progressBar?.progress = progress
        currentTimeView?.text = TimeUtils.TimeFormatter.format(currentPosition)
        durationView?.text = TimeUtils.TimeFormatter.format(duration)
    }

    override fun updateSeekProgress(duration: Long, progress: Int) {
        // Reverses the mapping in updateProgress. Progress 25 of duration 120000 gives position
        // 30000 for the time label, and no seek happens here.
        val position = (duration * progress / 100f).toLong()
        progressBar?.progress = progress
        currentTimeView?.text = TimeUtils.TimeFormatter.format(position)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Playback is resumed first when the player is playing, paused or completed, so releasing
        // a drag on a paused video also starts it.
        if (mPlayer?.isPlaying()==true || mPlayer?.isPaused()==true || mPlayer?.isCompleted()==true) {
            mPlayer?.start()
        }
        // Uses the same percentage mapping: progress 40 of duration 200000 seeks to 80000. With no
        // player the seek call is skipped.
        val position = ((mPlayer?.duration ?: 0L) * (seekBar?.progress ?: 0) / 100f).toLong()
        mPlayer?.seekTo(position)
    }


    override fun onClick(v: View?) {
        // On the play/pause button, idle or preparing starts playback and playing or paused
        // toggles. Completed restarts the timer before starting, and error retries start.
        if (v == playPauseView) {
            if (mPlayer?.isIdle()==true || mPlayer?.isPreparing()==true) {
                mPlayer?.start()
            } else if (mPlayer?.isPaused()==true || mPlayer?.isPlaying()==true) {
                if (mPlayer?.isPlaying()==true) mPlayer?.pause() else mPlayer?.start()
            } else if (mPlayer?.isCompleted()==true) {
                // State 7 cancelled the timer, so replay has to start it again.
                startUpdateProgressTimer()
                mPlayer?.start()
            } else if (mPlayer?.isError()==true) {
                mPlayer?.start()
            }
        } else if (v == startCenterView) {
            // The center button pauses while isPlayable holds. Otherwise it replays from completed
            // or retries after an error.
            if (mPlayer?.isPlayable()==true) {
                mPlayer?.pause()
            } else if (mPlayer?.isCompleted()==true) {
                startUpdateProgressTimer()
                mPlayer?.start()
            } else if (mPlayer?.isError()==true) {
                mPlayer?.start()
            }
        }
    }

    companion object
}
