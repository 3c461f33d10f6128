package com.drarinor.violation.mini.manage.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents for the camera, the gallery and cropping, and whether an app can take an intent.
 */
public class IntentUtil {

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities with CATEGORY_DEFAULT, the ones an implicit
        // startActivity can reach. The result is false when none exists.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The camera app writes the photo to out. */
    public static Intent createCaptureIntent(File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full photo to the file rather than a
        // thumbnail into the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        return intent;
    }

    public static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** A square crop (the head image) returned as data. */
    public static Intent createCropIntent(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values keep the crop square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The cropped bitmap comes back in the result extras, not as a file.
        intent.putExtra("return-data", true);
        return intent;
    }
}
