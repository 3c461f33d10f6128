/*
 * Builds a custom alert dialog in two phases: build() inflates the layout, hides the title,
 * message, input, custom-view area, buttons and divider, and creates the Dialog. The chained
 * setters then fill in text and listeners and record what was set in boolean flags. Nothing
 * becomes visible until show(), which calls applyVisibility() to turn on just the flagged sections
 * and pick button backgrounds for none, one or two buttons. build() must run before any setter,
 * setCancelable() or show(), because they all use the views and the dialog it creates.
 */
package com.drarinor.violation.mini.manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;

/**
 * 自定义AlertDialog.Buidler
 */
public class AlertDialogBuilder {
    private Context context;
    /**
     * Package-private so the click listener classes can dismiss it; it stays null until build()
     * runs.
     */
    Dialog dialog;
    private LinearLayout contentLayout;
    private TextView titleView, messageView;
    private EditText inputView;
    private LinearLayout buttonGroup;
    private ImageView bottomMarginView, dividerLine;
    private Button positiveButton, negativeButton;
    private Display display;

    /**
     * Only the setters write these and only applyVisibility() reads them, so a section the caller
     * never set stays hidden.
     */
    private boolean
            titleSet = false, messageSet = false, inputSet = false,
            customViewSet = false, positiveSet = false, negativeSet = false;

    /**
     * Only caches the default display for the width calculation in build(); no views exist yet.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder build() {

        // The layout is inflated with a null parent, which drops the XML root's layout params, so
        // the width is set by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        inputView = (EditText) view.findViewById(R.id.edittxt_result);
        inputView.setVisibility(View.GONE);
        buttonGroup = (LinearLayout) view.findViewById(R.id.dialog_Group);
        buttonGroup.setVisibility(View.GONE);
        bottomMarginView = (ImageView) view.findViewById(R.id.dialog_marBottom);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerLine = (ImageView) view.findViewById(R.id.img_line);
        dividerLine.setVisibility(View.GONE);

        //define dialog
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The width is 85% of the display width, truncated: a 1080 px wide display gives 918 px.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        titleSet = true;
        // Only the exact empty string gets the placeholder; null falls through to setText(null).
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setInputText(String text) {
        inputSet = true;
        // An empty string sets a hint instead of text, so getInputText() returns an empty string
        // until the user types.
        if ("".equals(text)) {
            inputView.setHint("内容");
        } else {
            inputView.setText(text);
        }
        return this;
    }

    public String getInputText(){
        return inputView.getText().toString();
    }

    public AlertDialogBuilder setMessage(String msg) {
        messageSet = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * The view goes into the layout found by R.id.dialog_Group, which applyVisibility() then shows
     * while it hides the bottom margin; null adds nothing and leaves the flag false.
     */
    public AlertDialogBuilder setCustomView(View v) {
        customViewSet = true;
        if (v == null) {
            customViewSet = false;
        } else {
            buttonGroup.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    /**
     * Needs build() first, since it calls the dialog directly.
     */
    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        positiveSet = true;
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // The wrapper runs the caller's listener and then dismisses the dialog.
        positiveButton.setOnClickListener(new PositiveClickWrapper(this, listener));
        return this;

    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new NegativeClickWrapper(this, listener));
        return this;
    }

    /**
     * The four button cases below are mutually exclusive. With no buttons set, a default positive
     * button that only dismisses is shown; with both, positive takes the right background,
     * negative the left, and the divider appears; with exactly one, it gets the single-button
     * background.
     */
    private void applyVisibility() {
        // A dialog with neither a title nor a message still gets a default title text.
        if (!titleSet && !messageSet) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (inputSet) {
            inputView.setVisibility(View.VISIBLE);
        }
        if (messageSet) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (customViewSet) {
            buttonGroup.setVisibility(View.VISIBLE);
            bottomMarginView.setVisibility(View.GONE);
        }
        if (!positiveSet && !negativeSet) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new DismissClickListener(this));
        }
        if (positiveSet && negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            dividerLine.setVisibility(View.VISIBLE);
        }
        if (positiveSet && !negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!positiveSet && negativeSet) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        applyVisibility();
        dialog.show();
    }

    /**
     * Does nothing when build() was never called.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

}
