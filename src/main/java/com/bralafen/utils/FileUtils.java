package com.bralafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opening, installing and picking files. The album answers request 1001 and the camera 1002
 * (MineFragment.onActivityResult).
 */
public class FileUtils {

    public static void installApk(Context context, String path) {
        openFile(context, Uri.fromFile(new File(path)));
    }

    public static void openFile(Context context, File file) {
        openFile(context, Uri.fromFile(file));
    }

    /** 按扩展名选择打开方式 */
    public static void openFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as the application context, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, getMimeType(uri.toString()));
        context.startActivity(intent);
    }

    private static String getMimeType(String path) {
        // The extension is lower-cased so "APK" and "apk" match alike. apk gets the
        // package-archive type so the installer opens it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills the dialer with tel:<phone>; the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static Intent cameraIntent(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the photo to path, so the result for request
        // 1002 is read from that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        return intent;
    }

    private static Intent albumIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    public static void openCamera(Activity activity, String path) {
        activity.startActivityForResult(cameraIntent(path), 1002);
    }

    public static void openCamera(Fragment fragment, String path) {
        fragment.startActivityForResult(cameraIntent(path), 1002);
    }

    public static void openAlbum(Activity activity) {
        activity.startActivityForResult(albumIntent(), 1001);
    }

    public static void openAlbum(Fragment fragment) {
        fragment.startActivityForResult(albumIntent(), 1001);
    }
}
