/*
 * Bottom sheet base for MVP views that mirrors each lifecycle callback into a RequestState and
 * gates its loading dialog on that tracker, using the host activity as the dialog's context. A
 * Handler made at construction defers visibility callbacks until the main queue runs them.
 * onDestroyView dismisses the dialogs and drops the Handler, after which visibility hints no
 * longer reach onUserVisibleChanged.
 */
package com.valronia.app.contract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valronia.base.mvp.MvpView;
import com.valronia.base.state.RequestState;
import com.valronia.core.dialog.RotatingLoadingDialog;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment implements MvpView {
    private RequestState stateTracker = new RequestState();
    private Dialog loadingDialog;
    private Dialog commonDialog;
    /**
     * Built at construction, so it binds to the constructing thread's Looper; set to null in
     * onDestroyView.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        stateTracker.setState(5);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads record the same state, so it is set whichever one the framework
        // calls.
        stateTracker.setState(8);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        stateTracker.setState(8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateTracker.setState(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        stateTracker.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        stateTracker.setState(10);
    }

    @Override
    public void onPause() {
        stateTracker.setState(11);
        super.onPause();
    }

    @Override
    public void onStop() {
        stateTracker.setState(4);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Dialogs are hidden before setState(6) because the hide methods dismiss only while
        // isActive() is true.
        hideLoading();
        hideCommonDialog();
        stateTracker.setState(6);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        stateTracker.setState(7);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Unlike onDestroyView, only the loading dialog is hidden here, after the state has moved
        // to 9.
        stateTracker.setState(9);
        hideLoading();
        super.onDetach();
    }

    @Override
    public boolean isAttached() {
        return stateTracker.isAttached();
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        if (handler != null) {
            // The reaction is posted, so by the time it runs super has stored the hint; it is
            // dropped when the activity is gone or finishing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    onUserVisibleChanged(isVisibleToUser);
                }
            });
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Override to react to visibility hints; it runs through the Handler after setUserVisibleHint
     * has returned, never inside it.
     */
    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        showLoadingDialog(canceledOnTouchOutside, null);
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        Dialog dialog = loadingDialog;
        FragmentActivity activity = getActivity();

        // The host activity is the dialog's context, so a sheet without one shows nothing.
        if (!stateTracker.isActive() || activity == null) {
            return;
        }

        // Created once and cached: the listener and cancelable flag apply only on creation, the
        // parameter governs back-key cancelation, and outside taps never cancel.
        if (dialog == null) {
            dialog = new RotatingLoadingDialog(activity);
            dialog.setOnDismissListener(dismissListener);
            dialog.setCanceledOnTouchOutside(false);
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
        // loadingDialog is cleared only after an actual dismiss, so an inactive sheet keeps its
        // cached dialog.
        if (stateTracker.isActive() && dialog.isShowing()) {
            dialog.dismiss();
            loadingDialog = null;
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

    @Override
    public void closePage() {
        // Finishes the whole host activity, not only this sheet, and does nothing once detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
