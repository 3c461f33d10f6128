/*
 * Starts camera, gallery, document-picker and crop activities for a calling Activity, and converts
 * the images involved. showPickDialog hands the user's choice to PhotoDialogListener, which calls
 * takePhoto or pickImage. Results come back to the activity's onActivityResult under request code
 * 0 for the camera, 1 for album picks and both crop helpers, or 2 for chooseImage. takePhoto
 * records the target file path in the activity's preferences under photoPath. getExifRotation and
 * rotateBitmap together turn a file's EXIF orientation into an upright bitmap, and the Base64
 * helpers convert between bitmaps, bytes and text.
 */
package com.drarinor.violation.mini.manage.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照，抓取图片的工具类
 */
public class PhotoUtil {

    /**
     * Request code for camera capture; it is also the dialog position of the camera item.
     */
    public static final int TYPE_CAMERA = 0;

    /**
     * Request code for gallery picks, which cropPhoto and cropImage reuse; it is also the dialog
     * position of the album item.
     */
    public static final int TYPE_ALBUM = 1;

    /**
     * Has the same value as the literal 2 that chooseImage and openDocumentPicker pass as their
     * request code.
     */
    public static final int TYPE_CROP = 2;

    public static void showPickDialog(Activity activity) {
        // Order matters: position 0 must stay the camera item and position 1 the album item,
        // because PhotoDialogListener switches on the index.
        String[] items = {"拍照", "选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("上传行驶证");
        builder.setItems(items, new PhotoDialogListener(activity));
        //加取消按钮
        builder.setNegativeButton("取消", null);
        // The negative button has a null listener, so tapping it only closes the dialog and never
        // reaches PhotoDialogListener.
        AlertDialog dialog = builder.create();
        //保证手动点击其他地方空白处，或点取消按钮等情况发生时Dialog一定能消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 拍照*
     */
    public static void takePhoto(Activity context) {
        try {
            File dir = new File(
                    Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }// 建立相机目录文件夹
            String fileName = createPhotoFileName();// 照片命名
            String path = dir + File.separator + fileName;
            File out = new File(path);
            // 将照片的路径保存起来
            SharedPreferences sharedPreferences = context.getPreferences(Context.MODE_PRIVATE);
            // commit writes synchronously, so the path is stored before the camera activity
            // launches. getPreferences is scoped to this activity's class, so only the same
            // activity can read the value back.
            sharedPreferences.edit().putString("photoPath", path).commit();
            Intent intent = IntentUtil.createCaptureIntent(out);
            context.startActivityForResult(intent, TYPE_CAMERA);// 启动照相
        } catch (Exception e) {
            LogUtil.error("PhotoUtil", "在拍照存储图片这个过程中出错", e);
        }
    }

    /**
     * 从相册选取图片*
     */
    public static void pickImage(Activity context) {
        try {
            Intent intent = IntentUtil.createPickIntent();
            context.startActivityForResult(intent, TYPE_ALBUM);// 启动相册选取
        } catch (ActivityNotFoundException e) {
            // Only a missing picker app is caught here, and it shows a toast; any other exception
            // reaches the caller.
            Toast.makeText(context, "photoPickerNotFoundText1", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 裁剪头像*
     */
    public static void cropPhoto(File f, Activity context) {
        try {
            Intent intent = IntentUtil.createCropIntent(Uri.fromFile(f));
            // Crop results arrive under TYPE_ALBUM, the same request code that pickImage uses.
            context.startActivityForResult(intent, TYPE_ALBUM);// 启动裁剪
        } catch (Exception e) {
            Toast.makeText(context, "未找到裁剪照片的应用程序", Toast.LENGTH_SHORT).show();
            LogUtil.error("PhotoUtil", "未找到裁剪照片的应用程序", e);
        }
    }

    /**
     * 使用系统当前日期维护照片的名称*
     */
    public static String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes keep IMG literal. The name becomes IMG_, then eight date digits, an
        // underscore and six time digits, in the default locale and time zone. Names only differ
        // by the second, so two captures within one second map to the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 使图片竖起来显示
     *
     * @param bitmap 原图
     * @param rorate 旋转的角度
     * @return 角度位置后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rorate) {
        Matrix mtx = new Matrix(); // 创建矩阵对象
        mtx.postRotate(rorate);
        // A null bitmap returns null before any work is done; the matrix built above is then
        // simply discarded.
        if (bitmap == null) {
            return null;
        }
        // 旋转后的图片
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), mtx, true);
        // createBitmap sizes the result to the rotated bounds, so a 400x300 bitmap rotated by 90
        // comes back as 300x400, and filter true smooths angles that are not multiples of 90. When
        // the rotation is 0 and the source is immutable, the source itself may be returned.
        return dstbmp;
    }

    /**
     * 将Bitmap转化为Base64 字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output.
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            // An empty string is returned on failure. This includes a null bitmap, because the
            // NullPointerException from compress is caught here.
            LogUtil.error("", e);
        } finally {
            IoUtils.closeQuietly(baos);
        }
        return result;
    }

    /**
     * Returns the Base64.DEFAULT text of data, or an empty string if encoding throws, for example
     * on a null array.
     */
    public static String bytesToBase64(byte[] data) {
        String result = "";
        try {
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.error("", e);
            return result;
        } finally {
            IoUtils.closeQuietly((Closeable) null);
        }
    }

    /**
     * Decodes with Base64.DEFAULT, which accepts the line breaks that bitmapToBase64 inserts.
     * BitmapFactory then parses the bytes. The result is null for null or empty text, and for
     * bytes BitmapFactory cannot read.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        ByteArrayInputStream bais = null;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64Data)) {
            byte[] bytes = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(bytes);
            bitmap = BitmapFactory.decodeStream(bais);
        }
        try {
            byte[] bytes = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(bytes);
            bitmap = BitmapFactory.decodeStream(bais);
        } catch (Exception e) {
            LogUtil.error("", e);
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    LogUtil.error("", e);
                }
            }
        }
        return bitmap;
    }

    public static void chooseImage(Activity context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // From KITKAT the document picker is used, and below it GET_CONTENT is
        // used. Both use request code 2, the same value as TYPE_CROP.
        boolean isKitKat = sdkVersion >= Build.VERSION_CODES.KITKAT;
        try {
            if (isKitKat) {
                openDocumentPicker(context);
            } else {
                Intent intent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                context.startActivityForResult(intent, 2);
            }
        } catch (ActivityNotFoundException e) {
            // Covers both branches: if no app handles either the document picker or GET_CONTENT,
            // the same toast is shown.
            Toast.makeText(context, "photoPickerNotFoundText1", Toast.LENGTH_LONG).show();
        }
    }

    public static void cropImage(Activity context, Uri imageUri) {
        try {
            // The crop activity reads these extras: a 15:22 selection frame, a 320x240 output, and
            // return-data so the cropped bitmap comes back in the result extras. Any failure to
            // start it is only logged, with no message to the user.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 15);
            intent.putExtra("aspectY", 22);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 240);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", true);
            context.startActivityForResult(intent, TYPE_ALBUM);// 启动裁剪
        } catch (Exception e) {
            LogUtil.error("", e);
        }
    }

    /**
     * Only reached from chooseImage when SDK_INT is at least KITKAT, the level that added
     * ACTION_OPEN_DOCUMENT; the annotation tells lint that this call is allowed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void openDocumentPicker(Activity context) {
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show only images, using the image MIME data type.
        intent.setType("image/*");

        // Request code 2 matches the GET_CONTENT branch in chooseImage, so results from both
        // pickers arrive under the same code.
        context.startActivityForResult(intent, 2);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for rotateBitmap: ROTATE_90 gives 90,
     * ROTATE_180 gives 180 and ROTATE_270 gives 270. An unreadable file gives 0, as do a missing
     * tag (read as -1) and the normal, mirrored or transposed orientations.
     */
    public static int getExifRotation(String filepath) {
        int rotate = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filepath);
        } catch (IOException e) {
            LogUtil.error("cannot read exif" + e);
        }
        if (exifInterface != null) {
            int orietation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orietation != -1) {
                switch (orietation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return rotate;
    }
}
