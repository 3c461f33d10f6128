/*
 * Presents a bottom-sliding, full-width panel that lets the user cancel or get a head image from
 * the camera or the gallery, and passes the outcome back to the activity that started it. A camera
 * result is returned directly. A gallery pick is first resolved from its URI to a file path and
 * sent to a circular crop screen, whose result is then returned. The URI helpers read either the
 * URI's own path or the media DATA column from a content provider query. The bitmap fields are
 * only recycled in onDestroy, and TimedTask is a small AsyncTask template.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.ui.CropPicture.CircleCutActivity;
import com.drarinor.violation.mini.manage.ui.activity.camera.HeadImageCameraActivity;
import com.drarinor.violation.mini.manage.util.PhotoUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.widget.CropCanvas;

public class GetHeadImageActivity extends Activity
{
    private static final String TAG = GetHeadImageActivity.class.getSimpleName();

    /**
     * Request code for the camera screen; an OK result for it is forwarded to the caller with
     * RESULT_HEAD_IMAGE.
     */
    public static final int REQUEST_CAMERA = 0x16;

    /**
     * Result code set on this activity when the camera path completes, so callers must check for
     * it rather than RESULT_OK.
     */
    public static final int RESULT_HEAD_IMAGE = 0x17;

    public static final int REQUEST_ALBUM = 0x18;

    /**
     * Request code for the circular crop screen; an OK result for it is forwarded to the caller
     * with result code 203.
     */
    public static final int REQUEST_CROP = 0x19;

    public static final String TEMP_HEAD_FILE_NAME = "myHead_temp.jpg";

    private View contentView = null;

    private CropCanvas cropCanvas = null;

    /**
     * Both bitmap fields are recycled in onDestroy if they are set and not yet recycled.
     */
    private Bitmap bitmap = null;

    private Bitmap cropBitmap = null;

    protected void onCreate(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the size of the panel comes from the window attributes
        // set below rather than from a parent layout.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_select_image, null);
        this.setContentView(contentView);
        // 获取对话框窗口的布局属性实例
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);

        // 启动对话框显示的动画
        contentView.startAnimation(anim);

        // 设置对话框的显示窗体的宽度
        lp.width = ScreenUtil.getScreenWidth(this);

        getWindow().setAttributes(lp);
        // Needs the layout set above, because it looks the canvas up by id.
        setupCropCanvas();

        // 调用父类的方法
        super.onCreate(savedInstanceState);
    }

    /**
     * Decodes the logo resource and gives it to the canvas; the local variable shadows the bitmap
     * field, which this method leaves unchanged.
     */
    private void setupCropCanvas() {
        cropCanvas = (CropCanvas) findViewById(R.id.myCanvas);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo);
        cropCanvas.setBitmap(bitmap);
        if (bitmap != null)
        {
            bitmap.recycle();
        }
    }

    /**
     * Dispatches on the id of the pressed view, so the buttons must have these ids in the layout
     * for their clicks to reach this method.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // Skips finish if the activity is already closing, which avoids finishing it twice
                // on repeated taps.
                if (!this.isFinishing())
                    this.finish();
                break;
            case R.id.bt_camera:
                Intent cameraIntent = new Intent();
                cameraIntent.setClass(getApplicationContext(), HeadImageCameraActivity.class);
                // Tells the camera screen that the picture is meant as the user's head image.
                cameraIntent.putExtra("getUserHeadImg", true);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                break;
            case R.id.bt_gallary:
                // Starts image selection through the utility; its result is expected back in
                // onActivityResult under request code 2.
                PhotoUtil.chooseImage(GetHeadImageActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step returns early without finishing, so the panel stays open and
        // the user can choose again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Gallery result: the chosen URI is turned into a file path and handed to the crop
            // screen, whose own result then arrives under REQUEST_CROP.
            case 2:
                // Assumes an OK pick carries data with a URI; the resolved path may be null if the
                // URI cannot be mapped to a file.
                String picFile = getRealPathFromUri(this, data.getData());
                Intent intent = new Intent();
                intent.putExtra("picFile", picFile);
                intent.setClass(this, CircleCutActivity.class);
                startActivityForResult(intent, REQUEST_CROP);

                break;
            case REQUEST_CAMERA:
                // The camera activity's data intent is passed through unchanged to whoever started
                // this activity.
                setResult(RESULT_HEAD_IMAGE, data);
                finish();
                break;
            case REQUEST_CROP:
                // The crop screen's data intent is passed through unchanged, with result code 203.
                setResult(203, data);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The isRecycled check keeps a bitmap from being recycled a second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }

        super.onDestroy();
    }

    /**
     * Maps a URI to a path: no scheme or file scheme uses the URI path, content scheme reads the
     * DATA column of the first row, and any other scheme or a null URI gives null.
     */
    public String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Asks only for the DATA column; an empty cursor or a missing column leaves the
                // path null.
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columeIndex > -1) {
                            filePath = cursor.getString(columeIndex);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    /**
     * 解析Uri 获取 filePath
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        String filePath = null;

        // Document URIs only exist from KitKat onward, so below that the scheme checks further
        // down are used instead.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, contentUri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                // Document ids have the form type:rest; for example "primary:DCIM/a.jpg" becomes
                // the external storage directory followed by "/DCIM/a.jpg", and any other volume
                // type leaves the path null.
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(contentUri)) {

                String id = DocumentsContract.getDocumentId(contentUri);
                // A downloads id that is not numeric leaves the path null.
                try {
                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = queryDataColumn(context, uri, null, null);
                } catch (NumberFormatException e) {
                    filePath = null;
                }
            }
            // MediaProvider
            else if (isMediaDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                // For media documents the type before the colon picks the collection; for example
                // "image:17" queries the external images table for the row whose _id is 17.
                String type = split[0];

                Uri uri = null;
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The id is bound as a selection argument instead of being joined into the SQL
                // text.
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};

                filePath = queryDataColumn(context, uri, selection, selectionArgs);
                // MediaStore (and general)
            }

        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // For this authority the last path segment is returned directly, without querying the
            // provider.
            if (isGooglePhotosUri(contentUri)) {
                return contentUri.getLastPathSegment();
            }
            filePath = queryDataColumn(context, contentUri, null, null);
            // File
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            // File URIs already contain the path.
            filePath = contentUri.getPath();
        }

        return filePath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; getColumnIndexOrThrow throws if the provider lacks that column.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Files.FileColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            // Runs in the finally block, so the cursor is closed on every path, including a return
            // from inside the try or an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
/**
 * @param uri The Uri to check.
 */
public static boolean isExternalStorageDocument(Uri uri) {
    // Document URIs from the external storage provider are recognised by their authority alone.
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
}

    /**
     * @param uri The Uri to check.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    ;


    /**
     * Template task: onPreExecute records the start time, the background step delegates to doTask,
     * which returns true by default, and the result goes to onTaskResult, which does nothing
     * unless overridden.
     */
    class TimedTask extends AsyncTask<Void, Void, Boolean> {
        private Long startTime;

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return doTask(params);
        }

        protected Boolean doTask(Void... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onTaskResult(result);
        }

        protected void onTaskResult(Boolean result) {

        }
    }

    ;

    /**
     * Handler built around this activity; it holds a reference to the activity.
     */
    Handler handler = new GetHeadImageHandler(this);
}
