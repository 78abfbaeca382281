/*
 * Builds every directory path on one root and offers small helpers for copying, reading, writing
 * and deleting files. The root is the app's external files dir or, when that is null, its internal
 * files dir. Static fields are set in textual order, so ROOT_DIR is ready before SDPATH and
 * CACHE_DIR are built on it. The static block then creates those two directories when the class is
 * first used. The other directory getters make their folder on demand. The read and write helpers
 * print IOExceptions and report failure by return value instead of throwing.
 */
package com.dalmeno.golf.pic;

import com.dalmeno.golf.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 应用的文件目录，都在应用的外部文件目录下（不可用时在内部文件目录下）
 */
public class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final String ROOT_DIR = getRootDir();
    /**
     * 拍照的照片
     */
    public static final String SDPATH = ROOT_DIR + "/photo/";
    public static final String CACHE_DIR = ROOT_DIR + "/cache/";

    static {
        new File(SDPATH).mkdirs();
        new File(CACHE_DIR).mkdirs();
    }

    private static String getRootDir() {
        // App.app must already be set when this class is first touched, or class initialization
        // fails here. getExternalFilesDir returns null when shared storage is not available.
        File dir = App.app.getExternalFilesDir(null);
        if (dir == null) {
            dir = App.app.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static File getDir(String name) {
        File dir = new File(ROOT_DIR, name);
        // A failed mkdirs is ignored and the File is returned anyway. createSDDir is the variant
        // that reports the failure.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(ROOT_DIR, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        return dir;
    }

    public static File getImageCacheDir() {
        return getDir("cache/image");
    }

    public static File getHttpCacheDir() {
        return getDir("cache/http");
    }

    public static File getWebViewCacheDir() {
        return getDir("cache/webview");
    }

    public static File getVideoSaveDir() {
        return getDir("video");
    }

    public static File getStartPageImageDir() {
        return getDir("startpage");
    }

    public static File getUserFileSaveDir() {
        return getDir("file");
    }

    public static File getScoreSaveDir() {
        return getDir("score");
    }

    /**
     * 新保存图片的路径
     */
    public static String getImageSavePath() {
        // Names come from the millisecond clock, so two calls in the same millisecond get the same
        // path.
        return getImageSavePath("IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static String getImageSavePath(String fileName) {
        return new File(getDir("image"), fileName).getAbsolutePath();
    }

    /**
     * @return false when the copy failed
     */
    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // An existing target is overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean writeStringToFile(String text, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * @return null when the file can't be read
     */
    public static String readStringFromFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from file.length() at open time. The loop stops when the buffer
            // is full or the stream ends, and only the bytes read are decoded, so a file that
            // shrank meanwhile still yields what was read.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return new String(data, 0, offset, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 删除目录和其中的所有文件
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles is null for plain files and unreadable dirs, which are then just deleted.
        // Children go first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
