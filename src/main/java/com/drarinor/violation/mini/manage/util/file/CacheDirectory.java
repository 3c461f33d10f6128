/*
 * Builds absolute cache paths under external storage, creates the app, image, HTML, TXT and splash
 * folders on demand, reads asset text and empties a folder. The static block at the end constructs
 * the singleton, whose constructor stores the storage root. Only after that does the block derive
 * appDir and its three subfolders, so every path getter depends on that order. The path fields are
 * fixed once the class loads. Methods that create folders do it one level at a time, app folder
 * first, because File.mkdir creates only the last path component.
 */
package com.drarinor.violation.mini.manage.util.file;

import android.os.Environment;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存目录管理器
 * 
 */
public class CacheDirectory {

    // 单例的CacheDirectory对象
    private static CacheDirectory instance = null;

    // SD卡根目录
    private static String rootPath;

    // 应用在SD卡下的位置
    public static String APP_DIR_NAME = "violationquery";

    // 应用图片储存在SD卡下的文件夹名称
    public static String IMAGE_CACHE_DIR_NAME = "image_catch";

    // 应用HTML文件储存在SD卡的文件夹名称
    public static String HTML_CACHE_DIR_NAME = "html_catch";

    // 应用txt文件储存在SD卡的文件夹名称
    public static String TXT_CACHE_DIR_NAME = "txt_catch";

    // 应用图片储存在SD卡下的文件夹绝对路径
    private static final String imageDir;

    // 应用HTML文件储存在SD卡下的文件夹绝对路径
    private static final String htmlDir;

    // 应用txt文件储存在SD卡下的文件夹绝对路径
    private static final String txtDir;

    // 应用目录
    private static final String appDir;

    /**
     * 读取单例的CacheDirectory对象
     * 
     * @return CacheDirectory对象
     */
    public static CacheDirectory getInstance() {
        // Not synchronized; the static block already makes the first call while the class loads,
        // so later calls find the instance set.
        if (null == instance) {
            instance = new CacheDirectory();
        }
        return instance;
    }

    /**
     * 构造SD卡缓存目录信息
     */
    public CacheDirectory() {
        // The static block depends on this side effect: rootPath is set here rather than in a
        // field initializer, so appDir is correct only after this constructor has run.
        CacheDirectory.rootPath = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * Returns the path without creating the folder; ensureImageDir is the variant to use before
     * writing.
     */
    public static String getImageDir() {
        return imageDir;
    }

    public static String getTxtDir() {
        return txtDir;
    }

    /**
     * Creates the app, image and splash folders in that order, since each mkdir needs its parent
     * to exist. The mkdir results are ignored, so the returned path may not exist if creation
     * failed.
     */
    public static String getSplashDir() {
        File cahceDir = new File(appDir);
        if (!cahceDir.exists()) {
            cahceDir.mkdir();
        }
        File cacheImageDir = new File(imageDir);
        if (!cacheImageDir.exists()) {
            cacheImageDir.mkdir();
        }
        File splashDir = new File(imageDir + "splash" + "/");
        if (!splashDir.exists()) {
            splashDir.mkdir();
        }
        return imageDir + "splash" + "/";
    }

    public static String getImageCachePath() {
        return imageDir;
    }

    public static String getHtmlDir() {
        File cahceDir = new File(appDir);
        if (!cahceDir.exists()) {
            cahceDir.mkdir();
        }
        File cacheHtmlDir = new File(htmlDir);
        if (!cacheHtmlDir.exists()) {
            cacheHtmlDir.mkdir();
        }
        return htmlDir;
    }

    /**
     * 创建sd卡图片存储目录
     * @return 图片存储目录
     */
    public static String ensureImageDir() {
        File cahceDir = new File(appDir);
        if (!cahceDir.exists()) {
            cahceDir.mkdir();
        }
        File cacheImageDir = new File(imageDir);
        if (!cacheImageDir.exists()) {
            cacheImageDir.mkdir();
        }
        return imageDir;
    }

    public static String ensureTxtDir() {
        File cahceDir = new File(appDir);
        if (!cahceDir.exists()) {
            cahceDir.mkdir();
        }
        File cacheTxtDir = new File(txtDir);
        if (!cacheTxtDir.exists()) {
            cacheTxtDir.mkdir();
        }
        return txtDir;
    }

    /**
     * 读取本地assets下的配置文件
     * @param fileName 文件名
     * @param encoding 文件编码方式
     * @return 文件内容字符串
     */
    public static String readAssetText(String fileName, String encoding) {
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            inputStream = MainApplication.getInstance().getAssets().open(fileName);
            arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1, so the whole asset is collected in
            // memory before it is decoded.
            while ((length = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, length);
            }
            byte[] returnedByte = arrayOutputStream.toByteArray();
            // A null or empty encoding decodes with the platform default charset. An unknown
            // encoding name throws UnsupportedEncodingException, which is an IOException, so it
            // also ends in the empty-string return below.
            if (encoding != null && encoding.length() != 0) {
                return new String(returnedByte, encoding);
            } else {
                return new String(returnedByte);
            }
        } catch (IOException e) {
            // The caller sees a missing asset only as an empty result, which cannot be told apart
            // from an empty file.
            LogUtil.error("", "在Assets文件下，不能打开文件名为[" + fileName + "]的文件", e);
            return "";
        } finally {
            try {
                if (null != arrayOutputStream) {
                    arrayOutputStream.flush();
                    arrayOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.error("", e);
            }
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtil.error("", e);
            }
        }
    }

    /**
     * 方法描述：使用本地缓存编码读取文件
     * @param fileName 文件名
     * @return String
     */
    public static String readAssetText(String fileName) {
        return readAssetText(fileName, null);
    }

    /**
     * 方法描述：清空目录下的所有内容
     * @param dir
     */
    public static void clearDirectory(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Deletes only the direct children; File.delete fails on a non-empty subfolder, so nested
        // folders with content stay in place, unlike FileHelper.deletePath.
        for (File f : files) {
            f.delete();
        }
    }

    static {
        // Must run before the path lines, because the constructor sets rootPath; the folder-name
        // strings are already set since their initializers come earlier in the class. With a root
        // of /sdcard, appDir becomes /sdcard//violationquery/ and imageDir becomes
        // /sdcard//violationquery/image_catch/. The doubled separator comes from the trailing
        // slash in rootPath plus File.separator.
        getInstance();
        appDir = CacheDirectory.rootPath + File.separator + APP_DIR_NAME + File.separator;
        imageDir = appDir + IMAGE_CACHE_DIR_NAME + File.separator;
        htmlDir = appDir + HTML_CACHE_DIR_NAME + File.separator;
        txtDir = appDir + TXT_CACHE_DIR_NAME + File.separator;
    }

}
