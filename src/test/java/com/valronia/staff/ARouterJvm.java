package com.valronia.staff;

import java.lang.reflect.Method;

/** ARouter on the JVM: register generated route classes by name (what the arouter-register plugin does on Android). */
public final class ARouterJvm {
    private ARouterJvm() {}

    public static void register(String... classNames) throws Exception {
        Class<?> lc = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter");
        Method register = lc.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : classNames) register.invoke(null, name);
    }

    /** What ARouter's scan of the dex does on a device: arouter-api's groups, then the app's generated roots. */
    public static void registerApp() throws Exception {
        register("com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                 "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
                 "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app");
        registerBuiltIns();
    }

    /** arouter-api's own groups, then ARouter's after-init step (it looks up the interceptor service). */
    public static void registerBuiltIns() throws Exception {
        register("com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                 "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }
}
