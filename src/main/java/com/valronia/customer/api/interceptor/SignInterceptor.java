/*
 * Adds common device, app and session headers to every request. When signing is on, it also
 * rewrites GET query strings or POST bodies so that their non-empty parameters are sorted by name
 * and followed by a sign parameter. The sign is the lowercase MD5 of a key=value& string built
 * from the sorted parameters plus a salt entry, URL-decoded before hashing. intercept builds a new
 * request from the old one, so the headers and rewritten parameters reach the next interceptor and
 * the server.
 */
package com.valronia.customer.api.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.valronia.core.AppContextHolder;
import com.valronia.core.EmployeeInfoStore;
import com.valronia.core.OrganizationInfoStore;
import com.valronia.core.UserStore;
import com.valronia.core.log.Logger;
import com.valronia.core.utils.AppUtils.AppInfoUtil;
import com.valronia.core.utils.AppUtils.ScreenUtils;
import com.valronia.core.utils.TextUtils2.Md5Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SignInterceptor implements Interceptor
{
    /**
     * Only debuggable builds log the collected POST parameters. buildSignString logs its string
     * regardless, with the salt masked.
     */
    private final static boolean debugEnabled = AppContextHolder.INSTANCE.isDebuggable();
    private static final String signSalt = "YOUR_SIGN_SALT";

    /**
     * Set by RetrofitFactory. When false, the common headers are the only change made to a
     * request.
     */
    private boolean signEnabled = true;

    public SignInterceptor(boolean signEnabled)
    {
        this.signEnabled = signEnabled;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        Request       request = chain.request();
        Request.Builder    builder = request.newBuilder();
        // Headers are added for every method, whether or not signing is on.
        addCommonHeaders(builder);

        if (signEnabled)
        {
            String method = request.method();
            // Methods other than GET and POST are forwarded unsigned, carrying only the common
            // headers.
            if ("GET".equalsIgnoreCase(method))
            {
                signGetParams(request, builder);
            }
            else if ("POST".equalsIgnoreCase(method))
            {
                signPostParams(request, builder);
            }
        }

        request = builder.build();
        return chain.proceed(request);
    }

    private void signPostParams(Request request, Request.Builder builder)
    {
        RequestBody requestBody = request.body();
        Gson  gson        = new Gson();
        // TreeMap keeps keys in natural String order, which fixes the parameter order both in the
        // rebuilt body and in the sign string. A repeated form name keeps only its last value.
        TreeMap<String, String> params    = new TreeMap<>();

        if (requestBody instanceof FormBody)
        {
            FormBody fBody = (FormBody) requestBody;
            if (fBody != null)
            {
                int size = fBody.size();
                for (int i = 0; i < size; i++)
                {
                    String key   = fBody.name(i);
                    String value = String.valueOf(fBody.value(i));

                    // Empty names and empty values are left out of both the sign and the rebuilt
                    // body.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    else
                    {
                        params.put(key, value);
                    }
                }
            }
        }
        else
        {
            // Any non-form body is treated as a JSON object. If writeTo fails, the buffer holds
            // whatever was written and the exception is only printed.
            Buffer buffer = new Buffer();
            try
            {
                requestBody.writeTo(buffer);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Only top-level fields are used, and an empty body parses to null, which yields no
            // parameters.
            HashMap<String, Object> body = gson.fromJson(buffer.readUtf8(), new TypeToken<HashMap<String, JsonElement>>(){}.getType());
            if (body != null && body.keySet() != null)
            {
                Set<String> okeys = body.keySet();
                for (Object okey : okeys)
                {
                    String key   = okey == null ? "" : String.valueOf(okey);
                    Object ovalue = body.get(okey);
                    // JSON null becomes empty and is dropped. Primitives give their plain text:
                    // the number 1 gives 1, and the string "a" gives a without quotes. Objects and
                    // arrays give their JSON text.
                    String value = ovalue == null || ovalue instanceof JsonNull ? "" : (ovalue instanceof JsonPrimitive ? ((JsonPrimitive) ovalue).getAsString() : String.valueOf(ovalue));
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    else
                    {
                        params.put(key, value);
                    }
                }
            }
        }

        if (debugEnabled)
        {
            Logger.info("Http", "post origin body:" + params);
        }

        // The body is always rebuilt as a form body, so a JSON POST is sent as form-encoded fields
        // in sorted order.
        FormBody.Builder reBuilder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries)
        {
            reBuilder.add(entry.getKey(), entry.getValue());
        }

        String paramSign = generateSign(params);
        // The sign is added only after it has been computed, so it is never part of its own input.
        params.put("sign", paramSign);//完成签名
        reBuilder.add("sign", paramSign);

        //重新设置request
        builder.post(reBuilder.build());

    }

    public static String generateSign(TreeMap<String, String> params)
    {
        String sortedString = buildSignString(params);
        // Example: params {b=2, a=1} produce the string a=1&b=2&sqzlKey=<salt>, and the MD5 of
        // that string is lowercased.
        return Md5Utils.md5(sortedString).toLowerCase();
    }

    private static String buildSignString(TreeMap<String, String> params)
    {
        StringBuilder signStringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries)
        {
            signStringBuilder.append(entry.getKey());
            signStringBuilder.append("=");
            signStringBuilder.append(entry.getValue());
            signStringBuilder.append("&");
        }
        // The salt entry always comes last, after the trailing & of the final parameter. With no
        // parameters, the string is just this entry.
        signStringBuilder.append("sqzlKey");
        signStringBuilder.append("=");
        signStringBuilder.append(signSalt);
        String str = signStringBuilder.toString();

        String orgString = str;
        try
        {
            // Decoding turns %xx escapes into characters and + into a space, so a value a+b is
            // signed as "a b".
            str = URLDecoder.decode(str, "UTF-8");
        }
        catch (IllegalArgumentException e)
        {
            try
            {
                if(str.contains("%"))
                {
                    // A lone % makes decode throw. Escaping every % as %25 and decoding again
                    // keeps % literal, so 50% stays 50%. Valid escapes such as %41 also stay
                    // undecoded, while + still becomes a space.
                    str = str.replaceAll("%", "%25");
                }
                str = URLDecoder.decode(str, "UTF-8");
            }
            catch (Exception e2)
            {
                // If even the second decode fails, the raw undecoded string is signed.
                str = orgString;
                Logger.info("Http", "generateSortedString:" + e);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            str = orgString;
            Logger.info("Http", "generateSortedString:" + e);
        }

        //日志中隐藏签名密钥
        Logger.info("Http", "generateSortedString::" + str.replace(signSalt, "******"));
        return str;
    }

    private void signGetParams(Request request, Request.Builder builder)
    {

        HttpUrl url = request.url();
        // Query values returned by HttpUrl are already percent-decoded.
        Set<String> queryNames = url.queryParameterNames();
        TreeMap<String, String> params = new TreeMap<>();

        HttpUrl.Builder reUrlBuilder = url.newBuilder();

        for (String name : queryNames)
        {
            // queryParameter returns only the first value, and removeAllQueryParameters below
            // removes every value, so a repeated name is sent once.
            String value = url.queryParameter(name);

            //空值不参与签名
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
            {
                params.put(name, value);
            }

            //移除原参数，签名后按排序重新添加
            reUrlBuilder.removeAllQueryParameters(name);
        }

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries)
        {
            reUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        String sign = generateSign(params);
        // The sign is appended last, after the sorted parameters.
        reUrlBuilder.addQueryParameter("sign", sign);

        //重新设置request
        builder.url(reUrlBuilder.build());
    }

    private void addCommonHeaders(Request.Builder builder)
    {
        builder.addHeader("IZU-APP-VERSION", AppInfoUtil.getVersionName(AppContextHolder.INSTANCE.getContext()));
        builder.addHeader("IZU-APP-SHORTVERSION", String.valueOf(AppInfoUtil.getVersionCode(AppContextHolder.INSTANCE.getContext())));
        builder.addHeader("IZU-DEVICE-TYPE", "1");
        builder.addHeader("IZU-DEVICE-BRAND", ScreenUtils.brand());
        builder.addHeader("IZU-DEVICE-MODEL", ScreenUtils.model());
        builder.addHeader("IZU-DEVICE-OS-TYPE", "1");
        builder.addHeader("IZU-DEVICE-OS-VERSION", ScreenUtils.osVersion());
        builder.addHeader("IZU-DEVICE-CHANNEL", AppContextHolder.INSTANCE.getChannel());
        String deviceId = ScreenUtils.deviceId(AppContextHolder.INSTANCE.getContext());
        // The device id and IMEI-IDFA headers are sent only when the value contains non-blank
        // text.
        if (deviceId != null && deviceId.trim().length() != 0) {
            builder.addHeader("IZU-DEVICE-ID", deviceId);
        }
        String idfa = ScreenUtils.imei(AppContextHolder.INSTANCE.getContext());
        if (idfa != null && idfa.trim().length() != 0) {
            builder.addHeader("IZU-DEVICE-IMEI-IDFA", idfa);
        }
        // The session token header is sent only when a non-empty token exists.
        String token = UserStore.getInstance().getToken2();
        if (token != null && token.length() > 0)
        {
            builder.addHeader("IZU-SESSION-TOKEN", token);
        }

        builder.addHeader("IZU-I18N", ScreenUtils.language(AppContextHolder.INSTANCE.getContext()));

        //session中的storeId
        String storeId = EmployeeInfoStore.getInstance().getBussStructId2();
        if(storeId != null && !storeId.isEmpty()) {
            builder.addHeader("IZU-SESSION-STORE-ID", storeId);
        }
        //session中的crmStructCode
        String structCode = OrganizationInfoStore.getInstance().getStructCode();
        // The same struct code is sent under two header names.
        if(structCode != null && !structCode.isEmpty()) {
            builder.addHeader("IZU-DEFAULT-STRUCT-CODE", structCode);
            builder.addHeader("IZU-CRM-STRUCT-CODE", structCode);
        }
    }
}
