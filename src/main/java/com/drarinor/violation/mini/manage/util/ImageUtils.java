/*
 * Loads, caches and stores bitmaps. One process-wide LruCache, built lazily by getMemoryCache,
 * holds decoded bitmaps keyed by a full cache-file path, a resource id in decimal, or a download
 * URL. Each loader checks that cache first, drops an entry that has been recycled, then decodes
 * from a file, a resource or the network and caches what it decodes. Files live in a folder on
 * external storage that ensureDirs creates before writes. URL-based methods turn a URL into a file
 * name there through getFileName, so saving, loading and deleting by URL all reach the same file.
 */
package com.drarinor.violation.mini.manage.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class <code>ImageUtils</code> is a utility which provides some image methods.
 * 
 */
public class ImageUtils
{
    public static final String COVER = "cover";

    public static final String ITEM1 = "item1";

    public static final String ITEM2 = "item2";

    public static final String ITEM3 = "item3";

    public static final String ITEM4 = "item4";

    /**
     * appFolder and cacheFolder are read only once, when baseDir and cacheDir are built at class
     * load, so reassigning them later does not move the cache folder.
     */
    public static String appFolder = "violationquery";

    public static String cacheFolder = "image_catch";

    /**
     * Resolved at class load from the external storage root, e.g. root/violationquery/, with a
     * trailing separator so the cache folder name can be appended directly.
     */
    private static final String baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator + appFolder
        + File.separator;

    private static final String cacheDir = baseDir + cacheFolder;

    /**
     * Volatile so that the double-checked creation in getMemoryCache publishes a fully built cache
     * to other threads.
     */
    private static volatile LruCache<String, Bitmap> memoryCache;

    /**
     * Built at class load from the configured base URL; getFileName of each yields its cache file
     * name, e.g. covernew.png.
     */
    public static final String coverPath = UrlConfig.getBaseUrl() + "/source/covernew.png";

    public static final String backgroundPath = UrlConfig.getBaseUrl() + "/source/backgroudnew.png";

    public static final String item2Path = UrlConfig.getBaseUrl() + "/source/item2new.png";

    public static final String item1Path = UrlConfig.getBaseUrl() + "/source/item1new.png";

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Double-checked lazy creation; after it, the method never returns null until clearMemoryCache
     * drops the cache again.
     */
    public static LruCache<String, Bitmap> getMemoryCache()
    {
        if (memoryCache == null)
        {
            synchronized (LruCache.class)
            {
                if (memoryCache == null)
                {
                    //Use 1/8th of the available memory for this memory cache.
                    final int memClass = (int) Runtime.getRuntime().maxMemory();
                    // maxMemory is in bytes, so a 256 MB heap gives a 32 MB cache, matching sizeOf
                    // below, which also counts bytes.
                    final int cacheSize = memClass / 8;
                    memoryCache = new LruCache<String, Bitmap>(cacheSize)
                    {
                        @Override
                        protected int sizeOf(String key, Bitmap value)
                        {
                            // Bytes per row times rows is the bitmap's pixel memory, so the cache
                            // limit is enforced in bytes rather than entry count.
                            return value.getRowBytes() * value.getHeight();
                        }
                    };
                }
            }
        }
        return memoryCache;
    }

    /**
     * Drops the whole cache without recycling anything; bitmaps still held by callers stay usable,
     * and the next getMemoryCache call builds a fresh empty cache.
     */
    public static void clearMemoryCache()
    {
        if (memoryCache != null)
        {
            memoryCache = null;
            System.gc();
        }
    }

    public static String getCacheDir()
    {
        ensureDirs();
        return cacheDir;
    }

    /**
     * mkdir creates one level only, so the base folder has to exist before the cache subfolder can
     * be made; creation failures are ignored.
     */
    public static void ensureDirs()
    {
        File baseDirFile = new File(baseDir);
        if (!baseDirFile.exists())
        {
            baseDirFile.mkdir();
        }
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists())
        {
            cacheDirFile.mkdir();
        }
    }

    /**
     * 
     * @Title: saveBitmap
     * @Description: 保存到本地
     * @param bitmap
     * @param path
     * @return
     */
    public static File saveBitmap(Bitmap bitmap, String path)
    {
        // Replaces any existing file with a PNG of the bitmap; PNG is lossless, so the quality
        // value has no effect. A null bitmap still leaves an empty file, and any exception makes
        // the method return null instead of the file.
        ensureDirs();
        File f = new File(getCacheDir(), path);
        try
        {
            if (f.exists())
            {
                f.delete();
            }
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            if (bitmap != null)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }
        catch (IOException e)
        {
            f = null;
            LogUtil.error(e, TAG);
        }
        catch (Exception e)
        {
            f = null;
            LogUtil.error(e, TAG);
        }
        return f;
    }

    public static void saveText(String text, String path)
    {
        // Text is encoded with the platform default charset; null or empty text leaves an empty
        // file, and errors are only logged.
        ensureDirs();
        File f = new File(getCacheDir(), path);
        try
        {
            if (f.exists())
            {
                f.delete();
            }
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            if (!TextUtils.isEmpty(text))
            {
                fos.write(text.getBytes());
            }
            fos.flush();
            fos.close();
        }
        catch (IOException e)
        {
            LogUtil.error(e, TAG);
        }
        catch (Exception e)
        {
            LogUtil.error(e, TAG);
        }
    }

    public static boolean saveBitmapByUrl(Bitmap bitmap, String url)
    {

        // Only the last URL segment names the file, so getBitmapByUrl2 and deleteBitmapByUrl find
        // it again from the same URL. Two URLs ending in the same name share one file.
        String path = getFileName(url);
        ensureDirs();
        File f = new File(getCacheDir(), path);
        LogUtil.debug(TAG, "saveImageByUrl():" + f.getPath());
        if (f.exists())
        {
            f.delete();
        }
        FileOutputStream fos = null;
        boolean ret = false;
        try
        {
            f.createNewFile();
            fos = new FileOutputStream(f);
            if (bitmap != null)
            {
                // The result is true only when compress reports success; a null bitmap or an IO
                // error leaves false, and the stream is closed in finally either way.
                ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
        }
        catch (IOException e)
        {
            LogUtil.debug("", e);
        }
        finally
        {
        	IoUtils.closeQuietly(fos);
        }
        return ret;
    }

    public static Bitmap getBitmapByUrl2(String url)
    {
        // The key is the full file path, which is the same key getCachedBitmap builds for
        // getFileName(url), so both methods share cache entries.
        String path = getCacheDir() + "/" + getFileName(url);
        Bitmap mbp = getMemoryCache().get(path);
        if (mbp != null)
        {
            if (!mbp.isRecycled())
            {
                return mbp;
            }
            else
            {
                getMemoryCache().remove(path);
            }
        }
        Bitmap b = null;
        LogUtil.debug(TAG, "getBitmapByUrl():" + path);
        File f = new File(path);
        if (f.exists())
        {
            b = BitmapFactory.decodeFile(path);
            // If decoding fails, nothing is cached and null is returned.
            if (b != null)
            {
                getMemoryCache().put(path, b);
            }
        }
        return b;
    }

    public static Bitmap getRawBitmap(int resId)
    {
        Bitmap bmp = getMemoryCache().get("" + resId);
        if (bmp != null)
        {
            if (!bmp.isRecycled())
            {
                return bmp;
            }
            else
            {
                getMemoryCache().remove("" + resId);
            }
        }
        Bitmap b = null;
        // A resource id of 0 or below returns null without touching resources or the cache.
        if (resId > 0)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            InputStream is = MainApplication.getInstance().getResources().openRawResource(resId);
            b = BitmapFactory.decodeStream(is, null, options);
            // The key is just the resource id, shared with getResourceBitmap and
            // getSampledResourceBitmap, so whichever decodes a resource first decides the bitmap
            // the other two return.
            getMemoryCache().put("" + resId, b);
        }
        return b;
    }
    
    public static Bitmap getResourceBitmap(int resId)
    {
        Bitmap bmp = getMemoryCache().get("" + resId);
        if (bmp != null)
        {
            if (!bmp.isRecycled())
            {
                return bmp;
            }
            else
            {
                getMemoryCache().remove("" + resId);
            }
        }
        // Decodes with default options, unlike getRawBitmap's RGB_565 setting, yet stores under
        // the same resource-id key.
        Bitmap b = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId);
        getMemoryCache().put("" + resId, b);
        return b;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight,
        boolean returnMaxNum)
    {
        // Returns 1, meaning no downsampling, for missing options, non-positive targets, or an
        // image that already fits within both targets.
        if (options == null)
        {
            return 1;
        }
        if (reqHeight <= 0 || reqWidth <= 0)
        {
            return 1;
        }
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Example: a 2000x1000 image with a 500x500 target gives heightRatio 2 and widthRatio
            // 4, so the result is 4 with returnMaxNum and 2 without. Rounding can also give 1,
            // e.g. a ratio of 1.4.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio when returnMaxNum is set, otherwise the
            // smaller one, as inSampleSize value.
            if (returnMaxNum)
            {
                inSampleSize = Math.max(heightRatio, widthRatio);
            }
            else
            {
                inSampleSize = Math.min(heightRatio, widthRatio);
            }
        }

        return inSampleSize;
    }

    public static Bitmap getSampledResourceBitmap(int resId, int reqWidth, int reqHeight, boolean returnMaxNum)
    {
        // The cache lookup ignores the requested size, so a bitmap cached at another sampling is
        // returned as is.
        Bitmap bmp = getMemoryCache().get("" + resId);
        if (bmp != null)
        {
            if (!bmp.isRecycled())
            {
                return bmp;
            }
            else
            {
                getMemoryCache().remove("" + resId);
            }
        }
        Bitmap b = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        Resources res = MainApplication.getInstance().getResources();
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, returnMaxNum);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // This second decode yields pixels only because inJustDecodeBounds was cleared; while it
        // is set, decodeResource returns no bitmap.
        b = BitmapFactory.decodeResource(res, resId, options);
        getMemoryCache().put("" + resId, b);
        return b;
    }
    
    public static Bitmap getSampledResourceBitmap(int resId, int reqWidth, int reqHeight)
    {
    	return getSampledResourceBitmap(resId, reqWidth, reqHeight, false);
    }

    /**
     * Returns true whenever the file existed, whatever delete reports. The memory cache is not
     * touched, so getBitmapByUrl2 can still return the bitmap for that path afterwards.
     */
    public static boolean deleteBitmapByUrl(String url)
    {
        boolean ret = false;
        String path = getCacheDir() + "/" + getFileName(url);
        LogUtil.debug(TAG, "deleteBitmapBuUrl():" + path);
        File f = new File(path);
        if (f.exists())
        {
            f.delete();
            ret = true;
        }
        return ret;
    }

    public static Bitmap getCachedBitmap(String path)
    {
        Bitmap b = null;
        // path is relative to the cache folder; the full path serves as both cache key and file
        // location. Null is returned when the file is missing or decoding throws.
        String bitmapKey = getCacheDir() + "/" + path;
        Bitmap bitmapInMemory = getMemoryCache().get(bitmapKey);
        if (bitmapInMemory != null)
        {
            if (!bitmapInMemory.isRecycled())
            {
                return bitmapInMemory;
            }
            else
            {
                getMemoryCache().remove(bitmapKey);
            }
        }
        File f = new File(bitmapKey);
        try
        {
            if (f.exists())
            {
                b = BitmapFactory.decodeFile(getCacheDir() + "/" + path);
                getMemoryCache().put(bitmapKey, b);
                return b;
            }
        }
        catch (Exception ex)
        {
            LogUtil.error(TAG, "An Error occur when get bitmap for native", ex);
        }
        return null;
    }

    public static Bitmap getBitmapByPath(String path)
    {
        // path is used as given, both as cache key and file location, so an absolute cache path
        // shares entries with getBitmapByUrl2.
        Bitmap b = getMemoryCache().get(path);
        if (b != null)
        {
            if (!b.isRecycled())
            {
                return b;
            }
            else
            {
                getMemoryCache().remove(path);
            }
        }
        File f = new File(path);
        try
        {
            if (f.exists())
            {
                b = BitmapFactory.decodeFile(path);
                getMemoryCache().put(path, b);
                return b;
            }
        }
        catch (Exception ex)
        {
            LogUtil.error(TAG, "An Error occur when get bitmap for native", ex);
        }

        return null;
    }

    public static String readText(String path)
    {
        String imageString = null;
        File file = new File(getCacheDir() + "/" + path);
        BufferedReader reader = null;
        FileInputStream fis = null;
        try
        {
            if (file.exists())
            {
                reader = new BufferedReader(new FileReader(file));
                fis = new FileInputStream(file);
                StringBuffer kind = new StringBuffer();
                String temps = null;
                // readLine strips line terminators, so lines are joined with no separator, e.g.
                // "a\nb" yields "ab". The result stays null when the file is missing or reading
                // fails.
                while ((temps = reader.readLine()) != null)
                {
                    kind.append(temps);
                }
                imageString = kind.toString();
            }
        }
        catch (Exception ex)
        {
            LogUtil.error(TAG, "An error occur when get image string from SDCard", ex);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return imageString;
    }

    public static boolean advertiseExists(String goodsId)
    {
        // Looks only for a file named "advertise" plus goodsId plus ".png" in the cache folder.
        File f = new File(getCacheDir() + "/" + "advertise" + goodsId + ".png");
        return f.exists();
    }

    /**
     * 
     * 将图片放大2.15倍
     * 
     * @param bitmap
     * @return
     */
    public static Bitmap scaleUpBitmap(Bitmap bitmap)
    {
        Bitmap scaleBitmap = null;
        Matrix matrix = new Matrix();
        float scale = 2.15f;
        // Scales both axes by 2.15 with filtering, e.g. 100x200 becomes 215x430.
        matrix.postScale(scale, scale);

        scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        LogUtil.error("haoran resizeBmp", "width=" + scaleBitmap.getWidth() + "height" + scaleBitmap.getHeight());
        return scaleBitmap;
    }

    /**
     * 
     * return downloaded image Bitmap
     */
    public static Bitmap downloadBitmap(String url)
    {
        // The URL itself is the key, unlike the file-path keys, so downloaded bitmaps are not
        // shared with getBitmapByUrl2 or saved to disk here.
        Bitmap b = getMemoryCache().get(url);
        if (b != null)
        {
            if (!b.isRecycled())
            {
                return b;
            }
            else
            {
                getMemoryCache().remove(url);
            }
        }
        try
        {
            URL saImageUrl = new URL(url);
            HttpURLConnection con = null;
            con = (HttpURLConnection) saImageUrl.openConnection();
            InputStream is = con.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 2 halves each side, e.g. 800x600 becomes 400x300, a quarter of the pixel
            // memory.
            options.inSampleSize = 2;
            b = BitmapFactory.decodeStream(is, null, options);
            getMemoryCache().put(url, b);
        }
        catch (Exception e)
        {
            LogUtil.debug("", e);
        }
        return b;
    }

    /**
     * 获取图片名称与后缀
     * @param url 图片路径
     * @return
     */
    public static String getFileName(String url)
    {
        String name = "";
        int index = url.lastIndexOf("/");
        // Keeps the text after the last slash, e.g. "a/b/item1new.png" gives "item1new.png"; with
        // no slash lastIndexOf returns -1 and the whole string is kept, and a trailing slash gives
        // an empty name.
        name = url.substring(index + 1, url.length());
        return name;
    }

    public static ImageUtils newInstance()
    {
        return new ImageUtils();
    }

    /**
     * 
     * function:[将Drawable转成Bitmap]
     * 
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap bitmap = Bitmap.createBitmap(width, height,
            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the intrinsic size makes the draw fill the new bitmap exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap limitBitmapSize(Bitmap bmp, int maxSize)
    {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        int max = Math.max(w, h);

        // Scales so the longer side equals maxSize and the aspect ratio is kept, e.g. 2048x1024
        // with 1024 gives scale 0.5 and 1024x512; a bitmap that already fits is returned
        // unchanged.
        if (max > maxSize)
        {
            Matrix matrix = new Matrix();
            float scale = (float) maxSize / max;
            matrix.postScale(scale, scale);
            bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        }

        return bmp;
    }

    public static Bitmap shrinkBitmap(Bitmap bmp)
    {
        // Caps the longer side at 1024 pixels.
        return limitBitmapSize(bmp, 1024);
    }

    public static void recycleBitmap(String tag)
    {
        if (getMemoryCache() != null && !TextUtils.isEmpty(tag))
        {
            Bitmap bitmap = getMemoryCache().get(tag);
            if (bitmap != null)
            {
                // Recycled and removed together; any other entry recycled elsewhere is dropped by
                // the loaders when they find it.
                bitmap.recycle();
                getMemoryCache().remove(tag);
            }
        }
    }

}
