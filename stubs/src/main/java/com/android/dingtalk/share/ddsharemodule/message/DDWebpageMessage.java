// Stands in for the DingTalk share SDK's DDWebpageMessage (not served): a shared web page.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
