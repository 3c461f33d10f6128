/*
 * Static bitmap helpers. They decode a file downsampled by a power of two so neither side exceeds
 * a limit, and shrink a bitmap so its full-quality JPEG lands near a target size in KB. They also
 * scale by a matrix, read the EXIF orientation and rotate to match it. readOrientation returns the
 * same EXIF constants that rotateBitmap tests, and no state is shared between methods.
 */
package com.drarinor.violation.mini.manage.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

  /**
   * First pass reads only the bounds; the second decodes pixels with the sample size derived from
   * them.
   */
  public static Bitmap decodeSampled(String path, int max) throws IOException {
    InputStream stream = new FileInputStream(path);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(stream, null, opts);
    stream.close();

    int pow = 0;
    // Halves both sides until each fits; e.g. 4000x3000 with max 1024 stops at pow 2 (1000x750),
    // giving inSampleSize 4.
    while ((opts.outWidth >> pow) > max || (opts.outHeight >> pow) > max) {
      pow++;
    }

    // A fresh stream is opened because the bounds pass consumed and closed the first one.
    stream = new FileInputStream(path);
    opts.inSampleSize = (int) Math.pow(2d, (double) pow);
    opts.inJustDecodeBounds = false;
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    opts.inPurgeable = true;
    opts.inInputShareable = true;
    final Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
    return bitmap;
  }

  public static Bitmap scaleToFileSize(Bitmap bitmap, double targetSizeKb) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
    // Integer division happens before widening, so 2047 bytes counts as 1 KB.
    double originSize = os.toByteArray().length / 1024;

    if (originSize > targetSizeKb) {
      // Dividing each side by sqrt(ratio) divides pixel area by ratio; e.g. 400 KB against 100 KB
      // gives ratio 4, so 2000x1500 becomes 1000x750.
      double ratio = originSize / targetSizeKb;
      double destWidth = bitmap.getWidth() / Math.sqrt(ratio);
      double destHeight = bitmap.getHeight() / Math.sqrt(ratio);
      return scaleBitmap(bitmap, destWidth, destHeight);
    } else {
      // Returns the same instance when already within the target, so the caller cannot assume a
      // new bitmap.
      return bitmap;
    }
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
    float oldWidth = bitmap.getWidth();
    float oldHeight = bitmap.getHeight();
    // Per-axis factors make the output roughly width x height.
    float scaleWidth = (float) width / oldWidth;
    float scaleHeight = (float) height / oldHeight;

    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    return Bitmap
        .createBitmap(bitmap, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
  }


  public static int readOrientation(String filePath) {
    // Default 1 (ORIENTATION_NORMAL) is returned when the EXIF read fails.
    int orientation = 1;
    try {
      ExifInterface exif = new ExifInterface(filePath);
      orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return orientation;

  }

  public static Bitmap rotateBitmap(final Bitmap bitmap, final int orientation) {
    Matrix matrix = new Matrix();
    // Only the three pure rotations are handled; flips, transposes and normal return the input
    // unchanged.
    if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
      matrix.setRotate(90);
    else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
      matrix.setRotate(180);
    else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
      matrix.setRotate(270);
    else
      return bitmap;

    try {
      int bmpWidth = bitmap.getWidth();
      int bmpHeight = bitmap.getHeight();
      Bitmap convertedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
      return convertedBitmap;
    } catch (OutOfMemoryError err) {
      matrix.postScale(1, 1);
      int bmpWidth = bitmap.getWidth();
      int bmpHeight = bitmap.getHeight();
      Bitmap convertedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
      return convertedBitmap;
    }
  }

}
