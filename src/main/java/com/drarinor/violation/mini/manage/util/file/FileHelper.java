/*
 * Stores and retrieves cached images, HTML and text files in the folders CacheDirectory provides,
 * and deletes files or whole folder trees. Image methods call ensureImageDir first and HTML
 * methods call getHtmlDir, so even a lookup creates the cache folders as a side effect. Failures
 * are logged through LogUtil rather than thrown. Callers learn of a failure only through a false,
 * null or empty-string result, and the save methods report nothing at all.
 */
package com.drarinor.violation.mini.manage.util.file;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.drarinor.violation.mini.manage.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <br>类描述: 文件管理器，主要处理图片和TXT文件,统一处理了文件的缓存
 *
 */
public class FileHelper {

    /**
     * 日志标示常量
     */
    private static final String TAG = "FileHander";

    /**
     * 方法描述： 保存图片
     * @param bitmapFile 需要保存的图片
     * @param safeFileName 图片要保存的文件名
     */
    @SuppressLint("NewApi")
    public static void saveBitmap(Bitmap bitmapFile, String safeFileName) {
        String imageDir = CacheDirectory.ensureImageDir();
        File myCaptureFile = new File(imageDir, safeFileName);
        FileOutputStream out = null;
        try {
            // Deleting and then recreating ensures the old content is gone before writing; if
            // bitmapFile is null the result is an empty file.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
            myCaptureFile.createNewFile();
            out = new FileOutputStream(myCaptureFile);
            if (bitmapFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    bitmapFile.setHasAlpha(true);
                }
                // Quality 100 is the highest JPEG setting; the boolean result of compress is not
                // checked, so a failed encoding still leaves a file in place.
                bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
        } catch (IOException ex) {
            LogUtil.error("", ex);
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtil.error("", e);
            }
        }
    }

    /**
     * 方法描述：显示在缓存目标下的图片
     * @param imageView imageview控件
     * @param safeFileName 文件名
     * @return boolean
     */
    public static boolean displayBitmap(ImageView imageView, String safeFileName) {
        boolean isExistFile = false;
        String imagePath = CacheDirectory.ensureImageDir();
        String path = imagePath + safeFileName;
        File file = new File(path);
        if (file.exists()) {
            try {
                // decodeFile returns null for data it cannot decode instead of throwing, in which
                // case the view is cleared and the method still returns true; true only means the
                // file existed.
                Bitmap bmp = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                imageView.setImageBitmap(bmp);
                isExistFile = true;
            } catch (Exception e) {
                LogUtil.error("", e);
            }
            
        }
        return isExistFile;
    }

    /**
     * 
     * 方法描述：获取缓存数据的实际路径
     * @param safeFileName 文件名
     * @return String
     */
    public static String getExistingFilePath(String safeFileName) {
        String filePath = "";
        String fileDir = CacheDirectory.getHtmlDir();
        File file = new File(fileDir, safeFileName);
        if (file.exists()) {
            // Returns the empty string, not null, when the file is missing, so callers must test
            // for zero length.
            filePath = fileDir + safeFileName;
        }
        return filePath;
    }
    
    /**
     * 获取HTML缓存目录在SD卡中的地址
     * @return HTML缓存目录
     */
    public static String getImageCacheDir() {
    	// Returns the HTML cache folder, not the image folder, and creates it if needed.
    	return CacheDirectory.getHtmlDir();
    }
    /**
     * 
     * 方法描述：删除指定路文件夹或文件
     * @param path
     */
    public static void deletePath(String path) {
        File targetFile = new File(path);
        if (targetFile.exists()) {
            deleteRecursive(targetFile);
        }
    }

    /**
     * Depth-first: children are removed before their folder, because File.delete fails on a
     * non-empty folder, so the folder itself is deleted last. A null listFiles result, which
     * signals an I/O error, falls through to a direct delete attempt.
     */
    private static void deleteRecursive(File targetFile) {
        if (targetFile.isFile()) {
            targetFile.delete();
            return;
        }

        if (targetFile.isDirectory()) {
            File[] files = targetFile.listFiles();
            if (files == null || files.length == 0) {
                targetFile.delete();
            } else {
                for (File file : files) {
                    deleteRecursive(file);
                }
                targetFile.delete();
            }
        }
    }

    /**
     * 方法描述: 检测指定的HTML文件是否缓存到本地
     * @param fileName  合法的HTML文件名
     * @return boolean类型，表示指定的文件是否被本地缓存
     */
    public static boolean isHtmlCached(String fileName) {
        String fileDir = CacheDirectory.getHtmlDir();
        File file = new File(fileDir, fileName);
        return file.exists();
    }

    /**
     * 方法描述: 检测指定的图片文件是否缓存到本地
     * @param fileName  合法的图片文件名
     * @return boolean类型，表示指定的文件是否被本地缓存
     */
    public static boolean isBitmapCached(String fileName) {
        String fileDir = CacheDirectory.ensureImageDir();
        File file = new File(fileDir, fileName);
        return file.exists();
    }
    
    public static Bitmap loadBitmap(String fileName){
    	String fileDir = CacheDirectory.ensureImageDir();
    	File file = new File(fileDir, fileName);
    	Bitmap bitmap= null;
    	try {
			if(file.exists()){
				// fileDir already ends with a separator, so the extra slash makes a doubled
				// separator that the file system resolves to the same file; the method returns
				// null if the file is missing or cannot be decoded.
				bitmap = BitmapFactory.decodeFile(fileDir+"/"+fileName);
			}
		} catch (Exception e) {
			LogUtil.error(TAG, "An Error occur when get bitmap for native", e);
		}
    	return bitmap;
    }
    
    public static void writeTextFile(String fileName,String text){
    	String fileDir = CacheDirectory.ensureTxtDir();
    	FileOutputStream outputStream;
    	try {
			// Overwrites any existing file of that name. The text is encoded with the platform
			// default charset, and a null text throws inside the try and is only logged.
			outputStream = new FileOutputStream(fileDir + fileName);
			byte[] buffer =text.getBytes();
			outputStream.write(buffer);
			outputStream.close();
		} catch (Exception e) {
			LogUtil.error(TAG, "An Error occur when save txt ", e);
		}   
    }

}
