// Stands in for VideoCompressor's VideoCompress (com.vincent.videocompressor, not served), under the obfuscated name callers use: the video is kept as it is (copied to the destination).
package com.vincent.videocompressor;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class h {
    /** compressVideo(src, dest, listener): start, then success once the copy is written, or fail. */
    public static b a(String srcPath, String destPath, a listener) {
        b task = new b(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcPath, destPath);
        return task;
    }

    /** CompressListener: a() = onStart, b() = onSuccess, c() = onFail, a(percent) = onProgress. */
    public interface a {
        void a();

        void b();

        void c();

        void a(float percent);
    }

    /** VideoCompressTask */
    public static class b extends AsyncTask<String, Float, Boolean> {
        private final a listener;

        b(a listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.a();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            try {
                Files.copy(new File(paths[0]).toPath(), new File(paths[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                listener.b();
            } else {
                listener.c();
            }
        }
    }
}
