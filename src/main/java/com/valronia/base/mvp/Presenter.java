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
    void onCreate2(Bundle savedInstanceState);

    /*
    * 连接
    * */
    <U extends MvpView> void attach(BaseActivity activity, U view);

    /*
    * 保存
    * */
    void onSaveInstanceState2(Bundle outState);

    /*
    * 恢复
    * */
    void onRestoreInstanceState2(Bundle savedInstanceState);

    /*
    * 生命周期
    * */
    void onStart2();

    /**
     * Hosts call start and resume after their super call, and pause and stop before it.
     */
    void onResume2();

    void onPause2();

    void onStop2();

    /**
     * Fragment hosts call this from onDestroyView, MvpActivity from onDestroy.
     */
    void onDestroy2();
}
