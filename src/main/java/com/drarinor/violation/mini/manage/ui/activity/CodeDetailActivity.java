/*
 * Hosts one of two fragments in R.id.fragment_setting, chosen by the "currentFragment" intent
 * extra, and sets the title to match. onCreate first hides any fragment already registered under
 * the type tags, then showFragment adds the requested fragment on first use and shows it. Each
 * fragment is tagged with the string form of its type, which is how the hide step finds fragments
 * the FragmentManager kept across recreation.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseSupportActivity;
import com.drarinor.violation.mini.manage.ui.fragment.AboutFragment;
import com.drarinor.violation.mini.manage.ui.fragment.CouponFragment;

/**
 * 优惠券和关于我们页面的fragment控制类
 *
 */
public class CodeDetailActivity extends BaseSupportActivity {

	/** 第二个fragment类型 */
	public static final int FRAGMENT_TYPE_SECOND = 2;

	/** 优惠券(红包)fragment类型 */
	public static final int FRAGMENT_TYPE_COUPONS = 3;

	/** 关于我们fragment类型 */
	public static final int FRAGMENT_TYPE_ABOUT_US = 4;
	/** 输入类fragment类型 */
	public static final int FRAGMENT_TYPE_INPUT = 5;

	/** 页面标题 */
	public TextView titleView;

	/**
	 * Holds -1 when the intent has no extra; showFragment overwrites it with the type it shows.
	 */
	private int currentFragment = -1;
	private String pageTitle;
	private CouponFragment couponsFragment;
	private AboutFragment aboutFragment;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.fragment_activity_code_detail));
		setContentView(R.layout.activity_setting_detail);
		// 从页面传过来的参数
		currentFragment = getIntent().getIntExtra("currentFragment", -1);
		pageTitle = getResources().getString(R.string.activity_fragment_code_detail);
		titleView = (TextView) findViewById(R.id.tv_title);
		aboutFragment = null;
		fragmentManager = getSupportFragmentManager();
		// Tags are String.valueOf(type), for example "3" for coupons, which matches the tag
		// getFragment uses when it adds a fragment.
		Fragment needHideFragment1 = fragmentManager.findFragmentByTag(String.valueOf(FRAGMENT_TYPE_COUPONS));
		Fragment needHideFragment2 = fragmentManager.findFragmentByTag(String.valueOf(FRAGMENT_TYPE_ABOUT_US));
		Fragment needHideFragment3 = fragmentManager.findFragmentByTag(String.valueOf(FRAGMENT_TYPE_INPUT));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (needHideFragment1 != null) {
			transaction.hide(needHideFragment1);
		}
		if (needHideFragment2 != null) {
			transaction.hide(needHideFragment2);
		}
		if (needHideFragment3 != null) {
			transaction.hide(needHideFragment3);
		}
		// This transaction is committed before showFragment opens its own, so restored copies stay
		// hidden while the requested fragment is added and shown.
		transaction.commit();
		showFragment(currentFragment);
	}

	/**
	 * 切换显示的fragment
	 */
	private void showFragment(int type) {
		// Resize mode is set only for the input type; the other types keep the window's existing
		// input mode.
		if (type == FRAGMENT_TYPE_INPUT) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment showFragment = getFragment(fragmentTransaction, type);
        fragmentTransaction.show(showFragment);
        fragmentTransaction.commit();
		currentFragment = type;
	}

	/**
	 * 根据type类型初始化对应fragment，并将其载入到fragment_setting容器中
	 */
	private Fragment getFragment(FragmentTransaction fragmentTransaction, int type) {
		Fragment fragment = null;
		switch (type) {
		case FRAGMENT_TYPE_COUPONS:
			titleView.setText(R.string.coupons);
			// The fragment is created and added only once per activity instance; later calls reuse
			// the field, and only the show step in showFragment applies.
			if (couponsFragment == null) {
				couponsFragment = new CouponFragment();
				// 用fragment type来做tag
				fragmentTransaction.add(R.id.fragment_setting, couponsFragment, String.valueOf(type));
			}
			fragment = couponsFragment;
			break;
		case FRAGMENT_TYPE_ABOUT_US:
			titleView.setText(R.string.about_us);
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment();
				// 用fragment type来做tag
				fragmentTransaction.add(R.id.fragment_setting, aboutFragment, String.valueOf(type));
			}
			fragment = aboutFragment;
			break;
		default:
			break;
		}
		return fragment;
	}

	/**
	 * 页面跳回操作
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing both references makes getFragment create and add fresh fragments if they are
		// needed again.
		couponsFragment = null;
		aboutFragment = null;
		super.onDestroy();
	}

}
