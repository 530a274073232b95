/*
 * Maps status codes 0 to 6 to localized tab titles for the maintenance list. It has the same shape
 * as the accident map but a different set of statuses: it adds awaiting repair and leaves out
 * submission and approval. The same code can therefore name different statuses; code 3 means
 * repairing here but awaiting pickup in the accident map.
 */
package com.valronia.staff.maintenance.list.maintenance

import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R

class MaintenanceListTitles {
    companion object MaintenanceTitleMapBuilder {
        private val titleAll = AppContextHolder.getString(R.string.maintenance_list_title_all)
        private val titleAwaitingArrive = AppContextHolder.getString(R.string.maintenance_list_title_awiting_arrive)
        private val titleAwaitingRepair = AppContextHolder.getString(R.string.maintenance_list_title_awiting_repair)
        private val titleRepairing = AppContextHolder.getString(R.string.maintenance_list_title_repairing)
        private val titleAwaitingPickup = AppContextHolder.getString(R.string.maintenance_list_title_awiting_pickup)
        private val titleAwaitingEvaluate = AppContextHolder.getString(R.string.maintenance_list_title_awiting_evaluate)
        private val titleRejectionApproval = AppContextHolder.getString(R.string.maintenance_list_title_rejection_approval)

        fun getTitleMap(): HashMap<Int, String> {
            // The keys run from 0 to 6 without gaps, so a lookup of 7 or any other code returns
            // null.
            return hashMapOf(Pair(0, titleAll),
                    Pair(1, titleAwaitingArrive),
                    Pair(2, titleAwaitingRepair),
                    Pair(3, titleRepairing),
                    Pair(4, titleAwaitingPickup),
                    Pair(5, titleAwaitingEvaluate),
                    Pair(6, titleRejectionApproval))
        }
    }
}
