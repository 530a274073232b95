/*
 * Base activity for MVP views that records each lifecycle callback as a numeric state in a
 * PageState. That tracker then decides when two lazily created, cached dialogs may be shown or
 * dismissed, and it answers isPageActive and isAttached. Dialog calls act only on the main thread.
 * onDestroy dismisses the dialogs before clearing the Handler, touches can hide the soft keyboard,
 * and getResources resets the configuration on each call.
 */
package com.valronia.app.contract;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.valronia.base.mvp.MvpView;
import com.valronia.base.state.PageState;
import com.valronia.core.dialog.LoadingCarDialog;
import com.valronia.core.dialog.RotatingLoadingDialog;
import com.valronia.core.utils.common.KeyboardUtils;

public abstract class BaseActivity extends BaseStatusBarActivity implements MvpView {
    /**
     * Created in onCreate with the no-argument constructor, so it binds to the main Looper, and
     * nulled in onDestroy, so subclasses must null-check it before posting.
     */
    protected Handler handler4 = null;
    protected PageState stateTracker = new PageState();
    private Dialog loadingDialog;
    private Dialog commonDialog;
    /**
     * Read in dispatchTouchEvent; when true, each ACTION_DOWN first asks KeyboardUtils to hide the
     * soft keyboard before the event is dispatched as usual.
     */
    protected Boolean hideKeyboardOnTouch = true;

    protected String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        stateTracker.setState(2);
        handler4 = new Handler();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        stateTracker.setState(4);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stateTracker.setState(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateTracker.setState(5);
        shouldRefreshOnResume();
    }

    @Override
    protected void onPause() {
        stateTracker.setState(6);
        super.onPause();
    }

    @Override
    protected void onStop() {
        stateTracker.setState(7);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before setState(8), while the tracker still holds the state
        // set in onStop, because both hide methods dismiss only when isActive() is true.
        hideLoading();
        hideCommonDialog();
        stateTracker.setState(8);
        if (handler4 != null) {
            // Passing null removes every pending callback and message, so nothing a subclass
            // posted runs after destroy.
            handler4.removeCallbacksAndMessages(null);
            handler4 = null;
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A Configuration reset to defaults is applied on every call, which forces the font scale
        // back to the default of 1 for this activity's resources.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Hook invoked from onResume; this base version does nothing and returns false.
     */
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected void setHideKeyboardOnTouch(Boolean hideKeyboardOnTouch) {
        this.hideKeyboardOnTouch = hideKeyboardOnTouch;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (hideKeyboardOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInputOnTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        showLoadingDialog(canceledOnTouchOutside, null);
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
        // Off the main thread the call is silently ignored, not posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Dialog dialog = loadingDialog;
        if (!stateTracker.isActive()) {
            return;
        }
        // Built once and cached, so the listener and cancelable flag apply only on creation and
        // later calls reuse the first settings.
        if (dialog == null) {
            dialog = new RotatingLoadingDialog(this);
            dialog.setOnDismissListener(dismissListener);
            dialog.setCanceledOnTouchOutside(false);
            // The parameter drives setCancelable, meaning back-key dismissal, while the line above
            // ensures outside taps never cancel.
            dialog.setCancelable(canceledOnTouchOutside);
            loadingDialog = dialog;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Dialog dialog = loadingDialog;
        if (dialog == null) {
            return;
        }
        // The cache is cleared only after an actual dismiss, so an inactive page keeps its dialog
        // for the next show.
        if (stateTracker.isActive() && dialog.isShowing()) {
            dialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showCommonDialog(boolean canceledOnTouchOutside) {
        showCommonDialog(canceledOnTouchOutside, null);
    }

    public void showCommonDialog(boolean canceledOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Dialog dialog = commonDialog;
        if (!stateTracker.isActive()) {
            return;
        }
        // Same lazy caching as the loading dialog, but with a LoadingCarDialog held in
        // commonDialog.
        if (dialog == null) {
            dialog = new LoadingCarDialog(this);
            dialog.setOnDismissListener(dismissListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(canceledOnTouchOutside);
            commonDialog = dialog;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideCommonDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Dialog dialog = commonDialog;
        if (dialog == null) {
            return;
        }
        if (stateTracker.isActive() && dialog.isShowing()) {
            dialog.dismiss();
            commonDialog = null;
        }
    }

    public boolean isPageActive() {
        return stateTracker.isActive();
    }

    @Override
    public boolean isAttached() {
        return stateTracker.isAttached();
    }
}
