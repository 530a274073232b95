/*
 * Hands out Retrofit service proxies, one per interface, keyed by class name, and rebuilds them
 * when the session changes. It remembers the UserStore token and the EmployeeInfoStore store id
 * that were current at the last build. When either differs, or the requested service is missing,
 * it clears the map and builds a new Retrofit for the requested interface.
 */
package com.valronia.customer.api.retrofit;

import com.valronia.core.EmployeeInfoStore;
import com.valronia.core.UserStore;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * 服务缓存，当token改变，storeId改变时
 * 将生成全新的retrofit连接，原有缓存清理
 */

public final class ServiceCache
{
    private static final Object lock = new Object();
    private static volatile ConcurrentHashMap<String, Object> serviceCache = new ConcurrentHashMap<>();
    private static volatile String cachedBaseUrl;
    private static volatile String cachedSocketUrl;


    public static <T> T getService(Class<T> c)
    {
        // This always passes false, so every service comes from createDebugRetrofit.
        return createService(c, false);
    }

    @SuppressWarnings("unchecked")
    private static <T> T createService(Class<T> c, boolean isRetrofit)
    {
        String key = c.getName();
        T service = (T) serviceCache.get(key);
        String baseUrl = cachedBaseUrl;
        String socketUrl = cachedSocketUrl;

        //token 或 storeId改变时重新生成retrofit
        boolean baseUrlChanged = isBaseUrlChanged(baseUrl);
        boolean socketUrlChanged = isSocketUrlChanged(socketUrl);

        // The checks run outside the lock, so two threads can both rebuild. Each gets a working
        // service, and the later put stays in the map.
        if (service == null || baseUrlChanged || socketUrlChanged)
        {
            synchronized (lock)
            {
                // Any rebuild empties the whole map, including services for other interfaces.
                // Those are built again on their next request.
                clearCache();

                if (baseUrlChanged)
                {
                    // cachedBaseUrl holds the token and cachedSocketUrl holds the store id; each
                    // is refreshed only when its own check reported a change.
                    baseUrl = cachedBaseUrl = UserStore.getInstance().getToken2();
                }

                if (socketUrlChanged) {
                    socketUrl = cachedSocketUrl = EmployeeInfoStore.getInstance().getBussStructId2();
                }

                Retrofit retrofit;

                if (isRetrofit)
                {
                    retrofit = RetrofitFactory.createRetrofit(baseUrl, socketUrl);
                }
                else
                {
                    retrofit = RetrofitFactory.createDebugRetrofit(baseUrl, socketUrl);
                }

                service = retrofit.create(c);

                serviceCache.put(key, service);
            }
        }

        return service;
    }

    private static boolean isBaseUrlChanged(String change)
    {
        if (change == null)
        {
            // Null counts as changed, so while the token or store id is null, every call rebuilds.
            return true;
        }
        else
        {
            return !change.equals(UserStore.getInstance().getToken2());
        }

    }

    private static boolean isSocketUrlChanged(String change)
    {
        if (change == null)
        {
            return true;
        }
        else
        {
            return !change.equals(EmployeeInfoStore.getInstance().getBussStructId2());
        }
    }

    private static void clearCache()
    {
        synchronized (lock)
        {
            serviceCache.clear();
        }
    }

}
