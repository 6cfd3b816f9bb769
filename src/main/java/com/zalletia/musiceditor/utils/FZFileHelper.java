/*
 * Static helpers over java.io.File for making and testing folders and files, reading a whole file
 * as UTF-8 text, deleting single files or directory trees, copying, and renaming. Reading and
 * copying print any IOException and return null or false instead of throwing it, and their streams
 * are closed through closeQuietly. renameFile falls back on copyFile when a plain rename fails.
 * cleanSharedPreference first empties each preferences store and then removes the files through
 * deleteDirectoryFile.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作助手
 */
public class FZFileHelper {

    /**
     * 文件夹是否存在，不存在时创建它
     *
     * @return 文件夹最终是否存在
     */
    public static boolean isFolderExists(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            // A path that already exists as a regular file is not replaced by a folder, so the
            // answer is false.
            return folder.isDirectory();
        }
        // mkdirs also creates any missing parent folders and returns false if any of them cannot
        // be made.
        return folder.mkdirs();
    }

    /**
     * 文件是否存在，路径为空时返回 false
     */
    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * 文件名，不含目录和后缀，如 "/sdcard/my song.mp3" 得到 "my song"
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        String name = new File(filePath).getName();
        int dotIndex = name.lastIndexOf(".");
        // A dot at index 0 is not treated as a suffix, so ".nomedia" stays whole, and only the
        // last dot counts, so "a.b.mp3" gives "a.b".
        return dotIndex <= 0 ? name : name.substring(0, dotIndex);
    }

    /**
     * 以 UTF-8 读出文件的全部内容，读取失败时返回 null
     */
    public static String readFileToString(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only after the whole file is buffered, so a multi-byte
            // character split across two 4096-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 删除文件
     *
     * @return 文件已不存在时返回 true
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A file that is already missing counts as deleted, so the call returns true without
        // touching the disk.
        return !file.exists() || file.delete();
    }

    /**
     * 删除文件夹下的所有文件和子文件夹
     *
     * @param deleteThisPath 为 true 时连同该文件夹本身一起删除，为 false 时保留该文件夹
     */
    public static void deleteDirectoryFile(File directory, boolean deleteThisPath) {
        if (directory == null || !directory.exists()) {
            return;
        }
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Children are always deleted together with themselves, so the whole subtree
                    // goes before this folder is considered.
                    deleteDirectoryFile(file, true);
                }
            }
        }
        // A plain file passed in is always deleted. A folder is kept when deleteThisPath is false,
        // and only its contents are removed.
        if (deleteThisPath || !directory.isDirectory()) {
            directory.delete();
        }
    }

    /**
     * 复制文件，目标文件已存在时被覆盖
     *
     * @return 是否复制成功
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        File source = new File(sourcePath);
        // isFile is false both for a missing path and for a folder, so neither opens a stream.
        if (!source.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when the copy fails partway, and a partly written
            // destination is left on disk.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 重命名（移动）文件，目标文件已存在时被替换
     *
     * @return 0 成功，1 源文件不存在，2 重命名失败
     */
    public static int renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return 1;
        }
        File newFile = new File(newPath);
        // The same path on both sides counts as success without calling renameTo.
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return 0;
        }
        if (oldFile.renameTo(newFile)) {
            return 0;
        }
        // renameTo 不能跨文件系统移动，此时复制后删除源文件
        if (copyFile(oldPath, newPath) && oldFile.delete()) {
            // If the copy succeeds but the source cannot be deleted, the result is 2 and both
            // files remain.
            return 0;
        }
        return 2;
    }

    /**
     * 清除应用的所有 SharedPreferences：清空其中的值，并删除 shared_prefs 下的文件
     */
    public static void cleanSharedPreference(Context context) {
        File directory = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                // The last four characters (".xml") are removed to get the store name, so
                // "settings.xml" opens the "settings" store.
                SharedPreferences preferences = context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE);
                // Clearing through the editor also empties the copy the process keeps in memory,
                // which deleting the file alone would leave behind.
                preferences.edit().clear().commit();
            }
        }
        // false keeps the shared_prefs folder itself and removes only the files inside it.
        deleteDirectoryFile(directory, false);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failure on close is logged and not passed on, so the caller's result stays as
                // it was.
                e.printStackTrace();
            }
        }
    }
}
