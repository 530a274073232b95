/*
 * Supplies the handover presenter with the handover id and add permission.
 */
package com.valronia.staff.assets.receive.handover

import com.valronia.list.ListView

interface HandoverView : ListView<String> {

    fun getHandoverId(): String?

    fun canAddImages(): Boolean

}
