/*
 * Wraps an Android CountDownTimer behind a chainable builder: create, optionally set duration,
 * interval and listener, then start. start launches a timer only when none is marked running. The
 * timer clears running on finish, and cancel clears it and stops the timer. Tick and finish events
 * are re-posted to the main looper before reaching the listener.
 */
package com.valronia.core.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

public class CountdownHelper {
    /**
     * onTick gets the milliseconds left at each tick; onFinish follows the last one.
     */
    public interface CountdownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    private CountdownListener listener;
    // 默认倒计时10分钟
    private final long defaultDuration = 600000;
    // 默认每次间隔1秒
    private final long defaultInterval = 1000;
    private long duration = defaultDuration;
    private long interval = defaultInterval;
    /**
     * Guards start against a second timer; start sets it, and cancel or the timer's onFinish
     * clears it.
     */
    private boolean running = false;
    private long remainingMillis = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CountDownTimer timer;

    private CountdownHelper() {
    }

    public static CountdownHelper create(){
        return new CountdownHelper();
    }

    /**
     * Read only when start starts a timer, so changing it during a countdown has no effect on
     * that countdown. The same holds for setInterval.
     */
    public CountdownHelper setDuration(long duration){
        this.duration = duration;
        return this;
    }

    public CountdownHelper setInterval(long interval){
        this.interval = interval;
        return this;
    }

    public void start() {
        // A start call while running is ignored, so a new duration or interval takes effect only
        // after cancel or finish.
        if (!running) {
            running = true;
            startTimer(duration, interval);
        }
    }

    public void cancel() {
        // Clearing running lets start start a new timer.
        running = false;
        // timer is null until the first start, so cancel before any start only clears the flag.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTimer(long duration, long interval) {
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(final long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                // With no listener set, the tick is still recorded in remainingMillis but nothing
                // is posted.
                if(listener == null){
                    return;
                }

                // Posting through mainHandler makes listener callbacks run on the main thread,
                // whatever thread the timer delivers on. The listener field is read again when the
                // Runnable runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTick(millisUntilFinished);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Cleared before the posted callback runs, so start called from listener.onFinish
                // can begin a new countdown.
                running = false;
                if(listener == null){
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });

            }
        }.start();
    }

    public CountdownHelper setListener(CountdownHelper.CountdownListener listener){
        this.listener = listener;
        return this;
    }
}
