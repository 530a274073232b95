/*
 * Deletes a batch of local files in the background: startDelete packs a non-empty path list into
 * an intent and starts this IntentService. onHandleIntent then reads the list back on the
 * service's worker thread and removes each listed file that exists.
 */
package com.valronia.thirdplatform.image.staff

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.valronia.core.log.Logger
import java.io.File

class ImageDeleteService : IntentService("ImageDeleteService") {

    companion object {
        private const val TAG = "ImageDeleteService"

        private const val KEY_LIST = "key_image_path_list"

        fun startDelete(context: Context?, list: ArrayList<String>?) {
            // A null context, a null list or an empty list returns before any intent is built, so
            // no service start is queued for nothing to do.
            if (context == null || list == null || list.size == 0) return
            val intent = Intent(context, ImageDeleteService::class.java)
            intent.putExtra(KEY_LIST, list)
            context.startService(intent)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.getStringArrayListExtra(KEY_LIST)?.let {
            if (it.size == 0) return
            Logger.info(TAG, ">>>>>>> start image delete <<<<<<<<<<")
            for (path in it) {
                // Null or empty entries are skipped, so one bad path does not stop the rest of the
                // batch.
                if (path.isNullOrEmpty()) continue
                Logger.info(TAG, ">>>>>>> delete: $path <<<<<<<<<<")
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            }
            Logger.info(TAG, ">>>>>>> end image delete <<<<<<<<<<")
        }
    }
}
