/*
 * Ties a fragment to a presenter instantiated by reflection from the fragment's first generic type
 * argument when the fragment is constructed, and forwards lifecycle callbacks to it, skipping each
 * call while the presenter is null. The final onCreateView restores a nested bundle kept under
 * "keyData" into savedState, runs onPreCreateView, attaches the presenter and builds the view only
 * once, then runs onPostCreateView. onSaveInstanceState writes savedState back under the same key,
 * and onDestroyView unparents the kept view and destroys the presenter.
 */
package com.valronia.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronia.app.contract.BaseActivity;
import com.valronia.app.contract.BaseFullBottomSheetFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MvpFragment<P extends Presenter> extends BaseFullBottomSheetFragment {

    protected P presenter;
    protected Bundle savedState;
    protected View view;

    public MvpFragment() {
        presenter = createPresenter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing or null entry leaves savedState as it was, so a value set earlier is not
            // cleared.
            Bundle bundle = savedInstanceState.getBundle("keyData");
            if (bundle != null) {
                savedState = bundle;
            }
        }

        onPreCreateView(savedInstanceState);

        // The view is kept in a field. A later call returns the same instance and skips attach,
        // createView and the presenter's onCreate.
        if (view == null) {
            if (presenter != null) {
                // Attach comes before createView so the presenter already holds the activity and
                // this fragment while the subclass builds its view; the host must be a
                // BaseActivity or the cast throws.
                presenter.attach(((BaseActivity) getActivity()), this);
            }
            view = createView(inflater, container, savedInstanceState);
            if (presenter != null) {
                presenter.onCreate(savedInstanceState);
            }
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
        P presenter = null;
        try {
            // Every exception here, including a ClassCastException from a superclass without type
            // arguments, is printed and leaves presenter null, which the null checks in this class
            // tolerate.
            ParameterizedType type = ((ParameterizedType) getClass().getGenericSuperclass());
            if (type == null) {
                return presenter;
            }

            Type[] types = type.getActualTypeArguments();
            if (types.length == 0) {
                return presenter;
            }

            Class<P> pClass = (Class<P>) types[0];
            presenter = pClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The same view object is returned by the next onCreateView, and a view that still has a
        // parent cannot be added to another.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (savedState != null) {
            outState.putBundle("keyData", savedState);
        }

        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

}
