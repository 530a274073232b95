/*
 * Builds content URIs through androidx FileProvider with an authority taken from the package name,
 * and adds the intent flags that let a receiving app read or write them. getUri and
 * grantUriPermission only forward to the other two methods.
 */
package com.valronia.core.file

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * content:// URIs for the app's files through the FileProvider `<packageName>.fileprovider`.
 */
object FileProviderUtil {

    /**
     * FileProvider throws IllegalArgumentException when the file lies outside the provider's
     * configured paths.
     */
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    fun getUri(context: Context, file: File): Uri = getUriForFile(context, file)

    fun grantUriPermissions(intent: Intent, read: Boolean, write: Boolean) {
        if (read) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (write) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    fun grantUriPermission(intent: Intent, read: Boolean, write: Boolean) = grantUriPermissions(intent, read, write)
}
