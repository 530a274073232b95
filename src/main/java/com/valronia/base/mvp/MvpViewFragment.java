/*
 * Connects a fragment to a presenter instantiated by reflection from its first generic type
 * argument in the constructor. The final onCreateView copies a nested "keyData" bundle into
 * savedState, calls onPreCreateView, and only while no view is kept attaches the presenter, builds
 * the view and runs the presenter's onCreate, then calls onPostCreateView. Lifecycle callbacks go
 * straight to the presenter with no null check, so creation must succeed; onSaveInstanceState
 * writes savedState back under "keyData" for the next restore.
 */
package com.valronia.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronia.app.contract.BaseActivity;
import com.valronia.app.contract.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MvpViewFragment<P extends Presenter> extends BaseFragment {

    protected P presenter;
    protected Bundle savedState;
    protected View view;

    public MvpViewFragment() {
        presenter = createPresenter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("keyData");
            if (bundle != null) {
                savedState = bundle;
            }
        }

        onPreCreateView(savedInstanceState);

        // The view is kept across calls. Only the first call attaches the presenter, builds the
        // view and calls the presenter's onCreate.
        if (view == null) {
            // The presenter is attached before createView runs, and the host activity must be a
            // BaseActivity or the cast throws.
            presenter.attach((BaseActivity) getActivity(), this);
            view = createView(inflater, container, savedInstanceState);
            presenter.onCreate(savedInstanceState);
        }

        onPostCreateView(savedInstanceState);
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    protected void onPostCreateView(Bundle savedInstanceState) {

    }

    protected void onPreCreateView(Bundle savedInstanceState) {

    }

    protected P createPresenter() {
        // Only the two reflective instantiation exceptions are caught; a superclass without type
        // arguments throws ClassCastException out of the constructor.
        ParameterizedType type = ((ParameterizedType) getClass().getGenericSuperclass());
        if (type == null) {
            return null;
        }

        Type[] types = type.getActualTypeArguments();
        if (types.length == 0) {
            return null;
        }

        Class<P> pClass = (Class<P>) types[0];
        P presenter;
        try {
            presenter = pClass.newInstance();
            return presenter;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The kept view is handed out again by the next onCreateView, so it is detached from its
        // old parent first.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The presenter is destroyed with the view, not with the fragment.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (savedState != null) {
            outState.putBundle("keyData", savedState);
        }
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

}
