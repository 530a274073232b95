package com.valronia.inspection.bean

/**
 * One staff member offered as the claim's operator.
 */
data class BeanReimbursementOperator(
    val staffId: String? = null,
    val name: String? = null,
    val account: String? = null
)
