// Stands in for the DingTalk share SDK's BaseReq (not served): a request sent to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
