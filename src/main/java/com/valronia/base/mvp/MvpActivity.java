/*
 * Binds an activity to a presenter whose class comes from the activity's first generic type
 * argument and is instantiated by reflection in the constructor. The final onCreate fixes the
 * order: onPreCreate, the platform onCreate, attach of this activity as both activity and view,
 * the subclass's onCreated, then the presenter's onCreate. Other lifecycle callbacks are
 * forwarded, with the presenter running after super for start and resume and before super for
 * pause, stop, destroy, save and restore.
 */
package com.valronia.base.mvp;

import android.os.Bundle;

import com.valronia.app.contract.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MvpActivity<P extends Presenter> extends BaseActivity {

    protected P presenter;

    public MvpActivity() {
        // Runs at construction, before onCreate; every lifecycle method below dereferences
        // presenter, so this must return non-null.
        presenter = createPresenter();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        //connect the view and presenter
        presenter.attach(this, this);
        onCreated(savedInstanceState);
        presenter.onCreate(savedInstanceState);
    }

    protected P createPresenter() {
        // Only the direct superclass is read, so the concrete subclass must name the presenter
        // type itself; a superclass without type arguments makes this cast throw.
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
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        presenter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onPreCreate(Bundle savedInstanceState) {

    }

    protected abstract void onCreated(Bundle savedInstanceState);

}
