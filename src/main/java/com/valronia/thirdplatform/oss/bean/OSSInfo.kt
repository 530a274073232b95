/*
 * Bundles an endpoint, an expireTime that starts at 0 and a role response.
 */
package com.valronia.thirdplatform.oss.bean

class OSSInfo {
    var endPoint: String? = null
    var expireTime: Int = 0
    var roleResponse: OSSRole? = null
}
