/*
 * Builds absolute paths for the app's storage folders, creating each folder before returning its
 * path. Paths sit under one of four roots: the app's internal files dir, its cache dir, its
 * app-specific external files dir, or public external storage. The public root holds the DCIM
 * directory and a fixed app-named folder.
 */
package com.bralafen.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 手动创建的文件夹
 */
public class StoragePathUtil {
  public static final String IMAGE_DIR = "img";
  public static final String TEMP_DIR = "temp";
  public static final String LOG_DIR = "log";
  public static final String APK_DIR = "apk";
  public static final String DOWNLOAD_DIR = "download";

  /** 拍照时存放路径 */
  public static String getDcimDir() {
    // Returns the public DCIM path without creating it.
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
  }

  public static String getImageDir(Context context) {
    return getInternalSubDir(context, IMAGE_DIR);
  }

  private static String getExternalSubDir(Context context, String subDir) {
    return ensureDir(context.getExternalFilesDir(subDir));
  }

  /**
   * mkdirs also creates missing parent folders. Its result is not checked, so the path is returned
   * either way.
   */
  private static String ensureDir(File dir) {
    if (!dir.exists()) {
      dir.mkdirs();
    }

    return dir.getAbsolutePath();
  }

  /**
   * Does the same as ensureDir but starts from a path string.
   */
  private static String ensureDirPath(String dir) {
    File dirFile = new File(dir);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }

    return dirFile.getAbsolutePath();
  }

  /** 获取SD卡应用图片目录 */
  public static String getSdImageDir() {
    // Resolves to the external storage root, then the app-named folder, then "image".
    return ensureDirPath(Environment.getExternalStorageDirectory()
        + File.separator + "lumora"
        + File.separator + "image");
  }

  public static String getLogDir(Context context) {
    return getInternalSubDir(context, LOG_DIR);
  }

  private static String getInternalSubDir(Context context, String subDir) {
    // For example, subDir "temp" yields the files dir path followed by "/temp".
    return ensureDirPath(context.getFilesDir().getAbsolutePath() + File.separator + subDir);
  }

  /** 获取SD卡应用下载目录 */
  public static String getSdDownloadDir() {
    return ensureDirPath(Environment.getExternalStorageDirectory()
        + File.separator + "lumora"
        + File.separator + DOWNLOAD_DIR);
  }

  public static String getTempDir(Context context) {
    return getInternalSubDir(context, TEMP_DIR);
  }

  private static String getCacheSubDir(Context context, String subDir) {
    return ensureDirPath(context.getCacheDir().getAbsolutePath() + File.separator + subDir);
  }

  public static String getCacheImageDir(Context context) {
    return getCacheSubDir(context, IMAGE_DIR);
  }

  public static String getApkDir(Context context) {
    return getExternalSubDir(context, APK_DIR);
  }

  public static String getExternalRoot(Context context) {
    // A null type makes getExternalFilesDir return the root of the app's external files directory
    // instead of a named subfolder.
    return getExternalSubDir(context, null);
  }
}
