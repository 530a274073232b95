/*
 * Serializable marker interface with no members, for dynamic-detail bean types.
 */
package com.valronia.staff.crm.bean

import java.io.Serializable

interface BeanBaseDynamicDetail: Serializable
