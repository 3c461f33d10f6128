/*
 * AsyncTask that decodes the image at the path the callback supplies and re-encodes it as JPEG.
 * Quality is stepped down until the output is at most MAX_KB kilobytes, then the bytes go back to
 * the callback. doInBackground runs compressInBackground; onPostExecute passes the result to
 * deliverResult. deliverResult calls onResult only if the task was not cancelled. The path
 * constants are built from ImageUtils.getCacheDir() once, when the class is initialized.
 */
package com.drarinor.violation.mini.manage.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class JpegQualityTask extends AsyncTask<Void, Void, byte[]> {

  private static final String TAG = "imageCompressTask";

  public static final String UNCOMPRESSED_NAME = "uncompress.jpg";
  public static final String UNCOMPRESSED_PATH = ImageUtils.getCacheDir() + "/" + UNCOMPRESSED_NAME;
  public static final String COMPRESSED_PATH = ImageUtils.getCacheDir() + "/" + "compressed.jpg";

  /**
   * Compared after integer division by 1024, so any length up to 103423 bytes passes.
   */
  private static final int MAX_KB = 100;

  /**
   * Volatile because onCancelled sets it on the main thread while the background thread reads it.
   */
  private volatile boolean running = true;





  String sourcePath = null;

  /**
   * the context element
   */
  Context context;


  /**
   * gives back compressed bitmap
   */
  private CompressCallback callback;

  @Override
  protected byte[] doInBackground(Void... params) {
    return this.compressInBackground(params);
  }

  @Override
  protected void onPostExecute(byte[] result) {
    this.deliverResult(result);
  }

  @Override
  protected void onProgressUpdate(Void... values) {
    this.reportProgress(values);
  }

  public JpegQualityTask(Context context, CompressCallback callback) {
    this.context = context;
    this.callback = callback;
  }


  protected byte[] compressInBackground(Void... args) {
    // With no callback or after cancellation, the task yields null without decoding.
    if (this.running && this.callback != null) {
      byte[] rawBytes = this.loadAndCompress(callback.getSourcePath());

      return rawBytes;
    }
    return null;
  }

  private byte[] loadAndCompress(String path) {
    String backupImage = ImageUtils.getCacheDir() + "/" + "compressed1212.jpeg";
      byte[] rawBytes = null;
      try {
        // An undecodable file gives a null bitmap; compressToLimit then fails inside its try and
        // returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File file = new File(path);
        rawBytes = this.compressToLimit(bitmap);
      } catch (Exception e) {
          e.printStackTrace();
      }
      return rawBytes;
  }





  @Override
  protected void onCancelled() {
    super.onCancelled();
    // Clearing the flag makes deliverResult skip the callback.
    this.running = false;
  }

  protected void deliverResult(byte[] rawBytes) {
    super.onPostExecute(rawBytes);
    if (this.running && this.callback != null) {
      this.callback.onResult(rawBytes);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  protected void reportProgress(Void... progress) {
    super.onProgressUpdate(progress);
    if (!this.running) {

    } else {

    }
  }

  /**
   * Compress bitmap to be in limit size
   *
   * @param bitmap Bitmap
   * @return bytes of bitmap
   */
  private byte[] compressToLimit(Bitmap bitmap) {

    byte[] rawBytes = null;
    ByteArrayOutputStream jpegByteArrayOutputStream = null;
    // The first pass uses 98, then 93, 88 and so on, dropping 5 per pass. If the image is still
    // too large below 3, Bitmap.compress rejects the negative quality with
    // IllegalArgumentException. That exception is caught and the method returns null.
    int quality = 98;

    try {

      jpegByteArrayOutputStream = new ByteArrayOutputStream();
      //逐步降低质量直到不超过限制大小
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegByteArrayOutputStream);
      while (jpegByteArrayOutputStream.toByteArray().length / 1024 > MAX_KB) {
        // Reset so each pass measures only the latest encoding.
        jpegByteArrayOutputStream.reset();
        quality = quality - 5;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegByteArrayOutputStream);
      }
      rawBytes = jpegByteArrayOutputStream.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The input bitmap is always recycled, so callers must not reuse it afterwards.
      if (null != bitmap) {
        if (!bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
    }
    return rawBytes;
  }


  /**
   * compress bitmap callback
   */
  public interface CompressCallback {
    /**
     * @param rawBytes bytes of bitmap
     */
    public abstract void onResult(final byte[] rawBytes);

    /**
     * source path of image
     *
     * @return source path
     */
    public abstract String getSourcePath();
  }


}
