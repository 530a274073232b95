/*
 * Logs each request and its response when the app is debuggable or isEnabled() is set, and times
 * the call in between. The response body is always read into a string, and the response is rebuilt
 * around that string. Downstream code therefore still gets a readable body after the logging has
 * read it.
 */
package com.valronia.customer.api.interceptor;

import com.valronia.core.AppContextHolder;
import com.valronia.core.log.Logger;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP log 日志拦截器
 * 
 */

public class HttpLogInterceptor implements Interceptor
{
    /**
     * The value is read once, when the class loads, so later changes to the flags have no effect
     * here.
     */
    private final static boolean debugEnabled = AppContextHolder.INSTANCE.isDebuggable() || AppContextHolder.INSTANCE.isEnabled();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        //request拦截
        Request request = chain.request();

        if (debugEnabled)
        {
            HttpUrl url = request.url();
            Connection connection = chain.connection();
            Headers headers = request.headers();
            RequestBody body = request.body();
            Logger.debug("Http", "Request Url:" + url + "\nConnection:" + connection + "\nHeaders:" + headers + "\nBody:" + body);
        }

        //向服务器发起请求的时间
        long start = System.nanoTime();

        //response拦截
        Response response = chain.proceed(chain.request());

        //接收到服务器响应的时间
        long end = System.nanoTime();

        MediaType type = response.body().contentType();
        // A body can be read only once. This read happens even with logging off, and it holds the
        // whole body in memory.
        String bodyStr = response.body().string();

        if (debugEnabled)
        {
            HttpUrl url = response.request().url();
            int code = response.code();
            // (end - start) / 1e6 converts nanoseconds to milliseconds; for example, 250,000,000
            // ns is logged as 250.0.
            Logger.debugLong("Http", "Response - Request Url:" + url + "\nTime Used:" + (end - start) / 1e6 + "\nResponse Code:" + code + "\nResponse Content:" + bodyStr);
        }

        // new response
        Response wrapperResponse = response.newBuilder().body(ResponseBody.create(type, bodyStr)).build();
        // The original response is closed after its body has been consumed, and the rebuilt
        // response carries the string.
        response.close();

        return wrapperResponse;
    }
}
