package com.drarinor.violation.mini.manage.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Loads an image from the cache dir, scales it down and compresses it to JPEG.
 */
public class BitmapResizeTask extends AsyncTask<Void, Void, byte[]> {

  private volatile boolean active = true;
  Context context;
  String outputPath = null ;
  private String qualityText = "";
  private String maxWidthText = "";
  private String maxHeightText = "";
  /**
   * Default byte ceiling of 150 KB; the constructor always replaces it.
   */
  private int maxBytes = 150 * 1024;

  private ResizeCallback callback;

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

  public BitmapResizeTask(Context context, String qualityText, String widthText, String heightText, ResizeCallback callback, int maxBytes) {

    this.qualityText = qualityText;
    this.maxHeightText = heightText;
    this.maxWidthText = widthText;
    this.context = context;
    this.callback = callback;
    this.maxBytes =  maxBytes;

  }
  /**
   * must not be called from the main thread
   *
   * @return compress bitmap
   */
  protected byte[] compressInBackground(Void... args) {

    //当活动时 进行压缩
    if (this.active && this.callback != null) {
      //从回调获取图片路径并压缩
      return loadAndCompress(this.callback.getImagePath());
    }
    return null;
  }
  /**
   * load and compress bitmap
   *
   * @param path image path relative to the cache dir
   * @return raw bytes of bitmap
   */
  private byte[] loadAndCompress(String path) {
    //生成图片路径
    String imagePath = ImageUtils.getCacheDir() + "/" + path;
    byte[] rawBytes = null;
    try {
      //根据路径解码图片
      Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
      //压缩比特图
      rawBytes = this.compressBitmap(bitmap);

      // decodeFile returns null for a missing or undecodable file; compressBitmap then throws
      // inside its own try and this method yields null.
      if (null != bitmap) bitmap.recycle();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return rawBytes;
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    this.active = false;
  }

  /**
   * result exported to callback if the task is not cancelled
   *
   * @param rawBytes raw bytes of bitmap
   */
  protected void deliverResult(byte[] rawBytes) {
    super.onPostExecute(rawBytes);
    // The result is dropped if the task was cancelled after the work finished.
    if (this.active && this.callback != null) {
      this.callback.onResult(rawBytes);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  protected void reportProgress(Void... progress) {
    super.onProgressUpdate(progress);
    if (!this.active) {

    } else {

    }
  }

  /**
   * Compress and resize bitmap
   *
   * @param bitmap Bitmap
   * @return bytes of bitmap
   */
  private byte[] compressBitmap(Bitmap bitmap) {
    byte[] rawBytes = null;

    ByteArrayOutputStream jpegByteArrayOutputStream = null;//字节数组输出流
    Bitmap resizedBitmap = null;
    try {

      int quality = 100;
      //质量
      jpegByteArrayOutputStream = new ByteArrayOutputStream();
      //对位图进行压缩 根据输入的质量进行压缩
      if (!"".equals(qualityText)) {
        // Quality text is parsed as a double and truncated, so "85.7" gives 85; an out-of-range
        // value leaves the stream empty and the later decode fails.
        quality = (int) Double.parseDouble(qualityText);
        if (quality >= 0 && 100 >= quality) {
          jpegByteArrayOutputStream.reset();
          bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegByteArrayOutputStream);
        }
      } else {
        jpegByteArrayOutputStream.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegByteArrayOutputStream);
      }

      // 压缩
      rawBytes = bitmapOptionSizeToBytes(jpegByteArrayOutputStream, bitmap, resizedBitmap, quality);

    } catch (Exception e) {
      LogUtil.error("", e);
    } finally {
      if (null != bitmap) {
        if (!bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
      if (null != jpegByteArrayOutputStream) {
        try {
          jpegByteArrayOutputStream.flush();
          jpegByteArrayOutputStream.close();
        } catch (IOException e) {
          LogUtil.error("", e);
        }
      }

      if (null != resizedBitmap) {
        resizedBitmap.recycle();
      }
    }

    return rawBytes;
  }


  // 对bitmap 大小的读取和计算
  private byte[] bitmapOptionSizeToBytes(ByteArrayOutputStream jpegByteArrayOutputStream, Bitmap bitmap, Bitmap resizedBitmap, int quality) throws Exception{

    byte[] rawBytes = null;

    try {
        // The bitmap is first encoded to JPEG so its bounds can be read from the encoded bytes.
        ByteArrayInputStream isBm = new ByteArrayInputStream(jpegByteArrayOutputStream.toByteArray());//生成输入流

        BitmapFactory.Options options = new BitmapFactory.Options();//位图工场  选用方案
        options.inJustDecodeBounds = true;
        resizedBitmap = BitmapFactory.decodeStream(isBm, null, options);//从输入流 解码图片

        options.inJustDecodeBounds = false;
        int bitmapHeight = options.outHeight;//高度
        int bitmapWidth = options.outWidth;//宽度

        if ("".equals(maxWidthText)) maxWidthText = "0";
        if ("".equals(maxHeightText)) maxHeightText = "0";
        int maxHeight = (int) Double.parseDouble(maxHeightText);
        int maxWidth = (int) Double.parseDouble(maxWidthText);

        int scale = 1;
        // Only the longer side is checked against its limit; a limit of 0 means no limit. For
        // 4000x3000 with maxWidth 1000, scale is 4.
        if (bitmapWidth > bitmapHeight && bitmapWidth > maxWidth && maxWidth != 0) {
          scale = options.outWidth / maxWidth;
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > maxHeight && maxHeight != 0) {
          scale = options.outHeight / maxHeight;
        }
        // inSampleSize is applied by the decoder, which may round it down to a power of two.
        options.inSampleSize = (scale > 0) ? scale : 1;
        resizedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(jpegByteArrayOutputStream.toByteArray()), null, options);

        jpegByteArrayOutputStream.reset();
        maxHeight = (int) Double.parseDouble(maxHeightText);
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegByteArrayOutputStream);
        // Quality drops by 5 per pass until the JPEG fits maxBytes. The first pass reuses the
        // requested quality and the decrement comes after each compress, so quality can go
        // negative if the limit is never reached.
        while (jpegByteArrayOutputStream.toByteArray().length > maxBytes) {
          jpegByteArrayOutputStream.reset();
          resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegByteArrayOutputStream);
          quality = quality - 5;
        }
        rawBytes = jpegByteArrayOutputStream.toByteArray();
      } catch (Exception e) {
        LogUtil.error("", e);
      } finally {
        // This also recycles and closes what compressBitmap releases again, so both finally blocks
        // must tolerate already-released objects.
        if (null != bitmap) {
          if (!bitmap.isRecycled()) {
            bitmap.recycle();
          }
        }

        if (null != jpegByteArrayOutputStream) {
          try {
            jpegByteArrayOutputStream.flush();
            jpegByteArrayOutputStream.close();
          } catch (IOException e) {
            LogUtil.error("", e);
          }
        }

        if (null != resizedBitmap) {
          resizedBitmap.recycle();
        }
      }

    return rawBytes;

  }

  /**
   * resize bitmap callback
   */
  public interface ResizeCallback {
    /**
     * @param rawBytes bytes of bitmap
     */
    public abstract void onResult(final byte[] rawBytes);

    /**
     * image path
     *
     * @return Path
     */
    public abstract String getImagePath();
  }


}
