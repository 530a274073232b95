/*
 * Data class event wrapping a nullable SubCompanyInfo, so equals and hashCode compare that value.
 */
package com.valronia.common.event

import com.valronia.core.bean.SubCompanyInfo

data class EventSelectOrganization(val subCompanyInfo: SubCompanyInfo?) {

    companion object
}
