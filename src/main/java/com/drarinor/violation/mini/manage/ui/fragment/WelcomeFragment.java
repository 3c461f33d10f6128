/*
 * One page of the welcome pager: shows a single image and, on the last page only, a start button.
 * newInstance packs the image id and the last-page flag into arguments, onCreate unpacks them, and
 * onActivityCreated binds the views. The button's listener saves the intro flag and calls
 * goToMain.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseFragment;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;

/**
 * 进入app 我们的欢迎界面。
 */
public class WelcomeFragment extends BaseFragment {

	/**
	 * Stays 0 when no arguments were given.
	 */
	private int imageResId;
	private boolean isLast;
	private ImageView welcomeImage;
	private Button startButton;

	public static WelcomeFragment newInstance(int imgId, boolean isLast) {
		WelcomeFragment fragment = new WelcomeFragment();
		Bundle args = new Bundle(2);
		args.putInt("imgId", imgId);
		args.putBoolean("isLast", isLast);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bd = getArguments();
		// Without arguments the defaults 0 and false remain, so the button is hidden and image
		// resource 0 is set.
		if (bd != null && bd.containsKey("imgId")) {
			imageResId = bd.getInt("imgId");
			isLast = bd.getBoolean("isLast");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView returns the view from onCreateView, which has already run by onActivityCreated.
		View view = getView();
		startButton = (Button)view.findViewById(R.id.btn_start);
		if(isLast){
			startButton.setVisibility(View.VISIBLE);
		}else{
			startButton.setVisibility(View.GONE);
		}
		startButton.setOnClickListener(new WelcomeClickListener(this));

		welcomeImage = (ImageView) view.findViewById(R.id.iv);
		welcomeImage.setImageResource(imageResId);
	}

	/**
	 * 去主页面
	 */
	void goToMain() {
		// Finishing the host after starting MainActivity means Back does not return to the welcome
		// pages.
		getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
		getActivity().finish();
	}
	
}
