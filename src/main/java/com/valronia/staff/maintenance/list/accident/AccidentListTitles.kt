/*
 * Builds a lookup from integer status codes 0 to 7 to localized tab titles for the accident list.
 * The strings are read from resources once, when the companion object is first initialized. Each
 * call to getTitleMap then returns a new HashMap that holds those same stored strings.
 */
package com.valronia.staff.maintenance.list.accident

import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R

class AccidentListTitles {
    companion object AccidentTitleMapBuilder {
        /**
         * Resolved once, on first access to the companion, and kept in these vals, so later
         * getTitleMap calls never read resources again.
         */
        private val titleAll = AppContextHolder.getString(R.string.maintenance_list_title_all)
        private val titleAwaitingArrive = AppContextHolder.getString(R.string.maintenance_list_title_awiting_arrive)
        private val titleRepairing = AppContextHolder.getString(R.string.maintenance_list_title_repairing)
        private val titleAwaitingPickup = AppContextHolder.getString(R.string.maintenance_list_title_awiting_pickup)
        private val titleSubmission = AppContextHolder.getString(R.string.maintenance_list_title_submission)
        private val titleAwaitingEvaluate = AppContextHolder.getString(R.string.maintenance_list_title_awiting_evaluate)
        private val titleApproval = AppContextHolder.getString(R.string.maintenance_list_title_approval)
        private val titleRejectionApproval = AppContextHolder.getString(R.string.maintenance_list_title_rejection_approval)

        fun getTitleMap(): HashMap<Int, String> {
            // Code 3 is awaiting pickup and code 4 is submission, whatever their order in this
            // call; a HashMap keeps no key order, and the keys run from 0 to 7 with no gaps.
            return hashMapOf(Pair(0, titleAll),
                    Pair(1, titleAwaitingArrive),
                    Pair(2, titleRepairing),
                    Pair(4, titleSubmission),
                    Pair(3, titleAwaitingPickup),
                    Pair(5, titleAwaitingEvaluate),
                    Pair(6, titleApproval),
                    Pair(7, titleRejectionApproval))
        }

    }
}
