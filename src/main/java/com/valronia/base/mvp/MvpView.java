package com.valronia.base.mvp;

import com.valronia.base.state.Attachable;

/**
 * Base view interface, as all Activity/Fragment should implements this interface.
 *
 */
public interface MvpView extends Attachable {

    /**
     * isAttached, inherited from Attachable, feeds BasePresenter.isDetached.
     */
    void showLoadingDialog(boolean canceledOnTouchOutside);

    void closePage();

    void hideLoading();

    void hideCommonDialog();

}
