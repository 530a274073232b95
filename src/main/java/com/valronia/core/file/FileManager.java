/*
 * Singleton that resolves a "valroNia" folder under external storage and hands out named
 * subfolders for image uploads, video uploads and attachments, creating each one on demand.
 * ensureRootDir sets storageDir lazily and resolves it again whenever the folder no longer exists.
 * Because getOrCreateDir calls it first, any getter recreates a deleted root. deleteRecursively
 * removes plain files throughout a tree while leaving every directory in place. getDcimPath is
 * static and never touches storageDir.
 */
package com.valronia.core.file;

import android.os.Environment;

import com.valronia.core.log.Logger;

import java.io.File;

public class FileManager {


    /**
     * The holder class is initialised on the first getInstance call, and the JVM's
     * class-initialisation locking ensures exactly one FileManager is built.
     */
    private static final class SingletonHolder {
        private static final FileManager INSTANCE = new FileManager();
    }


    public static FileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private FileManager() {
    }

    private File storageDir;

    /**
     * This method is not synchronized, so concurrent first calls may each resolve the folder. They
     * all produce the same path.
     */
    private void ensureRootDir() {
        if (storageDir == null || !storageDir.exists()) {
            storageDir = new File(Environment.getExternalStorageDirectory(), "valroNia");
            // mkdir creates only the last path level. If it fails, mkdirs is tried so that missing
            // parents are created too. A failure of both is silent.
            if (!storageDir.exists()) {
                storageDir.mkdir();
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
            }
        }
    }

    public File getImageUploadDir() {
        return getOrCreateDir("image-upload");
    }

    public File getVideoUploadDir() {
        return getOrCreateDir("video-upload");
    }

    public File getAttachedDir() {
        return getOrCreateDir("attached");
    }

    private File getOrCreateDir(String relativePath) {
        ensureRootDir();
        File file = new File(storageDir.getAbsolutePath(), relativePath);
        if (!file.exists()) {
            file.mkdir();
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * This returns the absolute DCIM path even when mkdirs could not create the folder. null is
     * returned only if an exception is thrown.
     */
    public static String getDcimPath() {
        try {
            String file_path = null;
            File dcimFile = new File(Environment.getExternalStorageDirectory(), "DCIM");
            if (dcimFile.exists()) {
                file_path = dcimFile.getAbsolutePath();
            } else {
                dcimFile.mkdirs();
                file_path = dcimFile.getAbsolutePath();
            }
            return file_path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns early for null, a regular file, a missing path, or a directory that is empty or
     * cannot be listed. Subdirectories are recursed into but never deleted. A Throwable stops the
     * loop, is logged, and leaves the remaining entries untouched.
     */
    void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        File[] cacheDirs = file.listFiles();
        if (cacheDirs == null || cacheDirs.length == 0) {
            return;
        }

        try {

            for (File dir : cacheDirs) {
                if (dir.isFile()) {
                    dir.delete();
                } else if (dir.isDirectory()) {
                    deleteRecursively(dir);
                }
            }
        } catch (Throwable e) {
            Logger.info("FileManager", "FileManager deleteAllFiles error:" + e);
        }

    }


    public File getExternalRoot() {
        return Environment.getExternalStorageDirectory();
    }

}
