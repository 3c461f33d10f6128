/*
 * Builds and shows the app's dialogs: plain messages, confirmations, image, web, upgrade, bind and
 * select dialogs. Most entry points are static and create a fresh AlertDialog or CommonDialog on
 * each call. Buttons are wired to listener objects that receive the dialog, the activity or a
 * caller's callback. The instance side, obtained through create(), builds one AlertDialog up front
 * and keeps the title, message and resources that showConfirm and showNetworkDialog fill in. The
 * post methods hand the work to a Handler, so the dialog is built on that handler's thread rather
 * than the caller's.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

public class AlertDialogManager {

    Context context = null;
    /**
     * The builder and dialog are made once per instance in the constructor; showConfirm reuses
     * this dialog, so calling it twice on one instance reconfigures and re-shows the same dialog.
     */
    AlertDialog.Builder builder = null;
    AlertDialog dialog = null;

    /**
     * Starts empty and is overwritten by showConfirm or showNetworkDialog before being shown.
     */
    String title = "";    // 对话框的标题
    String message = "";  // 对话框的信息
    Drawable icon = null; // 对话框的图标
    Resources resources = null;
    View contentView = null;

    Window window = null;

    static View sharedView = null;

	public static boolean isEnabled = false;

    /**
     * Private, so instances come only from create(); the AlertDialog is created here but not shown
     * until showConfirm runs.
     */
    private AlertDialogManager(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        resources = context.getResources();
    }

    public static AlertDialogManager create(Context context) {
        return new AlertDialogManager(context);
    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog, which is
     * AlertDialog's default behaviour; touching outside also cancels it.
     */
    public static void showMessage(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources rc = context.getResources();
        builder.setMessage(message);
        builder.setPositiveButton(rc.getString(R.string.ok), null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showFinishDialog(Activity activity, String message, boolean isfinish) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog_positon_finish, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        Button ok = (Button) view.findViewById(R.id.bt_ok);
        // A null or empty message shows nothing at all: no dialog appears and the dismiss listener
        // that is given isfinish is never attached.
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
            ok.setOnClickListener(new DismissDialogListener(dialog));
            // Dismissing through the OK button or through back (cancelable is true) both reach
            // this listener, which receives the activity and isfinish.
            dialog.setOnDismissListener(new FinishOnDismissListener(activity, isfinish));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
            // The custom view is set only after show(), because AlertDialog installs its own
            // layout when first shown and would otherwise replace it.
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams param = window.getAttributes();
            // The window width is taken from ScreenUtil's screen width and applied through the
            // window attributes once the dialog is showing.
            param.width = ScreenUtil.getScreenWidth(activity);
            window.setAttributes(param);
        }
    }

    public static void postMessageDialog(Activity activity, String message, Handler handler) {
        // Only posts a runnable; the dialog is built later on the handler's thread, so the handler
        // must belong to a looper that can show UI.
        handler.post(new ShowFinishDialogRunnable(activity, message));
    }

    public static void showBaseMessage(BaseActivity activity, String message) {
        // Uses the activity's own handler field as the posting target.
        postMessageDialog(activity, message, activity.handler);
    }

    public static void postConfirmDialog(Activity activity, String string, Handler handler) {
        handler.post(new ShowPositionDialogRunnable(activity, string));
    }

    /**
     * Reuses the dialog made in the constructor; the strings come from the constructor's context,
     * while the activity is only passed to the positive-button listener.
     */
    public void showConfirm(Activity activity, String message) {
        title = resources.getString(R.string.warm_prompt);
        this.message = message;
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new ManagerDismissListener(this));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok), new ActivityFinishListener2(this, activity));
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public CommonDialog showNetworkDialog(Activity activity) {
        this.title = context.getString(R.string.warm_prompt);
        this.message = context.getString(R.string.network_dialog_message);
        // Builds a separate CommonDialog that hides the dialog field; title and message are joined
        // by a line break into one message body.
        CommonDialog dialog = new CommonDialog.Builder()
                .setMessage(title + "\n" + message)
                .setConfirmTextRes(R.string.config_network)
                .setListener(new GoToCertifyListener(this))
                .create(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public interface BooleanCallback {
        public abstract void onResult(boolean result);
    }

    public static void showTwoButtonDialog(BaseActivity baseActivity, String title, String message, String positiveStr, String nagetiveStr, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Does nothing unless the activity's created flag is set. The title and each button are
        // added only when their text is non-empty, so a null label leaves that button out and its
        // listener unused.
        if (baseActivity.created)
        {
            AlertDialog dialog = new AlertDialog.Builder(baseActivity).create();
            dialog.setMessage(message);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(positiveStr)) {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveStr, positiveListener);
            }
            if (!TextUtils.isEmpty(nagetiveStr)) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, nagetiveStr, negativeListener);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public static void showExitDialog(Activity activity) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setConfirmTextRes(R.string.ok)
                .setCancelTextRes(R.string.cancel)
                .setMessage(MainApplication.getString2(R.string.confirm_exit))
                .setListener(new FinishAppListener(activity))
                .create(activity);
        // Unlike most dialogs here, a touch outside cancels this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showDeleteDialog(Activity activity, CommonDialog.ButtonListener listener) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setConfirmTextRes(R.string.activity_upload_xing_shi_zheng_delete_xsz)
                .setCancelTextRes(R.string.activity_upload_xing_shi_zheng_cancel)
                .setMessage(MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_delete_prompt))
                .setListener(listener)
                .create(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 强制更新，apk更新
     * @param activity
     * @param updateNote
     * @param specialtable
     */
    public static void showOnUiThread(Activity activity,
                                      String updateNote, String specialtable, String updateMode) {
        // The runnable receives updateMode before specialtable, the reverse of this method's
        // parameter order. runOnUiThread runs it at once on the UI thread and otherwise queues it
        // there.
        activity.runOnUiThread(new UpdateDialogRunnable(activity, updateNote, updateMode, specialtable));
    }

    /**
     * 基础通用的提示，完成关闭当前页面
     *
     * @param activity
     * @param message
     */
    public static void showTipDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tip);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new FinishActivityListener(activity));
        AlertDialog dialog = builder.create();
        // Not cancelable, so the OK button, whose listener is given the activity, is the only way
        // to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissAll(final Activity activity) {
        // Delegates entirely to SystemUtils.exitApp and does not look at any dialog.
        SystemUtils.exitApp(activity);
    }

    /**
     * 弹出帮助对话框
     */
    public static AlertDialog showHelpDialog(Activity activity) {
        // Thin wrapper over showImageDialog with a fixed drawable.
        return showImageDialog(activity, R.drawable.img_iv_common_xing_shi_zheng_shou_ye);
    }

    public static AlertDialog showImageDialog(Activity activity, int resId) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog_add_car_help, null);
        ImageView iv_help = (ImageView) view.findViewById(R.id.iv_help);

        iv_help.setImageResource(resId);
        // The image is the only control, and its click listener holds this dialog; touching
        // outside and pressing back also close it.
        iv_help.setOnClickListener(new DialogDismissListener(dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // The view is set after show() for the same reason as in showFinishDialog, and the width
        // is widened afterwards.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(param);
        return dialog;
    }

    /**
     * 加急单的帮助提示框
     *
     * @param activity
     * @param url
     * @return
     */
    public static AlertDialog showWebDialog(Activity activity, String url) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog_jia_ji_dan_help, null);
        RelativeLayout rl_whole = (RelativeLayout) view.findViewById(R.id.rl_whole);
        rl_whole.setOnClickListener(new CloseDialogListener(dialog));
        WebView wv = (WebView) view.findViewById(R.id.wv);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new EmergencyWebViewClient(wv));
        // The argument is not fetched as a URL; it is loaded directly as HTML markup in UTF-8,
        // with the asset page given as the history URL.
        String base64Content = url;
        String mimeType = "text/html";
        String encoding = "utf-8";
        String historyUrl = "file:///android_asset/emergency_order_help.html";
        wv.loadDataWithBaseURL("", base64Content, mimeType, encoding, historyUrl);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * A null dialog or one that is not showing is ignored, so repeated calls do nothing extra.
     */
    public static void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static CommonDialog showUpgradeDialog(Activity activity, String url, String forceFlag) {
        CommonDialog commonDialog = null;
        BrowserOpenListener listener = new BrowserOpenListener(url, activity);
        int msg = R.string.upgrade_msg;
        int confirm = R.string.upgrade_confirm;
        int cancel = R.string.upgrade_cancel;
        String cancelStr = null;
        // Only the exact string "0" gives the optional upgrade with a cancel label; any other
        // value, null included, takes the forced branch and leaves cancelStr null.
        if ("0".equals(forceFlag)) {
            msg = R.string.upgrade_msg;
            confirm = R.string.upgrade_confirm;
            cancelStr = activity.getString(cancel);
        } else {
            msg = R.string.forces_update_info;
            confirm = R.string.forces_update_button;
        }
        commonDialog = new CommonDialog.Builder()
                .setCancelText(cancelStr)
                .setConfirmTextRes(confirm)
                .setMessageRes(msg)
                .setListener(listener)
                .create(activity);
        commonDialog.setCanceledOnTouchOutside(false);
        // The key listener receives forceFlag and the activity, and outside touches cannot close
        // the dialog.
        commonDialog.setOnKeyListener(new BackKeyListener(forceFlag, activity));
        commonDialog.show();
        return commonDialog;
    }

    public static void showPopupDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_popup_dialog, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        Button confirm = (Button) view.findViewById(R.id.bt_ok);
        Button cancel = (Button) view.findViewById(R.id.bt_cancel);
        confirm.setOnClickListener(new ExitConfirmListener(dialog, activity));
        cancel.setOnClickListener(new DismissDialogListener(dialog));
        // Back presses are routed to this listener; with outside touches disabled, the two buttons
        // are the exits the layout provides.
        dialog.setOnKeyListener(new BlockBackKeyListener());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // The width is a fixed 280dp converted to pixels, and here it is set before
        // setContentView, unlike the other custom dialogs.
        param.width = ScreenUtil.dpToPx(activity, 280.0F);
        window.setAttributes(param);
        dialog.setContentView(view);
    }

    /**
     * 异步更新pay message
     *
     * @param recordDetailActivity
     * @param resultInfo
     * @param handler
     */
    public static void postRecordMessage(Activity recordDetailActivity, String resultInfo, Handler handler) {
        String msg;
        // When the result begins with the record_id string, the pay-record text replaces it: with
        // that prefix P, the result "P123" shows record_payed. Null or empty input skips the check
        // and is posted unchanged.
        if (!TextUtils.isEmpty(resultInfo) && resultInfo.startsWith(MainApplication.getString2(R.string.record_id))) {
            msg = MainApplication.getString2(R.string.record_payed);
        } else {
            msg = resultInfo;
        }
        handler.post(new ShowMessageRunnable(recordDetailActivity, msg));
    }

    /**
     * 绑定对话框
     */
    public static AlertDialog showBindDialog(Activity activity, final BindJzDialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog_bind_jz, null);
        Button neverBind = (Button) view.findViewById(R.id.btn_neverBind);
        Button next = (Button) view.findViewById(R.id.btn_next);
        Button bind = (Button) view.findViewById(R.id.btn_bind);
        // Each of the three buttons gets its own listener holding the callback and the dialog; the
        // callback's BindJzType has three values.
        neverBind.setOnClickListener(new NeverBindListener(callback, dialog));
        next.setOnClickListener(new NextBindListener(callback, dialog));
        bind.setOnClickListener(new BindListener(callback, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(param);
        return dialog;
    }

    public interface BindJzDialogCallback {
        public enum BindJzType {
            NERVER_BIND, NEXT, BING
        }

        public abstract void onChoice(BindJzType jzType);
    }

    public static void showSelectDialog(Activity activity, final String releaseContent, final String okContent, final String cancelContent, final BooleanCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog_select, null);
        Button ok = (Button) view.findViewById(R.id.bt_ok);
        Button cancel = (Button) view.findViewById(R.id.bt_cancel);
        TextView tv_releaseContent = (TextView) view.findViewById(R.id.tv_releaseContent);
        // okContent and cancelContent must be non-null because trim() is called on them; an empty
        // releaseContent keeps the layout's own text.
        ok.setText(okContent.trim());
        cancel.setText(cancelContent.trim());
        if (!TextUtils.isEmpty(releaseContent)) {
            tv_releaseContent.setText(releaseContent);
        }
        // Both listeners hold the dialog and the BooleanCallback.
        ok.setOnClickListener(new ConfirmListener(dialog, callback));
        cancel.setOnClickListener(new CancelListener(dialog, callback));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * The context argument, not the manager's own, hosts the dialog; the listener is given this
     * manager.
     */
    public CommonDialog showTextDialog(Context context, String message) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setConfirmTextRes(R.string.ok)
                .setCancelTextRes(R.string.cancel)
                .setMessage(message)
                .setListener(new NoopActionListener(this))
                .create(context);
        dialog.show();
        return dialog;
    }
}
