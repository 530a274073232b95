/*
 * Holds the two identifiers of an assumed role user, both null until set.
 */
package com.valronia.thirdplatform.oss.bean

class OSSAssumedRoleUser {
    var arn: String? = null
    var assumedRoleId: String? = null
}
