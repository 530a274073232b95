/*
 * Holds a version-check result: forcedUpdate 1 means a forced update, 2 an optional one, and
 * either value counts as a new version.
 */
package com.midarel.update.bean

class UpdateInfo {
    /**
     * Any other value, including the default 0, means no update.
     */
    var forcedUpdate: Int = 0
    var shortVersion: Int = 1//版本号
    var versionName: String? = ""
    var versionDesc: String = ""
    var downloadUrl: String? = ""//下载地址

    /**
     * @return 强制更新
     */
    val isForceUpdate: Boolean
        get() = forcedUpdate == FORCE_UPDATE

    /**
     * @return 有新版本
     */
    fun hasNewVersion() = forcedUpdate == HAS_NEW_VERSION || forcedUpdate == FORCE_UPDATE

    companion object {
        private const val FORCE_UPDATE = 1
        private const val HAS_NEW_VERSION = 2
    }
}
