/*
 * Picks the HTTP and WebSocket server addresses from two flags on AppContextHolder. A debuggable
 * build uses addresses stored in AppPrefs, falling back to built-in defaults. Otherwise
 * isEnabled() selects the pre-release pair, and the remaining case gets the production pair.
 */
package com.valronia.customer.api;

import com.valronia.core.AppContextHolder;
import com.valronia.core.prefs.AppPrefs;

public class ApiConfig
{

    public static String getBaseUrl()
    {
        if (AppContextHolder.INSTANCE.isDebuggable())
        {
            return getDebugUrl();
        }
        else if(AppContextHolder.INSTANCE.isEnabled())
        {
            return "https://pre-renter-staff.example/renter-staff-web/";
        }
        else {
            return "https://prd-renter-staff.example/renter-staff-web/";
        }
    }

    public static String getSocketUrl()
    {
        if (AppContextHolder.INSTANCE.isDebuggable())
        {
            return getDebugSocketUrl();
        }
        else if(AppContextHolder.INSTANCE.isEnabled())
        {
            return "wss://inside-pre-mc-socket.example";
        }
        else {
            return "wss://prd-mc-socket.example";
        }
    }

    public static void setDebugUrl(String url)
    {
        // Null or empty input is ignored, which leaves the previously stored address. Retrofit
        // rejects a base URL whose path does not end in '/', so a stored value needs one.
        if (url != null && url.length() > 0)
        {
            AppPrefs.getInstance().putString("key_debug_url", url);
        }
    }

    public static String getDebugUrl()
    {
        return AppPrefs.getInstance().getString("key_debug_url", "https://test-renter-staff.example/renter-staff-web/");
    }

    private static String getDebugSocketUrl() {
        return AppPrefs.getInstance().getString("key_debug_mc_url", "wss://test-mc-socket.example");
    }
}
