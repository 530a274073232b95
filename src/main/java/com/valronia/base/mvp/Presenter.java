package com.valronia.base.mvp;

import android.os.Bundle;

import com.valronia.app.contract.BaseActivity;

/**
 * Base Presenter interface, used as entry points and map to lifecycle callbacks.
 */
public interface Presenter {

    /*
    * 创建
    * */
    void onCreate(Bundle savedInstanceState);

    /*
    * 连接
    * */
    <U extends MvpView> void attach(BaseActivity activity, U view);

    /*
    * 保存
    * */
    void onSaveInstanceState(Bundle outState);

    /*
    * 恢复
    * */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /*
    * 生命周期
    * */
    void onStart();

    /**
     * Hosts call start and resume after their super call, and pause and stop before it.
     */
    void onResume();

    void onPause();

    void onStop();

    /**
     * Fragment hosts call this from onDestroyView, MvpActivity from onDestroy.
     */
    void onDestroy();
}
