package com.valronia.core.emptyview;

/**
 * The empty-state area of a list or page: what to show when it has nothing, when the network is
 * down, when a request failed, or nothing at all while there is content.
 */
public interface EmptyViewController {

    void showEmpty();

    void showNetworkError();

    void showRequestFailed();

    void hide();
}
