/*
 * A bottom-anchored dialog with a message, a confirm button and a cancel button, configured
 * through the nested Builder. Builder.create() hands the builder to the dialog. onCreate(), which
 * runs when the dialog is first created or shown, sets up the window, finds the views and copies
 * the builder's text, ButtonStyle values and listener onto them. The builder must therefore be set
 * before showing, and the view getters return null until then. Clicks go to ConfirmClickListener
 * and CancelClickListener, which dismiss the dialog and call back into ButtonListener.
 */
package com.drarinor.violation.mini.manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

/**
 * 公共底部弹出窗口
 *
 */
public class CommonDialog extends Dialog {
	private Window window;
	/**
	 * 内容
	 */
	private TextView messageView;
	/**
	 * 确认
	 */
	private Button confirmButton;
	/**
	 * 取消
	 */
	private Button cancelButton;

	/**
	 * Package-private so the click listeners can reach the ButtonListener; with the one-argument
	 * constructor it must be set through setBuilder() before onCreate(), or bindData()
	 * dereferences null.
	 */
	Builder builder;

	public CommonDialog(Context context) {
		super(context);
	}

	public CommonDialog(Context context, Builder builder) {
		super(context);
		this.builder = builder;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉该 dialog 的 title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Content is set only after requestWindowFeature, because Android requires window features
		// to be requested before content is added.
		setContentView(R.layout.dialog_common_base);
		window = getWindow();
		setupWindow();
		initViews();
		bindData();
	}

	private void setupWindow() {
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width and bottom gravity make the dialog span the bottom edge; the width is
		// taken from the application instance, not this dialog's context.
		lp.width = ScreenUtil.getScreenWidth(MainApplication.getInstance());
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(R.color.uni_hint50);
		window.setWindowAnimations(R.style.DialogAnimBottom);
	}

	private void initViews() {
		messageView = findViewById(R.id.tv_msg);
		confirmButton = findViewById(R.id.btn_confirm);
		cancelButton = findViewById(R.id.btn_cancel);
	}

	private void bindData() {
		messageView.setText(builder.getMessage());

		String cancelText = builder.getCancelText();
		// TextUtils.isEmpty covers both null and empty text, so setting a button's text to either
		// hides that button.
		if (TextUtils.isEmpty(cancelText)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelText);
			cancelButton.setVisibility(View.VISIBLE);
		}
		// -1 is the unset marker from the default ButtonStyle; because -1 is also opaque white
		// (0xFFFFFFFF), that color is treated as unset.
		if(builder.getCancelStyle().textColor != -1){
			cancelButton.setTextColor(builder.cancelStyle.textColor);
		}
		// Sizes are in sp; the default -1 and zero both keep the layout's size.
		if(builder.getCancelStyle().textSize > 0){
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.getCancelStyle().textSize);
		}



		String confirmText = builder.getConfirmText();
		if (TextUtils.isEmpty(confirmText)) {
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setText(confirmText);
			confirmButton.setVisibility(View.VISIBLE);
		}
		if(builder.getConfirmStyle().textColor != -1){
			confirmButton.setTextColor(builder.getConfirmStyle().textColor);
		}
		if(builder.getConfirmStyle().textSize > 0){
			confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.getConfirmStyle().textSize);
		}

		// Without a listener the confirm button gets no click handler here, while cancel always
		// gets one that dismisses.
		if (builder.getListener() != null) {
			confirmButton.setOnClickListener(new ConfirmClickListener(this));
		}
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	public Builder getBuilder() {
		return builder;
	}

	public void setBuilder(Builder builder) {
		this.builder = builder;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public static class Builder {
		private ButtonListener listener;
		private String message;
		/**
		 * Both texts start from the ok and cancel string resources, so both buttons show unless
		 * their text is set to null or empty.
		 */
		private String confirmText = MainApplication.getString2(R.string.ok);
		private String cancelText = MainApplication.getString2(R.string.cancel);
		private ButtonStyle confirmStyle = new ButtonStyle();
		private ButtonStyle cancelStyle = new ButtonStyle();

		public Builder() {
		}

		public ButtonListener getListener() {
			return listener;
		}

		public Builder setListener(ButtonListener listener) {
			this.listener = listener;
			return this;
		}

		public String getMessage() {
			return message;
		}

		/**
		 * 设置消息文本
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置消息文本
		 * @param messageResId
		 * @return
		 */
		public Builder setMessageRes(int messageResId){
			return setMessage(MainApplication.getString2(messageResId));
		}

		/**
		 * 获取确认按钮文字
		 * @return
		 */
		public String getConfirmText() {
			return confirmText;
		}

		/**
		 * 设置确认按钮文字
		 *
		 * @param confirmText
		 * @return
		 */
		public Builder setConfirmText(String confirmText) {
			this.confirmText = confirmText;
			return this;
		}

		/**
		 * 设置确认按钮文字
		 * @param confirmTextRes
		 * @return
		 */
		public Builder setConfirmTextRes(int confirmTextRes){
			return setConfirmText(MainApplication.getString2(confirmTextRes));
		}


		/**
		 * 设置确认按钮样式
		 * @param buttonStyle
		 * @return
		 */
		public Builder setConfirmStyle(ButtonStyle buttonStyle){
			this.confirmStyle = buttonStyle;
			return this;
		}


		/**
		 * 设置取消按钮样式
		 * @param buttonStyle
		 * @return
		 */
		public Builder setCancelStyle(ButtonStyle buttonStyle){
			this.cancelStyle = buttonStyle;
			return this;
		}


		/**
		 * 获取取消按钮文字
		 * @return
		 */
		public String getCancelText() {
			return cancelText;
		}

		/**
		 * 设置取消按钮文字
		 *
		 * @param cancelText
		 * @return
		 */
		public Builder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		/**
		 * 设置取消按钮文字
		 * @param cancelTextRes
		 * @return
		 */
		public Builder setCancelTextRes(int cancelTextRes){
			return setCancelText(MainApplication.getString2(cancelTextRes));
		}



		/**
		 * 获取确认按钮的样式
		 * @return
		 */
		public ButtonStyle getConfirmStyle() {
			return confirmStyle;
		}

		/**
		 * 获取取消按钮样式
		 *
		 * @return
		 */
		public ButtonStyle getCancelStyle() {
			return cancelStyle;
		}

		/**
		 * 创建dialog
		 * @param context
		 * @return
		 */
		public CommonDialog create(Context context) {
			// The dialog keeps this same builder, so changes made before its onCreate() still take
			// effect.
			CommonDialog dialog = new CommonDialog(context, this);
			return dialog;
		}
	}

	public interface ButtonListener {
		void onConfirm(View v);

		void onCancel(View v);
	}

	/**
	 * 按钮的样式，颜色、文字大小
	 */
	public static class ButtonStyle{
		/**
		 * 文字颜色
		 */
		int textColor;
		/**
		 * 字体大小
		 */
		float textSize;

		/**
		 * -1 in both fields tells bindData() to keep the layout's own color and size.
		 */
		public ButtonStyle(){
			textColor = -1;
			textSize = -1;
		}

		public ButtonStyle(int textColor, float textSize){
			this.textColor = textColor;
			this.textSize = textSize;
		}
	}
}
