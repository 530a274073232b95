/*
 * Pairs a company's asset struct ID with its display name; both start empty.
 */
package com.valronia.staff.index.bean

class BeanCompany
{
    var assetStructId: String? = ""

    var structName: String? = ""
}
