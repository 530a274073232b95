/*
 * Contract for components that report a priority, initialise with a Context and release.
 */
package com.valronia.core;

import android.content.Context;

public interface IAppLifecycle {

    int getPriority();

    void init(Context context);

    void release();

}
