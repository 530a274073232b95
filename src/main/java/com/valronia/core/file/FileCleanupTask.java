/*
 * Clears the upload folders that FileManager hands out. Through deleteRecursively, every file in
 * those folders and their subfolders is deleted, but the folders themselves are kept.
 */
package com.valronia.core.file;

// Empties the image and video upload directories.
class FileCleanupTask implements Runnable {

    FileManager fileManager;

    FileCleanupTask(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public void run() {
        fileManager.deleteRecursively(fileManager.getImageUploadDir());
        fileManager.deleteRecursively(fileManager.getVideoUploadDir());
    }
}
