/*
 * Groups an assumed role user, credentials and a request id, all null by default.
 */
package com.valronia.thirdplatform.oss.bean

class OSSRole {
    var assumedRoleUser: OSSAssumedRoleUser? = null
    var credentials: OSSCredentials? = null
    var requestId: String? = null
}
