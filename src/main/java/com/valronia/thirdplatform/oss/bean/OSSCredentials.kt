package com.valronia.thirdplatform.oss.bean

/**
 * The STS credentials of the token answer; all three are needed to sign an upload.
 */
class OSSCredentials {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
}
