package com.valronia.base.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valronia.app.contract.BaseActivity;

import retrofit2.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the view and activity from attach until onDestroy, which also clears every tracked call.
 */
public abstract class BasePresenter<U extends MvpView> implements Presenter {


    protected Handler handler = new Handler(Looper.getMainLooper());

    private U view;
    private BaseActivity activity;

    private ArrayList<WeakReference<Call>> pendingCalls = new ArrayList<>();

    /**
     * When detached, cancel() is invoked on the call at once. Otherwise the call is kept only through a
     * weak reference, so tracking does not keep it alive.
     */
    protected void callWhenReady(Call call) {
        if (isDetached()) {
            if (call != null) {
                call.cancel();
            }
        } else {
            if (pendingCalls != null) {
                pendingCalls.add(new WeakReference<>(call));
            }
        }
    }

    private void cancelPendingCalls() {
        if (pendingCalls == null) {
            return;
        }

        // Entries whose call was already collected are skipped.
        for (WeakReference<Call> r : pendingCalls) {
            if (r != null) {
                Call c = r.get();
                if (c != null) {
                    c.cancel();
                }
            }
        }
        pendingCalls.clear();
    }

    @Override
    public <T extends MvpView> void attach(BaseActivity activity, T view) {
        this.activity = activity;
        this.view = (U) view;
    }

    protected final U getView() {
        return view;
    }

    protected final BaseActivity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        cancelPendingCalls();
        // All queued posts are dropped and handler becomes null. Subclasses posting after destroy
        // must check it first.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        view = null;
        activity = null;
    }

    protected boolean isDetached() {
        // True before attach, after onDestroy, or whenever the view reports isAttached false.
        return getView() == null || getActivity() == null || !getView().isAttached();
    }

}
