/*
 * Shows and removes tip overlays: full-size FrameLayouts tagged with id Integer.MAX_VALUE and
 * added either to the window's decor view or to a caller-given parent. showOverlay builds the bare
 * layer, and showImage, showImages and showExtraUi fill it with images or an inflated panel.
 * TipCloseListener and TipActionListener take the layer down on click. The static showing flag is
 * shared with those listeners: show paths set it, removal paths clear it, and clearPrevious reads
 * it to remove the last overlay before a new one is added, so a new tip normally replaces the old
 * one rather than stacking.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

/**
 * 提示管理器
 * 
 */
public class TipManager {

	/**
	 * 提示界面关闭回调函数。
	 */
	public interface DismissCallback {
		/**
		 * Called after a tip has been removed and showing cleared.
		 */
		public void onClosed();
	}
	
	/**
	 * Log tag, used when attachOverlayView finds no ViewGroup parent.
	 */
	private static final String TAG = TipManager.class.getSimpleName();
	
	/**
	 * 提示界面是否显示
	 */
	public static boolean showing = false;
	
	/**
	 * 显示一个全屏半透明遮罩。
	 * @param context 上下文环境
	 * @param callback 关闭时的回调函数
	 * @param showClose 是否显示关闭按钮
	 * @return 遮罩对应的FrameLayout
	 */
	public static FrameLayout showOverlay(Activity context, DismissCallback callback,
			boolean showClose, int actionbarHeight) {
		// 创建图片显示父View
		ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
		// This method does not call clearPrevious itself; showImage, showImages and showExtraUi do
		// that before calling it.
		FrameLayout overlay = new FrameLayout(context);
		// Gives full-screen size and the Integer.MAX_VALUE id that every lookup and removal in
		// this class searches for.
		setupFullScreenLayout(overlay);
		// With a close button, the layer uses the transparent30 colour resource; without one, it
		// is fully transparent.
		if (showClose) {
			overlay.setBackgroundResource(R.color.transparent30);
		} else {
			overlay.setBackgroundResource(android.R.color.transparent);
		}
		// 计算toppadding
		int statusbarHeight = getStatusBarHeight(context);
		// Example: a 72 px status bar and actionbarHeight 112 give a top padding of 184, so
		// children start below both bars. With 0 or a negative value, only the status bar is
		// skipped.
		if (actionbarHeight > 0) {
			statusbarHeight = statusbarHeight + actionbarHeight;
		} else {
			// setOnClickListener(null) still marks the view clickable, so the layer swallows
			// touches instead of passing them to views beneath. When an action-bar height is
			// given, nothing here makes the layer clickable.
			overlay.setOnClickListener(null);
		}
		
		// 设定toppadding
		overlay.setPadding(0, statusbarHeight, 0, 0);
		// 生成关闭按钮
		if (showClose) {
			// The close button sits at the top-left, just below the top padding, and is wrapped to
			// its content.
			ImageButton button = new ImageButton(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 5.2.设定按钮位置
			params.gravity = Gravity.TOP | Gravity.LEFT;
			button.setLayoutParams(params);
			// Padding from ScreenUtil.dpToPx(context, 16) surrounds the icon on all four sides,
			// enlarging the touch area.
			int padding = ScreenUtil.dpToPx(context, 16.0F);
			// 9.5.3.设定按钮padding
			button.setPadding(padding, padding, padding, padding);
			button.setBackgroundResource(R.drawable.button_tip_close);
			button.setImageResource(R.drawable.icon_close);
			// The listener holds the overlay and the callback, so a click can empty, hide and
			// detach this layer and then notify.
			button.setOnClickListener(
					new TipCloseListener(overlay, context, callback));
			overlay.addView(button);
		}
		// 添加遮罩。
		decorView.addView(overlay);
		
		// Set only after the layer is attached to the decor view.
		showing = true;
		return overlay;
	}
	
	/**
	 * 显示一个全屏半透明遮罩。
	 * @param context 上下文环境
	 * @param callback 关闭时的回调函数
	 * @param showClose 是否显示关闭按钮
	 * @return 遮罩对应的FrameLayout
	 */
	public static FrameLayout showOverlay(Activity context, DismissCallback callback, boolean showClose) {
		// Passing actionbarHeight 0 means the padding covers only the status bar, and the layer is
		// made clickable.
		return showOverlay(context, callback, showClose, 0);
	}
	
	/**
	 * 显示全屏提示图片。点击关闭按钮后消退，不响应回调事件。
	 * @param context 上下文环境
	 * @param resId 图片资源ID
	 */
	public static void showImage(Activity context, int resId) {
		// The four-argument overload calls clearPrevious again; that second call does nothing,
		// because showing is already false.
		clearPrevious(context, null);
		
		// The image fills the overlay, but the overlay's top padding still keeps it below the
		// status bar.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		showImage(context, params, resId);
		
	}
	
	/**
	 * 显示提示图片。点击关闭按钮后消退，并响应callback.onClosed()回调事件。
	 * @param context 上下文环境
	 * @param params 图片布局参数
	 * @param resId 图片资源ID
	 * @param callback 关闭时的回调函数
	 */
	public static void showImage(Activity context, FrameLayout.LayoutParams params, int resId, DismissCallback callback) {
		// Removes a decor-view overlay left from an earlier tip, if showing says one exists.
		clearPrevious(context, null);
		// showClose true gives the tinted layer and a close button bound to callback.
		FrameLayout layout = showOverlay(context, callback, true);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		imageView.setImageResource(resId);
		// The image is added after the close button, so FrameLayout places it by params inside the
		// padded area.
		layout.addView(imageView);
	}
	
	/**
	 * 显示提示图片。点击关闭按钮后消退，但不响应回调事件。
	 * @param context 上下文环境
	 * @param params 图片布局参数
	 * @param resId 图片资源ID
	 */
	public static void showImage(Activity context, FrameLayout.LayoutParams params, int resId) {
		// With a null callback, the close button still removes the overlay, but nobody is
		// notified.
		showImage(context, params, resId, null);
	
	}
	
	/**
	 * 显示一组提示图片。
	 * @param context 上下文环境
	 * @param callback 关闭时的回调函数
	 * @param args ImageSpec可变参数，标示待显示的图片
	 */
	public static void showImages(Activity context, DismissCallback callback, ImageSpec...args) {
		// Clears any earlier tip, then builds one tinted overlay with a close button for all the
		// images.
		clearPrevious(context, null);
		FrameLayout layout = showOverlay(context, callback, true);
		for (int i = 0; i < args.length; i++) {
			// A null entry ends the loop, so later specs are dropped; e.g. (a, null, b) shows only
			// a.
			if (args[i] == null) {
				break;
			}
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(args[i].params);
			imageView.setImageResource(args[i].imageRes);
			layout.addView(imageView);
		}
	}
	
	/**
	 * 显示一组提示图片。
	 * @param context 上下文环境
	 * @param args ImageSpec可变参数，标示待显示的图片
	 */
	public static void showImages(Activity context, ImageSpec...args) {
		// Delegates with a null callback, so closing notifies nobody.
		showImages(context, null, args);
	}
	
	/**
	 * Shows a panel inflated from vg_tipmanager_extra_ui with an optional image, title, message
	 * and button, and returns the panel. With no parentView, it goes on a decor-view overlay
	 * padded for the status bar plus actionbarHeight. With a parentView, a new tagged full-size
	 * FrameLayout is added there instead, without padding. Inflating with a null root is what the
	 * lint suppression covers: the panel's root layout attributes are dropped, and addView gives
	 * it FrameLayout's default MATCH_PARENT params.
	 */
	@SuppressLint("InflateParams")
	public static ViewGroup showExtraUi(Activity context, int actionbarHeight, ViewGroup parentView,
			int imgResId, String title, String msg, String button, DismissCallback callback) {
		// Clears from parentView when one is given, otherwise from the decor view; it acts only
		// while showing is true.
		clearPrevious(context, parentView);
		FrameLayout overlay;
		if (parentView == null) {
			// No callback and no close button here; TipActionListener, built below, is the closing
			// path and carries the callback.
			overlay = showOverlay(context, null, false, actionbarHeight);
		} else {
			overlay = new FrameLayout(context);
			setupFullScreenLayout(overlay);
			// This branch bypasses showOverlay, so showing has to be set by hand.
			parentView.addView(overlay);
			showing = true;
		}
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vg_tipmanager_extra_ui, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_extra_ui);
		// imgResId 0 or below leaves the image view as the layout defines it.
		if (imgResId > 0) {
			imageView.setImageResource(imgResId);
		}
		// One listener serves either the button or the whole overlay. It receives parentView, so
		// it removes the tagged view from the same container the overlay was added to.
		TipActionListener listener = new TipActionListener(parentView, context, callback);
		TextView titleView = (TextView) view.findViewById(R.id.tv_extra_ui_title);
		// A null or empty title, and likewise message, is hidden with GONE so it takes no space.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		TextView msgView = (TextView) view.findViewById(R.id.tv_extra_ui_msg);
		if (TextUtils.isEmpty(msg)) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setText(msg);
		}
		Button buttonView = (Button) view.findViewById(R.id.btn_extra_ui);
		// Without button text, the button is hidden and the overlay itself becomes the click
		// target, which also makes it clickable. With text, only the button closes the tip.
		if (TextUtils.isEmpty(button)) {
			buttonView.setVisibility(View.GONE);
			overlay.setOnClickListener(listener);
		} else {
			buttonView.setText(button);
			buttonView.setOnClickListener(listener);
		}
		// The inflated panel is returned, not its overlay; removeOverlay is what takes the tagged
		// overlay down.
		overlay.addView(view);
		return view;
	}
	
	public static ViewGroup showExtraUi(Activity context, int actionbarHeight,
			int imgResId, String title, String msg, String button, DismissCallback callback) {
		// Decor-view variant: parentView is null, so actionbarHeight decides the extra top
		// padding.
		return showExtraUi(context, actionbarHeight, null, imgResId, title, msg, button, callback);	
	}
	
	public static ViewGroup showExtraUi(Activity context, ViewGroup parentView,
			int imgResId, String title, String msg, String button, DismissCallback callback) {
		// Parent variant: the -1 is only read if parentView is null, where it counts as no action
		// bar.
		return showExtraUi(context, -1, parentView, imgResId, title, msg, button, callback);	
	}
	
	/**
	 * 移除提示界面
	 * @param context
	 */
	public static void removeOverlay(Activity context) {	
		if (context != null) {
			// 删除当前提示界面
			ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
			// Finds the direct child of the decor view with id Integer.MAX_VALUE.
			View overlayView = findDecorOverlay(decorView);
			// findDecorOverlay looks only at direct children, newest first. A null result just
			// clears showing.
			removeOverlayView(decorView, overlayView);
		} else {
			// 如果activity为null，直接设定showing为false。
			showing = false;
		}
	}
	
	/**
	 * 删除指定parentView里的提示界面
	 * @param parentView 提示界面的父组件
	 */
	public static void removeOverlay(ViewGroup parentView) {	
		// Here findViewById searches parentView and all its descendants, not only its direct
		// children.
		if (parentView != null) {
			// 删除当前提示界面
			View overlayView = parentView.findViewById(Integer.MAX_VALUE);
			removeOverlayView(parentView, overlayView);
		} else {
			// 如果parentView为null，直接设定showing为false。
			showing = false;
		}
	}
	
	/**
	 * 删除指定parentView里的overlayView。
	 * @param parentView overlayView的父组件
	 * @param overlayView 待删除的提示界面
	 */
	public static void removeOverlayView(ViewGroup parentView, View overlayView) {
		// showing is cleared on both paths, even when there was nothing to remove.
		if (overlayView == null) {
			// 如果overlayView为null，直接设定showing为false。
			showing = false;
		} else {
			// With no parent given, the view is detached from its own parent. Because getParent is
			// cast to ViewGroup, the view must currently be attached to a ViewGroup.
			if (parentView == null) {
				((ViewGroup) overlayView.getParent()).removeView(overlayView);
			} else {
				parentView.removeView(overlayView);
			}
			showing = false;
		}
	}
	
	/**
	 * 将指定view放到另外一个view上层，并返回上层view。
	 * @param originView 底层view
	 * @param overlayView 上层view
	 * @return 上层view，无法添加时为null
	 */
	public static View attachOverlayView(View originView, View overlayView) {
		// Null inputs return null and change nothing.
		View result = null;
		if (originView == null || overlayView == null) {
			return result;
		}
		result = overlayView;
		// Gives the view the same id as other overlays, so removeOverlay(ViewGroup) on its
		// container can find it; any id it had before is replaced.
		overlayView.setId(Integer.MAX_VALUE);
		// Detaching first avoids the exception addView throws for a view that already has a
		// parent.
		if (overlayView.getParent() != null) {
			((ViewGroup) overlayView.getParent()).removeView(overlayView);
		}
		// With a FrameLayout parent, the overlay reuses originView's layout params and is added
		// last, so it draws on top in the same spot.
		if (originView.getParent() instanceof FrameLayout) {
			// 直接将overlayView添加到父组件
			overlayView.setLayoutParams(originView.getLayoutParams());
			((FrameLayout) originView.getParent()).addView(overlayView);
		} else if (originView.getParent() instanceof ViewGroup) {
			// 父组建不是FrameLayout，将originView放到新的FrameLayout上。
			ViewGroup parentView = (ViewGroup) originView.getParent();
			// 获取原位置
			int index = parentView.indexOfChild(originView);
			// 从父组件上移除originView;
			parentView.removeView(originView);
			// 将originView添加到新的FrameLayout上
			FrameLayout upperView = new FrameLayout(overlayView.getContext());
			// The original params move to the wrapper, which is reinserted at the same index. E.g.
			// a view at index 2 of a LinearLayout is replaced at index 2 by a FrameLayout holding
			// the view and then the overlay.
			LayoutParams params = originView.getLayoutParams();
			upperView.setLayoutParams(params);
			// 正上方显示
			originView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// originView is added before overlayView, so the overlay draws above it.
			upperView.addView(originView);
			// 将overlayView放到新的FrameLayout上
			upperView.addView(overlayView);
			// 将新的FrameLayout添加到原父组件。
			parentView.addView(upperView, index, params);
			
		} else {
			// 父组件不是ViewGroup，无法添加遮罩,报错。
			LogUtil.error(TAG, "ParentView is needed");
			// With no ViewGroup parent (e.g. a detached originView), nothing is attached. The
			// overlay has still been given the new id and detached from its old parent above.
			result = null;
		}
		return result;
	}
	
	/** 
     * 获取状态栏高度 
     *  
     * @param context 上下文环境 
     * @return 状态栏高度 
     */ 
    public static int getStatusBarHeight(Context context) {  
        // Stays 0 if any step fails, leaving callers with no status-bar padding.
        int statusBarHeight = 0;  
        try {   
            // Gets the resource id of status_bar_height from the platform's internal dimen class
            // by reflection, then resolves that id to pixels with the app's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");   
            Object object = clazz.newInstance();   
            int height = Integer.parseInt(clazz.getField("status_bar_height")  
                    .get(object).toString());   
            statusBarHeight = context.getResources().getDimensionPixelSize(height);   
        } catch (Exception e) {   
            e.printStackTrace();   
        }   
        return statusBarHeight;   
    } 
    
    /**
     * Resolves the theme's actionBarSize attribute to pixels for the current display. Returns -1
     * when the theme lacks it, a value showOverlay treats as no action bar.
     */
    public static int getActionBarHeight(Context context) {
    	
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        } else {
        	return -1;
        }

    }
	
	/**
	 * Sets MATCH_PARENT in both directions and the Integer.MAX_VALUE id that clearPrevious,
	 * findDecorOverlay and the removal methods look for.
	 */
	private static LayoutParams setupFullScreenLayout(FrameLayout overlay) {
		LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		overlay.setLayoutParams(params);
		overlay.setId(Integer.MAX_VALUE);
		return params;
	}
	
	/**
	 * Returns a new WRAP_CONTENT params object on each call, so gravity or margins set on it
	 * affect only the one image that uses it.
	 */
	public static FrameLayout.LayoutParams createWrapParams(){
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Removes the last overlay only when showing is true, so a tagged view whose flag was already
	 * cleared is left in place.
	 */
	private static void clearPrevious(Activity context, ViewGroup parentView) {
		if (showing) {
			// parentView picks the container: the decor path checks direct children via
			// findDecorOverlay, the parent path does a subtree findViewById.
			if (parentView == null) {
				ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
				View oldOverlay = findDecorOverlay(decorView);
				decorView.removeView(oldOverlay);
			} else {
				View oldOverlay = parentView.findViewById(Integer.MAX_VALUE);
				parentView.removeView(oldOverlay);
			}
			showing = false;
		}
	}
	
	/**
	 * Scans the decor view's direct children from last to first, so the most recently added tagged
	 * child wins; returns null when none carries the id.
	 */
	private static View findDecorOverlay(ViewGroup decorView) {
		for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
			View child = decorView.getChildAt(i);
			if (child.getId() == Integer.MAX_VALUE) {
				return child;
			}
		}
		return null;
	}

	/**
	 * One image for showImages: a drawable resource id plus the FrameLayout params that place it.
	 * Note the constructor takes the resource id first.
	 */
	public static class ImageSpec {
		FrameLayout.LayoutParams params;
		int imageRes;
		public ImageSpec(int imagRes, FrameLayout.LayoutParams params) {
			this.params = params;
			this.imageRes = imagRes;
		}
	}

}
