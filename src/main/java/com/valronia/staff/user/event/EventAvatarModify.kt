/*
 * Event carrying a url; ImageGetterActivity closes when it receives one.
 */
package com.valronia.staff.user.event

class EventAvatarModify(val url: String) {
    companion object {
        fun create(url: String) = EventAvatarModify(url)
    }
}
