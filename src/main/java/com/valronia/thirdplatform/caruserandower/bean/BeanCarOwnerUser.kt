/*
 * Holds one asset structure entry: an optional id and an optional display name.
 */
package com.valronia.thirdplatform.caruserandower.bean

data class BeanCarOwnerUser(
    var assetStructId: String? = null,

    var structName: String? = null,

    )
