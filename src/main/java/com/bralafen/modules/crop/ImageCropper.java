package com.bralafen.modules.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Crops an image with the system crop screen; the result is written to the destination uri.
 */
public class ImageCropper {

    private final Intent cropIntent;

    private ImageCropper(Uri source, Uri destination) {
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException. The intent is built once and reused by every start call.
        cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The cropped image is not returned in the result intent; the caller reads it from the
        // destination uri.
        cropIntent.putExtra("return-data", false);
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    /** 正方形裁剪 */
    public ImageCropper asSquare() {
        // This fixes only the ratio; no output size is set, so the pixel size is up to the crop
        // app.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        return this;
    }

    /**
     * The result goes to the fragment when one is given, otherwise to the activity.
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        // With a fragment, activity is not used and may be null.
        if (fragment != null) {
            fragment.startActivityForResult(cropIntent, requestCode);
        } else {
            activity.startActivityForResult(cropIntent, requestCode);
        }
    }
}
