/*
 * Shows custom Toast messages on a coloured horizontal bar, with one background colour for plain
 * messages and another for alerts. showToast first cleans the text with formatErrorMessage. It
 * then has initViews build, once, a LinearLayout holding a single TextView, colours the layout by
 * Style and wraps it in a new Toast. Both views are instance fields built from the first Context
 * given, and every later call on the same manager reuses them. showError is showToast with a
 * fallback text, a debug log and the ALERT style.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Toast提示框管理器
 *
 */
public class ToastManager {

    /**
     * 显示样式
     */
    public static enum Style {
        /**
         * 消息样式
         */
        MESSAGE,
        /**
         * 错误样式，用于提示错误
         */
        ALERT
    }

    /**
     * Colours are ARGB ints; the background colours are applied on every showToast, so their
     * setters take effect on the next toast.
     */
    private int alertBackgroundColor = 0xFFE51C23;//错误样式背景色
    private int messageBackgroundColor = 0xFF03A9F4;//消息样式背景色
    /**
     * Applied only when the TextView is first built, so calling setTextColor after the first toast
     * does not change the shown text.
     */
    private int textColor = 0xFAFFFFFF;//文字颜色
    private LinearLayout layout;//容器布局
    private TextView messageView;//消息文本

    /**
     * 获取错误信息的描述
     * @param message
     * @return 返回实际的错误信息
     */
    public String formatErrorMessage(String message){
        List<String> prefix = new ArrayList<String>();
        prefix.add("错误信息：");
        prefix.add("java.lang.RuntimeException:");
        // Each prefix that is found cuts the text to what follows it, in list order; e.g.
        // "错误信息：java.lang.RuntimeException: timeout" becomes "java.lang.RuntimeException: timeout"
        // and then "timeout".
        for(String str : prefix){
            int index = message.indexOf(str);
            if(index>=0){
                message = message.substring(index+str.length(), message.length()).trim();
            }
        }
        // Any of these case-sensitive markers replaces the whole text with a fixed message about
        // failing to reach the server.
        if(message.indexOf("Connection")>=0 || message.indexOf("Socket is close")>=0 || message.indexOf("ConnectException")>=0){
            message = "连接服务器失败，请检查服务器是否正常运行";
        }
        if(message.indexOf("null")>=0){
            // Removes a newline followed by null first so that line break goes too, then every
            // remaining null substring, including inside longer words.
            message = message.replaceAll("\nnull", "").replaceAll("null", "");;
        }
        return message;
    }

    /**
     * 显示Toast提示
     * @param context
     * @param message 显示的文本
     * @param listener 点击监听器
     * @param style 显示样式
     */
    public void showToast(Context context, String message, View.OnClickListener listener, Style style) {
        // Null or empty text shows nothing and builds no views.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        message = formatErrorMessage(message);
        initViews(context);
        if (style == null) {
            style = Style.MESSAGE;
        }
        switch (style) {
            case MESSAGE:
                layout.setBackgroundColor(messageBackgroundColor);
                break;
            case ALERT:
                layout.setBackgroundColor(alertBackgroundColor);
                break;
        }
        // A null listener leaves in place any listener an earlier call set on the shared layout.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        messageView.setText(message);
        // A new Toast is made on each call, but it always carries the same layout view.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.show();
    }

    public void showToast(Context context, String message, View.OnClickListener listener) {
        showToast(context, message, listener, null);
    }

    public void showToast(Context context, String message) {
        showToast(context, message, null, null);
    }

    /**
     * 显示错误信息
     * @param context
     * @param message 消息，如果没有消息，则会显示默认错误描述
     * @param listener 点击监听器
     */
    public void showError(Context context, String message, View.OnClickListener listener) {
        if (TextUtils.isEmpty(message)) {
            // Empty text is replaced by a generic unknown-error message, which then goes through
            // the normal formatting.
            message = "未知错误";
        }
        LogUtil.debug(message);
        showToast(context, message, listener, Style.ALERT);
    }

    public void showError(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "未知错误";
        }
        LogUtil.debug(message);
        showToast(context, message, null, Style.ALERT);
    }

    /**
     * 初始化视图
     * @param context
     */
    @SuppressLint("InlinedApi")
    private void initViews(Context context) {
        // Built only once, with padding of 16dp on the left and right and 4dp on the top and
        // bottom, converted by ScreenUtil.
        if (layout == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(ScreenUtil.dpToPx(context, 16.0F), ScreenUtil.dpToPx(context, 4.0F), ScreenUtil.dpToPx(context, 16.0F), ScreenUtil.dpToPx(context, 4.0F));
        }
        if (messageView == null) {
            messageView = new TextView(context);
            messageView.setTextColor(textColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setGravity(Gravity.CENTER);
            // The layout already exists here, because it is created before the TextView.
            layout.addView(messageView);
        }
    }

    /**
     * 获取Toast布局
     * @return 视图
     */
    public View getView() {
        // Null until the first showToast has run initViews.
        return layout;
    }

    /**
     * 错误样式背景色
     * @return 颜色
     */
    public int getAlertBackgroundColor() {
        return alertBackgroundColor;
    }

    public void setAlertBackgroundColor(int alertBackgroundColor) {
        this.alertBackgroundColor = alertBackgroundColor;
    }

    /**
     * 消息样式背景色
     * @return 颜色
     */
    public int getMessageBackgroundColor() {
        return messageBackgroundColor;
    }

    public void setMessageBackgroundColor(int messageBackgroundColor) {
        this.messageBackgroundColor = messageBackgroundColor;
    }

    /**
     * 文字颜色
     * @return 颜色
     */
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
