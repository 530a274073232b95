/*
 * Empty subclass of GeTui's PushService, registered with the SDK in GeTuiPush.init.
 */
package com.valronia.push.getui

import com.igexin.sdk.PushService

class GeTuiPushService : PushService()
