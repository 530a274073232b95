/*
 * Boolean checks that decide whether an index record or an index application has the fields a form
 * needs before it can be submitted. Each check follows a null-safe chain into the nested record,
 * so a null detail or a null inner record gives false, the same as a missing value. A string field
 * passes only when it is non-null and non-empty under TextUtils.isEmpty, so a blank string of
 * spaces still passes.
 */
package com.valronia.staff.index.library

import android.text.TextUtils
import com.valronia.staff.index.bean.BeanIndexApplyDetail
import com.valronia.staff.index.bean.BeanIndexDetail

object IndexDataValidator {

    /**
     * The city code and its display name must both be present, so a code whose name is still null
     * fails.
     */
    fun isCityValid(detail: BeanIndexDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndex?.indexCity) || TextUtils.isEmpty(detail?.carIndex?.indexCityName)) {
            return false
        }
        return true
    }

    fun isApplyCityValid(detail: BeanIndexApplyDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndexApplication?.applicationIndexCity) ||
            TextUtils.isEmpty(detail?.carIndexApplication?.applicationIndexCityName)
        ) {
            return false
        }
        return true
    }

    fun isSourceValid(detail: BeanIndexDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndex?.indexSource) || TextUtils.isEmpty(detail?.carIndex?.indexSourceString)) {
            return false
        }
        return true
    }

    fun isDueDateValid(detail: BeanIndexDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndex?.indexEffectiveDueDateString)) {
            return false
        }
        return true
    }

    /**
     * Tests the same field with the same rule as isDueDateValid, so the two return the same answer
     * for any input.
     */
    fun hasDueDate(detail: BeanIndexDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndex?.indexEffectiveDueDateString)) {
            return false
        }
        return true
    }

    fun isConfirmationNoteFilled(detail: BeanIndexDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndex?.indexConfirmationNote)) {
            return false
        }
        return true
    }

    /**
     * The enterprise name and its struct id must both be set, and either one missing fails.
     */
    fun isCompanyValid(detail: BeanIndexDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndex?.indexAffiliatedEnterprises) ||
            TextUtils.isEmpty(detail?.carIndex?.indexAffiliatedEnterprisesStructId)
        ) {
            return false
        }
        return true
    }

    fun isApplyCompanyValid(detail: BeanIndexApplyDetail?): Boolean {
        if (TextUtils.isEmpty(detail?.carIndexApplication?.applicationIndexStructId) ||
            TextUtils.isEmpty(detail?.carIndexApplication?.applicationIndexStructName)
        ) {
            return false
        }
        return true
    }

    fun isBillNumberFilled(detail: BeanIndexApplyDetail?): Boolean {
        return !TextUtils.isEmpty(detail?.carIndexApplication?.billNumber)
    }
}
