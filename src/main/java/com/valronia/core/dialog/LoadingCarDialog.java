/*
 * A loading dialog that plays a gif from the app's assets through ImageLoader. The gif is loaded
 * in onCreate and again each time the window is attached, and the image is cleared on detach. show
 * and dismiss log exceptions instead of throwing them.
 */
package com.valronia.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.valronia.core.R;
import com.valronia.core.glide.ImageLoader;
import com.valronia.core.log.Logger;

/**
 * Loading dialog showing an animated car gif from the assets.
 */
public class LoadingCarDialog extends Dialog {

    private ImageView loadingImage;

    public LoadingCarDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_car);
        loadingImage = (ImageView) findViewById(R.id.iv_loading_dialog);
        // Skipped in onAttachedToWindow until this line has assigned loadingImage.
        ImageLoader.INSTANCE.loadUrl(getContext(), loadingImage, "file:///android_asset/loading_car.gif");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingImage != null) {
            // Reloading on attach restarts the gif when a dismissed dialog is shown again.
            ImageLoader.INSTANCE.loadUrl(getContext(), loadingImage, "file:///android_asset/loading_car.gif");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (loadingImage != null) {
            // Clearing the drawable releases the gif while the dialog is not on screen.
            loadingImage.setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void show() {
        // Any exception from showing is logged and swallowed, so callers never see it.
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
