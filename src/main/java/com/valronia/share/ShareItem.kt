/*
 * Holds one share target: its type constant, plus the string and drawable resource ids for its
 * label and icon.
 */
package com.valronia.share

class ShareItem(val shareType: Int, val shareTypeName: Int, val shareTypeIcon: Int) {
    companion object {
        const val TYPE_COPY_LINK = 1
        const val TYPE_WECHAT_FRIENDS = 2
        const val TYPE_WECHAT_CIRCLE = 3
        const val TYPE_DING_TALK = 5
    }

}
