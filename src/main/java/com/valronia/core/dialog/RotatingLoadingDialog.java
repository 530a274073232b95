/*
 * A loading dialog whose image spins without end through an ObjectAnimator. The animator is built
 * and started in onCreate, started again when the window is attached and cancelled when it is
 * detached. show and dismiss log exceptions instead of throwing them.
 */
package com.valronia.core.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.valronia.core.R;
import com.valronia.core.log.Logger;

/**
 * Loading dialog with an endlessly rotating image.
 */
public class RotatingLoadingDialog extends androidx.appcompat.app.AppCompatDialog {

    /**
     * Null until onCreate, which is why the window hooks check it.
     */
    private ObjectAnimator animator = null;

    public RotatingLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ImageView loadingImage = (ImageView) findViewById(R.id.iv_loading_dialog);

        // 0 to 360 degrees over 2000 ms at a linear rate, restarting forever: a steady 180 degrees
        // per second.
        animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360.0f);
        animator.setDuration(2000);
        // 差值器
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        // 开始动画
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spin after a detach has cancelled it.
        if (animator!=null){
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator!=null){
            // Stops the endless animation while the dialog is off screen.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void show() {
        // Any exception from showing is logged and swallowed.
        try {
            super.show();
        } catch (Exception e) {
            Logger.errorWithCause("LoadingCarDialog", "show occur exception", e);
        }
    }

    @Override
    public void dismiss() {
        // Only a visible dialog is dismissed. Failures are logged, not thrown.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                Logger.errorWithCause("LoadingCarDialog", "dismiss occur exception", e);
            }
        }
    }
}
