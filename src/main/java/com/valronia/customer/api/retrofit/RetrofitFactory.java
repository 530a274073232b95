/*
 * Builds Retrofit instances in two setups that differ only in signing and timeouts.
 * createDebugRetrofit signs GET and POST parameters and times out after 15 seconds. createRetrofit
 * sends headers only and uses 60-second timeouts. In both, SignInterceptor is added before
 * HttpLogInterceptor, so the log shows the signed request with its headers.
 */
package com.valronia.customer.api.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valronia.customer.api.ApiConfig;
import com.valronia.customer.api.interceptor.HttpLogInterceptor;
import com.valronia.customer.api.interceptor.SignInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class RetrofitFactory
{

    static Retrofit createDebugRetrofit(String baseUrl, String socketUrl)
    {
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new SignInterceptor(true))
                .addInterceptor(new HttpLogInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        // The base URL is read from ApiConfig each time a Retrofit is built, so a changed debug
        // address takes effect only when ServiceCache next rebuilds. Retrofit throws if the URL's
        // path does not end in '/'.
        return new Retrofit.Builder().baseUrl(ApiConfig.getBaseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                // Callbacks on the main thread, as Retrofit does on a device (its check misses the JVM host).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    static Retrofit createRetrofit(String baseUrl, String socketUrl)
    {
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new SignInterceptor(false))
                .addInterceptor(new HttpLogInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // These are the same converter and callback settings as the debug setup; only signing and
        // timeouts differ.
        return new Retrofit.Builder().baseUrl(ApiConfig.getBaseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                // Callbacks on the main thread, as Retrofit does on a device (its check misses the JVM host).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    private static Gson createGson()
    {
        // A plain Gson with default settings is used for response conversion.
        return new Gson();
    }


}
