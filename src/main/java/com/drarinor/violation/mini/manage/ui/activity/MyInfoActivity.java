/*
 * Shows and edits the signed-in user's profile: nickname, location and avatar, with the phone
 * number read-only. onCreate fills the views from UserManager's user. Click handlers open picker
 * screens by request code, and onActivityResult applies what they return. Avatar images are
 * shrunk, displayed, saved to a file and handed to AvatarUploadTask. Leaving goes through
 * handleBack: when infoChanged or headChanged is set it submits the fields with SaveUserInfoTask,
 * refuses while headUploading is true, and the save task finishes the activity only on a "1000"
 * response code.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.ModifyPasswordActivity;
import com.drarinor.violation.mini.manage.ui.city.CityListActivity;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.AlertDialogBuilder;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

import java.io.File;

/**
 * 个人信息主界面
 */
public class MyInfoActivity extends BaseActivity {
    private static final String LOG_TAG = MyInfoActivity.class
            .getSimpleName();

    private TextView nameView;
    private TextView phoneView;
    private TextView locationView;
    ImageView headImageView;
    static final int resultCodeHead = 201;

    private Bitmap headBitmap; // 临时存放头像

    /**
     * Raw bytes of a cropped avatar taken from the "fileData" result extra, then decoded into
     * headBitmap.
     */
    private byte[] cropData = null;

    private Activity activity;

    String headImageUrl;
    /**
     * Path of the last saved avatar file; re-read for a re-upload on request code 200 and returned
     * to the caller by finish().
     */
    String headCacheFilePath;

    AlertDialogBuilder loadingOverlay = null;
    boolean infoChanged = false;
    boolean headChanged = false;
    /** 昵称原始字符串 */
    private String nickName = "";
    boolean headUploading = false;
    /**
     * FinalBitmap instance taken from MainApplication; onResume and onPause forward to it.
     */
    net.tsz.afinal.FinalBitmap lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_my_info);
        setTrackingInfo(this, title);
        setContentView(R.layout.activity_my_info);
        activity = this;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        lifecycleHelper = MainApplication.getBitmapUtils();
        findViews();
        showUserInfo();
    }

    private void findViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_info);
        locationView = (TextView) findViewById(R.id.tv_location);
        headImageView = (ImageView) findViewById(R.id.head_Iv);
    }

    private void showUserInfo() {
        User user = UserManager.getUser();
        nickName = user.getName();
        // An empty name shows the uninput hint, while nickName keeps the raw empty string that a
        // later save submits.
        nameView.setText(TextUtils.isEmpty(nickName) ? getString(R.string.uninput_hint) : nickName);

        phoneView.setText(user.getPhone());
        phoneView.setEnabled(false);
        locationView.setText(user.getLocation());
        // The watcher is attached after the initial setText calls, so filling the fields from the
        // stored user does not reach it.
        MyInfoTextWatcher textWatcher = new MyInfoTextWatcher(this);
        nameView.addTextChangedListener(textWatcher);
        locationView.addTextChangedListener(textWatcher);
        phoneView.addTextChangedListener(textWatcher);
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the avatar load runs there about 100 ms
        // later, after onCreate has returned.
        handler.postDelayed(new AvatarLoadTask(this, user), 100);
    }

    public void onClick(View view) {
        // 忽略过快的重复点击
        if (ToastUtils.isRapidRepeat()) {
            return;
        }
        Intent intent;
        // Request codes 22, 110 and 113 started here are the ones onActivityResult matches, so
        // changing one needs the same change there.
        switch (view.getId()) {
            case R.id.my_info_head:
                intent = new Intent();
                intent.setClass(activity, GetHeadImageActivity.class);
                startActivityForResult(intent, 22);
                break;
            case R.id.my_info_location:
                intent = new Intent();
                intent.setClass(activity, CityListActivity.class);
                startActivityForResult(intent, 110);
                break;
            case R.id.my_info_name:
                intent = new Intent();
                intent.putExtra("title",getString(R.string.nick_name));
                intent.putExtra("text",nickName);
                intent.setClass(activity, SimpleInputActivity.class);
                startActivityForResult(intent,113);
                break;
            case R.id.ib_back:
                handleBack();
                break;
            case R.id.btn_logout:
                // Logout is refused while an avatar upload is marked running; otherwise
                // LogoutDialogListener handles the confirmation.
                if (headUploading) {
                    ToastUtils.makeToast(R.string.head_uploading_tip);
                } else {
                    new CommonDialog.Builder()
                            .setMessage(getString(R.string.logout_confirm))
                            .setConfirmTextRes(R.string.logout)
                            .setListener(new LogoutDialogListener(this)).create(this)
                            .show();
                }
                break;
            case R.id.my_info_modify_password: {
                Intent intentModifyPassword = new Intent(this,
                        ModifyPasswordActivity.class);
                startActivity(intentModifyPassword);
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // headBitmap is cleared first so each case's null check only sees a bitmap produced by
        // this result.
        headBitmap = null;
        switch (requestCode) {
            case 22:// 图像选择的返回码
                // Result 203 carries a file path: the bitmap is shown without upload, then the
                // shared check after both branches passes it to updateHeadImage(true), so it is
                // shrunk again and uploaded.
                if (203 == resultCode) {
                    if (null != data && data.hasExtra("bitmap")) {
                        String photoPath = data.getStringExtra("bitmap");
                        ImageUtils.recycleBitmap(photoPath);
                        headBitmap = ImageUtils.getBitmapByPath(photoPath);
                        if (null != headBitmap) {
                            // 图片成功读取
                            updateHeadImage(false);
                        }
                    } // 图像剪切结果
                } else if (23 == resultCode) {
                    // Result 23 carries cropped bytes; a missing intent or extra throws, the
                    // exception is logged, and headBitmap stays null so nothing is uploaded.
                    try {
                        cropData = data.getByteArrayExtra("fileData");
                        headBitmap = BitmapFactory.decodeByteArray(cropData, 0,
                                cropData.length);
                    } catch (Exception e) {
                        LogUtil.error(LOG_TAG,
                                "An Exception occur when get bitmap data from crop", e);
                    }
                }
                if (null != headBitmap) {
                    updateHeadImage(true);
                }
                break;
            case 24:
                headBitmap = ImageUtils.getCachedBitmap("uncrop_image");
                if (null != headBitmap) {
                    updateHeadImage(true);
                }
                break;
            case 110:// 城市
                if (null != data) {
                    Bundle extras = data.getExtras();
                    if (null != extras) {
                        String city = extras.getString("city");
                        // Only a non-null, non-empty city replaces the location text.
                        if (!"".equals(city) && null != city) {
                            locationView.setText(city);
                        }
                    }
                }
                break;
            case 113:
                if (null != data && data.hasExtra("text")) {
                    // A returned empty nickname is accepted and shown as the hint.
                    nickName = data.getStringExtra("text");
                    nameView.setText(TextUtils.isEmpty(nickName) ? getString(R.string.uninput_hint) : nickName);
                }
                break;
            case 200:
                // Result 1004 retries. While an upload is marked running, the cached avatar file
                // is re-read and uploaded again; otherwise the profile save is resubmitted. Any
                // other result closes the screen.
                if (resultCode == 1004) {
                    if (headUploading) {
                        headBitmap = ImageUtils.getBitmapByPath(headCacheFilePath);
                        updateHeadImage(true);
                    } else {
                        new SaveUserInfoTask().execute(headImageUrl);
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void updateHeadImage(boolean upload) {
        headChanged = true;
        // Shrinking happens before both display and saving, so the uploaded file has the reduced
        // size.
        headBitmap = ImageUtils.shrinkBitmap(headBitmap);
        headImageView.setImageBitmap(headBitmap);
        if (upload) {
            // If saving headImg.png fails, no upload starts, but headChanged stays true, so a
            // later save still sets the image field from headImageUrl.
            File saveFile = ImageUtils.saveBitmap(headBitmap, "headImg.png");
            if (null != saveFile && saveFile.exists()) {
                // 上传文件
                headCacheFilePath = saveFile.getPath();
                new AvatarUploadTask(this).execute(saveFile);
            }
        }
    }

    /**
     * The title back button and the hardware back key both end here; pending edits are saved
     * rather than dropped, and leaving is refused with a toast while the avatar upload runs.
     */
    final void handleBack() {
        if (infoChanged || headChanged) {
            if (headUploading)
                ToastUtils.showToast(this, R.string.head_uploading_tip);
            else
                new SaveUserInfoTask().execute(headImageUrl);
        } else {
            finish();
        }
    }

    /**
     * params[0] is headImageUrl, which may be null when no upload has produced a URL.
     */
    class SaveUserInfoTask extends AsyncTask<String, Integer, BaseResponse> {
        private ProgressDialog progressDialog = null;
        final MyInfoActivity activity = MyInfoActivity.this;
        User user;

        @Override
        protected void onPreExecute() {
            // The dialog can't be cancelled, so the user waits until the network call returns.
            if (progressDialog == null || !progressDialog.isShowing())
                progressDialog = ProgressDialogManager
                        .showNonCancelableProgressDialog(activity, "", "");
        }

        @Override
        protected BaseResponse doInBackground(String... params) {
            return submitUserInfo(params);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            handleSaveResponse(result);
        }

        protected BaseResponse submitUserInfo(String... params) {
            String url = params[0];
            // The cached user object is changed in place and sent, but it is persisted through
            // saveUser only after a "1000" response.
            user = UserManager.getUser();
            user.setName(nickName);
            user.setLocation(locationView.getText().toString().trim());
            // The image field is only overwritten when the avatar changed, so otherwise the stored
            // image is kept.
            if (headChanged) {
                user.setImage(url);
            }
            return UserNetManager.updateUserInfo(user);
        }
        protected void handleSaveResponse(BaseResponse result) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // The dialog is always dismissed first; when created is false or checkTokenTimeOut
            // reports an expired token, the result is dropped.
            if (!created || UserManager.checkTokenTimeOut(MyInfoActivity.this, result))
                return;
            if (result.getCode().equals("1000")) {
                Toast.makeText(activity, MainApplication
                        .getString2(R.string.save_user_info_success), Toast.LENGTH_SHORT).show();
                UserManager.saveUser(user);
                finish();
            } else {
                // The server message is preferred and an empty one falls back to the default error
                // text; the dialog offers quit or retry through MyInfoNavListener.
                String msg = TextUtils.isEmpty(result.getMsg()) ? getString(R.string.save_user_info_error) : result.getMsg();
                new CommonDialog.Builder()
                        .setMessage(msg)
                        .setCancelTextRes(R.string.quit)
                        .setConfirmTextRes(R.string.save_user_info_redo)
                        .setListener(new MyInfoNavListener(this))
                        .create(MyInfoActivity.this).show();
            }
        }
    }

    @Override
    public void finish() {
        // The cache path goes back with RESULT_OK only when a file was saved and headImageUrl is
        // non-empty, so the launching screen receives the local avatar file; otherwise no result
        // is set here.
        if(!TextUtils.isEmpty(headCacheFilePath) && !TextUtils.isEmpty(headImageUrl)){
            Intent intent = new Intent();
            intent.putExtra("headCacheFilePath",headCacheFilePath);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        handleBack();
        // Returning true reports the key as handled, leaving closing to handleBack.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pause and resume are forwarded so the FinalBitmap loader follows this screen's
        // lifecycle.
        lifecycleHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        if(loadingOverlay != null){
            loadingOverlay.dismiss();
        }
        // Only the bitmap held in headBitmap is recycled, and the field is nulled so nothing later
        // touches the recycled object.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }
}
