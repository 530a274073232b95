/*
 * Holds one process-wide instance. init stores the Application. onCreate orders the registered
 * components by getPriority, ascending, and calls init on each with the given context.
 */
package com.valronia.core;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the app-wide IAppLifecycle components and starts them, lowest priority value first.
 */
public class AppLifecycleManager {

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final List<IAppLifecycle> lifecycles = new ArrayList<>();
    private Application application;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void onCreate(Context context) {
        // Collections.sort is stable, so equal priorities keep their list order. For example,
        // priorities 5, 1, 5 run as 1, then the two 5s in list order. Integer.compare avoids the
        // overflow that subtracting priorities could cause.
        Collections.sort(lifecycles, new Comparator<IAppLifecycle>() {
            @Override
            public int compare(IAppLifecycle a, IAppLifecycle b) {
                return Integer.compare(a.getPriority(), b.getPriority());
            }
        });
        for (IAppLifecycle lifecycle : lifecycles) {
            lifecycle.init(context);
        }
    }
}
