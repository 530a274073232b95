/*
 * Fragment base for MVP views that logs each lifecycle callback and mirrors it into a
 * RequestState. That tracker gates the loading dialog and answers isLifecycleActive and
 * isAttached. Visibility hints are forwarded to onUserVisibleChanged through a Handler post and
 * cached in userVisible, while onDestroyView dismisses the dialogs and drops the Handler.
 * Subclasses can also register with the default EventBus, guarded against double registration.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valronia.base.mvp.MvpView;
import com.valronia.base.state.RequestState;
import com.valronia.core.dialog.RotatingLoadingDialog;
import com.valronia.core.log.Logger;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements MvpView {
    private RequestState stateTracker = new RequestState();
    private Dialog loadingDialog;
    private Dialog commonDialog;
    /**
     * Created at construction on the constructing thread's Looper and nulled in onDestroyView,
     * which stops all later visibility posts.
     */
    private Handler handler = new Handler();
    /**
     * Written only inside the posted runnable, so isUserVisible lags setUserVisibleHint until the
     * main queue runs it, and it keeps its old value if the activity is finishing.
     */
    private boolean userVisible = false;

    protected String getPageName() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        stateTracker.setState(5);
        Logger.info("BaseFragment", getClass().getSimpleName() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads set state 8, so attachment is recorded through either framework
        // entry point.
        stateTracker.setState(8);
        Logger.info("BaseFragment", getClass().getSimpleName() + " onAttach Activity");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        stateTracker.setState(8);
        Logger.info("BaseFragment", getClass().getSimpleName() + " onAttach Context");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateTracker.setState(2);
        Logger.info("BaseFragment", getClass().getSimpleName() + " onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        stateTracker.setState(3);
        Logger.info("BaseFragment", getClass().getSimpleName() + " onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        stateTracker.setState(10);
        Logger.info("BaseFragment", getClass().getSimpleName() + " onResume");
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
        Logger.info("BaseFragment", getClass().getSimpleName() + " onStop");
    }

    @Override
    public void onDestroyView() {
        // Hiding runs before setState(6) because hideLoading and hideCommonDialog dismiss only
        // while isActive() is true.
        hideLoading();
        hideCommonDialog();
        stateTracker.setState(6);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
        Logger.info("BaseFragment", getClass().getSimpleName() + " onDestroyView");
    }

    @Override
    public void onDestroy() {
        stateTracker.setState(7);
        super.onDestroy();
        Logger.info("BaseFragment", getClass().getSimpleName() + " onDestroy");
    }

    @Override
    public void onDetach() {
        // Only the loading dialog is hidden here, after the state moves to 9; the common dialog is
        // handled in onDestroyView.
        stateTracker.setState(9);
        hideLoading();
        super.onDetach();
        Logger.info("BaseFragment", getClass().getSimpleName() + " onDetach");
    }

    public boolean isLifecycleActive() {
        return stateTracker.isActive();
    }

    @Override
    public boolean isAttached() {
        return stateTracker.isAttached();
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        Logger.info("BaseFragment", getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser);
        // super stores the hint first and the reaction is then deferred by posting, so subclasses
        // never get onUserVisibleChanged inside this call.
        super.setUserVisibleHint(isVisibleToUser);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("BaseFragment", getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser + ",activity:" + getParentFragment());
                    Activity activity = getActivity();
                    // A null or finishing activity drops the update, leaving userVisible
                    // unchanged.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    userVisible = isVisibleToUser;
                    onUserVisibleChanged(isVisibleToUser);
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        Logger.info("BaseFragment", getClass().getSimpleName() + " onHiddenChanged:" + isHidden);
        super.onHiddenChanged(isHidden);
    }

    /**
     * Returns the last hint that reached onUserVisibleChanged, and false until one arrives.
     */
    public boolean isUserVisible() {
        return userVisible;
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

        // Nothing is shown if the tracker is inactive or the fragment has no host activity, since
        // that activity is the dialog's context.
        if (!stateTracker.isActive() || activity == null) {
            return;
        }

        // Built once and cached: the listener and cancelable flag apply only on creation, the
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
        // loadingDialog is cleared only after an actual dismiss; otherwise the cached dialog is
        // reused by the next show.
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
        // Finishes the whole host activity, not just this fragment, and does nothing once
        // detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Override point for visibility changes; it runs through the Handler after setUserVisibleHint,
     * never synchronously.
     */
    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    /**
     * register(this) runs only when isRegistered(this) returns false. unregister(this) in
     * unregisterEventBus runs only when isRegistered(this) returns true.
     */
    protected void registerEventBus() {
        // EventBus throws on register when the class declares no @Subscribe methods, so only
        // subclasses that declare them should call this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
